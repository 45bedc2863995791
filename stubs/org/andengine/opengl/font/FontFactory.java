// Stand-in for AndEngine's FontFactory: only what this project calls, written from its callers.
package org.andengine.opengl.font;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

public class FontFactory {
    private static String assetBasePath = "";

    /**
     * Takes any path; AndEngine's throws unless it ends with a slash or is empty.
     */
    public static void setAssetBasePath(String assetBasePath) { FontFactory.assetBasePath = assetBasePath; }

    /**
     * The texture size and options are ignored.
     */
    public static Font create(FontManager fontManager, TextureManager textureManager, int textureWidth,
            int textureHeight, TextureOptions textureOptions, Typeface typeface, float size, int color) {
        return new Font(typeface, size, color);
    }

    /** Really opens the font asset under the base path (a missing one throws from Typeface). */
    public static Font createFromAsset(FontManager fontManager, ITexture texture, AssetManager assets,
            String name, float size, boolean antiAlias, int color) {
        return new Font(Typeface.createFromAsset(assets, assetBasePath + name), size, color);
    }
}
