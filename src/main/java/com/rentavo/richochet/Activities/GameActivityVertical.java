package com.rentavo.richochet.Activities;
import android.util.DisplayMetrics;
import android.util.Log;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.rentavo.richochet.Stuff.D;
import com.rentavo.richochet.Stuff.MyParallaxBackground;
import com.rentavo.richochet.Stuff.Score;
import com.rentavo.richochet.Stuff.ScoresDAO;
import com.revmob.RevMob;
import java.util.ArrayList;
import java.util.Random;

import org.andengine.audio.sound.Sound;
import org.andengine.engine.camera.SmoothCamera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.Entity;
import org.andengine.entity.particle.BatchedSpriteParticleSystem;
import org.andengine.entity.particle.SpriteParticleSystem;
import org.andengine.entity.scene.CameraScene;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.util.FPSLogger;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;

/**
 * Portrait-only game screen on AndEngine's SimpleBaseGameActivity. It also listens for
 * accelerometer changes and scene touches.
 */
public class GameActivityVertical extends SimpleBaseGameActivity implements IAccelerationListener, IOnSceneTouchListener
{
    private RevMob revmob;
    private static String APPLICATION_ID = "YOUR_REVMOB_APPLICATION_ID";
    private static String PLACEMENT_ID = "YOUR_REVMOB_PLACEMENT_ID";

    private Entity mBottomLVL;

    private SpriteParticleSystem mREPS1;
    private SpriteParticleSystem mLEPS1;

    private SpriteParticleSystem mREPS2;
    private SpriteParticleSystem mLEPS2;

    private SpriteParticleSystem mREPS1m;
    private SpriteParticleSystem mLEPS1m;

    private SpriteParticleSystem mREPS2m;
    private SpriteParticleSystem mLEPS2m;

    private BatchedSpriteParticleSystem mbREPS1;
    private BatchedSpriteParticleSystem mbLEPS1;

    private BatchedSpriteParticleSystem mbREPS2;
    private BatchedSpriteParticleSystem mbLEPS2;

    private Entity sPopUpWin;
    private Entity sPopUpLoose;
    private Entity sPopUpPause;

    private Sound mIceHitSound;
    private Sound mWoodHitSound;
    private Sound mStoneHitSound;
    private Sound mIceDestrSound;
    private Sound mWoodDestrSound;
    private Sound mStoneDestrSound;

    private CameraScene mPauseScene;
    private CameraScene mLooseScene;
    private CameraScene mWinScene;

    private PhysicsWorld mPhysicsWorld;

    private TextureRegion mTexReg_Platform;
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
    private TiledTextureRegion mTTexReg_Digits;
    private TiledTextureRegion mTTexReg_DigitsLvlActive;
    private TiledTextureRegion mTTexReg_DigitsLvlInActive;
    private TextureRegion mTexReg_P10;
    private TextureRegion mTexReg_P50;
    private TextureRegion mTexReg_P100;
    private TextureRegion mTexReg_X;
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
    private Sprite signSpeed;
    private Sprite signGravControl;
    private Sprite signAntigrav;
    private Sprite signAntigravControl;
    private Sprite signDamage;

    private TiledTextureRegion mTTexReg_Combo;
    private AnimatedSprite[] comboM;
    private AnimatedSprite[] comboT;

    private TiledTextureRegion mTTexReg_pause_btn;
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
     * Boxed Booleans are given a value here because unboxing a null one in a condition would throw
     * a NullPointerException.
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
     * Allocates only the 6 by 3 grid of references; each slot stays null until a sprite is
     * assigned.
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
     * recreated activity in the same process.
     */
    private static int comboHits;
    private static int comboHitsLast;
    /**
     * Density 1, elasticity 0.5, friction 0.5. The one static instance is reused, so changing its
     * fields affects every body created from it afterwards.
     */
    private static final FixtureDef FIXTURE_DEF = PhysicsFactory.createFixtureDef(1f, 0.5f, 0.5f);

    private AnimatedSprite sPLayBack;
    private Entity sPlayBG;
    private TiledTextureRegion mTTexReg_high;
    private TiledTextureRegion mTTexReg_med;
    private TiledTextureRegion mTTexReg_low;
    private AnimatedSprite sOptGH;
    private AnimatedSprite sOptGM;
    private AnimatedSprite sOptGL;
    private float paralax;
    private TiledTextureRegion mTTexReg_continue;
    private boolean pause;

    /**
     * Static, so it stays false for later instances in the same process once something clears it.
     */
    private static boolean firstRun = true;
    private ArrayList<Body> recycleBodies = new ArrayList<>();
    private ArrayList<Entity> recycleEntities = new ArrayList<>();


    private ArrayList<Body> registerBullets = new ArrayList<>();
    private ArrayList<Body> shakingBodies = new ArrayList<>();
    private float dropLimitY;
    private float speedUpLimitY;
    private float slowDownLimitY;
    private float offsetStepY;
    private boolean goesFullSpeed;
    private Vector2 acceleration;
    private float startY;
    private float startX;
    private float previousY;
    private float previousX;
    private float deltaX;
    private float deltaY;
    private float touchStartX;
    private float touchStartY;
    private float touchPrevX;
    private float touchPrevY;
    private float touchDY;
    private float touchDX;
    private float touchArea;
    private ArrayList<Body> registerBonuses = new ArrayList<>();
    private ArrayList<Integer> activeBonuses = new ArrayList<>();
    /**
     * Six slots, matching bonusSignes and the first dimension of bonusClock. They start at 0f
     * rather than null so reading them never unboxes a null.
     */
    private Float[] bonusTimers = new Float[] {0f, 0f, 0f, 0f, 0f, 0f};
    private Sprite[] bonusSignes = new Sprite[6];
    private Random rand;
    private FPSLogger fpsLogger;
    private boolean atlasLoaded;
    /**
     * Created up front so getMetrics in onCreateEngineOptions has an object to fill.
     */
    private DisplayMetrics metrics = new DisplayMetrics();
    private boolean somethingHappened;

    private Boolean isPlaying = false;
    private Boolean isPaused = false;
    private Boolean isMenuOptions = false;
    private Boolean btnLock = false;
    private Boolean comboTimerOn = false;

    
    /**
     * Android creates activities through this no-argument constructor, so setup belongs in the
     * lifecycle callbacks instead.
     */
    public GameActivityVertical()
    {
    }

    private boolean touch = false;
    private ArrayList<Float> comboTimers = new ArrayList<Float>();
    private boolean comboActive = false;
    private int comboMultiplier = 1;
    private float comboTimer = 0f;

    @Override
    public EngineOptions onCreateEngineOptions()
    {
        // Runs before D.CAMERA_WIDTH and D.CAMERA_HEIGHT are read below, so the camera and the
        // resolution policy both see the values as they stand after this call.
        D.reset();

        // The camera moves toward its target at no more than 1500 units per second horizontally
        // and 500 vertically. Its zoom factor changes by at most 2 per second.
        mCamera = new SmoothCamera(0, 0, D.CAMERA_WIDTH, D.CAMERA_HEIGHT, 1500, 500, 2f); //smooth one

        // Fills the metrics field with the real display size. The camera size itself does not come
        // from it.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);;

        // Fullscreen, locked to portrait. The ratio policy keeps the camera's width-to-height
        // ratio, so a screen with a different ratio gets bars instead of a stretched image. The
        // same camera instance must be passed so the engine renders through it.
        EngineOptions eo = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, new RatioResolutionPolicy(D.CAMERA_WIDTH,D.CAMERA_HEIGHT), mCamera);
        // Dithering softens colour banding in gradients when the surface has a reduced colour
        // depth.
        eo.getRenderOptions().setDithering(true);
        // Loading the Sound fields fails unless the engine was told it needs sound here.
        eo.getAudioOptions().setNeedsSound(true);

        // Reads every stored score only to write it to the debug log. Nothing else uses the
        // result, and an empty array just logs the header line.
        ScoresDAO dao = new ScoresDAO(this);
        Score[] scores = dao.getAll();
        Log.d("TMP", "scores here: ");
        for (int i = 0; i < scores.length; i++) {
            Log.d("TMP", "lvl: " + scores[i].lvl + " score: " + scores[i].score);
        }

        return eo;

    }
}
