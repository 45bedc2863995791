/*
 * Pools particle systems that throw up to ten textured sprites from a circular emitter for a short
 * burst, moving the emitter to a requested centre on each obtain. init must run before the first
 * obtain because allocation reads the static texture and manager it stores. Before init, obtain
 * logs an error and returns null and recycle only logs. All particle rules are attached once when
 * a system is allocated, and obtain only changes the emitter's centre and radius, so a reused
 * system behaves the same as a new one.
 */
package com.rentavo.richochet.Pools;

import android.opengl.GLES20;
import android.util.Log;

import com.badlogic.gdx.math.Vector2;
import com.rentavo.richochet.Stuff.C;

import org.andengine.entity.particle.SpriteParticleSystem;
import org.andengine.entity.particle.emitter.CircleParticleEmitter;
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

public class StoneDestrParticlePool {

    private static VertexBufferObjectManager manager;
    private static TextureRegion texture;
    /**
     * Set only by init; obtain and recycle do nothing but log while it is false.
     */
    private static boolean init = false;

    private static String tag = "StoneDestrParticlePool";

    private static GenericPool<SpriteParticleSystem> POOL = new GenericPool<SpriteParticleSystem>() {
        // Emits 200 particles per second with at most 10 alive, so the cap fills in about 0.05 s.
        // The emitter starts at the origin with zero radius until obtain moves it.
        @Override
        protected SpriteParticleSystem onAllocatePoolItem() {
            // it is important to initialize generally reusable objects here!
            SpriteParticleSystem particleSystem = new SpriteParticleSystem(new CircleParticleEmitter(0, 0, 0),
                    200, 200, 10, texture, manager);


            // Each particle is drawn with premultiplied-alpha blending.
            particleSystem.addParticleInitializer(new BlendFunctionParticleInitializer<Sprite>
                    (GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA));
            // Particles live 0.5 s, the same end time as the scale and rotation modifiers below,
            // so those cover the whole life.
            particleSystem.addParticleInitializer(new ExpireParticleInitializer<Sprite>(0.5f));
            // Starting velocity x is drawn from -600..600 and y from -600..300, so the y range
            // extends further below zero than above.
            particleSystem.addParticleInitializer(new VelocityParticleInitializer<Sprite>(-600, 600, -600, 300));
            // Constant acceleration of +150 in x and -150 in y.
            particleSystem.addParticleInitializer(new AccelerationParticleInitializer<Sprite>(150, -150));
            // Two time-chained scale stages: 2 down to 0.5 over the first 0.3 s, then 0.5 down to
            // 0.1 until 0.5 s. The second stage starts at the first stage's end value, so there is
            // no jump in size.
            particleSystem.addParticleModifier(new ScaleParticleModifier<Sprite>(0.0f, 0.3f, 2, 0.5f));
            particleSystem.addParticleModifier(new ScaleParticleModifier<Sprite>(0.3f, 0.5f, 0.5f, 0.1f));
            // Two full turns (720 degrees) over the 0.5 s life.
            particleSystem.addParticleModifier(new RotationParticleModifier<Sprite>(0.0f, 0.5f, 0, 720));
            particleSystem.setUserData(C.ID_STONEDESTR_PARTICLE_SYS);

            return particleSystem;
        }
    };

    public static void init(VertexBufferObjectManager manager, TextureRegion texture){
        StoneDestrParticlePool.manager = manager;
        StoneDestrParticlePool.texture = texture;
        init = true;
    }

    public static SpriteParticleSystem obtain(Vector2 v){
        SpriteParticleSystem particleSys = null;

        if(!init)
            Log.e(tag, "POOL was not initialized. Try calling init(VertexBufferObjectManager manager, TextureRegion " +
                    "texture)");
        else {
            // The cast holds because the allocator always builds a CircleParticleEmitter. The
            // radius is reset to zero so that a radius left by an earlier four-argument obtain
            // does not carry over.
            particleSys = POOL.obtainPoolItem();
            ((CircleParticleEmitter) particleSys.getParticleEmitter()).setCenter(v.x, v.y);
            ((CircleParticleEmitter) particleSys.getParticleEmitter()).setRadius(0, 0);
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
            ((CircleParticleEmitter) particleSys.getParticleEmitter()).setCenter(x, y);
            ((CircleParticleEmitter) particleSys.getParticleEmitter()).setRadius(0, 0);
        }

        return particleSys;
    }

    public static SpriteParticleSystem obtain(float cX, float cY, float width, float height){
        SpriteParticleSystem particleSys = null;

        if(!init)
            Log.e(tag, "POOL was not initialized. Try calling init(VertexBufferObjectManager manager, TextureRegion " +
                    "texture)");
        else {
            // Width and height become the emitter's two radii, so particles start anywhere inside
            // that ellipse around (cX, cY) instead of at one point.
            particleSys = POOL.obtainPoolItem();
            ((CircleParticleEmitter) particleSys.getParticleEmitter()).setCenter(cX, cY);
            ((CircleParticleEmitter) particleSys.getParticleEmitter()).setRadius(width, height);
        }

        return particleSys;
    }

    public static SpriteParticleSystem obtain(){
        SpriteParticleSystem particleSys = null;

        if(!init)
            Log.e(tag, "POOL was not initialized. Try calling init(VertexBufferObjectManager manager, TextureRegion " +
                    "texture)");
        else {
            // The emitter keeps the centre and radius from its last use.
            particleSys = POOL.obtainPoolItem();
        }

        return particleSys;
    }

    public static void recycle(SpriteParticleSystem particleSystem){
        // Before init the system is only logged about and is not added back to the pool.
        if(!init)
            Log.e(tag, "POOL was not initialized. Try calling init(VertexBufferObjectManager manager, TextureRegion " +
                    "texture)");
        else
            POOL.recyclePoolItem(particleSystem);
    }
}
