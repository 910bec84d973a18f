/*
 * Callbacks that an AudioFocusHelper invokes when audio focus is gained or lost.
 */
package com.renvatia.lanvedor.fycz.service;

public interface AudioFocusable {
    /** audio focus gained */
    void onGainedAudioFocus();

    /** audio focus lost */
    void onLostAudioFocus(boolean canDuck);
}
