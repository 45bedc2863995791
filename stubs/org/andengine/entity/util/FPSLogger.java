// Stand-in for AndEngine's FPSLogger: only what this project calls, written from its callers.
package org.andengine.entity.util;

import android.util.Log;

import org.andengine.engine.handler.IUpdateHandler;

/** Counts updates; once a second it takes frames per second of that second and logs it. */
public class FPSLogger implements IUpdateHandler {
    private int mFrames;
    private float mSeconds, mFPS;

    public float getFPS() {
        return mFPS;
    }

    @Override
    public void onUpdate(float pSecondsElapsed) {
        mFrames++;
        mSeconds += pSecondsElapsed;
        if (mSeconds >= 1) {
            mFPS = mFrames / mSeconds;
            Log.d("FPSLogger", "FPS: " + mFPS);
            reset();
        }
    }

    @Override
    public void reset() {
        mFrames = 0;
        mSeconds = 0;
    }
}
