/*
 * Checks SoundDude's effects and music under Robolectric, with AssetSoundPool in place of the
 * SoundPool shadow to number loaded assets and record plays. The test loads the prefs and sounds,
 * then marks every sound loaded through the captured listener. It then checks that each effect
 * plays its matching asset at the effects volume and that mute toggles both effects and music.
 * Finally it follows the menu music player's states through start, pause, stop and release.
 * resetStatics clears SoundDude's loaded and ready statics and unmutes it, since they would
 * otherwise carry over between tests.
 */
package com.rentavo.richochet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.rentavo.richochet.Stuff.Prefs;
import com.rentavo.richochet.Stuff.SoundDude;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SoundDudeTest.AssetSoundPool.class)
public class SoundDudeTest {
    /**
     * The order matches the six effect calls in the test, so played.get(i) pairs with EFFECTS[i].
     */
    private static final String[] EFFECTS = {"ice_hit", "ice_crash", "wood_hit", "wood_crash", "stone_hit", "stone_crash"};

    /**
     * ShadowSoundPool leaves load(AssetFileDescriptor) to a native no-op returning 0 and keeps its
     * record of plays private: this one numbers each asset it is given and lists the plays.
     */
    @Implements(SoundPool.class)
    public static class AssetSoundPool extends ShadowSoundPool {
        final List<Long> offsets = new ArrayList<>();
        final List<Playback> played = new ArrayList<>();
        SoundPool.OnLoadCompleteListener listener;

        /**
         * Ids run 1, 2, 3 in load order, so id - 1 indexes offsets. An asset's start offset tells
         * which file was loaded.
         */
        @Implementation
        protected int load(AssetFileDescriptor afd, int priority) {
            offsets.add(afd.getStartOffset());
            return offsets.size();
        }

        @Implementation
        @Override
        protected void setOnLoadCompleteListener(SoundPool.OnLoadCompleteListener l) {
            // The listener is kept so the test can report each load as complete itself.
            super.setOnLoadCompleteListener(l);
            listener = l;
        }

        @Implementation
        @Override
        protected int _play(int id, float left, float right, int priority, int loop, float rate, int playerIId) {
            // Each play is recorded before the normal shadow handling runs.
            played.add(new Playback(id, left, right, priority, loop, rate));
            return super._play(id, left, right, priority, loop, rate, playerIId);
        }
    }

    private Context context;

    @Before
    public void resetStatics() throws ReflectiveOperationException {
        context = RuntimeEnvironment.getApplication();
        setStatic("loaded", 0);
        setStatic("ready", false);
        SoundDude.muted = false;
        // Every data source gets media info with a 1000 ms duration and no preparation delay, so
        // the shadow players accept the music files.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @Test
    public void effectsPlayOnceLoadedAtPrefsVolumeMuteTogglesAndMenuMusicRuns() throws IOException {
        Prefs.LoadPrefs(context);
        Prefs.setEffects(0.5f);
        Prefs.setMusic(0.25f);
        SoundDude.load(context);
        // sp and mp1 are private statics of SoundDude and are read by reflection.
        SoundPool sp = GameDriver.get(null, SoundDude.class, "sp");
        AssetSoundPool pool = Shadow.extract(sp);
        MediaPlayer mp1 = GameDriver.get(null, SoundDude.class, "mp1");
        SoundDude.updateVolume();

        // Before any load is reported complete, an effect call plays nothing.
        SoundDude.iceHitSound();
        assertEquals(0, pool.played.size());
        for (int id = 1; id <= pool.offsets.size(); id++) {
            pool.listener.onLoadComplete(sp, id, 0);
        }
        SoundDude.iceHitSound();
        SoundDude.iceCrashSound();
        SoundDude.woodHitSound();
        SoundDude.woodCrashSound();
        SoundDude.stoneHitSound();
        SoundDude.stoneCrashSound();
        assertEquals(6, pool.played.size());
        for (int i = 0; i < 6; i++) {
            // Each played sound id is traced back to its load offset and compared with the start
            // offset of the asset file of the same name.
            long offset = context.getAssets().openFd("sfx/" + EFFECTS[i] + ".ogg").getStartOffset();
            assertEquals(EFFECTS[i], offset, (long) pool.offsets.get(pool.played.get(i).soundId - 1));
            assertEquals(0.5f, pool.played.get(i).leftVolume, 0);
        }
        assertEquals(0.25f, shadowOf(mp1).getLeftVolume(), 0);

        // The first mute silences both the test sound and mp1. The second restores the effects
        // volume of 0.5 and the music volume of 0.25.
        SoundDude.mute();
        SoundDude.volumeTestSound();
        assertEquals(0f, pool.played.get(6).leftVolume, 0);
        assertEquals(0f, shadowOf(mp1).getLeftVolume(), 0);
        SoundDude.mute();
        SoundDude.volumeTestSound();
        assertEquals(0.5f, pool.played.get(7).rightVolume, 0);
        assertEquals(0.25f, shadowOf(mp1).getRightVolume(), 0);

        // The menu music must loop, and pausing and then starting again returns the player to
        // STARTED.
        SoundDude.menuMusicStart();
        assertEquals(State.STARTED, shadowOf(mp1).getState());
        assertTrue(mp1.isLooping());
        SoundDude.menuMusicPause();
        assertEquals(State.PAUSED, shadowOf(mp1).getState());
        SoundDude.menuMusicStart();
        assertEquals(State.STARTED, shadowOf(mp1).getState());
        SoundDude.menuMusicStop();
        assertEquals(State.STOPPED, shadowOf(mp1).getState());
        // mp3 is only checked for existence.
        assertNotNull(GameDriver.get(null, SoundDude.class, "mp3"));

        // release leaves mp1 in the END state.
        SoundDude.release();
        assertEquals(State.END, shadowOf(mp1).getState());
    }

    private static void setStatic(String name, Object value) throws ReflectiveOperationException {
        Field f = SoundDude.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
