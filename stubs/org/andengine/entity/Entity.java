// Stand-in for AndEngine's Entity: only what this project calls, written from its callers; draws nothing.
package org.andengine.entity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;

/**
 * (x, y) is the top-left corner in the parent's coordinates, y down; rotation is in degrees about the centre.
 * Scene coordinates add up the parents' positions (translation only). The lists tolerate changes from other
 * threads and during an update.
 */
public class Entity implements IEntity {
    private float mX, mY, mRotation, mScaleX = 1, mScaleY = 1;
    private float mRed = 1, mGreen = 1, mBlue = 1, mAlpha = 1;
    private boolean mVisible = true, mIgnoreUpdate;
    private Object mUserData;
    private IEntity mParent;
    private final List<IEntity> mChildren = new CopyOnWriteArrayList<>();
    private final List<IUpdateHandler> mUpdateHandlers = new CopyOnWriteArrayList<>();
    private final List<IEntityModifier> mModifiers = new CopyOnWriteArrayList<>();

    public Entity() {}

    public Entity(float pX, float pY) {
        mX = pX;
        mY = pY;
    }

    /** Nothing while updates are ignored; else the update handlers, the entity modifiers, then the children. */
    @Override
    public void onUpdate(float pSecondsElapsed) {
        if (!mIgnoreUpdate) onManagedUpdate(pSecondsElapsed);
    }

    protected void onManagedUpdate(float pSecondsElapsed) {
        for (IUpdateHandler h : mUpdateHandlers) h.onUpdate(pSecondsElapsed);
        for (IEntityModifier m : mModifiers) {
            m.onUpdate(pSecondsElapsed, this);
            if (m.isFinished()) mModifiers.remove(m);
        }
        for (IEntity c : mChildren) c.onUpdate(pSecondsElapsed);
    }

    /** Makes a pooled entity reusable: visible, unscaled, unrotated, full colour and alpha, no modifiers. */
    @Override
    public void reset() {
        // Children are not reset and the ignore-update flag is kept here; AndEngine's reset also
        // clears that flag and resets every child.
        mVisible = true;
        mScaleX = mScaleY = 1;
        mRotation = 0;
        mRed = mGreen = mBlue = mAlpha = 1;
        mModifiers.clear();
    }

    @Override public boolean isVisible() { return mVisible; }
    @Override public void setVisible(boolean pVisible) { mVisible = pVisible; }
    @Override public boolean isIgnoreUpdate() { return mIgnoreUpdate; }
    @Override public void setIgnoreUpdate(boolean pIgnoreUpdate) { mIgnoreUpdate = pIgnoreUpdate; }
    @Override public boolean hasParent() { return mParent != null; }
    @Override public IEntity getParent() { return mParent; }
    @Override public void setParent(IEntity pEntity) { mParent = pEntity; }

    @Override public float getX() { return mX; }
    @Override public float getY() { return mY; }
    @Override public void setX(float pX) { mX = pX; }
    @Override public void setY(float pY) { mY = pY; }

    @Override
    public void setPosition(float pX, float pY) {
        mX = pX;
        mY = pY;
    }

    @Override public float getRotation() { return mRotation; }
    @Override public void setRotation(float pRotation) { mRotation = pRotation; }
    @Override public float getScaleX() { return mScaleX; }
    @Override public float getScaleY() { return mScaleY; }
    @Override public void setScaleX(float pScaleX) { mScaleX = pScaleX; }
    @Override public void setScaleY(float pScaleY) { mScaleY = pScaleY; }
    @Override public void setScale(float pScale) { mScaleX = mScaleY = pScale; }

    @Override
    public void setScale(float pScaleX, float pScaleY) {
        mScaleX = pScaleX;
        mScaleY = pScaleY;
    }

    @Override public float getRed() { return mRed; }
    @Override public float getGreen() { return mGreen; }
    @Override public float getBlue() { return mBlue; }
    @Override public float getAlpha() { return mAlpha; }
    @Override public void setRed(float pRed) { mRed = pRed; }
    @Override public void setGreen(float pGreen) { mGreen = pGreen; }
    @Override public void setBlue(float pBlue) { mBlue = pBlue; }
    @Override public void setAlpha(float pAlpha) { mAlpha = pAlpha; }

    public void setColor(float pRed, float pGreen, float pBlue) {
        mRed = pRed;
        mGreen = pGreen;
        mBlue = pBlue;
    }

    /** The position in scene coordinates (area shapes give their centre). */
    @Override
    public float[] getSceneCenterCoordinates() {
        return convertLocalToSceneCoordinates(0, 0);
    }

    @Override
    public float[] convertLocalToSceneCoordinates(float pX, float pY) {
        final float[] r = { pX, pY };
        for (IEntity e = this; e != null; e = e.getParent()) {
            r[0] += e.getX();
            r[1] += e.getY();
        }
        return r;
    }

    @Override
    public float[] convertSceneToLocalCoordinates(float pX, float pY) {
        final float[] origin = convertLocalToSceneCoordinates(0, 0);
        return new float[] { pX - origin[0], pY - origin[1] };
    }

    @Override public int getChildCount() { return mChildren.size(); }
    @Override public IEntity getChildByIndex(int pIndex) { return mChildren.get(pIndex); }

    @Override
    public void attachChild(IEntity pEntity) {
        if (pEntity.hasParent()) throw new IllegalStateException("The entity already has a parent");
        mChildren.add(pEntity);
        // There is no onAttached() call on the child here, unlike AndEngine's attachChild.
        pEntity.setParent(this);
    }

    @Override
    public boolean detachSelf() {
        final IEntity parent = mParent;
        return parent != null && parent.detachChild(this);
    }

    @Override
    public boolean detachChild(IEntity pEntity) {
        if (!mChildren.remove(pEntity)) return false;
        // There is no onDetached() call here, unlike AndEngine's detachChild.
        pEntity.setParent(null);
        return true;
    }

    @Override
    public void detachChildren() {
        for (IEntity c : mChildren) detachChild(c);
    }

    @Override public void registerUpdateHandler(IUpdateHandler pUpdateHandler) { mUpdateHandlers.add(pUpdateHandler); }
    @Override public boolean unregisterUpdateHandler(IUpdateHandler pHandler) { return mUpdateHandlers.remove(pHandler); }
    @Override public int getUpdateHandlerCount() { return mUpdateHandlers.size(); }
    @Override public void clearUpdateHandlers() { mUpdateHandlers.clear(); }
    @Override public void registerEntityModifier(IEntityModifier pEntityModifier) { mModifiers.add(pEntityModifier); }
    @Override public boolean unregisterEntityModifier(IEntityModifier pModifier) { return mModifiers.remove(pModifier); }
    @Override public int getEntityModifierCount() { return mModifiers.size(); }
    @Override public void clearEntityModifiers() { mModifiers.clear(); }
    @Override public void setUserData(Object pUserData) { mUserData = pUserData; }
    @Override public Object getUserData() { return mUserData; }
}
