package com.mivorio.dev678166.app733556;

/**
 * Events of the audio service's playback.
 */
public final class PlaybackEvents {

    public enum State {
        Playing, Paused, Stopped
    }

    private PlaybackEvents() {
    }
}
