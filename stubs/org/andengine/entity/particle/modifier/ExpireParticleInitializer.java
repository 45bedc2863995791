// Stand-in for AndEngine's ExpireParticleInitializer: only what this project calls; holds its values.
package org.andengine.entity.particle.modifier;

import org.andengine.entity.particle.initializer.IParticleInitializer;

public class ExpireParticleInitializer<T> implements IParticleInitializer<T> {
    /**
     * Only held; AndEngine expires each particle after this lifetime.
     */
    private final float mLifeTime;

    public ExpireParticleInitializer(float pLifeTime) {
        mLifeTime = pLifeTime;
    }
}
