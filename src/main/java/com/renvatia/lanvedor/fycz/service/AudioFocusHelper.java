/*
 * Requests and abandons music-stream audio focus through the system AudioManager, with the helper
 * itself registered as the listener. Focus changes are passed on to an AudioFocusable, which is
 * told whether a loss allows ducking.
 */
package com.renvatia.lanvedor.fycz.service;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;

@TargetApi(8)
public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {
	AudioManager mAM;
	AudioFocusable mFocusable;

	public AudioFocusHelper(Context ctx, AudioFocusable focusable) {
		mAM = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
		mFocusable = focusable;
	}

	/** 尝试获取 focus
	 * @return true if focus was granted.
	 */
	public boolean requestFocus() {
		// Asks for lasting focus (AUDIOFOCUS_GAIN) on STREAM_MUSIC; any result other than granted
		// returns false.
		return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mAM.requestAudioFocus(this,
				AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
	}

	/** 放弃 audio focus */
	public boolean abandonFocus() {
		return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mAM.abandonAudioFocus(this);
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		if (mFocusable == null)
			return;

		switch (focusChange) {
		case AudioManager.AUDIOFOCUS_GAIN:
			mFocusable.onGainedAudioFocus();
			break;
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
		// Transient and permanent losses are both reported as losses that do not allow ducking.
		case AudioManager.AUDIOFOCUS_LOSS:
			mFocusable.onLostAudioFocus(false);
			break;
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
			mFocusable.onLostAudioFocus(true);
			break;
		default:
		}
	}
}
