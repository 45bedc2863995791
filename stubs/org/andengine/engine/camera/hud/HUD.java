// Stand-in for AndEngine's HUD: only what this project calls, written from its callers; draws nothing.
package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.CameraScene;

public class HUD extends CameraScene {
    public HUD() {
        super(null);
    }
}
