// Stand-in for AndEngine's IEntity: only what this project calls, written from its callers; draws nothing.
package org.andengine.entity;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.IDisposable;
import org.andengine.util.adt.transformation.Transformation;
import org.andengine.util.color.Color;

/** Declares what MyParallaxBackground overrides; the defaults are members nothing here calls. */
public interface IEntity extends IUpdateHandler, IDisposable {
    /**
     * Every default below throws this, and Entity overrides none of them, so a call to one fails
     * at run time; AndEngine's Entity implements them all.
     */
    private static UnsupportedOperationException no() {
        return new UnsupportedOperationException("not in the AndEngine stand-in");
    }

    /**
     * This throws even for a live entity here; AndEngine's Entity answers false until it is
     * disposed.
     */
    default boolean isDisposed() { throw no(); }
    default void dispose() throws IDisposable.AlreadyDisposedException { throw no(); }

    boolean isVisible();
    void setVisible(boolean pVisible);
    boolean isIgnoreUpdate();
    void setIgnoreUpdate(boolean pIgnoreUpdate);
    default boolean isChildrenVisible() { throw no(); }
    default void setChildrenVisible(boolean pChildrenVisible) { throw no(); }
    default boolean isChildrenIgnoreUpdate() { throw no(); }
    default void setChildrenIgnoreUpdate(boolean pChildrenIgnoreUpdate) { throw no(); }
    /**
     * Tags throw here; AndEngine's Entity stores and returns them.
     */
    default int getTag() { throw no(); }
    default void setTag(int pTag) { throw no(); }
    default int getZIndex() { throw no(); }
    default void setZIndex(int pZIndex) { throw no(); }

    boolean hasParent();
    IEntity getParent();
    void setParent(IEntity pEntity);

    float getX();
    float getY();
    void setX(float pX);
    void setY(float pY);
    /**
     * This throws here; AndEngine copies the other entity's x and y.
     */
    default void setPosition(IEntity pOtherEntity) { throw no(); }
    void setPosition(float pX, float pY);

    default boolean isRotated() { throw no(); }
    float getRotation();
    void setRotation(float pRotation);
    default float getRotationCenterX() { throw no(); }
    default float getRotationCenterY() { throw no(); }
    default void setRotationCenterX(float pRotationCenterX) { throw no(); }
    default void setRotationCenterY(float pRotationCenterY) { throw no(); }
    default void setRotationCenter(float pRotationCenterX, float pRotationCenterY) { throw no(); }

    default boolean isScaled() { throw no(); }
    float getScaleX();
    float getScaleY();
    void setScaleX(float pScaleX);
    void setScaleY(float pScaleY);
    void setScale(float pScale);
    void setScale(float pScaleX, float pScaleY);
    default float getScaleCenterX() { throw no(); }
    default float getScaleCenterY() { throw no(); }
    default void setScaleCenterX(float pScaleCenterX) { throw no(); }
    default void setScaleCenterY(float pScaleCenterY) { throw no(); }
    default void setScaleCenter(float pScaleCenterX, float pScaleCenterY) { throw no(); }

    default boolean isSkewed() { throw no(); }
    default float getSkewX() { throw no(); }
    default float getSkewY() { throw no(); }
    default void setSkewX(float pSkewX) { throw no(); }
    default void setSkewY(float pSkewY) { throw no(); }
    default void setSkew(float pSkew) { throw no(); }
    default void setSkew(float pSkewX, float pSkewY) { throw no(); }
    default float getSkewCenterX() { throw no(); }
    default float getSkewCenterY() { throw no(); }
    default void setSkewCenterX(float pSkewCenterX) { throw no(); }
    default void setSkewCenterY(float pSkewCenterY) { throw no(); }
    default void setSkewCenter(float pSkewCenterX, float pSkewCenterY) { throw no(); }
    default boolean isRotatedOrScaledOrSkewed() { throw no(); }

    float getRed();
    float getGreen();
    float getBlue();
    float getAlpha();
    default Color getColor() { throw no(); }
    void setRed(float pRed);
    void setGreen(float pGreen);
    void setBlue(float pBlue);
    void setAlpha(float pAlpha);

    float[] getSceneCenterCoordinates();
    default float[] getSceneCenterCoordinates(float[] pReuse) { throw no(); }
    float[] convertLocalToSceneCoordinates(float pX, float pY);
    default float[] convertLocalToSceneCoordinates(float pX, float pY, float[] pReuse) { throw no(); }
    default float[] convertLocalToSceneCoordinates(float[] pCoordinates) { throw no(); }
    default float[] convertLocalToSceneCoordinates(float[] pCoordinates, float[] pReuse) { throw no(); }
    float[] convertSceneToLocalCoordinates(float pX, float pY);
    default float[] convertSceneToLocalCoordinates(float pX, float pY, float[] pReuse) { throw no(); }
    default float[] convertSceneToLocalCoordinates(float[] pCoordinates) { throw no(); }
    default float[] convertSceneToLocalCoordinates(float[] pCoordinates, float[] pReuse) { throw no(); }
    default Transformation getLocalToSceneTransformation() { throw no(); }
    default Transformation getSceneToLocalTransformation() { throw no(); }
    default Transformation getLocalToParentTransformation() { throw no(); }
    default Transformation getParentToLocalTransformation() { throw no(); }

    int getChildCount();
    /**
     * Entity here neither calls these on attach or detach nor overrides them, so they throw;
     * AndEngine's Entity calls them and leaves them empty.
     */
    default void onAttached() { throw no(); }
    default void onDetached() { throw no(); }
    void attachChild(IEntity pEntity);
    default IEntity getChildByTag(int pTag) { throw no(); }
    default IEntity getChildByMatcher(IEntityMatcher pEntityMatcher) { throw no(); }
    IEntity getChildByIndex(int pIndex);
    default IEntity getFirstChild() { throw no(); }
    default IEntity getLastChild() { throw no(); }
    default ArrayList<IEntity> query(IEntityMatcher pEntityMatcher) { throw no(); }
    default IEntity queryFirst(IEntityMatcher pEntityMatcher) { throw no(); }
    default <L extends List<IEntity>> L query(IEntityMatcher pEntityMatcher, L pResult) { throw no(); }
    default <S extends IEntity> S queryFirstForSubclass(IEntityMatcher pEntityMatcher) { throw no(); }
    default <S extends IEntity> ArrayList<S> queryForSubclass(IEntityMatcher pEntityMatcher) throws ClassCastException {
        throw no();
    }
    default <L extends List<S>, S extends IEntity> L queryForSubclass(IEntityMatcher pEntityMatcher, L pResult)
            throws ClassCastException {
        throw no();
    }
    default void sortChildren() { throw no(); }
    default void sortChildren(boolean pImmediate) { throw no(); }
    default void sortChildren(IEntityComparator pEntityComparator) { throw no(); }
    boolean detachSelf();
    boolean detachChild(IEntity pEntity);
    default IEntity detachChild(int pTag) { throw no(); }
    default IEntity detachChild(IEntityMatcher pEntityMatcher) { throw no(); }
    default boolean detachChildren(IEntityMatcher pEntityMatcher) { throw no(); }
    void detachChildren();
    default void callOnChildren(IEntityParameterCallable pEntityParameterCallable) { throw no(); }
    default void callOnChildren(IEntityParameterCallable pEntityParameterCallable, IEntityMatcher pEntityMatcher) {
        throw no();
    }

    void registerUpdateHandler(IUpdateHandler pUpdateHandler);
    boolean unregisterUpdateHandler(IUpdateHandler pUpdateHandler);
    default boolean unregisterUpdateHandlers(IUpdateHandler.IUpdateHandlerMatcher pUpdateHandlerMatcher) { throw no(); }
    int getUpdateHandlerCount();
    void clearUpdateHandlers();
    void registerEntityModifier(IEntityModifier pEntityModifier);
    boolean unregisterEntityModifier(IEntityModifier pEntityModifier);
    default boolean unregisterEntityModifiers(IEntityModifier.IEntityModifierMatcher pEntityModifierMatcher) {
        throw no();
    }
    int getEntityModifierCount();
    void clearEntityModifiers();

    default boolean isCullingEnabled() { throw no(); }
    default void setCullingEnabled(boolean pCullingEnabled) { throw no(); }
    default boolean isCulled(Camera pCamera) { throw no(); }

    void setUserData(Object pUserData);
    Object getUserData();
    default void toString(StringBuilder pStringBuilder) { throw no(); }
}
