// Stand-in for AndEngine's IBitmapTextureAtlasSource: only what this project calls (a type argument).
package org.andengine.opengl.texture.atlas.bitmap.source;

public interface IBitmapTextureAtlasSource {}
