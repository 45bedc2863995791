// Stand-in for AndEngine's IParticleInitializer: only what this project calls, written from its callers.
package org.andengine.entity.particle.initializer;

/**
 * Empty here; AndEngine's declares onInitializeParticle.
 */
public interface IParticleInitializer<T> {}
