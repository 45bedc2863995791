/*
 * Builds a landscape AndEngine scene in which three box-shaped button sprites float inside a
 * walled 800x480 area. Each sprite drifts on small random impulses with its speed capped, and each
 * trails a red particle emitter. Dragging a finger across the screen flings all three at once.
 * onCreateEngineOptions sets up the camera and reads the display metrics, and onCreateResources
 * loads the button texture and the font. onCreateScene then builds the HUD, walls, particle
 * systems and physics bodies, and registers the per-frame handlers. The accelerometer is switched
 * on while the game runs, but its callbacks do nothing.
 */
package com.rentavo.richochet.Activities;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.rentavo.richochet.Stuff.D;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.engine.camera.SmoothCamera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.particle.SpriteParticleSystem;
import org.andengine.entity.particle.emitter.PointParticleEmitter;
import org.andengine.entity.particle.initializer.AlphaParticleInitializer;
import org.andengine.entity.particle.initializer.BlendFunctionParticleInitializer;
import org.andengine.entity.particle.initializer.ColorParticleInitializer;
import org.andengine.entity.particle.modifier.AlphaParticleModifier;
import org.andengine.entity.particle.modifier.ExpireParticleInitializer;
import org.andengine.entity.particle.modifier.ScaleParticleModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.Sprite;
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
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.SimpleBaseGameActivity;

public class CopyOfGameActivity extends SimpleBaseGameActivity
	implements IOnSceneTouchListener, IAccelerationListener {

	/**
	 * Per-frame driver for the three bodies: it pushes each one randomly, clamps its velocity,
	 * then moves each particle emitter to its button's position.
	 */
	private class MyUpdateHandler implements IUpdateHandler {

		@Override
		public void onUpdate(float pSecondsElapsed) {
			// A single pooled vector is reused for all six writes below and handed back at the
			// end, so it must not be kept past this method.
			Vector2 v = Vector2Pool.obtain();
			
			// nextFloat lies in [0,1), so each axis gets an impulse in [-0.25,0.25); for example
			// 0.9 gives (0.9-0.5)/2 = 0.2, applied at the body's centre so it adds no spin.
			v.x = (rand.nextFloat() - 0.5f) / 2;
			v.y = (rand.nextFloat() - 0.5f) / 2;
			bodyButton1.applyLinearImpulse(v, bodyButton1.getLocalCenter(), true);
			
			v.x = (rand.nextFloat() - 0.5f) / 2;
			v.y = (rand.nextFloat() - 0.5f) / 2;
			bodyButton2.applyLinearImpulse(v, bodyButton2.getLocalCenter(), true);
			
			v.x = (rand.nextFloat() - 0.5f) / 2;
			v.y = (rand.nextFloat() - 0.5f) / 2;
			bodyButton3.applyLinearImpulse(v, bodyButton3.getLocalCenter(), true);
			
			// Each velocity axis is clamped to [-0.5,0.5]; for example (0.8,-0.3) becomes
			// (0.5,-0.3). This also caps a fling from the touch handler on the very next frame.
			v.set(bodyButton1.getLinearVelocity());  
			if(v.x > 0.5f)
				v.x = 0.5f;
			else if(v.x < -0.5f)
				v.x = -0.5f;
			
			if(v.y > 0.5f)
				v.y = 0.5f;
			else if(v.y < -0.5f)
				v.y = -0.5f;
			bodyButton1.setLinearVelocity(v);
			
			v.set(bodyButton2.getLinearVelocity());
			if(v.x > 0.5f)
				v.x = 0.5f;
			else if(v.x < -0.5f)
				v.x = -0.5f;
			
			if(v.y > 0.5f)
				v.y = 0.5f;
			else if(v.y < -0.5f)
				v.y = -0.5f;
			bodyButton2.setLinearVelocity(v);
			
			v.set(bodyButton3.getLinearVelocity());
			if(v.x > 0.5f)
				v.x = 0.5f;
			else if(v.x < -0.5f)
				v.x = -0.5f;
			
			if(v.y > 0.5f)
				v.y = 0.5f;
			else if(v.y < -0.5f)
				v.y = -0.5f;
			bodyButton3.setLinearVelocity(v);
			
			// Returns the vector to Vector2Pool; any use of v after this line would touch a shared
			// pooled object.
			Vector2Pool.recycle(v);
			
			((PointParticleEmitter)particleSystem1.getParticleEmitter()).setCenter(button1.getX(), button1.getY());
			((PointParticleEmitter)particleSystem2.getParticleEmitter()).setCenter(button2.getX(), button2.getY());
			((PointParticleEmitter)particleSystem3.getParticleEmitter()).setCenter(button3.getX(), button3.getY());
		}

		/**
		 * Nothing to restore; the handler keeps no state of its own.
		 */
		@Override
		public void reset() {
			
		}
		
	} 
		
	private static final FixtureDef FIXTURE_DEF = 
			PhysicsFactory.createFixtureDef(0.5f, 0.5f, 0.5f);
	
	/**
	 * Visual sprites whose positions are written by the physics connectors, not set directly after
	 * creation.
	 */
	private Sprite button1, button2, button3;
	
	private boolean somethingHappened;
	
	private Random rand;
	
	/**
	 * True between ACTION_DOWN and ACTION_UP; MOVE events are ignored while it is false.
	 */
	private boolean touch = false;
	private boolean goesFullSpeed;
	
	private SmoothCamera mCamera;
	private BitmapTextureAtlas mAtlas;
	private Scene mScene;
	private TextureRegion mTexReg_Button;
	
	private PhysicsWorld mPhysicsWorld;
	
	Text elapsedText;
	Text fpsText;
	
	FPSLogger fpsLogger;
	private float startX;
	private float startY;
	
	private float touchStartX;
	private float touchStartY;
	private float deltaX;
	/**
	 * Last converted touch position, used to turn each MOVE into a per-event delta.
	 */
	private float touchPrevX;
	private float touchPrevY;
	private float touchDY;
	private float touchDX;
	private float previousX;
	private float previousY;
	private float offsetStepY;
	private float touchArea;
	private float slowDownLimitY;
	private float dropLimitY;
	private float speedUpLimitY;
	private float deltaY;
	
	/**
	 * Dynamic bodies paired one-to-one with button1..3; the update handler and touch handler both
	 * write their velocities.
	 */
	private Body bodyButton1;
	private Body bodyButton2;
	private Body bodyButton3;
	
	/**
	 * One emitter per button, re-centred on its button every frame by MyUpdateHandler.
	 */
	private SpriteParticleSystem particleSystem1, particleSystem2, particleSystem3;
	
	private TextureRegion b1;
	private Font mFont;
	private DisplayMetrics metrics;
		
		
	@Override
	public EngineOptions onCreateEngineOptions() {
		// An 800x480 smooth camera with maximum velocities 1500 and 500 and a zoom change rate of
		// 2.0.
		mCamera = new SmoothCamera(0, 0, 800, 480, 1500, 500, 2.0f);
		metrics = new DisplayMetrics();
		// Fills metrics with the display's dpi values, which onSceneTouchEvent divides by; this
		// must run before any touch arrives.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED,	new RatioResolutionPolicy(D.CAMERA_WIDTH, D.CAMERA_HEIGHT), mCamera);
	}

	@Override
	public void onCreateResources() {
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		// A 400x100 atlas; button.png is placed at its origin, so the image has to fit in that
		// size.
		mAtlas = new BitmapTextureAtlas(this.getTextureManager(), 400, 100, TextureOptions.BILINEAR);
        b1 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mAtlas, this, "button.png", 0, 0);
        mAtlas.load();
		// Bold default typeface at size 20 in white, rendered into a 256x256 glyph texture; it
		// must be loaded before the HUD texts are built.
		mFont = FontFactory.create(getFontManager(), getTextureManager(), 256, 256,TextureOptions.BILINEAR, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 20, Color.WHITE);
	    mFont.load();
	}
	
	@Override
	public Scene onCreateScene() {
		
		D.reset();
		
		this.fpsLogger = new FPSLogger();
		mEngine.registerUpdateHandler(fpsLogger);
		
		// Seeded from nanoTime, so the drift pattern differs on each run.
		rand = new Random(System.nanoTime());
	    
		
		mScene = new Scene();
		mScene.setBackground(new Background(0, 0, 0));
		
		mScene.setOnSceneTouchListener(this);
		
		//add physics
		mPhysicsWorld = new PhysicsWorld(new Vector2(0, 0), false);	
		
		
		final HUD hud = new HUD();
        // The character capacity is the template length plus 4 (plus 6 for FPS), so each label and
        // its rounded number must fit within that count.
        this.elapsedText = new Text(5, 0, mFont, "Time: 0123456789.", "Time: 0123456789.".length()+4, this.getVertexBufferObjectManager());
        this.fpsText = new Text(5, 25, mFont, "FPS: 0123456789.", "FPS: 0123456789.".length()+6, this.getVertexBufferObjectManager());
        hud.attachChild(this.elapsedText);
        hud.attachChild(this.fpsText);
		// Repeats every 0.01 s. Math.round(x*10)/10f keeps one decimal, for example 12.347 s
		// becomes 123 and then 12.3; FPS is rounded to two decimals the same way with 100.
		mScene.registerUpdateHandler(new TimerHandler(0.01f, true, new ITimerCallback(){
              @Override
              public void onTimePassed(final TimerHandler pTimerHandler) {
                      CopyOfGameActivity.this.elapsedText.setText("Time: " + Math.round(CopyOfGameActivity.this.mEngine.getSecondsElapsedTotal()*10f)/10f);
                      CopyOfGameActivity.this.fpsText.setText("FPS: " + Math.round(CopyOfGameActivity.this.fpsLogger.getFPS()*100f)/100f);
              		}
		}));
		mCamera.setHUD(hud);
				
		// center camera
		mCamera.setCenter(D.CAMERA_WIDTH / 2, D.CAMERA_HEIGHT / 2);
		
		// create boundaries
		VertexBufferObjectManager vertexBufferObjectManager = this.getVertexBufferObjectManager();
		// Four 2-pixel rectangles line the edges of the 800x480 area and become static bodies that
		// keep the buttons inside.
		final Rectangle ground = new Rectangle(0, 0, 800, 2, vertexBufferObjectManager);
		final Rectangle roof = new Rectangle(0, 480 - 2, 800, 2, vertexBufferObjectManager);
		final Rectangle left = new Rectangle(0, 0, 2, 480, vertexBufferObjectManager);
		final Rectangle right = new Rectangle(800 - 2, 0, 2, 480, vertexBufferObjectManager);

		// The arguments are density 0, elasticity 0.5 and friction 0.5; density has no effect on
		// static bodies.
		FixtureDef WALL_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0.0f, 0.5f, 0.5f); 		

		//create walls around the screen
		PhysicsFactory.createBoxBody(mPhysicsWorld, ground, BodyDef.BodyType.StaticBody, WALL_FIXTURE_DEF);
		PhysicsFactory.createBoxBody(mPhysicsWorld, roof, BodyDef.BodyType.StaticBody, WALL_FIXTURE_DEF);
		PhysicsFactory.createBoxBody(mPhysicsWorld, left, BodyDef.BodyType.StaticBody, WALL_FIXTURE_DEF);
		PhysicsFactory.createBoxBody(mPhysicsWorld, right, BodyDef.BodyType.StaticBody, WALL_FIXTURE_DEF);
		
		mScene.attachChild(ground);
		mScene.attachChild(roof);
		mScene.attachChild(left);
		mScene.attachChild(right);
		
        // Particles
        particleSystem1 = new SpriteParticleSystem(new PointParticleEmitter(1, 1), 1, 1, 100, this.b1, this.getVertexBufferObjectManager());
		// Additive blending (source alpha, one), so overlapping particles brighten instead of
		// covering each other.
		particleSystem1.addParticleInitializer(new BlendFunctionParticleInitializer<Sprite>(GL10.GL_SRC_ALPHA, GL10.GL_ONE));
		// Every particle starts red whatever the button tint is.
		particleSystem1.addParticleInitializer(new ColorParticleInitializer<Sprite>(1.0f, 0f, 0f));
		particleSystem1.addParticleInitializer(new AlphaParticleInitializer<Sprite>(0.75f));
		// With a rate of 1 per second and a 5-second life, about five particles per emitter are
		// alive at once, far below the cap of 100.
		particleSystem1.addParticleInitializer(new ExpireParticleInitializer<Sprite>(5));
		// Alpha fades from 0.75 to 0 and scale shrinks from 1 to 0.75 over the same 5 seconds, so
		// particles vanish just as they expire.
		particleSystem1.addParticleModifier(new AlphaParticleModifier<Sprite>(0, 5, 0.75f, 0));
		particleSystem1.addParticleModifier(new ScaleParticleModifier<Sprite>(0, 5, 1, 0.75f));
		mScene.attachChild(particleSystem1);
		
        // Set up the same way as particleSystem1.
        particleSystem2 = new SpriteParticleSystem(new PointParticleEmitter(1, 1), 1, 1, 100, this.b1, this.getVertexBufferObjectManager());
		particleSystem2.addParticleInitializer(new BlendFunctionParticleInitializer<Sprite>(GL10.GL_SRC_ALPHA, GL10.GL_ONE));
		particleSystem2.addParticleInitializer(new ColorParticleInitializer<Sprite>(1.0f, 0f, 0f));
		particleSystem2.addParticleInitializer(new AlphaParticleInitializer<Sprite>(0.75f));
		particleSystem2.addParticleInitializer(new ExpireParticleInitializer<Sprite>(5));
		particleSystem2.addParticleModifier(new AlphaParticleModifier<Sprite>(0, 5, 0.75f, 0));
		particleSystem2.addParticleModifier(new ScaleParticleModifier<Sprite>(0, 5, 1, 0.75f));
		mScene.attachChild(particleSystem2);
		
		// Set up the same way as particleSystem1.
		particleSystem3 = new SpriteParticleSystem(new PointParticleEmitter(1, 1), 1, 1, 100, this.b1, this.getVertexBufferObjectManager());
		particleSystem3.addParticleInitializer(new BlendFunctionParticleInitializer<Sprite>(GL10.GL_SRC_ALPHA, GL10.GL_ONE));
		particleSystem3.addParticleInitializer(new ColorParticleInitializer<Sprite>(1.0f, 0f, 0f));
		particleSystem3.addParticleInitializer(new AlphaParticleInitializer<Sprite>(0.75f));
		particleSystem3.addParticleInitializer(new ExpireParticleInitializer<Sprite>(5));
		particleSystem3.addParticleModifier(new AlphaParticleModifier<Sprite>(0, 5, 0.75f, 0));
		particleSystem3.addParticleModifier(new ScaleParticleModifier<Sprite>(0, 5, 1, 0.75f));
		mScene.attachChild(particleSystem3);
		
		// buttons
		FixtureDef buttonFixture = PhysicsFactory.createFixtureDef(1f, 1f, 1f);
		// Sprite at (200,100), sized 400x100 to match the texture region; the box body is built
		// from these sprite bounds.
		button1 = new Sprite(200, 100, 400, 100, b1, this.getVertexBufferObjectManager());
		bodyButton1 = PhysicsFactory.createBoxBody(mPhysicsWorld, button1, BodyDef.BodyType.DynamicBody, buttonFixture);
		
		// Tint is multiplied with the texture, so this button renders dark red.
		button1.setColor(0.5f, 0, 0);

		mScene.attachChild(button1);
		// The connector copies position but not rotation, so the sprite stays upright even when
		// collisions spin the body.
		PhysicsConnector physicsConnector = new PhysicsConnector(button1, bodyButton1, true, false);
		mPhysicsWorld.registerPhysicsConnector(physicsConnector);
		
		// Elasticity 2 makes button2 rebound faster than it hits, while the per-frame clamp keeps
		// its speed bounded.
		buttonFixture = PhysicsFactory.createFixtureDef(1f, 2f, .5f);
		button2 = new Sprite(200, 225, 400, 100, b1, this.getVertexBufferObjectManager());
		bodyButton2 = PhysicsFactory.createBoxBody(mPhysicsWorld, button2, BodyDef.BodyType.DynamicBody, buttonFixture);
		
		button2.setColor(0, 0.5f, 0);

		mScene.attachChild(button2);
		physicsConnector = new PhysicsConnector(button2, bodyButton2, true, false);
		mPhysicsWorld.registerPhysicsConnector(physicsConnector);
		
		// The same fixture values as button2.
		buttonFixture = PhysicsFactory.createFixtureDef(1f, 2f, .5f);
		button3 = new Sprite(200, 350, 400, 100, b1, this.getVertexBufferObjectManager());
		bodyButton3 = PhysicsFactory.createBoxBody(mPhysicsWorld, button3, BodyDef.BodyType.DynamicBody, buttonFixture);
		
		button3.setColor(0, 0, 0.5f);

		mScene.attachChild(button3);
		physicsConnector = new PhysicsConnector(button3, bodyButton3, true, false);
		mPhysicsWorld.registerPhysicsConnector(physicsConnector);
		
		mScene.setOnSceneTouchListener(this); 
			
	    // The physics world steps as a scene update handler; the connectors move the sprites
	    // during that step.
	    mScene.registerUpdateHandler(mPhysicsWorld);
	    
	    // The random-drift handler runs as a separate scene update handler.
	    mScene.registerUpdateHandler(new MyUpdateHandler());
		
		return mScene;
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		// Touches that arrive before onCreateScene has built the world are rejected here.
		if (mPhysicsWorld != null) {
			// Scene coordinates are divided by D.FIELD_SIZE and then by the screen dpi, so the
			// deltas below are in these scaled units.
			final float x = pSceneTouchEvent.getX() / D.FIELD_SIZE;
			final float y = pSceneTouchEvent.getY() / D.FIELD_SIZE;
			float posX = x / metrics.xdpi;
			float posY = y / metrics.ydpi;
			// Uses the start point stored by the previous ACTION_DOWN, and is computed before this
			// event's switch can replace it.
			deltaX = startX - posX;
			deltaY = startY - posY;
			
			switch(pSceneTouchEvent.getAction()) {
			case TouchEvent.ACTION_DOWN:
				touch = true;
				startX = posX;
				startY = posY;
				touchPrevX = posX;
				touchPrevY = posY;
				
				return true;
			case TouchEvent.ACTION_MOVE:
				if (touch) {
					// The delta from the previous event becomes velocity times 2000 in the drag
					// direction; for example posX rising by 0.001 gives dx = -0.001 and vx = 2,
					// which the next frame clamps to 0.5.
					float dx = touchPrevX - posX;
					float dy = touchPrevY - posY;
					bodyButton1.setLinearVelocity(-dx * 2000, -dy * 2000);
					bodyButton2.setLinearVelocity(-dx * 2000, -dy * 2000);
					bodyButton3.setLinearVelocity(-dx * 2000, -dy * 2000);
					touchPrevX = posX;
					touchPrevY = posY;
				}
				return true;
			// Ends the drag; any later MOVE is ignored until a new DOWN.
			case TouchEvent.ACTION_UP:
				touch = false;
				return true;
			}
		}
		// Reached when there is no physics world yet or for any action other than down, move or
		// up, so the event goes unconsumed.
		return false;
	}

	/**
	 * No handling for accuracy changes.
	 */
	@Override
	public void onAccelerationAccuracyChanged(AccelerationData pAccelerationData) {
	}

	/**
	 * Acceleration readings arrive here but have no effect on the scene.
	 */
	@Override
	public void onAccelerationChanged(AccelerationData pAccelerationData) {
	}

	@Override
	public void onResumeGame() {
		super.onResumeGame();
		// Registers this activity as the listener each time the game resumes; onPauseGame turns
		// the sensor off again.
		this.enableAccelerationSensor(this);
	}
	
	@Override
	public void onPauseGame() {
		super.onPauseGame();
		this.disableAccelerationSensor();
	}
	
	/**
	 * Empty; calling it has no effect.
	 */
	public void updateSensitivity()
    {
    }
}
