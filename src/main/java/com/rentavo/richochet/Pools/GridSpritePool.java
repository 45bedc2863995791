/*
 * Pools plain sprites built from one texture and tagged with ID_SPLASH, so they can be placed and
 * removed repeatedly without new allocations. init must run first, since the allocator reads the
 * static texture and manager; before it, obtain logs and returns null and recycle logs and drops
 * the sprite. Each positioned obtain centres the sprite on the given point by subtracting half its
 * width and height.
 */
package com.rentavo.richochet.Pools;

import android.util.Log;

import com.badlogic.gdx.math.Vector2;
import com.rentavo.richochet.Stuff.C;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.pool.GenericPool;

public class GridSpritePool {

	private static VertexBufferObjectManager manager;
	private static TextureRegion texture;
	private static boolean init = false;
	private static String tag = "GridPool";
	
	public static void init(VertexBufferObjectManager manager, TextureRegion texture) {
		GridSpritePool.manager = manager;
		GridSpritePool.texture = texture;
		init = true;
	}
	
	private static GenericPool<Sprite> POOL = new GenericPool<Sprite>() {
        @Override
        protected Sprite onAllocatePoolItem() {
        	Sprite s = new Sprite(0, 0, texture, manager);
        	// User data is set only here, so it stays on the sprite through every recycle and
        	// reuse.
        	s.setUserData(C.ID_SPLASH);
        	return s;
        }
	};
    
	public static Sprite obtain(Vector2 v) {
		if(!init) {
			Log.e(tag, "POOL was not initialized. Try calling init(VertexBufferObjectManager manager," +
					" TextureRegion texture)");
			return null;
		} else {
			Sprite s = POOL.obtainPoolItem();
			s.setPosition(v.x - s.getWidth()/2, v.y - s.getHeight()/2);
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
			return s;
		}
    }
    
    /**
     * Size is set before position so the half-size offset matches; for example (100, 50) with
     * 20x10 places the top-left corner at (90, 45).
     */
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
			return s;
		}
    	
    }
    
    public static Sprite obtain() {
		if(!init) {
			Log.e(tag, "POOL was not initialized. Try calling init(VertexBufferObjectManager manager," +
					" TextureRegion texture)");
			return null;
		} else return POOL.obtainPoolItem();
    }
    
    /**
     * After recycling, the caller must stop using the sprite, since a later obtain may hand the
     * same object out again.
     */
    public static void recycle(Sprite s) {
		if(!init) {
			Log.e(tag, "POOL was not initialized. Try calling init(VertexBufferObjectManager manager," +
					" TextureRegion texture)");
		} else POOL.recyclePoolItem(s);
    }
}
