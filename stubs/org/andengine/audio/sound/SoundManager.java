// Stand-in for AndEngine's SoundManager: only what this project calls; holds Android's SoundPool.
package org.andengine.audio.sound;

import android.media.SoundPool;

public class SoundManager {
    private final SoundPool soundPool = new SoundPool.Builder().setMaxStreams(5).build();

    public SoundPool getSoundPool() { return soundPool; }
}
