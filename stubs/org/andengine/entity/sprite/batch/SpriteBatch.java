// Stand-in for AndEngine's SpriteBatch: only what this project calls, written from its callers; draws nothing.
package org.andengine.entity.sprite.batch;

import org.andengine.entity.Entity;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** An entity holding children (the sprites it would draw in one batch). */
public class SpriteBatch extends Entity {
    /**
     * All three arguments are ignored; AndEngine's SpriteBatch keeps the texture and capacity.
     */
    public SpriteBatch(ITexture pTexture, int pCapacity, VertexBufferObjectManager pVertexBufferObjectManager) {}
}
