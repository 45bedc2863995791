// Stand-in for AndEngine's Sound: only what this project calls; plays through Android's SoundPool.
package org.andengine.audio.sound;

public class Sound {
    private final SoundManager soundManager;
    private final int soundId;
    private float volume = 1f;
    private int streamId;

    public Sound(SoundManager soundManager, int soundId) {
        this.soundManager = soundManager;
        this.soundId = soundId;
    }

    public void play() {
        // Plays once at rate 1 without master volume, unlike AndEngine's Sound, which applies
        // master volume, loop count and rate.
        streamId = soundManager.getSoundPool().play(soundId, volume, volume, 1, 0, 1f);
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (streamId != 0) soundManager.getSoundPool().setVolume(streamId, volume, volume);
    }
}
