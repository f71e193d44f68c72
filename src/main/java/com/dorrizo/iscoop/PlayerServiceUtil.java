package com.dorrizo.iscoop;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorrizo.iscoop.data.StreamLiveInfo;

import okhttp3.Call;

/**
 * Static facade over PlayerService. It holds the playing state, which the screens read from any
 * thread: the station that was asked for (set at once by play()) and what the stream reports
 * about itself (set by PlayerService while it reads the stream).
 *
 * Every play() and stop() starts a new play id; the service only works for the current one, so a
 * stream that was stopped or replaced can neither start late nor overwrite the state.
 */
public class PlayerServiceUtil {

    /** Saved station name of the playing station, "" when nothing plays (ActivityPlayerView). */
    static final String PREF_PLAYING_STATION = "playerViewPlayingInfoStation";

    private static final Object lock = new Object();
    private static int playId;
    private static Call currentCall;

    private static volatile boolean playing;
    private static volatile String stationName;
    private static volatile String stationIconUrl;
    private static volatile String stationId;
    private static volatile boolean isHls;
    private static volatile String streamName;
    private static volatile String metadataGenre;
    private static volatile String metadataHomepage;
    private static volatile int metadataBitrate;
    private static volatile long transferredBytes;
    private static volatile StreamLiveInfo metadataLive = new StreamLiveInfo("");

    public static void play(String url, String name, String stationUuid, String iconUrl) {
        Context context = Utils.getAppContext();
        int id;
        synchronized (lock) {
            id = ++playId;
            cancelCall();
            stationName = name;
            stationIconUrl = iconUrl;
            stationId = stationUuid;
            isHls = url != null && url.endsWith(".m3u8");
            streamName = null;
            metadataGenre = null;
            metadataHomepage = null;
            metadataBitrate = 0;
            transferredBytes = 0;
            metadataLive = new StreamLiveInfo("");
            playing = true;
        }
        setPlayingStationPref(context, name);

        Intent intent = new Intent(context, PlayerService.class);
        intent.setAction(PlayerService.ACTION_PLAY);
        intent.putExtra(PlayerService.EXTRA_STREAM_URL, url);
        intent.putExtra(PlayerService.EXTRA_PLAY_ID, id);
        context.startService(intent);

        PlayerService.sendStatusUpdate(context);
    }

    public static void stop() {
        Context context = Utils.getAppContext();
        synchronized (lock) {
            playId++;
            cancelCall();
            playing = false;
        }
        setPlayingStationPref(context, "");
        context.stopService(new Intent(context, PlayerService.class));
        PlayerService.sendStatusUpdate(context);
    }

    public static boolean isPlaying() {
        return playing;
    }

    public static String getStationName() {
        return stationName;
    }

    public static String getStationIconUrl() {
        return stationIconUrl;
    }

    public static String getStationId() {
        return stationId;
    }

    /** The stream's own name (icy-name), null until the stream names itself. */
    public static String getStreamName() {
        return streamName;
    }

    public static StreamLiveInfo getMetadataLive() {
        return metadataLive;
    }

    public static String getMetadataGenre() {
        return metadataGenre;
    }

    public static String getMetadataHomepage() {
        return metadataHomepage;
    }

    /** kbps as the stream announces it (icy-br), 0 when unknown. */
    public static int getMetadataBitrate() {
        return metadataBitrate;
    }

    public static long getTransferredBytes() {
        return transferredBytes;
    }

    public static boolean getIsHls() {
        return isHls;
    }

    /** Nothing records a stream in this app. */
    public static boolean isRecording() {
        return false;
    }

    public static String getCurrentRecordFileName() {
        return "";
    }

    /** Loads the given icon, else the playing station's, else shows image_not_available. */
    public static void getStationIcon(ImageView holder, String fromUrl) {
        String iconUrl = TextUtils.isEmpty(fromUrl) ? stationIconUrl : fromUrl;
        if (TextUtils.isEmpty(iconUrl)) {
            holder.setImageResource(R.drawable.image_not_available);
        } else {
            Glide.with(holder).load(iconUrl).placeholder(R.drawable.image_not_available).into(holder);
        }
    }

    // ---- used by PlayerService while it reads the stream of play id "id" ----

    static boolean isCurrent(int id) {
        synchronized (lock) {
            return id == playId && playing;
        }
    }

    /** Keeps the open call so that stop() can end the read; false when the play id is over. */
    static boolean setCall(int id, Call call) {
        synchronized (lock) {
            if (id != playId || !playing) {
                return false;
            }
            currentCall = call;
            return true;
        }
    }

    static boolean setStreamInfo(int id, String name, String genre, String homepage, int bitrate) {
        synchronized (lock) {
            if (id != playId) {
                return false;
            }
            streamName = name;
            metadataGenre = genre;
            metadataHomepage = homepage;
            metadataBitrate = bitrate;
            return true;
        }
    }

    static void addTransferredBytes(int id, long count) {
        synchronized (lock) {
            if (id == playId) {
                transferredBytes += count;
            }
        }
    }

    /** True when the title is new for the current play id. */
    static boolean setLiveTitle(int id, String title) {
        synchronized (lock) {
            if (id != playId || title.equals(metadataLive.getTitle())) {
                return false;
            }
            metadataLive = new StreamLiveInfo(title);
            return true;
        }
    }

    /** The stream ended or failed by itself; true when that stopped the current play id. */
    static boolean streamEnded(Context context, int id) {
        synchronized (lock) {
            if (id != playId || !playing) {
                return false;
            }
            playing = false;
            currentCall = null;
        }
        setPlayingStationPref(context, "");
        return true;
    }

    private static void cancelCall() {
        if (currentCall != null) {
            currentCall.cancel();
            currentCall = null;
        }
    }

    private static void setPlayingStationPref(Context context, String name) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(PREF_PLAYING_STATION, name == null ? "" : name).commit();
    }
}
