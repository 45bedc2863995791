// Stand-in base for AndEngine's particle systems: only what this project calls; spawns and draws nothing.
package org.andengine.entity.particle;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.particle.emitter.IParticleEmitter;
import org.andengine.entity.particle.initializer.IParticleInitializer;
import org.andengine.entity.particle.modifier.IParticleModifier;

/** Keeps its emitter, initializers and modifiers. */
public class ParticleSystem extends Entity {
    private final IParticleEmitter mParticleEmitter;
    /**
     * Only stored; AndEngine applies initializers to each new particle and modifiers every update.
     */
    private final List<IParticleInitializer<?>> mInitializers = new ArrayList<>();
    private final List<IParticleModifier<?>> mModifiers = new ArrayList<>();

    public ParticleSystem(IParticleEmitter pParticleEmitter) {
        mParticleEmitter = pParticleEmitter;
    }

    public IParticleEmitter getParticleEmitter() { return mParticleEmitter; }
    public void addParticleInitializer(IParticleInitializer<?> pInitializer) { mInitializers.add(pInitializer); }
    public void addParticleModifier(IParticleModifier<?> pModifier) { mModifiers.add(pModifier); }
}
