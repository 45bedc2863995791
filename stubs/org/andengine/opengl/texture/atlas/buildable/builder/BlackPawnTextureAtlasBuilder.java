// Stand-in for AndEngine's BlackPawnTextureAtlasBuilder: only what this project calls; packs nothing.
package org.andengine.opengl.texture.atlas.buildable.builder;

public class BlackPawnTextureAtlasBuilder<S, A> implements ITextureAtlasBuilder<S, A> {
    /**
     * The spacing and padding arguments are ignored.
     */
    public BlackPawnTextureAtlasBuilder(int borderSpacing, int sourceSpacing, int sourcePadding) {}
}
