// Stand-in for AndEngine's TimerHandler: only what this project calls, written from its callers.
package org.andengine.engine.handler.timer;

import org.andengine.engine.handler.IUpdateHandler;

/** Calls back each time the interval passes; only once unless autoReset. */
public class TimerHandler implements IUpdateHandler {
    private final float mInterval;
    private final boolean mAutoReset;
    private final ITimerCallback mCallback;
    private float mElapsed;
    private boolean mDone;

    public TimerHandler(float pTimerSeconds, boolean pAutoReset, ITimerCallback pTimerCallback) {
        mInterval = pTimerSeconds;
        mAutoReset = pAutoReset;
        mCallback = pTimerCallback;
    }

    @Override
    public void onUpdate(float pSecondsElapsed) {
        mElapsed += pSecondsElapsed;
        while (!mDone && mElapsed >= mInterval) {
            mElapsed -= mInterval;
            mDone = !mAutoReset;
            mCallback.onTimePassed(this);
            if (mInterval <= 0) break;
        }
    }

    @Override
    public void reset() {
        mElapsed = 0;
        mDone = false;
    }
}
