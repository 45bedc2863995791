// Stand-in for AndEngine's IEaseFunction: only what this project calls, written from its callers.
package org.andengine.util.modifier.ease;

/** Maps the elapsed fraction 0..1 of a modifier to its progress, f(0) = 0; the modifier itself ends on its end values. */
public interface IEaseFunction {
    IEaseFunction DEFAULT = pPercentage -> pPercentage; // linear

    /**
     * Takes one fraction here; AndEngine's method takes seconds elapsed and duration.
     */
    float getPercentage(float pPercentage);
}
