// Stand-in for AndEngine's ColorParticleInitializer: only what this project calls; holds its values.
package org.andengine.entity.particle.initializer;

public class ColorParticleInitializer<T> implements IParticleInitializer<T> {
    /**
     * Only held; AndEngine colours each new particle.
     */
    private final float mRed, mGreen, mBlue;

    public ColorParticleInitializer(float pRed, float pGreen, float pBlue) {
        mRed = pRed;
        mGreen = pGreen;
        mBlue = pBlue;
    }
}
