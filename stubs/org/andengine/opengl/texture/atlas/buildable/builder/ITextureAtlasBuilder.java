// Stand-in for AndEngine's ITextureAtlasBuilder: only what this project calls, written from its callers.
package org.andengine.opengl.texture.atlas.buildable.builder;

public interface ITextureAtlasBuilder<S, A> {
    class TextureAtlasBuilderException extends Exception {
        public TextureAtlasBuilderException(String message) { super(message); }
    }
}
