/*
 * Runs the whole game inside one activity: a menu scene with a level grid and an options panel,
 * and a vertical Box2D playfield where the player drags a hovering platform and taps its launcher
 * to fire balls at blocks. The base activity calls onCreateEngineOptions, onCreateResources and
 * onCreateScene in that order, and startLvl later builds a fresh game scene, physics world,
 * contact listener and update handler for each level. Contact callbacks score hits, damage blocks
 * and pick up bonuses, but they only queue bodies and effect entities for removal. MyUpdateHandler
 * empties those queues on the update thread and also runs the hover force, bullet steering, combos
 * and bonus timers. Lives, score (D.damage) and the current level live in the static D; detail
 * level, volumes and the bonus drop chance live in Prefs.
 */
package com.rentavo.richochet.Activities;

import android.graphics.Color;
import android.graphics.Typeface;
import android.opengl.GLES20;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.MassData;
import com.badlogic.gdx.physics.box2d.WorldManifold;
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
import com.rentavo.richochet.Stuff.C;
import com.rentavo.richochet.Stuff.D;
import com.rentavo.richochet.Stuff.MyLevelLoader;
import com.rentavo.richochet.Stuff.MyParallaxBackground;
import com.rentavo.richochet.Stuff.Prefs;
import com.rentavo.richochet.Stuff.S;
import com.rentavo.richochet.Stuff.Score;
import com.rentavo.richochet.Stuff.ScoresDAO;
import com.revmob.RevMob;
import com.revmob.ads.banner.RevMobBanner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.camera.SmoothCamera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.ColorModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.particle.BatchedSpriteParticleSystem;
import org.andengine.entity.particle.SpriteParticleSystem;
import org.andengine.entity.particle.emitter.PointParticleEmitter;
import org.andengine.entity.particle.initializer.AccelerationParticleInitializer;
import org.andengine.entity.particle.initializer.BlendFunctionParticleInitializer;
import org.andengine.entity.particle.initializer.ColorParticleInitializer;
import org.andengine.entity.particle.initializer.VelocityParticleInitializer;
import org.andengine.entity.particle.modifier.AlphaParticleModifier;
import org.andengine.entity.particle.modifier.ColorParticleModifier;
import org.andengine.entity.particle.modifier.ExpireParticleInitializer;
import org.andengine.entity.particle.modifier.ScaleParticleModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.CameraScene;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.ParallaxBackground;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.shape.IAreaShape;
import org.andengine.entity.shape.IShape;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.batch.SpriteBatch;
import org.andengine.entity.text.Text;
import org.andengine.entity.util.FPSLogger;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.physics.box2d.util.Vector2Pool;
import org.andengine.input.sensor.acceleration.AccelerationData;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.input.touch.TouchEvent;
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
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.debug.Debug;
import org.andengine.util.modifier.ease.EaseBackOut;
import org.andengine.util.modifier.ease.EaseBounceOut;
import org.andengine.util.modifier.ease.EaseCircularIn;
import org.andengine.util.modifier.ease.EaseCircularOut;
import org.andengine.util.modifier.ease.EaseCubicOut;
import org.andengine.util.modifier.ease.EaseElasticIn;
import org.andengine.util.modifier.ease.EaseElasticOut;
import org.andengine.util.modifier.ease.EaseExponentialIn;

public class GameActivityVertical extends SimpleBaseGameActivity implements IAccelerationListener, IOnSceneTouchListener
{
    /**
     * Ad SDK handle created in onSetContentView from APPLICATION_ID; its banner is placed at the
     * bottom of the layout, over the render surface.
     */
    private RevMob revmob;
    private static String APPLICATION_ID = "YOUR_REVMOB_APPLICATION_ID";
    private static String PLACEMENT_ID = "YOUR_REVMOB_PLACEMENT_ID";

    /**
     * Layer entity attached early in loadGameScene, before the walls, particles and platform, so
     * the grid splashes that processColision puts on it draw beneath everything attached to the
     * scene after it.
     */
    private Entity mBottomLVL;

    /**
     * Flame emitters under the platform, repositioned by MyUpdateHandler each frame. loadGameScene
     * creates only the set for the current detail level: these SpriteParticleSystems at level 3,
     * the batched mb* systems at level 2, and neither at level 1.
     */
    private SpriteParticleSystem mREPS1;
    private SpriteParticleSystem mLEPS1;

    private SpriteParticleSystem mREPS2;
    private SpriteParticleSystem mLEPS2;

    /**
     * Menu copies of the flame emitters. They sit at fixed points inside sMenuLogoRoot, so they
     * slide in and out with the logo.
     */
    private SpriteParticleSystem mREPS1m;
    private SpriteParticleSystem mLEPS1m;

    private SpriteParticleSystem mREPS2m;
    private SpriteParticleSystem mLEPS2m;

    /**
     * Batched flame systems used at detail level 2 instead of the sprite systems above. They use
     * the small circle region and an extra color modifier.
     */
    private BatchedSpriteParticleSystem mbREPS1;
    private BatchedSpriteParticleSystem mbLEPS1;

    private BatchedSpriteParticleSystem mbREPS2;
    private BatchedSpriteParticleSystem mbLEPS2;

    /**
     * Popup containers at (40, 200), each holding a background, a sign and its buttons. Each one
     * is the only child of its CameraScene.
     */
    private Entity sPopUpWin;
    private Entity sPopUpLoose;
    private Entity sPopUpPause;

    /**
     * Created in onCreateResources. The hit sounds play from beginContact and the destruction
     * sounds from processColision, and setFXVolume sets all six at once.
     */
    private Sound mIceHitSound;
    private Sound mWoodHitSound;
    private Sound mStoneHitSound;
    private Sound mIceDestrSound;
    private Sound mWoodDestrSound;
    private Sound mStoneDestrSound;

    /**
     * Overlays that pause, loose and win hang on mScene as child scenes. Their backgrounds are
     * disabled, so the frozen game stays visible underneath.
     */
    private CameraScene mPauseScene;
    private CameraScene mLooseScene;
    private CameraScene mWinScene;

    /**
     * Replaced by a new world in every loadGameScene call, so the contact listener, physics
     * connectors and all bodies belong to the level currently running.
     */
    private PhysicsWorld mPhysicsWorld;

    private TextureRegion mTexReg_Platform;
    /**
     * Dynamic body of the player platform, assigned in loadGameScene. The touch listener and
     * MyUpdateHandler read it, and both run only once a level scene exists.
     */
    private Body mPlatformBody;
    private TextureRegion mTexReg_Launcher;
    private TextureRegion mTexReg_Bar;
    private TextureRegion mTexReg_Ball;
    private TextureRegion mTexReg_Grid;
    private TextureRegion mTexReg_Pixel;
    private TextureRegion mTexReg_Dot;
    private TextureRegion mTexReg_Engine;
    private TextureRegion mTexReg_Circle;
    private TextureRegion mTexReg_Square;
    private TextureRegion mTexReg_Particle;
    private TextureRegion mTexReg_Explosion;
    private TextureRegion mTexReg_PartWood;
    private TextureRegion mTexReg_PartStone;
    private TextureRegion mTexReg_PartIce;
    /**
     * Ten-tile digit strip in which the tile index is the digit shown. The HUD score, level,
     * lives, combo badge and bonus clocks all draw from it.
     */
    private TiledTextureRegion mTTexReg_Digits;
    private TiledTextureRegion mTTexReg_DigitsLvlActive;
    private TiledTextureRegion mTTexReg_DigitsLvlInActive;
    private TextureRegion mTexReg_P10;
    private TextureRegion mTexReg_P50;
    private TextureRegion mTexReg_P100;
    private TextureRegion mTexReg_X;
    /**
     * Combo badge in the HUD. It waits off-screen at negative x, and the HUD timer slides it to x
     * 45 while the combo multiplier is above 1.
     */
    private Sprite x;
    private TextureRegion mTexReg_BonusBG;

    private TextureRegion mTexReg_PopUpBG;
    private TextureRegion mTexReg_PopUpLoose;
    private TextureRegion mTexReg_PopUpWin;
    private TextureRegion mTexReg_PopUpPaused;

    private TextureRegion mTexReg_PicAx;
    private TextureRegion mTexReg_PicDMG;
    private TextureRegion mTexReg_PicGrav;
    private TextureRegion mTexReg_PicAxInv;
    private TextureRegion mTexReg_PicSpeed;
    private TextureRegion mTexReg_PicLife;
    private TextureRegion mTexReg_PicPoints;
    private TextureRegion mTexReg_SignSpeed;
    private TextureRegion mTexReg_SignGravControl;
    private TextureRegion mTexReg_SignAntigrav;
    private TextureRegion mTexReg_SignAntigravControl;
    private TextureRegion mTexReg_SignDamage;
    /**
     * Tutorial signs, recreated off-screen at x -500 for each level. catchBonus slides the
     * matching one across when its bonus is first picked up.
     */
    private Sprite signSpeed;
    private Sprite signGravControl;
    private Sprite signAntigrav;
    private Sprite signAntigravControl;
    private Sprite signDamage;

    private TiledTextureRegion mTTexReg_Combo;
    /**
     * comboM holds one large digit for the multiplier. comboT holds three small digits for the
     * combo seconds left, with a dot sprite between the first and second.
     */
    private AnimatedSprite[] comboM;
    private AnimatedSprite[] comboT;

    private TiledTextureRegion mTTexReg_pause_btn;
    /**
     * For these two-tile buttons, tile 1 is the pressed look and tile 0 the released look. Each
     * touch handler switches the tile on down and restores it on the next action.
     */
    private AnimatedSprite sPausebtn;
    private TiledTextureRegion mTTexReg_next;
    private AnimatedSprite swNext;
    private TiledTextureRegion mTTexReg_levels;
    private AnimatedSprite swLevels;
    private AnimatedSprite slLevels;
    private TiledTextureRegion mTTexReg_restart;
    private AnimatedSprite swRestart;
    private AnimatedSprite slRestart;
    private AnimatedSprite spLevels;
    private AnimatedSprite spRestart;
    private AnimatedSprite spContinue;

    private Font mFont;
    private Font scoreFontWhite;
    private Font scoreFontWhiteBig;
    private Font scoreFontDark;
    private Text swScore;
    private Text fpsText;
    /**
     * Seven HUD score digits; index 6 is the ones place and the HUD timer fills digits leftward
     * from there.
     */
    private AnimatedSprite[] score;

    private Sprite sMenuTop;
    private Sprite sMenuBG;
    private Sprite sMenuLamp;
    private Sprite sMenuLogo;
    private AnimatedSprite sPlay;
    private AnimatedSprite sExit;
    private Sprite sOptionsMenu;
    private AnimatedSprite sOptions;

    private Sprite sOptBG;
    private Sprite sOptFXBG;
    private Sprite sOptFX;
    private Sprite sOptMSCBG;
    private Sprite sOptMSC;
    private AnimatedSprite sOptBack;
    private BitmapTextureAtlas mBGAtlas;

    /**
     * Navigation flags checked by onBackPressed in the order isPlaying, isPaused, isMenuLvl,
     * isMenuOptions. That order decides which screen the back key leaves.
     */
    private Boolean isMenuLvl = false;
    private TextureRegion mTexReg_MenuTop;
    private TextureRegion mTexReg_MenuLvlBgActive;
    private TextureRegion mTexReg_MenuLvlBgInActive;
    private TextureRegion mTexReg_BG_menu;
    private TextureRegion mTexReg_MenuLamp;
    private TextureRegion mTexReg_MenuLogo;
    private TiledTextureRegion mTTexReg_Play;
    private TiledTextureRegion mTTexReg_Exit;
    private TiledTextureRegion mTTexReg_Options;
    private Entity sMenuLogoRoot;
    private TextureRegion mTexReg_MenuOptSeek;
    private TextureRegion mTexReg_MenuOptThumb;
    /**
     * For each bonus slot, three digits showing its remaining time as tens of seconds, ones, and
     * tenths, e.g. 07 5 for 7.5 s.
     */
    private AnimatedSprite[][] bonusClock = new AnimatedSprite[6][3];

    private TextureRegion mTexReg_MenuOptBG;
    private MyParallaxBackground mParalaxBG;
    private TextureRegion mTexReg_BG_clouds;
    private TextureRegion mTexReg_BG_blur_clouds;
    private TextureRegion mTexReg_BG_back;
    private TextureRegion mTexReg_BG_back2;
    private TextureRegion mTexReg_BG_front;
    private TextureRegion mTexReg_BG_mback;
    private TextureRegion mTexReg_BG_mid;
    private TextureRegion mTexReg_BG_mid2;
    private TextureRegion mTexReg_BG_lback;
    private TextureRegion mTexReg_BG_mbranches;

    private Sprite mPlatformBase;
    private Sprite mPlatformLauncher;
    private Sprite mPlatform;

    private AnimatedSprite[] lives;
    private AnimatedSprite[] level;

    private Scene menuScene;

    private TiledTextureRegion mTTexReg_back;
    private TextureRegion mTR_Button;
    private Scene mScene;
    private SmoothCamera mCamera;
    private HUD hud;

    private Sprite sPopUpPauseBG;
    private Sprite sPopUpLooseBG;
    private Sprite sPopUpWinBG;
    private Sprite sPopUpPauseSign;
    private Sprite sPopUpLooseSign;
    private Sprite sPopUpWinSign;

    /**
     * Static, so these counts are shared by every instance of this activity and outlive a
     * recreated activity in the same process; startLvl zeroes them.
     */
    private static int comboHits;
    /**
     * Hit count already folded into the multiplier. MyUpdateHandler compares comboHits against it,
     * and a larger comboHits means new hits, which restart the combo countdown.
     */
    private static int comboHitsLast;
    private static final FixtureDef FIXTURE_DEF = PhysicsFactory.createFixtureDef(1f, 0.5f, 0.5f);

    private AnimatedSprite sPLayBack;
    private Entity sPlayBG;
    private TiledTextureRegion mTTexReg_high;
    private TiledTextureRegion mTTexReg_med;
    private TiledTextureRegion mTTexReg_low;
    private AnimatedSprite sOptGH;
    private AnimatedSprite sOptGM;
    private AnimatedSprite sOptGL;
    /**
     * Horizontal parallax offset. Drags add to it, and while no finger is down MyUpdateHandler
     * removes a seventh of it each frame, easing it back toward 0.
     */
    private float paralax;
    private TiledTextureRegion mTTexReg_continue;
    private boolean pause;

    /**
     * One per activity, so each new activity's camera gets the field zoom.
     */
    private boolean firstRun = true;
    // The delayed recycle threads add to these while the update thread takes from them.
    private List<Body> recycleBodies = Collections.synchronizedList(new ArrayList<Body>());
    private List<Entity> recycleEntities = Collections.synchronizedList(new ArrayList<Entity>());


    /**
     * Live bullet bodies. MyUpdateHandler steers and clamps each one and drops any that falls
     * below the screen, costing a life.
     */
    private ArrayList<Body> registerBullets = new ArrayList<>();
    /**
     * Blocks knocked upward by processColision. MyUpdateHandler adds 2 to each one's y velocity
     * every frame until it reaches 6, then stops the block and removes it.
     */
    private ArrayList<Body> shakingBodies = new ArrayList<>();
    private float dropLimitY;
    private float speedUpLimitY;
    private float slowDownLimitY;
    private float offsetStepY;
    private boolean goesFullSpeed;
    /**
     * Latest accelerometer x and y. Under the axis bonuses they steer the bullets, and they also
     * set D.target's velocity every frame.
     */
    private Vector2 acceleration;
    /**
     * Touch position at ACTION_DOWN, in the units computed in onSceneTouchEvent: pixels divided by
     * D.FIELD_SIZE, then by the screen dpi.
     */
    private float startY;
    private float startX;
    private float previousY;
    private float previousX;
    private float deltaX;
    private float deltaY;
    private float touchStartX;
    private float touchStartY;
    /**
     * Position of the previous touch event in the same units. Each ACTION_MOVE works from the step
     * since that event, not from the drag start.
     */
    private float touchPrevX;
    private float touchPrevY;
    private float touchDY;
    private float touchDX;
    private float touchArea;
    /**
     * Falling bonus bodies. Each one leaves the list when the platform catches it or when it drops
     * below the screen.
     */
    private ArrayList<Body> registerBonuses = new ArrayList<>();
    /**
     * Keys of the bonuses now running, in pickup order. A key's position in the list gives its HUD
     * sign's vertical slot, 70 px per slot.
     */
    private ArrayList<Integer> activeBonuses = new ArrayList<>();
    /**
     * Remaining seconds per active bonus, 0 when inactive, in six slots indexed by the
     * C.KEY_BONUS_* values (0..5), as are bonusSignes and the first index of bonusClock. They
     * start at 0f rather than null so reading them never unboxes a null.
     */
    private Float[] bonusTimers = new Float[] {0f, 0f, 0f, 0f, 0f, 0f};
    /**
     * HUD bonus signs, one per key. They wait off-screen at x 500, slide to x 370 while active,
     * and slide out to 490 when their timer ends.
     */
    private Sprite[] bonusSignes = new Sprite[6];
    private Random rand;
    private FPSLogger fpsLogger;
    /**
     * Volatile, so the worker thread's write after loading the atlas is seen by the polling loop
     * in onCreateResources on the other thread.
     */
    private volatile boolean atlasLoaded;
    /**
     * Filled in onCreateEngineOptions. Its xdpi and ydpi turn touch pixels into the physical-size
     * units that onSceneTouchEvent works in.
     */
    private DisplayMetrics metrics = new DisplayMetrics();
    private boolean somethingHappened;

    private Boolean isPlaying = false;
    private Boolean isPaused = false;
    private Boolean isMenuOptions = false;
    /**
     * Shared by Play, Options and Exit. The button that set it on its own down is the only one of
     * the three that reacts until its release clears it, so two menu buttons cannot act at once.
     */
    private Boolean btnLock = false;
    /**
     * True while the combo badge is slid in. The HUD timer uses it to slide the badge in once and
     * out once rather than on every tick.
     */
    private Boolean comboTimerOn = false;

    
    public GameActivityVertical()
    {
    }

    /**
     * True between ACTION_DOWN and ACTION_UP. MyUpdateHandler decays the parallax only while it is
     * false, so a held finger keeps the offset.
     */
    private boolean touch = false;
    /**
     * One 2-second countdown per damaging hit. Each countdown that runs out takes one off
     * comboHits, so comboHits counts only the hits from the last 2 seconds.
     */
    private ArrayList<Float> comboTimers = new ArrayList<Float>();
    private boolean comboActive = false;
    /**
     * Combo multiplier, kept within 1 to 9. It scales both the damage a hit does to a block and
     * the score that hit adds.
     */
    private int comboMultiplier = 1;
    /**
     * Seconds left in the active combo. Each new hit sets it back to 9.99, so it stays below 10
     * and fits one whole-second digit.
     */
    private float comboTimer = 0f;

    @Override
    public EngineOptions onCreateEngineOptions()
    {
        // D is reset before the camera and resolution policy read D.CAMERA_WIDTH and
        // D.CAMERA_HEIGHT.
        D.reset();

        // SmoothCamera limits x movement to 1500 and y to 500 units per second and zoom change to
        // 2 per second. Later setCenter and setZoomFactor calls therefore ease toward their
        // targets instead of jumping.
        mCamera = new SmoothCamera(0, 0, D.CAMERA_WIDTH, D.CAMERA_HEIGHT, 1500, 500, 2f); //smooth one

        // Stores the display metrics for onSceneTouchEvent, which divides touch coordinates by
        // xdpi and ydpi.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Fixed portrait orientation. RatioResolutionPolicy keeps the camera's aspect ratio on any
        // screen by letterboxing instead of stretching.
        EngineOptions eo = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, new RatioResolutionPolicy(D.CAMERA_WIDTH,D.CAMERA_HEIGHT), mCamera);
        eo.getRenderOptions().setDithering(true);
        eo.getAudioOptions().setNeedsSound(true);

        // Stored scores are read here only to write them to the log; populateLevels reads them
        // again to fill the level grid.
        ScoresDAO dao = new ScoresDAO(this);
        Score[] scores = dao.getAll();
        Log.d("TMP", "scores here: ");
        for (int i = 0; i < scores.length; i++) {
            Log.d("TMP", "lvl: " + scores[i].lvl + " score: " + scores[i].score);
        }

        return eo;

    }

    /**
     * Loads this game's sounds, preferences, textures and fonts. The main sprite atlas
     * is built on a worker thread while the background atlases load on the calling thread, and fonts
     * are created only after both are done.
     *
     * Order matters: each factory's asset base path is set before the assets that use it, and
     * Prefs is loaded before its values are read. The wait loop must finish before the fonts are
     * created and before this method returns, so every region field is assigned by then.
     */
    @Override
    public void onCreateResources() {

		// The base path has to be set before the createSoundFromAsset calls, which resolve names
		// such as ice_hit.ogg under sfx/. An IOException stops at the first file that fails, and
		// the sounds after it are left unassigned.
		SoundFactory.setAssetBasePath("sfx/");
		try {
			mIceHitSound = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "ice_hit.ogg");
			mWoodHitSound = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "wood_hit.ogg");
			mStoneHitSound = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "stone_hit.ogg");
			mIceDestrSound = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "ice_crash.ogg");
			mWoodDestrSound= SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "wood_crash.ogg");
			mStoneDestrSound = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "stone_crash.ogg");
        } catch (final IOException e) {
			Debug.e(e);
		}

        // LOAD PREFERENCES //
        Prefs.LoadPrefs(this);
        // Volumes come from the stored preferences, so this follows both Prefs.LoadPrefs and the
        // sound creation above.
        setFXVolume(Prefs.effects);
        setMSCVolume(Prefs.music);

		// Cleared before the worker starts, so the wait loop further down can only be released by
		// this load's own worker.
		atlasLoaded = false;	
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		// The main atlas is built on a separate thread; the wait loop below blocks until it is loaded
		new Thread(){
		     // Worker that fills the 2048 x 2048 buildable atlas while this thread loads the
		     // background atlases, so both loads overlap.
		     @Override
		     public void run() {

                 // A buildable atlas takes no coordinates: the builder packs every region added
                 // below when build runs.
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
                 // Six combo frames in 2 columns by 3 rows; ComboSpritePool receives the tiled
                 // region.
                 mTTexReg_Combo = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, GameActivityVertical.this, "combo_sprite.png", 2, 3);
                 mTR_Button = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, GameActivityVertical.this, "button.png");
                 mTexReg_P10 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, GameActivityVertical.this, "10.png");
                 mTexReg_P50 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, GameActivityVertical.this, "50.png");
                 mTexReg_P100 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, GameActivityVertical.this, "100.png");
                 // Two-tile button strips such as this one use tile 0 for released and tile 1 for
                 // pressed; the 1-by-2 strips further down work the same way.
                 mTTexReg_pause_btn = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, GameActivityVertical.this, "pause_btn.png", 2, 1);
                 // The three digit strips are 10 by 1, so tile n shows digit n.
                 mTTexReg_Digits = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, GameActivityVertical.this, "sprite.png", 10, 1);
                 mTTexReg_DigitsLvlActive = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, GameActivityVertical.this, "digits_active.png", 10, 1);
                 mTTexReg_DigitsLvlInActive = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, GameActivityVertical.this, "digits_inactive.png", 10, 1);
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
                     // Box2D-free texture packing: BlackPawn places the queued regions with border
                     // spacing 0, source spacing 1 and source padding 1 pixel. A build failure is
                     // only printed, and load still runs.
                     mBitmapTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 1));
                 } catch (ITextureAtlasBuilder.TextureAtlasBuilderException  e) {
                     e.printStackTrace();
                 }

                 mBitmapTextureAtlas.load();
                 // Set only after load, so the waiting thread resumes once the packed texture has
                 // been handed to the texture manager.
                 atlasLoaded = true;
		         super.run();
		     }
		}.start();

		
		/*  ===========================================
			============= IMAGE BACKGROUND ============
			===========================================    
		*/
			
		mBGAtlas = new BitmapTextureAtlas(getTextureManager(), 800, 640, TextureOptions.BILINEAR);
		// Plain atlases need explicit coordinates. back.jpg sits at x 0 and back2.png at x 400,
		// giving each image at most 400 px of this 800-wide atlas.
		this.mTexReg_BG_back = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBGAtlas, this, "back.jpg", 0, 0);
		this.mTexReg_BG_back2 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBGAtlas, this, "back2.png", 400, 0);
		mBGAtlas.load();	
		
		BitmapTextureAtlas mBGAtlas2 = new BitmapTextureAtlas(getTextureManager(), 555, 700, TextureOptions.BILINEAR);
		this.mTexReg_BG_mid = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBGAtlas2, this, "bg2.png", 0, 0);
		this.mTexReg_BG_mid2 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBGAtlas2, this, "bg21.png", 0, 334);
		mBGAtlas2.load();
		
		BitmapTextureAtlas mBGAtlas3 = new BitmapTextureAtlas(getTextureManager(), 555, 400, TextureOptions.BILINEAR);
		this.mTexReg_BG_front = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBGAtlas3, this, "bg3.png", 0, 0);
		this.mTexReg_BG_clouds = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBGAtlas3, this, "night_clouds.png", 0, 107);
		this.mTexReg_BG_blur_clouds = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBGAtlas3, this, "blur_clouds.png", 0, 250);
		mBGAtlas3.load();
		
		BitmapTextureAtlas mBGAtlas4 = new BitmapTextureAtlas(getTextureManager(), 800, 640, TextureOptions.BILINEAR);
		this.mTexReg_BG_mback = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBGAtlas4, this, "mback.png", 0, 0);
		this.mTexReg_BG_mbranches = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBGAtlas4, this, "mbranches.png", 400, 0);		
		mBGAtlas4.load();
		
		BitmapTextureAtlas mBGAtlas5 = new BitmapTextureAtlas(getTextureManager(), 300, 480, TextureOptions.BILINEAR);
		this.mTexReg_BG_lback = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBGAtlas5, this, "lback.png", 0, 0);	
		mBGAtlas5.load();	
		
		BitmapTextureAtlas mBGAtlas6 = new BitmapTextureAtlas(getTextureManager(), 960, 800, TextureOptions.BILINEAR);
		// The menu background goes at x 480 of a 960-wide atlas, leaving 480 px for it.
		this.mTexReg_BG_menu = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBGAtlas6, this, "menu_bg.png", 480, 0);	
		mBGAtlas6.load();	
		
		// Wait till all of the textures are loaded // 
		try {
			// Polls every 20 ms until the worker sets atlasLoaded. An interrupt ends the wait
			// early through the empty catch.
			while( atlasLoaded == false) {
				Thread.sleep(20);
				}
		}catch (InterruptedException e) {}
		
		// Load the fonts
	    mFont = FontFactory.create(getFontManager(), getTextureManager(), 256, 256, TextureOptions.BILINEAR, 
	    		Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 20f, Color.WHITE);
	    // The plain bold font gets its own 256 x 256 texture. Each Cookies.ttf font below also
	    // gets a separate 256 x 256 atlas, because every font needs its own texture.
	    mFont.load();
	    BitmapTextureAtlas fontBitmapTextureAtlas = new BitmapTextureAtlas(getTextureManager(), 256, 256, TextureOptions.BILINEAR);
        BitmapTextureAtlas fontBitmap2TextureAtlas = new BitmapTextureAtlas(getTextureManager(), 256, 256, TextureOptions.BILINEAR);
        BitmapTextureAtlas fontBitmapTexture = new BitmapTextureAtlas(getTextureManager(), 256, 256, TextureOptions.BILINEAR);

	    FontFactory.setAssetBasePath("font/");
	    // Fonts resolve file names under the font/ base path set just above, so that call must
	    // come first.
	    this.scoreFontWhite = FontFactory.createFromAsset(getFontManager(), fontBitmapTextureAtlas, this.getAssets(), "Cookies.ttf", 17, true, 0xffffffaa);	    
	    this.scoreFontWhite.load();
        this.scoreFontWhiteBig = FontFactory.createFromAsset(getFontManager(), fontBitmap2TextureAtlas, this.getAssets(), "Cookies.ttf", 40, true, 0xffffffff);
        this.scoreFontWhiteBig.load();
        this.scoreFontDark = FontFactory.createFromAsset(getFontManager(), fontBitmapTexture, this.getAssets(), "Cookies.ttf", 17, true, Color.BLACK);
        this.scoreFontDark.load();
	}


	@Override
	public Scene onCreateScene() {

		// The vector is created before any accelerometer callback, since onAccelerationChanged
		// writes into it with set().
		acceleration = new Vector2(0, 0);
		fpsLogger = new FPSLogger();
		// Registered on the engine, not on a scene, so it keeps running across scene changes.
		mEngine.registerUpdateHandler(fpsLogger);

		// Init vars
		rand = new Random(System.nanoTime());
		// Random is seeded from System.nanoTime, so bonus drops differ from run to run.
		D.reset();
		//init object pools
		//particles
		IceParticlePool.init(getVertexBufferObjectManager(), mTexReg_PartIce);
		// The pools are given texture regions here, so they need the atlas to be loaded already,
		// which the wait in onCreateResources ensures. onResumeGame repeats the same inits.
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
		// Win popup. It holds the final score text and the Levels, Next and Restart buttons at
		// local positions within a 400 x 370 background.
		sPopUpWin = new Entity(40, 200);
		sPopUpWinBG = new Sprite(0, 0, 400, 370, mTexReg_PopUpBG,
				getVertexBufferObjectManager());
		sPopUpWinSign = new Sprite(100, 0, 200, 160, mTexReg_PopUpWin,
				getVertexBufferObjectManager());
		// Text capacity is 10 characters, the length of "0123456789". win() writes the rounded
		// D.damage into it.
		swScore = new Text(130, 180, scoreFontWhiteBig, "0123456789", "0123456789".length(), getVertexBufferObjectManager());

		// Any action other than down, a move included, counts as a release. It returns to the menu
		// scene, removes the HUD and leaves isMenuLvl set, so Back then slides the main buttons
		// back in.
		swLevels = new AnimatedSprite(80, 250, 75, 75, mTTexReg_levels,
				getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown())
					swLevels.setCurrentTileIndex(1);
				else {
					swLevels.setCurrentTileIndex(0);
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
					// Next only moves through levels 1 to 3. From currentLevel 3, 3 + 1 > 3
					// returns to the menu. Otherwise the pre-increment stores the new level in D
					// before startLvl reads it.
					if (D.currentLevel + 1 > C.numberOfLevels) {
						mEngine.setScene(menuScene);
						mCamera.setHUD(null);
					} else {
						startLvl(++D.currentLevel);
					}
				}
				return true;
			}
		};
		// D.damage is zeroed here and again in startLvl. Restart replays D.currentLevel with a
		// fresh scene and physics world.
		swRestart = new AnimatedSprite(165, 275, 75, 75, mTTexReg_restart,
				getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown())
					swRestart.setCurrentTileIndex(1);
				else {
					swRestart.setCurrentTileIndex(0);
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
		mWinScene.registerTouchArea(swLevels);
		mWinScene.registerTouchArea(swNext);
		mWinScene.registerTouchArea(swRestart);
		mWinScene.setBackgroundEnabled(false);

		mLooseScene = new CameraScene(mCamera);
		sPopUpLoose = new Entity(40, 200);
		sPopUpLooseBG = new Sprite(0, 0, 400, 370, mTexReg_PopUpBG,
				getVertexBufferObjectManager());
		sPopUpLooseSign = new Sprite(100, 0, 200, 160, mTexReg_PopUpLoose,
				getVertexBufferObjectManager());

		// Lose popup buttons. They behave like their win-popup counterparts, without a Next
		// button.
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

		// Pause popup. Continue resumes the same scene, while Levels and Restart leave it.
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
					// Clearing the child scene removes the overlay. Re-enabling updates restarts
					// physics as well, because the physics world is one of mScene's update
					// handlers.
					spContinue.setCurrentTileIndex(0);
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
		// Menu scene. Its background is a fixed sprite, so only the children attached below move.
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
		sMenuLogoRoot = new Entity(55, 160);

		// Arguments are the emitter, the minimum and maximum spawn rate per second (40 to 80), and
		// a cap of 60 live particles.
		mLEPS1m = new SpriteParticleSystem(new PointParticleEmitter(103, 225),
				40, 80, 60, mTexReg_Particle,
				getVertexBufferObjectManager());
		mLEPS1m.addParticleInitializer(new BlendFunctionParticleInitializer<Sprite>(
				GL10.GL_SRC_ALPHA, GL10.GL_ONE));

		mLEPS1m.addParticleInitializer(new ColorParticleInitializer<Sprite>(
				1.0f, 0.3f, 0.0f));

		mLEPS1m.addParticleInitializer(new ExpireParticleInitializer<Sprite>(
				0.75f));

		// x speed -30 to 30 and y speed 50 to 200 with a downward acceleration of 200; scene y
		// grows downward, so the flames fall from the emitter.
		mLEPS1m.addParticleInitializer(new VelocityParticleInitializer<Sprite>(
				-30, 30, 50, 200));

		mLEPS1m.addParticleInitializer(new AccelerationParticleInitializer<Sprite>(
				0, 200));

		// Alpha drops from 0.6 to 0 over the first 0.7 s of each 0.75 s life. The two scale
		// modifiers shrink 1.5 to 0.8 in the first 0.1 s, then 0.8 to 0.3 by 0.7 s.
		mLEPS1m.addParticleModifier(new AlphaParticleModifier<Sprite>(0, 0.7f,
				0.6f, 0.0f));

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

		// Spark layer: at most 15 particles, 10 per second, spreading -200 to 200 sideways and
		// living 1 s.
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

		// Play button. Down takes btnLock, and the release that follows slides the level grid down
		// with a bounce while the main buttons, top bar, lamp and logo leave the screen.
		sPlay = new AnimatedSprite(105, 400, 275, 114, mTTexReg_Play,
				getVertexBufferObjectManager()) {
			// Per-button flag marking that this button took btnLock, so only its own release
			// clears the lock.
			boolean btnPressed = false;
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Another button holds the lock, so this one ignores the event and returns false,
				// letting the touch go to other areas.
				if (btnLock && !btnPressed) {
					// another menu button holds the lock
				} else {
					if (pSceneTouchEvent.isActionDown()) {
						sPlay.setCurrentTileIndex(1);
						btnLock = btnPressed = true;
					} else if (btnPressed) {
						sPlay.setCurrentTileIndex(0);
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
		// Options button. It works like Play, but on release it brings in the options panel and
		// sets isMenuOptions.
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
		// Exit button. Its release clears the lock before finish() closes the activity.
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
						btnLock = btnPressed = false;
						sExit.setCurrentTileIndex(0);
						finish();
					}
					
					return super.onAreaTouched(pSceneTouchEvent,
							pTouchAreaLocalX, pTouchAreaLocalY);
				}
			}
		};

		// Options panel. It starts at x -500, and the Options release moves it to x 10, y 75.
		sOptBG = new Sprite(-500, 80, 480, 600, mTexReg_MenuOptBG,
				getVertexBufferObjectManager());

		// Back on the options panel. It sends the panel down to y 800 and brings the main buttons
		// back from x 480 to x 105 at y 425, 525 and 625.
		sOptBack = new AnimatedSprite(20, 570, 150, 78, mTTexReg_back,
				getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown())
					sOptBack.setCurrentTileIndex(1);
				else {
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
		// Detail buttons react to every touch action and show their choice as tile 1. The detail
		// level is read by loadGameScene and shootBullet, so a change applies from the next level
		// or shot.
		sOptGH = new AnimatedSprite(120, 230, mTTexReg_high,
				getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				sOptGH.setCurrentTileIndex(1);
				sOptGM.setCurrentTileIndex(0);
				sOptGL.setCurrentTileIndex(0);
				// Level 3 here selects the sprite-based backgrounds and particles in
				// loadGameScene, 2 the batched ones, and 1 a static background with no flames.
				Prefs.setdetailLevel(3);
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
		};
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
		
		// Slider thumbs are children of their 200-wide bars, and x = volume × 170; for example,
		// volume 0.5 puts the thumb at x 85.
		sOptMSC = new Sprite(Math.round(Prefs.music * 170), -5, 30, 30, mTexReg_MenuOptThumb, getVertexBufferObjectManager());
		sOptFX = new Sprite(Math.round(Prefs.effects * 170), -5, 30, 30, mTexReg_MenuOptThumb, getVertexBufferObjectManager());
		
		sOptMSCBG = new Sprite(120, 495, 200, 20, mTexReg_MenuOptSeek,
				getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Touch x past 170 is held at 170, so volume = x / 170 tops out at 1.0; touching
				// at x 85 gives 0.5. The thumb then moves to the same x.
				if (pTouchAreaLocalX > 170)
					pTouchAreaLocalX = 170;
					
					float vol = pTouchAreaLocalX/170;
					setMSCVolume(vol);
					Prefs.setMusic(vol);
					sOptMSC.setX(pTouchAreaLocalX);
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
		};
		// Attached as a child, the thumb's x is local to the bar, matching the local touch x used
		// in the handler.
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
		// Back on the level grid. It sends the grid down to y 800, parks the options panel at y
		// -800 and brings the main menu back.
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
					// The options panel is reset too, in case it was left partway after the last
					// options visit.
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
		// Fills sPlayBG with level tiles. This needs menuScene to exist already, because each tile
		// is registered there as a touch area.
		populateLevels();

		// attaching to scenes
		menuScene.attachChild(sPlay);
		// Children draw in attach order, so the logo group, top bar and lamp come last and draw
		// over the buttons and panels.
		menuScene.attachChild(sOptions);
		menuScene.attachChild(sExit);
		menuScene.attachChild(sOptBG);
		menuScene.attachChild(sPlayBG);
		menuScene.attachChild(sMenuLogoRoot);
		// The four emitters are attached before sMenuLogo, so the logo draws on top of its own
		// flames.
		sMenuLogoRoot.attachChild(mLEPS1m);
		sMenuLogoRoot.attachChild(mLEPS2m);
		sMenuLogoRoot.attachChild(mREPS1m);
		sMenuLogoRoot.attachChild(mREPS2m);
		sMenuLogoRoot.attachChild(sMenuLogo);
		menuScene.attachChild(sMenuTop);
		menuScene.attachChild(sMenuLamp);
		// Areas stay registered while off-screen. A hit test uses each sprite's current position,
		// so a sprite moved away receives no touches.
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
		
		// The capacity is "FPS: " (5) plus 11, which is 16 characters, the initial text's length.
		fpsText = new Text(5, 150, mFont, "FPS: 0123456789.", "FPS: ".length()
				+ 11, this.getVertexBufferObjectManager());
		// Top bar 78 px tall across the full camera width; the score, level and lives digits are
		// laid over it.
		Sprite bar = new Sprite(0, 0, D.CAMERA_WIDTH, 78, mTexReg_Bar,
				this.getVertexBufferObjectManager());
		// Badge positioned off-screen at x -100. Its children use coordinates relative to it, so
		// the digits move with it.
		x = new Sprite(-100, 100, mTexReg_X, getVertexBufferObjectManager());
		comboM = new AnimatedSprite[1];
		// Starts at tile 1, matching the initial multiplier of 1.
		comboM[0] = new AnimatedSprite(-30, -20, 30, 51, mTTexReg_Digits, getVertexBufferObjectManager());
		comboM[0].setCurrentTileIndex(1);
		comboT = new AnimatedSprite[3];
		// comboT[0] at x 24, the dot at 32, then comboT[1] and comboT[2] at 42 and 56, so the
		// badge reads as seconds.hundredths, e.g. 7.43.
		comboT[0] = new AnimatedSprite(24, 0, 14, 23, mTTexReg_Digits, getVertexBufferObjectManager());
		comboT[1] = new AnimatedSprite(42, 0, 14, 23, mTTexReg_Digits, getVertexBufferObjectManager());
		comboT[2] = new AnimatedSprite(56, 0, 14, 23, mTTexReg_Digits, getVertexBufferObjectManager());
		x.attachChild(comboM[0]);
		x.attachChild(comboT[0]);
		x.attachChild(comboT[1]);
		x.attachChild(new Sprite(32, 12, mTexReg_Dot, getVertexBufferObjectManager()));
		x.attachChild(comboT[2]);
		hud.attachChild(x);
		hud.attachChild(bar);
		// Score digits are 10 px apart starting at x 202, so the seven digits span x 202 to 262.
		int c = 0, offset = 202;

		score = new AnimatedSprite[7];
		for (c = 0; c < 7; c++) {
			score[c] = new AnimatedSprite(offset, 32, 10, 17, mTTexReg_Digits,
					this.getVertexBufferObjectManager());
			offset += 10;
			hud.attachChild(score[c]);
		}

		// Two level digits at x 140 and 150, then two lives digits at x 422 and 432. The HUD timer
		// splits each value into tens and ones.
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

		// Pause button in the HUD. Any action after down runs pause(), which sets the flags and
		// hangs the pause overlay on the game scene.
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
		// Sprite batch with capacity 6, one slot per bonus sign. All six signs become its
		// children.
		final SpriteBatch mLBonusSigns = new SpriteBatch(mTexReg_BonusBG.getTexture(), 6, getVertexBufferObjectManager());
		// Each array index must be the matching C.KEY_BONUS_* value, because catchBonus and
		// MyUpdateHandler look signs up by key.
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

		// Clock digits at x 60, 70 and 85 on each sign: tens, ones, and, after a gap, tenths of a
		// second.
		for (int i = 0; i < bonusClock.length; ++i) {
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
		
		// Centering uses half of D.CAMERA_WIDTH and D.CAMERA_HEIGHT. Because the camera is a
		// SmoothCamera, this sets a target it moves toward.
		mCamera.setCenter(D.CAMERA_WIDTH / 2, D.CAMERA_HEIGHT / 2);

		// The first onCreateScene of this activity sets the zoom to 1 / D.FIELD_SIZE.
		if (firstRun) {
			mCamera.setZoomFactor(1f/D.FIELD_SIZE);
			firstRun = false;
		}
		return menuScene;
	}

	

	//////////////////////////////////////////////////////////////////////////////////////////////
	private void setFXVolume(float vol){
		// All six effect sounds get the same level. Both the stored preference and the effects
		// slider pass values from 0 to 1.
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
		// Set first, so the back key pauses the level rather than acting on the menu.
		isPlaying = true;
		
		// Each start, restarts included, begins with 10 lives and a score of 0.
		D.lives = 10;
		D.damage = 0;
		D.currentLevel = lvl;
		
		// Combo state is cleared. The static counters below are cleared too, since they would
		// otherwise carry hits over from the last level.
		comboActive = false;
		comboTimers.clear();
		comboTimer = 0;
		comboMultiplier = 1;
		comboHits = 0; comboHitsLast = 0;	
		
		// These lists refer to bodies and entities of the previous world and scene, which
		// loadGameScene replaces below.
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
		// Bonus signs go back off-screen to the right and the combo badge off to the left.
		for (int c=0; c<bonusSignes.length; c++)
			bonusSignes[c].setX(500f);
		x.setX(-500f);
		
		// The HUD is shown only during play; every path back to the menu sets it to null.
		mCamera.setHUD(hud);
		// Score digits are zeroed here because the HUD timer writes digits only while the
		// remaining number is above zero, so leftover digits would otherwise stay.
		for (int c=0; c<score.length; c++)
			score[c].setCurrentTileIndex(0);
		
		// loadGameScene replaces both mScene and mPhysicsWorld. Everything registered after this
		// line attaches to the new level.
		mScene = loadGameScene();
			mScene.setOnSceneTouchListener(this);		
			// Repeating 0.01 s timer that refreshes the HUD, redrawing each digit group only when
			// its value changed since the last tick.
			mScene.registerUpdateHandler(new TimerHandler(0.01f, true, new ITimerCallback()
			{
				// These start at 0, so the first tick draws the 10 lives and the level number. The
				// score digits wait for the first non-zero damage.
				int lastLVl, lastLives;
				float lastScore;
				
				public void onTimePassed(final TimerHandler pTimerHandler){
					// Lives are clamped to 0 to 99 before splitting; for example, 10 gives tiles 1
					// and 0.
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
					
					// Score is capped at 999999, rounded, and written from score[6] leftward while
					// digits remain; for example, 1234 sets score[6..3] to 4, 3, 2, 1.
					if (lastScore!=D.damage){
						if(D.damage>999999) D.damage=999999;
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
					
					// Each active bonus's time is capped at 99.9 s and turned into tenths; for
					// example, 7.46 s → 75 → tiles 0, 7, 5, read as 07.5.
					int size = activeBonuses.size();
					if (size>0){
						for (int c=0; c<size; c++){
							int bonus = activeBonuses.get(c);
							float time = bonusTimers[bonus]; if (time>99.9f) time=99.9f;
							int times = Math.round(time*10f);
							
							for (int t=2; t>-1; t--){
									bonusClock[bonus][t].setCurrentTileIndex(times%10);
									times/=10;														
							}
						}
					}
					
					// Once the combo has ended, the shown badge slides from x 45 to -100 and is
					// marked hidden. Until then the multiplier and time digits stay current.
					if (comboTimerOn){
						if (!comboActive) {
							x.registerEntityModifier(new MoveXModifier(1f,45f,
									-100f,EaseElasticOut.getInstance()));
							comboTimerOn=false;
						}
						if (comboM[0].getCurrentTileIndex() != comboMultiplier)
							comboM[0].setCurrentTileIndex(comboMultiplier);
						
						// comboTimer is at most 9.99, so its whole seconds fit the single digit
						// comboT[0].
						if (comboT[0].getCurrentTileIndex() != (int)comboTimer)
							comboT[0].setCurrentTileIndex((int)comboTimer);
						
						// Fraction in hundredths; for example, 7.426 → 42.6 → 43, giving tiles 4
						// and 3. Rounding can reach 100 (from .995 up), hence the cap at 99.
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
		// The physics world steps as one of the scene's update handlers, so setIgnoreUpdate on
		// mScene also freezes physics.
		mScene.registerUpdateHandler(mPhysicsWorld);
		// A new listener for the new world. Its hit field is scoped to this level.
		mPhysicsWorld.setContactListener(createContactListener());
		// Registered after the physics world, so each frame's logic runs after that frame's
		// physics step.
		mScene.registerUpdateHandler(new MyUpdateHandler());

		// Loads levels/l<lvl>v.xml into the new scene and world; for example, level 2 reads
		// levels/l2v.xml. An IOException is printed, and the scene is shown anyway.
		MyLevelLoader levelLoader=new MyLevelLoader(mScene, mPhysicsWorld, this);
		levelLoader.setAssetBasePath("levels/");
		try {
			levelLoader.loadLevelFromAsset(this.getAssets(), "l"+lvl+"v.xml");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The scene is shown only after its walls, platform, handlers and level content exist.
		mEngine.setScene(mScene);
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void onBackPressed(){
		// In play, Back pauses. When paused, Back leaves to the menu and refreshes the level grid.
		// On the grid or options panel, it slides the main menu back. Otherwise the default action
		// closes the activity.
		if (isPlaying){		
			pause();
		}else if (isPaused){
			// Removes the pause overlay and re-enables updates before the menu replaces the game
			// scene.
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
			// Slides the grid away and the main buttons back, like the grid's own Back button but
			// ending at x 80.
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
		// Touch is handled only once a physics world exists.
		if(mPhysicsWorld != null) {
			// Pixels are divided by D.FIELD_SIZE and then by dpi, so distances are in physical
			// inches; for example, with FIELD_SIZE 1 and xdpi 320, a 32 px move is 0.1.
			float aX = event.getX()/D.FIELD_SIZE;
			float aY = event.getY()/D.FIELD_SIZE;
			float pX = aX/metrics.xdpi;
			float pY = aY/metrics.ydpi;
		
			deltaX = startX - pX;
			deltaY = startY - pY;
		
			switch(event.getAction()) {
				// A new touch records its start and resets the previous point, so the first move
				// measures from where the finger landed.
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
						
						// Horizontal drag sets the platform's x speed to -step × 400 × FIELD_SIZE;
						// for example, a 0.1 move to the right gives +40 with FIELD_SIZE 1.
						mPlatformBody.setLinearVelocity(-touchStepDX*400f*D.FIELD_SIZE,0);
						// The parallax moves with the same step. mParalaxBG stays null until a
						// level with detail 2 or 3 is loaded, and the catch absorbs that case.
						paralax+=touchStepDX;
						try{mParalaxBG.setParallaxValue(paralax);}
							catch (final NullPointerException e) {}
						// A quick swipe (more than 0.2 per event) moves the platform vertically,
						// up only while its center is below 0.8 of the camera height and down only
						// while above 1.2. These calls set x velocity to 0, replacing the
						// horizontal speed set above.
						if (touchStepDY>0.2 && mPlatformBody.getWorldCenter().y*C.PIXEL_TO_METER_RATIO_DEFAULT>D.CAMERA_HEIGHT*.8)
							mPlatformBody.setLinearVelocity(0,-30*D.FIELD_SIZE);
						if (touchStepDY<-0.2 && mPlatformBody.getWorldCenter().y*C.PIXEL_TO_METER_RATIO_DEFAULT<D.CAMERA_HEIGHT*1.2)
							mPlatformBody.setLinearVelocity(0,20*D.FIELD_SIZE);
						
						// The previous point is updated only while dragging, so the next step is
						// measured from here.
						touchPrevX=pX;
						touchPrevY=pY;
					}
					break;
				case TouchEvent.ACTION_UP:
					touch = false;
					break;
				default:
					// Other actions, cancel included, report the event as unhandled.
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
		// Stores raw x and y. It is updated only between onResumeGame, which enables the sensor,
		// and onPauseGame, which disables it.
		acceleration.set(pAccelerationData.getX(), pAccelerationData.getY());
	}

	@Override
	public void onResumeGame(){
		super.onResumeGame();
		// Registers this activity as the accelerometer listener each time the game resumes.
		this.enableAccelerationSensor(this);
		
		// D and every pool are set up again on each resume, just as in onCreateScene.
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
		// With the sensor off, acceleration keeps its last reading until the next resume.
		this.disableAccelerationSensor();
	}
	
	@Override
	public void onStart(){
		super.onStart();
	}
		
	@Override
	protected void onSetContentView(){
		// Replaces the default content view with a layout holding the render surface and an ad
		// banner, so the banner can overlay the game.
		final RelativeLayout relativeLayout = new RelativeLayout(this);
		this.mRenderSurfaceView = new RenderSurfaceView(this);
		this.mRenderSurfaceView.setRenderer(this.mEngine, this);
		

		final RelativeLayout.LayoutParams surfaceViewLayoutParams =
			new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 
				RelativeLayout.LayoutParams.MATCH_PARENT
			);
		
		// The surface fills the parent, centered.
		surfaceViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		relativeLayout.addView(this.mRenderSurfaceView, surfaceViewLayoutParams);

		// The banner is added after the surface, so it draws on top, centered at the bottom edge.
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


  private Scene loadGameScene ()
  {
    // Local scene returned to startLvl, which stores it in the field. The new physics world below
    // is assigned to the field directly.
    Scene mScene = new Scene();
    // ===== 1 - CREATE SCENE AND PHYSICS WORLD
    mPhysicsWorld = new PhysicsWorld(new Vector2(0 , 4), false);

    // ===== 2 - CREATE BACKGROUND (DEPENDS ON DETAIL LEVEL)
    if (Prefs.detailLevel == 3)
    {
      // Detail level 3: seven background layers. Layers draw in attach order, back first, and each
      // factor scales how far its layer shifts for the parallax value set by touch. Sprites 200 px
      // wider than the camera starting at x -100 keep the screen covered for shifts up to 100 px
      // either way.
      mParalaxBG = new MyParallaxBackground(0,0,0);
      mParalaxBG.setParallaxChangePerSecond(-1);
      mParalaxBG.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(-1, new Sprite(-100, 0, D.CAMERA_WIDTH + 200, D.CAMERA_HEIGHT, mTexReg_BG_back, getVertexBufferObjectManager())));
      mParalaxBG.attachAutoParallaxEntity(new ParallaxBackground.ParallaxEntity(-5, new Sprite(-100, 100, mTexReg_BG_blur_clouds, getVertexBufferObjectManager())));
      mParalaxBG.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(-3, new Sprite(-100, 100, D.CAMERA_WIDTH + 200, D.CAMERA_HEIGHT, mTexReg_BG_back2, getVertexBufferObjectManager())));
      mParalaxBG.attachAutoParallaxEntity(new ParallaxBackground.ParallaxEntity(-10, new Sprite(-100, 550, 500, 200, mTexReg_BG_clouds, getVertexBufferObjectManager())));
      mParalaxBG.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(-5, new Sprite(-100, 0, D.CAMERA_WIDTH + 200, 300, mTexReg_BG_mid, getVertexBufferObjectManager())));
      mParalaxBG.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(-6, new Sprite(-100, D.CAMERA_HEIGHT - 300, D.CAMERA_WIDTH + 200, 300, mTexReg_BG_mid2, getVertexBufferObjectManager())));
      mParalaxBG.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(-10, new Sprite(-100, 0, D.CAMERA_WIDTH + 200, 100, mTexReg_BG_front, getVertexBufferObjectManager())));
      mScene.setBackground(mParalaxBG);
    }
    else if (Prefs.detailLevel == 2)
    {
      // Detail level 2: two parallax layers from the fourth background atlas.
      mParalaxBG = new MyParallaxBackground(0,0,0);
      mParalaxBG.setParallaxChangePerSecond(-1);
      mParalaxBG.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(-1, new Sprite(-100, 0, D.CAMERA_WIDTH + 200, D.CAMERA_HEIGHT, mTexReg_BG_mback, getVertexBufferObjectManager())));
      mParalaxBG.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(-5, new Sprite(-100, 0, D.CAMERA_WIDTH + 200, D.CAMERA_HEIGHT, mTexReg_BG_mbranches, getVertexBufferObjectManager())));
      mScene.setBackground(mParalaxBG);
    }
    else
    {
      // Detail level 1: a static background. mParalaxBG is not assigned here, so it keeps whatever
      // an earlier level left.
      Sprite s = new Sprite(-100, 0, D.CAMERA_WIDTH+200, D.CAMERA_HEIGHT, mTexReg_BG_lback, getVertexBufferObjectManager());
      mScene.setBackground(new SpriteBackground(s));
    }

    // ===== 3- IN-GAME SIGNS (TUTORIALS)
    signAntigrav = new Sprite(-500, 200, mTexReg_SignAntigrav, getVertexBufferObjectManager());
    // Every sign starts at x -500, off-screen, and is attached before the level layer, so the
    // signs draw beneath the level's content.
    signAntigravControl = new Sprite(-500, 200, mTexReg_SignAntigravControl, getVertexBufferObjectManager());
    signDamage = new Sprite(-500, 200, mTexReg_SignDamage, getVertexBufferObjectManager());
    signGravControl = new Sprite(-500, 200, mTexReg_SignGravControl, getVertexBufferObjectManager());
    signSpeed = new Sprite(-500, 200, mTexReg_SignSpeed, getVertexBufferObjectManager());

    mScene.attachChild(signAntigrav);
    mScene.attachChild(signAntigravControl);
    mScene.attachChild(signDamage);
    mScene.attachChild(signGravControl);
    mScene.attachChild(signSpeed);

    // ===== 4 - LEVEL
    mBottomLVL = new Entity();
    // Attached before walls, particles and platform; see the field note on draw order.
    mScene.attachChild(mBottomLVL);

    // ===== 5 - CREATE BORDER
    VertexBufferObjectManager vertexBufferObjectManager = this.getVertexBufferObjectManager();
    // Walls only on top and sides, each placed 2 px outside the camera and 200 px thick. With no
    // floor, bullets and bonuses fall out the bottom, which MyUpdateHandler treats as lost.
    Rectangle roof = new Rectangle(-2, - 200 - 2, D.CAMERA_WIDTH + 4, 200, vertexBufferObjectManager);
    Rectangle left = new Rectangle(- 200 - 2, -100, 200, D.CAMERA_HEIGHT + 400, vertexBufferObjectManager);
    Rectangle right = new Rectangle(D.CAMERA_WIDTH + 2, -100, 200, D.CAMERA_HEIGHT + 400, vertexBufferObjectManager);

    // Density 0, elasticity 0 and friction 0.5 on static bodies, so walls do not move and add no
    // bounce of their own.
    FixtureDef wallFixtureDef = PhysicsFactory.createFixtureDef(0, 0, 0.5f);
    // MASK_WALL has the low 15 bits set, so the walls collide with every category, the
    // platform's included.
    wallFixtureDef.filter.categoryBits = C.CAT_WALL;
    wallFixtureDef.filter.maskBits = C.MASK_WALL;

    PhysicsFactory.createBoxBody(this.mPhysicsWorld, roof, BodyDef.BodyType.StaticBody, wallFixtureDef);
    PhysicsFactory.createBoxBody(this.mPhysicsWorld, left, BodyDef.BodyType.StaticBody, wallFixtureDef);
    PhysicsFactory.createBoxBody(this.mPhysicsWorld, right, BodyDef.BodyType.StaticBody, wallFixtureDef);

    mScene.attachChild(roof);
    mScene.attachChild(left);
    mScene.attachChild(right);

    // ===== 8 - PARTICLES
    if (Prefs.detailLevel == 3)
    {
      // Emitters start at (800, 600) and are moved under the platform by MyUpdateHandler from the
      // first frame.
      mLEPS1 = new SpriteParticleSystem(new PointParticleEmitter(800, 600), 40, 80, 60, mTexReg_Particle, this.getVertexBufferObjectManager());
      mLEPS1.addParticleInitializer(new BlendFunctionParticleInitializer<SpriteParticleSystem>(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE));
      mLEPS1.addParticleInitializer(new ColorParticleInitializer<SpriteParticleSystem>(1, 0.3f, 0));
      mLEPS1.addParticleInitializer(new ExpireParticleInitializer<SpriteParticleSystem>(0.75f));
      mLEPS1.addParticleInitializer(new VelocityParticleInitializer<SpriteParticleSystem>(-30, 30, 50, 200));
      mLEPS1.addParticleInitializer(new AccelerationParticleInitializer<SpriteParticleSystem>(0,200));
      mLEPS1.addParticleModifier(new AlphaParticleModifier<SpriteParticleSystem>(0, 0.7f, 0.6f, 0));
      mLEPS1.addParticleModifier(new ScaleParticleModifier<SpriteParticleSystem>(0, 0.1f, 1.5f, 0.8f));
      mLEPS1.addParticleModifier(new ScaleParticleModifier<SpriteParticleSystem>(0.1f, 0.7f, 0.8f, 0.3f));
      mScene.attachChild(mLEPS1);

      mREPS1 = new SpriteParticleSystem(new PointParticleEmitter(700, 600), 40, 80, 60, mTexReg_Particle, this.getVertexBufferObjectManager());
      mREPS1.addParticleInitializer(new BlendFunctionParticleInitializer<SpriteParticleSystem>(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE));
      mREPS1.addParticleInitializer(new ColorParticleInitializer<SpriteParticleSystem>(1, 0.3f, 0));
      mREPS1.addParticleInitializer(new ExpireParticleInitializer<SpriteParticleSystem>(0.75f));
      mREPS1.addParticleInitializer(new VelocityParticleInitializer<SpriteParticleSystem>(-30, 30, 50, 200));
      mREPS1.addParticleInitializer(new AccelerationParticleInitializer<SpriteParticleSystem>(0,200));
      mREPS1.addParticleModifier(new AlphaParticleModifier<SpriteParticleSystem>(0, 0.7f, 0.6f, 0));
      mREPS1.addParticleModifier(new ScaleParticleModifier<SpriteParticleSystem>(0, 0.1f, 1.5f, 0.8f));
      mREPS1.addParticleModifier(new ScaleParticleModifier<SpriteParticleSystem>(0.1f, 0.7f, 0.8f, 0.3f));
      mScene.attachChild(mREPS1);

      mLEPS2 = new SpriteParticleSystem(new PointParticleEmitter(800, 600), 10, 10, 15, mTexReg_Particle, this.getVertexBufferObjectManager());
      mLEPS2.addParticleInitializer(new BlendFunctionParticleInitializer<SpriteParticleSystem>(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE));
      mLEPS2.addParticleInitializer(new ColorParticleInitializer<SpriteParticleSystem>(1, 0.1f, 0));
      mLEPS2.addParticleInitializer(new ExpireParticleInitializer<SpriteParticleSystem>(1));
      mLEPS2.addParticleInitializer(new VelocityParticleInitializer<SpriteParticleSystem>(-200, 200, 50, 200));
      mLEPS2.addParticleInitializer(new AccelerationParticleInitializer<SpriteParticleSystem>(150,150));
      mLEPS2.addParticleModifier(new AlphaParticleModifier<SpriteParticleSystem>(0, 1, 0.6f, 0));
      mLEPS2.addParticleModifier(new ScaleParticleModifier<SpriteParticleSystem>(0, 0.5f, 0.5f, 0.01f));
      mScene.attachChild(mLEPS2);

      mREPS2 = new SpriteParticleSystem(new PointParticleEmitter(700, 600), 10, 10, 15, mTexReg_Particle, this.getVertexBufferObjectManager());
      mREPS2.addParticleInitializer(new BlendFunctionParticleInitializer<SpriteParticleSystem>(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE));
      mREPS2.addParticleInitializer(new ColorParticleInitializer<SpriteParticleSystem>(1, 0.1f, 0));
      mREPS2.addParticleInitializer(new ExpireParticleInitializer<SpriteParticleSystem>(1));
      mREPS2.addParticleInitializer(new VelocityParticleInitializer<SpriteParticleSystem>(-200, 200, 50, 200));
      mREPS2.addParticleInitializer(new AccelerationParticleInitializer<SpriteParticleSystem>(150,150));
      mREPS2.addParticleModifier(new AlphaParticleModifier<SpriteParticleSystem>(0, 1, 0.6f, 0));
      mREPS2.addParticleModifier(new ScaleParticleModifier<SpriteParticleSystem>(0, 0.5f, 0.5f, 0.01f));
      mScene.attachChild(mREPS2);
    }
    else if (Prefs.detailLevel == 2)
    {
      // Batched versions use the small circle region, with smaller scales and an added color
      // modifier that tints each particle over its first 0.1 s.
      mbLEPS1 = new BatchedSpriteParticleSystem(new PointParticleEmitter(800, 600), 40, 80, 60, mTexReg_Circle, this.getVertexBufferObjectManager());
      mbLEPS1.addParticleInitializer(new BlendFunctionParticleInitializer<BatchedSpriteParticleSystem>(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE));
      mbLEPS1.addParticleInitializer(new ColorParticleInitializer<BatchedSpriteParticleSystem>(1, 0.3f, 0));
      mbLEPS1.addParticleInitializer(new ExpireParticleInitializer<BatchedSpriteParticleSystem>(0.75f));
      mbLEPS1.addParticleInitializer(new VelocityParticleInitializer<BatchedSpriteParticleSystem>(-30, 30, 50, 200));
      mbLEPS1.addParticleInitializer(new AccelerationParticleInitializer<BatchedSpriteParticleSystem>(0,200));
      mbLEPS1.addParticleModifier(new AlphaParticleModifier<BatchedSpriteParticleSystem>(0, 0.7f, 0.6f, 0));
      mbLEPS1.addParticleModifier(new ScaleParticleModifier<BatchedSpriteParticleSystem>(0, 0.1f, 0.9f, 0.4f));
      mbLEPS1.addParticleModifier(new ScaleParticleModifier<BatchedSpriteParticleSystem>(0.1f, 0.7f, 0.4f, 0.01f));
      mbLEPS1.addParticleModifier(new ColorParticleModifier<BatchedSpriteParticleSystem>(0,0.1f,1,1,1,0.3f,0,0));
      mScene.attachChild(mbLEPS1);

      mbREPS1 = new BatchedSpriteParticleSystem(new PointParticleEmitter(700, 600), 40, 80, 60, mTexReg_Circle, this.getVertexBufferObjectManager());
      mbREPS1.addParticleInitializer(new BlendFunctionParticleInitializer<BatchedSpriteParticleSystem>(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE));
      mbREPS1.addParticleInitializer(new ColorParticleInitializer<BatchedSpriteParticleSystem>(1, 0.3f, 0));
      mbREPS1.addParticleInitializer(new ExpireParticleInitializer<BatchedSpriteParticleSystem>(0.75f));
      mbREPS1.addParticleInitializer(new VelocityParticleInitializer<BatchedSpriteParticleSystem>(-30, 30, 50, 200));
      mbREPS1.addParticleInitializer(new AccelerationParticleInitializer<BatchedSpriteParticleSystem>(0,200));
      mbREPS1.addParticleModifier(new AlphaParticleModifier<BatchedSpriteParticleSystem>(0, 0.7f, 0.6f, 0));
      mbREPS1.addParticleModifier(new ScaleParticleModifier<BatchedSpriteParticleSystem>(0, 0.1f, 0.9f, 0.4f));
      mbREPS1.addParticleModifier(new ScaleParticleModifier<BatchedSpriteParticleSystem>(0.1f, 0.7f, 0.4f, 0.01f));
      mbREPS1.addParticleModifier(new ColorParticleModifier<BatchedSpriteParticleSystem>(0,0.1f,1,1,1,0.3f,0,0));
      mScene.attachChild(mbREPS1);

      mbLEPS2 = new BatchedSpriteParticleSystem(new PointParticleEmitter(800, 600), 10, 10, 15, mTexReg_Circle, this.getVertexBufferObjectManager());
      mbLEPS2.addParticleInitializer(new BlendFunctionParticleInitializer<BatchedSpriteParticleSystem>(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE));
      mbLEPS2.addParticleInitializer(new ColorParticleInitializer<BatchedSpriteParticleSystem>(1, 0.1f, 0));
      mbLEPS2.addParticleInitializer(new ExpireParticleInitializer<BatchedSpriteParticleSystem>(1));
      mbLEPS2.addParticleInitializer(new VelocityParticleInitializer<BatchedSpriteParticleSystem>(-200, 200, 50, 200));
      mbLEPS2.addParticleInitializer(new AccelerationParticleInitializer<BatchedSpriteParticleSystem>(150,150));
      mbLEPS2.addParticleModifier(new AlphaParticleModifier<BatchedSpriteParticleSystem>(0, 1, 0.6f, 0));
      mbLEPS2.addParticleModifier(new ScaleParticleModifier<BatchedSpriteParticleSystem>(0, 0.5f, 0.25f, 0.01f));
      mScene.attachChild(mbLEPS2);

      mbREPS2 = new BatchedSpriteParticleSystem(new PointParticleEmitter(700, 600), 10, 10, 15, mTexReg_Circle, this.getVertexBufferObjectManager());
      mbREPS2.addParticleInitializer(new BlendFunctionParticleInitializer<BatchedSpriteParticleSystem>(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE));
      mbREPS2.addParticleInitializer(new ColorParticleInitializer<BatchedSpriteParticleSystem>(1, 0.1f, 0));
      mbREPS2.addParticleInitializer(new ExpireParticleInitializer<BatchedSpriteParticleSystem>(1));
      mbREPS2.addParticleInitializer(new VelocityParticleInitializer<BatchedSpriteParticleSystem>(-200, 200, 50, 200));
      mbREPS2.addParticleInitializer(new AccelerationParticleInitializer<BatchedSpriteParticleSystem>(150,150));
      mbREPS2.addParticleModifier(new AlphaParticleModifier<BatchedSpriteParticleSystem>(0, 1, 0.6f, 0));
      mbREPS2.addParticleModifier(new ScaleParticleModifier<BatchedSpriteParticleSystem>(0, 0.5f, 0.25f, 0.01f));
      mScene.attachChild(mbREPS2);
    }

    // ===== 9 - CREATE ACTORS
    // CREATE PLAYER
    mPlatform = new Sprite(D.CAMERA_WIDTH/2 - 70, D.CAMERA_HEIGHT - 120, 140, 124, mTexReg_Platform, this.getVertexBufferObjectManager());
    // Density 1, elasticity 0.25, friction 0.5. The mass is overridden below, so the density does
    // not decide the final weight.
    FixtureDef fd = PhysicsFactory.createFixtureDef(1, 0.25f, 0.5f);
    // MASK_PLATFORM sets every bit except CAT_BLOCK, so the platform ignores blocks but still
    // hits the walls.
    fd.filter.maskBits = C.MASK_PLATFORM;
    // Category and mask decide which fixtures can collide: a pair collides only when each one's
    // category bit is set in the other's mask.
    fd.filter.categoryBits = C.CAT_PLATFORM;
    // Sizes in physics units (32 pixels per meter)
    float boxW = mPlatform.getWidthScaled() * 0.5F / C.PIXEL_TO_METER_RATIO_DEFAULT, boxH = mPlatform.getHeightScaled() * 0.5F / C.PIXEL_TO_METER_RATIO_DEFAULT, littleBoxW = mPlatform.getWidthScaled() / 10.0F / C.PIXEL_TO_METER_RATIO_DEFAULT;
    float ltop, lbottom, lleft, lface, lright;
    {
      ltop = -boxH + 10.0F / C.PIXEL_TO_METER_RATIO_DEFAULT; lbottom = boxH;
      lface = -boxH + 30.0F / C.PIXEL_TO_METER_RATIO_DEFAULT;
      lleft = -boxW;
      lright = boxW;
    }
    // Platform outline: narrow top, sloped shoulders, flat bottom
    Vector2[] v = new Vector2[6];
    // Six vertices, within Box2D's default polygon limit of eight, forming a convex outline around
    // the sprite's center.
    v[0] = new Vector2(-littleBoxW, ltop);
    v[1] = new Vector2(littleBoxW, ltop);
    v[2] = new Vector2(lright, lface);
    v[3] = new Vector2(lright, lbottom);
    v[4] = new Vector2(lleft, lbottom);
    v[5] = new Vector2(lleft, lface);
    // Vertices are in meters relative to the sprite's center, so the shape follows the sprite's
    // size as computed above.
    mPlatformBody = PhysicsFactory.createPolygonBody(this.mPhysicsWorld, mPlatform, v, BodyDef.BodyType.DynamicBody, fd);
    ArrayList<Object> uData = S.makeUdata(C.ID_PLATFORM, mPlatform, null, null, 0);
    mPlatformBody.setUserData(uData);
    // Bullet mode turns on continuous collision, so a fast drag cannot tunnel the platform through
    // the walls or bonuses.
    mPlatformBody.setBullet(true);
    // High linear damping makes the platform slow down soon after a drag sets its speed.
    mPlatformBody.setLinearDamping(5);

    MassData m = mPlatformBody.getMassData();
    // Mass 200 replaces the density-derived mass. The hover force in MyUpdateHandler is multiplied
    // by the body's mass, so it scales with this value.
    m.mass = 200;
    mPlatformBody.setMassData(m);

    mScene.attachChild(mPlatform);
    // The connector updates position but not rotation, so the platform sprite stays upright
    // whatever the body does.
    this.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(mPlatform, mPlatformBody, true, false));
    // The base is a child of the platform and the launcher a child of the base, so both follow the
    // platform's position.
    mPlatformBase = new Sprite(3, 35, 161, 52, mTexReg_Engine, this.getVertexBufferObjectManager());
    mPlatformLauncher = new Sprite(145, 0, 30, 45, mTexReg_Launcher, this.getVertexBufferObjectManager())
    {
      @Override
      public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
      {
        boolean handled = false;
        // Only ACTION_DOWN fires, so each tap shoots one ball. The spawn point adds the launcher's
        // x to the platform's and sits 32 px above the launcher's y.
        if(pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN)
        {
          shootBullet(mPlatformLauncher.getX() + mPlatform.getX(), mPlatformLauncher.getY() + mPlatform.getY() - 32);
          handled = true;
        }
        return handled;
      }
    };
    // When this area handles a down, the scene's touch listener does not get that event, so a tap
    // on the launcher does not start a drag.
    mScene.registerTouchArea(mPlatformLauncher);
    mPlatform.attachChild(mPlatformBase);
    mPlatformBase.attachChild(mPlatformLauncher);

    return mScene;
  }

	// ===========================================================
	// Methods
	// ===========================================================
	/**
	 * The contact listener below turns Box2D collisions into scoring, block
	 * damage, bonus pickup and hit effects.
	 */
	private ContactListener createContactListener() {
		// One listener per level. beginContact plays hit effects, and postSolve, which has the
		// impulses, applies scoring and damage.
		return new ContactListener() {

			// Impulse strength of the contact being solved, set at the start of each postSolve and
			// read, and for the damage bonus scaled, by processColision.
			private float hit;
			// Upward velocity given to a struck block; the shaking step in MyUpdateHandler brings
			// it back down.
			private Vector2 shake = new Vector2(0, -8);

			@Override
			public void beginContact(final Contact contact) {
				// Each body's user data is expected to be a list indexed by C.KEY_*. A body
				// without user data throws NullPointerException, which the catch ignores.
				try {
					final Fixture x1 = contact.getFixtureA();
					final Fixture x2 = contact.getFixtureB();
					List<Object> uData1 = (ArrayList<Object>) x1.getBody()
							.getUserData();
					List<Object> uData2 = (ArrayList<Object>) x2.getBody()
							.getUserData();
					final Object key1 = uData1.get(C.KEY_ID);
					final Object key2 = uData2.get(C.KEY_ID);

					// Effects are placed at the first contact point, scaled by 32 from world to
					// scene units. scl changes the manifold's vector in place.
					if (((Integer) key1) >= C.ID_ICE
							|| ((Integer) key2) <= C.ID_STONE) {
						// Effects go at the manifold's first contact point.
						WorldManifold wm = contact.getWorldManifold();
						Vector2 v2 = wm.getPoints()[0].scl(C.PIXEL_TO_METER_RATIO_DEFAULT);
						// Each material present in the pair gets its own particles and sound; for
						// example, ice against stone plays both sets.
						if (key1 == C.ID_ICE || key2 == C.ID_ICE) {
							SpriteParticleSystem ps = IceParticlePool
									.obtain(v2);
							ps.reset();

							mScene.attachChild(ps);
							// The particle system returns to its pool 500 ms later, through the
							// recycle queue drained by MyUpdateHandler.
							recycle(ps, 500);
							mIceHitSound.play();
						}
						if (key1 == C.ID_WOOD || key2 == C.ID_WOOD) {
							SpriteParticleSystem ps = WoodParticlePool
									.obtain(v2);
							ps.reset();
							mScene.attachChild(ps);
							recycle(ps, 500);
							mWoodHitSound.play();
						}
						if (key1 == C.ID_STONE || key2 == C.ID_STONE) {
							SpriteParticleSystem ps = StoneParticlePool
									.obtain(v2);
							ps.reset();
							mScene.attachChild(ps);
							recycle(ps, 500);
							mStoneHitSound.play();
						}
					}
				} catch (NullPointerException e) {
				}
			}

			@Override
			public void endContact(final Contact contact) {

			}

			@Override
			public void preSolve(final Contact contact,
					final Manifold oldManifold) {

			}

			@Override
			public void postSolve(final Contact contact,
					ContactImpulse impulse) {

				// Hit strength is the sum of the two normal impulses divided by 100; for example,
				// 150 + 50 gives 2.0, above the threshold of 1 used below for block damage.
				hit = (impulse.getNormalImpulses()[0] + impulse
						.getNormalImpulses()[1]) / 100;

				try {
					final Fixture x1 = contact.getFixtureA();
					final Fixture x2 = contact.getFixtureB();
					List<Object> uData1 = (ArrayList<Object>) x1.getBody()
							.getUserData();
					List<Object> uData2 = (ArrayList<Object>) x2.getBody()
							.getUserData();
					final Object key1 = uData1.get(C.KEY_ID);
					final Object key2 = uData2.get(C.KEY_ID);

					// Touching the target queues it for removal and shows the win overlay. The
					// checks below still run for this contact.
					if (key1 == C.ID_TARGET) {
						recycle(x1.getBody());
						win();
					} else if (key2 == C.ID_TARGET) {
						recycle(x2.getBody());
						win();
					}

					// Bonus ids lie strictly between C.ID_BONUS_START and C.ID_BONUS_END; only the
					// platform can collect them.
					if (key1 == C.ID_PLATFORM && (Integer) key2 > C.ID_BONUS_START && (Integer) key2 < C.ID_BONUS_END) {
						catchBonus(x2.getBody(), x1.getBody());
					}
					if ((Integer) key1 > C.ID_BONUS_START && (Integer) key1 < C.ID_BONUS_END && key2 == C.ID_PLATFORM) {
						catchBonus(x1.getBody(), x2.getBody());
					}
					
					// A bullet striking the platform is kicked upward by adding -10 to its y
					// velocity. The platform flashes and its base shakes.
					if (key1 == C.ID_BULLET && key2 == C.ID_PLATFORM) {
						Vector2 v2 = Vector2Pool.obtain(x1.getBody().getLinearVelocity());
						v2.y += -10;
						x1.getBody().setLinearVelocity(v2);
						// The tint starts at red and green 0.7, blue 0.343, and returns to white
						// over 1 s.
						mPlatform.registerEntityModifier(new ColorModifier(1f, 0.7f, 1f, 0.7f, 1f, .343f, 1));
						shake();
					}
					if (key1 == C.ID_PLATFORM && key2 == C.ID_BULLET) {
						Vector2 v2 = Vector2Pool.obtain(x2.getBody().getLinearVelocity());
						v2.y += -10;
						x2.getBody().setLinearVelocity(v2);
						mPlatform.registerEntityModifier(new ColorModifier(1f, 0.7f, 1f, 0.7f, 1f, .343f, 1));
						shake();
					}

					// Only contacts with hit above 1 damage blocks. Lighter touches still trigger
					// the bonus, target and platform checks above.
					if (hit > 1) {
						if (key1 == C.ID_BULLET
								&& (Integer) key2 > C.ID_MATERIALS_START
								&& (Integer) key2 < C.ID_MATERIALS_END) {
							processColision(x1.getBody(), x2.getBody());
						}
						if ((Integer) key1 > C.ID_MATERIALS_START
								&& (Integer) key1 < C.ID_MATERIALS_END
								&& key2 == C.ID_BULLET) {
							processColision(x2.getBody(), x1.getBody());
						}
					}
				} catch (NullPointerException e) {
				}
			}

			// Drops the base from 35 to 32 over 0.1 s. After 100 ms, matching that duration, a
			// second thread has the update thread, which runs the base's modifiers, move it back
			// to 35.
			private void shake() {
				// shake
				mPlatformBase.registerEntityModifier(new MoveYModifier(
						0.1f, 35, 32, EaseCubicOut.getInstance()));
				
				// Worker thread that sleeps 100 ms and then hands the return move to the update
				// thread through runOnUpdateThread.
				new Thread(){
					public void run(){
						try {
							sleep(100);
						} catch (InterruptedException e) {
						}
						runOnUpdateThread(new Runnable() {
							public void run() {
								mPlatformBase.registerEntityModifier(new MoveYModifier(0.1f, 32, 35, EaseCubicOut.getInstance()));
							}
						});
						super.run();
					}
				}.start();
			}

			// Maps the bonus id to its tutorial sign and timer key. Score and life bonuses apply
			// at once and return early, so they get no timer or sign.
			private void catchBonus(Body bonus, Body platform) {
				ArrayList<Object> bonusData = (ArrayList<Object>) bonus.getUserData();
				int bonusId = (Integer) bonusData.get(C.KEY_ID);
				Sprite s = null;
				int key = 0;

				if (bonusId == C.ID_BONUS_2AXIS) {
					s = signGravControl;
					key = C.KEY_BONUS_2AXIS;
				} else if (bonusId == C.ID_BONUS_INV_AXIS) {
					s = signAntigravControl;
					key = C.KEY_BONUS_INV_AXIS;
				} else if (bonusId == C.ID_BONUS_INV_GRAV) {
					s = signAntigrav;
					key = C.KEY_BONUS_INV_GRAV;
				} else if (bonusId == C.ID_BONUS_DMG) {
					s = signDamage;
					key = C.KEY_BONUS_DMG;
				} else if (bonusId == C.ID_BONUS_SCORE) {
					// Adds 500 to the score.
					D.damage += 500;
					registerBonuses.remove(bonus);
					recycle(bonus);
					return;
				} else if (bonusId == C.ID_BONUS_SPEED) {
					s = signSpeed;
					key = C.KEY_BONUS_SPEED;
				} else if (bonusId == C.ID_BONUS_LIFE) {
					D.lives++;
					registerBonuses.remove(bonus);
					recycle(bonus);
					return;
				}
				
				// An already running bonus is topped back up to 10 s rather than stacked; for
				// example, 3.2 s left becomes 13.2 and is capped at 10.
				if (activeBonuses.contains(key)) {
					bonusTimers[key] += 10f;
					if(bonusTimers[key] > 10f){
						bonusTimers[key] = 10f;
					}
				}else{
					// A new bonus is appended, and its sign slides from x 480 to 370 and into slot
					// n × 70, where n is the new list size; for example, the second active bonus
					// lands at y 140.
					activeBonuses.add(key);
					bonusTimers[key] += 10f;
					bonusSignes[key].registerEntityModifier(new MoveModifier(1, 480, 370, (activeBonuses.size() - 1) * 70, activeBonuses.size() * 70, EaseElasticOut.getInstance()));
					if (s != null) {
						// The tutorial sign is placed at the same height, slides in from x -500 to
						// 100 over 1 s, holds for 2 s and leaves to x 1000.
						s.setY(activeBonuses.size() * 70);

						s.registerEntityModifier(new SequenceEntityModifier(
								new MoveXModifier(1, -500, 100,
										EaseElasticOut.getInstance()),
								new MoveXModifier(2, 100, 100), new MoveXModifier(
										1, 100, 1000, EaseElasticIn
												.getInstance())));
					}
				}
				// The caught bonus leaves the falling list and is queued so the update thread
				// destroys its body.
				registerBonuses.remove(bonus);
				recycle(bonus);
			}

			// Applies one damaging bullet hit to a block: knock-back, hp loss, effects, and on
			// destruction its material's score, particles and sign.
			private void processColision(Body bullet, Body block) {

				ArrayList<Object> bulletData = (ArrayList<Object>) bullet
						.getUserData();
				ArrayList<Object> blockData = (ArrayList<Object>) block
						.getUserData();
				int blockId = (Integer) blockData.get(C.KEY_ID);

				// The block gets the shared upward velocity and is listed for MyUpdateHandler to
				// settle. Repeated hits add it again.
				block.setLinearVelocity(shake);

				shakingBodies.add(block);

				// The damage bonus multiplies hit by 10 for this collision, and since hit is set
				// afresh in each postSolve it does not compound. For example, 1.5 becomes 15.
				if(bonusTimers[C.KEY_BONUS_DMG] > 0){
					hit *= 10f;
				}
				// New hp = stored hp − hit × multiplier; for example, 20 − 2 × 3 = 14.
				float hp = ((Float) blockData.get(C.KEY_HP)
						- (hit * comboMultiplier));
				AnimatedSprite as = ((AnimatedSprite) blockData
						.get(C.KEY_SHAPE));
				// The bullet's glow color is set to full alpha, and MyUpdateHandler fades it by
				// 0.95 each frame.
				bulletData.set(C.KEY_COLOR, new float[] { 0.55f, 1, 0, 1 });

				// Explosion sprite at the block's position, tinted by material, fading from 0.3 to
				// 0 alpha over 0.3 s and returned to its pool after 500 ms.
				Sprite exp = ExplosionSpritePool.obtain(as.getX(), as.getY());

				if (blockId == C.ID_ICE) {
					exp.registerEntityModifier(new ColorModifier(0.3f, 0.29f,
							0f, 0.48f, 0f, .5f, 0, EaseCircularIn
									.getInstance()));
				} else {
					exp.registerEntityModifier(new ColorModifier(0.3f, 0.3f,
							0f, 0.28f, 0f, .08f, 0, EaseCircularIn
									.getInstance()));
				}
				exp.registerEntityModifier(new AlphaModifier(0.3f, 0.3f, 0, EaseCircularIn.getInstance()));
				recycle(exp, 500);
				mScene.attachChild(exp);

				// Below half of its maximum hp, the block switches to tile 1, and only once.
				if (hp < (Float) blockData.get(C.KEY_HALF_MAX_HP)
						&& ((AnimatedSprite) blockData.get(C.KEY_SHAPE))
								.getCurrentTileIndex() != 1) {
					((AnimatedSprite) blockData.get(C.KEY_SHAPE))
							.setCurrentTileIndex(1);
				}

				// A surviving block keeps its reduced hp. At hp 0 or below, its body is queued and
				// MyUpdateHandler may drop a bonus at its center when destroying it.
				if (hp > 0) {
					blockData.set(C.KEY_HP, hp);
				} else {
					// The splash sprite is five times the block's size and goes on the bottom
					// layer, so it draws under the level's pieces.
					recycle(block);
					Sprite sp = GridSpritePool.obtain(as.getX(), as.getY(),
							as.getWidth() * 5, as.getHeight() * 5);
					sp.registerEntityModifier(new ColorModifier(0.75f, 1f, 0f,
							1f, 0f, 1f, 0, EaseCircularIn.getInstance()));
					sp.registerEntityModifier(new AlphaModifier(0.75f, 1f, 0, EaseCircularIn.getInstance()));
					mBottomLVL.attachChild(sp);
					recycle(sp, 750);

					SpriteParticleSystem sps = null;
					Sprite s = (Sprite) blockData.get(C.KEY_SHAPE);
					float[] coord = s.getSceneCenterCoordinates();
					Sprite sign = null;
					if (blockId == C.ID_ICE) {
						sps = IceDestrParticlePool.obtain(coord[0], coord[1],
								s.getWidth(), s.getHeight());
						sign = Plus10SpritePool.obtain(coord[0], coord[1]);
						mIceDestrSound.play();
						D.damage += 10;
					} else if (blockId == C.ID_WOOD) {
						sps = WoodDestrParticlePool.obtain(coord[0], coord[1],
								s.getWidth(), s.getHeight());
						sign = Plus50SpritePool.obtain(coord[0], coord[1]);
						mWoodDestrSound.play();
						D.damage += 50;
					} else if (blockId == C.ID_STONE) {
						sps = StoneDestrParticlePool.obtain(coord[0], coord[1],
								s.getWidth(), s.getHeight());
						sign = Plus100SpritePool.obtain(coord[0], coord[1]);
						mStoneDestrSound.play();
						D.damage += 100;
					}

					// The +10, +50 or +100 sign drifts 50 px down while shrinking from 1.2 to 1
					// over 0.5 s.
					sign.registerEntityModifier(new MoveYModifier(0.5f, sign
							.getY(), sign.getY() + 50, EaseExponentialIn
							.getInstance()));
					sign.registerEntityModifier(new ScaleModifier(0.5f, 1.2f,
							1f, EaseExponentialIn.getInstance()));
					mScene.attachChild(sign);
					mScene.attachChild(sps);
					recycle(sps, 450);
					recycle(sign, 500);
				}
				// Every damaging hit also scores hit / 5 × multiplier; for example, hit 2 at
				// multiplier 3 adds 1.2. It then counts toward the combo with a 2 s countdown.
				D.damage += hit / 5 * comboMultiplier;
				comboHits++;
				comboTimers.add(2f);

				// Sets the SmoothCamera zoom target to 1.01; the camera eases toward it at the
				// zoom rate given in onCreateEngineOptions.
				mCamera.setZoomFactor(1.01f);

			}

		};
	}


	// ===========================================================
	// Methods
	// ===========================================================

	private void tryToDropBonus(float x, float y) {
		// Roll from 1 to 100 against Prefs.bonuses, so Prefs.bonuses is the drop chance in
		// percent; for example, 25 drops on a quarter of the rolls.
		int rnd = rand.nextInt(100) + 1;
		if (rnd <= Prefs.bonuses) {
			Sprite _bonusSprite = null;
			int _id = C.ID_DEFAULT;
			// Second roll from 1 to C.PROBMAX. The first cumulative threshold PROB1..PROB7 that is
			// at least the roll picks the bonus.
			int rnd1 = rand.nextInt(C.PROBMAX) + 1;
			if (rnd1 <= C.PROB1) {
				_bonusSprite = new Sprite(x, y + 5, mTexReg_PicAx,
						getVertexBufferObjectManager());
				_id = C.ID_BONUS_2AXIS;
			} else if (rnd1 <= C.PROB2) {
				_bonusSprite = new Sprite(x, y + 5, mTexReg_PicAxInv,
						getVertexBufferObjectManager());
				_id = C.ID_BONUS_INV_AXIS;

			} else if (rnd1 <= C.PROB3) {
				_bonusSprite = new Sprite(x, y + 5, mTexReg_PicGrav,
						getVertexBufferObjectManager());
				_id = C.ID_BONUS_INV_GRAV;

			} else if (rnd1 <= C.PROB4) {
				_bonusSprite = new Sprite(x, y + 5, mTexReg_PicDMG,
						getVertexBufferObjectManager());
				_id = C.ID_BONUS_DMG;

			} else if (rnd1 <= C.PROB5) {
				_bonusSprite = new Sprite(x, y + 5, mTexReg_PicPoints,
						getVertexBufferObjectManager());
				_id = C.ID_BONUS_SCORE;
			} else if (rnd1 <= C.PROB6) {
				_bonusSprite = new Sprite(x, y + 5, mTexReg_PicSpeed,
						getVertexBufferObjectManager());
				_id = C.ID_BONUS_SPEED;

			} else if (rnd1 <= C.PROB7) {
				_bonusSprite = new Sprite(x, y + 5, mTexReg_PicLife,
						getVertexBufferObjectManager());
				_id = C.ID_BONUS_LIFE;
			}

			// User data carries the bonus id and its visible sprite, which the recycle code
			// detaches when the body is destroyed.
			ArrayList<Object> uData = S.makeUdata(
					_id, _bonusSprite, null, null, 0f);

			FixtureDef FIXTURE_DEF_BonusNet = PhysicsFactory
					.createFixtureDef(1, 0.5f, 0.5f);
			FIXTURE_DEF_BonusNet.filter.categoryBits = C.CAT_BONUS;
			// MASK_BONUS is every bit except CAT_BONUS, so bonus bodies never touch each other, and
			// bullets, whose mask is the same, never touch bonuses.
			FIXTURE_DEF_BonusNet.filter.maskBits = C.MASK_BONUS;

			// separate sprite that only gives the physics body its shape
			Sprite _sprite_bodyNet = new Sprite(x, y + 5, mTexReg_PicSpeed,
					getVertexBufferObjectManager());

			// The body is sized from the speed icon's region, so every bonus body has the same box
			// whatever icon it shows.
			final Body _bodyNet = PhysicsFactory.createBoxBody(mPhysicsWorld,
					_sprite_bodyNet, BodyDef.BodyType.DynamicBody, FIXTURE_DEF_BonusNet);
			_bodyNet.setUserData(uData);
			registerBonuses.add(_bodyNet);

			mScene.attachChild(_bonusSprite);

			// The connector copies both position and rotation from the body to the visible sprite.
			mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(
					_bonusSprite, _bodyNet, true, true));

		}

	}

	/**
	 * Spawns one ball body with a glow and a trail emitter and registers it for steering in
	 * MyUpdateHandler.
	 */
	private void shootBullet(float x, float y) {
		final Sprite _sprite_body = new Sprite(x, y,
				20, 20, mTexReg_Ball,
				getVertexBufferObjectManager());
		Sprite _circleGlow = new Sprite(0, 0, 20,
				20, mTexReg_Circle,
				getVertexBufferObjectManager());
		// Premultiplied-alpha blending for the glow, whose color and alpha MyUpdateHandler sets
		// every frame from the bullet's color array.
		_circleGlow.setBlendFunction(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

		FixtureDef FIXTURE_DEF_Bullet = PhysicsFactory.createFixtureDef(1, 0.5f,
				0.5f);
		FIXTURE_DEF_Bullet.filter.categoryBits = C.CAT_BULLET;
		// CAT_BULLET passes MASK_BULLET, so bullets still collide with each other and with
		// anything outside CAT_BONUS.
		FIXTURE_DEF_Bullet.filter.maskBits = C.MASK_BULLET;

		final Body _body = PhysicsFactory.createCircleBody(mPhysicsWorld,
				_sprite_body, BodyDef.BodyType.DynamicBody, FIXTURE_DEF_Bullet);
		// Launches straight up at 15 m/s; MyUpdateHandler then clamps the speed each frame.
		_body.setLinearVelocity(0, -15);
		_body.setFixedRotation(false);

		// A fresh MassData fixes the mass at 100 and replaces the values computed from density.
		MassData _m = new MassData();
		_m.mass = 100;
		_body.setMassData(_m);
		_body.setBullet(true);

		// Trail emitter at detail 3. The else branch builds a batched one but attaches it only at
		// level 2, so level 1 shots show no trail.
		if (Prefs.detailLevel == 3) {
			final SpriteParticleSystem _p = new SpriteParticleSystem(
					new PointParticleEmitter(800, 600), 40, 80, 60,
					mTexReg_Circle, getVertexBufferObjectManager());

			_p.addParticleInitializer(new BlendFunctionParticleInitializer<Sprite>(
					GLES20.GL_SRC_ALPHA, GLES20.GL_ONE));
			_p.addParticleInitializer(new ColorParticleInitializer<Sprite>(
					0.3f, 1, 0));
			_p.addParticleInitializer(new ExpireParticleInitializer<Sprite>(
					0.75f));

			_p.addParticleInitializer(new VelocityParticleInitializer<Sprite>(
					-50, 50, 50, 50));
			_p.addParticleInitializer(new AccelerationParticleInitializer<Sprite>(
					100, 200));

			_p.addParticleModifier(new AlphaParticleModifier<Sprite>(0, 0.7f,
					0.6f, 0.0f));
			_p.addParticleModifier(new ScaleParticleModifier<Sprite>(0, 0.1f,
					0.9f, 0.4f));
			_p.addParticleModifier(new ScaleParticleModifier<Sprite>(0.1f, 0.7f,
					0.4f, 0.01f));

			mScene.attachChild(_p);

			// User data order: id, shape, color array, particles, hp, then the glow sprite. The
			// color starts at all zeros, so the glow is hidden until the ball first hits a block.
			ArrayList<Object> uData = S.makeUdata(C.ID_BULLET, _sprite_body,
					new float[] { 0, 0, 0, 0 }, _p, 0f, _circleGlow);
			_body.setUserData(uData);
		} else {
			final BatchedSpriteParticleSystem _p = new BatchedSpriteParticleSystem(
					new PointParticleEmitter(800, 600), 40, 80, 60,
					mTexReg_Circle, getVertexBufferObjectManager());

			_p.addParticleInitializer(new BlendFunctionParticleInitializer<>(
					GLES20.GL_SRC_ALPHA, GLES20.GL_ONE));
			_p.addParticleInitializer(new ColorParticleInitializer<>(
					0.3f, 1, 0));
			_p.addParticleInitializer(new ExpireParticleInitializer<>(
					0.75f));

			_p.addParticleInitializer(new VelocityParticleInitializer<>(
					-50, 50, 50, 50));
			_p.addParticleInitializer(new AccelerationParticleInitializer<>(
					100, 200));

			_p.addParticleModifier(new AlphaParticleModifier<>(0, 0.7f,
					0.6f, 0.0f));
			_p.addParticleModifier(new ScaleParticleModifier<>(0, 0.1f,
					0.9f, 0.4f));
			_p.addParticleModifier(new ScaleParticleModifier<>(0.1f, 0.7f,
					0.4f, 0.01f));
			if (Prefs.detailLevel == 2) {
				mScene.attachChild(_p);
			}

			ArrayList<Object> uData = S.makeUdata(C.ID_BULLET, _sprite_body,
					new float[] { 0, 0, 0, 0 }, _p, 0f, _circleGlow);
			_body.setUserData(uData);
		}

		// Listed so MyUpdateHandler steers it and notices when it falls off the screen.
		registerBullets.add(_body);
		mScene.attachChild(_sprite_body);
		_sprite_body.attachChild(_circleGlow);

		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(
				_sprite_body, _body, true, true));

	}

	/**
	 * Synchronized and de-duplicated, so a body reported by several contacts in one step is
	 * queued, and later destroyed, only once.
	 */
	synchronized void recycle(final Body deadMan) {
		if (!recycleBodies.contains(deadMan)) {
			recycleBodies.add(deadMan);
		}
	}

	/**
	 * Delayed queueing: a new thread sleeps for the given milliseconds, then calls the immediate
	 * version.
	 */
	private synchronized void recycle(final Body deadMan, final long time) {
		new Thread() {
			@Override
			public void run() {
				try {
					sleep(time);
				} catch (InterruptedException e) {
				}
				recycle(deadMan);
				super.run();
			}
		}.start();
	}

	/**
	 * Entity version of the queue; MyUpdateHandler hides, detaches and pools each queued entity.
	 */
	private synchronized void recycle(final Entity deadMan) {
		if (!recycleEntities.contains(deadMan)) {
			recycleEntities.add(deadMan);
		}
	}

	/**
	 * Delayed entity version. Effects use it to stay visible for their animation time, e.g. 500 ms
	 * for an explosion.
	 */
	private synchronized void recycle(final Entity deadMan, final long time) {
		new Thread() {
			@Override
			public void run() {
				try {
					sleep(time);
				} catch (InterruptedException e) {
				}
				recycle(deadMan);
				super.run();
			}
		}.start();
	}

	/**
	 * Freezes the game scene and shows the lose overlay. With modal update and touch, the scene
	 * below is drawn but gets no updates or touches.
	 */
	private void loose() {
		mScene.setIgnoreUpdate(true);
		mScene.setChildScene(mLooseScene, false, true, true);
	}

	/**
	 * Same freeze, with the win overlay. The rounded score is shown and offered to
	 * ScoresDAO.tryNewScore, and the grid is rebuilt so the menu tiles show the stored result.
	 */
	private void win() {
		mScene.setIgnoreUpdate(true);
		mScene.setChildScene(mWinScene, false, true, true);
		swScore.setText("" + Math.round(D.damage));
		Score s = new Score(0, D.currentLevel, Math.round(D.damage));
		ScoresDAO dao = new ScoresDAO(this);
		dao.tryNewScore(s);
		populateLevels();
	}

	/**
	 * Flags change first, so the next Back goes from paused to the menu instead of pausing again.
	 */
	private void pause() {
		isPaused = true;
		isPlaying = false;
		mScene.setIgnoreUpdate(true);
		mScene.setChildScene(mPauseScene, false, true, true);
	}

	/**
	 * Same steps as the Continue button, without touching the isPaused and isPlaying flags.
	 */
	private void unpause() {
		mScene.clearChildScene();
		mScene.setIgnoreUpdate(false);
	}
	
	
	/**
	 * Rebuilds the 12-tile level grid inside sPlayBG from the stored scores, then adds the back
	 * button again.
	 */
	private void populateLevels() {
		// Clears the old tiles, and the back button with them, so repeated calls do not stack
		// copies; the old tiles leave the menu's touch areas too, or they would keep taking
		// touches where they last stood.
		for (int i = 0; i < sPlayBG.getChildCount(); i++) {
			// Every child other than the back button is a tile Sprite, which makes the cast hold.
			if (sPlayBG.getChildByIndex(i) != sPLayBack)
				menuScene.unregisterTouchArea((Sprite) sPlayBG.getChildByIndex(i));
		}
		sPlayBG.detachChildren();

		// Scores are read fresh on each call, so a result saved by win() shows up on the next
		// rebuild.
		ScoresDAO dao = new ScoresDAO(this);
		Score[] scores = dao.getAll();

		// i picks the column and j the row; 120 px tiles at a 140 px pitch sit at x 40, 180, 320
		// and y 100 to 520.
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 4; j++) {
				// With 3 columns and 4 rows this yields 1,2,3 on the first row, then 4,5,6,
				// 7,8,9 and 10,11,12.
				final int lvlNum = j * 3 + i + 1;
				// Numbers up to C.numberOfLevels get the active look, a score text and a touch
				// area. Higher numbers get the inactive look and are never registered, so their
				// handlers do not fire.
				if (lvlNum <= C.numberOfLevels) {
					Sprite lvl = new Sprite(i * 140 + 40, j * 140 + 100, 120,
							120, mTexReg_MenuLvlBgActive,
							getVertexBufferObjectManager()) {

						@Override
						public boolean onAreaTouched(
								TouchEvent pSceneTouchEvent,
								float pTouchAreaLocalX, float pTouchAreaLocalY) {
							// The level number is read back from the tile's user data, set just
							// below.
							int lvlNum = (Integer) this.getUserData();
							startLvl(lvlNum);
							return super.onAreaTouched(pSceneTouchEvent,
									pTouchAreaLocalX, pTouchAreaLocalY);
						}
					};

					lvl.setUserData(lvlNum);
					AnimatedSprite stageNum1 = new AnimatedSprite(30, 20, 40, 60,
							mTTexReg_DigitsLvlActive,
							getVertexBufferObjectManager());
					AnimatedSprite stageNum2 = new AnimatedSprite(55, 20, 40, 60,
							mTTexReg_DigitsLvlActive,
							getVertexBufferObjectManager());
					// Split into tens and ones; for example, 12 shows digit 1 at x 30 and 2 at 55,
					// while 7 shows only its ones digit, moved to x 42 to center it.
					int tens = lvlNum / 10;
					int ones = lvlNum % 10;
					if (tens != 0) {
						stageNum1.setCurrentTileIndex(tens);
						lvl.attachChild(stageNum1);
					} else {
						stageNum2.setX(42);
					}
					lvl.attachChild(stageNum2);
					stageNum2.setCurrentTileIndex(ones);

					// Score text with a capacity of 10 characters, the length of "0123456789".
					Text score = new Text(28, 93, scoreFontWhite, "0123456789",
							"0123456789".length(),
							getVertexBufferObjectManager());
					// Shows the stored row whose lvl is this tile's number; a stored 0 or no row
					// shows an empty text.
					score.setText("");
					// When several stored rows match, the last non-zero one is shown.
					for (Score stored : scores) {
						if (stored.lvl == lvlNum && stored.score != 0)
							score.setText("" + stored.score);
					}

					sPlayBG.attachChild(lvl);
					lvl.attachChild(score);
					menuScene.registerTouchArea(lvl);
				} else {
					Sprite lvl = new Sprite(i * 140 + 40, j * 140 + 100, 120,
							120, mTexReg_MenuLvlBgInActive,
							getVertexBufferObjectManager()) {
						@Override
						public boolean onAreaTouched(
								TouchEvent pSceneTouchEvent,
								float pTouchAreaLocalX, float pTouchAreaLocalY) {
							int lvlNum = (Integer) this.getUserData();
							startLvl(lvlNum);
							return super.onAreaTouched(pSceneTouchEvent,
									pTouchAreaLocalX, pTouchAreaLocalY);
						}
					};
					lvl.setUserData(lvlNum);

					AnimatedSprite stageNum1 = new AnimatedSprite(30, 20, 40, 60,
							mTTexReg_DigitsLvlInActive,
							getVertexBufferObjectManager());
					AnimatedSprite stageNum2 = new AnimatedSprite(55, 20, 40, 60,
							mTTexReg_DigitsLvlInActive,
							getVertexBufferObjectManager());

					int tens = lvlNum / 10;
					int ones = lvlNum % 10;
					if (tens != 0) {
						stageNum1.setCurrentTileIndex(tens);
						lvl.attachChild(stageNum1);
					} else {
						stageNum2.setX(42);
					}
					lvl.attachChild(stageNum2);
					stageNum1.setCurrentTileIndex(tens);
					stageNum2.setCurrentTileIndex(ones);

					sPlayBG.attachChild(lvl);

				}
			}
		}

		// Added last, after the tiles, so it draws above them; it keeps its own touch-area
		// registration from onCreateScene.
		sPlayBG.attachChild(sPLayBack);
	}

	/**
	 * Per-frame game logic registered on each level's scene, so it stops whenever that scene
	 * ignores updates. It runs on the update thread and is the only code shown that destroys
	 * queued bodies.
	 */
	private class MyUpdateHandler implements IUpdateHandler {
			
		@Override
		public void reset() {
		}

		@Override
		public void onUpdate(float pSecondsElapsed) {
			// Hover band: below y (in px) = CAMERA_HEIGHT − 120, mul is 10 and lifts hard; above
			// CAMERA_HEIGHT − 130, mul is −10 and pushes down. Inside the band mul stays 1, and
			// the force exactly cancels gravity: (0, 4) × 200 × −1 = (0, −800).
			float mul = 1;
			
			if (mPlatformBody.getWorldCenter().y * C.PIXEL_TO_METER_RATIO_DEFAULT > D.CAMERA_HEIGHT - 120) {
				mul = 10;
			} else if (mPlatformBody.getWorldCenter().y * C.PIXEL_TO_METER_RATIO_DEFAULT < D.CAMERA_HEIGHT - 130) {
				mul = -10;
			}
			// When gravity is reversed, mul's sign flips too, so each band pushes the same way as
			// before; inside the band both cases give (0, −800) for mass 200.
			if (bonusTimers[C.KEY_BONUS_INV_GRAV] > 0) {
				mul *= -1;
				mPhysicsWorld.setGravity(new Vector2(0, -4));
			} else {
				mPhysicsWorld.setGravity(new Vector2(0, 4));
			}
			mPlatformBody.applyForce(mPhysicsWorld.getGravity().scl(
					mPlatformBody.getMass() * -mul), mPlatformBody.getWorldCenter(), true);
			// Flames sit at the platform's x + 7 and x + 117 (110 apart), 75 px below its top.
			final float X = mPlatform.getX() + 7;
			final float Y = mPlatform.getY() + 75;
			
			if (Prefs.detailLevel == 3) {
				((PointParticleEmitter) mLEPS1.getParticleEmitter()).setCenter(X, Y);
				((PointParticleEmitter) mLEPS2.getParticleEmitter()).setCenter(X, Y);
				((PointParticleEmitter) mREPS1.getParticleEmitter()).setCenter(110 + X, Y);
				((PointParticleEmitter) mREPS2.getParticleEmitter()).setCenter(110 + X, Y);	
			} else if (Prefs.detailLevel == 2) {
				((PointParticleEmitter) mbLEPS1.getParticleEmitter()).setCenter(X, Y);
				((PointParticleEmitter) mbLEPS2.getParticleEmitter()).setCenter(X, Y);
				((PointParticleEmitter) mbREPS1.getParticleEmitter()).setCenter(110 + X, Y);
				((PointParticleEmitter) mbREPS2.getParticleEmitter()).setCenter(110 + X, Y);	
			}
			try {
				if (!touch) {
					// Eases toward 0 by a seventh of the value per frame; for example, 7 → 6 →
					// 5.14.
					paralax -= paralax / 7;
				}
				mParalaxBG.setParallaxValue(paralax);
			} catch (NullPointerException e) {}
			
			// D.target, when set, moves at the raw accelerometer reading.
			if (D.target != null)  D.target.setLinearVelocity(acceleration);
			
			// Per bullet: axis steering, velocity clamps, the speed bonus, the trail emitter's
			// position, the glow fade, and loss below the screen.
			if (registerBullets.size() > 0) {
				for (int c = 0; c < registerBullets.size(); c++) {
					Body b = registerBullets.get(c);
					ArrayList<Object> uData = (ArrayList<Object>)b.getUserData();
					Vector2 v2 = Vector2Pool.obtain(b.getLinearVelocity());
					// Each frame the reversed-axis bonus subtracts 0.2 × acceleration and the
					// two-axis bonus adds it. The reversed check comes first, so it wins when both
					// are active.
					if (bonusTimers[C.KEY_BONUS_INV_AXIS] > 0) {
						v2.add(acceleration.x * -0.2f, acceleration.y * -0.2f);
					} else if (bonusTimers[C.KEY_BONUS_2AXIS] > 0) {
						v2.add(acceleration.x * 0.2f, acceleration.y * 0.2f);
					}
					// x is clamped to ±25 and y to −30..20 (upward may be faster). The speed bonus
					// scales after clamping, so 25 becomes 37.5.
					if (v2.x > 25) {
						v2.x = 25;
					} else if (v2.x < -25) {
						v2.x = -25;
					}
					if (v2.y > 20) {
						v2.y = 20;
					} else if (v2.y < -30) {
						v2.y = -30;
					}
					if (bonusTimers[C.KEY_BONUS_SPEED] > 0) {
						v2.scl(1.5f);
					}
					b.setLinearVelocity(v2);
					// setLinearVelocity copies the vector into the body, so it can go back to the
					// pool at once.
					Vector2Pool.recycle(v2);
					IShape is = (IShape) uData.get(C.KEY_SHAPE);
					if (Prefs.detailLevel == 3) {
						((PointParticleEmitter) ((SpriteParticleSystem) uData.get(C.KEY_PARTICLES))
								.getParticleEmitter()).setCenter(is.getX(), is.getY());
					} else if (Prefs.detailLevel == 2) {
						((PointParticleEmitter) ((BatchedSpriteParticleSystem) uData.get(C.KEY_PARTICLES))
								.getParticleEmitter()).setCenter(is.getX(), is.getY());
					}
					Sprite face = (Sprite) uData.get(C.KEY_FACE);
					float[] color = (float[]) uData.get(C.KEY_COLOR);
					// Red, green and alpha shrink by 0.95 each frame and blue stays. From alpha 1
					// it takes about 45 frames to fall below 0.1 (0.95^45 ≈ 0.099), and then
					// everything is zeroed.
					if (color[3] < 0.1) {
						color[0] = 0;
						color[1] = 0;
						color[2] = 0;
						color[3] = 0;
					} else {
						color[0] *= 0.95f;
						color[1] *= 0.95f;
						color[3] *= 0.95f;
					}
					face.setColor(color[0], color[1], color[2]);
					face.setAlpha(color[3]);
					uData.set(C.KEY_COLOR, color);
					// A bullet below the screen is lost: it is queued, removed from the list with
					// the index stepped back, and costs a life. Starting from 10 lives, the 11th
					// loss reaches −1 and shows the lose overlay.
					if (b.getWorldCenter().y * C.PIXEL_TO_METER_RATIO_DEFAULT > D.CAMERA_HEIGHT) {
						recycle(b);
						registerBullets.remove(c);
						c--;
						D.lives--;
						if (D.lives < 0) {
							loose();
						}
						// The trail system is queued as an entity; at detail level 1 it was never
						// attached.
						if (Prefs.detailLevel == 3) {
							recycle((SpriteParticleSystem)uData.get(C.KEY_PARTICLES));
						} else if (Prefs.detailLevel == 2) {
							recycle((BatchedSpriteParticleSystem)uData.get(C.KEY_PARTICLES));
						}
					}
				}
			}
			
			// While a combo runs, its timer counts down. A hit since the last check resets it to
			// 9.99, and the multiplier becomes comboHits − 1, capped at 9; for example, 4 recent
			// hits give 3.
			if (comboActive) {
				comboTimer -= pSecondsElapsed;
				if (comboTimer > 0) {
					if (comboHits > comboHitsLast) {
						comboHitsLast = comboHits;
						comboTimer = 9.99f;
						comboMultiplier = comboHits - 1;
						if (comboMultiplier > 9) {
							comboMultiplier = 9;
						}
					}
					
				} else {
					// When the timer runs out, the combo ends and the multiplier returns to 1.
					comboActive = false;
					comboMultiplier = 1;
					comboTimer = 0;
				}
			} else {
				// Three or more hits within the last 2 s start a combo with multiplier hits − 1,
				// e.g. 2 for 3 hits. A combo sprite at screen center grows from 0.5 to 1.5 and is
				// pooled again after 1 s.
				if (comboHits >= 3 && !comboActive) {
					final AnimatedSprite s = ComboSpritePool.obtain(D.HALF_CAMERA_WIDTH, D.HALF_CAMERA_HEIGHT);
					s.registerEntityModifier(new AlphaModifier(0.5f, 1, 0.5f));
					s.registerEntityModifier(new ScaleModifier(0.5f, 0.5f, 1.5f, EaseCircularOut.getInstance()));
					mScene.attachChild(s);
					GameActivityVertical.this.recycle(s, 1000L);
					comboActive = true;
					comboTimer = 9.99f;
					comboHitsLast = comboHits;
					comboMultiplier = comboHits - 1;
					if (comboMultiplier > 9) {
						comboMultiplier = 9;
					}
				}
			}
			
			// Each hit's 2 s countdown runs down here, and an expired one lowers comboHits by one.
			if (comboTimers.size() > 0) {
				for (int c = 0; c < comboTimers.size(); c++) {
					float f = comboTimers.get(c);
					f -= pSecondsElapsed;
					if (f < 0) {
						comboTimers.remove(c);
						c--;
						comboHits--;
					} else {
						comboTimers.set(c, f);
					}
				}
			}
			
			// Each frame adds 2 to a shaking block's y velocity. Ignoring gravity's share, −8
			// reaches 6 after 7 frames, and on the next frame the block is stopped and dropped
			// from the list.
			if (shakingBodies.size() > 0) {
				for (int c = 0; c < shakingBodies.size(); c++) {
					Body b = shakingBodies.get(c);
					Vector2 v = b.getLinearVelocity();
					if (v.y >= 6) {
						b.setLinearVelocity(new Vector2(0, 0));
						shakingBodies.remove(c);
						c--;
					} else {
						b.setLinearVelocity(v.add(0, 2));
					}
				}
			}
			
			// Counts bonuses that expired earlier in this pass; each later sign moves up 70 px per
			// expiry to close the gap. For example, slots 70, 140, 210 become 70, 140 after the
			// first ends.
			int offset = 0;
			
			if (activeBonuses.size() > 0) {
				for (int c = 0; c < activeBonuses.size(); c++) {
					int key = activeBonuses.get(c);
					float timer = bonusTimers[key];
					timer -= pSecondsElapsed;				
					if (timer > 0) {
						bonusTimers[key] = timer;
						// shift up if earlier bonuses have expired
						if (offset != 0) {
							final float y = bonusSignes[key].getY(); 
							bonusSignes[key].registerEntityModifier(
									new MoveYModifier(0.3f, y, y - (offset * 70)));
						}
					} else {
						// An expired bonus gets its timer set to 0, which switches off its effect
						// checks, and its sign slides out from x 370 to 490.
						bonusTimers[key] = 0.0f;
						activeBonuses.remove(c);
						c--;
						bonusSignes[key].registerEntityModifier(new MoveXModifier(0.5f, 370, 490));
						offset++;
					}
				}
			}
			
			// Uncaught bonuses below the screen are queued for destruction.
			if (registerBonuses.size() > 0) {
				for (int c = 0; c < registerBonuses.size(); c++) {
					Body b = registerBonuses.get(c);
					if (b.getWorldCenter().y * C.PIXEL_TO_METER_RATIO_DEFAULT > D.CAMERA_HEIGHT) {
						recycle(b);
						registerBonuses.remove(c);
						c--;
					}
				}
			}
			
			if (recycleBodies.size() > 0) {
				for (int c = 0; c < recycleBodies.size(); c++) {
					// Bodies are taken from the synchronized queue that contact callbacks and
					// delayed threads fill.
					Body b = recycleBodies.remove(c);
					List<Object> uData = (ArrayList<Object>) b.getUserData();
					IAreaShape s = (IAreaShape) uData.get(C.KEY_SHAPE);
					Integer id = (Integer) uData.get(C.KEY_ID);
					// Only material blocks can drop a bonus, at their shape's scene center.
					if (id.intValue() > C.ID_MATERIALS_START.intValue() && id.intValue() < C.ID_MATERIALS_END.intValue()) {
						final float[] coord = s.getSceneCenterCoordinates();
						tryToDropBonus(coord[0], coord[1]);
					}
					// The shape is detached, its connector unregistered and the body taken out of the
					// shaking list (where each hit added it once) before the body is destroyed, so
					// nothing updates the shape from a destroyed body or writes to the body.
					s.setVisible(false);
					s.detachSelf();
					s.clearUpdateHandlers();
					mPhysicsWorld.unregisterPhysicsConnector(mPhysicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(s));
					shakingBodies.removeAll(Collections.singleton(b));
					mPhysicsWorld.destroyBody(b);
				}
			}
			
			if (recycleEntities.size() > 0) {
				for (int c = 0; c < recycleEntities.size(); c++) {
					// Entities queued by the delayed recycle threads. Each one is hidden and
					// detached first, and then its user data id picks the pool it returns to.
					Entity e = recycleEntities.remove(c);
					e.setVisible(false);
					e.detachSelf();
					e.clearUpdateHandlers();
					// An entity with no id, such as a bullet's trail system, is only detached and
					// not pooled.
					Integer id = (Integer) e.getUserData();
					if (id != null) {
						if (id == C.ID_SPLASH) {
							((Sprite)e).reset();
							GridSpritePool.recycle((Sprite)e);
						} else if (id == C.ID_EXPLOSION) {
							((Sprite)e).reset();
							ExplosionSpritePool.recycle((Sprite)e);
						} else if (id == C.ID_P10) {
							((Sprite)e).reset();
							Plus10SpritePool.recycle((Sprite)e);
						} else if (id == C.ID_P50) {
							((Sprite)e).reset();
							Plus50SpritePool.recycle((Sprite)e);
						} else if (id == C.ID_P100) {
							((Sprite)e).reset();
							Plus100SpritePool.recycle((Sprite)e);
						} else if (id == C.ID_COMBO) {
							((Sprite)e).reset();
							ComboSpritePool.recycle((AnimatedSprite)e);
						}	
						// Particle system ids lie strictly between C.ID_PARTICLE_SYS_START and
						// C.ID_PARTICLE_SYS_END. Each one is reset so it starts empty when
						// obtained again.
						if (id.intValue() > C.ID_PARTICLE_SYS_START.intValue() && id.intValue() < C.ID_PARTICLE_SYS_END.intValue()) {
							((SpriteParticleSystem)e).reset();
							if (id == C.ID_ICE_PARTICLE_SYS) {
								IceParticlePool.recycle((SpriteParticleSystem)e);
							} else if (id == C.ID_WOOD_PARTICLE_SYS) {
								WoodParticlePool.recycle((SpriteParticleSystem)e);
							} else if (id == C.ID_STONE_PARTICLE_SYS) {
								StoneParticlePool.recycle((SpriteParticleSystem)e);
							} else if (id == C.ID_ICEDESTR_PARTICLE_SYS) {
								IceDestrParticlePool.recycle((SpriteParticleSystem)e);
							} else if (id == C.ID_WOODDESTR_PARTICLE_SYS) {
								WoodDestrParticlePool.recycle((SpriteParticleSystem)e);
							} else if (id == C.ID_STONEDESTR_PARTICLE_SYS) {
								StoneDestrParticlePool.recycle((SpriteParticleSystem)e);
							}
						}
					}
				}
			}
		} // end OnUpdate()
	}
	// ******************************************* END UPDATE HANDLER **************** 
}
