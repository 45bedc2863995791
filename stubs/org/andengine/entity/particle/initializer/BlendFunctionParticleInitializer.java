// Stand-in for AndEngine's BlendFunctionParticleInitializer: only what this project calls; holds its values.
package org.andengine.entity.particle.initializer;

public class BlendFunctionParticleInitializer<T> implements IParticleInitializer<T> {
    /**
     * Only held; AndEngine sets each particle's blend function.
     */
    private final int mSourceBlendFunction, mDestinationBlendFunction;

    public BlendFunctionParticleInitializer(int pSourceBlendFunction, int pDestinationBlendFunction) {
        mSourceBlendFunction = pSourceBlendFunction;
        mDestinationBlendFunction = pDestinationBlendFunction;
    }
}
