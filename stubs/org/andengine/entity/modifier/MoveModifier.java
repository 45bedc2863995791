// Stand-in for AndEngine's MoveModifier: only what this project calls, written from its callers.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

public class MoveModifier extends DurationEntityModifier {
    public MoveModifier(float pDuration, float pFromX, float pToX, float pFromY, float pToY) {
        this(pDuration, pFromX, pToX, pFromY, pToY, IEaseFunction.DEFAULT);
    }

    public MoveModifier(float pDuration, float pFromX, float pToX, float pFromY, float pToY, IEaseFunction pEase) {
        super(pDuration, new float[] { pFromX, pFromY }, new float[] { pToX, pToY }, pEase);
    }

    @Override
    protected void apply(IEntity pEntity, float[] pValues) {
        pEntity.setPosition(pValues[0], pValues[1]);
    }
}
