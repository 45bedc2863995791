/*
 * Builds a menu screen of three button sprites in its constructor. It loads one button image into
 * a texture atlas, packs and loads that atlas, then places three copies of the same region in a
 * column. Each copy gets a different tint, and all three are attached to the scene. The atlas must
 * be built and loaded before the sprites are made from its region.
 */
package com.rentavo.richochet.Stuff;

import android.content.Context;

import java.util.Random;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class MyMenuScene extends Scene {
	private VertexBufferObjectManager manager;
	private Context context;
	private TextureManager textureManager;
	private Random rand;

	private TextureRegion mTR_Button;
	private Sprite sPlay, sOptions, sExit;

	public MyMenuScene(Context context, TextureManager textureManager,
			VertexBufferObjectManager manager) {
		this.context = context;
		this.manager = manager;
		this.textureManager = textureManager;
		rand = new Random(System.nanoTime());

		// One 1024 by 1024 atlas holds the button image; bilinear filtering with premultiplied
		// alpha is used when it is sampled.
		final BuildableBitmapTextureAtlas mBitmapTextureAtlas = new BuildableBitmapTextureAtlas(
				textureManager, 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		mTR_Button = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				mBitmapTextureAtlas, context, "button.png");

		try {
			// The atlas is packed with a Black Pawn layout before load; with one source the region
			// simply lands inside the 1024 square.
			mBitmapTextureAtlas
					.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(
							0, 1, 1));
		} catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e) {
			// On a packing failure only the stack trace is printed, and the constructor still goes
			// on to load the atlas and make the sprites.
			e.printStackTrace();
		}

		// Loading hands the packed atlas to the texture manager, so sprites made from mTR_Button
		// can be drawn.
		mBitmapTextureAtlas.load();

		// All three sprites share the one button region at x 35 and sit 200 apart vertically (100,
		// 300, 500); this override of the touch handler only passes the event on to the
		// superclass.
		sPlay = new Sprite(35,100,mTR_Button,manager){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		};
		// The setColor arguments are red, green, blue multipliers on the image, so this one is
		// tinted green, sOptions blue and sExit red.
		sPlay.setColor(0, 1, 0);

		sOptions = new Sprite(35,300,mTR_Button,manager);
		sOptions.setColor(0, 0, 1);

		sExit = new Sprite(35,500,mTR_Button,manager);
		sExit.setColor(1, 0, 0);

		// Children are drawn in attach order, so a later sprite would draw over an earlier one
		// where they overlap.
		this.attachChild(sPlay);
		this.attachChild(sOptions);
		this.attachChild(sExit);
	}

}
