/*
 * Pools particle systems for a short burst effect, so each burst reuses a system built once rather
 * than constructing its emitter, initializers and modifiers again. init stores the buffer manager
 * and particle texture; until it runs every obtain logs an error and returns null. Each positioned
 * obtain moves the system's circle emitter to the requested point and sets its spawn radius, and
 * recycle returns the system for a later burst.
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
import org.andengine.entity.particle.modifier.AlphaParticleModifier;
import org.andengine.entity.particle.modifier.ExpireParticleInitializer;
import org.andengine.entity.particle.modifier.RotationParticleModifier;
import org.andengine.entity.particle.modifier.ScaleParticleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.pool.GenericPool;

public class IceDestrParticlePool {
	
	private static VertexBufferObjectManager manager;
	private static TextureRegion texture;
	private static boolean init = false;
	private static String tag = "StoneDestrParticlePool";
	
	public static void init(VertexBufferObjectManager manager, TextureRegion texture) {
		IceDestrParticlePool.manager = manager;
		IceDestrParticlePool.texture = texture;
		init = true;
	}
	
	private static GenericPool<SpriteParticleSystem> POOL = new GenericPool<SpriteParticleSystem>() {
        @Override
        protected SpriteParticleSystem onAllocatePoolItem() {
        	// The emitter starts at the origin with radius 0, and the system spawns 200 particles
        	// per second with at most 15 alive at once.
        	SpriteParticleSystem ps = new SpriteParticleSystem(new CircleParticleEmitter(0, 0, 0), 200, 200, 15,
            		texture, manager);
        	
        	ps.addParticleInitializer(new BlendFunctionParticleInitializer<Sprite>(GLES20.GL_ONE,
    				GLES20.GL_ONE_MINUS_SRC_ALPHA));
        	// Every particle lives half a second, the same span over which the modifiers below
        	// fade, shrink and spin it.
        	ps.addParticleInitializer(new ExpireParticleInitializer<Sprite>(0.5f));
        	
        	// Horizontal speed is picked between -1000 and 1000 and vertical between -1000 and
        	// 500, so particles scatter in all directions with a bias along negative y.
        	ps.addParticleInitializer(new VelocityParticleInitializer<Sprite>(-1000, 1000, -1000, 500));
        	ps.addParticleInitializer(new AccelerationParticleInitializer<Sprite>(150, -150));
        	
        	// Alpha runs from 1 to 0 and scale from 1.5 to 0.1 over the particle's 0.5 s life.
        	ps.addParticleModifier(new AlphaParticleModifier<Sprite>(0.0f, 0.5f, 1.0f, 0.0f));
        	ps.addParticleModifier(new ScaleParticleModifier<Sprite>(0.0f, 0.5f, 1.5f, 0.1f));
        	
        	// 720 degrees in 0.5 s is two full turns per particle.
        	ps.addParticleModifier(new RotationParticleModifier<Sprite>(0.0f, 0.5f, 0.0f, 720.0f));
        	ps.setUserData(C.ID_ICEDESTR_PARTICLE_SYS);
        	return ps;
        }
	};
    
	public static SpriteParticleSystem obtain(Vector2 v) {
		if(!init) {
			Log.e(tag, "POOL was not initialized. Try calling init(VertexBufferObjectManager manager," +
					" TextureRegion texture)");
			return null;
		} else {
			// The cast holds because the allocator only builds CircleParticleEmitter; the radius
			// is reset to 0 so a system reused after the four-argument obtain emits from a single
			// point again.
			SpriteParticleSystem ps = POOL.obtainPoolItem();
			((CircleParticleEmitter)ps.getParticleEmitter()).setCenter(v.x, v.y);
			((CircleParticleEmitter)ps.getParticleEmitter()).setRadius(0, 0);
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
			((CircleParticleEmitter)ps.getParticleEmitter()).setCenter(pX, pY);
			((CircleParticleEmitter)ps.getParticleEmitter()).setRadius(0, 0);
			return ps;
		}
    }
    
    public static SpriteParticleSystem obtain(float pX, float pY, float pWidth, float pHeight) {
		if(!init) {
			Log.e(tag, "POOL was not initialized. Try calling init(VertexBufferObjectManager manager," +
					" TextureRegion texture)");
			return null;
		} else {
			// pWidth and pHeight become the emitter's x and y radii, so obtain(100, 100, 20, 10)
			// spawns particles inside the ellipse spanning x 80 to 120 and y 90 to 110.
			SpriteParticleSystem ps = POOL.obtainPoolItem();
			((CircleParticleEmitter)ps.getParticleEmitter()).setCenter(pX, pY);
			((CircleParticleEmitter)ps.getParticleEmitter()).setRadius(pWidth, pHeight);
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
    
    public static void recycle(SpriteParticleSystem ps) {
		if(!init) {
			Log.e(tag, "POOL was not initialized. Try calling init(VertexBufferObjectManager manager," +
					" TextureRegion texture)");
		} else POOL.recyclePoolItem(ps);
    }
}
