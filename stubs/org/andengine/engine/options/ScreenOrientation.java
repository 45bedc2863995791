// Stand-in for AndEngine's ScreenOrientation: only what this project calls, written from its callers.
package org.andengine.engine.options;

public enum ScreenOrientation { PORTRAIT_FIXED, LANDSCAPE_FIXED }
