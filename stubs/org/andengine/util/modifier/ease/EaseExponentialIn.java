// Stand-in for AndEngine's EaseExponentialIn: only what this project calls; the curve is written here.
package org.andengine.util.modifier.ease;

/** Exponential: nearly still at first, then fast. */
public class EaseExponentialIn implements IEaseFunction {
    private static final EaseExponentialIn INSTANCE = new EaseExponentialIn();

    public static EaseExponentialIn getInstance() {
        return INSTANCE;
    }

    @Override
    public float getPercentage(float t) {
        // Fractions below zero give 0 in this stub; AndEngine computes the curve on them.
        if (t <= 0) return 0;
        return (float) Math.pow(2, 10 * (t - 1));
    }
}
