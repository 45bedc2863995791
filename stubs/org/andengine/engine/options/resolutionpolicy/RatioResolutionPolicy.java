// Stand-in for AndEngine's RatioResolutionPolicy: only what this project calls, written from its callers.
package org.andengine.engine.options.resolutionpolicy;

/** A holder: nothing is rendered, so the ratio is not applied. */
public class RatioResolutionPolicy {
    public RatioResolutionPolicy(float width, float height) {}
}
