// Stand-in for AndEngine's TextureRegion: only what this project calls, written from its callers.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TextureRegion implements ITextureRegion {
    private final ITexture texture;
    private final float width, height;

    public TextureRegion(ITexture texture, float width, float height) {
        this.texture = texture;
        this.width = width;
        this.height = height;
    }

    @Override public float getWidth() { return width; }
    @Override public float getHeight() { return height; }
    @Override public ITexture getTexture() { return texture; }
}
