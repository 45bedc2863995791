// Stand-in for AndEngine's ParallaxBackground: only what this project calls, written from its callers; draws nothing.
package org.andengine.entity.scene.background;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.shape.IAreaShape;
import org.andengine.opengl.util.GLState;

/** Keeps its parallax entities and the parallax value they would be drawn at. */
public class ParallaxBackground extends Background {
    private final List<ParallaxEntity> mParallaxEntities = new ArrayList<>();
    private float mParallaxValue;

    public ParallaxBackground(float pRed, float pGreen, float pBlue) {
        super(pRed, pGreen, pBlue);
    }

    /**
     * Only stored; AndEngine's shifts each entity by this value times its factor when drawing.
     */
    public void setParallaxValue(float pParallaxValue) {
        mParallaxValue = pParallaxValue;
    }

    public void attachParallaxEntity(ParallaxEntity pParallaxEntity) {
        mParallaxEntities.add(pParallaxEntity);
    }

    public static class ParallaxEntity {
        private final float mParallaxFactor;
        private final IAreaShape mAreaShape;

        public ParallaxEntity(float pParallaxFactor, IAreaShape pAreaShape) {
            mParallaxFactor = pParallaxFactor;
            mAreaShape = pAreaShape;
        }

        public void onDraw(GLState pGLState, Camera pCamera, float pParallaxValue) {} // nothing is drawn
    }
}
