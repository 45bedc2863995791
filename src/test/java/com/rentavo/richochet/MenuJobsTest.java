/*
 * Drives the main menu of the vertical game activity. It checks startup state read from saved
 * preferences and the score table, and the options panel with its detail radio and volume sliders.
 * It also checks the level panel with scores and locked tiles, the exit paths, and the lock that a
 * held menu button puts on the others. Each test clears the score table, seeds any preferences or
 * scores it wants read at startup, then builds a fresh activity with start(). Panels slide over
 * time, so each tap is followed by an idle long enough for the slide before positions are checked.
 * tile and tileScore find a level's tile through its Integer user data.
 */
package com.rentavo.richochet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.rentavo.richochet.Activities.GameActivityVertical;
import com.rentavo.richochet.Stuff.Prefs;
import com.rentavo.richochet.Stuff.Score;
import com.rentavo.richochet.Stuff.ScoresDAO;
import com.revmob.ads.banner.RevMobBanner;

import org.andengine.audio.sound.Sound;
import org.andengine.entity.IEntity;
import org.andengine.entity.particle.SpriteParticleSystem;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.text.Text;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {
    /**
     * The six sound fields whose volume follows the effects setting.
     */
    private static final String[] SOUNDS = {"mIceHitSound", "mWoodHitSound", "mStoneHitSound",
            "mIceDestrSound", "mWoodDestrSound", "mStoneDestrSound"};
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Mode 0 is MODE_PRIVATE; the test writes and reads the same preferences file whose values the
     * menu is asserted to load and save.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("MyPrefs", 0);
    private GameDriver<GameActivityVertical> d;

    @Before
    public void clearScores() {
        // Scores stay in the table between tests unless cleared, which would put stray text on
        // level tiles.
        new ScoresDAO(app).clearTable();
    }

    @Test
    public void startShowsMenuLogoFlamesTilesFromScoresBannerSoundsAndPrefs() {
        // commit() writes synchronously, so the values are stored before the activity reads them
        // at startup.
        prefs.edit().putFloat("effects", 0.3f).putFloat("music", 0.6f).putInt("detailLevel", 2).commit();
        new ScoresDAO(app).tryNewScore(new Score(0, 2, 345));
        start();

        assertSame(d.field("menuScene"), d.scene());
        assertButton("sPlay", 105, 400);
        assertButton("sOptions", 105, 500);
        assertButton("sExit", 105, 600);
        IEntity logoRoot = d.field("sMenuLogoRoot");
        assertPos(logoRoot, 55, 160);
        // The four particle systems come first and the logo last, so the logo is drawn over them.
        assertEquals(5, logoRoot.getChildCount());
        for (int i = 0; i < 4; i++) {
            assertTrue(logoRoot.getChildByIndex(i) instanceof SpriteParticleSystem);
        }
        assertSame(d.field("sMenuLogo"), logoRoot.getChildByIndex(4));
        assertEquals("345", tileScore(d, 2));
        // Level 1 has no score row, so its tile text is empty.
        assertEquals("", tileScore(d, 1));

        ViewGroup content = d.activity.findViewById(android.R.id.content);
        ViewGroup layout = (ViewGroup) content.getChildAt(0);
        // The banner is the last child of the activity's root layout.
        View banner = layout.getChildAt(layout.getChildCount() - 1);
        assertTrue(banner instanceof RevMobBanner);
        int[] rules = ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules();
        assertTrue(rules[RelativeLayout.ALIGN_PARENT_BOTTOM] != 0);

        assertEquals(0.3f, Prefs.effects, 1e-6);
        assertEquals(0.6f, Prefs.music, 1e-6);
        assertEquals(2, Prefs.detailLevel);
        // Knob x is the volume times the 170 wide track: 0.3 gives 51, 0.6 gives 102.
        assertEquals(51f, ((IEntity) d.field("sOptFX")).getX(), 0.01);
        assertEquals(102f, ((IEntity) d.field("sOptMSC")).getX(), 0.01);
        assertSoundVolumes(0.3f);
    }

    @Test
    public void optionsPanelDetailRadioSlidersAndBothBacks() {
        start();
        d.tap(d.field("sOptions"));
        // 1.1 s covers the panel's slide in to (10, 75).
        GameDriver.idle(1100);
        assertPos(d.field("sOptBG"), 10, 75);

        String[] radio = {"sOptGL", "sOptGM", "sOptGH"};
        for (int level = 1; level <= 3; level++) {
            d.tap(d.field(radio[level - 1]));
            for (int i = 0; i < 3; i++) {
                // Exactly one radio shows tile 1 after each tap, and the choice is saved both to
                // Prefs and to the preferences file.
                assertEquals(i == level - 1 ? 1 : 0, ((AnimatedSprite) d.field(radio[i])).getCurrentTileIndex());
            }
            assertEquals(level, Prefs.detailLevel);
            assertEquals(level, prefs.getInt("detailLevel", -1));
        }

        // Local x 85 of 170 sets 0.5; the offset of 10 in y keeps the tap on the track.
        tapSlider("sOptFXBG", 85);
        assertEquals(0.5f, Prefs.effects, 1e-3);
        assertEquals(0.5f, prefs.getFloat("effects", -1), 1e-3);
        assertEquals(85f, ((IEntity) d.field("sOptFX")).getX(), 0.01);
        assertSoundVolumes(0.5f);
        // 195 is past the end of the track: the value clamps to 1 and the knob to 170.
        tapSlider("sOptFXBG", 195);
        assertEquals(1f, prefs.getFloat("effects", -1), 0);
        assertEquals(170f, ((IEntity) d.field("sOptFX")).getX(), 0);
        assertSoundVolumes(1f);
        // 34 / 170 = 0.2 for music.
        tapSlider("sOptMSCBG", 34);
        assertEquals(0.2f, prefs.getFloat("music", -1), 1e-3);
        assertEquals(34f, ((IEntity) d.field("sOptMSC")).getX(), 0.01);

        d.tap(d.field("sOptBack"));
        // 600 ms covers the slide out.
        GameDriver.idle(600);
        assertMenuBack("sOptBG");

        d.tap(d.field("sOptions"));
        GameDriver.idle(1100);
        assertPos(d.field("sOptBG"), 10, 75);
        // Back with the panel open closes it and does not finish the activity.
        d.activity.onBackPressed();
        GameDriver.idle(600);
        assertMenuBack("sOptBG");
        assertFalse(d.activity.isFinishing());
    }

    @Test
    public void playDropsLevelPanelWithScoresAndLocks() {
        ScoresDAO dao = new ScoresDAO(app);
        for (int lvl = 1; lvl <= 3; lvl++) {
            // Scores 11, 22 and 33 for levels 1 to 3.
            dao.tryNewScore(new Score(0, lvl, lvl * 11));
        }
        start();
        openLevels();
        IEntity panel = d.field("sPlayBG");
        int locked = 0;
        for (int i = 0; i < panel.getChildCount(); i++) {
            IEntity tile = panel.getChildByIndex(i);
            Object lvl = tile.getUserData();
            // Tiles without user data are not level tiles and are skipped.
            if (lvl != null && (Integer) lvl <= 3) {
                assertEquals(String.valueOf((Integer) lvl * 11), tileScore(d, (Integer) lvl));
            } else if (lvl != null) {
                assertNull(textOf(tile));
                locked++;
            }
        }
        // Nine level tiles beyond level 3 carry no score text.
        assertEquals(9, locked);

        d.tap(d.field("sPLayBack"));
        GameDriver.idle(600);
        assertMenuBack("sPlayBG");

        openLevels();
        d.activity.onBackPressed();
        GameDriver.idle(600);
        assertMenuBack("sPlayBG");
        assertFalse(d.activity.isFinishing());

        openLevels();
        // Tapping tile 5 leaves the menu scene in place; tapping tile 2 switches to the game
        // scene.
        d.tap(tile(d, 5));
        assertSame(d.field("menuScene"), d.scene());
        d.tap(tile(d, 2));
        assertSame(d.field("mScene"), d.scene());
    }

    @Test
    public void exitButtonAndBackOnBareMenuFinish() {
        start();
        d.tap(d.field("sExit"));
        // Exit finishes at once, with no idle.
        assertTrue(d.activity.isFinishing());

        // A fresh activity for the second exit path.
        start();
        d.activity.onBackPressed();
        assertTrue(d.activity.isFinishing());
    }

    @Test
    public void levelTilesShowTheScoreOfTheirOwnLevelOnly() {
        ScoresDAO dao = new ScoresDAO(app);
        dao.tryNewScore(new Score(0, 3, 77));
        // A zero score shows as empty text, the same as no score.
        dao.tryNewScore(new Score(0, 1, 0));
        start();
        assertEquals("", tileScore(d, 1));
        assertEquals("", tileScore(d, 2));
        assertEquals("77", tileScore(d, 3));
    }

    @Test
    public void aPressedMenuButtonLocksTheOthersUntilReleased() {
        start();
        AnimatedSprite options = d.field("sOptions");
        float[] o = options.getSceneCenterCoordinates();
        // Only the press: options shows tile 1 and holds the lock.
        d.touch(MotionEvent.ACTION_DOWN, o[0], o[1]);
        assertEquals(1, options.getCurrentTileIndex());
        d.tap(d.field("sPlay"));
        d.tap(d.field("sExit"));
        GameDriver.idle(1100);
        // While options was held, the play panel stayed out at x -500 and exit did not finish.
        assertEquals(-500f, ((IEntity) d.field("sPlayBG")).getX(), 0);
        assertFalse(d.activity.isFinishing());

        // Releasing options opens its panel.
        d.touch(MotionEvent.ACTION_UP, o[0], o[1]);
        GameDriver.idle(1100);
        assertPos(d.field("sOptBG"), 10, 75);
    }

    private void start() {
        d = new GameDriver<>(GameActivityVertical.class);
    }

    private void openLevels() {
        d.tap(d.field("sPlay"));
        GameDriver.idle(1200);
        assertPos(d.field("sPlayBG"), 0, 0);
    }

    private void tapSlider(String track, float localX) {
        // Scene position of the track's local origin, plus the local offset.
        float[] origin = ((IEntity) d.field(track)).convertLocalToSceneCoordinates(0, 0);
        d.tap(origin[0] + localX, origin[1] + 10);
    }

    private void assertButton(String name, float x, float y) {
        AnimatedSprite b = d.field(name);
        assertPos(b, x, y);
        // Every menu button is 275 by 114 and shows the unpressed tile 0.
        assertEquals(275f, b.getWidth(), 0);
        assertEquals(114f, b.getHeight(), 0);
        assertEquals(0, b.getCurrentTileIndex());
    }

    /** The panel has left downwards and the three buttons are back in their column. */
    private void assertMenuBack(String panel) {
        // The panel rests at y 800 after leaving. The buttons come back 25 lower than at startup,
        // at 425, 525 and 625, anywhere across the 480 wide column.
        assertEquals(800f, ((IEntity) d.field(panel)).getY(), 0);
        String[] buttons = {"sPlay", "sOptions", "sExit"};
        for (int i = 0; i < 3; i++) {
            IEntity b = d.field(buttons[i]);
            assertTrue(buttons[i] + " x " + b.getX(), b.getX() >= 0 && b.getX() + 275 <= 480);
            assertEquals(425f + 100 * i, b.getY(), 0);
        }
        assertEquals(160f, ((IEntity) d.field("sMenuLogoRoot")).getY(), 0.01);
    }

    private void assertSoundVolumes(float volume) {
        for (String name : SOUNDS) {
            Sound s = d.field(name);
            assertNotNull(name, s);
            // volume is a private field declared on Sound itself, so it is read through that
            // class.
            assertEquals(name, volume, (Float) GameDriver.get(s, Sound.class, "volume"), 1e-3);
        }
    }

    /** Level lvl's tile in the level panel. */
    static IEntity tile(GameDriver<?> d, int lvl) {
        IEntity panel = d.field("sPlayBG");
        for (int i = 0; i < panel.getChildCount(); i++) {
            // equals on a boxed Integer matches any Integer holding lvl, and is false for null or
            // other user data.
            if (Integer.valueOf(lvl).equals(panel.getChildByIndex(i).getUserData())) {
                return panel.getChildByIndex(i);
            }
        }
        // A missing tile fails the test.
        throw new AssertionError("no tile for level " + lvl);
    }

    /** The score text on level lvl's tile. */
    static String tileScore(GameDriver<?> d, int lvl) {
        return textOf(tile(d, lvl));
    }

    private static String textOf(IEntity tile) {
        for (int i = 0; i < tile.getChildCount(); i++) {
            if (tile.getChildByIndex(i) instanceof Text) {
                return ((Text) tile.getChildByIndex(i)).getText().toString();
            }
        }
        // null means the tile has no Text child at all, unlike an empty text.
        return null;
    }

    private static void assertPos(IEntity e, float x, float y) {
        assertEquals(x, e.getX(), 0.01);
        assertEquals(y, e.getY(), 0.01);
    }
}
