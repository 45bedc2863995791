// Stand-in for AndEngine's PhysicsWorld: only what this project calls, written from its callers; wraps a real Box2D World.
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.World;

import org.andengine.engine.handler.IUpdateHandler;

public class PhysicsWorld implements IUpdateHandler {
    public static final float PIXEL_TO_METER_RATIO_DEFAULT = 32;

    protected final World mWorld;
    private final PhysicsConnectorManager mConnectors = new PhysicsConnectorManager();

    public PhysicsWorld(Vector2 pGravity, boolean pAllowSleep) {
        mWorld = new World(pGravity, pAllowSleep);
    }

    @Override
    public void onUpdate(float pSecondsElapsed) {
        // The iteration counts are fixed here; AndEngine's PhysicsWorld has constructors that take
        // them.
        mWorld.step(pSecondsElapsed, 8, 3);
        for (int i = 0; i < mConnectors.size(); i++) {
            mConnectors.get(i).update();
        }
    }

    @Override
    public void reset() {
    }

    public void registerPhysicsConnector(PhysicsConnector pConnector) {
        mConnectors.add(pConnector);
    }

    // A null connector (shape without one) is ignored.
    public void unregisterPhysicsConnector(PhysicsConnector pConnector) {
        mConnectors.remove(pConnector);
    }

    public PhysicsConnectorManager getPhysicsConnectorManager() {
        return mConnectors;
    }

    public Body createBody(BodyDef pDef) {
        return mWorld.createBody(pDef);
    }

    public void destroyBody(Body pBody) {
        mWorld.destroyBody(pBody);
    }

    public Joint createJoint(JointDef pDef) {
        return mWorld.createJoint(pDef);
    }

    public void setContactListener(ContactListener pListener) {
        mWorld.setContactListener(pListener);
    }

    public void setGravity(Vector2 pGravity) {
        mWorld.setGravity(pGravity);
    }

    public Vector2 getGravity() {
        return mWorld.getGravity();
    }
}
