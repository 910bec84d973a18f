/*
 * Wraps one MediaPlayer to play an audio path and report playback position. start or resume posts
 * progressUpdater, which reports position and duration to the listener every INTERVAL milliseconds
 * and reposts itself until pause, stop or completion removes it. A listener must be set before
 * playback, since progress and completion call it without a null check, and after stop releases
 * the player the other playback methods cannot be used on this instance.
 */
package com.renvatia.lanvedor.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;

public class MediaPlayerUtils implements MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener {

	private MediaPlayer player;
	/**
	 * Created without a Looper argument, so it binds to the constructing thread's Looper and
	 * progress callbacks run on that thread.
	 */
	private Handler handler = new Handler();
	protected static final long INTERVAL = 1;

	public MediaPlayerUtils() {
		if (player == null) {
			player = new MediaPlayer();
		}
		initPlayer(player);
	}

	public void setDataSourcePath(String path) {
	}

	public void initPlayer(MediaPlayer player) {		
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setOnErrorListener(this);
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
	}

	// 播放音乐
	public void start(String voicePath) {
		if (TextUtils.isEmpty(voicePath)){
			throw new RuntimeException("播放路径为空");			
		}
		
		// A call while already playing is ignored; otherwise reset clears the previous source and
		// prepare blocks until the file is ready.
		if (!player.isPlaying()) {
			try {
				player.reset();
				player.setDataSource(voicePath);
				player.prepare();
				player.start();

				handler.post(progressUpdater);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void resume(){
		if (!player.isPlaying()) {
			player.start();
			handler.post(progressUpdater);
		}
	}

	// 停止音乐
	public void stop() {
		if (player != null) {
			if (player.isPlaying()) {
				player.stop();
			}

			player.release();
			player = null;

			handler.removeCallbacks(progressUpdater);
		}
	}

	public void pause() {
		if (player.isPlaying()) {
			player.pause();

			handler.removeCallbacks(progressUpdater);
		}
	}

	public boolean isPlaying() {
		return player.isPlaying();
	}

	public void seekTo(int progress) {
		if (player != null) {
			// Converts a percentage to milliseconds: with a 200000 ms duration, progress 25 seeks
			// to 50000.
			progress = player.getDuration() * progress / 100;
			player.seekTo(progress);
		}
	}

	public int getTotal() {
		return player.getDuration();
	}


	public boolean onError(MediaPlayer mp, int what, int extra) {
		mp.reset();

		return false;
	}

	public void onPrepared(MediaPlayer mp) {

	}

	/**
	 * Rewinds to 0 and pauses instead of stopping, so resume can play again from the start;
	 * oldPosition is reset to match.
	 */
	public void onCompletion(MediaPlayer mp) {
		player.seekTo(0);
		listener.onComplete(player.getDuration());
		oldPosition = 0;
		player.pause();
		handler.removeCallbacks(progressUpdater);
	}
	Runnable progressUpdater = new Runnable() {
		public void run() {	
			int c = player.getCurrentPosition();			
			if(c>=oldPosition){				
				listener.onShowProgress(c, player.getDuration());
				oldPosition = c;
			}else{
				listener.onShowProgress(c, player.getDuration());
			}
			
			handler.postDelayed(progressUpdater, INTERVAL);
		}
	};
	int oldPosition = 0;

	public interface OnPlayerActionStatusListener {
		public void onShowProgress(int current, int total);
		public void onComplete(int total);
	}

	private OnPlayerActionStatusListener listener;

	public void setOnProgressListener(OnPlayerActionStatusListener listener) {
		this.listener = listener;
	}

}
