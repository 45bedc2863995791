package com.rentavo.richochet.Pools;

import android.opengl.GLES20;
import android.util.Log;

import com.badlogic.gdx.math.Vector2;
import com.rentavo.richochet.Stuff.C;

import org.andengine.entity.particle.SpriteParticleSystem;
import org.andengine.entity.particle.emitter.PointParticleEmitter;
import org.andengine.entity.particle.initializer.AccelerationParticleInitializer;
import org.andengine.entity.particle.initializer.BlendFunctionParticleInitializer;
import org.andengine.entity.particle.initializer.VelocityParticleInitializer;
import org.andengine.entity.particle.modifier.ExpireParticleInitializer;
import org.andengine.entity.particle.modifier.RotationParticleModifier;
import org.andengine.entity.particle.modifier.ScaleParticleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.pool.GenericPool;

/**
 * Pool of wood particle systems.
 */
public class WoodParticlePool {

    /**
     * The pool reads these when it allocates an item, so they must be set before the first obtain.
     * Items already pooled keep the texture they were built with.
     */
    private static VertexBufferObjectManager manager;
    private static TextureRegion texture;
    private static boolean init = false;

    private static String tag = "StoneDestrParticlePool";

    /**
     * Static pool shared by all callers. Every item is tagged with C.ID_WOOD_PARTICLE_SYS.
     */
    private static GenericPool<SpriteParticleSystem> POOL = new GenericPool<SpriteParticleSystem>() {
        @Override
        protected SpriteParticleSystem onAllocatePoolItem() {
            // it is important to initialize generally reusable objects here!
            SpriteParticleSystem particleSystem = new SpriteParticleSystem(new PointParticleEmitter(0, 0),
                    100f, 100f, 5, texture, manager);


            particleSystem.addParticleInitializer(new BlendFunctionParticleInitializer<Sprite>(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA));
            // The 0.5 s lifetime equals the span of the rotation and scale modifiers, so each
            // particle dies at its final state.
            particleSystem.addParticleInitializer(new ExpireParticleInitializer<Sprite>(0.5f));
            // Speed ranges from -450 to 450 on each axis, with a constant acceleration of (50,
            // 50).
            particleSystem.addParticleInitializer(new VelocityParticleInitializer<Sprite>(-450, 450, -450, 450));
            particleSystem.addParticleInitializer(new AccelerationParticleInitializer<Sprite>(50, 50));
            // Two full turns (720 degrees) while the scale shrinks from 0.5 to 0.01.
            particleSystem.addParticleModifier(new RotationParticleModifier<Sprite>(0.0f, 0.5f, 0, 720));
            particleSystem.addParticleModifier(new ScaleParticleModifier<Sprite>(0.0f, 0.5f, 0.5f, 0.01f));
            particleSystem.setUserData(C.ID_WOOD_PARTICLE_SYS);

            return particleSystem;
        }
    };

    /**
    * Initialize resources for pool.
    * @param manager A VertexBufferObjectManager for the created sprites
    * @param texture A texture region, as an asset
    */
    public static void init(VertexBufferObjectManager manager, TextureRegion texture){
        WoodParticlePool.manager = manager;
        WoodParticlePool.texture = texture;
        init = true;
    }

    /**
     * Obtains a particle system from pool at given location. Does not allocate memory, unless there is
     * no particle systems in the pool.
     * @param v A Vector2 object to set particle system position
     * @return A SpriteParticleSystem object
     */
    public static SpriteParticleSystem obtain(Vector2 v){
        SpriteParticleSystem particleSys = null;

        // Until init runs, this logs and returns null, so callers get no system.
        if(!init)
            Log.e(tag, "POOL was not initialized. Try calling init(VertexBufferObjectManager manager, TextureRegion " +
                    "texture)");
        else {
            // The cast depends on the PointParticleEmitter created in onAllocatePoolItem.
            particleSys = POOL.obtainPoolItem();
            ((PointParticleEmitter) particleSys.getParticleEmitter()).setCenter(v.x, v.y);
        }

        return particleSys;
    }

    /**
     * Obtains a particle system from pool at given location. Does not allocate memory, unless there is
     * no particle systems in the pool.
     * @param x X coordinate of the particle system position
     * @param y Y coordinate of the particle system position
     * @return A SpriteParticleSystem object
     */
    public static SpriteParticleSystem obtain(float x, float y){
        SpriteParticleSystem particleSys = null;

        if(!init)
            Log.e(tag, "POOL was not initialized. Try calling init(VertexBufferObjectManager manager, TextureRegion " +
                    "texture)");
        else {
            particleSys = POOL.obtainPoolItem();
            ((PointParticleEmitter) particleSys.getParticleEmitter()).setCenter(x, y);
        }

        return particleSys;
    }

    /**
     * Obtains a particle system from pool. Does not allocate memory, unless there is
     * no particle systems in the pool.
     * @return A SpriteParticleSystem object
     */
    public static SpriteParticleSystem obtain(){
        SpriteParticleSystem particleSys = null;

        if(!init)
            Log.e(tag, "POOL was not initialized. Try calling init(VertexBufferObjectManager manager, TextureRegion " +
                    "texture)");
        else {
            // The emitter keeps its last centre, or (0, 0) for a newly allocated system.
            particleSys = POOL.obtainPoolItem();
        }

        return particleSys;
    }

    /**
     * Returns a given particle system to the pool.
     * @param particleSystem A particle system to recycle
     */
    public static void recycle(SpriteParticleSystem particleSystem){
        // Before init the system is dropped instead of being pooled.
        if(!init)
            Log.e(tag, "POOL was not initialized. Try calling init(VertexBufferObjectManager manager, TextureRegion " +
                    "texture)");
        else
            POOL.recyclePoolItem(particleSystem);
    }
}
