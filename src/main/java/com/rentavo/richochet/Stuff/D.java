/*
 * Mutable game state kept in static fields and shared across classes: level index, camera size,
 * score counters, body and entity lists, and the target body that MyLevelLoader stores.
 */
package com.rentavo.richochet.Stuff;

import com.badlogic.gdx.physics.box2d.Body;

import java.util.ArrayList;

import org.andengine.entity.Entity;

public class D {

	public static int currentLevel = 0;
	public final static int DETAILS = 1;
	public static @Deprecated int FIELD_SIZE = 1;
	public static int CAMERA_WIDTH = 0;
	public static int CAMERA_HEIGHT = 0;
	public static int HALF_CAMERA_WIDTH = 800;
	public static int HALF_CAMERA_HEIGHT = 480;
	public static float RATIO = 1.0f;
	public static int kills = 0;
	public static float damage = 0;
	public static int lives = 10;
	
	public static ArrayList<Body> recycleBodies = new ArrayList<Body>();
	public static ArrayList<Entity> recycleEntities = new ArrayList<Entity>();
	public static ArrayList<Body> registerBullets = new ArrayList<Body>();
	public static ArrayList<Body> shakingBodies = new ArrayList<Body>();
	public static ArrayList<Body> registerBonuses = new ArrayList<Body>();
	
	public static Body target;
	
	/**
	 * Rebuilds camera size from a 480x800 base times RATIO, e.g. RATIO 1.5 gives 720x1200 with
	 * halves 360 and 600; it has to run before each level load, since the level handler multiplies
	 * these sizes in place.
	 */
	public static void reset(){
		CAMERA_WIDTH = (int) (480*RATIO);
		CAMERA_HEIGHT = (int) (800*RATIO);
		HALF_CAMERA_HEIGHT = CAMERA_HEIGHT / 2;
		HALF_CAMERA_WIDTH = CAMERA_WIDTH / 2;
		FIELD_SIZE = 1;
	}
	
}
