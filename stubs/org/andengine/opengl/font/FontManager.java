// Stand-in for AndEngine's FontManager: only what this project calls (passed around, unused).
package org.andengine.opengl.font;

/**
 * Empty here; AndEngine's FontManager keeps track of loaded fonts.
 */
public class FontManager {}
