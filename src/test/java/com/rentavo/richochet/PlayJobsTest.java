/*
 * Plays game levels through a GameActivityVertical driver and checks the results in the activity's
 * fields, the Box2D world and the HUD's digit sprites. Each test starts with startLevel, which
 * opens the level panel and taps a level tile. It then feeds in touches, launcher taps,
 * accelerometer events and reflective calls, and advances engine time with GameDriver.idle between
 * steps. The static helpers share the same lookups: bodies lists the world's bodies, data casts a
 * body's user data to the list indexed by the C.KEY_ constants, and tiles turns a row of digit
 * sprites into tile indices. until polls a condition while the engine runs.
 */
package com.rentavo.richochet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.rentavo.richochet.Activities.GameActivityVertical;
import com.rentavo.richochet.Stuff.C;
import com.rentavo.richochet.Stuff.D;
import com.rentavo.richochet.Stuff.MyParallaxBackground;
import com.rentavo.richochet.Stuff.Prefs;

import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** A level played through touches, engine time and sensor readings. */
@RunWith(RobolectricTestRunner.class)
public class PlayJobsTest {

    /**
     * Level 1 must hold sixteen bodies, six of them ice blocks with 5 HP each, and a target hung
     * from exactly one joint. The HUD counters are read as tile indices, most significant digit
     * first: a score of 0000000, level 01 and lives 10.
     */
    @Test
    public void levelTileBuildsGameSceneWithHudBlocksAndChainedTarget() {
        GameDriver<GameActivityVertical> d = startLevel(1, 3);
        Scene scene = d.field("mScene");
        HUD hud = d.field("hud");
        assertSame(scene, d.scene());
        assertSame(hud, d.engine().getCamera().getHUD());
        assertSame(hud, ((IEntity) d.field("sPausebtn")).getParent());
        GameDriver.idle(20);
        assertArrayEquals(new int[] {0, 0, 0, 0, 0, 0, 0}, tiles(d.field("score")));
        assertArrayEquals(new int[] {0, 1}, tiles(d.field("level")));
        assertArrayEquals(new int[] {1, 0}, tiles(d.field("lives")));

        Array<Body> bodies = bodies(d);
        assertEquals(16, bodies.size);
        int ice = 0;
        for (Body b : bodies) {
            if (b.getUserData() != null && C.ID_ICE.equals(data(b).get(C.KEY_ID))) {
                ice++;
                assertTrue(data(b).get(C.KEY_SHAPE) instanceof AnimatedSprite);
                assertEquals(5f, data(b).get(C.KEY_HP));
            }
        }
        assertEquals(6, ice);
        assertTrue(bodies.contains(D.target, true));
        assertEquals(C.ID_TARGET, data(D.target).get(C.KEY_ID));
        assertEquals(1, D.target.getJointList().size);
        // platform, six blocks, pin, four links, target: every shape the world moves is drawn
        List<PhysicsConnector> connectors = ((PhysicsWorld) d.field("mPhysicsWorld")).getPhysicsConnectorManager();
        // There are sixteen bodies but only thirteen connectors, so three bodies in the world have
        // no drawn shape. Every connected shape must reach the game scene through its parent
        // chain.
        assertEquals(13, connectors.size());
        for (PhysicsConnector c : connectors) {
            assertTrue(inScene(c.getShape(), scene));
        }
    }

    /**
     * Five moves of 10 px drag the finger 50 px to the right. The parallax value is that drag in
     * inches, negated: -50 / xdpi. The background's own mParallaxValue must equal it exactly.
     */
    @Test
    public void dragSlidesPlatformSwipesLiftOrLowerItAndParallaxFollows() {
        GameDriver<GameActivityVertical> d = startLevel(1, 3);
        Sprite platform = d.field("mPlatform");
        Body body = d.field("mPlatformBody");
        DisplayMetrics metrics = d.field("metrics");
        float x0 = platform.getX();
        d.touch(MotionEvent.ACTION_DOWN, 100, 600);
        for (int i = 1; i <= 5; i++) {
            d.touch(MotionEvent.ACTION_MOVE, 100 + 10 * i, 600);
            GameDriver.idle(20);
        }
        assertTrue(platform.getX() > x0 + 30);
        float paralax = d.field("paralax");
        assertEquals(-50 / metrics.xdpi, paralax, 1e-4f);
        assertEquals(paralax, GameDriver.<Float>get(d.scene().getBackground(), MyParallaxBackground.class, "mParallaxValue"), 0f);

        // A vertical move of a quarter inch counts as a swipe. Upward, it gives the platform body
        // a negative y velocity, and 300 ms later its centre, converted from metres at 32 px each,
        // lies above 80% of the camera height. Once the platform is lifted, a further upward swipe
        // leaves it at rest, while a downward one sets its y velocity to exactly 20.
        float swipe = 0.25f * metrics.ydpi;
        d.touch(MotionEvent.ACTION_MOVE, 150, 600 - swipe);
        assertTrue(body.getLinearVelocity().y < 0);
        GameDriver.idle(300);
        assertTrue(body.getWorldCenter().y * 32 < 0.8f * D.CAMERA_HEIGHT);
        d.touch(MotionEvent.ACTION_MOVE, 150, 600 - 2 * swipe);
        assertEquals(0f, body.getLinearVelocity().y, 0f);
        d.touch(MotionEvent.ACTION_MOVE, 150, 600 - swipe);
        assertEquals(20f, body.getLinearVelocity().y, 0f);

        // Once the finger lifts, the parallax value must return to within 0.01 of zero in 500 ms.
        d.touch(MotionEvent.ACTION_UP, 150, 600 - swipe);
        GameDriver.idle(500);
        assertEquals(0f, (float) d.field("paralax"), 0.01f);
    }

    /**
     * A tap on the launcher registers one bullet whose sprite is a direct child of the game scene,
     * and within 100 ms it has risen more than 30 px. Lives start at 10, so when the bullet falls
     * past the bottom, lives drop to 9 and its body leaves the world. The lives digits then read
     * 09.
     */
    @Test
    public void launcherFiresBulletUpwardAndALostBulletCostsALife() {
        GameDriver<GameActivityVertical> d = startLevel(1, 3);
        List<Body> bullets = d.field("registerBullets");
        d.tap(d.<IEntity>field("mPlatformLauncher"));
        assertEquals(1, bullets.size());
        Body bullet = bullets.get(0);
        Sprite ball = (Sprite) data(bullet).get(C.KEY_SHAPE);
        assertSame(d.field("mScene"), ball.getParent());
        float y0 = ball.getY();
        GameDriver.idle(100);
        assertTrue(bullet.getLinearVelocity().y < 0);
        assertTrue(ball.getY() < y0 - 30);

        until(bullets::isEmpty, "the bullet falls past the bottom");
        assertEquals(9, D.lives);
        assertFalse(bodies(d).contains(bullet, true));
        GameDriver.idle(20);
        assertArrayEquals(new int[] {0, 9}, tiles(d.field("lives")));
    }

    /**
     * Once the block breaks, the damage counter ends between 10 and 20: ten for the break plus the
     * bullet's hit. Because the rounded score stays below 100, only the last two of the seven
     * digits change. For example, a damage of 14.6 rounds to 15 and shows as 0000015.
     */
    @Test
    public void bulletBreaksIceBlockAboveLauncherForTenPointsPlusItsHit() {
        GameDriver<GameActivityVertical> d = startLevel(1, 3);
        Body block = blockAboveLauncher(d);
        AnimatedSprite face = (AnimatedSprite) data(block).get(C.KEY_SHAPE);
        d.tap(d.<IEntity>field("mPlatformLauncher"));
        until(() -> face.getParent() == null, "the block leaves the scene");
        assertFalse(bodies(d).contains(block, true));
        assertTrue(D.damage > 10 && D.damage < 20);
        GameDriver.idle(20);
        int score = Math.round(D.damage);
        assertArrayEquals(new int[] {0, 0, 0, 0, 0, score / 10, score % 10}, tiles(d.field("score")));
    }

    /**
     * Draw 45 catches a points bonus, which sets damage to exactly 500. Draw 65 catches a life,
     * which raises lives from 10 to 11. The digits then read 0000500 and 11.
     */
    @Test
    public void caughtBonusesGivePointsALifeOrATimedEffectWithSignAndCountdown() {
        GameDriver<GameActivityVertical> d = startLevel(1, 3);
        catchBonus(d, 45);
        assertEquals(500f, D.damage, 0f);
        catchBonus(d, 65);
        assertEquals(11, D.lives);
        GameDriver.idle(20);
        assertArrayEquals(new int[] {0, 0, 0, 0, 5, 0, 0}, tiles(d.field("score")));
        assertArrayEquals(new int[] {1, 1}, tiles(d.field("lives")));

        // Draw 35 catches the timed damage bonus. After 1.5 s it is the only active bonus, its
        // sign sits at x 370 and the damage banner at x 100. The bonus's three-digit clock shows
        // the timer in tenths of a second, within one: a timer of 8.5 reads 085.
        catchBonus(d, 35);
        Float[] timers = d.field("bonusTimers");
        Sprite sign = d.<Sprite[]>field("bonusSignes")[C.KEY_BONUS_DMG];
        Sprite banner = d.field("signDamage");
        GameDriver.idle(1500);
        assertEquals(List.of(C.KEY_BONUS_DMG), d.field("activeBonuses"));
        assertEquals(370f, sign.getX(), 0f);
        assertEquals(100f, banner.getX(), 0f);
        int[] clock = tiles(d.<AnimatedSprite[][]>field("bonusClock")[C.KEY_BONUS_DMG]);
        assertTrue(timers[C.KEY_BONUS_DMG] < 9);
        assertEquals(timers[C.KEY_BONUS_DMG] * 10, clock[0] * 100 + clock[1] * 10 + clock[2], 1);

        // After 9.5 s more, the damage bonus has ended and its sign and banner are back at x 490
        // and x 1000.
        GameDriver.idle(9500);
        assertTrue(d.<List<?>>field("activeBonuses").isEmpty());
        assertEquals(490f, sign.getX(), 0f);
        assertEquals(1000f, banner.getX(), 0f);
    }

    /**
     * The combo is driven from level 3. A tap comes on ticks 0, 10 and 20 only, because of the
     * tick < 30 bound. If comboMultiplier never leaves 1, the loop gives up after 200 ticks, about
     * 3.2 s.
     */
    @Test
    public void threeQuickHitsStartComboWithBannerMultiplierAndTimer() {
        // level 3: the stone block above the launcher survives several hits
        GameDriver<GameActivityVertical> d = startLevel(3, 3);
        IEntity launcher = d.field("mPlatformLauncher");
        // three shots 160 ms apart; the loop stops at the first tick of the combo
        for (int tick = 0; tick < 200 && d.<Integer>field("comboMultiplier") == 1; tick++) {
            if (tick % 10 == 0 && tick < 30) {
                d.tap(launcher);
            }
            GameDriver.idle(16);
        }
        // comboHits is a static of GameActivityVertical, so it is read with no instance. The
        // multiplier is one less than it: three hits give a multiplier of 2.
        int hits = GameDriver.get(null, GameActivityVertical.class, "comboHits");
        assertEquals(hits - 1, (int) d.field("comboMultiplier"));
        // comboTimer is compared exactly, so no engine time may pass between the combo starting
        // and this read. The banner is found among the scene's direct children by its C.ID_COMBO
        // user data.
        assertEquals(9.99f, d.field("comboTimer"), 0f);
        Scene scene = d.field("mScene");
        boolean banner = false;
        for (int i = 0; i < scene.getChildCount(); i++) {
            banner |= C.ID_COMBO.equals(scene.getChildByIndex(i).getUserData());
        }
        assertTrue(banner);
        // After 50 ms, the multiplier digit shows hits - 1 and the first two timer digits still
        // read 99. A second later, the sprite in field x must be at x 45.
        GameDriver.idle(50);
        assertEquals(hits - 1, d.<AnimatedSprite[]>field("comboM")[0].getCurrentTileIndex());
        int[] timer = tiles(d.field("comboT"));
        assertArrayEquals(new int[] {9, 9}, new int[] {timer[0], timer[1]});
        GameDriver.idle(1000);
        assertEquals(45f, d.<Sprite>field("x").getX(), 0f);
    }

    /**
     * A tilt of (3, -2) sets the target's velocity to exactly that vector. The two bullets fired
     * 50 ms apart get no sideways velocity while no steering bonus runs.
     */
    @Test
    public void tiltMovesTargetAndSteersBulletsUnderSteeringBonuses() {
        GameDriver<GameActivityVertical> d = startLevel(3, 3);
        tilt(d, 3, -2);
        IEntity launcher = d.field("mPlatformLauncher");
        d.tap(launcher);
        GameDriver.idle(50);
        d.tap(launcher);
        GameDriver.idle(100);
        assertEquals(new Vector2(3, -2), D.target.getLinearVelocity());
        List<Body> bullets = d.field("registerBullets");
        assertEquals(0f, bullets.get(0).getLinearVelocity().x, 0f);

        // the steering bonuses drop at random; their timers are set instead
        Float[] timers = d.field("bonusTimers");
        // With the C.KEY_BONUS_2AXIS timer at 10, the same tilt gives every bullet an x velocity
        // of 0.6 within one 16 ms tick. The target's x velocity stays at 3.
        timers[C.KEY_BONUS_2AXIS] = 10f;
        tilt(d, 3, -2);
        GameDriver.idle(16);
        for (Body bullet : bullets) {
            assertEquals(0.6f, bullet.getLinearVelocity().x, 1e-5f);
        }
        assertEquals(3f, D.target.getLinearVelocity().x, 1e-5f);
        // Setting the C.KEY_BONUS_INV_AXIS timer as well brings the bullet's x velocity back to 0
        // within one tick, while the target's is unchanged.
        timers[C.KEY_BONUS_INV_AXIS] = 10f;
        GameDriver.idle(16);
        assertEquals(0f, bullets.get(0).getLinearVelocity().x, 1e-5f);
        assertEquals(3f, D.target.getLinearVelocity().x, 1e-5f);
    }

    /**
     * The detail level is set before play begins. After tapping sPlay, the helper waits 1.2 s and
     * then taps the level tile on the row at y 160. Tiles are 140 px apart, so level 1 is tapped
     * at x 100 and level 3 at x 380.
     */
    static GameDriver<GameActivityVertical> startLevel(int level, int detail) {
        GameDriver<GameActivityVertical> d = new GameDriver<>(GameActivityVertical.class);
        Prefs.detailLevel = detail;
        // a broken block drops a bonus at random (Prefs.bonuses percent): none, so lives and score stay exact
        Prefs.bonuses = 0;
        d.tap(d.<IEntity>field("sPlay"));
        GameDriver.idle(1200);
        d.tap(100 + 140 * (level - 1), 160);
        return d;
    }

    /** Drops a bonus above the platform and lets it fall onto it. */
    static void catchBonus(GameDriver<GameActivityVertical> d, int draw) {
        // no touch drops a bonus at a chosen place: the game's own drop is called, made certain
        // (Prefs.bonuses 100) and made to pick one kind (rand's draw: 30-39 damage, 40-49 points,
        // 50-59 speed, 60-79 life)
        Prefs.bonuses = 100;
        // The Random subclass answers every nextInt call with draw, whatever the bound, so each
        // random choice the game makes goes the same way. tryToDropBonus is then called
        // reflectively with the drop point (240, 550). Prefs.bonuses stays at 100 after the helper
        // returns.
        d.setField("rand", new Random() {
            @Override
            public int nextInt(int bound) {
                return draw;
            }
        });
        d.call("tryToDropBonus", new Class<?>[] {float.class, float.class}, 240f, 550f);
        // The bonus counts as caught once registerBonuses is empty, and until fails the test if
        // that takes more than 200 ticks.
        until(d.<List<?>>field("registerBonuses")::isEmpty, "the bonus lands on the platform");
    }

    /**
     * Sends one accelerometer reading to every registered listener, with x and y as given and 9.8
     * on z.
     */
    static void tilt(GameDriver<?> d, float x, float y) {
        SensorManager sm = (SensorManager) d.activity.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[] {x, y, 9.8f}).setTimestamp(1).build());
    }

    /**
     * Runs the engine in 16 ms ticks, at most 200 of them (3.2 s), and stops as soon as the
     * condition holds. The final check evaluates the condition again, so a timeout fails with what
     * as the message.
     */
    static void until(BooleanSupplier condition, String what) {
        for (int tick = 0; tick < 200 && !condition.getAsBoolean(); tick++) {
            GameDriver.idle(16);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    static Array<Body> bodies(GameDriver<?> d) {
        // mWorld is read out of the AndEngine PhysicsWorld. getBodies then fills the new array
        // with every body, whether it has a drawn shape or not.
        World world = GameDriver.get(d.field("mPhysicsWorld"), PhysicsWorld.class, "mWorld");
        Array<Body> bodies = new Array<>();
        world.getBodies(bodies);
        return bodies;
    }

    @SuppressWarnings("unchecked")
    static List<Object> data(Body b) {
        return (List<Object>) b.getUserData();
    }

    /** The block at (300, 400) in every level file, straight above the launcher. */
    static Body blockAboveLauncher(GameDriver<?> d) {
        // Positions are in metres, and multiplying by 32 gives pixels. If (300, 400) is the
        // block's top-left corner, a centre at (330, 415) makes the block 60 by 30 px. Each axis
        // allows 1 px of error.
        for (Body b : bodies(d)) {
            Vector2 p = b.getPosition();
            if (Math.abs(p.x * 32 - 330) < 1 && Math.abs(p.y * 32 - 415) < 1) {
                return b;
            }
        }
        throw new AssertionError("no block above the launcher");
    }

    /**
     * Each sprite's current tile index is the digit it shows, read in order, so a lives row
     * showing 09 gives {0, 9}.
     */
    static int[] tiles(AnimatedSprite[] digits) {
        int[] tiles = new int[digits.length];
        for (int i = 0; i < digits.length; i++) {
            tiles[i] = digits[i].getCurrentTileIndex();
        }
        return tiles;
    }

    /**
     * Walks up the parent chain from e. It returns true only if it reaches scene, and false for a
     * null e or a chain that ends at some other root.
     */
    static boolean inScene(IEntity e, Scene scene) {
        while (e != null && e != scene) {
            e = e.getParent();
        }
        return e == scene;
    }
}
