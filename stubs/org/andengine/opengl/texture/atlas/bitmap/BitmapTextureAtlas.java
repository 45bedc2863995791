// Stand-in for AndEngine's BitmapTextureAtlas: only what this project calls, written from its callers; holds no pixels.
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

public class BitmapTextureAtlas implements ITexture {
    /**
     * The width, height and options are ignored.
     */
    public BitmapTextureAtlas(TextureManager textureManager, int width, int height, TextureOptions textureOptions) {}

    @Override
    public void load() {} // nothing to upload
}
