package com.rentavo.richochet.Activities;

import com.badlogic.gdx.math.Vector2;
import com.rentavo.richochet.Pools.ComboSpritePool;
import com.rentavo.richochet.Pools.ExplosionSpritePool;
import com.rentavo.richochet.Pools.GridSpritePool;
import com.rentavo.richochet.Pools.IceDestrParticlePool;
import com.rentavo.richochet.Pools.IceParticlePool;
import com.rentavo.richochet.Pools.Plus100SpritePool;
import com.rentavo.richochet.Pools.Plus10SpritePool;
import com.rentavo.richochet.Pools.Plus50SpritePool;
import com.rentavo.richochet.Pools.StoneDestrParticlePool;
import com.rentavo.richochet.Pools.StoneParticlePool;
import com.rentavo.richochet.Pools.WoodDestrParticlePool;
import com.rentavo.richochet.Pools.WoodParticlePool;
import com.rentavo.richochet.Stuff.D;
import com.rentavo.richochet.Stuff.Prefs;
import java.util.Random;
import javax.microedition.khronos.opengles.GL10;
import org.andengine.engine.camera.SmoothCamera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.particle.SpriteParticleSystem;
import org.andengine.entity.particle.emitter.PointParticleEmitter;
import org.andengine.entity.particle.initializer.AccelerationParticleInitializer;
import org.andengine.entity.particle.initializer.BlendFunctionParticleInitializer;
import org.andengine.entity.particle.initializer.ColorParticleInitializer;
import org.andengine.entity.particle.initializer.VelocityParticleInitializer;
import org.andengine.entity.particle.modifier.AlphaParticleModifier;
import org.andengine.entity.particle.modifier.ExpireParticleInitializer;
import org.andengine.entity.particle.modifier.ScaleParticleModifier;
import org.andengine.entity.scene.CameraScene;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.batch.SpriteBatch;
import org.andengine.entity.text.Text;
import org.andengine.entity.util.FPSLogger;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.modifier.ease.EaseBackOut;
import org.andengine.util.modifier.ease.EaseBounceOut;

public class GameActivityVertical extends SimpleBaseGameActivity implements IAccelerationListener, IOnSceneTouchListener {

	/******** GAME OBJECTS ********/
	// MAIN MENU
	private Sprite sMenuBG, sMenuTop, sMenuLamp, sMenuLogo;
	private AnimatedSprite sPlay, sExit, sOptions;
	// OPTIONS
	private Sprite sOptBG, sOptMSC, sOptMSCBG, sOptFX, sOptFXBG;
	private AnimatedSprite sOptGH, sOptGM, sOptGL, sOptBack;

	//LEVELS
	private Entity sPlayBG;
	private AnimatedSprite sPLayBack;

	// LEVEL GAMEPLAY
	private AnimatedSprite sPausebtn;

	// HUD
	private Text fpsText, swScore;
	private HUD hud;
	private AnimatedSprite[] comboM;
	private AnimatedSprite[] comboT;
	private Sprite x;
	
	private Sprite[] bonusSignes = new Sprite[6];
	private AnimatedSprite[] score;
	private AnimatedSprite[] bonusClock[];
	private AnimatedSprite[] level;
	private AnimatedSprite[] lives;

	// POP UPS
	private CameraScene mWinScene, mLooseScene, mPauseScene;
	private Entity sPopUpWin, sPopUpLoose, sPopUpPause, sMenuLogoRoot;
	private Sprite sPopUpWinBG, sPopUpWinSign;
	private Sprite sPopUpLooseBG, sPopUpLooseSign;
	private Sprite sPopUpPauseBG, sPopUpPauseSign;
	private AnimatedSprite swLevels, swNext, swRestart;
	private AnimatedSprite slLevels, slRestart;
	private AnimatedSprite spLevels, spRestart, spContinue;
	private SpriteParticleSystem mLEPS1m, mREPS1m, mLEPS2m, mREPS2m;

	// TEXTURES
	// BG
	private TextureRegion mTexReg_BG_menu, mTexReg_Bar, mTexReg_BonusBG,
			mTexReg_Grid;
	// game objects
	private TextureRegion mTexReg_Dot, mTexReg_P10, mTexReg_P50, mTexReg_P100;
	private TextureRegion mTexReg_Explosion, mTexReg_X,
			mTexReg_PicAx, mTexReg_PicAxInv,
			mTexReg_PicDMG, mTexReg_PicGrav, mTexReg_PicPoints,
			mTexReg_PicSpeed;
	// black blur
	private TextureRegion mTexReg_PopUpBG, mTexReg_PopUpLoose,
			mTexReg_PopUpPaused, mTexReg_PopUpWin;
	//txt
	private Font  mFont, scoreFontWhiteBig;
	//particles
	private TextureRegion  mTexReg_PartIce, mTexReg_PartWood,
			mTexReg_PartStone;
	private TextureRegion mTexReg_Particle;
	//gui
	private TiledTextureRegion mTTexReg_pause_btn, mTTexReg_next, mTTexReg_restart,

			mTTexReg_continue, mTTexReg_levels, mTTexReg_Digits;
	// MENU TEXTURES
	private TextureRegion mTexReg_MenuTop, mTexReg_MenuLogo, mTexReg_MenuLamp, mTexReg_MenuOptBG, mTexReg_MenuOptSeek;
	private TextureRegion    mTexReg_MenuOptThumb;
	private TiledTextureRegion mTTexReg_high, mTTexReg_Exit, mTTexReg_med, mTTexReg_low, mTTexReg_Options, mTTexReg_Play, mTTexReg_back,
			mTTexReg_Combo;


	/************OTHER OBJECTS**********/
	private Boolean isPlaying, isPaused, isMenuOptions;
	private boolean pause;
	private Random rand;
	private Vector2 acceleration;
	private SmoothCamera mCamera;
	private FPSLogger fpsLogger;
	private Scene menuScene, mScene;
	private PhysicsWorld mPhysicsWorld;
	private static boolean firstRun = true;

	/**
	 * Builds the popups, menu, options, level panel and HUD, and returns the menu as the first
	 * scene. SimpleBaseGameActivity calls onCreateResources before this method, so the texture
	 * regions handed to the pools and sprites here are already loaded.
	 */
	@Override
	public Scene onCreateScene() {

		acceleration = new Vector2(0, 0);
		fpsLogger = new FPSLogger();
		mEngine.registerUpdateHandler(fpsLogger);

		// Init vars
		rand = new Random(System.nanoTime());
		D.reset();
		//init object pools
		//particles
		IceParticlePool.init(getVertexBufferObjectManager(), mTexReg_PartIce);
		WoodParticlePool
				.init(getVertexBufferObjectManager(), mTexReg_PartWood);
		StoneParticlePool.init(getVertexBufferObjectManager(),
				mTexReg_PartStone);
		
		IceDestrParticlePool.init(getVertexBufferObjectManager(), mTexReg_PartIce);
		WoodDestrParticlePool.init(getVertexBufferObjectManager(),  mTexReg_PartWood);
		StoneDestrParticlePool.init(getVertexBufferObjectManager(), mTexReg_PartStone);
		//FX
		GridSpritePool.init(getVertexBufferObjectManager(), mTexReg_Grid);
		ExplosionSpritePool.init(getVertexBufferObjectManager(),
				mTexReg_Explosion);
		Plus10SpritePool.init(getVertexBufferObjectManager(), mTexReg_P10);
		Plus50SpritePool.init(getVertexBufferObjectManager(), mTexReg_P50);
		Plus100SpritePool.init(getVertexBufferObjectManager(), mTexReg_P100);
		
		ComboSpritePool.init(getVertexBufferObjectManager(), mTTexReg_Combo);

		/************************************************************
		* PHYSICS **
		************************************************************/
		mPhysicsWorld = new PhysicsWorld(new Vector2(0, 4f), false);

		/**************Scenes & HUD*************/

		// popups
		mWinScene = new CameraScene(mCamera);
		// The 400-wide panel at x 40 leaves 40 px on each side of the 480-wide layout (40 + 400 +
		// 40 = 480).
		sPopUpWin = new Entity(40, 200);
		sPopUpWinBG = new Sprite(0, 0, 400, 370, mTexReg_PopUpBG,
				getVertexBufferObjectManager());
		sPopUpWinSign = new Sprite(100, 0, 200, 160, mTexReg_PopUpWin,
				getVertexBufferObjectManager());
		// The preallocated text sets a capacity of 10 characters, so later score strings must fit
		// in 10.
		swScore = new Text(130, 180, scoreFontWhiteBig, "0123456789", "0123456789".length(), getVertexBufferObjectManager());

		swLevels = new AnimatedSprite(80, 250, 75, 75, mTTexReg_levels,
				getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Tile 1 is the pressed look. Every event other than a down, including moves,
				// resets the tile and runs the button's action.
				if (pSceneTouchEvent.isActionDown())
					swLevels.setCurrentTileIndex(1);
				else {
					swLevels.setCurrentTileIndex(0);
					// Leaving the game detaches the HUD so it does not draw over the menu.
					// isMenuLvl tells the menu to show the level panel.
					mEngine.setScene(menuScene);
					mCamera.setHUD(null);
					isPlaying = false;
					isMenuLvl = true;
				}
				return true;
			}
		};
		swNext = new AnimatedSprite(250, 255, 75, 75, mTTexReg_next,
				getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown())
					swNext.setCurrentTileIndex(1);
				else {
					swNext.setCurrentTileIndex(0);
					// Next only moves through level indices 0 to 2. From currentLevel 2, 2 + 1 >=
					// 3 returns to the menu. Otherwise the pre-increment stores the new index in D
					// before startLvl reads it.
					if (D.currentLevel + 1 >= 3) {
						mEngine.setScene(menuScene);
						mCamera.setHUD(null);
					} else {
						startLvl(++D.currentLevel);
					}
				}
				return true;
			}
		};
		swRestart = new AnimatedSprite(165, 275, 75, 75, mTTexReg_restart,
				getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown())
					swRestart.setCurrentTileIndex(1);
				else {
					swRestart.setCurrentTileIndex(0);
					// Damage is zeroed before the same level index is started again.
					D.damage = 0;
					startLvl(D.currentLevel);
				}
				return true;
			}
		};

		sPopUpWin.attachChild(sPopUpWinBG);
		sPopUpWin.attachChild(sPopUpWinSign);
		sPopUpWin.attachChild(swScore);
		sPopUpWin.attachChild(swLevels);
		sPopUpWin.attachChild(swNext);
		sPopUpWin.attachChild(swRestart);
		mWinScene.attachChild(sPopUpWin);
		// Attaching only draws the button; it also has to be registered on this CameraScene to
		// receive touches.
		mWinScene.registerTouchArea(swLevels);
		mWinScene.registerTouchArea(swNext);
		mWinScene.registerTouchArea(swRestart);
		// With the background off, the popup draws over the game scene it is shown on.
		mWinScene.setBackgroundEnabled(false);

		mLooseScene = new CameraScene(mCamera);
		sPopUpLoose = new Entity(40, 200);
		sPopUpLooseBG = new Sprite(0, 0, 400, 370, mTexReg_PopUpBG,
				getVertexBufferObjectManager());
		sPopUpLooseSign = new Sprite(100, 0, 200, 160, mTexReg_PopUpLoose,
				getVertexBufferObjectManager());

		slLevels = new AnimatedSprite(80, 250, 75, 75, mTTexReg_levels,
				getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown())
					slLevels.setCurrentTileIndex(1);
				else {
					slLevels.setCurrentTileIndex(0);
					mEngine.setScene(menuScene);
					mCamera.setHUD(null);
					isPlaying = false;
					isMenuLvl = true;

				}
				return true;
			}
		};
		slRestart = new AnimatedSprite(165, 275, 75, 75, mTTexReg_restart,
				getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown())
					slRestart.setCurrentTileIndex(1);
				else {
					slRestart.setCurrentTileIndex(0);
					D.damage = 0;
					startLvl(D.currentLevel);
				}
				return true;
			}
		};

		sPopUpLoose.attachChild(sPopUpLooseBG);
		sPopUpLoose.attachChild(sPopUpLooseSign);
		sPopUpLoose.attachChild(slLevels);
		sPopUpLoose.attachChild(slRestart);
		mLooseScene.attachChild(sPopUpLoose);
		mLooseScene.registerTouchArea(slLevels);
		mLooseScene.registerTouchArea(slRestart);
		mLooseScene.setBackgroundEnabled(false);

		mPauseScene = new CameraScene(mCamera);
		sPopUpPause = new Entity(40, 200);
		sPopUpPauseBG = new Sprite(0, 0, 400, 370, mTexReg_PopUpBG,
				getVertexBufferObjectManager());
		sPopUpPauseSign = new Sprite(100, 50, 200, 90, mTexReg_PopUpPaused,
				getVertexBufferObjectManager());

		spLevels = new AnimatedSprite(80, 250, 75, 75, mTTexReg_levels,
				getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown())
					spLevels.setCurrentTileIndex(1);
				else {
					spLevels.setCurrentTileIndex(0);
					mEngine.setScene(menuScene);
					mCamera.setHUD(null);
					isPlaying = false;
					isMenuLvl = true;
				}
				return true;
			}
		};
		spContinue = new AnimatedSprite(250, 255, 75, 75, mTTexReg_continue,
				getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown())
					spContinue.setCurrentTileIndex(1);
				else {
					spContinue.setCurrentTileIndex(0);
					// Removing the pause popup and re-enabling updates on mScene must go together.
					// Clearing only the child scene would leave the game frozen behind it.
					mScene.clearChildScene();
					mScene.setIgnoreUpdate(false);
					isPaused = false;
					isPlaying = true;
				}
				return true;
			}
		};
		spRestart = new AnimatedSprite(165, 275, 75, 75, mTTexReg_restart,
				getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown())
					spRestart.setCurrentTileIndex(1);
				else {
					spRestart.setCurrentTileIndex(0);
					startLvl(D.currentLevel);
				}
				return true;
			}
		};

		sPopUpPause.attachChild(sPopUpPauseBG);
		sPopUpPause.attachChild(sPopUpPauseSign);
		sPopUpPause.attachChild(spContinue);
		sPopUpPause.attachChild(spLevels);
		sPopUpPause.attachChild(spRestart);
		mPauseScene.attachChild(sPopUpPause);
		mPauseScene.registerTouchArea(spContinue);
		mPauseScene.registerTouchArea(spLevels);
		mPauseScene.registerTouchArea(spRestart);
		mPauseScene.setBackgroundEnabled(false);

		// Menu Scene
		menuScene = new Scene();
		sMenuBG = new Sprite(0, 0, 480, 800, mTexReg_BG_menu,
				getVertexBufferObjectManager());
		SpriteBackground bg = new SpriteBackground(sMenuBG);
		menuScene.setBackground(bg);

		sMenuTop = new Sprite(0, 0, 480, 22, mTexReg_MenuTop,
				getVertexBufferObjectManager());

		sMenuLamp = new Sprite(190, 0, 100, 140, mTexReg_MenuLamp,
				getVertexBufferObjectManager());
		sMenuLogo = new Sprite(0, 0, 400, 239, mTexReg_MenuLogo,
				getVertexBufferObjectManager());
		// The emitter positions below are relative to this root, so the flames stay with the logo
		// when it moves.
		sMenuLogoRoot = new Entity(55, 160);

		// The arguments are emitter, minimum rate 40, maximum rate 80 and at most 60 live
		// particles. The right-hand twin at x 242 uses identical settings.
		mLEPS1m = new SpriteParticleSystem(new PointParticleEmitter(103, 225),
				40, 80, 60, mTexReg_Particle,
				getVertexBufferObjectManager());
		// SRC_ALPHA with ONE blends additively, so overlapping particles brighten instead of
		// covering each other.
		mLEPS1m.addParticleInitializer(new BlendFunctionParticleInitializer<Sprite>(
				GL10.GL_SRC_ALPHA, GL10.GL_ONE));

		mLEPS1m.addParticleInitializer(new ColorParticleInitializer<Sprite>(
				1.0f, 0.3f, 0.0f));

		mLEPS1m.addParticleInitializer(new ExpireParticleInitializer<Sprite>(
				0.75f));

		// The x velocity is in -30..30 and the y velocity in 50..200, and the acceleration keeps
		// adding 200 on y. Each particle therefore drifts toward +y and fades out within its 0.75
		// s life.
		mLEPS1m.addParticleInitializer(new VelocityParticleInitializer<Sprite>(
				-30, 30, 50, 200));

		mLEPS1m.addParticleInitializer(new AccelerationParticleInitializer<Sprite>(
				0, 200));

		mLEPS1m.addParticleModifier(new AlphaParticleModifier<Sprite>(0, 0.7f,
				0.6f, 0.0f));

		// The two scale ranges meet at 0.1 s with the same value 0.8, giving 1.5 to 0.8 quickly
		// and then 0.8 to 0.3 with no jump.
		mLEPS1m.addParticleModifier(new ScaleParticleModifier<Sprite>(0, 0.1f,
				1.5F, 0.8F));

		mLEPS1m.addParticleModifier(new ScaleParticleModifier<Sprite>(0.1f,
				0.7f, 0.8F, 0.3F));

		mREPS1m = new SpriteParticleSystem(new PointParticleEmitter(242, 225),
				40, 80, 60, mTexReg_Particle,
				getVertexBufferObjectManager());
		mREPS1m.addParticleInitializer(new BlendFunctionParticleInitializer<Sprite>(
				GL10.GL_SRC_ALPHA, GL10.GL_ONE));

		mREPS1m.addParticleInitializer(new ColorParticleInitializer<Sprite>(
				1.0f, 0.3f, 0.0f));

		mREPS1m.addParticleInitializer(new ExpireParticleInitializer<Sprite>(
				0.75f));

		mREPS1m.addParticleInitializer(new VelocityParticleInitializer<Sprite>(
				-30, 30, 50, 200));

		mREPS1m.addParticleInitializer(new AccelerationParticleInitializer<Sprite>(
				0, 200));

		mREPS1m.addParticleModifier(new AlphaParticleModifier<Sprite>(0, 0.7f,
				0.6f, 0.0f));

		mREPS1m.addParticleModifier(new ScaleParticleModifier<Sprite>(0, 0.1f,
				1.5F, 0.8F));

		mREPS1m.addParticleModifier(new ScaleParticleModifier<Sprite>(0.1f,
				0.7f, 0.8F, 0.3F));

		// The second pair are sparse sparks: exactly 10 per second, at most 15 alive, a wider x
		// spread of -200..200, and a 1 s life.
		mLEPS2m = new SpriteParticleSystem(new PointParticleEmitter(103, 225),
				10, 10, 15, mTexReg_Particle,
				getVertexBufferObjectManager());
		mLEPS2m.addParticleInitializer(new BlendFunctionParticleInitializer<Sprite>(
				GL10.GL_SRC_ALPHA, GL10.GL_ONE));
		mLEPS2m.addParticleInitializer(new ColorParticleInitializer<Sprite>(
				1.0f, 0.1f, 0.0f));
		mLEPS2m.addParticleInitializer(new ExpireParticleInitializer<Sprite>(
				1.0f));
		mLEPS2m.addParticleInitializer(new VelocityParticleInitializer<Sprite>(
				-200, 200, 50, 200));
		mLEPS2m.addParticleInitializer(new AccelerationParticleInitializer<Sprite>(
				150, 150));
		mLEPS2m.addParticleModifier(new AlphaParticleModifier<Sprite>(0, 1f,
				0.6f, 0.0f));
		mLEPS2m.addParticleModifier(new ScaleParticleModifier<Sprite>(0, 0.5f,
				0.5F, 0.01F));

		mREPS2m = new SpriteParticleSystem(new PointParticleEmitter(242, 225),
				10, 10, 15, mTexReg_Particle,
				getVertexBufferObjectManager());
		mREPS2m.addParticleInitializer(new BlendFunctionParticleInitializer<Sprite>(
				GL10.GL_SRC_ALPHA, GL10.GL_ONE));
		mREPS2m.addParticleInitializer(new ColorParticleInitializer<Sprite>(
				1.0f, 0.1f, 0.0f));
		mREPS2m.addParticleInitializer(new ExpireParticleInitializer<Sprite>(
				1.0f));
		mREPS2m.addParticleInitializer(new VelocityParticleInitializer<Sprite>(
				-200, 200, 50, 200));
		mREPS2m.addParticleInitializer(new AccelerationParticleInitializer<Sprite>(
				150, 150));
		mREPS2m.addParticleModifier(new AlphaParticleModifier<Sprite>(0, 1f,
				0.6f, 0.0f));
		mREPS2m.addParticleModifier(new ScaleParticleModifier<Sprite>(0, 0.5f,
				0.5F, 0.01F));

		sPlay = new AnimatedSprite(105, 400, 275, 114, mTTexReg_Play,
				getVertexBufferObjectManager()) {
			boolean btnPressed = false;
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// btnLock is shared by sPlay, sOptions and sExit. The button that took it on its
				// down event is the only one that reacts until it is released, so two menu
				// transitions cannot start from overlapping touches.
				if (btnLock && !btnPressed) {
					// another menu button holds the lock
				} else {
					if (pSceneTouchEvent.isActionDown()) {
						sPlay.setCurrentTileIndex(1);
						// Chained assignment: the shared lock and this button's own pressed flag
						// are both set, and both are cleared together on release.
						btnLock = btnPressed = true;
					} else if (btnPressed) {
						sPlay.setCurrentTileIndex(0);
						// MoveModifier takes (duration, fromX, toX, fromY, toY). The level panel
						// drops from y -800 to 0 with a bounce while the buttons slide to x 480,
						// past the right edge of the 480-wide layout.
						sPlayBG.registerEntityModifier(new MoveModifier(1.0f, 0, 0,
								-800, 0, EaseBounceOut.getInstance()));
						sPlay.registerEntityModifier(new MoveModifier(0.25f, 35f,
								480f, 100f, 300f));
						sOptions.registerEntityModifier(new MoveModifier(0.25f,
								35f, 480f, 300f, 500f));
						sExit.registerEntityModifier(new MoveModifier(0.25f, 35f,
								480f, 500f, 700f));
						sMenuTop.registerEntityModifier(new MoveYModifier(0.25f,
								0f, -22f));
						sMenuLamp.registerEntityModifier(new MoveYModifier(0.5f,
								0f, -140f));
						// The logo root carries the logo and all four emitters, so moving it to y
						// 800 takes the whole group off the bottom.
						sMenuLogoRoot.registerEntityModifier(new MoveYModifier(0.5f,
								160f, 800f));
						isMenuLvl = true;
						btnLock = btnPressed = false;
					}
					return super.onAreaTouched(pSceneTouchEvent,
							pTouchAreaLocalX, pTouchAreaLocalY);
				}
				return false;
			}
		};
		sOptions = new AnimatedSprite(105, 500, 275, 114, mTTexReg_Options,
				getVertexBufferObjectManager()) {
			boolean btnPressed = false;
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (btnLock && !btnPressed) {
					// another menu button holds the lock
				} else {
					if (pSceneTouchEvent.isActionDown()) {
						sOptions.setCurrentTileIndex(1);
						btnLock = btnPressed = true;
					} else if (btnPressed) {
						sOptions.setCurrentTileIndex(0);
						// The options panel enters from y -800 to y 75 at x 10, away from its
						// created position of (-500, 80).
						sOptBG.registerEntityModifier(new MoveModifier(1.0f, 10, 10,
								-800, 75, EaseBounceOut.getInstance()));
						sPlay.registerEntityModifier(new MoveModifier(0.25f, 80f,
								480f, 100f, 300f));
						sOptions.registerEntityModifier(new MoveModifier(0.25f,
								80f, 480f, 300f, 500f));
						sExit.registerEntityModifier(new MoveModifier(0.25f, 80f,
								480f, 500f, 700f));
						sMenuTop.registerEntityModifier(new MoveYModifier(0.25f,
								0f, -22f));
						sMenuLamp.registerEntityModifier(new MoveYModifier(0.5f,
								0f, -140f));
						sMenuLogoRoot.registerEntityModifier(new MoveYModifier(0.5f,
								160f, 800f));
						isMenuOptions = true;
						btnLock = btnPressed = false;
					}
					return super.onAreaTouched(pSceneTouchEvent,
							pTouchAreaLocalX, pTouchAreaLocalY);
				}
				return false;
			}
		};
		sExit = new AnimatedSprite(105, 600, 275, 114, mTTexReg_Exit,
				getVertexBufferObjectManager()) {
			boolean btnPressed = false;
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (btnLock && !btnPressed) {
					return false;
				} else {
					if (pSceneTouchEvent.isActionDown()) {
						sExit.setCurrentTileIndex(1);
						btnLock = btnPressed = true;
					} else if (btnPressed) {
						// The lock is released before finish() so no stale lock survives while the
						// activity is closing.
						btnLock = btnPressed = false;
						sExit.setCurrentTileIndex(0);
						finish();
					}
					
					return super.onAreaTouched(pSceneTouchEvent,
							pTouchAreaLocalX, pTouchAreaLocalY);
				}
			}
		};

		sOptBG = new Sprite(-500, 80, 480, 600, mTexReg_MenuOptBG,
				getVertexBufferObjectManager());

		sOptBack = new AnimatedSprite(20, 570, 150, 78, mTTexReg_back,
				getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown())
					sOptBack.setCurrentTileIndex(1);
				else {
					// Back reverses the options transition. The panel leaves downward to y 800,
					// the buttons return to x 105 at y 425, 525 and 625, and the logo root drops
					// in from y -250 to 160.
					sOptBG.registerEntityModifier(new MoveModifier(0.25f, 0, 0,
							0, 800));
					sPlay.registerEntityModifier(new MoveModifier(0.25f, 480f,
							105f, 300f, 425f));
					sOptions.registerEntityModifier(new MoveModifier(0.25f, 480f,
							105f, 500f, 525f));
					sExit.registerEntityModifier(new MoveModifier(0.25f, 480f,
							105f, 700f, 625f));
					sMenuTop.registerEntityModifier(new MoveYModifier(0.25f,
							-22f, 0, EaseBounceOut.getInstance()));
					sMenuLamp.registerEntityModifier(new MoveYModifier(0.5f,
							-140f, 0));
					sMenuLogoRoot.registerEntityModifier(new MoveYModifier(0.5f,
							-250, 160f, EaseBackOut.getInstance()));
					sOptBack.setCurrentTileIndex(0);
					isMenuOptions = false;
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
		};
		sOptGH = new AnimatedSprite(120, 230, mTTexReg_high,
				getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// These three buttons act as a radio group: exactly one shows tile 1. Detail level
				// is 3 for high, 2 for medium and 1 for low, and it is set on every touch event,
				// not only on release.
				sOptGH.setCurrentTileIndex(1);
				sOptGM.setCurrentTileIndex(0);
				sOptGL.setCurrentTileIndex(0);
				Prefs.setdetailLevel(3);
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
		};
		// High is shown as selected at creation whatever detail level Prefs holds.
		sOptGH.setCurrentTileIndex(1);
		sOptGM = new AnimatedSprite(120, 275, mTTexReg_med,
				getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				sOptGH.setCurrentTileIndex(0);
				sOptGM.setCurrentTileIndex(1);
				sOptGL.setCurrentTileIndex(0);
				Prefs.setdetailLevel(2);
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
		};
		sOptGL = new AnimatedSprite(120, 320, mTTexReg_low,
				getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				sOptGH.setCurrentTileIndex(0);
				sOptGM.setCurrentTileIndex(0);
				sOptGL.setCurrentTileIndex(1);
				Prefs.setdetailLevel(1);
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
		};
		
		// The thumb x is the stored value times 170. The 200-wide track minus the 30-wide thumb
		// leaves 170 px of travel, for example music 0.5 puts the thumb at x 85.
		sOptMSC = new Sprite((float) Math.round(Prefs.music * 170), -5, 30, 30, mTexReg_MenuOptThumb, getVertexBufferObjectManager());
		sOptFX = new Sprite((float) Math.round(Prefs.effects * 170), -5, 30, 30, mTexReg_MenuOptThumb, getVertexBufferObjectManager());
		
		sOptMSCBG = new Sprite(120, 495, 200, 20, mTexReg_MenuOptSeek,
				getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Clamping at 170 keeps vol at or below 1.0. A touch at local x 200 gives 170 /
				// 170 = 1.0, and one at x 85 gives 0.5.
				if (pTouchAreaLocalX > 170)
					pTouchAreaLocalX = 170;
					
					float vol = pTouchAreaLocalX/170;
					// The volume is applied at once and also persisted through Prefs; the thumb
					// then follows the finger.
					setMSCVolume(vol);
					Prefs.setMusic(vol);
					sOptMSC.setX(pTouchAreaLocalX);
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
		};
		sOptMSCBG.attachChild(sOptMSC);
		sOptFXBG = new Sprite(120, 445, 200, 20, mTexReg_MenuOptSeek,
				getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pTouchAreaLocalX > 170)
					pTouchAreaLocalX = 170;
					
					float vol = pTouchAreaLocalX/170;
					setFXVolume(vol);
					Prefs.setEffects(vol);
					sOptFX.setX(pTouchAreaLocalX);
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
		};
		sOptFXBG.attachChild(sOptFX);


		sOptBG.attachChild(sOptBack);
		sOptBG.attachChild(sOptGH);
		sOptBG.attachChild(sOptGM);
		sOptBG.attachChild(sOptGL);
		sOptBG.attachChild(sOptMSCBG);
		sOptBG.attachChild(sOptFXBG);

		// LEVELS
		sPlayBG = new Entity(-500, 0);
		sPLayBack = new AnimatedSprite(20, 630, 150, 78, mTTexReg_back,
				getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown())
					sPLayBack.setCurrentTileIndex(1);
				else {
					sPlayBG.registerEntityModifier(new MoveModifier(0.25f, 0, 0,
							0, 800));
					// The options panel is parked above the screen so it cannot show while the
					// level panel slides away.
					sOptBG.setY(-800);
					sPlay.registerEntityModifier(new MoveModifier(0.25f, 480f,
							105f, 300f, 425f));
					sOptions.registerEntityModifier(new MoveModifier(0.25f, 480f,
							105f, 500f, 525f));
					sExit.registerEntityModifier(new MoveModifier(0.25f, 480f,
							105f, 700f, 625f));
					sMenuTop.registerEntityModifier(new MoveYModifier(0.25f,
							-22f, 0, EaseBounceOut.getInstance()));
					sMenuLamp.registerEntityModifier(new MoveYModifier(0.5f,
							-140f, 0));
					sMenuLogoRoot.registerEntityModifier(new MoveYModifier(0.5f,
							-250, 160f, EaseBackOut.getInstance()));
					sPLayBack.setCurrentTileIndex(0);
					isMenuLvl = false;
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
		};
		populateLevels();

		// attaching to scenes
		menuScene.attachChild(sPlay);
		// Attach order is draw order. The logo root is added after both panels and draws over
		// them, and the top bar and lamp are added last so they cover everything.
		menuScene.attachChild(sOptions);
		menuScene.attachChild(sExit);
		menuScene.attachChild(sOptBG);
		menuScene.attachChild(sPlayBG);
		menuScene.attachChild(sMenuLogoRoot);
		// The emitters are attached before sMenuLogo, so the logo is drawn over the flames.
		sMenuLogoRoot.attachChild(mLEPS1m);
		sMenuLogoRoot.attachChild(mLEPS2m);
		sMenuLogoRoot.attachChild(mREPS1m);
		sMenuLogoRoot.attachChild(mREPS2m);
		sMenuLogoRoot.attachChild(sMenuLogo);
		menuScene.attachChild(sMenuTop);
		menuScene.attachChild(sMenuLamp);
		// Options and level controls stay registered while slid off screen. They are hit-tested
		// wherever they currently sit.
		menuScene.registerTouchArea(sPlay);
		menuScene.registerTouchArea(sExit);
		menuScene.registerTouchArea(sOptions);
		menuScene.registerTouchArea(sOptBack);
		menuScene.registerTouchArea(sOptGH);
		menuScene.registerTouchArea(sOptGM);
		menuScene.registerTouchArea(sOptGL);
		menuScene.registerTouchArea(sOptMSCBG);
		menuScene.registerTouchArea(sOptFXBG);
		menuScene.registerTouchArea(sPLayBack);
		

		
		hud = new HUD();
		
		// The capacity is "FPS: " (5) plus 10, which is 15 characters.
		fpsText = new Text(5, 150, mFont, "FPS: 0123456789.", "FPS: ".length()
				+ 10, this.getVertexBufferObjectManager());
		Sprite bar = new Sprite(0, 0, D.CAMERA_WIDTH, 78, mTexReg_Bar,
				this.getVertexBufferObjectManager());
		// The combo group starts at x -100, left of the visible area. Its digits and the dot are
		// children, so they move with it.
		x = new Sprite(-100, 100, mTexReg_X, getVertexBufferObjectManager());
		comboM = new AnimatedSprite[1];
		comboM[0] = new AnimatedSprite(-30, -20, 30, 51, mTTexReg_Digits, getVertexBufferObjectManager());
		comboM[0].setCurrentTileIndex(1);
		comboT = new AnimatedSprite[3];
		comboT[0] = new AnimatedSprite(24, 0, 14, 23, mTTexReg_Digits, getVertexBufferObjectManager());
		comboT[1] = new AnimatedSprite(42, 0, 14, 23, mTTexReg_Digits, getVertexBufferObjectManager());
		comboT[2] = new AnimatedSprite(56, 0, 14, 23, mTTexReg_Digits, getVertexBufferObjectManager());
		x.attachChild(comboM[0]);
		x.attachChild(comboT[0]);
		x.attachChild(comboT[1]);
		x.attachChild(new Sprite(32, 12, mTexReg_Dot, getVertexBufferObjectManager()));
		x.attachChild(comboT[2]);
		// x is attached before the bar, so the bar draws over it where the two overlap.
		hud.attachChild(x);
		hud.attachChild(bar);
		int c = 0, offset = 202;

		// There are seven 10-wide digit slots from x 202 to 272. Level digits use x 140 and 150,
		// and lives digits use x 422 and 432.
		score = new AnimatedSprite[7];
		for (c = 0; c < 7; c++) {
			score[c] = new AnimatedSprite(offset, 32, 10, 17, mTTexReg_Digits,
					this.getVertexBufferObjectManager());
			offset += 10;
			hud.attachChild(score[c]);
		}

		level = new AnimatedSprite[2];
		offset = 140;
		for (c = 0; c < 2; c++) {
			level[c] = new AnimatedSprite(offset, 29, 10, 17, mTTexReg_Digits,
					this.getVertexBufferObjectManager());
			offset += 10;
			hud.attachChild(level[c]);
		}
		
		lives = new AnimatedSprite[2];
		offset = 422;
		for (c = 0; c < 2; c++) {
			lives[c] = new AnimatedSprite(offset, 29, 10, 17, mTTexReg_Digits,
					this.getVertexBufferObjectManager());
			offset += 10;
			hud.attachChild(lives[c]);
		}

		sPausebtn = new AnimatedSprite(15, 15, 50, 50, mTTexReg_pause_btn,
				this.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown())
					sPausebtn.setCurrentTileIndex(1);
				else {
					sPausebtn.setCurrentTileIndex(0);
					pause();
				}
				return true;
			}
		};
		hud.attachChild(sPausebtn);
		hud.registerTouchArea(sPausebtn);
		// The batch capacity of 6 matches the six bonus signs, all drawn from mTexReg_BonusBG's
		// texture. Adding a sign means raising both.
		final SpriteBatch mLBonusSigns = new SpriteBatch(mTexReg_BonusBG.getTexture(), 6, getVertexBufferObjectManager());
		// The signs start at x 500, beyond the 480-wide layout.
		bonusSignes[0] = new Sprite(500, 0, 100, 60, mTexReg_BonusBG,
				getVertexBufferObjectManager());
		bonusSignes[0].attachChild(new Sprite(10, 8, 40, 40, mTexReg_PicAx,
				getVertexBufferObjectManager()));
		mLBonusSigns.attachChild(bonusSignes[0]);
		bonusSignes[1] = new Sprite(500, 0, 100, 60, mTexReg_BonusBG,
				getVertexBufferObjectManager());
		bonusSignes[1].attachChild(new Sprite(10, 8, 40, 40, mTexReg_PicAxInv,
				getVertexBufferObjectManager()));
		mLBonusSigns.attachChild(bonusSignes[1]);
		bonusSignes[2] = new Sprite(500, 0, 100, 60, mTexReg_BonusBG,
				getVertexBufferObjectManager());
		bonusSignes[2].attachChild(new Sprite(10, 8, 40, 40, mTexReg_PicGrav,
				getVertexBufferObjectManager()));
		mLBonusSigns.attachChild(bonusSignes[2]);
		bonusSignes[3] = new Sprite(500, 0, 100, 60, mTexReg_BonusBG,
				getVertexBufferObjectManager());
		bonusSignes[3].attachChild(new Sprite(10, 8, 40, 40, mTexReg_PicDMG,
				getVertexBufferObjectManager()));
		mLBonusSigns.attachChild(bonusSignes[3]);
		bonusSignes[4] = new Sprite(500, 0, 100, 60, mTexReg_BonusBG,
				getVertexBufferObjectManager());
		bonusSignes[4].attachChild(new Sprite(10, 8, 40, 40, mTexReg_PicPoints,
				getVertexBufferObjectManager()));
		mLBonusSigns.attachChild(bonusSignes[4]);
		bonusSignes[5] = new Sprite(500, 0, 100, 60, mTexReg_BonusBG,
				getVertexBufferObjectManager());
		bonusSignes[5].attachChild(new Sprite(10, 8, 40, 40, mTexReg_PicSpeed,
				getVertexBufferObjectManager()));
		mLBonusSigns.attachChild(bonusSignes[5]);
		hud.attachChild(mLBonusSigns);

		int num = bonusClock.length;
		// i also indexes bonusSignes, so bonusClock may hold at most 6 rows. In each row the
		// digits sit at x 60 and 70, then 85 after a 5 px gap.
		for (int i = 0; i < num; ++i) {
			bonusClock[i][0] = new AnimatedSprite(60, 22, 10, 17,
					mTTexReg_Digits, getVertexBufferObjectManager());
			bonusClock[i][1] = new AnimatedSprite(70, 22, 10, 17,
					mTTexReg_Digits, getVertexBufferObjectManager());
			bonusClock[i][2] = new AnimatedSprite(85, 22, 10, 17,
					mTTexReg_Digits, getVertexBufferObjectManager());
			
			bonusSignes[i].attachChild(bonusClock[i][0]);
			bonusSignes[i].attachChild(bonusClock[i][1]);
			bonusSignes[i].attachChild(bonusClock[i][2]);
		}
		
		mCamera.setCenter(D.CAMERA_WIDTH / 2, D.CAMERA_HEIGHT / 2);

		// firstRun is static, so only the first onCreateScene in this process sets the zoom to 1 /
		// D.FIELD_SIZE.
		if (firstRun) {
			mCamera.setZoomFactor(1f/D.FIELD_SIZE);
			firstRun = false;
		}
		return menuScene;
	}

	

}
