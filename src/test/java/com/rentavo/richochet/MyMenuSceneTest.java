/*
 * Builds the menu scene alone, with a fresh texture manager, and checks its three 400 by 100
 * buttons. They are made from one image, stacked at x 35 every 200 pixels from y 100, and tinted
 * green, blue and red.
 */
package com.rentavo.richochet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.rentavo.richochet.Stuff.MyMenuScene;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyMenuSceneTest {

    @Test
    public void threeButtonsFromOneImageTintedGreenBlueRed() {
        // The base path must be set before the constructor loads its image.
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
        MyMenuScene menu = new MyMenuScene(RuntimeEnvironment.getApplication(), new TextureManager(),
                new VertexBufferObjectManager());

        assertEquals(3, menu.getChildCount());
        // Each row holds x, y, red, green, blue.
        float[][] expected = {{35, 100, 0, 1, 0}, {35, 300, 0, 0, 1}, {35, 500, 1, 0, 0}};
        for (int i = 0; i < 3; i++) {
            Sprite b = (Sprite) menu.getChildByIndex(i);
            assertArrayEquals("button " + i, expected[i],
                    new float[] {b.getX(), b.getY(), b.getRed(), b.getGreen(), b.getBlue()}, 0);
            assertEquals(400, b.getWidth(), 0);
            assertEquals(100, b.getHeight(), 0);
        }
    }
}
