// Stand-in for AndEngine's BitmapTextureAtlasTextureRegionFactory: only what this project calls, written from its callers.
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.debug.Debug;

/** Regions take the image's real size from the asset's bounds; a missing asset is logged and gives size 0. */
public class BitmapTextureAtlasTextureRegionFactory {
    private static volatile String assetBasePath = "";

    /**
     * Takes any path; AndEngine's throws IllegalStateException unless it ends with a slash or is
     * empty.
     */
    public static void setAssetBasePath(String assetBasePath) {
        BitmapTextureAtlasTextureRegionFactory.assetBasePath = assetBasePath;
    }

    public static TextureRegion createFromAsset(BuildableBitmapTextureAtlas atlas, Context context, String name) {
        return createFromAsset(atlas, context, name, 0, 0);
    }

    /**
     * The x and y atlas position are ignored.
     */
    public static TextureRegion createFromAsset(BitmapTextureAtlas atlas, Context context, String name, int x, int y) {
        int[] size = imageSize(context, name);
        return new TextureRegion(atlas, size[0], size[1]);
    }

    public static TiledTextureRegion createTiledFromAsset(BuildableBitmapTextureAtlas atlas, Context context,
            String name, int columns, int rows) {
        int[] size = imageSize(context, name);
        return new TiledTextureRegion(atlas, size[0] / columns, size[1] / rows, columns * rows);
    }

    private static int[] imageSize(Context context, String name) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getAssets().open(assetBasePath + name)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            Debug.e(e);
        }
        return new int[] {Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }
}
