// Stand-in for AndEngine's TextureManager: only what this project calls, written from its callers.
package org.andengine.opengl.texture;

/**
 * Empty here; AndEngine's TextureManager loads and unloads textures.
 */
public class TextureManager {}
