/*
 * Pools static explosion sprites that share one texture and premultiplied-alpha blending, handing
 * them out centred on a point and taking them back for reuse. init must supply the buffer manager
 * and texture first; before that every obtain logs an error and returns null, and recycle only
 * logs. The pool builds a new sprite only when none are waiting to be reused.
 */
package com.rentavo.richochet.Pools;

import android.opengl.GLES20;
import android.util.Log;

import com.badlogic.gdx.math.Vector2;
import com.rentavo.richochet.Stuff.C;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.pool.GenericPool;

public class ExplosionSpritePool {

	private static VertexBufferObjectManager manager;
	private static TextureRegion texture;
	private static boolean init = false;
	private static String tag = "ExplosionSpritePool";
	
	public static void init(VertexBufferObjectManager manager, TextureRegion texture) {
		ExplosionSpritePool.manager = manager;
		ExplosionSpritePool.texture = texture;
		init = true;
	}
	
	private static GenericPool<Sprite> POOL = new GenericPool<Sprite>() {
        @Override
        protected Sprite onAllocatePoolItem() {
        	Sprite sprite  = new Sprite(0, 0, texture, manager);
        	sprite.setUserData(C.ID_EXPLOSION);
        	// GL_ONE with GL_ONE_MINUS_SRC_ALPHA is the blend for textures whose colour is already
        	// multiplied by alpha.
        	sprite.setBlendFunction(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        	return sprite;
        }
	};
    
	public static Sprite obtain(Vector2 v) {
		if(!init) {
			Log.e(tag, "POOL was not initialized. Try calling init(VertexBufferObjectManager manager," +
					" TextureRegion texture)");
			return null;
		} else {
			Sprite s = POOL.obtainPoolItem();
			// Centring uses the sprite's current size, which for a reused sprite is the size it
			// last had, for example 50x50 set through the four-argument obtain.
			s.setPosition(v.x - s.getWidth()/2, v.y - s.getHeight()/2);
			// Blending is applied again on every obtain so a reused sprite gets it back even if
			// other code changed it while the sprite was out.
			s.setBlendFunction(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			return s;
		}
	}
	
    public static Sprite obtain(float pX, float pY) {
		if(!init) {
			Log.e(tag, "POOL was not initialized. Try calling init(VertexBufferObjectManager manager," +
					" TextureRegion texture)");
			return null;
		} else {
			Sprite s = POOL.obtainPoolItem();
			s.setPosition(pX - s.getWidth()/2, pY - s.getHeight()/2);
			s.setBlendFunction(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			return s;
		}
    }
    
    public static Sprite obtain(float pX, float pY, float pWidth, float pHeight) {
		if(!init) {
			Log.e(tag, "POOL was not initialized. Try calling init(VertexBufferObjectManager manager," +
					" TextureRegion texture)");
			return null;
		} else {
			Sprite s = POOL.obtainPoolItem();
			s.setWidth(pWidth);
			s.setHeight(pHeight);
			s.setPosition(pX - pWidth / 2, pY - pHeight / 2);
			s.setBlendFunction(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			return s;
		}
    	
    }
    
    public static Sprite obtain() {
		if(!init) {
			Log.e(tag, "POOL was not initialized. Try calling init(VertexBufferObjectManager manager," +
					" TextureRegion texture)");
			return null;
		} else {
			// Position is left as the reused sprite had it, so the caller must place it.
			Sprite s = POOL.obtainPoolItem();
			s.setBlendFunction(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			return s;
		}
    }
    
    public static void recycle(Sprite s) {
		if(!init) {
			Log.e(tag, "POOL was not initialized. Try calling init(VertexBufferObjectManager manager," +
					" TextureRegion texture)");
		} else POOL.recyclePoolItem(s);
    }
    
}
