// Stand-in for AndEngine's Scene: only what this project calls, written from its callers; draws nothing.
package org.andengine.entity.scene;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.shape.Shape;
import org.andengine.input.touch.TouchEvent;

/**
 * The root of an entity tree. Touches: the child scene first (a modal-touch child keeps every touch), then the
 * registered touch areas, newest first, then the IOnSceneTouchListener. Updates: the background and the tree,
 * then the child scene (only the child while it is modal for updates).
 */
public class Scene extends Entity {
    private final List<Shape> mTouchAreas = new CopyOnWriteArrayList<>();
    private Background mBackground;
    private boolean mBackgroundEnabled = true;
    private IOnSceneTouchListener mOnSceneTouchListener;
    private Scene mChildScene;
    private boolean mChildModalUpdate, mChildModalTouch;

    public Background getBackground() { return mBackground; }
    public void setBackground(Background pBackground) { mBackground = pBackground; }
    public void setBackgroundEnabled(boolean pEnabled) { mBackgroundEnabled = pEnabled; }
    public void registerTouchArea(Shape pTouchArea) { mTouchAreas.add(pTouchArea); }
    public boolean unregisterTouchArea(Shape pTouchArea) { return mTouchAreas.remove(pTouchArea); }
    public void setOnSceneTouchListener(IOnSceneTouchListener pListener) { mOnSceneTouchListener = pListener; }
    public Scene getChildScene() { return mChildScene; }

    /**
     * Ignores pModalDraw and never sets the child's parent scene, unlike AndEngine, which links
     * the child back to this scene.
     */
    public void setChildScene(Scene pChildScene, boolean pModalDraw, boolean pModalUpdate, boolean pModalTouch) {
        mChildModalUpdate = pModalUpdate;
        mChildModalTouch = pModalTouch;
        mChildScene = pChildScene;
    }

    public void clearChildScene() {
        mChildScene = null;
    }

    /** pSceneTouchEvent is in this scene's coordinates; returns true if something took it. */
    public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
        final Scene child = mChildScene;
        if (child != null && (child.onSceneTouchEvent(pSceneTouchEvent) || mChildModalTouch)) return true;
        final float x = pSceneTouchEvent.getX(), y = pSceneTouchEvent.getY();
        final Shape[] areas = mTouchAreas.toArray(new Shape[0]);
        for (int i = areas.length - 1; i >= 0; i--) {
            final float[] local = areas[i].convertSceneToLocalCoordinates(x, y);
            if (local[0] >= 0 && local[1] >= 0 && local[0] <= areas[i].getWidth() && local[1] <= areas[i].getHeight()
                    && areas[i].onAreaTouched(pSceneTouchEvent, local[0], local[1])) {
                return true;
            }
        }
        final IOnSceneTouchListener listener = mOnSceneTouchListener;
        return listener != null && listener.onSceneTouchEvent(this, pSceneTouchEvent);
    }

    @Override
    public void onUpdate(float pSecondsElapsed) {
        final Scene child = mChildScene;
        if (child == null || !mChildModalUpdate) super.onUpdate(pSecondsElapsed);
        if (child != null) child.onUpdate(pSecondsElapsed);
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        final Background background = mBackground;
        if (background != null && mBackgroundEnabled) background.onUpdate(pSecondsElapsed);
        super.onManagedUpdate(pSecondsElapsed);
    }
}
