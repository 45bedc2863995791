// Stand-in for AndEngine's EngineOptions: only what this project calls, written from its callers.
package org.andengine.engine.options;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;

public class EngineOptions {
    private final Camera camera;
    private final RenderOptions renderOptions = new RenderOptions();
    private final AudioOptions audioOptions = new AudioOptions();

    public EngineOptions(boolean fullscreen, ScreenOrientation screenOrientation,
            RatioResolutionPolicy resolutionPolicy, Camera camera) {
        // Only the camera is kept; AndEngine also stores the fullscreen flag, the orientation and
        // the resolution policy.
        this.camera = camera;
    }

    public Camera getCamera() { return camera; }
    public RenderOptions getRenderOptions() { return renderOptions; }
    public AudioOptions getAudioOptions() { return audioOptions; }

    public static class RenderOptions {
        public void setDithering(boolean dithering) {} // nothing is rendered
    }

    public static class AudioOptions {
        private boolean needsSound;
        public boolean needsSound() { return needsSound; }
        public void setNeedsSound(boolean needsSound) { this.needsSound = needsSound; }
    }
}
