package com.rentavo.richochet.Activities;
import android.opengl.GLES20;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.MassData;
import com.rentavo.richochet.Stuff.C;
import com.rentavo.richochet.Stuff.D;
import com.rentavo.richochet.Stuff.Prefs;
import com.rentavo.richochet.Stuff.Score;
import com.rentavo.richochet.Stuff.ScoresDAO;
import java.util.ArrayList;
import java.util.Random;
import org.andengine.entity.Entity;
import org.andengine.entity.particle.BatchedSpriteParticleSystem;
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
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;

public class GameActivityVertical extends SimpleBaseGameActivity implements
		IAccelerationListener, IOnSceneTouchListener {
	// ===========================================================
	// Fields
	// ===========================================================

	// TextureRegion
	private TextureRegion mTexReg_Ball;
	private TextureRegion mTexReg_Circle;
	private TextureRegion mTexReg_PicAx;
	private TextureRegion mTexReg_PicAxInv;
	private TextureRegion mTexReg_PicGrav;
	private TextureRegion mTexReg_PicDMG;
	private TextureRegion mTexReg_PicSpeed;
	private TextureRegion mTexReg_PicPoints;
	private TextureRegion mTexReg_PicLife;
	private TextureRegion mTexReg_MenuLvlBgActive;
	private TextureRegion mTexReg_MenuLvlBgInActive;

	// TiledTextureRegion
	private TiledTextureRegion mTTexReg_DigitsLvlActive;
	private TiledTextureRegion mTTexReg_DigitsLvlInActive;

	private AnimatedSprite[] score;

	// fonts
	private Font scoreFontWhite;

	private Scene mScene;
	private CameraScene mPauseScene;
	private CameraScene mWinScene;
	private CameraScene mLooseScene;

	private Scene menuScene;

	private Entity sPlayBG;
	private AnimatedSprite sPLayBack;

	private Text swScore;

	private PhysicsWorld mPhysicsWorld;

	private ArrayList<Body> recycleBodies = new ArrayList<Body>();
	private ArrayList<Entity> recycleEntities = new ArrayList<Entity>();
	private ArrayList<Body> registerBullets = new ArrayList<Body>();
	private ArrayList<Body> registerBonuses = new ArrayList<Body>();

	private Boolean isPlaying;
	private Boolean isPaused;
	private boolean pause = false;

	private Random rand;

	// ===========================================================
	// Methods
	// ===========================================================

	private void tryToDropBonus(float x, float y) {
		// rnd is 1..100, so Prefs.bonuses is the drop chance in percent; 0 never drops and 100 or
		// more always drops.
		int rnd = rand.nextInt(100) + 1;
		if (rnd <= Prefs.bonuses) {
			Sprite _bonusSprite = null;
			int _id = C.ID_DEFAULT;
			// rnd1 is 1..80, so each of the first six bonuses has a 10/80 = 12.5% share and life
			// has 20/80 = 25%; the last branch always matches, so _bonusSprite is never null.
			int rnd1 = rand.nextInt(80) + 1;
			if (rnd1 <= 10) {
				_bonusSprite = new Sprite(x, y + 5, mTexReg_PicAx,
						getVertexBufferObjectManager());
				_id = C.ID_BONUS_2AXIS;
			} else if (rnd1 <= 20) {
				_bonusSprite = new Sprite(x, y + 5, mTexReg_PicAxInv,
						getVertexBufferObjectManager());
				_id = C.ID_BONUS_INV_AXIS;

			} else if (rnd1 <= 30) {
				_bonusSprite = new Sprite(x, y + 5, mTexReg_PicGrav,
						getVertexBufferObjectManager());
				_id = C.ID_BONUS_INV_GRAV;

			} else if (rnd1 <= 40) {
				_bonusSprite = new Sprite(x, y + 5, mTexReg_PicDMG,
						getVertexBufferObjectManager());
				_id = C.ID_BONUS_DMG;

			} else if (rnd1 <= 50) {
				_bonusSprite = new Sprite(x, y + 5, mTexReg_PicPoints,
						getVertexBufferObjectManager());
				_id = C.ID_BONUS_SCORE;
			} else if (rnd1 <= 60) {
				_bonusSprite = new Sprite(x, y + 5, mTexReg_PicSpeed,
						getVertexBufferObjectManager());
				_id = C.ID_BONUS_SPEED;

			} else if (rnd1 <= 80) {
				_bonusSprite = new Sprite(x, y + 5, mTexReg_PicLife,
						getVertexBufferObjectManager());
				_id = C.ID_BONUS_LIFE;
			}

			ArrayList<Object> uData = com.rentavo.richochet.Stuff.S.makeUdata(
					_id, _bonusSprite, null, null, 0f);

			FixtureDef FIXTURE_DEF_BonusNet = PhysicsFactory
					.createFixtureDef(1, 0.5f, 0.5f);
			FIXTURE_DEF_BonusNet.filter.categoryBits = 4;
			// -5 is every bit except 4, so bonus bodies never touch each other, and bullets, whose
			// mask is also -5, never touch bonuses.
			FIXTURE_DEF_BonusNet.filter.maskBits = -5;

			// separate sprite that only gives the physics body its shape
			Sprite _sprite_bodyNet = new Sprite(x, y + 5, mTexReg_PicSpeed,
					getVertexBufferObjectManager());

			final Body _bodyNet = PhysicsFactory.createBoxBody(mPhysicsWorld,
					_sprite_bodyNet, BodyDef.BodyType.DynamicBody, FIXTURE_DEF_BonusNet);
			_bodyNet.setUserData(uData);
			registerBonuses.add(_bodyNet);

			mScene.attachChild(_bonusSprite);

			mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(
					_bonusSprite, _bodyNet, true, true));

		}

	}

	private void shootBullet(float x, float y) {
		final Sprite _sprite_body = new Sprite(x, y,
				20, 20, mTexReg_Ball,
				getVertexBufferObjectManager());
		// Position is local to the ball sprite, since the glow is attached to it.
		Sprite _circleGlow = new Sprite(0, 0, 20,
				20, mTexReg_Circle,
				getVertexBufferObjectManager());
		// Premultiplied-alpha blending for the glow.
		_circleGlow.setBlendFunction(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

		FixtureDef FIXTURE_DEF_Bullet = PhysicsFactory.createFixtureDef(1, 0.5f,
				0.5f);
		FIXTURE_DEF_Bullet.filter.categoryBits = 8;
		// Category 8 passes the -5 mask, so bullets still collide with each other and with
		// anything outside category 4.
		FIXTURE_DEF_Bullet.filter.maskBits = -5;

		final Body _body = PhysicsFactory.createCircleBody(mPhysicsWorld,
				_sprite_body, BodyDef.BodyType.DynamicBody, FIXTURE_DEF_Bullet);
		_body.setLinearVelocity(0, -15);
		_body.setFixedRotation(false);

		MassData _m = new MassData();
		// Overrides the mass that density 1 would give the circle.
		_m.mass = 100;
		_body.setMassData(_m);
		// Continuous collision so a fast bullet cannot pass through thin bodies between steps.
		_body.setBullet(true);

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

			ArrayList<Object> uData = com.rentavo.richochet.Stuff.S.makeUdata(C.ID_BULLET, _sprite_body,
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
			// Below detail level 2 the particle system is built and stored in the user data but
			// never attached, so it is not drawn.
			if (Prefs.detailLevel == 2) {
				mScene.attachChild(_p);
			}

			ArrayList<Object> uData = com.rentavo.richochet.Stuff.S.makeUdata(C.ID_BULLET, _sprite_body,
					new float[] { 0, 0, 0, 0 }, _p, 0f, _circleGlow);
			_body.setUserData(uData);
		}

		registerBullets.add(_body);
		mScene.attachChild(_sprite_body);
		_sprite_body.attachChild(_circleGlow);

		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(
				_sprite_body, _body, true, true));

	}

	/**
	 * A body queued twice would be listed twice; the check keeps each one in the list once.
	 */
	synchronized void recycle(final Body deadMan) {
		if (!recycleBodies.contains(deadMan)) {
			recycleBodies.add(deadMan);
		}
	}

	/**
	 * The lock is held only while the thread starts; the delayed add takes it again in
	 * recycle(Body). An interrupt ends the sleep early and queues at once.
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

	private synchronized void recycle(final Entity deadMan) {
		if (!recycleEntities.contains(deadMan)) {
			recycleEntities.add(deadMan);
		}
	}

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

	private void loose() {
		mScene.setIgnoreUpdate(true);
		// Not modal for drawing, so the game stays visible underneath; updates and touches go only
		// to the child scene.
		mScene.setChildScene(mLooseScene, false, true, true);
	}

	private void win() {
		mScene.setIgnoreUpdate(true);
		mScene.setChildScene(mWinScene, false, true, true);
		// The result shown and stored is D.damage rounded to a whole number.
		swScore.setText("" + Math.round(D.damage));
		Score s = new Score(0, D.currentLevel, Math.round(D.damage));
		ScoresDAO dao = new ScoresDAO(this);
		dao.tryNewScore(s);
		// Rebuilds the level tiles so the new score shows on the menu.
		populateLevels();
	}

	private void pause() {
		isPaused = true;
		isPlaying = false;
		mScene.setIgnoreUpdate(true);
		mScene.setChildScene(mPauseScene, false, true, true);
	}

	private void unpause() {
		mScene.clearChildScene();
		mScene.setIgnoreUpdate(false);
	}
	
	
	private void populateLevels() {
		// Clears the old tiles, and the back button with them, so repeated calls do not stack
		// copies.
		sPlayBG.detachChildren();

		ScoresDAO dao = new ScoresDAO(this);
		Score[] scores = dao.getAll();

		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 4; j++) {
				// With 3 columns and 4 rows this yields 1,2,3 on the first row, then 5,6,7,
				// 9,10,11 and 13,14,15.
				final int lvlNum = j * 4 + i + 1;
				// Only levels 1 to 3 are active.
				if (lvlNum <= 3) {
					// Columns sit at x 40, 180, 320 and rows at y 100, 240, 380, 520.
					Sprite lvl = new Sprite(i * 140 + 40, j * 140 + 100, 120,
							120, mTexReg_MenuLvlBgActive,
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
							mTTexReg_DigitsLvlActive,
							getVertexBufferObjectManager());
					AnimatedSprite stageNum2 = new AnimatedSprite(55, 20, 40, 60,
							mTTexReg_DigitsLvlActive,
							getVertexBufferObjectManager());
					// Splits into tens and ones digit tiles, e.g. 13 gives tiles 1 and 3;
					// one-digit numbers drop the tens tile and move the ones tile to x 42.
					int x = lvlNum / 10;
					int y = lvlNum % 10;
					if (x != 0) {
						stageNum1.setCurrentTileIndex(x);
						lvl.attachChild(stageNum1);
					} else {
						stageNum2.setX(42);
					}
					lvl.attachChild(stageNum2);
					stageNum2.setCurrentTileIndex(y);

					// The initial string reserves room for ten characters, so longer scores cannot
					// be shown.
					Text score = new Text(28, 93, scoreFontWhite, "0123456789",
							"0123456789".length(),
							getVertexBufferObjectManager());
					// Assumes scores[] is ordered by level; a stored 0 or a level past the array
					// shows an empty text.
					if(lvlNum<=scores.length){
						if(scores[lvlNum-1].score!=0){
							score.setText("" + scores[lvlNum-1].score);}
						else score.setText("");
					}
					else	score.setText("");

					sPlayBG.attachChild(lvl);
					lvl.attachChild(score);
					menuScene.registerTouchArea(lvl);
				} else {
					// Locked tiles are never registered as touch areas, so their handler does not
					// fire.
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

					int x = lvlNum / 10;
					int y = lvlNum % 10;
					if (x != 0) {
						stageNum1.setCurrentTileIndex(x);
						lvl.attachChild(stageNum1);
					} else {
						stageNum2.setX(42);
					}
					lvl.attachChild(stageNum2);
					stageNum1.setCurrentTileIndex(lvlNum / 10);
					stageNum2.setCurrentTileIndex(lvlNum % 10);

					sPlayBG.attachChild(lvl);

				}
			}
		}

		// Attached last so it draws above the tiles.
		sPlayBG.attachChild(sPLayBack);
	}
}
