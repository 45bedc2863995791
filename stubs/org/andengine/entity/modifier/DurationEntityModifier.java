// Stand-in helper for AndEngine's entity modifiers, written from this project's callers.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

/** Takes values from their start to their end over the duration along the ease curve, ending exactly at the end. */
abstract class DurationEntityModifier implements IEntityModifier {
    private final float mDuration;
    private final float[] mFrom, mTo;
    private final IEaseFunction mEase;
    private float mElapsed;
    private boolean mFinished;

    DurationEntityModifier(float pDuration, float[] pFrom, float[] pTo, IEaseFunction pEase) {
        mDuration = pDuration;
        mFrom = pFrom;
        mTo = pTo;
        mEase = pEase;
    }

    protected abstract void apply(IEntity pEntity, float[] pValues);

    @Override
    public float onUpdate(float pSecondsElapsed, IEntity pEntity) {
        if (mFinished) return 0;
        final float used = Math.min(pSecondsElapsed, mDuration - mElapsed);
        mElapsed += used;
        mFinished = mElapsed >= mDuration;
        final float p = mFinished ? 1 : mEase.getPercentage(mElapsed / mDuration);
        final float[] values = new float[mFrom.length];
        for (int i = 0; i < values.length; i++) {
            values[i] = mFinished ? mTo[i] : mFrom[i] + (mTo[i] - mFrom[i]) * p;
        }
        apply(pEntity, values);
        return used;
    }

    @Override
    public boolean isFinished() {
        return mFinished;
    }
}
