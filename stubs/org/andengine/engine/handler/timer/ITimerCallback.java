// Stand-in for AndEngine's ITimerCallback: only what this project calls, written from its callers.
package org.andengine.engine.handler.timer;

public interface ITimerCallback {
    void onTimePassed(TimerHandler pTimerHandler);
}
