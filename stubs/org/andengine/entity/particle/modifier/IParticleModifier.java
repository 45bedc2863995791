// Stand-in for AndEngine's IParticleModifier: only what this project calls, written from its callers.
package org.andengine.entity.particle.modifier;

/**
 * Empty here; AndEngine's declares onUpdateParticle.
 */
public interface IParticleModifier<T> {}
