// Stand-in for AndEngine's EaseCubicOut: only what this project calls; the curve is written here.
package org.andengine.util.modifier.ease;

/** Cubic: fast start, slowing to the end. */
public class EaseCubicOut implements IEaseFunction {
    private static final EaseCubicOut INSTANCE = new EaseCubicOut();

    public static EaseCubicOut getInstance() {
        return INSTANCE;
    }

    @Override
    public float getPercentage(float t) {
        // Fractions below zero give 0 in this stub; AndEngine computes the curve on them.
        if (t <= 0) return 0;
        final float u = t - 1;
        return u * u * u + 1;
    }
}
