// Stand-in for AndEngine's ScaleModifier: only what this project calls, written from its callers.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

public class ScaleModifier extends DurationEntityModifier {
    public ScaleModifier(float pDuration, float pFrom, float pTo) {
        this(pDuration, pFrom, pTo, IEaseFunction.DEFAULT);
    }

    public ScaleModifier(float pDuration, float pFrom, float pTo, IEaseFunction pEase) {
        super(pDuration, new float[] { pFrom }, new float[] { pTo }, pEase);
    }

    @Override
    protected void apply(IEntity pEntity, float[] pValues) {
        pEntity.setScale(pValues[0]);
    }
}
