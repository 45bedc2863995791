/*
 * Keeps the music volume, effects volume and detail level in static fields backed by a private
 * SharedPreferences file. LoadPrefs fills the fields from storage with defaults of 0.5, 0.5 and 3.
 * Each setter updates its field and commits to storage at once. A setter needs either an earlier
 * LoadPrefs or a context from updateContext, since it uses that context to open storage when no
 * editor exists yet.
 */
package com.rentavo.richochet.Stuff;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {

	private static final String PREFS_NAME = "MyPrefs";

	public static float bonuses = 33;
	public static float music,effects;
	public static int detailLevel = 3;

	static SharedPreferences settings;
	static SharedPreferences.Editor editor;
	private static Context context;

	public static void LoadPrefs(Context context) {
		Prefs.context = context;
		settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// One editor is kept and reused by every setter, each commit writing just the key that
		// setter changed.
		editor = settings.edit();
		music = settings.getFloat("music", 0.5f);
		effects = settings.getFloat("effects", 0.5f);
		detailLevel = settings.getInt("detailLevel", 3);
	}

	public static void updateContext(Context context) {
		Prefs.context = context;
	}

	public static void setMusic(float music) {
		// Opens storage through the saved context when LoadPrefs has not run yet.
		if(editor==null){
			settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			editor = settings.edit();
		}
		Prefs.music = music;
		editor.putFloat("music", music);
		editor.commit();
	}

	public static void setEffects(float vol) {
		if(editor==null){
			settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			editor = settings.edit();
		}
		Prefs.effects = vol;
		editor.putFloat("effects", vol);
		editor.commit();
	}

	public static void setdetailLevel(int detailLevel) {
		if(editor==null){
			settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			editor = settings.edit();
		}
		Prefs.detailLevel = detailLevel;
		editor.putInt("detailLevel", detailLevel);
		editor.commit();
	}
}
