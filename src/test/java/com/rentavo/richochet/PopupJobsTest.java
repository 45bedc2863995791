/*
 * Drives GameActivityVertical through the win, lose and pause popups and checks which scene, popup
 * and HUD follow each button and back press. setUp empties the score table and turns random
 * bonuses off, and restoreBonuses puts Prefs.bonuses back to 33 after each test. playLevel creates
 * a fresh driver and enters a level from the panel. shootUntilWon or loseOneBullet then ends the
 * round, and assertNewLevel or assertMenuWithLevelPanel checks where a button led. Scores are
 * checked both in ScoresDAO and on the level tiles.
 */
package com.rentavo.richochet;

import static com.rentavo.richochet.MenuJobsTest.tile;
import static com.rentavo.richochet.MenuJobsTest.tileScore;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.physics.box2d.Body;
import com.rentavo.richochet.Activities.GameActivityVertical;
import com.rentavo.richochet.Stuff.C;
import com.rentavo.richochet.Stuff.D;
import com.rentavo.richochet.Stuff.Prefs;
import com.rentavo.richochet.Stuff.Score;
import com.rentavo.richochet.Stuff.ScoresDAO;

import java.util.List;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PopupJobsTest {
    /**
     * This DAO is built on the application context and is used to seed and read stored scores.
     */
    private final ScoresDAO dao = new ScoresDAO(RuntimeEnvironment.getApplication());
    private GameDriver<GameActivityVertical> d;

    @Before
    public void setUp() {
        dao.clearTable();
        // A removed block may drop a random bonus that speeds up or turns the later bullets.
        Prefs.bonuses = 0;
    }

    @After
    public void restoreBonuses() {
        Prefs.bonuses = 33;
    }

    /**
     * A win stops the game scene's updates and shows the rounded damage in swScore. It also stores
     * that value as level 1's score and puts it on tile 1. Restart must build a new scene for the
     * same level, with damage 0 and 10 lives. Next leads to level 2, and Levels returns to the
     * panel showing level 2's stored score.
     */
    @Test
    public void targetHitBringsWinPopupStoresScoreAndNextRestartLevelsWork() {
        playLevel(1);
        shootUntilWon();
        int score = Math.round(D.damage);
        assertTrue(score > 10);
        assertEquals(String.valueOf(score), ((Text) d.field("swScore")).getText().toString());
        assertTrue(game().isIgnoreUpdate());
        assertEquals(score, dao.getLevelScore(1).score);
        assertEquals(String.valueOf(score), tileScore(d, 1));

        Scene won = game();
        d.tap(d.field("swRestart"));
        assertNewLevel(won, 1);
        assertEquals(0f, D.damage, 0);
        assertEquals(10, D.lives);

        shootUntilWon();
        won = game();
        d.tap(d.field("swNext"));
        assertNewLevel(won, 2);

        shootUntilWon();
        d.tap(d.field("swLevels"));
        assertMenuWithLevelPanel();
        assertEquals(String.valueOf(dao.getLevelScore(2).score), tileScore(d, 2));
    }

    /**
     * With lives at 0, the lost bullet brings up the lose popup and stops updates. slRestart gives
     * a fresh level 1 with 10 lives, and slLevels leads back to the panel.
     */
    @Test
    public void losePopupAfterLastLifeThenRestartAndLevels() {
        playLevel(1);
        loseOneBullet();
        assertSame(d.field("mLooseScene"), game().getChildScene());
        assertTrue(game().isIgnoreUpdate());

        Scene lost = game();
        d.tap(d.field("slRestart"));
        assertNewLevel(lost, 1);
        assertEquals(10, D.lives);

        loseOneBullet();
        d.tap(d.field("slLevels"));
        assertMenuWithLevelPanel();
    }

    /**
     * While the game is paused, the bullet's y stays exactly the same for 300 ms. After Continue,
     * the child scene is cleared and the bullet rises again. During a level, back opens the pause
     * popup; a second back leads to the level panel, and the activity must not finish.
     */
    @Test
    public void pauseButtonAndBackPauseThenContinueRestartLevelsAndBack() {
        playLevel(1);
        d.tap(d.field("mPlatformLauncher"));
        GameDriver.idle(200);
        d.tap(d.field("sPausebtn"));
        assertSame(d.field("mPauseScene"), game().getChildScene());
        assertTrue(game().isIgnoreUpdate());
        IEntity bullet = bulletShape();
        float y = bullet.getY();
        GameDriver.idle(300);
        assertEquals(y, bullet.getY(), 0);

        d.tap(d.field("spContinue"));
        assertNull(game().getChildScene());
        GameDriver.idle(100);
        assertTrue(bullet.getY() < y);

        d.activity.onBackPressed();
        assertSame(d.field("mPauseScene"), game().getChildScene());
        Scene paused = game();
        d.tap(d.field("spRestart"));
        assertNewLevel(paused, 1);

        d.activity.onBackPressed();
        d.tap(d.field("spLevels"));
        assertMenuWithLevelPanel();

        d.tap(tile(d, 1));
        d.activity.onBackPressed();
        d.activity.onBackPressed();
        assertMenuWithLevelPanel();
        assertFalse(d.activity.isFinishing());
    }

    /**
     * Level 3 must contain six stone blocks and no ice, counting only bodies with a drawn shape.
     * Next after winning level 3 leads to the menu with the level panel.
     */
    @Test
    public void nextFromLevel2OpensStoneLevel3AndFromLevel3TheMenu() {
        playLevel(2);
        shootUntilWon();
        Scene won = game();
        d.tap(d.field("swNext"));
        assertNewLevel(won, 3);
        assertEquals(6, bodies(C.ID_STONE));
        assertEquals(0, bodies(C.ID_ICE));

        shootUntilWon();
        d.tap(d.field("swNext"));
        assertMenuWithLevelPanel();
    }

    /**
     * A stored 999 for level 1 shows on its tile. After the win, the table still holds one row,
     * and it carries the new rounded damage whatever its value.
     */
    @Test
    public void aWinOverwritesTheLevelsEarlierScore() {
        dao.tryNewScore(new Score(0, 1, 999));
        playLevel(1);
        assertEquals("999", tileScore(d, 1));
        shootUntilWon();
        assertEquals(1, dao.getAll().length);
        assertEquals(Math.round(D.damage), dao.getLevelScore(1).score);
        assertEquals(String.valueOf(Math.round(D.damage)), tileScore(d, 1));
    }

    /**
     * After a win, Levels and then the back button lead to the bare menu. A tap where tile 1 used
     * to be must leave the menu scene current.
     */
    @Test
    public void tilesRebuiltAfterAWinLeaveNoTouchAreaBehind() {
        playLevel(1);
        shootUntilWon();
        d.tap(d.field("swLevels"));
        d.tap(d.field("sPLayBack"));
        GameDriver.idle(600);
        d.tap(100, 160); // where tile 1 was: now the bare menu's logo
        assertSame(d.field("menuScene"), d.scene());
    }

    /**
     * Each call makes a new driver, so every level in a test is entered from the menu. It then
     * checks that the game scene is current and that D.currentLevel matches.
     */
    private void playLevel(int lvl) {
        d = new GameDriver<>(GameActivityVertical.class);
        openLevels();
        d.tap(tile(d, lvl));
        assertSame(game(), d.scene());
        assertEquals(lvl, D.currentLevel);
    }

    private void openLevels() {
        d.tap(d.field("sPlay"));
        GameDriver.idle(1200);
    }

    private Scene game() {
        return d.field("mScene");
    }

    /** Fires from the launcher, each time waiting until the bullet has fallen, until the win popup shows. */
    private void shootUntilWon() {
        // Fires at most ten shots. After each shot it waits in 100 ms steps, up to 5 s, until the
        // bullet list empties or a popup opens, so a winning shot ends the loop at once. Any popup
        // ends the loop, and the final check fails if that popup isn't the win scene.
        List<Body> bullets = d.field("registerBullets");
        for (int shot = 0; shot < 10 && game().getChildScene() == null; shot++) {
            d.tap(d.field("mPlatformLauncher"));
            for (int t = 0; t < 50 && game().getChildScene() == null && !bullets.isEmpty(); t++) {
                GameDriver.idle(100);
            }
        }
        assertSame(d.field("mWinScene"), game().getChildScene());
    }

    /** The first bullet of level 1 breaks the ice above the launcher and falls past the bottom. */
    private void loseOneBullet() {
        // From the start position the second bullet already wins, so shooting can't use up ten
        // lives; at 0 the next lost bullet ends the game.
        D.lives = 0;
        // Waits up to 5 s for a popup to appear; unlike shootUntilWon, it does not check which
        // popup it is.
        d.tap(d.field("mPlatformLauncher"));
        for (int t = 0; t < 50 && game().getChildScene() == null; t++) {
            GameDriver.idle(100);
        }
    }

    /**
     * After Restart or Next there must be a new Scene object that is current, with no popup,
     * running updates, and the HUD back on the camera.
     */
    private void assertNewLevel(Scene old, int lvl) {
        assertNotSame(old, game());
        assertSame(game(), d.scene());
        assertNull(game().getChildScene());
        assertFalse(game().isIgnoreUpdate());
        assertEquals(lvl, D.currentLevel);
        assertSame(d.field("hud"), ((Camera) d.field("mCamera")).getHUD());
    }

    /**
     * The menu must leave the camera with no HUD and show the level panel at (0, 0).
     */
    private void assertMenuWithLevelPanel() {
        assertSame(d.field("menuScene"), d.scene());
        assertNull(((Camera) d.field("mCamera")).getHUD());
        IEntity panel = d.field("sPlayBG");
        assertEquals(0f, panel.getX(), 0);
        assertEquals(0f, panel.getY(), 0);
    }

    /**
     * Returns the shape of the first registered bullet, so at least one bullet must be alive.
     */
    private IEntity bulletShape() {
        List<Body> bullets = d.field("registerBullets");
        return (IEntity) ((List<?>) bullets.get(0).getUserData()).get(C.KEY_SHAPE);
    }

    /**
     * Counts only bodies that have a connector. Ids are compared as boxed Integers against the
     * C.KEY_ID entry, and bodies whose user data isn't a List are skipped.
     */
    private int bodies(int id) {
        PhysicsWorld world = d.field("mPhysicsWorld");
        int n = 0;
        for (PhysicsConnector c : world.getPhysicsConnectorManager()) {
            Object data = c.getBody().getUserData();
            if (data instanceof List && Integer.valueOf(id).equals(((List<?>) data).get(C.KEY_ID))) {
                n++;
            }
        }
        return n;
    }
}
