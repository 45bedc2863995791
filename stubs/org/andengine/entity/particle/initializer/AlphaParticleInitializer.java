// Stand-in for AndEngine's AlphaParticleInitializer: only what this project calls; holds its values.
package org.andengine.entity.particle.initializer;

public class AlphaParticleInitializer<T> implements IParticleInitializer<T> {
    /**
     * Only held; AndEngine sets each particle's alpha.
     */
    private final float mAlpha;

    public AlphaParticleInitializer(float pAlpha) {
        mAlpha = pAlpha;
    }
}
