/*
 * Keeps a reusable supply of looping animated sprites drawn from one tiled texture, so effects can
 * be shown and hidden without allocating new sprites each time. init stores the buffer manager and
 * texture in static fields and must run before any obtain or recycle; until then those calls log
 * an error and obtain returns null. Each obtain takes a sprite from the pool, sizes it and centres
 * it on the given point, and recycle puts it back for reuse.
 */
package com.rentavo.richochet.Pools;

import android.util.Log;

import com.badlogic.gdx.math.Vector2;
import com.rentavo.richochet.Stuff.C;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.pool.GenericPool;

public class ComboSpritePool {
	
	private static VertexBufferObjectManager manager;
	private static TiledTextureRegion texture;
	private static boolean init = false;
	private static String tag = "ComboPool";
	
	public static void init(VertexBufferObjectManager manager, TiledTextureRegion mTTexReg_Combo) {
		ComboSpritePool.manager = manager;
		ComboSpritePool.texture = mTTexReg_Combo;
		init = true;
	}
	
	/**
	 * Allocation reads the static texture and manager at the moment the pool runs dry, so sprites
	 * made after a second init use the new texture while pooled ones keep the old.
	 */
	private static GenericPool<AnimatedSprite> POOL = new GenericPool<AnimatedSprite>() {
        @Override
        protected AnimatedSprite onAllocatePoolItem() {
            AnimatedSprite s = new AnimatedSprite(0, 0, texture, manager);
            s.setUserData(C.ID_COMBO);
            // The animation starts once here, looping at 100 ms per frame, and is not restarted
            // when a sprite is obtained again.
            s.animate(100);
            return s;
        }
	};
    
	public static AnimatedSprite obtain(Vector2 v) {
		if(!init) {
			Log.e(tag, "POOL was not initialized. Try calling init(VertexBufferObjectManager manager," +
					" TextureRegion texture)");
			return null;
		} else {
			AnimatedSprite s = POOL.obtainPoolItem();
			// Size is reset to the texture's because a reused sprite may still carry the size
			// given to the four-argument obtain; for example a 64x32 texture requested at (400,
			// 240) lands with its top-left at (368, 224).
			s.setWidth(texture.getWidth());
			s.setHeight(texture.getHeight());
			s.setPosition(v.x - s.getWidth()/2, v.y - s.getHeight()/2);
			return s;
		}
	}
	
    public static AnimatedSprite obtain(float pX, float pY) {
		if(!init) {
			Log.e(tag, "POOL was not initialized. Try calling init(VertexBufferObjectManager manager," +
					" TextureRegion texture)");
			return null;
		} else {
			AnimatedSprite s = POOL.obtainPoolItem();
			s.setWidth(texture.getWidth());
			s.setHeight(texture.getHeight());
			s.setPosition(pX - s.getWidth()/2, pY - s.getHeight()/2);
			return s;
		}
    }
    
    public static AnimatedSprite obtain(float pX, float pY, float pWidth, float pHeight) {
		if(!init) {
			Log.e(tag, "POOL was not initialized. Try calling init(VertexBufferObjectManager manager," +
					" TextureRegion texture)");
			return null;
		} else {
			AnimatedSprite s = POOL.obtainPoolItem();
			s.setWidth(pWidth);
			s.setHeight(pHeight);
			s.setPosition(pX - pWidth / 2, pY - pHeight / 2);
			return s;
		}
    	
    }
    
    public static AnimatedSprite obtain() {
		if(!init) {
			Log.e(tag, "POOL was not initialized. Try calling init(VertexBufferObjectManager manager," +
					" TextureRegion texture)");
			return null;
		} else return POOL.obtainPoolItem();
    }
    
    public static void recycle(AnimatedSprite s) {
		if(!init) {
			Log.e(tag, "POOL was not initialized. Try calling init(VertexBufferObjectManager manager," +
					" TextureRegion texture)");
		} else POOL.recyclePoolItem(s);
    }
}
