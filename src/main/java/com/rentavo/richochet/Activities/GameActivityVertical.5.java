package com.rentavo.richochet.Activities;

import android.opengl.GLES20;
import android.view.MotionEvent;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.MassData;
import com.rentavo.richochet.Stuff.C;
import com.rentavo.richochet.Stuff.D;
import com.rentavo.richochet.Stuff.MyParallaxBackground;
import com.rentavo.richochet.Stuff.Prefs;
import java.util.ArrayList;
import org.andengine.entity.Entity;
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
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.ParallaxBackground;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.SimpleBaseGameActivity;

public class GameActivityVertical extends SimpleBaseGameActivity implements IAccelerationListener, IOnSceneTouchListener {
  private PhysicsWorld mPhysicsWorld;
  private MyParallaxBackground mParalaxBG;

  private Entity mBottomLVL;
  private Sprite mPlatform;
  private Sprite mPlatformBase;
  private Sprite mPlatformLauncher;
  private Body mPlatformBody;

  private TextureRegion mTexReg_Platform;
  private TextureRegion mTexReg_Engine;
  private TextureRegion mTexReg_Launcher;
  private TextureRegion mTexReg_Circle;
  private TextureRegion mTexReg_Particle;
  private TextureRegion mTexReg_BG_clouds;
  private TextureRegion mTexReg_BG_blur_clouds;
  private TextureRegion mTexReg_BG_front;
  private TextureRegion mTexReg_BG_back;
  private TextureRegion mTexReg_BG_back2;
  private TextureRegion mTexReg_BG_mid;
  private TextureRegion mTexReg_BG_mid2;
  private TextureRegion mTexReg_BG_lback;
  private TextureRegion mTexReg_BG_mback;
  private TextureRegion mTexReg_BG_mbranches;

  private TextureRegion mTexReg_SignGravControl;
  private TextureRegion mTexReg_SignAntigravControl;
  private TextureRegion mTexReg_SignDamage;
  private TextureRegion mTexReg_SignAntigrav;
  private TextureRegion mTexReg_SignSpeed;

  private Sprite signSpeed;
  private Sprite signDamage;
  private Sprite signAntigrav;
  private Sprite signAntigravControl;
  private Sprite signGravControl;

  private SpriteParticleSystem mLEPS1;
  private SpriteParticleSystem mREPS1;
  private SpriteParticleSystem mLEPS2;
  private SpriteParticleSystem mREPS2;
  private BatchedSpriteParticleSystem mbLEPS1;
  private BatchedSpriteParticleSystem mbREPS1;
  private BatchedSpriteParticleSystem mbLEPS2;
  private BatchedSpriteParticleSystem mbREPS2;

  /**
   * Builds the whole game scene. It needs every texture region loaded beforehand.
   * Prefs.detailLevel picks the background and particle set. Children draw in the order they are
   * attached, so later ones appear on top.
   */
  private Scene loadGameScene ()
  {
    // Gravity is 4 m/s² along +y, which is down on screen. The false argument turns sleeping off,
    // so every body keeps being simulated even at rest.
    Scene mScene = new Scene();
    // ===== 1 - CREATE SCENE AND PHYSICS WORLD
    mPhysicsWorld = new PhysicsWorld(new Vector2(0 , 4), false);

    // ===== 2 - CREATE BACKGROUND (DEPENDS ON DETAIL LEVEL)
    if (Prefs.detailLevel == 3)
    {
      // Layers are attached back to front. Full-screen layers start at x -100 with width +200,
      // covering 100 px past each side edge.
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
      mParalaxBG = new MyParallaxBackground(0,0,0);
      mParalaxBG.setParallaxChangePerSecond(-1);
      mParalaxBG.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(-1, new Sprite(-100, 0, D.CAMERA_WIDTH + 200, D.CAMERA_HEIGHT, mTexReg_BG_mback, getVertexBufferObjectManager())));
      mParalaxBG.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(-5, new Sprite(-100, 0, D.CAMERA_WIDTH + 200, D.CAMERA_HEIGHT, mTexReg_BG_mbranches, getVertexBufferObjectManager())));
      mScene.setBackground(mParalaxBG);
    }
    else
    {
      // Lowest detail uses one static sprite with no parallax, and mParalaxBG is not assigned on
      // this path.
      Sprite s = new Sprite(-100, 0, D.CAMERA_WIDTH+200, D.CAMERA_HEIGHT, mTexReg_BG_lback, getVertexBufferObjectManager());
      mScene.setBackground(new SpriteBackground(s));
    }

    // ===== 3- IN-GAME SIGNS (TUTORIALS)
    signAntigrav = new Sprite(-500, 200, mTexReg_SignAntigrav, getVertexBufferObjectManager());
    signAntigravControl = new Sprite(-500, 200, mTexReg_SignAntigravControl, getVertexBufferObjectManager());
    signDamage = new Sprite(-500, 200, mTexReg_SignDamage, getVertexBufferObjectManager());
    signGravControl = new Sprite(-500, 200, mTexReg_SignGravControl, getVertexBufferObjectManager());
    signSpeed = new Sprite(-500, 200, mTexReg_SignSpeed, getVertexBufferObjectManager());

    // The signs start at x -500, off screen to the left. They are attached first, so they draw
    // under the level, walls, particles and platform.
    mScene.attachChild(signAntigrav);
    mScene.attachChild(signAntigravControl);
    mScene.attachChild(signDamage);
    mScene.attachChild(signGravControl);
    mScene.attachChild(signSpeed);

    // ===== 4 - LEVEL
    mBottomLVL = new Entity();
    // The level container draws above the signs and below the walls, particles and platform.
    mScene.attachChild(mBottomLVL);

    // ===== 5 - CREATE BORDER
    VertexBufferObjectManager vertexBufferObjectManager = this.getVertexBufferObjectManager();
    // Each wall sits 2 px outside the visible area. The roof spans y -202 to -2. The side walls
    // run from 100 px above the screen to 300 px below it. There is no floor, so nothing here
    // stops bodies at the bottom edge.
    Rectangle roof = new Rectangle(-2, - 200 - 2, D.CAMERA_WIDTH + 4, 200, vertexBufferObjectManager);
    Rectangle left = new Rectangle(- 200 - 2, -100, 200, D.CAMERA_HEIGHT + 400, vertexBufferObjectManager);
    Rectangle right = new Rectangle(D.CAMERA_WIDTH + 2, -100, 200, D.CAMERA_HEIGHT + 400, vertexBufferObjectManager);

    // Density 0, elasticity 0, friction 0.5; density has no effect on static bodies.
    FixtureDef wallFixtureDef = PhysicsFactory.createFixtureDef(0, 0, 0.5f);
    // Category 32 with mask 32767 (the low 15 bits) lets the walls collide with every category
    // below 32768, including the platform's category 1.
    wallFixtureDef.filter.categoryBits = 32;
    wallFixtureDef.filter.maskBits = 32767;

    PhysicsFactory.createBoxBody(this.mPhysicsWorld, roof, BodyDef.BodyType.StaticBody, wallFixtureDef);
    PhysicsFactory.createBoxBody(this.mPhysicsWorld, left, BodyDef.BodyType.StaticBody, wallFixtureDef);
    PhysicsFactory.createBoxBody(this.mPhysicsWorld, right, BodyDef.BodyType.StaticBody, wallFixtureDef);

    mScene.attachChild(roof);
    mScene.attachChild(left);
    mScene.attachChild(right);

    // ===== 8 - PARTICLES
    if (Prefs.detailLevel == 3)
    {
      // Spawns 40 to 80 particles per second, with at most 60 alive. SRC_ALPHA/ONE blending is
      // additive, so overlapping particles brighten. x speed is -30..30 and y speed is 50..200
      // px/s downward, with a further 200 px/s² down. Alpha fades 0.6 to 0 by 0.7 s, just before
      // the particles expire at 0.75 s. Scale drops 1.5 to 0.8 in the first 0.1 s, then to 0.3 by
      // 0.7 s.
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

      // Same setup as the left system, but emitting at x 700 instead of 800.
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

      // The sparks are a fixed 10 per second with at most 15 alive. They spread wider (-200..200
      // px/s in x), drift right at 150 px/s², and live 1 s with alpha fading 0.6 to 0 over that
      // second.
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
      // Medium detail uses batched systems with the circle texture and smaller scales. Below level
      // 2 none of the eight particle systems is created here.
      mbLEPS1 = new BatchedSpriteParticleSystem(new PointParticleEmitter(800, 600), 40, 80, 60, mTexReg_Circle, this.getVertexBufferObjectManager());
      mbLEPS1.addParticleInitializer(new BlendFunctionParticleInitializer<BatchedSpriteParticleSystem>(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE));
      mbLEPS1.addParticleInitializer(new ColorParticleInitializer<BatchedSpriteParticleSystem>(1, 0.3f, 0));
      mbLEPS1.addParticleInitializer(new ExpireParticleInitializer<BatchedSpriteParticleSystem>(0.75f));
      mbLEPS1.addParticleInitializer(new VelocityParticleInitializer<BatchedSpriteParticleSystem>(-30, 30, 50, 200));
      mbLEPS1.addParticleInitializer(new AccelerationParticleInitializer<BatchedSpriteParticleSystem>(0,200));
      mbLEPS1.addParticleModifier(new AlphaParticleModifier<BatchedSpriteParticleSystem>(0, 0.7f, 0.6f, 0));
      mbLEPS1.addParticleModifier(new ScaleParticleModifier<BatchedSpriteParticleSystem>(0, 0.1f, 0.9f, 0.4f));
      mbLEPS1.addParticleModifier(new ScaleParticleModifier<BatchedSpriteParticleSystem>(0.1f, 0.7f, 0.4f, 0.01f));
      // Red stays 1, green goes 1 to 0.3 and blue stays 0. Each particle starts yellow and reaches
      // the initializer's orange within 0.1 s.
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
      // Half the end-to-start scale of the level 3 sparks (0.25 instead of 0.5).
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
    FixtureDef fd = PhysicsFactory.createFixtureDef(1, 0.25f, 0.5f);
    // A mask of -3 sets every bit except 2, so the platform ignores fixtures in category 2 but
    // still hits the walls in category 32.
    fd.filter.maskBits = -3;
    fd.filter.categoryBits = 1;
    // Sizes in physics units (32 pixels per meter)
    float boxW = mPlatform.getWidthScaled() * 0.5F / 32.0F, boxH = mPlatform.getHeightScaled() * 0.5F / 32.0F, littleBoxW = mPlatform.getWidthScaled() / 10.0F / 32.0F;
    float ltop, lbottom, lleft, lface, lright;
    {
      // Offsets are from the body centre with y growing down. ltop is 10 px below the sprite top
      // (-1.625 m) and lface is 30 px below it (-1.0 m).
      ltop = -boxH + 10.0F / 32.0F; lbottom = boxH;
      lface = -boxH + 30.0F / 32.0F;
      lleft = -boxW;
      lright = boxW;
    }
    // Platform outline: narrow top, sloped shoulders, flat bottom
    Vector2[] v = new Vector2[6];
    v[0] = new Vector2(-littleBoxW, ltop);
    v[1] = new Vector2(littleBoxW, ltop);
    v[2] = new Vector2(lright, lface);
    v[3] = new Vector2(lright, lbottom);
    v[4] = new Vector2(lleft, lbottom);
    v[5] = new Vector2(lleft, lface);
    mPlatformBody = PhysicsFactory.createPolygonBody(this.mPhysicsWorld, mPlatform, v, BodyDef.BodyType.DynamicBody, fd);
    ArrayList<Object> uData = com.rentavo.richochet.Stuff.S.makeUdata(C.ID_PLATFORM, mPlatform, null, null, 0);
    mPlatformBody.setUserData(uData);
    // Bullet mode turns on continuous collision against other dynamic bodies too, so a fast
    // platform does not step through them between updates.
    mPlatformBody.setBullet(true);
    // Strong damping makes the platform slow down soon after the forces on it stop.
    mPlatformBody.setLinearDamping(5);

    // Setting the mass by hand replaces the density-derived mass from fd. Box2D recomputes mass
    // data whenever a fixture is added, so this must stay after the last fixture is created on
    // mPlatformBody, or the mass falls back to the density value.
    MassData m = mPlatformBody.getMassData();
    m.mass = 200;
    mPlatformBody.setMassData(m);

    mScene.attachChild(mPlatform);
    // The body drives the sprite's position but not its rotation, so the sprite stays upright even
    // if the body turns.
    this.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(mPlatform, mPlatformBody, true, false));
    // The base is a child of the platform and the launcher a child of the base, so both follow the
    // platform. Their coordinates are local to their parent.
    mPlatformBase = new Sprite(3, 35, 161, 52, mTexReg_Engine, this.getVertexBufferObjectManager());
    mPlatformLauncher = new Sprite(145, 0, 30, 45, mTexReg_Launcher, this.getVertexBufferObjectManager())
    {
      @Override
      public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
      {
        boolean handled = false;
        // Only ACTION_DOWN fires and reports the event handled, so a held finger fires once. Move
        // and up events are not consumed.
        if(pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN)
        {
          // The y passed is 32 px above the summed launcher and platform y.
          shootBullet(mPlatformLauncher.getX() + mPlatform.getX(), mPlatformLauncher.getY() + mPlatform.getY() - 32);
          handled = true;
        }
        return handled;
      }
    };
    // onAreaTouched is only called for sprites registered as touch areas on the scene.
    mScene.registerTouchArea(mPlatformLauncher);
    mPlatform.attachChild(mPlatformBase);
    mPlatformBase.attachChild(mPlatformLauncher);

    return mScene;
  }
}
