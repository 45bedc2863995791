/*
 * Constants shared by the other classes: the element and attribute names read from level XML,
 * index keys for body user-data lists, numeric codes for object kinds, Box2D collision categories
 * and masks, a pixel-to-meter ratio and bonus thresholds. Object codes fall into numbered ranges,
 * and each category and mask pair decides which fixtures may collide.
 */
package com.rentavo.richochet.Stuff;

public class C {

	public final static String DATABASE = "DB";
		public final static int DATABASE_VERSION = 1;

	public final static int numberOfLevels = 3;
	
	/**
	 * MyLevelLoader registers handlers under XML_LEVEL, XML_TYPE, XML_FIXTURE, XML_TARGET and
	 * XML_BLOCK, and reads the other names as attributes; "fixture" is both an element that
	 * defines a fixture and an attribute by which a type names one.
	 */
	public final static String XML_LEVEL = "level";
		public final static String XML_ATLAS = "atlas";
		public final static String XML_SRC = "src";
		public final static String XML_BATCH = "batch";
		public final static String XML_TYPE = "type";
			public final static String XML_NAME = "name";
			public final static String XML_TEXTURE = "texture";
			public final static String XML_FIXTURE = "fixture";
				public final static String XML_DENSITY = "density";
				public final static String XML_ELASTICITY = "elasticity";
				public final static String XML_FRICTION = "friction";
			public final static String XML_SIZE = "size";
			public final static String XML_COLS = "cols";
			public final static String XML_ROWS = "rows";
			public final static String XML_X = "x";
			public final static String XML_Y = "y";
			public final static String XML_W = "w";
			public final static String XML_H = "h";
			public final static String XML_HP = "hp";
			public final static String XML_MAX_BOLOCKS = "maxBlocks";
		public final static String XML_TARGET = "target"; //ttr tex баллистическая мишень
		public final static String XML_BLOCK = "block";
			/**
			 * Same string as XML_TYPE: as an element name it declares a block type, while as an
			 * attribute of a block element it names which declared type that block uses.
			 */
			public final static String XML_BLOCK_TYPE = "type";
	
	//usedata keys
	public final static Integer KEY_ID = 0;
	public final static Integer KEY_SHAPE = 1;
	public final static Integer KEY_COLOR = 2;
	public final static Integer KEY_PARTICLES = 3;
	public final static Integer KEY_HP = 4;
	public final static Integer KEY_HALF_MAX_HP = 5;
	public final static Integer KEY_FACE = 6;
	/**
	 * Numbered 0 to 6 in the order of ID_BONUS_2AXIS to ID_BONUS_LIFE, so each key equals its
	 * bonus code minus 301; for example ID_BONUS_DMG 304 gives KEY_BONUS_DMG 3.
	 */
	public final static Integer KEY_BONUS_2AXIS = 0;
	public final static Integer KEY_BONUS_INV_AXIS = 1;
	public final static Integer KEY_BONUS_INV_GRAV = 2;
	public final static Integer KEY_BONUS_DMG = 3;
	public final static Integer KEY_BONUS_SCORE = 4;
	public final static Integer KEY_BONUS_SPEED = 5;
	public final static Integer KEY_BONUS_LIFE = 6;
	
	//obj ids
	public final static Integer ID_DEFAULT = 0;
	public final static Integer ID_PLATFORM = 1;
	public final static Integer ID_WALL = 2;
	public final static Integer ID_BULLET = 3;
	public final static Integer ID_TARGET = 4;
	public final static Integer ID_SPLASH = 5;
	@Deprecated
	public final static Integer ID_BONUS = 6;
	public final static Integer ID_EXPLOSION = 7;
	public final static Integer ID_P10 = 8;
	public final static Integer ID_P50 = 9;
	public final static Integer ID_P100 = 10;
	public final static Integer ID_COMBO = 11;
	
	//materials
	public final static Integer ID_MATERIALS_START = 100;
		public final static Integer ID_ICE = 101;
		public final static Integer ID_WOOD = 102;
		public final static Integer ID_STONE = 103;
	/**
	 * START and END bracket each group without belonging to it: materials lie strictly between 100
	 * and 199, particle systems between 200 and 299 and bonuses between 300 and 399, so a code's
	 * group follows from comparing it with both bounds.
	 */
	public final static Integer ID_MATERIALS_END = 199;
	
	//particle systems
	public final static Integer ID_PARTICLE_SYS_START = 200;
		public final static Integer ID_ICE_PARTICLE_SYS = 201;
		public final static Integer ID_WOOD_PARTICLE_SYS = 202;
		public final static Integer ID_STONE_PARTICLE_SYS = 203;
		public final static Integer ID_ICEDESTR_PARTICLE_SYS = 204;
		public final static Integer ID_WOODDESTR_PARTICLE_SYS = 205;
		public final static Integer ID_STONEDESTR_PARTICLE_SYS = 206;
	public final static Integer ID_PARTICLE_SYS_END = 299;
	
	//бонусы
	public final static Integer ID_BONUS_START = 300;
		public final static Integer ID_BONUS_2AXIS = 301;
		public final static Integer ID_BONUS_INV_AXIS = 302;
		public final static Integer ID_BONUS_INV_GRAV = 303;
		public final static Integer ID_BONUS_DMG = 304;
		public final static Integer ID_BONUS_SCORE = 305;
		public final static Integer ID_BONUS_SPEED = 306;
		public final static Integer ID_BONUS_LIFE = 307;
	public final static Integer ID_BONUS_END = 399;
	
	//fixture categories
	public final static short CAT_PLATFORM = 1;
	/**
	 * Each category is a distinct power of two, one bit of a Box2D filter's categoryBits.
	 */
	public final static short CAT_BLOCK = 2;
	public final static short CAT_BONUS = 4;
	public final static short CAT_BULLET = 8;
	public final static short CAT_TARGET = 16;
	public final static short CAT_WALL = 32;
	public final static short CAT_CHAIN = 64;
	
	
	//fixture masks
	public final static short MASK_PLATFORM = ~CAT_BLOCK;
	/**
	 * Box2D lets two fixtures touch only when each one's category bit is set in the other's mask;
	 * a block (2) against a platform gives ~2 & 2 = 0, so they pass through each other. The ~
	 * yields an int, which still compiles into a short because the constant fits.
	 */
	public final static short MASK_BLOCK = ~CAT_BONUS;
	public final static short MASK_BONUS = ~CAT_BONUS;
	public final static short MASK_BULLET = ~CAT_BONUS;
	/**
	 * A target meets only bullets: target mask 8 & bullet 8 is nonzero and the bullet mask ~4
	 * keeps bit 16, while a chain link gives 8 & 64 = 0.
	 */
	public final static short MASK_TARGET = CAT_BULLET;
	/**
	 * Sets the fifteen low bits, covering every category defined above.
	 */
	public final static short MASK_WALL = 0x7FFF;
	/**
	 * ~(64 | 8 | 4) = ~76, so chain links ignore each other, bullets and bonuses.
	 */
	public final static short MASK_CHAIN = ~(CAT_CHAIN | CAT_BULLET | CAT_BONUS);
	
	/**
	 * Pixels per physics meter, so a 64-pixel sprite spans 2 meters.
	 */
	public final static float PIXEL_TO_METER_RATIO_DEFAULT = 32.0f;
	
	//for bonuses
	public final static int PROB1 = 10;
	public final static int PROB2 = 20;
	public final static int PROB3 = 30;
	public final static int PROB4 = 40;
	public final static int PROB5 = 50;
	public final static int PROB6 = 60;
	public final static int PROB7 = 80;
	public final static int PROBMAX = 80;

}
