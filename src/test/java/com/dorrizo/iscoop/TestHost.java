package com.dorrizo.iscoop;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.dorrizo.shoutbox.ShoutBoxUtils;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.FirebaseDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import stationserver.StationServer;

/**
 * The host's part in tests: what Android, Google Play services and the servers do around the app.
 * Shared by the test classes.
 */
public final class TestHost {

    private TestHost() {
    }

    /** Static state of the app and the stand-ins lives as long as the test JVM: start each test clean. */
    public static void reset() {
        FirebaseAuth.getInstance().signOut();
        FirebaseDatabase.getInstance().getReference().removeValue();
        ShoutBoxUtils.getInstance().setGoToTopic("no");
        if (PlayerServiceUtil.isPlaying()) {
            PlayerServiceUtil.stop();
        }
        idle();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the stubs/ station server on a free loopback port and points the app's setting at it. */
    public static StationServer startStationServer() throws Exception {
        StationServer server = StationServer.start(0, new File("stubs/stationserver/stations.json"));
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putString("station_server", "http://127.0.0.1:" + server.getPort() + "/").commit();
        return server;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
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
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            if (PlayerService.class.getName().equals(intent.getComponent().getClassName())) {
                Robolectric.buildService(PlayerService.class, intent).create().startCommand(0, 1);
            }
        }
    }
}
