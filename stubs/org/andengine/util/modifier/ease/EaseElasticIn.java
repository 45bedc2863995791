// Stand-in for AndEngine's EaseElasticIn: only what this project calls; the curve is written here.
package org.andengine.util.modifier.ease;

/** Swings with growing amplitude before snapping to the end. */
public class EaseElasticIn implements IEaseFunction {
    private static final EaseElasticIn INSTANCE = new EaseElasticIn();

    public static EaseElasticIn getInstance() {
        return INSTANCE;
    }

    @Override
    public float getPercentage(float t) {
        // Fractions below zero give 0 in this stub; AndEngine computes the curve on them.
        if (t <= 0) return 0;
        final double period = 0.3, u = t - 1;
        return (float) (-Math.pow(2, 10 * u) * Math.sin((u - period / 4) * 2 * Math.PI / period));
    }
}
