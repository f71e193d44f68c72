// Stand-in for AppsFlyer's AppsFlyerLib (an install-tracking service whose SDK reports to its
// servers): tracking does nothing here.
package com.appsflyer;

import android.content.Context;

public class AppsFlyerLib {

    private static AppsFlyerLib instance;

    public static synchronized AppsFlyerLib getInstance() {
        if (instance == null) {
            instance = new AppsFlyerLib();
        }
        return instance;
    }

    public void startTracking(Context context) {
    }
}
