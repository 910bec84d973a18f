package com.renvatia.lanvedor.service;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;

/**
 * Client class to deal with audio focus. The audio focus API is only
 * available in API Level 8 and higher.
 */

@TargetApi(8)
public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {
    AudioManager mAM;
    AudioFocusable mFocusable;

    public AudioFocusHelper(Context ctx, AudioFocusable focusable) {
        mAM = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        mFocusable = focusable;
    }

    /** Requests audio focus. Returns whether request was successful or not. */
    public boolean requestFocus() {
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mAM.requestAudioFocus(this,
            AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    /** Abandons audio focus. Returns whether request was successful or not. */
    public boolean abandonFocus() {
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mAM.abandonAudioFocus(this);
    }

    /** Called by AudioManager on audio focus changes. We implement this by
     *  calling our AudioFocusable appropriately to relay the message. */
    @Override
    public void onAudioFocusChange(int focusChange) {
        // Focus changes are ignored when no focusable was supplied.
        if (mFocusable == null) return;
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                mFocusable.onGainedAudioFocus();
                break;
            // Permanent and transient loss are both relayed as loss without ducking; only the
            // can-duck case passes true.
            case AudioManager.AUDIOFOCUS_LOSS:
                mFocusable.onLostAudioFocus(false);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                mFocusable.onLostAudioFocus(false);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                mFocusable.onLostAudioFocus(true);
                break;
        }
    }

}
