/*
 * Single shared holder of an AudioManager that switches the speakerphone on and off for voice
 * calls. setAudioManager must be called first: it stores the manager and the current voice-call
 * volume, which closeSpeaker restores after openSpeaker has raised that stream to its maximum.
 */
package com.renvatia.lanvedor.utils;

import android.media.AudioManager;

public class MyAudioManager {

	private static MyAudioManager myAudioManager = null;
	private AudioManager audioManager;
	private MyAudioManager() {
	}

	public static MyAudioManager getInstance() {
		if (myAudioManager == null) {
			synchronized (MyAudioManager.class) {
				myAudioManager = new MyAudioManager();
			}
		}
		return myAudioManager;
	}

	public AudioManager getAudioManager() {
		return audioManager;
	}

	private int currVolume = 0;
	
	public void setAudioManager(AudioManager audioManager) {
		this.audioManager = audioManager;
		int mode = audioManager.getMode();
		System.out.println(mode+"mode");
		currVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
	}

	/**
	 * 
	 * 打开扬声器
	 * 
	 */
	public void openSpeaker() {
		audioManager.setSpeakerphoneOn(true);
		// Flags 0 changes the volume without showing the system volume UI.
		audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
		System.out.println("扬声器已经打开");
	}

	/**
	 * 
	 * 关闭扬声器
	 * 
	 */
	public void closeSpeaker() {
		audioManager.setSpeakerphoneOn(false);
		audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, currVolume, 0);
		System.out.println("恢复为正常音量");
	}

}
