package com.dorrizo.iscoop;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorrizo.shoutbox.ShoutBoxServices;
import com.dorrizo.shoutbox.ShoutBoxUtils;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stationserver.StationServer;

/**
 * The host's part in tests: what Android, Google Play services and the servers do around the app.
 * Shared by the test classes.
 */
public final class TestHost {

    private static final List<ActivityController<?>> started = new ArrayList<>();
    private static StationServer stationServer;

    private TestHost() {
    }

    /** The streams handed to Android's media player since reset(). */
    public static final List<DataSource> soundSources = new ArrayList<>();

    /** Static state of the app and the stand-ins lives as long as the test JVM: start each test clean. */
    public static void reset() {
        // Android's media player plays whatever stream it is given; the sources it got are kept.
        soundSources.clear();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            soundSources.add(source);
            return new ShadowMediaPlayer.MediaInfo();
        });
        FirebaseAuth.getInstance().signOut();
        FirebaseDatabase.getInstance().getReference().removeValue();
        ShoutBoxUtils.getInstance().setGoToTopic("no");
        if (PlayerServiceUtil.isPlaying()) {
            PlayerServiceUtil.stop();
        }
        idle();
    }

    /** Ends the player and the screens the test started, as when the app ends: no thread of theirs posts later. */
    public static void closeApp() {
        if (PlayerServiceUtil.isPlaying()) {
            PlayerServiceUtil.stop();
        }
        for (ActivityController<?> controller : started) {
            controller.close();
        }
        started.clear();
    }

    /**
     * After each test: closeApp(), then ends Glide's image loads (Glide is one per process: a load that
     * ends during a later test would draw into this test's dead windows) and stops the station server.
     */
    public static void finish() {
        closeApp();
        Glide.tearDown();
        if (stationServer != null) {
            stationServer.stop();
            stationServer = null;
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the stubs/ station server on a free loopback port and points the app's setting at it. */
    public static StationServer startStationServer() throws Exception {
        return startStationServer(0);
    }

    /** The same on the given port (0: a free one); finish() stops it. */
    public static StationServer startStationServer(int port) throws Exception {
        stationServer = StationServer.start(port, new File("stubs/stationserver/stations.json"));
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putString("station_server", "http://127.0.0.1:" + stationServer.getPort() + "/").commit();
        return stationServer;
    }

    /** Creates, starts and resumes the activity as Android does; finish() closes it. */
    public static <T extends Activity> T start(Class<T> activity, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activity, intent);
        started.add(controller);
        return controller.setup().get();
    }

    public static <T extends Activity> T start(Class<T> activity) {
        return start(activity, null);
    }

    /** ActivityMain as the launcher starts it, its window shown (Robolectric leaves it GONE, so a Chronometer never ticks). */
    public static ActivityMain startMain() {
        ActivityMain activity = start(ActivityMain.class);
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper's clock forward, with what falls due. */
    public static void advance(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Runs the main looper until the condition holds (background work takes real time). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not reached in 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Writes at path, as the app or another device does; listeners hear of it at the next idle(). */
    public static void put(String path, Object value) {
        FirebaseDatabase.getInstance().getReference().child(path).setValue(value);
    }

    /** What the database holds at path now, as a reader of it sees it. */
    public static DataSnapshot snapshot(String path) {
        final DataSnapshot[] seen = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                seen[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        waitFor(() -> seen[0] != null);
        return seen[0];
    }

    /** The value at path now (a HashMap for a node), or null. */
    public static Object read(String path) {
        return snapshot(path).getValue();
    }

    /** An unsigned, JWT-shaped id token, as a sign-in provider hands it to the app. */
    public static String token(String uid, String name, String email) {
        String payload = "{\"sub\":\"" + uid + "\",\"name\":\"" + name + "\",\"email\":\"" + email
                + "\",\"picture\":\"http://127.0.0.1/" + uid + ".png\"}";
        int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
        return Base64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8), flags) + "."
                + Base64.encodeToString(payload.getBytes(StandardCharsets.UTF_8), flags) + ".";
    }

    /** A user already signed in with Google, as after an earlier start of the app. */
    public static void signIn(String uid, String name, String email) {
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(token(uid, name, email), null));
        waitFor(() -> FirebaseAuth.getInstance().getCurrentUser() != null);
    }

    /** Android's part for PlayerServiceUtil.play: creates PlayerService from the intent that was started. */
    public static void runStartedPlayerService() {
        Intent intent;
        while ((intent = nextStartedService(PlayerService.class)) != null) {
            Robolectric.buildService(PlayerService.class, intent).create().startCommand(0, 1);
        }
    }

    /** Android's part for the startService of ShoutBoxServices (ActivityMain.onResume, signed in); null if none. */
    public static ServiceController<ShoutBoxServices> runStartedShoutBoxServices() {
        Intent intent = nextStartedService(ShoutBoxServices.class);
        if (intent == null) {
            return null;
        }
        ServiceController<ShoutBoxServices> service =
                Robolectric.buildService(ShoutBoxServices.class, intent).create().startCommand(0, 1);
        idle();
        return service;
    }

    private static Intent nextStartedService(Class<?> service) {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            if (service.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /** The class name of the next activity that this one started. */
    public static String startedActivity(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** The notifications the app shows now. */
    public static List<Notification> notifications() {
        return shadowOf(app().getSystemService(NotificationManager.class)).getAllNotifications();
    }

    /** The text of the app's custom toast (R.layout.radio_custom_toast) shown last, or null. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.text)).getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The drawable resource the image shows, or 0. */
    public static int drawn(ImageView view) {
        Drawable drawable = view.getDrawable();
        return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
    }

    /** Binds the row's holder to another position, as the list does when it reuses the row on scrolling. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void rebind(RecyclerView list, RecyclerView.ViewHolder holder, int position) {
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(holder, position);
        idle();
    }

    /** Lays the list out tall enough for all its rows (Robolectric gives views no size). */
    public static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
    }
}
