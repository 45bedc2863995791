/*
 * Pools sprites that share one texture, tagged ID_P100 and drawn with premultiplied-alpha
 * blending, handing them out centred on a point and taking them back for reuse. init must run
 * before any other call; before it, obtain logs an error and returns null, and recycle logs and
 * keeps nothing. Sprites are created only when the pool has none waiting, using the texture and
 * manager stored by the latest init.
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

public class Plus100SpritePool {
	
	private static VertexBufferObjectManager manager;
	private static TextureRegion texture;
	private static boolean init = false;
	private static String tag = "Plus100Pool";
	
	public static void init(VertexBufferObjectManager manager, TextureRegion texture) {
		Plus100SpritePool.manager = manager;
		Plus100SpritePool.texture = texture;
		init = true;
	}
	
	private static GenericPool<Sprite> POOL = new GenericPool<Sprite>() {
        @Override
        protected Sprite onAllocatePoolItem() {
        	Sprite s = new Sprite(0, 0, texture, manager);
        	s.setUserData(C.ID_P100);
        	// Premultiplied-alpha blending: source colour is added as is and the destination is
        	// scaled by one minus the source alpha.
        	s.setBlendFunction(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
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
			// Centre offset: a 128x64 sprite requested at (240, 400) is placed with its top-left
			// at (176, 368).
			s.setPosition(v.x - s.getWidth()/2, v.y - s.getHeight()/2);
			// Reapplied on each obtain so reused sprites leave the pool with this blend.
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
			// Unlike the other overloads this one overrides the texture-derived size, and the new
			// size stays on the sprite when it is later reused.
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
