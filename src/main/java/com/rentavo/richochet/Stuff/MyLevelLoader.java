/*
 * Turns level XML into sprites and Box2D bodies by registering one handler per element name on
 * AndEngine's LevelLoader. The constructor first builds and loads a texture atlas and fills
 * name-to-texture and name-to-material maps; the handlers then share the fixtures, types and
 * spriteGroups maps, so in the file a fixture must come before any type naming it, and a type
 * before any block of that type. Blocks become kinematic bodies drawn through their type's
 * SpriteGroup, while the target element builds a pinned chain ending in a swinging target whose
 * body goes to D.target.
 */
package com.rentavo.richochet.Stuff;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.IAreaShape;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.sprite.batch.SpriteGroup;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.SAXUtils;
import org.andengine.util.level.IEntityLoader;
import org.andengine.util.level.LevelLoader;
import org.xml.sax.Attributes;

public class MyLevelLoader extends LevelLoader {

	private Scene mScene;
	private PhysicsWorld mPhysicsWorld;
	private BaseGameActivity context;
	
	/**
	 * Type name to a three-slot list read by index: ATT_TEXTURE holds the TiledTextureRegion,
	 * ATT_FIXTURE the FixtureDef and ATT_HP the hp as a Float.
	 */
	private ConcurrentHashMap<String, ArrayList<Object>> types = new ConcurrentHashMap<String, ArrayList<Object>>(); 
	private ConcurrentHashMap<String, TiledTextureRegion> textures = new ConcurrentHashMap<String, TiledTextureRegion>(); 
	private ConcurrentHashMap<String, FixtureDef> fixtures = new ConcurrentHashMap<String, FixtureDef>();
	/**
	 * Type name to material code; only ice, wood and stone are entered, so a block whose type has
	 * another name gets null here.
	 */
	private ConcurrentHashMap<String, Integer> ids = new ConcurrentHashMap<String, Integer>();
	/**
	 * Type name to the SpriteGroup that batches every block sprite of that type.
	 */
	private ConcurrentHashMap<String, SpriteGroup> spriteGroups = new ConcurrentHashMap<String, SpriteGroup>();
	
	private static final int ATT_TEXTURE = 0;
	private static final int ATT_FIXTURE = 1;
	private static final int ATT_HP = 2;
	
	private Random rand;

	private boolean atlasCreated = false;
	private boolean atlasLoaded = false;
	
	/**
	 * While set, each handler returns null at once and its element adds nothing.
	 */
	private boolean errors = false;
	
//------------------- текстуры блоков инициализация ---------------------------------------------------------------------------------------------
	private TiledTextureRegion mTTexReg_BlankBlock;
	private TiledTextureRegion mTTexReg_IceBlock;
	private TiledTextureRegion mTTexReg_WoodBlock;
	private TiledTextureRegion mTTexReg_StoneBlock;

	private TiledTextureRegion mTTexReg_Target;
	
	private TextureRegion mTexReg_Chain;
	private TextureRegion mTexReg_Pin;
//-------------------------------------------------------------------------------------------
	
	@SuppressWarnings("deprecation")
	public MyLevelLoader(Scene scene, PhysicsWorld physicsWorld, final BaseGameActivity con) {
		this.types = new ConcurrentHashMap<String, ArrayList<Object>>();
		this.textures = new ConcurrentHashMap<String, TiledTextureRegion>();
		this.fixtures = new ConcurrentHashMap<String, FixtureDef>();
		this.ids = new ConcurrentHashMap<String, Integer>();
		
		mScene = scene;
		mPhysicsWorld = physicsWorld;
		context = con;
		
		// Seeded from the clock, so block tilts differ between runs.
		rand = new Random(System.nanoTime());
		
//------------------- текстуры блоков инициализация ---------------------------------------------------------------------------------------------
		BuildableBitmapTextureAtlas mLevelAtlas = new BuildableBitmapTextureAtlas(context.getTextureManager(), 512, 512, 
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		mTTexReg_BlankBlock = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mLevelAtlas, context, "blank.png", 1, 1);
		mTTexReg_IceBlock = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mLevelAtlas, context, "ice.png", 2, 1);
		mTTexReg_WoodBlock = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mLevelAtlas, context, "wood.png", 2, 1);
		mTTexReg_StoneBlock = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mLevelAtlas, context, "stone.png", 2, 1);
		
		mTTexReg_Target = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mLevelAtlas, context, "target.png", 1, 1);
	
		mTexReg_Chain = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mLevelAtlas, context, "chain.png");
		mTexReg_Pin = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mLevelAtlas, context, "gvozd.png");
		// Building places the regions inside the atlas and must come before load; a build failure
		// is only printed, and loading still runs.
		try{
			mLevelAtlas.build(new BlackPawnTextureAtlasBuilder<>(0, 1, 1));
		} catch (ITextureAtlasBuilder.TextureAtlasBuilderException e) {
			e.printStackTrace();
		}
		
		mLevelAtlas.load();
//-------------------------------------------------------------------------------------------

		textures.put("blank", mTTexReg_BlankBlock);
		textures.put("ice", mTTexReg_IceBlock);
		textures.put("wood", mTTexReg_WoodBlock);
		textures.put("stone", mTTexReg_StoneBlock);
		
		ids.put("ice", C.ID_ICE);
		ids.put("wood", C.ID_WOOD);
		ids.put("stone", C.ID_STONE);

//_______________ processor level ___________________________________________________________________________________________		
		this.registerEntityLoader(C.XML_LEVEL, new IEntityLoader() {
			@Override
			public IEntity onLoadEntity(final String pEntityName, final Attributes pAttributes) {
				if(errors){
					return null;
				}
				// The size attribute scales the camera in place, e.g. 480x800 with size 2 becomes
				// 960x1600; a second level element without D.reset in between would scale it
				// again.
				D.FIELD_SIZE = SAXUtils.getIntAttribute(pAttributes, C.XML_SIZE, 1);
				D.CAMERA_WIDTH *= D.FIELD_SIZE;
				D.CAMERA_HEIGHT *= D.FIELD_SIZE;
				return mScene;
			}
		});

//_______________ processor type ___________________________________________________________________________________________
		this.registerEntityLoader(C.XML_TYPE, new IEntityLoader() {
			@Override
			public IEntity onLoadEntity(final String pEntityName, final Attributes pAttributes) {
				if(errors){
					return null;
				}
				// Slots go in ATT_TEXTURE, ATT_FIXTURE, ATT_HP order, which the block handler
				// relies on when it casts them back.
				ArrayList<Object> type = new ArrayList<Object>();
				// The texture attribute has to match a key of textures, or t is null and creating
				// the SpriteGroup below fails.
				TiledTextureRegion t = textures.get(pAttributes.getValue(C.XML_TEXTURE));
				type.add(t);
				// Looked up by name, so the fixture element must already have been read; an
				// unknown name stores null.
				type.add(fixtures.get(pAttributes.getValue(C.XML_FIXTURE)));
				type.add(SAXUtils.getFloatAttribute(pAttributes, C.XML_HP, 1.0f));
				final int max = SAXUtils.getIntAttribute(pAttributes, C.XML_MAX_BOLOCKS, 100);
				types.put(pAttributes.getValue(C.XML_NAME), type);
				// t comes from the level atlas, so the group draws from that single texture, and
				// maxBlocks (100 if absent) sets how many sprites it holds.
				final SpriteGroup sg = new SpriteGroup(t.getTexture(), max, con.getVertexBufferObjectManager());
				spriteGroups.put(pAttributes.getValue(C.XML_NAME), sg);
				// Returned as this element's entity; the block handler attaches sprites to it
				// directly.
				return sg;
			}
		});
		
//_______________ processor fixture ___________________________________________________________________________________________
		this.registerEntityLoader(C.XML_FIXTURE, new IEntityLoader() {
			@Override
			public IEntity onLoadEntity(final String pEntityName, final Attributes pAttributes) {
				if(errors){
					return null;
				}
				FixtureDef fixture = PhysicsFactory.createFixtureDef(
						SAXUtils.getFloatAttribute(pAttributes, C.XML_DENSITY, 1), 
						SAXUtils.getFloatAttribute(pAttributes, C.XML_ELASTICITY, 1),
						SAXUtils.getFloatAttribute(pAttributes, C.XML_FRICTION, 1));
				// Every fixture gets the block category and a mask that skips bonuses, whatever
				// its density, elasticity or friction (each 1 when missing).
				fixture.filter.categoryBits = C.CAT_BLOCK;
				fixture.filter.maskBits = C.MASK_BLOCK;
				fixtures.put(pAttributes.getValue(C.XML_NAME), fixture);
				return null;
			}
		});
		
//_______________ processor target ___________________________________________________________________________________________
		this.registerEntityLoader(C.XML_TARGET, new IEntityLoader() {
			@Override
			public IEntity onLoadEntity(final String pEntityName, final Attributes pAttributes) {
				if(errors){
					return null;
				}
				final int x = SAXUtils.getIntAttribute(pAttributes, C.XML_X, 0);
				final int y = SAXUtils.getIntAttribute(pAttributes, C.XML_Y, 0);
				final int w = SAXUtils.getIntAttribute(pAttributes, C.XML_W, 1);
				final int h = SAXUtils.getIntAttribute(pAttributes, C.XML_H, 1);

				// One FixtureDef serves all six bodies: Box2D copies the filter into each fixture
				// as it is created, so switching it to the target category further down leaves the
				// chain unchanged.
				final FixtureDef f = PhysicsFactory.createFixtureDef(1, 0.0f, 0.5f);
				f.filter.categoryBits = C.CAT_CHAIN;
				f.filter.maskBits = C.MASK_CHAIN;
				
				// A kinematic circle ignores gravity and hits, so the pin stays put and anchors
				// the chain.
				final IAreaShape chainRoot = new Sprite(x, y, 27, 27, mTexReg_Pin, context.getVertexBufferObjectManager());

				Body chainRootB = 
					PhysicsFactory.createCircleBody(mPhysicsWorld, chainRoot, BodyType.KinematicBody, f);
				
				mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(chainRoot, chainRootB, true, true));
				
				// Each 9x20 link sits 10 right of x and, for chain texture height H, at y plus H -
				// 10, 2H - 15, 3H - 20 and 4H - 25, each 5 pixels closer than one full height.
				IAreaShape chain1 = 
					new Sprite(x + 10, y + mTexReg_Chain.getHeight() - 10, 9, 20, mTexReg_Chain, context.getVertexBufferObjectManager());
				Body chain1B = 
					PhysicsFactory.createBoxBody(mPhysicsWorld, chain1, BodyType.DynamicBody, f);
				
				mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(chain1, chain1B, true, true));
				
				IAreaShape chain2 = 
					new Sprite(x + 10, y + mTexReg_Chain.getHeight()*2 - 15, 9, 20, mTexReg_Chain, context.getVertexBufferObjectManager());
				Body chain2B = 
					PhysicsFactory.createBoxBody(mPhysicsWorld, chain2, BodyType.DynamicBody, f);
				
				mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(chain2, chain2B, true, true));
				
				IAreaShape chain3 = 
					new Sprite(x + 10, y + mTexReg_Chain.getHeight()*3 - 20, 9, 20, mTexReg_Chain, context.getVertexBufferObjectManager());
				Body chain3B= 
					PhysicsFactory.createBoxBody(mPhysicsWorld, chain3, BodyType.DynamicBody, f);
				
				mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(chain3, chain3B, true, true));
				
				IAreaShape chain4 = 
					new Sprite(x + 10, y + mTexReg_Chain.getHeight()*4 - 25, 9, 20, mTexReg_Chain, context.getVertexBufferObjectManager());
				Body chain4B= 
					PhysicsFactory.createBoxBody(mPhysicsWorld, chain4, BodyType.DynamicBody, f);
				
				mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(chain4, chain4B, true, true));
				
				// The target hangs 5H - 55 below y and 10 left of x, sized w by h.
				IAreaShape target = 
					new TiledSprite(x - 10, y + mTexReg_Chain.getHeight()*5 - 55, w, h, mTTexReg_Target, context.getVertexBufferObjectManager());
				
				f.filter.categoryBits = C.CAT_TARGET;
				f.filter.maskBits = C.MASK_TARGET;
				
				Body body = 
					PhysicsFactory.createBoxBody(mPhysicsWorld, target, BodyType.DynamicBody, f);

				// The last argument fills the slot the block handler gives its type's hp, here 1.
				List<Object> uData = S.makeUdata(C.ID_TARGET, target, null, null, 1.0f);

				body.setUserData(uData);
				
				mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(target, body, true, true));
				
				// One def serves all five joints; createJoint copies it, so later field changes
				// only affect later joints.
				RevoluteJointDef jd = new RevoluteJointDef();
				Vector2 v = chainRootB.getWorldCenter();
				// Created before the limit is switched on, so link 1 turns freely around the pin
				// centre.
				jd.initialize(chainRootB, chain1B, v);
				mPhysicsWorld.createJoint(jd);
				// Links 1 to 4 may bend only 5 degrees, about 0.087 radians, either way relative
				// to each other.
				jd.enableLimit = true;
				jd.lowerAngle = (float) (-5* Math.PI/180);
				jd.upperAngle = (float) (5* Math.PI/180);
				// Each joint is anchored at the upper body's position, the centre of these box
				// bodies.
				v = chain1B.getPosition();
				jd.initialize(chain1B, chain2B, v);
				mPhysicsWorld.createJoint(jd);
				v = chain2B.getPosition();
				jd.initialize(chain2B, chain3B, v);
				mPhysicsWorld.createJoint(jd);
				v = chain3B.getPosition();
				jd.initialize(chain3B, chain4B, v);
				mPhysicsWorld.createJoint(jd);
				// Clearing the limit lets the target swing freely on the last link.
				jd.enableLimit = false;
				v = chain4B.getPosition();
				jd.initialize(chain4B, body, v);
				mPhysicsWorld.createJoint(jd);
				
				Entity e = new Entity();
				e.attachChild(chainRoot);
				e.attachChild(chain1);
				e.attachChild(chain2);
				e.attachChild(chain3);
				e.attachChild(chain4);
				e.attachChild(target);
				
				// Only one target is kept; a later target element replaces this body.
				D.target = body;
				return e;
			}
		});

//_______________ processor block ___________________________________________________________________________________________
		this.registerEntityLoader(C.XML_BLOCK, new IEntityLoader() {
			@Override
			public IEntity onLoadEntity(final String pEntityName, final Attributes pAttributes) {
				if(errors){
					return null;
				}
				final int x = SAXUtils.getIntAttribute(pAttributes, C.XML_X, 0);
				final int y = SAXUtils.getIntAttribute(pAttributes, C.XML_Y, 0);
				final int w = SAXUtils.getIntAttribute(pAttributes, C.XML_W, 1);
				final int h = SAXUtils.getIntAttribute(pAttributes, C.XML_H, 1);
				// Has to name an earlier type element, or t is null and the next line fails.
				String type = pAttributes.getValue(C.XML_BLOCK_TYPE);
				ArrayList<Object> t = types.get(type);
				AnimatedSprite block = new AnimatedSprite(x, y, w, h, (ITiledTextureRegion) t.get(ATT_TEXTURE),
						context.getVertexBufferObjectManager());
				// Tilt of -15 to 14 degrees that stays visual only: the body is made untilted and
				// the connector below copies position but not rotation, so the physics box stays
				// square to the axes.
				block.setRotation(rand.nextInt(30)-15);
				Body body = PhysicsFactory.createBoxBody(mPhysicsWorld, 
						x, y, w, h, BodyType.KinematicBody, (FixtureDef) t.get(ATT_FIXTURE));
				// The material code is found by type name, and the cast unboxes the stored Float
				// hp.
				List<Object> uData = S.makeUdata(ids.get(type), block, null, null, (float) t.get(ATT_HP));
				body.setUserData(uData);
				mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(block, body, true, false));
				// The sprite is attached to its type's batch rather than returned, hence the null.
				spriteGroups.get(type).attachChild(block);
				return null;
			}
		});

	}

}
