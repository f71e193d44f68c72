/*
 * Robolectric tests run ActivityMain as the app starts it, and ActivityPlayerView, against the
 * stubs station server that HostTest starts before each test. Static helpers turn a few common
 * steps into single calls: lay a list out and read its texts, find a row by text, wait for an
 * exact row count, play a station from start to end, move the clock to a listening minute, and
 * fire the pull-to-refresh listener. playStation needs its steps in this order: tap a country,
 * wait for its stations, tap one, wait for PlayerServiceUtil to hold that station name, run the
 * player service the app started, then wait for stream info. The tests cover layout on a
 * phone-sized window, country filtering and refresh, station lists, play, pause and resume, the
 * station topic, sharing for points, listening rewards and the player screen's playlist.
 */
package com.dorrizo.iscoop;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static com.dorrizo.iscoop.TestHost.advance;
import static com.dorrizo.iscoop.TestHost.drawn;
import static com.dorrizo.iscoop.TestHost.put;
import static com.dorrizo.iscoop.TestHost.read;
import static com.dorrizo.iscoop.TestHost.startMain;
import static com.dorrizo.iscoop.TestHost.startedActivity;
import static com.dorrizo.iscoop.TestHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorrizo.iscoop.adapters.ItemAdapterCategory;
import com.dorrizo.iscoop.data.DataCategory;
import com.dorrizo.shoutbox.ShoutBoxMainFragment;
import com.dorrizo.shoutbox.ShoutBoxSignInActivity;
import com.dorrizo.shoutbox.ShoutBoxTopicActivityNew;
import com.dorrizo.shoutbox.ShoutBoxUserPlaylist;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The radio jobs, from ActivityMain as the app starts it (the player screen: its own intent). */
@RunWith(RobolectricTestRunner.class)
public class RadioJobsTest extends HostTest {

    // ---- small helpers, shared with RadioRulesTest ----

    /** Lays the list out tall enough for all its rows and returns the texts of the given id. */
    static List<String> texts(RecyclerView list, int id) {
        // Children exist only after layout, so every read goes through this first.
        TestHost.layOut(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every row must hold a TextView with the given id; otherwise this throws.
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    static View row(RecyclerView list, int id, String text) {
        // indexOf gives -1 for a missing text and getChildAt(-1) returns null, so the caller's
        // click then fails with a NullPointerException.
        return list.getChildAt(texts(list, id).indexOf(text));
    }

    static RecyclerView list(ActivityMain activity) {
        // Null while the stations tab is not in the container, which waitForRows allows for.
        return activity.findViewById(R.id.recyclerViewStations);
    }

    static RecyclerView waitForRows(ActivityMain activity, int count) {
        // Waits for the exact count, not a minimum; with the stub server's data that is 3
        // countries by default and 6 with single_use_tags on.
        TestHost.waitFor(() -> list(activity) != null && list(activity).getAdapter().getItemCount() == count);
        return list(activity);
    }

    /** Taps a station of the given country in the stations tab and plays it as Android would. */
    static void playStation(ActivityMain activity, String country, String station) {
        // Assumes the default three-country list.
        row(waitForRows(activity, 3), R.id.textViewTop, country).performClick();
        TestHost.idle();
        // A country's stations load asynchronously after the tap.
        TestHost.waitFor(() -> texts(list(activity), R.id.textStationItemName).contains(station));
        row(list(activity), R.id.textStationItemName, station).performClick();
        TestHost.waitFor(() -> station.equals(PlayerServiceUtil.getStationName()));
        // The app only asks for the player service to start; TestHost has to run it here.
        TestHost.runStartedPlayerService();
        // Stream info appears only once playback has delivered the stream's metadata.
        TestHost.waitFor(() -> !text(activity, R.id.textViewExtraStreamInfo).isEmpty());
    }

    /** Lets the player bar's clock run to the given minute of listening. */
    static void listenUntilMinute(Chronometer chrono, int minute) {
        // Half a second before the minute: the tick due then shows :59, the next one the minute.
        ShadowSystemClock.advanceBy(Duration.ofMillis(chrono.getBase() + minute * 60000L - 500 - SystemClock.elapsedRealtime()));
        TestHost.idle();
        // One more second carries the display across the minute.
        advance(Duration.ofSeconds(1));
    }

    /** A pull on the list, as SwipeRefreshLayout reports it to its listener. */
    static void pull(ActivityMain activity) throws Exception {
        SwipeRefreshLayout layout = activity.findViewById(R.id.swiperefresh);
        // The listener is private, so it is read by reflection and called directly instead of
        // simulating a drag.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Refreshing is set first, so a test can wait for the app's handler to clear it.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    // ---- the jobs ----

    @Test
    @Config(qualifiers = "w274dp-h594dp-xxhdpi")
    public void startShowsNavigationPlayerBarAndStationsTab() {
        ActivityMain activity = startMain();
        // On a phone-sized window (822x1782 px) the tab, its countries, the player bar and the tabs show.
        RecyclerView countries = waitForRows(activity, 3);
        // At xxhdpi, which is three pixels per dp, 274 x 594 dp gives the 822 x 1782 px window.
        TestHost.idle();
        View root = activity.getWindow().getDecorView();
        Rect shown = new Rect();
        assertTrue(activity.findViewById(R.id.containerView).getHeight() > 0);
        // getGlobalVisibleRect returns true if any part of the first country row lies on screen.
        assertTrue(countries.getChildCount() > 0 && countries.getChildAt(0).getGlobalVisibleRect(shown));
        View player = activity.findViewById(R.id.fragmentPlayer);
        assertTrue(player.getGlobalVisibleRect(shown));
        // The player bar fills the whole player fragment.
        assertEquals(player.getHeight(), activity.findViewById(R.id.barVisual).getHeight());
        View bottom = activity.findViewById(R.id.bottom_navigation);
        // The navigation is fully on screen: its visible height equals its full height, and it
        // ends within the window.
        assertTrue(bottom.getGlobalVisibleRect(shown) && shown.height() == bottom.getHeight() && shown.bottom <= root.getHeight());
        BottomNavigationView navigation = activity.findViewById(R.id.bottom_navigation);
        assertEquals(3, navigation.getMenu().size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonPause).getVisibility());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragmentPlayer) instanceof FragmentPlayer);
        // FragmentTabs is the start tab that holds the country list.
        assertTrue(activity.mFragmentManager.findFragmentById(R.id.containerView) instanceof FragmentTabs);

        navigation.setSelectedItemId(R.id.nav_item_shoutbox);
        TestHost.idle();
        assertTrue(activity.mFragmentManager.findFragmentById(R.id.containerView) instanceof ShoutBoxMainFragment);
        navigation.setSelectedItemId(R.id.nav_item_stations);
        TestHost.idle();
        assertTrue(activity.mFragmentManager.findFragmentById(R.id.containerView) instanceof FragmentTabs);
        // Signed out, the profile tab asks for a sign-in.
        navigation.setSelectedItemId(R.id.nav_item_profile);
        // Without a signed-in user, the tab starts the sign-in screen.
        assertEquals(ShoutBoxSignInActivity.class.getName(), startedActivity(activity));
    }

    @Test
    public void countriesWithThreeStationsShownAndPullDownloadsAgain() throws Exception {
        // The server is down at start: nothing to show; a pull downloads again once it is back.
        int port = server.getPort();
        server.stop();
        ActivityMain activity = startMain();
        SwipeRefreshLayout refresh = activity.findViewById(R.id.swiperefresh);
        // The spinner stops once the failed download has ended.
        TestHost.waitFor(() -> !refresh.isRefreshing());
        assertEquals(0, list(activity).getAdapter().getItemCount());

        server = TestHost.startStationServer(port);
        pull(activity);
        // The pull alone brings the rows back; the app is not restarted.
        RecyclerView list = waitForRows(activity, 3);
        TestHost.waitFor(() -> !refresh.isRefreshing());
        // Japan (2), Brazil and New Zealand (1 each) stay out.
        assertEquals(Arrays.asList("France", "Germany", "United States of America"), texts(list, R.id.textViewTop));
        // Station counts, in the same order as the countries above.
        assertEquals(Arrays.asList("3", "4", "3"), texts(list, R.id.textViewBottom));
        View germany = row(list, R.id.textViewTop, "Germany");
        assertEquals(R.drawable.flag_de, drawn(germany.findViewById(R.id.imgFlag)));
        // The row, reused for a country without a flag, shows none.
        DataCategory atlantis = new DataCategory();
        atlantis.Name = "Atlantis";
        ItemAdapterCategory adapter = (ItemAdapterCategory) list.getAdapter();
        adapter.updateList(Arrays.asList(atlantis));
        // Rebinding Germany's holder with Atlantis: drawn returning 0 shows that the bind clears
        // the earlier flag instead of keeping it.
        TestHost.rebind(list, list.getChildViewHolder(germany), 0);
        assertEquals(0, drawn(germany.findViewById(R.id.imgFlag)));
        // Each of these shows its own flag, also where a later block tests the same name.
        Object[][] flags = {{"Switzerland", R.drawable.flag_ch}, {"Botswana", R.drawable.flag_bw},
                {"Saint Vincent and the Grenadines", R.drawable.flag_vc}};
        // The same holder is reused each time, so a stale flag from the previous name would show
        // up.
        for (Object[] flag : flags) {
            DataCategory country = new DataCategory();
            country.Name = (String) flag[0];
            adapter.updateList(Arrays.asList(country));
            TestHost.rebind(list, list.getChildViewHolder(germany), 0);
            // The country name is the failure message, so a failure points at the name that went
            // wrong.
            assertEquals(country.Name, flag[1], drawn(germany.findViewById(R.id.imgFlag)));
        }

        // With the single-use-tags setting on, countries with fewer stations show too.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("single_use_tags", true).commit();
        // commit writes the preference synchronously, so this pull already sees the setting.
        pull(activity);
        assertEquals(Arrays.asList("Brazil", "France", "Germany", "Japan", "New Zealand", "United States of America"),
                texts(waitForRows(activity, 6), R.id.textViewTop));
    }

    @Test
    public void tapCountryListsItsStations() {
        ActivityMain activity = startMain();
        // A tap on a row while the list refreshes, before the row has its new position, does nothing.
        View usa = row(waitForRows(activity, 3), R.id.textViewTop, "United States of America");
        // Leaves the old row's holder without a valid position until the next layout.
        list(activity).getAdapter().notifyDataSetChanged();
        usa.performClick();
        TestHost.idle();
        assertEquals(3, list(activity).getAdapter().getItemCount());

        row(waitForRows(activity, 3), R.id.textViewTop, "United States of America").performClick();
        TestHost.idle();
        // The station list replaces the countries in the same RecyclerView.
        TestHost.waitFor(() -> list(activity).getAdapter().getItemCount() == 3);
        // Stations come in the order the stub server lists them.
        assertEquals(Arrays.asList("Prairie Static Radio", "Harbor City Test Beats", "Canyon Drift FM Demo"),
                texts(list(activity), R.id.textStationItemName));

        // Back returns to the countries.
        activity.getOnBackPressedDispatcher().onBackPressed();
        TestHost.idle();
        // The countries come back, France first as before.
        assertEquals("France", texts(waitForRows(activity, 3), R.id.textViewTop).get(0));
    }

    @Test
    public void tapStationPlaysPauseStopsPlayResumes() {
        ActivityMain activity = startMain();
        playStation(activity, "Germany", "Rheinwelle Demo FM");

        assertEquals("Rheinwelle Demo FM", text(activity, R.id.detail_station_name_value));
        // The first sound source opened is the URL of the current station.
        assertEquals(DataSource.toDataSource(Utils.getCurrentStationURL()), TestHost.soundSources.get(0));
        assertTrue(Arrays.asList("Die Falschen Noten - Nebel ueber Bonn", "Kasimir Klang - Zweiter Versuch")
                .contains(text(activity, R.id.textViewExtraStreamInfo)));
        // A figure such as "12.5 KB (128 kbps)".
        TestHost.waitFor(() -> text(activity, R.id.textViewTransferredBytes).matches("[0-9.]+ KB \\(128 kbps\\)"));
        advance(Duration.ofSeconds(3));
        // A string comparison works because the chronometer shows fixed-width, zero-padded
        // HH:MM:SS; after 3 s it must read at least 00:00:02.
        assertTrue(text(activity, R.id.PlayerChronometer), text(activity, R.id.PlayerChronometer).compareTo("00:00:02") >= 0);

        View pause = activity.findViewById(R.id.buttonPause);
        pause.performClick();
        TestHost.idle();
        assertEquals("Play", pause.getContentDescription());
        // Pause resets the clock to zero instead of holding it.
        assertEquals("00:00:00", text(activity, R.id.PlayerChronometer));
        TestHost.waitFor(() -> !PlayerServiceUtil.isPlaying());
        // Signed out, the pause writes nothing under Users.
        assertNull(read("Users"));

        // Play resumes the last station of the history.
        pause.performClick();
        assertEquals("Pause", pause.getContentDescription());
        // The byte counter restarts at "0 B" before the service runs again.
        TestHost.waitFor(() -> text(activity, R.id.textViewTransferredBytes).equals("0 B"));
        TestHost.runStartedPlayerService();
        TestHost.waitFor(() -> text(activity, R.id.textViewTransferredBytes).endsWith("(128 kbps)"));
        assertEquals("Rheinwelle Demo FM", text(activity, R.id.detail_station_name_value));

        // Signed in since the start: pause also clears what the user listens to.
        TestHost.signIn("u4", "Lis Tener", "u4@mail.example");
        // Simulates a listening entry written under the signed-in user.
        put("Users/u4/listeningNowTo", "Rheinwelle Demo FM");
        pause.performClick();
        // The field is emptied, not removed.
        assertEquals("", read("Users/u4/listeningNowTo"));
    }

    @Test
    public void tapStationImageOpensStationTopic() {
        TestHost.signIn("u5", "Topic Fan", "u5@mail.example");
        ActivityMain activity = startMain();
        playStation(activity, "France", "Radio Petit Nuage");
        activity.findViewById(R.id.playerRadioImage).performClick();
        // Moves the clock on so the work posted by the click runs before the started activity is
        // read.
        advance(Duration.ofMillis(300));
        // Read from the application's shadow, because the start came from the application context.
        Intent intent = shadowOf(TestHost.app()).getNextStartedActivity();
        assertEquals(ShoutBoxTopicActivityNew.class.getName(), intent.getComponent().getClassName());
        // Started from the application context, so in a task of its own, as Android asks.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        ShoutBoxTopicActivityNew topic = TestHost.start(ShoutBoxTopicActivityNew.class, intent);
        assertEquals("Radio Petit Nuage", text(topic, R.id.messageTextViewTopic));
        // The topic is shown as posted by the app itself.
        assertEquals(activity.getString(R.string.app_name), text(topic, R.id.postedByTopic));
    }

    @Test
    public void shareStationPostsToShoutBoxAndTakesFivePoints() {
        TestHost.signIn("u6", "Share Fan", "u6@mail.example");
        // The share's cost is taken from this balance.
        put("ShoutBoxUsers/u6/status/rewardPoints", "12");
        ActivityMain activity = startMain();
        // Runs ShoutBoxServices, whose listener copies rewardPoints into the serverPoints
        // preference before the share.
        TestHost.runStartedShoutBoxServices();
        playStation(activity, "Germany", "Spreeklang Testradio");
        String song = text(activity, R.id.textViewExtraStreamInfo);

        activity.findViewById(R.id.buttonShare).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Spreeklang Testradio", ((TextView) dialog.findViewById(R.id.textShareStationName)).getText().toString());
        ((EditText) dialog.findViewById(R.id.textShareDialog)).setText("Great beats");
        dialog.findViewById(R.id.btnShareOkay).performClick();
        TestHost.idle();

        Map<?, ?> topics = (Map<?, ?>) read("LatestTopics");
        // Exactly one post, so the share writes once.
        assertEquals(1, topics.size());
        Map<?, ?> post = (Map<?, ?>) topics.values().iterator().next();
        assertEquals("Tune in to \"Spreeklang Testradio\" " + song + " \ud83c\udfb6\ud83c\udfb5 Great beats", post.get("text"));
        assertEquals("Share Fan", post.get("name"));
        // The shared station's uuid, the same one that ends the stream URL checked next.
        assertEquals("00000000-5ca0-4000-8000-000000000002", post.get("stationUuid"));
        assertEquals("http://127.0.0.1:" + server.getPort() + "/stream/00000000-5ca0-4000-8000-000000000002",
                post.get("toPlayStationURL"));
        // 12 - 5 = 7 points remain after the share.
        assertEquals("7", read("ShoutBoxUsers/u6/status/rewardPoints"));
        assertFalse(dialog.isShowing());
        // After posting, the app switches to the ShoutBox tab and checks its menu item.
        assertTrue(activity.mFragmentManager.findFragmentById(R.id.containerView) instanceof ShoutBoxMainFragment);
        assertTrue(((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).getMenu()
                .findItem(R.id.nav_item_shoutbox).isChecked());
    }

    @Test
    public void listeningFifteenThirtyFiftyNineMinutesAddsPoints() {
        put("ShoutBoxUsers/u7/status/rewardPoints", "100");
        ActivityMain activity = startMain();
        // Signed in after the start, back from the sign-in screen.
        TestHost.signIn("u7", "Long Listener", "u7@mail.example");
        // Pausing and resuming the activity is how it sees the new sign-in, as when it comes back
        // from the sign-in screen.
        getInstrumentation().callActivityOnPause(activity);
        getInstrumentation().callActivityOnResume(activity);
        TestHost.runStartedShoutBoxServices();
        playStation(activity, "Germany", "Alpenecho Beispielsender");
        Chronometer chrono = activity.findViewById(R.id.PlayerChronometer);

        // Nothing is added before minute 15.
        listenUntilMinute(chrono, 14);
        assertEquals("100", read("ShoutBoxUsers/u7/status/rewardPoints"));
        listenUntilMinute(chrono, 15);
        assertEquals("00:15:00", chrono.getText().toString());
        // +10 at minute 15: 100 -> 110.
        assertEquals("110", read("ShoutBoxUsers/u7/status/rewardPoints"));
        listenUntilMinute(chrono, 30);
        // +20 at minute 30: 110 -> 130.
        assertEquals("130", read("ShoutBoxUsers/u7/status/rewardPoints"));
        listenUntilMinute(chrono, 59);
        // +20 at minute 59: 130 -> 150; no reward is checked in the minutes between.
        assertEquals("150", read("ShoutBoxUsers/u7/status/rewardPoints"));
    }

    @Test
    public void playerScreenPlaysStopsAndDeletesPlaylistRows() {
        TestHost.signIn("u14", "Play Lister", "u14@mail.example");
        String uuid = "00000000-5ca0-4000-8000-000000000001";
        // The user's only playlist row, so deleting it empties UserPlaylist/u14.
        FirebaseDatabase.getInstance().getReference().child("UserPlaylist/u14").push().setValue(new ShoutBoxUserPlaylist("u14",
                uuid, "Rheinwelle Demo FM", "http://127.0.0.1:" + server.getPort() + "/stream/" + uuid, "", "u14@mail.example"));
        // Played and paused from the stations tab before.
        ActivityMain main = startMain();
        playStation(main, "Germany", "Spreeklang Testradio");
        // Playing and pausing leaves Spreeklang as the last station in the history, which the last
        // step uses.
        main.findViewById(R.id.buttonPause).performClick();
        ActivityPlayerView screen = TestHost.start(ActivityPlayerView.class, new Intent(TestHost.app(), ActivityPlayerView.class));
        TestHost.idle();
        // Not premium: the banner ad is there.
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.ad_view_container)).getChildCount());

        // The row is taken from the player screen's own list.
        View row = row(screen.findViewById(R.id.playerRecyclerView), R.id.textStationName, "Rheinwelle Demo FM");
        row.findViewById(R.id.play_pause).performClick();
        TestHost.runStartedPlayerService();
        TestHost.waitFor(() -> {
            // Each poll moves the clock on 2 s, so the player's timed updates keep running until a
            // title arrives.
            advance(Duration.ofSeconds(2));
            return Arrays.asList("Die Falschen Noten - Nebel ueber Bonn", "Kasimir Klang - Zweiter Versuch")
                    .contains(text(screen, R.id.songTitle));
        });
        assertEquals("Rheinwelle Demo FM", text(screen, R.id.stationName));
        // This screen shows the rate in the form "[number] KBps".
        assertTrue(text(screen, R.id.kbps), text(screen, R.id.kbps).matches("[0-9.]+ KBps"));

        screen.findViewById(R.id.play_pause).performClick();
        // The header's play_pause stops playback, shows the idle status and clears the station
        // name.
        assertEquals(screen.getString(R.string.playerViewStatus), text(screen, R.id.playing_now));
        assertEquals("", text(screen, R.id.stationName));

        row.findViewById(R.id.stationIcon).performClick();
        TestHost.idle();
        // The tap on the station icon deletes the playlist row, and with it the whole node.
        assertNull(read("UserPlaylist/u14"));

        screen.onBackPressed();
        assertEquals(ActivityMain.class.getName(), startedActivity(screen));
        // Back starts ActivityMain and finishes this screen.
        assertTrue(screen.isFinishing());

        // With no playlist row shown, the header's play resumes the station played last.
        ActivityPlayerView again = TestHost.start(ActivityPlayerView.class, new Intent(TestHost.app(), ActivityPlayerView.class));
        // The new screen has no playlist rows, so the header's button is the only way to play.
        again.findViewById(R.id.play_pause).performClick();
        assertEquals("Spreeklang Testradio", text(again, R.id.stationName));
        // Waits until the service has taken the resumed station as well, not only the header.
        TestHost.waitFor(() -> "Spreeklang Testradio".equals(PlayerServiceUtil.getStationName()));
    }
}
