// Stand-in for AndEngine's AnimatedSprite: only what this project calls, written from its callers; draws nothing.
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** After animate(ms) its updates step through the tiles in a loop, one tile per ms milliseconds. */
public class AnimatedSprite extends TiledSprite {
    private long mFrameMillis;
    private float mFrameElapsedMillis;

    public AnimatedSprite(float pX, float pY, ITiledTextureRegion pTiledTextureRegion,
            VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
    }

    public AnimatedSprite(float pX, float pY, float pWidth, float pHeight, ITiledTextureRegion pTiledTextureRegion,
            VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pWidth, pHeight, pTiledTextureRegion, pVertexBufferObjectManager);
    }

    /**
     * Keeps the current tile, unlike AndEngine, whose animation starts from the first tile.
     */
    public void animate(long pFrameDurationEach) {
        mFrameMillis = pFrameDurationEach;
        mFrameElapsedMillis = 0;
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        if (mFrameMillis > 0 && getTileCount() > 0) {
            mFrameElapsedMillis += pSecondsElapsed * 1000;
            while (mFrameElapsedMillis >= mFrameMillis) {
                mFrameElapsedMillis -= mFrameMillis;
                setCurrentTileIndex((getCurrentTileIndex() + 1) % getTileCount());
            }
        }
        super.onManagedUpdate(pSecondsElapsed);
    }
}
