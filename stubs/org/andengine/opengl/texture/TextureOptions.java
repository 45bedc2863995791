// Stand-in for AndEngine's TextureOptions: only what this project calls, written from its callers.
package org.andengine.opengl.texture;

/**
 * This is an enum of two values; AndEngine's TextureOptions is a class of constants.
 */
public enum TextureOptions { BILINEAR, BILINEAR_PREMULTIPLYALPHA }
