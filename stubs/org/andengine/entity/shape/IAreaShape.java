// Stand-in for AndEngine's IAreaShape: only what this project calls, written from its callers.
package org.andengine.entity.shape;

public interface IAreaShape extends IShape {
    float getWidth();
    float getHeight();
    float getWidthScaled();
    float getHeightScaled();
}
