// Stand-in for AndEngine's IUpdateHandler: only what this project calls, written from its callers.
package org.andengine.engine.handler;

public interface IUpdateHandler {
    void onUpdate(float pSecondsElapsed);

    void reset();

    interface IUpdateHandlerMatcher {} // used only in a signature
}
