package com.rentavo.richochet.Activities;

import android.graphics.Color;
import android.graphics.Typeface;
import com.rentavo.richochet.Stuff.Prefs;

import java.io.IOException;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.debug.Debug;

/**
 * Activity that loads this game's sounds, preferences, textures and fonts. The main sprite atlas
 * is built on a worker thread while the background atlases load on the calling thread, and fonts
 * are created only after both are done.
 */
public class GameActivityVertical extends SimpleBaseGameActivity implements IAccelerationListener, IOnSceneTouchListener {

	// ===========================================================
	// Fields
	// ===========================================================
	
	private boolean atlasLoaded;
	
	private BitmapTextureAtlas mBGAtlas;	
	
	// SOUND
    private Sound mIceHitSound, mWoodHitSound, mStoneHitSound,
            mIceDestrSound, mWoodDestrSound, mStoneDestrSound;	
	
	// FONTS	
	private Font mFont;	
    private Font scoreFontWhite, scoreFontWhiteBig, scoreFontDark;
	
	// TEXTURES
    private TextureRegion mTexReg_Engine, mTexReg_Launcher, mTexReg_Platform,
            mTexReg_Square, mTexReg_Particle, mTexReg_PartIce, mTexReg_PartStone, mTexReg_PartWood,
            mTexReg_Grid, mTexReg_Bar, mTexReg_Ball, mTexReg_Explosion, mTexReg_BonusBG, mTexReg_X, mTexReg_Dot, mTexReg_Circle,
            mTexReg_PicGrav, mTexReg_PicSpeed, mTexReg_PicAx, mTexReg_PicAxInv, mTexReg_PicPoints, mTexReg_PicDMG, mTexReg_PicLife,
            mTexReg_P10, mTexReg_P50, mTexReg_P100,
            mTexReg_Pixel,
            mTexReg_MenuTop, mTexReg_MenuLogo, mTexReg_MenuLamp,
            mTexReg_MenuOptBG, mTexReg_MenuOptSeek, mTexReg_MenuOptThumb,
            mTexReg_SignAntigrav, mTexReg_SignAntigravControl, mTexReg_SignDamage, mTexReg_SignGravControl, mTexReg_SignSpeed,
            mTexReg_PopUpBG, mTexReg_PopUpWin, mTexReg_PopUpLoose, mTexReg_PopUpPaused,
            mTexReg_MenuLvlBgInActive, mTexReg_MenuLvlBgActive;
    private TiledTextureRegion mTTexReg_Combo, mTTexReg_pause_btn, mTTexReg_Digits, mTTexReg_DigitsLvlActive, mTTexReg_DigitsLvlInActive,
            mTTexReg_Exit, mTTexReg_Options, mTTexReg_Play, mTTexReg_back, mTTexReg_high, mTTexReg_med, mTTexReg_low, mTTexReg_continue, mTTexReg_levels, mTTexReg_next, mTTexReg_restart;
    private org.andengine.opengl.texture.region.TextureRegion mTR_Button;
    private TextureRegion mTexReg_BG_back, mTexReg_BG_back2, mTexReg_BG_mid, mTexReg_BG_mid2, mTexReg_BG_front, mTexReg_BG_clouds, mTexReg_BG_blur_clouds,
            mTexReg_BG_mback, mTexReg_BG_mbranches, mTexReg_BG_lback, mTexReg_BG_menu;




    /**
     * Order matters: each factory's asset base path is set before the assets that use it, and
     * Prefs is loaded before its values are read. The wait loop must finish before the fonts are
     * created and before this method returns, so every region field is assigned by then.
     */
    @Override
    public void onCreateResources() {

		// Must be set before the sounds are created, because the file names below are relative to
		// it.
		SoundFactory.setAssetBasePath("sfx/");
		try {
			mIceHitSound = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "ice_hit.ogg");
			mWoodHitSound = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "wood_hit.ogg");
			mStoneHitSound = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "stone_hit.ogg");
			mIceDestrSound = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "ice_crash.ogg");
			mWoodDestrSound= SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "wood_crash.ogg");
			mStoneDestrSound = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "stone_crash.ogg");
        } catch (final IOException e) {
			// An IOException from any one file skips every later file in the block, and those
			// sound fields stay null.
			Debug.e(e);
		}

        // LOAD PREFERENCES //
        Prefs.LoadPrefs(this);
        // Prefs.LoadPrefs has already run, so effects and music hold the loaded values here.
        setFXVolume(Prefs.effects);
        setMSCVolume(Prefs.music);

		// Cleared before the worker starts, so a true left over from an earlier call cannot end
		// the wait below early.
		atlasLoaded = false;	
		// The base path is shared by the worker thread and the background atlases below, so it has
		// to be set before the thread starts.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		// The main atlas is built on a separate thread; the wait loop below blocks until it is loaded
		new Thread(){
		     @Override
		     public void run() {

                 // Buildable atlas: the regions below get no coordinates because build() packs
                 // them. All images together, with the spacing and padding, have to fit in 2048 x
                 // 2048.
                 BuildableBitmapTextureAtlas mBitmapTextureAtlas = new BuildableBitmapTextureAtlas(getTextureManager(), 2048, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		         mTexReg_Square = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, GameActivityVertical.this, "blank.png");
                 mTexReg_Platform = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, GameActivityVertical.this, "platform_trans.png");
                 mTexReg_Engine = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, GameActivityVertical.this, "platform.png");
                 mTexReg_Launcher = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, GameActivityVertical.this, "rocket.png");
                 mTexReg_Circle = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, GameActivityVertical.this, "small_circle.png");
		         mTexReg_Particle = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, GameActivityVertical.this, "particle.png");
                 mTexReg_PartIce = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, GameActivityVertical.this, "ledik.png");
                 mTexReg_PartWood = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, GameActivityVertical.this, "shepka.png");
                 mTexReg_PartStone = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, GameActivityVertical.this, "kamushek.png");
		         mTexReg_Grid = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, GameActivityVertical.this, "grid_round.png");
                 mTexReg_Bar = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, GameActivityVertical.this, "top_bar.png");
	             mTexReg_Ball = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, GameActivityVertical.this, "ball.png");	
		         mTexReg_Explosion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, GameActivityVertical.this, "white_bg.png");	
                 mTexReg_BonusBG = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, GameActivityVertical.this, "bonus_bg.png");
                 mTexReg_X = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, GameActivityVertical.this, "x.png");
                 mTexReg_Dot = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, GameActivityVertical.this, "dot.png");
                 mTexReg_PicGrav = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, GameActivityVertical.this, "gravity.png");
                 mTexReg_PicSpeed = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, GameActivityVertical.this, "speed.png");
                 mTexReg_PicAx = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, GameActivityVertical.this, "direction.png");
                 mTexReg_PicAxInv = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, GameActivityVertical.this, "direction_inverse.png");
                 mTexReg_PicPoints = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, GameActivityVertical.this, "points.png");
                 mTexReg_PicDMG = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, GameActivityVertical.this, "kulak.png");
                 mTexReg_PicLife = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, GameActivityVertical.this, "1up.png");
                 mTexReg_MenuTop = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, GameActivityVertical.this, "menu_bg_top.png");
                 mTexReg_MenuLogo = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, GameActivityVertical.this, "logo.png");
                 mTexReg_MenuLamp = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, GameActivityVertical.this, "light.png");
                 mTexReg_MenuOptBG = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, GameActivityVertical.this, "options.png");
                 mTexReg_MenuOptSeek = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, GameActivityVertical.this, "poloska.png");
                 mTexReg_MenuOptThumb = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, GameActivityVertical.this, "thumb.png");
                 mTexReg_MenuLvlBgActive = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, GameActivityVertical.this, "level_popup_active.png");
                 mTexReg_MenuLvlBgInActive = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, GameActivityVertical.this, "level_popup.png");
                 mTexReg_PopUpBG = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, GameActivityVertical.this, "popup_bg.png");
                 mTexReg_PopUpWin = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, GameActivityVertical.this, "well_done.png");
                 mTexReg_PopUpLoose = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, GameActivityVertical.this, "you_lose.png");
                 mTexReg_PopUpPaused = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, GameActivityVertical.this, "paused_text.png");
                 mTexReg_Pixel = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, GameActivityVertical.this, "pixel.png");
                 // Tiled as 2 columns by 3 rows, so 6 tiles.
                 mTTexReg_Combo = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, GameActivityVertical.this, "combo_sprite.png", 2, 3);
                 mTR_Button = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, GameActivityVertical.this, "button.png");
                 mTexReg_P10 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, GameActivityVertical.this, "10.png");
                 mTexReg_P50 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, GameActivityVertical.this, "50.png");
                 mTexReg_P100 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, GameActivityVertical.this, "100.png");
                 // 2 columns by 1 row, so 2 tiles. The later 2 x 1 sprites follow the same layout.
                 mTTexReg_pause_btn = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, GameActivityVertical.this, "pause_btn.png", 2, 1);
                 // 10 columns by 1 row, so 10 equal tiles. The two level digit sheets below are
                 // cut the same way.
                 mTTexReg_Digits = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, GameActivityVertical.this, "sprite.png", 10, 1);
                 mTTexReg_DigitsLvlActive = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, GameActivityVertical.this, "digits_active.png", 10, 1);
                 mTTexReg_DigitsLvlInActive = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, GameActivityVertical.this, "digits_inactive.png", 10, 1);
                 // 1 column by 2 rows: these sprites stack their two tiles vertically, unlike the
                 // 2 x 1 sprites below.
                 mTTexReg_Exit = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, GameActivityVertical.this, "exit_sprite.png", 1, 2);
                 mTTexReg_Options = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, GameActivityVertical.this, "options_sprite.png", 1, 2);
                 mTTexReg_Play = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, GameActivityVertical.this, "play_sprite.png", 1, 2);
                 mTTexReg_back = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, GameActivityVertical.this, "back_sprite.png", 1, 2);
                 mTTexReg_high = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, GameActivityVertical.this, "high_sprite.png", 2, 1);
                 mTTexReg_med = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, GameActivityVertical.this, "medium_sprite.png", 2, 1);
                 mTTexReg_low = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, GameActivityVertical.this, "low_sprite.png", 2, 1);
                 mTTexReg_continue = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, GameActivityVertical.this, "continue_sprite.png", 2, 1);
                 mTTexReg_levels = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, GameActivityVertical.this, "levels_sprite.png", 2, 1);
                 mTTexReg_next = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, GameActivityVertical.this, "next_sprite.png", 2, 1);
                 mTTexReg_restart = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, GameActivityVertical.this, "restart_sprite.png", 2, 1);
                 mTexReg_SignAntigrav = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, GameActivityVertical.this, "antigravSign.png");
                 mTexReg_SignAntigravControl = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, GameActivityVertical.this, "antigrav_controlSign.png");
                 mTexReg_SignDamage = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, GameActivityVertical.this, "damageSign.png");
                 mTexReg_SignGravControl = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, GameActivityVertical.this, "grav_controlSign.png");
                 mTexReg_SignSpeed = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, GameActivityVertical.this, "speedSign.png");

                 try {
                     // No border around the atlas, and one pixel of spacing and one pixel of
                     // padding around each source. This keeps bilinear filtering from sampling a
                     // neighbouring image at region edges.
                     mBitmapTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 1));
                 } catch (ITextureAtlasBuilder.TextureAtlasBuilderException  e) {
                     e.printStackTrace();
                 }

                 mBitmapTextureAtlas.load();
                 // The wait loop in onCreateResources polls this flag, so it is set only after
                 // load(). It is also reached when build() fails, because that failure is only
                 // printed, so the waiting thread is released either way.
                 atlasLoaded = true;
		         super.run();
		     }
		}.start();

		
		/*  ===========================================
			============= IMAGE BACKGROUND ============
			===========================================    
		*/
			
		mBGAtlas = new BitmapTextureAtlas(getTextureManager(), 800, 640, TextureOptions.BILINEAR);
		// Fixed coordinates in an 800-wide atlas with the second image at x 400, so each image can
		// be at most 400 pixels wide.
		this.mTexReg_BG_back = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBGAtlas, this, "back.jpg", 0, 0);
		this.mTexReg_BG_back2 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBGAtlas, this, "back2.png", 400, 0);
		// Loaded on this thread while the worker may still be building the main atlas.
		mBGAtlas.load();	
		
		BitmapTextureAtlas mBGAtlas2 = new BitmapTextureAtlas(getTextureManager(), 555, 700, TextureOptions.BILINEAR);
		this.mTexReg_BG_mid = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBGAtlas2, this, "bg2.png", 0, 0);
		// Placed at y 334 in a 700-high atlas, so bg2.png can use at most 334 rows and bg21.png at
		// most 366.
		this.mTexReg_BG_mid2 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBGAtlas2, this, "bg21.png", 0, 334);
		mBGAtlas2.load();
		
		BitmapTextureAtlas mBGAtlas3 = new BitmapTextureAtlas(getTextureManager(), 555, 400, TextureOptions.BILINEAR);
		this.mTexReg_BG_front = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBGAtlas3, this, "bg3.png", 0, 0);
		// In the 400-high atlas bg3.png gets rows 0 to 106, night_clouds.png rows 107 to 249, and
		// blur_clouds.png rows 250 to 399.
		this.mTexReg_BG_clouds = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBGAtlas3, this, "night_clouds.png", 0, 107);
		this.mTexReg_BG_blur_clouds = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBGAtlas3, this, "blur_clouds.png", 0, 250);
		mBGAtlas3.load();
		
		BitmapTextureAtlas mBGAtlas4 = new BitmapTextureAtlas(getTextureManager(), 800, 640, TextureOptions.BILINEAR);
		this.mTexReg_BG_mback = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBGAtlas4, this, "mback.png", 0, 0);
		// Same split as the first background atlas: two images, each at most 400 pixels wide.
		this.mTexReg_BG_mbranches = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBGAtlas4, this, "mbranches.png", 400, 0);		
		mBGAtlas4.load();
		
		BitmapTextureAtlas mBGAtlas5 = new BitmapTextureAtlas(getTextureManager(), 300, 480, TextureOptions.BILINEAR);
		this.mTexReg_BG_lback = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBGAtlas5, this, "lback.png", 0, 0);	
		mBGAtlas5.load();	
		
		BitmapTextureAtlas mBGAtlas6 = new BitmapTextureAtlas(getTextureManager(), 960, 800, TextureOptions.BILINEAR);
		// Placed at x 480 of a 960-wide atlas, so the image must fit in 480 x 800, and columns 0
		// to 479 stay unused.
		this.mTexReg_BG_menu = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBGAtlas6, this, "menu_bg.png", 480, 0);	
		mBGAtlas6.load();	
		
		// Wait till all of the textures are loaded // 
		try {
			// Polls every 20 ms. An interrupt leaves the loop silently, and the code continues
			// whether or not the atlas has finished loading.
			while( atlasLoaded == false) {
				Thread.sleep(20);
				}
		}catch (InterruptedException e) {}
		
		// Load the fonts
	    mFont = FontFactory.create(getFontManager(), getTextureManager(), 256, 256, TextureOptions.BILINEAR, 
	    		Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 20f, Color.WHITE);
	    // Default bold typeface at size 20, in white, with its own 256 x 256 texture.
	    mFont.load();
	    // Each Cookies.ttf font below gets its own 256 x 256 atlas, so one size's glyphs never
	    // share a texture with another.
	    BitmapTextureAtlas fontBitmapTextureAtlas = new BitmapTextureAtlas(getTextureManager(), 256, 256, TextureOptions.BILINEAR);
        BitmapTextureAtlas fontBitmap2TextureAtlas = new BitmapTextureAtlas(getTextureManager(), 256, 256, TextureOptions.BILINEAR);
        BitmapTextureAtlas fontBitmapTexture = new BitmapTextureAtlas(getTextureManager(), 256, 256, TextureOptions.BILINEAR);

	    // Must be set before the createFromAsset calls, because "Cookies.ttf" is resolved relative
	    // to it.
	    FontFactory.setAssetBasePath("font/");
	    // Size 17 with antialiasing, colour 0xffffffaa: fully opaque with the blue channel at
	    // 0xaa, so a slightly yellow white.
	    this.scoreFontWhite = FontFactory.createFromAsset(getFontManager(), fontBitmapTextureAtlas, this.getAssets(), "Cookies.ttf", 17, true, 0xffffffaa);	    
	    this.scoreFontWhite.load();
        // Same face at size 40 in opaque pure white.
        this.scoreFontWhiteBig = FontFactory.createFromAsset(getFontManager(), fontBitmap2TextureAtlas, this.getAssets(), "Cookies.ttf", 40, true, 0xffffffff);
        this.scoreFontWhiteBig.load();
        // Size 17, in black.
        this.scoreFontDark = FontFactory.createFromAsset(getFontManager(), fontBitmapTexture, this.getAssets(), "Cookies.ttf", 17, true, Color.BLACK);
        this.scoreFontDark.load();
	}

}
