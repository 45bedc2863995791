// Stand-in for AndEngine's ColorModifier: only what this project calls, written from its callers.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

public class ColorModifier extends DurationEntityModifier {
    public ColorModifier(float pDuration, float pFromRed, float pToRed, float pFromGreen, float pToGreen,
            float pFromBlue, float pToBlue) {
        this(pDuration, pFromRed, pToRed, pFromGreen, pToGreen, pFromBlue, pToBlue, IEaseFunction.DEFAULT);
    }

    public ColorModifier(float pDuration, float pFromRed, float pToRed, float pFromGreen, float pToGreen,
            float pFromBlue, float pToBlue, IEaseFunction pEase) {
        super(pDuration, new float[] { pFromRed, pFromGreen, pFromBlue }, new float[] { pToRed, pToGreen, pToBlue },
                pEase);
    }

    @Override
    protected void apply(IEntity pEntity, float[] pValues) {
        pEntity.setRed(pValues[0]);
        pEntity.setGreen(pValues[1]);
        pEntity.setBlue(pValues[2]);
    }
}
