// Stand-in for AndEngine's AlphaModifier: only what this project calls, written from its callers.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

public class AlphaModifier extends DurationEntityModifier {
    public AlphaModifier(float pDuration, float pFrom, float pTo) {
        this(pDuration, pFrom, pTo, IEaseFunction.DEFAULT);
    }

    public AlphaModifier(float pDuration, float pFrom, float pTo, IEaseFunction pEase) {
        super(pDuration, new float[] { pFrom }, new float[] { pTo }, pEase);
    }

    @Override
    protected void apply(IEntity pEntity, float[] pValues) {
        pEntity.setAlpha(pValues[0]);
    }
}
