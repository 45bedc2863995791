// Stand-in for AndEngine's AlphaParticleModifier: only what this project calls; holds its values.
package org.andengine.entity.particle.modifier;

public class AlphaParticleModifier<T> implements IParticleModifier<T> {
    /**
     * Only held; AndEngine fades each particle's alpha over this time span.
     */
    private final float mFromTime, mToTime, mFromAlpha, mToAlpha;

    public AlphaParticleModifier(float pFromTime, float pToTime, float pFromAlpha, float pToAlpha) {
        mFromTime = pFromTime;
        mToTime = pToTime;
        mFromAlpha = pFromAlpha;
        mToAlpha = pToAlpha;
    }
}
