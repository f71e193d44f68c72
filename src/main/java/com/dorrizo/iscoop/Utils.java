package com.dorrizo.iscoop;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;

import com.dorrizo.audiovisualizer.visualizer.BarVisualizer;
import com.dorrizo.iscoop.data.DataRadioStation;

import org.json.JSONObject;

import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * App-wide state: the application context, the activity in front, and what is playing. All fields
 * are static, so the instance setters and static getters share one class-wide copy.
 */
public class Utils {

    private static final String TAG = "Utils";

    private static Utils mInstance;
    private static Context mContext;
    private static Activity mActivity;
    private static BarVisualizer barVisualizer;
    private static String stationName;
    private static String currentStationURL;
    private static String currentStationIconURL;
    private static String currentStationHomePage;
    private static String currentStationLocation = "";
    private static String gotoNews;

    public static synchronized Utils getInstance() {
        if (mInstance == null) {
            mInstance = new Utils();
        }
        return mInstance;
    }

    public void setAppContext(Context context) {
        mContext = context;
    }

    public static Context getAppContext() {
        return mContext;
    }

    public void setAppActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * The activity in front, as iSCOOPGlobalApplication tracks it.
     */
    public static Activity getAppActivity() {
        return mActivity;
    }

    public void setBarVisualizer(BarVisualizer visualizer) {
        barVisualizer = visualizer;
    }

    public void setStationName(String name) {
        stationName = name;
    }

    public static String getStationName() {
        return stationName;
    }

    public void setCurrentStationURL(String url) {
        currentStationURL = url;
    }

    public static String getCurrentStationURL() {
        return currentStationURL;
    }

    public static String getCurrentStationIconURL() {
        return currentStationIconURL;
    }

    public static String getCurrentStationHomePage() {
        return currentStationHomePage;
    }

    public void setCurrentStationLocation(String location) {
        currentStationLocation = location;
    }

    /**
     * The place text stored by ActivityMain.getCurrentLocation, empty when none is known.
     */
    public static String getCurrentStationLocation() {
        return currentStationLocation;
    }

    public void setGotoNews(String url) {
        gotoNews = url;
    }

    public static String getGotoNews() {
        return gotoNews;
    }

    /**
     * The song title the stream announces now.
     */
    public static String getMetaSongTitle() {
        return PlayerServiceUtil.getMetadataLive().getTitle();
    }

    public static String getReadableBytes(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        int exp = (int) (Math.log(bytes) / Math.log(1024));
        if (exp > 4) {
            exp = 4;
        }
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(1024, exp), "KMGT".charAt(exp - 1));
    }

    /**
     * Asks the station server for the stream address (json/url/uuid, which also counts a click),
     * falling back to the station's own url, then plays it and puts the station in the history.
     * The station's name is the one playing from the start, as the screens show it at once.
     */
    public static void Play(final OkHttpClient httpClient, final DataRadioStation station, final Context context) {
        stationName = station.Name;
        final Context appContext = context.getApplicationContext();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                String url = station.StreamUrl;
                Request request = new Request.Builder()
                        .url(CRBServerManager.getWebserviceEndpoint(appContext, "json/url/" + station.StationUuid))
                        .build();
                try (Response response = httpClient.newCall(request).execute()) {
                    if (response.isSuccessful()) {
                        String resolved = new JSONObject(response.body().string()).optString("url", "");
                        if (!resolved.isEmpty()) {
                            url = resolved;
                        }
                    }
                } catch (Exception e) {
                    Log.w(TAG, "no stream address from the server for " + station.StationUuid + ": " + e);
                }

                final String streamUrl = url;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        currentStationURL = streamUrl;
                        currentStationIconURL = station.IconUrl;
                        currentStationHomePage = station.HomePageUrl;
                        PlayerServiceUtil.play(streamUrl, station.Name, station.StationUuid, station.IconUrl);
                        ((iSCOOPGlobalApplication) appContext).getHistoryManager().add(station);
                    }
                });
            }
        }.start();
    }

    public static boolean shouldLoadIcons(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("load_icons", true);
    }

    public static boolean bottomNavigationEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("bottom_navigation", true);
    }

    /**
     * The time picker dialog theme of the context's theme.
     */
    public static int getTimePickerThemeResId(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.timePickerDialogTheme, value, true);
        return value.resourceId;
    }
}
