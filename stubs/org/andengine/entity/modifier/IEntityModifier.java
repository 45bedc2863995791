// Stand-in for AndEngine's IEntityModifier: only what this project calls, written from its callers.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/**
 * Only these two methods; AndEngine's also has reset, deepCopy and listener methods.
 */
public interface IEntityModifier {
    /** Advances by up to pSecondsElapsed and returns the seconds used (less once it finishes). */
    float onUpdate(float pSecondsElapsed, IEntity pEntity);

    boolean isFinished();

    interface IEntityModifierMatcher {} // used only in a signature
}
