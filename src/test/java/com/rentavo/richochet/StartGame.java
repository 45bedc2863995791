/*
 * Runs a game activity under Robolectric as a program rather than a check: it builds the activity
 * named by the activity system property, lets the main looper run for three seconds of simulated
 * time, then prints what is on screen. The engine and camera are private fields, which field()
 * makes readable by reflection. The engine's current scene and then the camera's HUD go to
 * print(), which walks each entity tree depth-first. Nothing is asserted, so the run passes
 * whenever no exception escapes.
 */
package com.rentavo.richochet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.IAreaShape;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.ui.activity.BaseGameActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, not a test: runs an activity as Android would (Robolectric), lets its engine tick for
 * a few seconds and prints the visible entities of the current scene and the HUD. Run it with
 * -Dtest=StartGame, and -Dactivity=CopyOfGameActivity for the second activity.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

    @Test
    public void start() throws Exception {
        // A wrong name fails at Class.forName with ClassNotFoundException, and a class that is not
        // an Activity fails at asSubclass with ClassCastException.
        String name = System.getProperty("activity", "GameActivityVertical");
        Activity activity = Robolectric.buildActivity(
                Class.forName("com.rentavo.richochet.Activities." + name).asSubclass(Activity.class)).setup().get();
        // Posted work, including the engine stub's handler ticks, runs only when the looper is
        // idled. idleFor advances the clock three seconds and runs everything due, which at the
        // stub's 16 ms step is about 187 ticks if the engine was started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // mEngine is read from BaseGameActivity, where it is declared, because getDeclaredField
        // does not search superclasses.
        Engine engine = (Engine) field(BaseGameActivity.class, "mEngine").get(activity);
        System.out.println(name + ", after 3 s of engine time:");
        print(engine.getScene(), 0, 0, "");
        // mCamera is looked up on the concrete activity class only, so an activity that inherits
        // the field rather than declaring it throws NoSuchFieldException here.
        Camera camera = (Camera) field(activity.getClass(), "mCamera").get(activity);
        if (camera.getHUD() != null) {
            System.out.println("HUD:");
            print(camera.getHUD(), 0, 0, "");
        }
    }

    private static void print(IEntity e, float parentX, float parentY, String indent) {
        if (!e.isVisible()) {
            return;
        }
        // Positions add up down the tree, translation only: a child at (5, 5) under a parent at
        // (10, 20) prints at 15.0, 25.0.
        float x = parentX + e.getX(), y = parentY + e.getY();
        Class<?> type = e.getClass();
        // An anonymous class has an empty simple name, so the loop climbs to the first named
        // superclass.
        while (type.isAnonymousClass()) {
            type = type.getSuperclass();
        }
        StringBuilder line = new StringBuilder(indent).append(type.getSimpleName())
                .append(" at ").append(x).append(", ").append(y);
        if (e instanceof IAreaShape) {
            line.append(" size ").append(((IAreaShape) e).getWidth()).append(" x ").append(((IAreaShape) e).getHeight());
        }
        if (e instanceof TiledSprite) {
            line.append(" tile ").append(((TiledSprite) e).getCurrentTileIndex());
        }
        if (e instanceof Text) {
            line.append(" text \"").append(((Text) e).getText()).append('"');
        }
        System.out.println(line);
        for (int i = 0; i < e.getChildCount(); i++) {
            print(e.getChildByIndex(i), x, y, indent + "  ");
        }
        // A child scene is not in the child list, so it is printed on its own, from (0, 0) rather
        // than offset by the parent scene.
        if (e instanceof Scene && ((Scene) e).getChildScene() != null) {
            System.out.println(indent + "child scene:");
            print(((Scene) e).getChildScene(), 0, 0, indent + "  ");
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
