// Stand-in for AndEngine's EaseCircularIn: only what this project calls; the curve is written here.
package org.andengine.util.modifier.ease;

/** Quarter circle: slow start, steep end. */
public class EaseCircularIn implements IEaseFunction {
    private static final EaseCircularIn INSTANCE = new EaseCircularIn();

    public static EaseCircularIn getInstance() {
        return INSTANCE;
    }

    @Override
    public float getPercentage(float t) {
        // Fractions below zero give 0 in this stub; AndEngine computes the curve on them.
        if (t <= 0) return 0;
        return (float) (1 - Math.sqrt(1 - t * t));
    }
}
