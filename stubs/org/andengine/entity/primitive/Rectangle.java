// Stand-in for AndEngine's Rectangle: only what this project calls, written from its callers; draws nothing.
package org.andengine.entity.primitive;

import org.andengine.entity.shape.Shape;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Rectangle extends Shape {
    public Rectangle(float pX, float pY, float pWidth, float pHeight,
            VertexBufferObjectManager pVertexBufferObjectManager) {
        // Ignores the manager; AndEngine's builds its vertex buffer with it.
        super(pX, pY, pWidth, pHeight);
    }
}
