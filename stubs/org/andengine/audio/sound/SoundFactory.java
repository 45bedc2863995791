// Stand-in for AndEngine's SoundFactory: only what this project calls, written from its callers.
package org.andengine.audio.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import java.io.IOException;

public class SoundFactory {
    private static String assetBasePath = "";

    /**
     * There is no check here; AndEngine throws IllegalStateException unless the path is empty or
     * ends in '/'.
     */
    public static void setAssetBasePath(String assetBasePath) { SoundFactory.assetBasePath = assetBasePath; }

    /** Throws IOException when the asset under the base path is missing. */
    public static Sound createSoundFromAsset(SoundManager soundManager, Context context, String name) throws IOException {
        try (AssetFileDescriptor afd = context.getAssets().openFd(assetBasePath + name)) {
            return new Sound(soundManager, soundManager.getSoundPool().load(afd, 1));
        }
    }
}
