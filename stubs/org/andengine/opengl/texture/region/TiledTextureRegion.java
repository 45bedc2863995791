// Stand-in for AndEngine's TiledTextureRegion: only what this project calls, written from its callers.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TiledTextureRegion implements ITiledTextureRegion {
    private final ITexture texture;
    private final float tileWidth, tileHeight;
    private final int tileCount;

    public TiledTextureRegion(ITexture texture, float tileWidth, float tileHeight, int tileCount) {
        this.texture = texture;
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
        this.tileCount = tileCount;
    }

    /**
     * One size is shared by every tile; AndEngine's region answers for its current tile's own
     * region.
     */
    @Override public float getWidth() { return tileWidth; }
    @Override public float getHeight() { return tileHeight; }
    @Override public ITexture getTexture() { return texture; }
    @Override public int getTileCount() { return tileCount; }
}
