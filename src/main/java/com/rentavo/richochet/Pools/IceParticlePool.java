/*
 * Pools particle systems that emit from a single point, letting the same configured system be
 * reused for each small spray instead of rebuilding it. init must supply the buffer manager and
 * texture before use; otherwise obtain logs an error and returns null, and recycle only logs.
 * Positioned obtains move the point emitter to the requested spot; the no-argument obtain leaves
 * it where the system was last placed.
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
import org.andengine.entity.particle.modifier.AlphaParticleModifier;
import org.andengine.entity.particle.modifier.ExpireParticleInitializer;
import org.andengine.entity.particle.modifier.ScaleParticleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.pool.GenericPool;

public class IceParticlePool {
	
	private static VertexBufferObjectManager manager;
	private static TextureRegion texture;
	private static boolean init = false;
	private static String tag = "StoneDestrParticlePool";
	
	public static void init(VertexBufferObjectManager manager, TextureRegion texture) {
		IceParticlePool.manager = manager;
		IceParticlePool.texture = texture;
		init = true;
	}
	
	private static GenericPool<SpriteParticleSystem> POOL = new GenericPool<SpriteParticleSystem>() {
        @Override
        protected SpriteParticleSystem onAllocatePoolItem() {
        	// Emission is 100 particles per second with at most 10 alive, each living 0.5 s.
        	SpriteParticleSystem ps = new SpriteParticleSystem(new PointParticleEmitter(0, 0),
            		100, 100, 10, texture, manager);
        	
        	ps.addParticleInitializer(new BlendFunctionParticleInitializer<Sprite>(GLES20.GL_ONE,
    				GLES20.GL_ONE_MINUS_SRC_ALPHA));
        	ps.addParticleInitializer(new ExpireParticleInitializer<Sprite>(0.5f));
        	
        	// Both velocity components are picked between -450 and 450, and a constant
        	// acceleration of (50, 50) then drifts particles toward positive x and y.
        	ps.addParticleInitializer(new VelocityParticleInitializer<Sprite>(-450, 450, -450, 450));
        	ps.addParticleInitializer(new AccelerationParticleInitializer<Sprite>(50, 50));
        	
        	// Particles start half transparent at alpha 0.5 and half size at scale 0.5, then fade
        	// to 0 and shrink to 0.01 over their 0.5 s life.
        	ps.addParticleModifier(new AlphaParticleModifier<Sprite>(0.0f, 0.5f, 0.5f, 0.0f));
        	ps.addParticleModifier(new ScaleParticleModifier<Sprite>(0.0f, 0.5f, 0.5f, 0.01f));
        	ps.setUserData(C.ID_ICE_PARTICLE_SYS);
        	return ps;
        }
	};
    
	public static SpriteParticleSystem obtain(Vector2 v) {
		if(!init) {
			Log.e(tag, "POOL was not initialized. Try calling init(VertexBufferObjectManager manager," +
					" TextureRegion texture)");
			return null;
		} else {
			// The cast relies on the allocator building only PointParticleEmitter; a point emitter
			// has no radius, so only the centre needs setting.
			SpriteParticleSystem ps = POOL.obtainPoolItem();
			((PointParticleEmitter)ps.getParticleEmitter()).setCenter(v.x, v.y);
			return ps;
		}
	}
	
    public static SpriteParticleSystem obtain(float pX, float pY) {
		if(!init) {
			Log.e(tag, "POOL was not initialized. Try calling init(VertexBufferObjectManager manager," +
					" TextureRegion texture)");
			return null;
		} else {
			SpriteParticleSystem ps = POOL.obtainPoolItem();
			((PointParticleEmitter)ps.getParticleEmitter()).setCenter(pX, pY);
			return ps;
		}
    }
    
    public static SpriteParticleSystem obtain() {
		if(!init) {
			Log.e(tag, "POOL was not initialized. Try calling init(VertexBufferObjectManager manager," +
					" TextureRegion texture)");
			return null;
		} else return POOL.obtainPoolItem();
    }
    
    /**
     * Only returns the system to the pool; this class does nothing to stop it or detach it from a
     * scene, so that is left to the caller.
     */
    public static void recycle(SpriteParticleSystem ps) {
		if(!init) {
			Log.e(tag, "POOL was not initialized. Try calling init(VertexBufferObjectManager manager," +
					" TextureRegion texture)");
		} else POOL.recyclePoolItem(ps);
    }
}
