// Stand-in for AndEngine's RotationParticleModifier: only what this project calls; holds its values.
package org.andengine.entity.particle.modifier;

public class RotationParticleModifier<T> implements IParticleModifier<T> {
    /**
     * Only held; AndEngine turns each particle over this time span.
     */
    private final float mFromTime, mToTime, mFromRotation, mToRotation;

    public RotationParticleModifier(float pFromTime, float pToTime, float pFromRotation, float pToRotation) {
        mFromTime = pFromTime;
        mToTime = pToTime;
        mFromRotation = pFromRotation;
        mToRotation = pToRotation;
    }
}
