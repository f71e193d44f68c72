package com.dorrizo.iscoop;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Where the station server (a radio-browser JSON API) lives. The address is the "station_server"
 * setting, so runs and tests can point it at another server.
 */
public class CRBServerManager {

    public static final String DEFAULT_SERVER = "https://de1.api.radio-browser.info/";

    public static String getWebserviceEndpoint(Context context, String path) {
        String server = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("station_server", DEFAULT_SERVER);
        if (!server.endsWith("/")) {
            server += "/";
        }
        return server + path;
    }
}
