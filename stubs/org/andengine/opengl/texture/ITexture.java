// Stand-in for AndEngine's ITexture: only what this project calls, written from its callers; holds no pixels.
package org.andengine.opengl.texture;

public interface ITexture {
    void load();
}
