/*
 * Sets up process-wide state when the app starts and keeps it for the process's life. Utils gets
 * the context, one HistoryManager and one OkHttpClient are built once and handed out by the
 * getters, and lifecycle callbacks keep Utils's activity reference current.
 */
package com.dorrizo.iscoop;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The application: holds the play history and the HTTP client, hands Utils the application
 * context and keeps Utils.getAppActivity() on the activity in front.
 */
public class iSCOOPGlobalApplication extends Application {

    private HistoryManager historyManager;
    private OkHttpClient httpClient;

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.getInstance().setAppContext(this);
        historyManager = new HistoryManager(this);
        // A single client is shared by all callers: connects give up after 10 s, and reads wait at
        // most 30 s for data.
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Created, started and resumed each overwrite the reference, so the activity that
                // most recently reached any of them wins; pause and stop leave it set.
                Utils.getInstance().setAppActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                Utils.getInstance().setAppActivity(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                Utils.getInstance().setAppActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Clears only if the dying activity is still the one held: when A opens B and B
                // resumes, A's later destruction leaves B in place.
                if (Utils.getAppActivity() == activity) {
                    Utils.getInstance().setAppActivity(null);
                }
            }
        });
    }

    public HistoryManager getHistoryManager() {
        return historyManager;
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }
}
