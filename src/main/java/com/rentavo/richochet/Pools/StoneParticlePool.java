/*
 * Pools particle systems that spray up to ten textured sprites from a single point, moving that
 * point to a requested location on each obtain. init stores the texture and manager that the
 * allocator reads, so it must come before the first obtain. Before init, obtain logs an error and
 * returns null and recycle only logs. The particle rules are set once at allocation and never
 * changed afterwards, so every reuse gives the same effect.
 */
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

public class StoneParticlePool {

    private static VertexBufferObjectManager manager;
    private static TextureRegion texture;
    /**
     * Only init sets this; while it is false, obtain returns null.
     */
    private static boolean init = false;

    private static String tag = "StoneDestrParticlePool";

    private static GenericPool<SpriteParticleSystem> POOL = new GenericPool<SpriteParticleSystem>() {
        // 100 particles per second with a cap of 10, so the cap fills after about 0.1 s. The point
        // emitter starts at the origin.
        @Override
        protected SpriteParticleSystem onAllocatePoolItem() {
            // it is important to initialize generally reusable objects here!
            SpriteParticleSystem particleSystem = new SpriteParticleSystem(new PointParticleEmitter(0, 0),
                    100f, 100f, 10, texture, manager);


            // Premultiplied-alpha blending for each particle.
            particleSystem.addParticleInitializer(new BlendFunctionParticleInitializer<Sprite>
                    (GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA));
            // A 0.5 s life matches the 0.5 s end time of both modifiers, so the spin and shrink
            // finish as the particle expires.
            particleSystem.addParticleInitializer(new ExpireParticleInitializer<Sprite>(0.5f));
            // Both velocity components are drawn from -450..450, so particles spread evenly in
            // every direction.
            particleSystem.addParticleInitializer(new VelocityParticleInitializer<Sprite>(-450, 450, -450, 450));
            // Constant acceleration of 50 in x and in y.
            particleSystem.addParticleInitializer(new AccelerationParticleInitializer<Sprite>(50, 50));
            // Half a turn (180 degrees) over the whole life.
            particleSystem.addParticleModifier(new RotationParticleModifier<Sprite>(0.0f, 0.5f, 0, 180));
            // Shrinks from 0.5 to 0.01 scale, so particles nearly vanish before they expire.
            particleSystem.addParticleModifier(new ScaleParticleModifier<Sprite>(0.0f, 0.5f, 0.5f, 0.01f));
            particleSystem.setUserData(C.ID_STONE_PARTICLE_SYS);

            return particleSystem;
        }
    };

    public static void init(VertexBufferObjectManager manager, TextureRegion texture){
        StoneParticlePool.manager = manager;
        StoneParticlePool.texture = texture;
        init = true;
    }

    public static SpriteParticleSystem obtain(Vector2 v){
        SpriteParticleSystem particleSys = null;

        if(!init)
            Log.e(tag, "POOL was not initialized. Try calling init(VertexBufferObjectManager manager, TextureRegion " +
                    "texture)");
        else {
            // The cast holds because the allocator always creates a PointParticleEmitter; only its
            // centre changes.
            particleSys = POOL.obtainPoolItem();
            ((PointParticleEmitter) particleSys.getParticleEmitter()).setCenter(v.x, v.y);
        }

        return particleSys;
    }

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

    public static SpriteParticleSystem obtain(){
        SpriteParticleSystem particleSys = null;

        if(!init)
            Log.e(tag, "POOL was not initialized. Try calling init(VertexBufferObjectManager manager, TextureRegion " +
                    "texture)");
        else {
            // The emitter stays at the centre from its last use.
            particleSys = POOL.obtainPoolItem();
        }

        return particleSys;
    }

    public static void recycle(SpriteParticleSystem particleSystem){
        // Recycling before init only logs, so the system is not returned to the pool.
        if(!init)
            Log.e(tag, "POOL was not initialized. Try calling init(VertexBufferObjectManager manager, TextureRegion " +
                    "texture)");
        else
            POOL.recyclePoolItem(particleSystem);
    }
}
