/*
 * Checks, under Robolectric, a scene of three tinted 400 by 100 buttons. Each button is tinted in
 * one colour channel and drifts at random, yet stays inside an 800 by 480 field. The on-screen
 * text prints the elapsed time and the FPS. A horizontal drag gives all three bodies one shared
 * velocity, which carries them toward the right wall. Time passes only when the main looper idles,
 * so every check follows an idle.
 */
package com.rentavo.richochet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.rentavo.richochet.Activities.CopyOfGameActivity;

import java.util.Random;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.util.FPSLogger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CopyOfGameActivityTest {
    /**
     * Field names of the three button sprites, in the order of the tints checked below.
     */
    private static final String[] BUTTONS = {"button1", "button2", "button3"};

    @Test
    public void tintedButtonsDriftInsideWallsWithTimeAndFpsHudAndDragFlingsAll() {
        GameDriver<CopyOfGameActivity> d = new GameDriver<>(CopyOfGameActivity.class);
        // The drift comes from a nanoTime-seeded Random: a fixed seed makes the run repeatable.
        d.setField("rand", new Random(7));
        float[][] tints = {{0.5f, 0, 0}, {0, 0.5f, 0}, {0, 0, 0.5f}};
        for (int i = 0; i < 3; i++) {
            Sprite b = d.field(BUTTONS[i]);
            assertArrayEquals(tints[i], new float[] {b.getRed(), b.getGreen(), b.getBlue()}, 0);
        }

        GameDriver.idle(3000);
        assertInsideWalls(d, 0);
        float seconds = d.engine().getSecondsElapsedTotal();
        assertEquals(3, seconds, 0.05);
        // Rounding to tenths: 3.0167 s gives round(30.167) = 30, then 3.0, so the text must read
        // "Time: 3.0".
        assertEquals("Time: " + Math.round(seconds * 10f) / 10f, ((Text) d.field("elapsedText")).getText().toString());
        float fps = ((FPSLogger) d.field("fpsLogger")).getFPS();
        assertEquals(60, fps, 5);
        // Rounding to hundredths: 59.876 gives round(5987.6) = 5988, then 59.88.
        assertEquals("FPS: " + Math.round(fps * 100f) / 100f, ((Text) d.field("fpsText")).getText().toString());

        d.touch(MotionEvent.ACTION_DOWN, 100, 240);
        d.touch(MotionEvent.ACTION_MOVE, 200, 240);
        // A copy keeps the velocity of this moment for the two comparisons below.
        Vector2 fling = ((Body) d.field("bodyButton1")).getLinearVelocity().cpy();
        assertTrue("fling " + fling, fling.x > 100 && fling.y == 0);
        assertEquals(fling, ((Body) d.field("bodyButton2")).getLinearVelocity());
        assertEquals(fling, ((Body) d.field("bodyButton3")).getLinearVelocity());
        // Six moves 20 ms apart keep dragging right up to x 800. The final idle lets the bodies
        // travel before the walls are checked again, with every right edge at 700 or beyond.
        for (int x = 300; x <= 800; x += 100) {
            GameDriver.idle(20);
            d.touch(MotionEvent.ACTION_MOVE, x, 240);
        }
        GameDriver.idle(100);
        assertInsideWalls(d, 700);
    }

    private static void assertInsideWalls(GameDriver<CopyOfGameActivity> d, float minRight) {
        for (String name : BUTTONS) {
            Sprite b = d.field(name);
            String at = name + " at " + b.getX() + ", " + b.getY();
            // With width 400 and height 100 in an 800 by 480 field, x may range over 0 to 400 and
            // y over 0 to 380.
            assertTrue(at, b.getX() >= 0 && b.getX() + 400 <= 800 && b.getY() >= 0 && b.getY() + 100 <= 480);
            assertTrue(at, b.getX() + 400 >= minRight);
        }
    }
}
