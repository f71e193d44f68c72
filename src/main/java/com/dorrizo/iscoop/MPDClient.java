package com.dorrizo.iscoop;

import android.content.Context;

/**
 * Playback on an MPD (Music Player Daemon) server instead of this device. Nothing in the app
 * starts MPD playback, so isPlaying stays false; Stop ends the state and tells the screens, as
 * PlayerServiceUtil.stop() does.
 */
public class MPDClient {

    public static volatile boolean isPlaying = false;

    public static void Stop(Context context) {
        isPlaying = false;
        PlayerService.sendStatusUpdate(context);
    }
}
