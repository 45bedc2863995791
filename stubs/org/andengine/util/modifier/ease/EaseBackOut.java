// Stand-in for AndEngine's EaseBackOut: only what this project calls; the curve is written here.
package org.andengine.util.modifier.ease;

/** Overshoots the end a little, then settles back. */
public class EaseBackOut implements IEaseFunction {
    private static final EaseBackOut INSTANCE = new EaseBackOut();

    public static EaseBackOut getInstance() {
        return INSTANCE;
    }

    @Override
    public float getPercentage(float t) {
        // Fractions below zero give 0 in this stub; AndEngine computes the curve on them.
        if (t <= 0) return 0;
        final float s = 1.70158f, u = t - 1;
        return u * u * ((s + 1) * u + s) + 1;
    }
}
