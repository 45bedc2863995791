// Stand-in for AndEngine's AccelerationParticleInitializer: only what this project calls; holds its values.
package org.andengine.entity.particle.initializer;

public class AccelerationParticleInitializer<T> implements IParticleInitializer<T> {
    /**
     * Only held; AndEngine gives each new particle this acceleration.
     */
    private final float mAccelerationX, mAccelerationY;

    public AccelerationParticleInitializer(float pAccelerationX, float pAccelerationY) {
        mAccelerationX = pAccelerationX;
        mAccelerationY = pAccelerationY;
    }
}
