// Stand-in for AndEngine's CameraScene: only what this project calls, written from its callers; draws nothing.
package org.andengine.entity.scene;

import org.andengine.engine.camera.Camera;

/** A scene whose coordinates are the camera's (the touches it gets are already in camera coordinates). */
public class CameraScene extends Scene {
    /**
     * Only held; AndEngine's converts touches through this camera.
     */
    private final Camera mCamera;

    public CameraScene(Camera pCamera) {
        mCamera = pCamera;
    }
}
