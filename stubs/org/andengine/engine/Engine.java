// Stand-in for AndEngine's Engine: only what this project calls, written from its callers; draws nothing.
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;

/** Ticks about 60 times a second on the main looper while started; turns view touches into camera touches. */
public class Engine implements View.OnTouchListener {
    private static final long TICK_MS = 16;

    private final EngineOptions options;
    private final SoundManager soundManager;
    private final List<IUpdateHandler> updateHandlers = new ArrayList<>();
    private final List<Runnable> updateThreadRunnables = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private Scene scene;
    private boolean running;
    private long lastTick;
    private float secondsElapsedTotal;

    public Engine(EngineOptions options) {
        this.options = options;
        soundManager = options.getAudioOptions().needsSound() ? new SoundManager() : null;
    }

    public Camera getCamera() { return options.getCamera(); }
    public Scene getScene() { return scene; }
    public void setScene(Scene scene) { this.scene = scene; }
    public float getSecondsElapsedTotal() { return secondsElapsedTotal; }
    public void registerUpdateHandler(IUpdateHandler updateHandler) { updateHandlers.add(updateHandler); }

    /** Queues the runnable for the start of the next update, on the thread that ticks the engine. */
    public void runOnUpdateThread(Runnable runnable) {
        synchronized (updateThreadRunnables) { updateThreadRunnables.add(runnable); }
    }

    public SoundManager getSoundManager() {
        if (soundManager == null) throw new IllegalStateException("Sound was not enabled in the EngineOptions");
        return soundManager;
    }

    public void start() {
        if (running) return;
        running = true;
        lastTick = SystemClock.uptimeMillis();
        handler.postDelayed(tick, TICK_MS);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    /**
     * This runs on the main looper, so engine updates share the UI thread here; AndEngine runs
     * them on its own update thread.
     */
    private void tick() {
        long now = SystemClock.uptimeMillis();
        float seconds = (now - lastTick) / 1000f;
        lastTick = now;
        handler.postDelayed(tick, TICK_MS); // before the update, so a stop() inside it cancels the next tick
        onUpdate(seconds);
    }

    public void onUpdate(float secondsElapsed) {
        secondsElapsedTotal += secondsElapsed;
        final List<Runnable> runnables;
        synchronized (updateThreadRunnables) {
            runnables = new ArrayList<>(updateThreadRunnables);
            updateThreadRunnables.clear();
        }
        for (Runnable r : runnables) r.run();
        for (IUpdateHandler h : new ArrayList<>(updateHandlers)) h.onUpdate(secondsElapsed);
        if (scene != null) scene.onUpdate(secondsElapsed);
        getCamera().onUpdate(secondsElapsed);
    }

    /** Scales the view's pixels to the camera's size; the HUD gets the touch first, then the scene. */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        Camera camera = getCamera();
        float sx = view.getWidth() > 0 ? camera.getWidth() / view.getWidth() : 1;
        float sy = view.getHeight() > 0 ? camera.getHeight() / view.getHeight() : 1;
        // Touches are only scaled to the camera's size, not shifted by camera position; AndEngine
        // converts them to scene coordinates through the camera.
        TouchEvent touch = new TouchEvent(event.getX() * sx, event.getY() * sy, event.getActionMasked(), event);
        HUD hud = camera.getHUD();
        if (hud != null && hud.onSceneTouchEvent(touch)) return true;
        return scene != null && scene.onSceneTouchEvent(touch);
    }
}
