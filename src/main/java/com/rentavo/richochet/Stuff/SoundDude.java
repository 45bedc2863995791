/*
 * Static sound manager for the game, whose state is shared by all callers. load must run first: it
 * builds a SoundPool of six effects and three looping MediaPlayer tracks from assets, and the
 * effect methods stay silent until every sample has reported loading. updateVolume copies volumes
 * from Prefs, and mute toggles between zero and the saved values. The menu-music methods act on
 * mp1 only, and rebuild all three players when it is in an invalid state.
 */
package com.rentavo.richochet.Stuff;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import java.io.IOException;
import java.util.Random;

public class SoundDude {
  private static SoundPool sp;
  private static float effectsVolume=0f, musicVolume=0f;
  private static float tmpEffectsVolume=0f, tmpMusicVolume=0f;
  private static MediaPlayer mp1, mp2, mp3;
  private static int iceHit, iceCrash, woodHit, woodCrash, stoneHit, stoneCrash;
  private static Context context;
  /**
   * Number of load-complete callbacks received so far; ready turns true once it reaches six.
   */
  private static int loaded=0;
  private static boolean ready=false;
  public static boolean muted=false;
  
  private static AudioManager am;
  private static Random rand;
  
  public static void load(Context cxt) {
	  context=cxt;
	  am=(AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
	  // Up to five effects can sound at once, all routed through the music audio stream.
	  sp=new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
	  sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
		@Override
		public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
			loaded++;
			// Counts every completed sample, whatever its status; the play methods stay silent
			// until all six have completed.
			if (loaded == 6) ready=true;
		}     
	  });
	  rand=new Random(System.nanoTime());
	  // If any openFd throws, the samples after it are never loaded, so loaded stays below six and
	  // no effect ever plays.
	  try {
		AssetManager am=context.getAssets();
		iceHit=sp.load(am.openFd("sfx/ice_hit.ogg"), 1);
		iceCrash=sp.load(am.openFd("sfx/ice_crash.ogg"), 1);
		woodHit=sp.load(am.openFd("sfx/wood_hit.ogg"), 1);
		woodCrash=sp.load(am.openFd("sfx/wood_crash.ogg"), 1);
		stoneHit=sp.load(am.openFd("sfx/stone_hit.ogg"), 1);
		stoneCrash=sp.load(am.openFd("sfx/stone_crash.ogg"), 1);
	  } catch (IOException ex) {
		  Log.e("SOUND", "Error. Cant load sounds");
	  }
	  // Music still loads when the effects failed, because the catch above does not return.
	  reloadMusic();
  }

  /**
   * Changes only the context that a later reloadMusic will read assets from; loaded sounds are
   * kept.
   */
  public static void updateContext(Context cxt) {
      context = cxt;
  }

  /**
   * Needs load first, since all three players are used. New effect volumes apply from the next
   * play; music volume changes at once.
   */
  public static void updateVolume() {
	  effectsVolume=Prefs.effects;
	  musicVolume=Prefs.music;
	  // Prefs holds volumes from 0 to 1 (0.5 by default), as the options sliders store them; a
	  // full 1.0 is used as 0.99 and never as exactly 1.0.
	  if(effectsVolume==1.0f) {
		  effectsVolume=0.99f;
	  }
	  if(musicVolume==1.0f) {
		  musicVolume=0.99f;
	  }
	  // For example, Prefs.music 1.0 becomes 0.99 here and is set on both channels of every track.
	  mp1.setVolume(musicVolume, musicVolume);
	  mp2.setVolume(musicVolume, musicVolume);
	  mp3.setVolume(musicVolume, musicVolume);
	  Log.d("SOUND", "new effectsVolume: "+effectsVolume+" musicVolume: "+musicVolume);
  }
  
  public static void iceHitSound() {
	  if (ready) {
		  sp.play(iceHit, effectsVolume, effectsVolume, 1, 0, 1f);
	  }
  }
  public static void iceCrashSound() {
	  if (ready) {
		  sp.play(iceCrash, effectsVolume, effectsVolume, 1, 0, 1f);
	  }
  }
  
  
  public static void woodHitSound() {
	  if (ready) {
		  sp.play(woodHit, effectsVolume, effectsVolume, 1, 0, 1f);
	  }
  }
  public static void woodCrashSound() {
	  if (ready) {
		  sp.play(woodCrash, effectsVolume, effectsVolume, 1, 0, 1f);
	  }
  }


  public static void stoneHitSound() {
	  if (ready) {
		  sp.play(stoneHit, effectsVolume, effectsVolume, 1, 0, 1f);
	  }
  }
  public static void stoneCrashSound() {
	  if (ready) {
		  sp.play(stoneCrash, effectsVolume, effectsVolume, 1, 0, 1f);
	  }
  }
  
  /**
   * Reuses the ice-hit sample at the current effects volume.
   */
  public static void volumeTestSound() {
	  if (ready) {
		  sp.play(iceHit, effectsVolume, effectsVolume, 1, 0, 1f);
	  }
  }

  /**
   * Creates the three looping players from the music assets: mp1 is the menu music, mp2 and mp3
   * the other tracks.
   */
  private static void reloadMusic() {
	  String[] tracks = {"music/menu.ogg", "music/track2.ogg", "music/track3.ogg"};
	  MediaPlayer[] players = new MediaPlayer[tracks.length];
	  try {
		  // If one track fails, it and the players after it stay null, and so do the matching mp
		  // fields.
		  for (int i = 0; i < tracks.length; i++) {
			  AssetFileDescriptor afd = context.getAssets().openFd(tracks[i]);
			  players[i] = new MediaPlayer();
			  players[i].setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			  // The caller owns the descriptor and may close it once setDataSource has returned.
			  afd.close();
			  players[i].setLooping(true);
			  // Synchronous prepare lets start be called straight away.
			  players[i].prepare();
		  }
	  } catch (IOException ex) {
		  Log.e("SOUND", "Error. Cant load music");
	  }
	  mp1 = players[0];
	  mp2 = players[1];
	  mp3 = players[2];
  }
  
  public static void menuMusicPause() {
	  try {
		  // Pause keeps the position, so menuMusicStart resumes from there.
		  if (mp1.isPlaying()) mp1.pause();
	  } catch (IllegalStateException e) {
		  reloadMusic();
	  }
  }
  
  public static void menuMusicStart() {
	  try {
		  if (!mp1.isPlaying()) {
			  mp1.start();
		  }
	  } catch (IllegalStateException e) {
		  reloadMusic();
	  }
 }
 
  public static void menuMusicStop() {
	  try {
		  // A stopped player must be prepared again before starting; a start that throws instead
		  // triggers reloadMusic.
		  mp1.stop();
	  } catch (IllegalStateException e) {
		  reloadMusic();
	  }
  }

  public static void release() {
	  // Before load has run, sp is null and this does nothing.
	  if (sp != null) {
		  sp.release();
		  mp1.stop();
		  mp1.release();
	  }
  }

  /**
   * The first call saves both volumes and sets them to zero; the next call restores them. For
   * example, music at 0.5 goes to 0 and then back to 0.5. Only mp1's volume is set here.
   */
  public static void mute() {
	  if (sp != null) {
		  if (!muted) {
			  muted = true;
			  tmpMusicVolume = musicVolume;
			  musicVolume = 0;
			  tmpEffectsVolume = effectsVolume;
			  effectsVolume = 0;
			  mp1.setVolume(musicVolume, musicVolume);
		  }
		  else {
			  muted = false;
			  musicVolume = tmpMusicVolume;
			  effectsVolume = tmpEffectsVolume;
			  mp1.setVolume(musicVolume, musicVolume);
		  }
	  }
  }
}
