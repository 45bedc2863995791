package com.rentavo.richochet.Activities;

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
import com.rentavo.richochet.Stuff.C;
import com.rentavo.richochet.Stuff.D;
import com.rentavo.richochet.Stuff.MyParallaxBackground;
import com.rentavo.richochet.Stuff.Prefs;
import java.util.ArrayList;
import java.util.List;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.particle.BatchedSpriteParticleSystem;
import org.andengine.entity.particle.SpriteParticleSystem;
import org.andengine.entity.particle.emitter.PointParticleEmitter;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.IAreaShape;
import org.andengine.entity.shape.IShape;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.physics.box2d.util.Vector2Pool;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.modifier.ease.EaseCircularOut;

public class GameActivityVertical extends SimpleBaseGameActivity implements IAccelerationListener,
		IOnSceneTouchListener {

	private Scene mScene;
	private PhysicsWorld mPhysicsWorld;

	private static int comboHits = 0;
	private static int comboHitsLast = 0;
	private MyParallaxBackground mParalaxBG;
	private Vector2 acceleration;
	private float paralax;

	private AnimatedSprite[] lives;
	private Sprite mPlatform;
	private Body mPlatformBody;
	private SpriteParticleSystem mLEPS1;
	private SpriteParticleSystem mLEPS2;
	private SpriteParticleSystem mREPS1;
	private SpriteParticleSystem mREPS2;
	private BatchedSpriteParticleSystem mbLEPS1;
	private BatchedSpriteParticleSystem mbLEPS2;
	private BatchedSpriteParticleSystem mbREPS1;
	private BatchedSpriteParticleSystem mbREPS2;
	private Sprite x;

	private class MyUpdateHandler implements IUpdateHandler {
			
		@Override
		public void reset() {
		}

		@Override
		public void onUpdate(float pSecondsElapsed) {
			float mul = 1;
			
			// World coordinates are scaled by 32 to pixels. The platform is held in a 10 px band
			// between CAMERA_HEIGHT-130 and CAMERA_HEIGHT-120: below it mul=10 pushes it back up,
			// above it mul=-10 pulls it down, and inside it mul=1 exactly cancels gravity.
			if (mPlatformBody.getWorldCenter().y * 32 > D.CAMERA_HEIGHT - 120) {
				mul = 10;
			} else if (mPlatformBody.getWorldCenter().y * 32 < D.CAMERA_HEIGHT - 130) {
				mul = -10;
			}
			// Gravity and mul flip together, so the force on the platform, gravity*mass*-mul, does
			// not change under inverted gravity. Gravity must be set before it is read for
			// applyForce.
			if (bonusTimers[C.KEY_BONUS_INV_GRAV] > 0) {
				mul *= -1;
				mPhysicsWorld.setGravity(new Vector2(0, -4));
			} else {
				mPhysicsWorld.setGravity(new Vector2(0, 4));
			}
			mPlatformBody.applyForce(mPhysicsWorld.getGravity().mul(
					mPlatformBody.getMass() * -mul), mPlatformBody.getWorldCenter());
			// The emitters follow the platform: the left pair sit 7 px in and 75 px down, and the
			// right pair sit 110 px further right.
			final float X = mPlatform.getX() + 7;
			final float Y = mPlatform.getY() + 75;
			
			// Level 3 uses plain particle systems and level 2 uses batched ones. Any other level
			// has no emitters to move.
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
					// Without touch, the parallax eases toward zero by 1/7 per frame, e.g. 70 ->
					// 60 -> about 51.4.
					paralax -= paralax / 7;
				}
				mParalaxBG.setParallaxValue(paralax);
			} catch (NullPointerException e) {}
			
			if (D.target != null)  D.target.setLinearVelocity(acceleration);
			
			if (registerBullets.size() > 0) {
				for (int c = 0; c < registerBullets.size(); c++) {
					Body b = registerBullets.get(c);
					ArrayList<Object> uData = (ArrayList<Object>)b.getUserData();
					Vector2 v2 = Vector2Pool.obtain(b.getLinearVelocity());
					if (bonusTimers[C.KEY_BONUS_INV_AXIS] > 0) {
						v2.add(acceleration.mul(-0.2f));
					} else if (bonusTimers[C.KEY_BONUS_2AXIS] > 0) {
						v2.add(acceleration.mul(0.2f));
					}
					// The velocity is clamped to x in [-25, 25] and y in [-30, 20] before the
					// speed bonus. So with the bonus, x can reach 25*1.5 = 37.5.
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
						v2.mul(1.5f);
					}
					b.setLinearVelocity(v2);
					// The pooled vector is returned only after setLinearVelocity has used it.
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
					// Red, green and alpha fade by 0.95 each frame and snap to zero once alpha
					// drops under 0.1. From alpha 1 that takes about 45 frames.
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
					// The bullet is counted lost once its center passes the bottom edge. c-- keeps
					// the next bullet from being skipped after the removal.
					if (b.getWorldCenter().y * 32 > D.CAMERA_HEIGHT) {
						recycle(b);
						registerBullets.remove(c);
						c--;
						D.lives--;
						// The game ends only when lives go below zero, so at zero lives the game
						// continues.
						if (D.lives < 0) {
							loose();
						}
						// The particle system type is chosen by the same detail check as the
						// emitters above.
						if (Prefs.detailLevel == 3) {
							recycle((SpriteParticleSystem)uData.get(C.KEY_PARTICLES));
						} else if (Prefs.detailLevel == 2) {
							recycle((BatchedSpriteParticleSystem)uData.get(C.KEY_PARTICLES));
						}
					}
				}
			}
			
			// Every new hit while a combo is running restarts the 9.99 s timer. The multiplier is
			// hits-1, capped at 9, e.g. 5 hits gives 4 and 12 hits gives 9.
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
					comboActive = false;
					comboMultiplier = 1;
					comboTimer = 0;
				}
			} else {
				// A combo starts at 3 hits, which gives a starting multiplier of 2.
				if (comboHits >= 3 && !comboActive) {
					final AnimatedSprite s = ComboSpritePool.obtain(D.HALF_CAMERA_WIDTH, D.HALF_CAMERA_HEIGHT);
					s.registerEntityModifier(new AlphaModifier(0.5f, 1, 0.5f));
					s.registerEntityModifier(new ScaleModifier(0.5f, 0.5f, 1.5f, EaseCircularOut.getInstance()));
					mScene.attachChild(s);
					// The combo banner is recycled after 1000 ms, well after its 0.5 s animations
					// end.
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
			
			if (comboTimers.size() > 0) {
				for (int c = 0; c < comboTimers.size(); c++) {
					float f = comboTimers.remove(c);
					f -= pSecondsElapsed;
					if (f < 0) {
						comboHits--;
					} else {
						comboTimers.add(f);
					}
				}
			}
			
			if (shakingBodies.size() > 0) {
				for (int c = 0; c < shakingBodies.size(); c++) {
					Body b = shakingBodies.get(c);
					Vector2 v = b.getLinearVelocity();
					// Each frame adds 2 to the upward-falling speed. At 6 or more, the body is
					// stopped and leaves the list.
					if (v.y >= 6) {
						b.setLinearVelocity(new Vector2(0, 0));
						shakingBodies.remove(c);
						c--;
					} else {
						b.setLinearVelocity(v.add(0, 2));
					}
				}
			}
			
			// offset counts the bonuses that expired earlier in this pass. Each one moves every
			// later active sign up by 70 px.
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
						bonusTimers[key] = 0.0f;
						activeBonuses.remove(c);
						c--;
						// The expired sign slides right from x 370 to 490 over 0.5 s.
						bonusSignes[key].registerEntityModifier(new MoveXModifier(0.5f, 370, 490));
						offset++;
					}
				}
			}
			
			if (registerBonuses.size() > 0) {
				for (int c = 0; c < registerBonuses.size(); c++) {
					Body b = registerBonuses.get(c);
					if (b.getWorldCenter().y * 32 > D.CAMERA_HEIGHT) {
						recycle(b);
						registerBonuses.remove(c);
						c--;
					}
				}
			}
			
			if (recycleBodies.size() > 0) {
				for (int c = 0; c < recycleBodies.size(); c++) {
					Body b = recycleBodies.remove(c);
					List<Object> uData = (ArrayList<Object>) b.getUserData();
					IAreaShape s = (IAreaShape) uData.get(C.KEY_SHAPE);
					Integer id = (Integer) uData.get(C.KEY_ID);
					// Both bounds are exclusive, so only ids strictly between the material markers
					// can drop a bonus.
					if (id.intValue() > C.ID_MATERIALS_START.intValue() && id.intValue() < C.ID_MATERIALS_END.intValue()) {
						final float[] coord = s.getSceneCenterCoordinates();
						tryToDropBonus(coord[0], coord[1]);
					}
					// The shape is detached and its connector unregistered before the body is
					// destroyed, so nothing updates the shape from a destroyed body.
					s.setVisible(false);
					s.detachSelf();
					s.clearUpdateHandlers();
					mPhysicsWorld.unregisterPhysicsConnector(mPhysicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(s));
					mPhysicsWorld.destroyBody(b);
				}
			}
			
			if (recycleEntities.size() > 0) {
				for (int c = 0; c < recycleEntities.size(); c++) {
					Entity e = recycleEntities.remove(c);
					e.setVisible(false);
					e.detachSelf();
					e.clearUpdateHandlers();
					Integer id = (Integer) e.getUserData();
					if (id != null) {
						// Each pooled sprite is reset before it goes back to the pool that matches
						// its id.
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
						// Particle system ids also lie strictly between two markers. Each system
						// is reset before it is returned to its own pool.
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
	
	private boolean comboActive;
	private int comboMultiplier;
	private float comboTimer;
	
	/**
	 * Indexed by the C.KEY_BONUS_* keys. bonusSignes uses the same six slots, and a value of 0
	 * means inactive.
	 */
	private Float[] bonusTimers = {0f, 0f, 0f, 0f, 0f, 0f};
	private Sprite[] bonusSignes = new Sprite[6];
	private boolean touch;
	private ArrayList<Float> comboTimers;
	private ArrayList<Body> registerBullets = new ArrayList<>();
	private ArrayList<Body> recycleBodies = new ArrayList<>();
	private ArrayList<Body> shakingBodies = new ArrayList<>();

	private ArrayList<Body> registerBonuses = new ArrayList<>();
	private ArrayList<Entity> recycleEntities = new ArrayList<>();
	private ArrayList<Integer> activeBonuses = new ArrayList<>();
}
