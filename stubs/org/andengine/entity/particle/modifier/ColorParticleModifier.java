// Stand-in for AndEngine's ColorParticleModifier: only what this project calls; holds its values.
package org.andengine.entity.particle.modifier;

public class ColorParticleModifier<T> implements IParticleModifier<T> {
    /**
     * Only held; AndEngine blends each particle's colour over this time span.
     */
    private final float mFromTime, mToTime, mFromRed, mToRed, mFromGreen, mToGreen, mFromBlue, mToBlue;

    public ColorParticleModifier(float pFromTime, float pToTime, float pFromRed, float pToRed, float pFromGreen,
            float pToGreen, float pFromBlue, float pToBlue) {
        mFromTime = pFromTime;
        mToTime = pToTime;
        mFromRed = pFromRed;
        mToRed = pToRed;
        mFromGreen = pFromGreen;
        mToGreen = pToGreen;
        mFromBlue = pFromBlue;
        mToBlue = pToBlue;
    }
}
