package com.renvatia.lanvedor.service;

/**
 * This interface is used for a class that requires audio focus. It allows
 * it to be notified of focus changes. See AudioFocusHelper for more information.
 */

public interface AudioFocusable {

    /** Signals that audio focus was gained. */
    public void onGainedAudioFocus();

    /**
     * Signals that audio focus was lost. If canDuck is true,
     * audio can continue if it ducks its audio output level (to be polite
     * to the other app); otherwise, it must stop playing.
     */
    public void onLostAudioFocus(boolean canDuck);


}
