// Stand-in for AndEngine's Camera: only what this project calls, written from its callers; draws nothing.
package org.andengine.engine.camera;

import org.andengine.engine.camera.hud.HUD;

public class Camera {
    private final float mWidth, mHeight;
    protected float mCenterX, mCenterY, mZoomFactor = 1;
    private HUD mHUD;

    public Camera(float pX, float pY, float pWidth, float pHeight) {
        mWidth = pWidth;
        mHeight = pHeight;
        mCenterX = pX + pWidth / 2;
        mCenterY = pY + pHeight / 2;
    }

    public float getWidth() { return mWidth; }
    public float getHeight() { return mHeight; }
    public float getCenterX() { return mCenterX; }
    public float getCenterY() { return mCenterY; }

    public void setCenter(float pCenterX, float pCenterY) {
        mCenterX = pCenterX;
        mCenterY = pCenterY;
    }

    public void setZoomFactor(float pZoomFactor) { mZoomFactor = pZoomFactor; }
    public HUD getHUD() { return mHUD; }
    public void setHUD(HUD pHUD) { mHUD = pHUD; }

    /**
     * Only the HUD is updated here; AndEngine's Camera also follows its chase entity in onUpdate.
     */
    public void onUpdate(float pSecondsElapsed) {
        final HUD hud = mHUD;
        if (hud != null) hud.onUpdate(pSecondsElapsed);
    }
}
