/*
 * Plays short effects through a sound pool keyed by caller-chosen ids, and one looping background
 * track through a media player that switches between a menu track and another track. Music state
 * lives in the started flag and the player, so volume changes, pausing, resuming and track changes
 * each check whether music has started.
 */
package com.renlenix.common;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.renlenix.mareaverde.R;
import com.renlenix.mareaverde.Util;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SoundController {

    /**
     * Maps the caller's id to the pool's sound id; loadSound keeps the first load for an id, and
     * play ignores ids that were never loaded.
     */
    Map<Integer, Integer> mySounds=new HashMap<Integer, Integer>();
    Context context;
	public SoundPool sounds;
	private float volumeSound=1;
	MediaPlayer mp ;
	boolean playingThemeMenu=true;
	private int positionPlay;
    public void init(Context ctx){
    	context=ctx;
    	// Up to 25 effects may sound at once.
    	sounds=new SoundPool(25, AudioManager.STREAM_MUSIC,0);
	}


	public void play(int nameSound) {
		play(nameSound,1);
	}

	public void play(int nameSound,float rate) {
    	Integer idLoad=mySounds.get(nameSound);
    	if (idLoad!=null) {
    		sounds.play(idLoad, volumeSound, volumeSound, 1, 0, rate);
    	}
	}
	
	public void loadSound(int id,int idMind) {
	    if (!mySounds.containsKey(idMind)) {
	    	int idLoad=sounds.load(context, id, 1);
	    	mySounds.put(idMind, idLoad);
		}
	}

    public void setVolume(float vol) {
        volumeSound =vol;
    }


    boolean musicStarted = false;
    
    private void startPlayMusic() {
    	 // An existing player is reset so that a new source can be set on it.
    	 if (mp == null) {
    	       mp= new  MediaPlayer();
    	 } else {
    		 try {
				mp.reset();
			} catch (Exception e) {
			}
    	 }
         try{
        	 AssetFileDescriptor afd = context.getResources().openRawResourceFd(playingThemeMenu? R.raw.licotero : R.raw.skyline);
        	 mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength());
        	 mp.prepare();
        	 mp.setVolume(Util.valueMusic/100.0F, Util.valueMusic/100.0F);
        	 mp.setLooping(true);
        	 mp.start();
        	 afd.close();
        	 musicStarted = true;
         }catch(IOException ex){
         	musicStarted = false;
         }
    }
	
	public void changeIfNecessary(boolean modeMenu) {
		if (musicStarted && modeMenu!=playingThemeMenu) {
			playingThemeMenu=modeMenu;
			stopMusic();
			startPlayMusic();
		}else if (!musicStarted) {
			playingThemeMenu=modeMenu;
		}
	}

	public void setVolumenMusica(float volume) {
		if (musicStarted && mp.isPlaying() && volume>0) {
			mp.setVolume(volume, volume);
		}else if (musicStarted && volume>0) {
			try {
				mp.prepare();
				mp.start();
				mp.setVolume(volume, volume);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else if (volume>0) {
			startPlayMusic();
			mp.setVolume(volume, volume);
		}else {
			stopMusic();
		}
	}

	public void stopMusic() {
		if (musicStarted) {
			mp.stop();
		}
	}

	public void release() {
		if (musicStarted) {
			mp.stop();
	    	mp.release();
			musicStarted=false;
			mp=null;
		}
	}

	public void pause() {
		if (musicStarted && mp!=null) {
			mp.pause();
			// The position is saved so that resume can seek back to it.
			positionPlay=mp.getCurrentPosition();
		}
	}

	public void resume() {
		if (musicStarted&& mp!=null) {
			mp.seekTo(positionPlay);
			mp.start();
		}
	}
    
    
}
