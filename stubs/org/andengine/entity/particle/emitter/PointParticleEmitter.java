// Stand-in for AndEngine's PointParticleEmitter: only what this project calls, written from its callers.
package org.andengine.entity.particle.emitter;

public class PointParticleEmitter implements IParticleEmitter {
    private float mCenterX, mCenterY;

    public PointParticleEmitter(float pCenterX, float pCenterY) {
        setCenter(pCenterX, pCenterY);
    }

    @Override public float getCenterX() { return mCenterX; }
    @Override public float getCenterY() { return mCenterY; }

    @Override
    public void setCenter(float pCenterX, float pCenterY) {
        mCenterX = pCenterX;
        mCenterY = pCenterY;
    }
}
