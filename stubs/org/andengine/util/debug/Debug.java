// Stand-in for AndEngine's Debug: only what this project calls, written from its callers.
package org.andengine.util.debug;

import android.util.Log;

public class Debug {
    private static final String TAG = "AndEngine";

    public static void e(Throwable throwable) { Log.e(TAG, String.valueOf(throwable), throwable); }
}
