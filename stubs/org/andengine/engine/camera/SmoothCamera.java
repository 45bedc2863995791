// Stand-in for AndEngine's SmoothCamera: only what this project calls, written from its callers; draws nothing.
package org.andengine.engine.camera;

/** setCenter/setZoomFactor set targets; onUpdate moves toward them at no more than the given speeds per second. */
public class SmoothCamera extends Camera {
    private final float mMaxVelocityX, mMaxVelocityY, mMaxZoomFactorChange;
    private float mTargetX, mTargetY, mTargetZoom;

    public SmoothCamera(float pX, float pY, float pWidth, float pHeight, float pMaxVelocityX, float pMaxVelocityY,
            float pMaxZoomFactorChange) {
        super(pX, pY, pWidth, pHeight);
        mMaxVelocityX = pMaxVelocityX;
        mMaxVelocityY = pMaxVelocityY;
        mMaxZoomFactorChange = pMaxZoomFactorChange;
        mTargetX = mCenterX;
        mTargetY = mCenterY;
        mTargetZoom = mZoomFactor;
    }

    @Override
    public void setCenter(float pCenterX, float pCenterY) {
        mTargetX = pCenterX;
        mTargetY = pCenterY;
    }

    @Override
    public void setZoomFactor(float pZoomFactor) {
        mTargetZoom = pZoomFactor;
    }

    @Override
    public void onUpdate(float pSecondsElapsed) {
        mCenterX = approach(mCenterX, mTargetX, mMaxVelocityX * pSecondsElapsed);
        mCenterY = approach(mCenterY, mTargetY, mMaxVelocityY * pSecondsElapsed);
        mZoomFactor = approach(mZoomFactor, mTargetZoom, mMaxZoomFactorChange * pSecondsElapsed);
        super.onUpdate(pSecondsElapsed);
    }

    private static float approach(float pValue, float pTarget, float pMaxStep) {
        return pValue < pTarget ? Math.min(pValue + pMaxStep, pTarget) : Math.max(pValue - pMaxStep, pTarget);
    }
}
