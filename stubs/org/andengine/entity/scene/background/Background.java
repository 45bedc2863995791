// Stand-in for AndEngine's Background: only what this project calls, written from its callers; draws nothing.
package org.andengine.entity.scene.background;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.opengl.util.GLState;

/** A scene's background colour; updated with its scene. */
public class Background implements IUpdateHandler {
    private final float mRed, mGreen, mBlue;

    public Background(float pRed, float pGreen, float pBlue) {
        mRed = pRed;
        mGreen = pGreen;
        mBlue = pBlue;
    }

    /**
     * Does nothing; AndEngine's runs the background's registered modifiers here.
     */
    @Override
    public void onUpdate(float pSecondsElapsed) {}

    @Override
    public void reset() {}

    public void onDraw(GLState pGLState, Camera pCamera) {} // nothing is drawn
}
