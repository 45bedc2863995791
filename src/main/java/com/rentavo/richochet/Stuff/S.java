package com.rentavo.richochet.Stuff;

import java.util.ArrayList;

import org.andengine.entity.particle.BatchedSpriteParticleSystem;
import org.andengine.entity.particle.SpriteParticleSystem;
import org.andengine.entity.sprite.Sprite;

/**
 * Every overload builds the same seven slots: ID, face, colour, particle system, hp, half hp,
 * extra. Position is the only key, so the order must stay the same in all three.
 */
public class S {
	public static ArrayList<Object> makeUdata(Integer ID, Object face, float[] color, SpriteParticleSystem ps,
											  float hp) {
		ArrayList<Object> udata = new ArrayList<Object>();
		udata.add(ID);// ID
		udata.add(face);// face
		udata.add(color);// COLOR
		udata.add(ps);// particle system
		udata.add(hp);// hp
		// Float division, e.g. hp 5 gives 2.5.
		udata.add(hp/2);// half hp
		// The null keeps the list at seven entries.
		udata.add(null);// extra
		return udata;
	}
	public static ArrayList<Object> makeUdata(Integer ID, Object face, float[] color, SpriteParticleSystem ps,
											  float hp,Sprite face2) {
		ArrayList<Object> udata = new ArrayList<Object>();
		udata.add(ID);// ID
		udata.add(face);// face
		udata.add(color);// COLOR
		udata.add(ps);// particle system
		udata.add(hp);// hp
		udata.add(hp/2);// half hp
		udata.add(face2);// extra
		return udata;
	}
	public static ArrayList<Object> makeUdata(Integer ID, Object face, float[] color, BatchedSpriteParticleSystem ps,
											  float hp,Sprite face2) {
		ArrayList<Object> udata = new ArrayList<Object>();
		udata.add(ID);// ID
		udata.add(face);// face
		udata.add(color);// COLOR
		udata.add(ps);// particle system
		udata.add(hp);// hp
		udata.add(hp/2);// half hp
		udata.add(face2);// extra
		return udata;
	}
}
