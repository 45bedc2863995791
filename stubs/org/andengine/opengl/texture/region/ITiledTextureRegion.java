// Stand-in for AndEngine's ITiledTextureRegion: only what this project calls, written from its callers.
package org.andengine.opengl.texture.region;

/** getWidth()/getHeight() are one tile's size. */
public interface ITiledTextureRegion extends ITextureRegion {
    int getTileCount();
}
