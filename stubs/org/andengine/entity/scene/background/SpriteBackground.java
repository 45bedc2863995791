// Stand-in for AndEngine's SpriteBackground: only what this project calls, written from its callers; draws nothing.
package org.andengine.entity.scene.background;

import org.andengine.entity.sprite.Sprite;

/** A background showing one sprite, which is updated with the background. */
public class SpriteBackground extends Background {
    private final Sprite mSprite;

    public SpriteBackground(Sprite pSprite) {
        super(0, 0, 0);
        mSprite = pSprite;
    }

    @Override
    public void onUpdate(float pSecondsElapsed) {
        mSprite.onUpdate(pSecondsElapsed);
    }
}
