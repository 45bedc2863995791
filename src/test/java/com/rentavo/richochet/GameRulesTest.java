/*
 * Plays levels of the vertical game activity through taps on the launcher, waiting on conditions,
 * and checks block hit points, scored damage, combo hits, bonus timers, lives and the detail
 * level. Level start, polling and body lookup come from shared static helpers, and shootAndWait
 * taps the launcher, then polls a condition. Several values read or written are static fields,
 * such as D.damage, D.lives and comboHits. Tests set them directly where play cannot reach a state
 * quickly. Tests that start a second level stop the first engine before driving the next one.
 */
package com.rentavo.richochet;

import static com.rentavo.richochet.PlayJobsTest.blockAboveLauncher;
import static com.rentavo.richochet.PlayJobsTest.bodies;
import static com.rentavo.richochet.PlayJobsTest.catchBonus;
import static com.rentavo.richochet.PlayJobsTest.data;
import static com.rentavo.richochet.PlayJobsTest.startLevel;
import static com.rentavo.richochet.PlayJobsTest.tiles;
import static com.rentavo.richochet.PlayJobsTest.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.physics.box2d.Body;
import com.rentavo.richochet.Activities.GameActivityVertical;
import com.rentavo.richochet.Stuff.C;
import com.rentavo.richochet.Stuff.D;
import com.rentavo.richochet.Stuff.MyParallaxBackground;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.BatchedSpriteParticleSystem;
import org.andengine.entity.particle.SpriteParticleSystem;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules a level rests on: hit points, combos, bonus timers, lives, detail level. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {

    @Test
    public void blockHitPointsCrackedTileAndRemovalByMaterial() {
        // wood (hp 30): a hit's force comes off the hit points and a fifth of it is scored;
        // below half the block shows tile 1 and stays; the next hit removes it for +50
        GameDriver<GameActivityVertical> d = startLevel(2, 3);
        Body wood = blockAboveLauncher(d);
        AnimatedSprite face = (AnimatedSprite) data(wood).get(C.KEY_SHAPE);
        // Polls until any damage has been scored, that is, until the first hit lands.
        shootAndWait(d, () -> D.damage > 0);
        // Hit points lost in that hit: with hit = 20 the block keeps 10 hp and D.damage reads 4.
        float hit = 30 - (Float) data(wood).get(C.KEY_HP);
        assertEquals(hit / 5, D.damage, 1e-4f);
        // Losing more than 15 of 30 hp leaves the block under half, which is why tile 1 is
        // expected.
        assertTrue(hit > 15);
        assertEquals(1, face.getCurrentTileIndex());
        assertTrue(bodies(d).contains(wood, true));
        // Waiting until no bullet is registered keeps the second shot's hits apart from the first
        // bullet's.
        until(d.<List<?>>field("registerBullets")::isEmpty, "the first bullet is lost");
        float before = D.damage;
        shootAndWait(d, () -> face.getParent() == null);
        // The removing hit adds its own fifth on top of the +50.
        assertEquals(before + 50 + hit / 5, D.damage, 1);
        // its body has left the world and no longer shakes
        assertFalse(bodies(d).contains(wood, true));
        assertFalse(d.<List<?>>field("shakingBodies").contains(wood));
        // Stops this level's engine before a second activity is driven.
        d.engine().stop();

        // stone (hp 80): a hit that leaves more than half keeps tile 0; under the damage bonus the
        // next hit counts ten times, removes it and scores +100 plus the tenfold hit
        d = startLevel(3, 3);
        Body stone = blockAboveLauncher(d);
        AnimatedSprite stoneFace = (AnimatedSprite) data(stone).get(C.KEY_SHAPE);
        shootAndWait(d, () -> D.damage > 0);
        hit = 80 - (Float) data(stone).get(C.KEY_HP);
        // Losing between 15 and 40 of 80 hp leaves more than half, so tile 0 stays.
        assertTrue(hit > 15 && hit < 40);
        assertEquals(0, stoneFace.getCurrentTileIndex());
        until(d.<List<?>>field("registerBullets")::isEmpty, "the first bullet is lost");
        // the damage bonus drops at random; its timer is set instead
        d.<Float[]>field("bonusTimers")[C.KEY_BONUS_DMG] = 10f;
        before = D.damage;
        shootAndWait(d, () -> stoneFace.getParent() == null);
        assertFalse(bodies(d).contains(stone, true));
        // Example of the tenfold fifth: with hit = 30 the expected rise is 100 + 60 = 160, within
        // 10.
        assertEquals(before + 100 + 10 * hit / 5, D.damage, 10);
    }

    @Test
    public void comboStartsAtThreeHitsEndsWithItsTimerAndCapsTheMultiplierAtNine() {
        GameDriver<GameActivityVertical> d = startLevel(3, 3);
        IEntity launcher = d.field("mPlatformLauncher");
        d.tap(launcher);
        GameDriver.idle(150);
        d.tap(launcher);
        // Two hits leave the multiplier at 1 and the combo off; the third hit turns it on at 2.
        until(() -> comboHits() == 2, "two hits");
        assertEquals(1, (int) d.field("comboMultiplier"));
        assertFalse(d.field("comboActive"));
        d.tap(launcher);
        until(() -> d.<Boolean>field("comboActive"), "the third hit starts the combo");
        assertEquals(2, (int) d.field("comboMultiplier"));

        // The time left is read only once no bullet can add a hit and refill the timer.
        until(d.<List<?>>field("registerBullets")::isEmpty, "no bullet left to hit");
        float left = d.field("comboTimer");
        // Idles to 100 ms before the timer's end, then 200 ms past it, so the combo is seen on and
        // then off.
        GameDriver.idle((long) (left * 1000) - 100);
        assertTrue(d.field("comboActive"));
        GameDriver.idle(200);
        assertFalse(d.field("comboActive"));
        assertEquals(1, (int) d.field("comboMultiplier"));
        GameDriver.idle(1100);
        assertEquals(-100f, d.<Sprite>field("x").getX(), 0f);

        // twelve hits within 2 s are more than one launcher can fire: the hit count is set
        setComboHits(12);
        // One 50 ms idle lets an update turn 12 hits into the multiplier, which stops at 9 and
        // shows on tile 9.
        GameDriver.idle(50);
        assertEquals(9, (int) d.field("comboMultiplier"));
        assertEquals(9, d.<AnimatedSprite[]>field("comboM")[0].getCurrentTileIndex());
    }

    @Test
    public void comboCountsEveryHitOfTheLastTwoSeconds() {
        GameDriver<GameActivityVertical> d = startLevel(3, 3);
        IEntity launcher = d.field("mPlatformLauncher");
        // Shots at 0, 150 and 300 ms; the loop's last idle ends at 450 ms.
        for (int i = 0; i < 3; i++) {
            d.tap(launcher);
            GameDriver.idle(150);
        }
        // the fourth shot leaves 1.5 s after the first; its hit lands within 2 s of the first hit
        GameDriver.idle(1050);
        float before = D.damage;
        shootAndWait(d, () -> D.damage > before);
        // One frame at 60 fps so the multiplier follows the fourth hit: three hits gave 2, four
        // give 3.
        GameDriver.idle(16);
        assertEquals("four hits within 2 s", 3, (int) d.field("comboMultiplier"));
    }

    @Test
    public void bonusTimerRefillsToTenSecondsAtMostAndExpiryMovesLaterSignsUp() {
        GameDriver<GameActivityVertical> d = startLevel(1, 3);
        Float[] timers = d.field("bonusTimers");
        Sprite[] signs = d.field("bonusSignes");
        List<Integer> active = d.field("activeBonuses");
        // Two catches one second apart: the timer ends at 10 rather than at 10 plus the 9 left,
        // and the bonus is listed once.
        catchBonus(d, 55);
        GameDriver.idle(1000);
        catchBonus(d, 55);
        assertEquals(10f, timers[C.KEY_BONUS_SPEED], 0.05f);
        assertEquals(List.of(C.KEY_BONUS_SPEED), active);
        // A second kind of bonus joins the list behind the first, and its sign sits one 70 step
        // lower, at y 140.
        catchBonus(d, 35);
        GameDriver.idle(1000);
        assertEquals(List.of(C.KEY_BONUS_SPEED, C.KEY_BONUS_DMG), active);
        assertEquals(140f, signs[C.KEY_BONUS_DMG].getY(), 0f);

        // Ten more seconds outlast both timers. Both signs are then at x 490, and the damage sign
        // has moved up to the first slot at y 70.
        GameDriver.idle(10000);
        assertTrue(active.isEmpty());
        assertEquals(0f, timers[C.KEY_BONUS_SPEED], 0f);
        assertEquals(490f, signs[C.KEY_BONUS_SPEED].getX(), 0f);
        assertEquals(490f, signs[C.KEY_BONUS_DMG].getX(), 0f);
        assertEquals(70f, signs[C.KEY_BONUS_DMG].getY(), 0f);
    }

    @Test
    public void lostBulletCostsOneLifeAndOnlyLivesBelowZeroBringTheLosePopup() {
        // level 3: the stone block above the launcher outlasts both shots
        GameDriver<GameActivityVertical> d = startLevel(3, 3);
        // ten lost bullets would bring the lives to zero: one life left is set instead
        D.lives = 1;
        Scene scene = d.field("mScene");
        List<Body> bullets = d.field("registerBullets");
        // Zero lives is still playable: no child scene is set and the scene keeps updating.
        shootAndWait(d, bullets::isEmpty);
        assertEquals(0, D.lives);
        assertNull(scene.getChildScene());
        assertFalse(scene.isIgnoreUpdate());
        GameDriver.idle(20);
        // After one frame, both sprites in field lives show tile 0.
        assertArrayEquals(new int[] {0, 0}, tiles(d.field("lives")));

        // Losing the next bullet takes lives below zero: the lose scene is attached as child scene
        // and the game scene stops updating.
        shootAndWait(d, bullets::isEmpty);
        assertSame(d.field("mLooseScene"), scene.getChildScene());
        assertTrue(scene.isIgnoreUpdate());
    }

    @Test
    public void detailLevelPicksBackgroundAndParticleSystems() {
        // Indexed by detail - 1: low uses a sprite background, medium and high the parallax one.
        Class<?>[] backgrounds = {SpriteBackground.class, MyParallaxBackground.class, MyParallaxBackground.class};
        for (int detail = 1; detail <= 3; detail++) {
            GameDriver<GameActivityVertical> d = startLevel(1, detail);
            Scene scene = d.scene();
            assertSame(backgrounds[detail - 1], scene.getBackground().getClass());
            int[] systems = particleSystems(scene);
            // One tap, so the bullet adds its own particle system.
            d.tap(d.<IEntity>field("mPlatformLauncher"));
            int[] withBullet = particleSystems(scene);
            // high: four plain systems, medium: four batched ones, each bullet adds its own; low: none
            assertArrayEquals("detail " + detail, detail == 3 ? new int[] {4, 0, 5, 0}
                    : detail == 2 ? new int[] {0, 4, 0, 5} : new int[4],
                    new int[] {systems[0], systems[1], withBullet[0], withBullet[1]});
            // Each pass builds a new activity, so this engine is stopped before the next one
            // starts.
            d.engine().stop();
        }
    }

    private static void shootAndWait(GameDriver<GameActivityVertical> d, BooleanSupplier until) {
        d.tap(d.<IEntity>field("mPlatformLauncher"));
        until(until, "after the shot");
    }

    /**
     * Counts only direct children whose class is exactly one of the two types, so subclasses and
     * nested systems are not counted.
     */
    private static int[] particleSystems(Scene scene) {
        int[] counts = new int[2];
        for (int i = 0; i < scene.getChildCount(); i++) {
            Class<?> type = scene.getChildByIndex(i).getClass();
            counts[0] += type == SpriteParticleSystem.class ? 1 : 0;
            counts[1] += type == BatchedSpriteParticleSystem.class ? 1 : 0;
        }
        return counts;
    }

    private static int comboHits() {
        // comboHits is static on GameActivityVertical, hence the null target.
        return GameDriver.get(null, GameActivityVertical.class, "comboHits");
    }

    private static void setComboHits(int hits) {
        try {
            Field f = GameActivityVertical.class.getDeclaredField("comboHits");
            f.setAccessible(true);
            // The null target writes the static field shared by every instance.
            f.setInt(null, hits);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
