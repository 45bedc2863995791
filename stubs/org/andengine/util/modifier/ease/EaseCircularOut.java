// Stand-in for AndEngine's EaseCircularOut: only what this project calls; the curve is written here.
package org.andengine.util.modifier.ease;

/** Quarter circle: steep start, slow end. */
public class EaseCircularOut implements IEaseFunction {
    private static final EaseCircularOut INSTANCE = new EaseCircularOut();

    public static EaseCircularOut getInstance() {
        return INSTANCE;
    }

    @Override
    public float getPercentage(float t) {
        // Fractions below zero give 0 in this stub; AndEngine computes the curve on them.
        if (t <= 0) return 0;
        final float u = t - 1;
        return (float) Math.sqrt(1 - u * u);
    }
}
