// Stand-in for AndEngine's ScaleParticleModifier: only what this project calls; holds its values.
package org.andengine.entity.particle.modifier;

public class ScaleParticleModifier<T> implements IParticleModifier<T> {
    /**
     * Only held; AndEngine scales each particle over this time span.
     */
    private final float mFromTime, mToTime, mFromScale, mToScale;

    public ScaleParticleModifier(float pFromTime, float pToTime, float pFromScale, float pToScale) {
        mFromTime = pFromTime;
        mToTime = pToTime;
        mFromScale = pFromScale;
        mToScale = pToScale;
    }
}
