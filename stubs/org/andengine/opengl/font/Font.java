// Stand-in for AndEngine's Font: only what this project calls, written from its callers; renders no glyphs.
package org.andengine.opengl.font;

import android.graphics.Typeface;

public class Font {
    private final Typeface typeface;
    private final float size;
    private final int color;

    public Font(Typeface typeface, float size, int color) {
        this.typeface = typeface;
        this.size = size;
        this.color = color;
    }

    public void load() {} // no glyph texture to upload
}
