// Stand-in for AndEngine's EaseBounceOut: only what this project calls; the curve is written here.
package org.andengine.util.modifier.ease;

/** Falls to the end and bounces three times with shrinking height. */
public class EaseBounceOut implements IEaseFunction {
    private static final EaseBounceOut INSTANCE = new EaseBounceOut();

    public static EaseBounceOut getInstance() {
        return INSTANCE;
    }

    @Override
    public float getPercentage(float t) {
        // Fractions below zero give 0 here; AndEngine applies the first parabola to them.
        if (t <= 0) return 0;
        final float k = 7.5625f, d = 2.75f;
        if (t < 1 / d) return k * t * t;
        final float u, c;
        if (t < 2 / d) { u = t - 1.5f / d; c = 0.75f; }
        else if (t < 2.5f / d) { u = t - 2.25f / d; c = 0.9375f; }
        else { u = t - 2.625f / d; c = 0.984375f; }
        return k * u * u + c;
    }
}
