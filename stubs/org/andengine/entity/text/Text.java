// Stand-in for AndEngine's Text: only what this project calls, written from its callers; draws nothing.
package org.andengine.entity.text;

import org.andengine.entity.Entity;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** The text given at creation, and each setText, holds at most the number of characters given at creation. */
public class Text extends Entity {
    private final int mCharactersMaximum;
    private CharSequence mText;

    /**
     * The font is ignored, so the text gets no size from its glyphs as AndEngine's Text does.
     */
    public Text(float pX, float pY, Font pFont, CharSequence pText, int pCharactersMaximum,
            VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY);
        mCharactersMaximum = pCharactersMaximum;
        setText(pText);
    }

    public CharSequence getText() {
        return mText;
    }

    public void setText(CharSequence pText) {
        if (pText.length() > mCharactersMaximum) {
            throw new IllegalArgumentException("'" + pText + "' is longer than the capacity " + mCharactersMaximum);
        }
        mText = pText;
    }
}
