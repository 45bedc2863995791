package com.rentavo.richochet.Activities;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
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
import com.rentavo.richochet.Stuff.MyLevelLoader;
import com.rentavo.richochet.Stuff.MyParallaxBackground;
import com.revmob.RevMob;
import com.revmob.ads.banner.RevMobBanner;

import java.io.IOException;
import java.util.ArrayList;

import org.andengine.audio.sound.Sound;
import org.andengine.engine.camera.SmoothCamera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.input.sensor.acceleration.AccelerationData;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.modifier.ease.EaseBackOut;
import org.andengine.util.modifier.ease.EaseBounceOut;
import org.andengine.util.modifier.ease.EaseElasticOut;


public class GameActivityVertical extends SimpleBaseGameActivity implements IAccelerationListener, IOnSceneTouchListener{
	/**
	 * These are static, so they are shared by all instances; startLvl zeroes them.
	 */
	private static int comboHits = 0, comboHitsLast = 0;
	private static String APPLICATION_ID = "YOUR_REVMOB_APPLICATION_ID";
	private static String PLACEMENT_ID = "YOUR_REVMOB_PLACEMENT_ID";
	
	//SCENES
	private Scene mScene, menuScene;
	
	//SPRITES & ENTITIES
	private Sprite sMenuLamp, sMenuTop, x, sOptBG;
	private Entity sMenuLogoRoot, sPlayBG;
	private AnimatedSprite sPlay, sOptions, sExit, sPLayBack, sOptBack;
	private AnimatedSprite[] score, level, lives, comboM, comboT;
	private Sprite[] bonusSignes = new Sprite[6];
	private AnimatedSprite[][] bonusClock;

	//PHYSICS
	private Body mPlatformBody;
	private PhysicsWorld mPhysicsWorld;	
	
	//SOUNDS
	private Sound mIceHitSound, mWoodHitSound, mStoneHitSound, mIceDestrSound, mWoodDestrSound, mStoneDestrSound;
	
	//OTHER OBJECTS
	private HUD hud;
	private float startX, startY, deltaX, deltaY, paralax, touchPrevX, touchPrevY;
	private SmoothCamera mCamera;
	private RevMob revmob;
	private Vector2 acceleration;
	private DisplayMetrics metrics;
	private Boolean isPlaying, isPaused, isMenuOptions, isMenuLvl, comboTimerOn;
	private MyParallaxBackground mParalaxBG;
	private boolean touch, pause, comboActive;
	private ArrayList<Body> recycleBodies = new ArrayList<Body>();
	private ArrayList<Entity> recycleEntities = new ArrayList<Entity>();
	private ArrayList<Body> registerBullets = new ArrayList<Body>();
	private ArrayList<Body> shakingBodies = new ArrayList<Body>();
	private ArrayList<Float> comboTimers;
	private ArrayList<Body> registerBonuses = new ArrayList<Body>();
	private ArrayList<Integer> activeBonuses = new ArrayList<Integer>();
	/**
	 * Indexed by bonus id 0..5, the same index used for bonusSignes and the first index of
	 * bonusClock.
	 */
	private Float[] bonusTimers = new Float[]{0f,0f,0f,0f,0f,0f};
	private int comboMultiplier;
	private float comboTimer;
	
	//TEXTURES
	private TiledTextureRegion mTTexReg_Combo;
	private TextureRegion mTexReg_Explosion, mTexReg_PartIce, mTexReg_PartWood, mTexReg_PartStone, mTexReg_Grid, mTexReg_P10, mTexReg_P50, mTexReg_P100;
	
	//////////////////////////////////////////////////////////////////////////////////////////////
	private void setFXVolume(float vol){
		mIceHitSound.setVolume(vol);
		mWoodHitSound.setVolume(vol);
		mStoneHitSound.setVolume(vol);

		mIceDestrSound.setVolume(vol);
		mWoodDestrSound.setVolume(vol);
		mStoneDestrSound.setVolume(vol);
	}
	//////////////////////////////////////////////////////////////////////////////////////////////
	private void setMSCVolume(float vol){
	
	}

	//////////////////////////////////////////////////////////////////////////////////////////////
	public void updateSensitivity(){
	
	}

	//////////////////////////////////////////////////////////////////////////////////////////////
	private void startLvl(int lvl){
		isPlaying = true;
		
		D.lives = 10;
		D.damage = 0;
		D.currentLevel = lvl;
		
		comboActive = false;
		comboTimers.clear();
		comboTimer = 0;
		comboMultiplier = 1;
		comboHits = 0; comboHitsLast = 0;	
		
		registerBonuses.clear();
		registerBullets.clear();
		shakingBodies.clear();
		recycleBodies.clear();
		recycleEntities.clear();
		activeBonuses.clear();
		bonusTimers[0] = 0f;
		bonusTimers[1] = 0f;
		bonusTimers[2] = 0f;
		bonusTimers[3] = 0f;
		bonusTimers[4] = 0f;
		bonusTimers[5] = 0f;
		for (int c=0; c<bonusSignes.length; c++)
			bonusSignes[c].setX(500f);
		x.setX(-500f);
		
		mCamera.setHUD(hud);
		for (int c=0; c<score.length; c++)
			score[c].setCurrentTileIndex(0);
		
		// The HUD, bonus signs and combo panel are reset before the scene is built, so no state
		// from the previous level shows.
		mScene = loadGameScene();
			mScene.setOnSceneTouchListener(this);		
			mScene.registerUpdateHandler(new TimerHandler(0.01f, true, new ITimerCallback()
			{
				// These start at 0, so the first tick redraws any value that is not already 0.
				int lastLVl, lastLives;
				float lastScore;
				
				public void onTimePassed(final TimerHandler pTimerHandler){
					// Lives and level are clamped to 0..99 because only two digit tiles exist,
					// e.g. 10 lives shows 1,0.
					if (lastLives!=D.lives){
						if(D.lives>99) D.lives=99;
						if (D.lives < 0) D.lives = 0;
						
						lives[0].setCurrentTileIndex(D.lives/10);
						lives[1].setCurrentTileIndex(D.lives%10);
						lastLives = D.lives;
					}
					
					if (lastLVl!=D.currentLevel){
						if(D.currentLevel>99) D.currentLevel=99;
						if (D.currentLevel < 0) D.currentLevel = 0;
						
						level[0].setCurrentTileIndex(D.currentLevel/10);
						level[1].setCurrentTileIndex(D.currentLevel%10);
						lastLVl = D.currentLevel;
					}
					
					if (lastScore!=D.damage){
						if(D.damage>999999) D.damage=999999;
						// Damage is capped at 999999 and rounded, e.g. 1234.6 becomes 1235 and
						// fills score[6..3] with 5,3,2,1. At zero the loop does not run, so digits
						// keep their old tiles; startLvl zeroes them first.
						int n = Math.round(D.damage);
						// write score digits from right to left
						for (int i = 6;n > 0;i--){
							try{
								score[i].setCurrentTileIndex(n % 10);
								n /= 10;
							}catch (ArrayIndexOutOfBoundsException e){ break; }
						}
						lastScore = D.damage;
					}
					
					int size = activeBonuses.size();
					if (size>0){
						for (int c=0; c<size; c++){
							int bonus = activeBonuses.get(c);
							// Bonus time is shown in tenths over three digits and capped at 99.9,
							// e.g. 12.34 s gives 123, so tiles 1,2,3 go to clock indices 0,1,2.
							float time = bonusTimers[bonus]; if (time>99.9f) time=99.9f;
							int times = Math.round(time*10f);
							
							for (int t=2; t>-1; t--){
									bonusClock[bonus][t].setCurrentTileIndex(times%10);
									times/=10;														
							}
						}
					}
					
					// The combo panel x slides in to 45 once the multiplier passes 1 and slides
					// out to -100 when the combo ends. comboTimerOn records which move was last
					// started, so each move is registered once.
					if (comboTimerOn){
						if (!comboActive) {
							x.registerEntityModifier(new MoveXModifier(1f,45f,
									-100f,EaseElasticOut.getInstance()));
							comboTimerOn=false;
						}
						if (comboM[0].getCurrentTileIndex() != comboMultiplier)
							comboM[0].setCurrentTileIndex(comboMultiplier);
						
						if (comboT[0].getCurrentTileIndex() != (int)comboTimer)
							comboT[0].setCurrentTileIndex((int)comboTimer);
						
						// Hundredths of the combo timer, e.g. 3.456 shows 3 then 4,6. Rounding
						// 0.996 gives 100, so it is capped at 99 to fit two digits.
						float time = Math.round(((comboTimer - (int)comboTimer)*100f));
						if (time>99) time = 99f;
						comboT[1].setCurrentTileIndex((int)(time/10f)); 
						comboT[2].setCurrentTileIndex((int)(time%10f));
						
					} else if (comboMultiplier > 1) {
						x.registerEntityModifier(new MoveXModifier(1f,-100f,45f
								,EaseElasticOut.getInstance()));
						comboTimerOn=true;
					}					
				}
			}));
		// The HUD timer handler is registered before the physics world, so each frame the HUD
		// shows values from the previous physics step.
		mScene.registerUpdateHandler(mPhysicsWorld);
		mPhysicsWorld.setContactListener(createContactListener());
		mScene.registerUpdateHandler(new MyUpdateHandler());

		MyLevelLoader levelLoader=new MyLevelLoader(mScene, mPhysicsWorld, this);
		levelLoader.setAssetBasePath("levels/");
		try {
			// Level 3 loads levels/l3v.xml. On IOException the trace is printed and the scene is
			// still shown without level content.
			levelLoader.loadLevelFromAsset(this.getAssets(), "l"+lvl+"v.xml");
		} catch (IOException e) {
			e.printStackTrace();
		}
		mEngine.setScene(mScene);
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void onBackPressed(){
		// Back is handled by priority: a running game pauses, a paused game returns to the menu,
		// and the level or options panel slides away. Only on the bare menu does the default
		// action run.
		if (isPlaying){		
			pause();
		}else if (isPaused){
			mScene.clearChildScene();
			mScene.setIgnoreUpdate(false);
			mEngine.setScene(menuScene);		
			mCamera.setHUD(null);		
			isPaused = false;
			sPlay.setCurrentTileIndex(0);
			populateLevels();
		} else if (isMenuLvl){
		    // go to Menu
			sPlayBG.registerEntityModifier(new MoveModifier(.25f, 0, 0, 0, 800));
			// Each button moves from x 480 to 80 while y goes to its menu slot (300→425, 500→525,
			// 700→625).
			sPlay.registerEntityModifier(new MoveModifier(.25f, 480, 80, 300, 425));
			sOptions.registerEntityModifier(new MoveModifier(.25f, 480, 80, 500, 525));
			sExit.registerEntityModifier(new MoveModifier(.25f, 480, 80, 700, 625));
			
			sMenuTop.registerEntityModifier(new MoveYModifier(.25f, -22, 0, EaseBounceOut.getInstance()));
			sMenuLamp.registerEntityModifier(new MoveYModifier(.5f, -140, 0));
			sMenuLogoRoot.registerEntityModifier(new MoveYModifier(.5f, -250, 160, EaseBackOut.getInstance()));
			
			sPLayBack.setCurrentTileIndex(0);
			sPlay.setCurrentTileIndex(0);
			isMenuLvl = false;
		}else if (isMenuOptions){
		    // go to Menu
			sOptBG.registerEntityModifier(new MoveModifier(.25f, 0, 0, 0, 800));
			sPlay.registerEntityModifier(new MoveModifier(.25f, 480, 80, 300, 425));
			sOptions.registerEntityModifier(new MoveModifier(.25f, 480, 80, 500, 525));
			sExit.registerEntityModifier(new MoveModifier(.25f, 480, 80, 700, 625));
			
			sMenuTop.registerEntityModifier(new MoveYModifier(.25f, -22, 0, EaseBounceOut.getInstance()));
			sMenuLamp.registerEntityModifier(new MoveYModifier(.5f, -140, 0));
			sMenuLogoRoot.registerEntityModifier(new MoveYModifier(.5f, -250, 160, EaseBackOut.getInstance()));
			
			sOptBack.setCurrentTileIndex(0);
			sOptions.setCurrentTileIndex(0);
			isMenuOptions = false;
		}
		else super.onBackPressed();
		
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent event) {
		if(mPhysicsWorld != null) {
			// Touch coordinates are divided by FIELD_SIZE and screen dpi, so the 0.2 swipe
			// thresholds below are the same physical distance on every device.
			float aX = event.getX()/D.FIELD_SIZE;
			float aY = event.getY()/D.FIELD_SIZE;
			float pX = aX/metrics.xdpi;
			float pY = aY/metrics.ydpi;
		
			// Computed before ACTION_DOWN updates startX/startY, so on a new press these hold the
			// distance from the previous press.
			deltaX = startX - pX;
			deltaY = startY - pY;
		
			switch(event.getAction()) {
				case TouchEvent.ACTION_DOWN:
					touch = true;
					startX = pX;
					startY = pY;
					touchPrevX = pX;
					touchPrevY = pY;
					break;
				case TouchEvent.ACTION_MOVE:
					if (touch){
						float touchStepDX = touchPrevX - pX;
						float touchStepDY = touchPrevY - pY;
						
						// Horizontal speed follows the step since the last move event. The step is
						// previous minus current, hence the negation.
						mPlatformBody.setLinearVelocity(-touchStepDX*400f*D.FIELD_SIZE,0);
						paralax+=touchStepDX;
						// Any NullPointerException from the background is swallowed, so dragging
						// still moves the platform.
						try{mParalaxBG.setParallaxValue(paralax);}
							catch (final NullPointerException e) {}
						// Body y times 32 gives pixels. A fast upward step lifts the platform only
						// while it is below 0.8 of the camera height. A downward step lowers it
						// only while it is above 1.2. Either branch replaces the horizontal
						// velocity set just above.
						if (touchStepDY>0.2 && mPlatformBody.getWorldCenter().y*32f>D.CAMERA_HEIGHT*.8)
							mPlatformBody.setLinearVelocity(0,-30*D.FIELD_SIZE);
						if (touchStepDY<-0.2 && mPlatformBody.getWorldCenter().y*32f<D.CAMERA_HEIGHT*1.2)
							mPlatformBody.setLinearVelocity(0,20*D.FIELD_SIZE);
						
						touchPrevX=pX;
						touchPrevY=pY;
					}
					break;
				case TouchEvent.ACTION_UP:
					touch = false;
					break;
				default:
					// Other touch actions are not consumed.
					return false;
			};
			return true;
		}
		return false;
	}

	@Override
	public void onAccelerationAccuracyChanged(AccelerationData pAccelerationData){}

	@Override
	public void onAccelerationChanged(AccelerationData pAccelerationData){
		// Only x and y of the sensor reading are kept.
		acceleration.set(pAccelerationData.getX(), pAccelerationData.getY());
	}

	@Override
	public void onResumeGame(){
		super.onResumeGame();
		this.enableAccelerationSensor(this);
		
		// Every resume resets D and rebuilds all sprite pools. Their texture regions must already
		// be loaded by then.
		D.reset();
		IceParticlePool.init(getVertexBufferObjectManager(), mTexReg_PartIce);
		WoodParticlePool.init(getVertexBufferObjectManager(), mTexReg_PartWood);
		StoneParticlePool.init(getVertexBufferObjectManager(), mTexReg_PartStone);

        IceDestrParticlePool.init(getVertexBufferObjectManager(), mTexReg_PartIce);
        WoodDestrParticlePool.init(getVertexBufferObjectManager(), mTexReg_PartWood);
        StoneDestrParticlePool.init(getVertexBufferObjectManager(), mTexReg_PartStone);
		
		GridSpritePool.init(getVertexBufferObjectManager(), mTexReg_Grid);
		ExplosionSpritePool.init(getVertexBufferObjectManager(), mTexReg_Explosion);

		Plus10SpritePool.init(getVertexBufferObjectManager(), mTexReg_P10);
		Plus50SpritePool.init(getVertexBufferObjectManager(), mTexReg_P50);
		Plus100SpritePool.init(getVertexBufferObjectManager(), mTexReg_P100);

		ComboSpritePool.init(getVertexBufferObjectManager(), mTTexReg_Combo);
	}
	
	@Override
	public void onPauseGame(){
		super.onPauseGame();
		this.disableAccelerationSensor();
	}
	
	@Override
	public void onStart(){
		super.onStart();
	}
		
	@Override
	protected void onSetContentView(){
		// The layout is built by hand so the ad banner can sit centred at the bottom, over the
		// full-screen render surface.
		final RelativeLayout relativeLayout = new RelativeLayout(this);
        revmob = RevMob.start(this, APPLICATION_ID);
		this.mRenderSurfaceView = new RenderSurfaceView(this);
		this.mRenderSurfaceView.setRenderer(this.mEngine, this);
		

		final RelativeLayout.LayoutParams surfaceViewLayoutParams =
			new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 
				RelativeLayout.LayoutParams.MATCH_PARENT
			);
		
		surfaceViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		relativeLayout.addView(this.mRenderSurfaceView, surfaceViewLayoutParams);

		revmob = RevMob.start(this, APPLICATION_ID);
		
		final RevMobBanner revmobBanner = revmob.createBanner(this, PLACEMENT_ID);		
		final RelativeLayout.LayoutParams adParams =
			new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT
			);
		
		adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		relativeLayout.addView(revmobBanner, adParams);

		this.setContentView(relativeLayout);
	}

}
