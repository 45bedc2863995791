/*
 * Test helper that builds and resumes an activity under Robolectric and moves engine time only by
 * idling the main looper. It turns camera coordinates into view pixels for touch events and
 * reaches private fields and methods by reflection. Every reflective failure becomes an
 * AssertionError, so a renamed field fails the calling test instead of raising a checked
 * exception.
 */
package com.rentavo.richochet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.ui.activity.BaseGameActivity;
import org.robolectric.Robolectric;

/**
 * Drives an activity as a player would: the activity built and resumed by Robolectric, touches
 * dispatched as MotionEvents to its RenderSurfaceView at camera coordinates, engine time passed by
 * idling the main looper. Private state is read (and, where a test says why, set) by reflection.
 */
public class GameDriver<A extends Activity> {
    public final A activity;

    public GameDriver(Class<A> type) {
        // setup() takes the activity through create, start, resume and visible, so the engine and
        // its render view exist when the constructor returns.
        activity = Robolectric.buildActivity(type).setup().get();
    }

    public static void idle(long millis) {
        // Advances the looper's fake clock by millis and runs every task that falls due, which is
        // how engine updates and SystemClock.uptimeMillis move forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public Engine engine() {
        // mEngine is declared on BaseGameActivity, not on the subclass, and getDeclaredField looks
        // only at the class it is given, so that class is passed explicitly.
        return get(activity, BaseGameActivity.class, "mEngine");
    }

    public Scene scene() {
        return engine().getScene();
    }

    /** Sends one MotionEvent at camera coordinates (x, y) to the render view. */
    public void touch(int action, float x, float y) {
        View view = get(activity, BaseGameActivity.class, "mRenderSurfaceView");
        Camera camera = engine().getCamera();
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action,
                x * view.getWidth() / camera.getWidth(), y * view.getHeight() / camera.getHeight(), 0);
        view.dispatchTouchEvent(event);
        // Returns the event to the platform pool once dispatch is done with it.
        event.recycle();
    }

    /** A press and a release at camera coordinates (x, y). */
    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** Taps the centre of an entity, wherever the scene graph has put it. */
    public void tap(IEntity e) {
        // The centre's scene coordinates are passed on as camera coordinates.
        float[] c = e.getSceneCenterCoordinates();
        tap(c[0], c[1]);
    }

    public <T> T field(String name) {
        // Sees only fields declared by the concrete activity class; inherited fields need get with
        // their declaring class. The cast to T is unchecked, so a wrong type fails where the
        // caller uses it.
        return get(activity, activity.getClass(), name);
    }

    public void setField(String name, Object value) {
        try {
            declared(activity.getClass(), name).set(activity, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Calls a private method of the activity, where no touch can reach its trigger. */
    @SuppressWarnings("unchecked")
    public <T> T call(String name, Class<?>[] types, Object... args) {
        try {
            // Parameter types must match the declaration exactly. An exception thrown inside the
            // method arrives as InvocationTargetException, so it also ends as an AssertionError.
            Method m = activity.getClass().getDeclaredMethod(name, types);
            m.setAccessible(true);
            return (T) m.invoke(activity, args);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Object target, Class<?> type, String name) {
        try {
            // A null target reads a static field.
            return (T) declared(type, name).get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Field declared(Class<?> type, String name) throws NoSuchFieldException {
        Field f = type.getDeclaredField(name);
        // setAccessible lifts the private access check for this Field object only.
        f.setAccessible(true);
        return f;
    }
}
