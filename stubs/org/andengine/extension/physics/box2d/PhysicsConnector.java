// Stand-in for AndEngine's PhysicsConnector: only what this project calls, written from its callers.
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

import org.andengine.entity.shape.IAreaShape;

// Puts the shape's centre on the body's origin (32 px to the metre) and, when asked, copies the angle.
public class PhysicsConnector {
    private final IAreaShape mShape;
    private final Body mBody;
    private final boolean mUpdatePosition;
    private final boolean mUpdateRotation;

    /**
     * The scale is always 32 px to the metre; AndEngine's connector also has constructors that
     * take another ratio.
     */
    public PhysicsConnector(IAreaShape pShape, Body pBody, boolean pUpdatePosition, boolean pUpdateRotation) {
        mShape = pShape;
        mBody = pBody;
        mUpdatePosition = pUpdatePosition;
        mUpdateRotation = pUpdateRotation;
    }

    public IAreaShape getShape() {
        return mShape;
    }

    public Body getBody() {
        return mBody;
    }

    void update() {
        final float ppm = PhysicsWorld.PIXEL_TO_METER_RATIO_DEFAULT;
        if (mUpdatePosition) {
            final Vector2 p = mBody.getPosition();
            mShape.setPosition(p.x * ppm - mShape.getWidth() / 2, p.y * ppm - mShape.getHeight() / 2);
        }
        if (mUpdateRotation) {
            mShape.setRotation((float) Math.toDegrees(mBody.getAngle()));
        }
    }
}
