// Stand-in for AndEngine's VertexBufferObjectManager: only what this project calls (passed around, unused).
package org.andengine.opengl.vbo;

/**
 * Empty here; AndEngine's manager tracks vertex buffers to load and unload.
 */
public class VertexBufferObjectManager {}
