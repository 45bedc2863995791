// Stand-in for AndEngine's BaseGameActivity: only what this project calls, written from its callers; draws nothing.
package org.andengine.ui.activity;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;

import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.sensor.acceleration.AccelerationData;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.view.RenderSurfaceView;

/**
 * onCreate: options, engine, content view. First onResume: resources, scene, then onResumeGame and
 * the engine ticks; later resumes call onResumeGame again. onPause: onPauseGame, ticks stop.
 */
public abstract class BaseGameActivity extends Activity implements RenderSurfaceView.IRendererListener {
    protected Engine mEngine;
    protected RenderSurfaceView mRenderSurfaceView;
    private final TextureManager textureManager = new TextureManager();
    private final FontManager fontManager = new FontManager();
    private final VertexBufferObjectManager vertexBufferObjectManager = new VertexBufferObjectManager();
    private boolean gameCreated;
    private SensorEventListener accelerationSensorListener;

    public abstract EngineOptions onCreateEngineOptions();
    public abstract void onCreateResources();
    public abstract Scene onCreateScene();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EngineOptions options = onCreateEngineOptions();
        mEngine = new Engine(options);
        onSetContentView();
    }

    protected void onSetContentView() {
        mRenderSurfaceView = new RenderSurfaceView(this);
        mRenderSurfaceView.setRenderer(mEngine, this);
        setContentView(mRenderSurfaceView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resources and scene are made on the first resume here, while AndEngine builds them when
        // the GL surface is first created.
        if (!gameCreated) {
            gameCreated = true;
            onCreateResources();
            mEngine.setScene(onCreateScene());
        }
        onResumeGame();
        mEngine.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        onPauseGame();
        mEngine.stop();
    }

    @Override
    protected void onDestroy() {
        // Only the engine stops here; AndEngine's onDestroy also runs callbacks that destroy the
        // game's resources and scene.
        mEngine.stop();
        super.onDestroy();
    }

    public void onResumeGame() {}
    public void onPauseGame() {}

    public TextureManager getTextureManager() { return textureManager; }
    public FontManager getFontManager() { return fontManager; }
    public VertexBufferObjectManager getVertexBufferObjectManager() { return vertexBufferObjectManager; }
    public void runOnUpdateThread(Runnable runnable) { mEngine.runOnUpdateThread(runnable); }

    /** Hands every accelerometer reading on to the listener (replacing an earlier one). */
    public boolean enableAccelerationSensor(final IAccelerationListener listener) {
        disableAccelerationSensor();
        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        accelerationSensorListener = new SensorEventListener() {
            private AccelerationData last = new AccelerationData(0, 0, 0);

            @Override
            public void onSensorChanged(SensorEvent event) {
                last = new AccelerationData(event.values[0], event.values[1], event.values[2]);
                listener.onAccelerationChanged(last);
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
                listener.onAccelerationAccuracyChanged(last);
            }
        };
        return sensorManager.registerListener(accelerationSensorListener,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
    }

    public void disableAccelerationSensor() {
        if (accelerationSensorListener == null) return;
        ((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(accelerationSensorListener);
        accelerationSensorListener = null;
    }
}
