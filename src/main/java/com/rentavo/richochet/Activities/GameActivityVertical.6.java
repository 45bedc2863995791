package com.rentavo.richochet.Activities;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.WorldManifold;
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
import java.util.ArrayList;
import java.util.List;

import org.andengine.audio.sound.Sound;
import org.andengine.engine.camera.SmoothCamera;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.ColorModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.particle.SpriteParticleSystem;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.util.Vector2Pool;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.modifier.ease.EaseCircularIn;
import org.andengine.util.modifier.ease.EaseCubicOut;
import org.andengine.util.modifier.ease.EaseElasticIn;
import org.andengine.util.modifier.ease.EaseElasticOut;
import org.andengine.util.modifier.ease.EaseExponentialIn;

/**
 * Vertical game screen. The contact listener below turns Box2D collisions into scoring, block
 * damage, bonus pickup and hit effects.
 */
public class GameActivityVertical extends SimpleBaseGameActivity implements IAccelerationListener,
		IOnSceneTouchListener {
	// ===========================================================
	// Fields
	// ===========================================================
	private Entity mBottomLVL;

	// counter and timers
	private static int comboHits = 0;
	private ArrayList<Float> comboTimers;
	private int comboMultiplier;

	// sprites and components
	private Scene mScene;
	private Sprite mPlatform;
	private Sprite mPlatformBase;
	private ArrayList<Body> shakingBodies = new ArrayList<Body>();
	private ArrayList<Body> registerBonuses = new ArrayList<Body>();
	private ArrayList<Integer> activeBonuses = new ArrayList<Integer>();
	/**
	 * Remaining seconds per active bonus, indexed by the C.KEY_BONUS_* values, so those keys must
	 * stay within 0..5. bonusSignes uses the same indexing.
	 */
	private Float bonusTimers[] = { 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f };
	private AnimatedSprite[] lives;
	private SmoothCamera mCamera;
	private Sprite signGravControl;
	private Sprite signAntigravControl;
	private Sprite signAntigrav;
	private Sprite signDamage;
	private Sprite signSpeed;
	private Sprite[] bonusSignes = new Sprite[6];

	// sounds
	private Sound mWoodHitSound;
	private Sound mIceHitSound;
	private Sound mStoneHitSound;
	private Sound mWoodDestrSound;
	private Sound mIceDestrSound;
	private Sound mStoneDestrSound;

	// ===========================================================
	// Methods
	// ===========================================================
	private ContactListener createContactListener() {
		ContactListener contactListener = new ContactListener() {

			private float hit;
			// One shared velocity, given to every block a bullet damages, so it jolts along -y.
			private Vector2 shake = new Vector2(0, -8);

			@Override
			public void beginContact(final Contact contact) {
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
					// scene units. mul changes the manifold's vector in place.
					if (((Integer) key1) >= C.ID_ICE
							|| ((Integer) key2) <= C.ID_STONE) {
						WorldManifold wm = contact.getWorldManifold();
						Vector2 v2 = wm.getPoints()[0].mul(32);
						if (key1 == C.ID_ICE || key2 == C.ID_ICE) {
							SpriteParticleSystem ps = IceParticlePool
									.obtain(v2);
							ps.reset();

							mScene.attachChild(ps);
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

				// Combined normal impulse of both manifold points divided by 100. For example,
				// impulses 60 and 80 give 1.4, which passes the hit > 1 threshold below.
				// processColision may multiply this field further.
				hit = (impulse.getNormalImpulses()[0] + impulse
						.getNormalImpulses()[1]) / 100;

				// Any NullPointerException, such as a body without user data, silently drops the
				// rest of this contact's handling.
				try {
					final Fixture x1 = contact.getFixtureA();
					final Fixture x2 = contact.getFixtureB();
					List<Object> uData1 = (ArrayList<Object>) x1.getBody()
							.getUserData();
					List<Object> uData2 = (ArrayList<Object>) x2.getBody()
							.getUserData();
					final Object key1 = uData1.get(C.KEY_ID);
					final Object key2 = uData2.get(C.KEY_ID);

					// Touching the target removes it and ends the level, whatever the impulse.
					if (key1 == C.ID_TARGET) {
						recycle(x1.getBody());
						win();
					} else if (key2 == C.ID_TARGET) {
						recycle(x2.getBody());
						win();
					}

					if (key1 == C.ID_PLATFORM && (Integer) key2 > C.ID_BONUS_START && (Integer) key2 < C.ID_BONUS_END) {
						catchBonus(x2.getBody(), x1.getBody());
					}
					if ((Integer) key1 > C.ID_BONUS_START && (Integer) key1 < C.ID_BONUS_END && key2 == C.ID_PLATFORM) {
						catchBonus(x1.getBody(), x2.getBody());
					}
					
					// A bullet hitting the platform gets 10 subtracted from its y velocity. The
					// platform flashes from a tint back to white over 1 s, and the base shakes.
					if (key1 == C.ID_BULLET && key2 == C.ID_PLATFORM) {
						Vector2 v2 = Vector2Pool.obtain(x1.getBody().getLinearVelocity());
						v2.y += -10;
						x1.getBody().setLinearVelocity(v2);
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

					// Only contacts stronger than the threshold damage materials. Weaker ones just
					// bounce.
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
			// second thread moves it back to 35.
			private void shake() {
				// shake
				mPlatformBase.registerEntityModifier(new MoveYModifier(
						0.1f, 35, 32, EaseCubicOut.getInstance()));
				
				new Thread(){
					public void run(){
						try {
							sleep(100);
						} catch (InterruptedException e) {
						}
						mPlatformBase.registerEntityModifier(new MoveYModifier(0.1f, 32, 35, EaseCubicOut.getInstance()));
						super.run();
					}
				}.start();
			}

			// Score and life pickups apply at once and return without a timer or sign. The rest
			// start or refresh a 10 s timer. An id matching no branch leaves key at 0.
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
				
				// Re-catching an active bonus refills its timer to the 10 s cap, never beyond it.
				if (activeBonuses.contains(key)) {
					bonusTimers[key] += 10f;
					if(bonusTimers[key] > 10f){
						bonusTimers[key] = 10f;
					}
				}else{
					activeBonuses.add(key);
					bonusTimers[key] += 10f;
					// The new sign slides in from x 480 to 370 and drops one 70 px slot. With two
					// active bonuses it moves from y 70 to 140.
					bonusSignes[key].registerEntityModifier(new MoveModifier(1, 480, 370, (activeBonuses.size() - 1) * 70, activeBonuses.size() * 70, EaseElasticOut.getInstance()));
					if (s != null) {
						s.setY(activeBonuses.size() * 70);

						// Banner enters from the left, holds for 2 s at x 100, then leaves to the
						// right, 4 s in all.
						s.registerEntityModifier(new SequenceEntityModifier(
								new MoveXModifier(1, -500, 100,
										EaseElasticOut.getInstance()),
								new MoveXModifier(2, 100, 100), new MoveXModifier(
										1, 100, 1000, EaseElasticIn
												.getInstance())));
					}
				}
				registerBonuses.remove(bonus);
				recycle(bonus);
			}

			private void processColision(Body bullet, Body block) {

				ArrayList<Object> bulletData = (ArrayList<Object>) bullet
						.getUserData();
				ArrayList<Object> blockData = (ArrayList<Object>) block
						.getUserData();
				int blockId = (Integer) blockData.get(C.KEY_ID);

				block.setLinearVelocity(shake);

				shakingBodies.add(block);

				// While the damage bonus runs, hit is multiplied by 10. This also raises the score
				// added at the end of this method.
				if(bonusTimers[C.KEY_BONUS_DMG] > 0){
					hit *= 10f;
				}
				// New HP is old HP minus hit times the combo multiplier. For example, HP 5, hit
				// 1.4 and multiplier 2 give 2.2.
				float hp = ((Float) blockData.get(C.KEY_HP)
						- (hit * comboMultiplier));
				AnimatedSprite as = ((AnimatedSprite) blockData
						.get(C.KEY_SHAPE));
				bulletData.set(C.KEY_COLOR, new float[] { 0.55f, 1, 0, 1 });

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

				// Below half of max HP the block switches once to its cracked tile 1.
				if (hp < (Float) blockData.get(C.KEY_HALF_MAX_HP)
						&& ((AnimatedSprite) blockData.get(C.KEY_SHAPE))
								.getCurrentTileIndex() != 1) {
					((AnimatedSprite) blockData.get(C.KEY_SHAPE))
							.setCurrentTileIndex(1);
				}

				if (hp > 0) {
					blockData.set(C.KEY_HP, hp);
				} else {
					recycle(block);
					// The grid flash is 5 times the block size, on the bottom layer. It fades over
					// 0.75 s and is recycled at 750 ms.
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
					// Destroying a block awards 10 for ice, 50 for wood and 100 for stone.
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
				// Every damaging hit also scores hit / 5 times the multiplier. For example, hit
				// 1.4 and multiplier 2 add 0.56.
				D.damage += hit / 5 * comboMultiplier;
				comboHits++;
				// Each hit adds its own 2 s entry to the combo timers.
				comboTimers.add(2f);

				mCamera.setZoomFactor(1.01f);

			}

		};
		return contactListener;
	}

}
