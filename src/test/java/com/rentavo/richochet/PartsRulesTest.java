/*
 * Exercises game parts outside a running level. It checks the XML level loader building block
 * groups, bodies and a hanging target, and the static sprite and particle pools. It also checks
 * the parallax background's manual and automatic entities, and camera sizes after D.reset. Static
 * values are set before each check and, where later tests rely on them, put back afterwards.
 */
package com.rentavo.richochet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.rentavo.richochet.Activities.CopyOfGameActivity;
import com.rentavo.richochet.Pools.GridSpritePool;
import com.rentavo.richochet.Pools.IceParticlePool;
import com.rentavo.richochet.Stuff.C;
import com.rentavo.richochet.Stuff.D;
import com.rentavo.richochet.Stuff.MyLevelLoader;
import com.rentavo.richochet.Stuff.MyParallaxBackground;

import java.lang.reflect.Field;
import java.util.List;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.particle.SpriteParticleSystem;
import org.andengine.entity.particle.emitter.PointParticleEmitter;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.ParallaxBackground.ParallaxEntity;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.batch.SpriteGroup;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PartsRulesTest {
    /**
     * Shared by the sprites and rectangles these tests create without an engine.
     */
    private final VertexBufferObjectManager vbom = new VertexBufferObjectManager();

    @Test
    public void levelLoaderPutsBlocksInTheirTypeGroupWithTypeHpAndHangsTheTarget() throws Exception {
        // A running activity supplies the assets the level file is read from.
        CopyOfGameActivity activity = new GameDriver<>(CopyOfGameActivity.class).activity;
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
        D.RATIO = 1;
        D.reset();
        // Set to 2, so the asserted 1 shows the loader wrote the value.
        D.FIELD_SIZE = 2;
        Scene scene = new Scene();
        // Gravity 9.8 pointing down in y, so the target can hang below its pin.
        PhysicsWorld world = new PhysicsWorld(new Vector2(0, 9.8f), false);
        MyLevelLoader loader = new MyLevelLoader(scene, world, activity);
        loader.setAssetBasePath("levels/");
        loader.loadLevelFromAsset(activity.getAssets(), "l2v.xml");

        assertEquals(1, D.FIELD_SIZE);
        assertArrayEquals(new int[] {480, 800}, new int[] {D.CAMERA_WIDTH, D.CAMERA_HEIGHT});
        assertEquals(3, scene.getChildCount());
        // Wood: six blocks at y 400 with 30 hp. Ice: five blocks at y 300 with 5 hp.
        assertGroup(world, scene.getChildByIndex(0), 6, C.ID_WOOD, 30, 400);
        assertGroup(world, scene.getChildByIndex(1), 5, C.ID_ICE, 5, 300);

        IEntity chain = scene.getChildByIndex(2);
        assertEquals(6, chain.getChildCount());
        Sprite target = (Sprite) chain.getChildByIndex(5);
        // The target's user data lists the id, then the sprite, the same layout as a block body's.
        assertSame(target, ((List<?>) D.target.getUserData()).get(1));
        assertEquals(C.ID_TARGET, ((List<?>) D.target.getUserData()).get(0));
        // 120 steps of 1/60 s simulate two seconds for the chain to settle.
        for (int i = 0; i < 120; i++) {
            world.onUpdate(1 / 60f);
        }
        float[] pin = chain.getChildByIndex(0).getSceneCenterCoordinates();
        float[] hanging = target.getSceneCenterCoordinates();
        // The target must end below the pin in scene y and within 80 of it.
        assertTrue(hanging[1] > pin[1] && Math.hypot(hanging[0] - pin[0], hanging[1] - pin[1]) < 80);
    }

    private static void assertGroup(PhysicsWorld world, IEntity group, int blocks, Integer id, float hp, float y) {
        assertTrue(group instanceof SpriteGroup);
        assertEquals(blocks, group.getChildCount());
        for (int i = 0; i < blocks; i++) {
            AnimatedSprite block = (AnimatedSprite) group.getChildByIndex(i);
            assertEquals(y, block.getY(), 0);
            // Rotation may range from -15 inclusive to 15 exclusive.
            assertTrue(block.getRotation() >= -15 && block.getRotation() < 15);
            Body body = world.getPhysicsConnectorManager().findPhysicsConnectorByShape(block).getBody();
            assertEquals(BodyType.KinematicBody, body.getType());
            // Category bits of the body's first fixture.
            assertEquals(C.CAT_BLOCK, body.getFixtureList().get(0).getFilterData().categoryBits);
            List<?> data = (List<?>) body.getUserData();
            assertEquals(id, data.get(0));
            assertSame(block, data.get(1));
            // Index 4 holds the hp and index 5 half of it: wood's 30 gives 15.
            assertEquals(hp, (float) data.get(4), 0);
            assertEquals(hp / 2, (float) data.get(5), 0);
        }
    }

    @Test
    public void poolsReturnNullBeforeInitThenHandBackTheRecycledObjectCentred() throws Exception {
        // init is static and an earlier test may have left it true, so both pools are reset.
        setInit(GridSpritePool.class, false);
        setInit(IceParticlePool.class, false);
        assertNull(GridSpritePool.obtain());
        assertNull(GridSpritePool.obtain(1, 2));
        assertNull(GridSpritePool.obtain(1, 2, 3, 4));
        assertNull(IceParticlePool.obtain(1, 2));
        TextureRegion region = new TextureRegion(null, 20, 10);
        Sprite dropped = new Sprite(0, 0, region, vbom);
        // Recycled before init, and never handed back afterwards.
        GridSpritePool.recycle(dropped);

        GridSpritePool.init(vbom, region);
        Sprite s = GridSpritePool.obtain(100, 50);
        assertNotSame(dropped, s);
        assertEquals(C.ID_SPLASH, s.getUserData());
        // Centred: a 20 by 10 sprite at (100, 50) gives x 90, y 45.
        assertEquals(100 - s.getWidth() / 2, s.getX(), 0);
        assertEquals(50 - s.getHeight() / 2, s.getY(), 0);
        GridSpritePool.recycle(s);
        // The recycled sprite comes back resized to 30 by 20 and centred at (60, 40), so its
        // corner is at (45, 30).
        assertSame(s, GridSpritePool.obtain(60, 40, 30, 20));
        assertArrayEquals(new float[] {45, 30, 30, 20}, new float[] {s.getX(), s.getY(), s.getWidth(), s.getHeight()}, 0);

        IceParticlePool.init(vbom, region);
        SpriteParticleSystem ps = IceParticlePool.obtain(70, 80);
        assertEquals(C.ID_ICE_PARTICLE_SYS, ps.getUserData());
        IceParticlePool.recycle(ps);
        // Obtaining by vector moves the recycled system's point emitter to (5, 6).
        assertSame(ps, IceParticlePool.obtain(new Vector2(5, 6)));
        PointParticleEmitter emitter = (PointParticleEmitter) ps.getParticleEmitter();
        assertArrayEquals(new float[] {5, 6}, new float[] {emitter.getCenterX(), emitter.getCenterY()}, 0);
    }

    private static void setInit(Class<?> pool, boolean value) throws ReflectiveOperationException {
        // The static init field is reached by reflection, so tests can choose the pool state.
        Field f = pool.getDeclaredField("init");
        f.setAccessible(true);
        f.set(null, value);
    }

    @Test
    public void parallaxAutoEntitiesFollowTimeAndManualOnesTheLastSetValue() {
        MyParallaxBackground bg = new MyParallaxBackground(0, 0, 0);
        float[] drawnAt = new float[2];
        // Slot 0 records the manual entity and slot 1 the automatic one.
        bg.attachParallaxEntity(recording(drawnAt, 0));
        bg.attachAutoParallaxEntity(recording(drawnAt, 1));
        bg.setParallaxChangePerSecond(-2);
        Scene scene = new Scene();
        scene.setBackground(bg);
        // 0.5 + 0.25 = 0.75 s at -2 per second moves the automatic value to -1.5.
        scene.onUpdate(0.5f);
        scene.onUpdate(0.25f);
        bg.setParallaxValue(10);
        // Only the last set value, 4, reaches the manual entity.
        bg.setParallaxValue(4);
        bg.onDraw(null, null);
        assertArrayEquals(new float[] {4, -1.5f}, drawnAt, 1e-6f);
    }

    private ParallaxEntity recording(float[] drawnAt, int slot) {
        // onDraw records the value it is given instead of drawing.
        return new ParallaxEntity(-1, new Rectangle(0, 0, 10, 10, vbom)) {
            @Override
            public void onDraw(GLState gl, Camera camera, float value) {
                drawnAt[slot] = value;
            }
        };
    }

    @Test
    public void dResetScalesTheCameraByRatio() {
        try {
            D.RATIO = 1.5f;
            D.FIELD_SIZE = 2;
            D.reset();
            // Ratio 1.5 turns 480 by 800 into 720 by 1200, with halves 360 and 600, and FIELD_SIZE
            // returns to 1.
            assertArrayEquals(new int[] {720, 1200, 360, 600, 1}, new int[] {D.CAMERA_WIDTH, D.CAMERA_HEIGHT,
                    D.HALF_CAMERA_WIDTH, D.HALF_CAMERA_HEIGHT, D.FIELD_SIZE});
        } finally {
            // Restores ratio 1 so later tests see 480 by 800.
            D.RATIO = 1;
            D.reset();
        }
    }
}
