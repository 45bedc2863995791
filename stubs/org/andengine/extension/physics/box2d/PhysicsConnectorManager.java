// Stand-in for AndEngine's PhysicsConnectorManager: only what this project calls, written from its callers.
package org.andengine.extension.physics.box2d;

import java.util.ArrayList;

import org.andengine.entity.shape.IShape;

public class PhysicsConnectorManager extends ArrayList<PhysicsConnector> {
    public PhysicsConnector findPhysicsConnectorByShape(IShape pShape) {
        for (PhysicsConnector c : this) {
            if (c.getShape() == pShape) {
                return c;
            }
        }
        return null;
    }
}
