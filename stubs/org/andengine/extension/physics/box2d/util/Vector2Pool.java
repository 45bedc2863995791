// Stand-in for AndEngine's Vector2Pool: only what this project calls, written from its callers.
package org.andengine.extension.physics.box2d.util;

import java.util.ArrayDeque;

import com.badlogic.gdx.math.Vector2;

public class Vector2Pool {
    private static final ArrayDeque<Vector2> FREE = new ArrayDeque<Vector2>();

    public static synchronized Vector2 obtain() {
        final Vector2 v = FREE.poll();
        return v != null ? v : new Vector2();
    }

    public static Vector2 obtain(Vector2 pCopy) {
        return obtain().set(pCopy);
    }

    public static synchronized void recycle(Vector2 pVector) {
        FREE.push(pVector);
    }
}
