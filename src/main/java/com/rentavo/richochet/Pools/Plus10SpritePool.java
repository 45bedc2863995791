/*
 * Keeps one shared pool of reusable sprites that all draw a single texture region, and hands each
 * one out centred on a requested point. init stores the texture and vertex buffer manager in
 * static fields that the pool's allocator reads, so init must run before the first obtain. Until
 * then obtain only logs an error and returns null, and recycle only logs. Each obtain variant sets
 * the premultiplied-alpha blend function again before returning the sprite.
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

public class Plus10SpritePool {

    private static VertexBufferObjectManager manager;
    private static TextureRegion texture;
    /**
     * Gates obtain and recycle; only init sets it and nothing clears it.
     */
    private static boolean init = false;

    private static String tag = "Plus10Pool";

    private static GenericPool<Sprite> POOL = new GenericPool<Sprite>() {
        @Override
        protected Sprite onAllocatePoolItem() {
            // it is important to initialize generally reusable objects here!
            Sprite bullet;
            // Texture and manager are read when a sprite is allocated, so calling init again later
            // only affects sprites allocated afterwards; sprites already in the pool keep the old
            // region.
            bullet = new Sprite(0, 0, texture, manager);
            // The user data is set once here and obtain never changes it, so the value stays on
            // the sprite through every reuse.
            bullet.setUserData(C.ID_P10);
            bullet.setBlendFunction(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            return bullet;
        }
    };

    public static void init(VertexBufferObjectManager manager, TextureRegion texture){
        Plus10SpritePool.manager = manager;
        Plus10SpritePool.texture = texture;
        init = true;
    }

    public static Sprite obtain(Vector2 v){
        Sprite sprite = null;

        if(!init)
            Log.e(tag, "POOL was not initialized. Try calling init(VertexBufferObjectManager manager, TextureRegion " +
                    "texture)");
        else {
            sprite = POOL.obtainPoolItem();
            // Centres the sprite on v using its current size, so a 64x32 sprite at (100, 200) gets
            // its corner at (68, 184); that size may be one left by an earlier four-argument
            // obtain.
            sprite.setPosition(v.x - sprite.getWidth() / 2, v.y - sprite.getHeight()/2);
            sprite.setBlendFunction(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        }

        return sprite;
    }

    public static Sprite obtain(float x, float y){
        Sprite sprite = null;

        if(!init)
            Log.e(tag, "POOL was not initialized. Try calling init(VertexBufferObjectManager manager, TextureRegion " +
                    "texture)");
        else {
            sprite = POOL.obtainPoolItem();
            sprite.setPosition(x - sprite.getWidth() / 2, y - sprite.getHeight()/2);
            sprite.setBlendFunction(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        }

        return sprite;
    }

    public static Sprite obtain(float x, float y, float width, float height){
        Sprite sprite = null;

        if(!init)
            Log.e(tag, "POOL was not initialized. Try calling init(VertexBufferObjectManager manager, TextureRegion " +
                    "texture)");
        else {
            sprite = POOL.obtainPoolItem();
            sprite.setWidth(width);
            sprite.setHeight(height);
            // Centres with the requested width and height rather than getWidth, so the offset
            // matches the new size.
            sprite.setPosition(x - width / 2, y - height/2);
            sprite.setBlendFunction(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        }

        return sprite;
    }

    public static Sprite obtain(){
        Sprite sprite = null;

        if(!init)
            Log.e(tag, "POOL was not initialized. Try calling init(VertexBufferObjectManager manager, TextureRegion " +
                    "texture)");
        else {
            sprite = POOL.obtainPoolItem();
            // No position is set, so the caller has to place the sprite.
            sprite.setBlendFunction(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        }

        return sprite;
    }

    public static void recycle(Sprite sprite){
        // Before init the sprite is only logged about and is not returned to the pool.
        if(!init)
            Log.e(tag, "POOL was not initialized. Try calling init(VertexBufferObjectManager manager, TextureRegion " +
                    "texture)");
        else
            POOL.recyclePoolItem(sprite);
    }
}
