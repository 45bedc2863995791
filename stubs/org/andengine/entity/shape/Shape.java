// Stand-in base for AndEngine's rectangular shapes: only what this project calls; draws nothing.
package org.andengine.entity.shape;

import org.andengine.entity.Entity;
import org.andengine.input.touch.TouchEvent;

/** An entity with a size that a scene can hit-test as a touch area. */
public class Shape extends Entity implements IAreaShape {
    private float mWidth, mHeight;
    private int mBlendSource, mBlendDestination; // only held

    public Shape(float pX, float pY, float pWidth, float pHeight) {
        super(pX, pY);
        mWidth = pWidth;
        mHeight = pHeight;
    }

    @Override public float getWidth() { return mWidth; }
    @Override public float getHeight() { return mHeight; }
    @Override public float getWidthScaled() { return mWidth * getScaleX(); }
    @Override public float getHeightScaled() { return mHeight * getScaleY(); }
    public void setWidth(float pWidth) { mWidth = pWidth; }
    public void setHeight(float pHeight) { mHeight = pHeight; }

    public void setBlendFunction(int pSourceBlendFunction, int pDestinationBlendFunction) {
        mBlendSource = pSourceBlendFunction;
        mBlendDestination = pDestinationBlendFunction;
    }

    /** Called by a scene this is registered with when a touch lands inside; true ends the dispatch. */
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        return false;
    }

    @Override
    public float[] getSceneCenterCoordinates() {
        return convertLocalToSceneCoordinates(mWidth / 2, mHeight / 2);
    }
}
