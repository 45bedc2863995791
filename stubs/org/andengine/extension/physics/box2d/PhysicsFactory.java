// Stand-in for AndEngine's PhysicsFactory: only what this project calls, written from its callers.
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;

import org.andengine.entity.shape.IAreaShape;

// Pixels in, metres (pixels / 32) out; each body's origin is the centre of its shape or rectangle.
public class PhysicsFactory {
    /**
     * This is fixed at 32; AndEngine's factory also has overloads that take another pixel-to-metre
     * ratio.
     */
    private static final float PPM = PhysicsWorld.PIXEL_TO_METER_RATIO_DEFAULT;

    public static FixtureDef createFixtureDef(float pDensity, float pElasticity, float pFriction) {
        final FixtureDef f = new FixtureDef();
        f.density = pDensity;
        f.restitution = pElasticity;
        f.friction = pFriction;
        return f;
    }

    public static Body createBoxBody(PhysicsWorld pWorld, IAreaShape pShape, BodyType pType, FixtureDef pFixture) {
        final PolygonShape box = new PolygonShape();
        box.setAsBox(pShape.getWidthScaled() / 2 / PPM, pShape.getHeightScaled() / 2 / PPM);
        return create(pWorld, pShape, pType, pFixture, box);
    }

    // (pX, pY) is the rectangle's top-left corner, as for the sprite drawn over it.
    public static Body createBoxBody(PhysicsWorld pWorld, float pX, float pY, float pWidth, float pHeight,
            BodyType pType, FixtureDef pFixture) {
        final PolygonShape box = new PolygonShape();
        box.setAsBox(pWidth / 2 / PPM, pHeight / 2 / PPM);
        return create(pWorld, (pX + pWidth / 2) / PPM, (pY + pHeight / 2) / PPM, 0, pType, pFixture, box);
    }

    public static Body createCircleBody(PhysicsWorld pWorld, IAreaShape pShape, BodyType pType, FixtureDef pFixture) {
        final CircleShape circle = new CircleShape();
        circle.setRadius(pShape.getWidthScaled() / 2 / PPM);
        return create(pWorld, pShape, pType, pFixture, circle);
    }

    // pVertices are in metres, relative to the shape's centre.
    public static Body createPolygonBody(PhysicsWorld pWorld, IAreaShape pShape, Vector2[] pVertices, BodyType pType,
            FixtureDef pFixture) {
        final PolygonShape polygon = new PolygonShape();
        polygon.set(pVertices);
        return create(pWorld, pShape, pType, pFixture, polygon);
    }

    private static Body create(PhysicsWorld pWorld, IAreaShape pShape, BodyType pType, FixtureDef pFixture, Shape pBox2DShape) {
        return create(pWorld, (pShape.getX() + pShape.getWidth() / 2) / PPM, (pShape.getY() + pShape.getHeight() / 2) / PPM,
                (float) Math.toRadians(pShape.getRotation()), pType, pFixture, pBox2DShape);
    }

    private static Body create(PhysicsWorld pWorld, float pX, float pY, float pAngle, BodyType pType, FixtureDef pFixture,
            Shape pBox2DShape) {
        final BodyDef def = new BodyDef();
        def.type = pType;
        def.position.set(pX, pY);
        def.angle = pAngle;
        final Body body = pWorld.createBody(def);
        pFixture.shape = pBox2DShape;
        body.createFixture(pFixture);
        pFixture.shape = null;
        pBox2DShape.dispose();
        return body;
    }
}
