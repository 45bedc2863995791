// Stand-in for AndEngine's CircleParticleEmitter: only what this project calls, written from its callers.
package org.andengine.entity.particle.emitter;

/** A point emitter with x and y radii. */
public class CircleParticleEmitter extends PointParticleEmitter {
    /**
     * Radii are only held; AndEngine places particles randomly within them.
     */
    private float mRadiusX, mRadiusY;

    public CircleParticleEmitter(float pCenterX, float pCenterY, float pRadius) {
        super(pCenterX, pCenterY);
        setRadius(pRadius, pRadius);
    }

    public void setRadius(float pRadiusX, float pRadiusY) {
        mRadiusX = pRadiusX;
        mRadiusY = pRadiusY;
    }
}
