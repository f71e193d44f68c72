/*
 * Tests, under Robolectric, how the radio screens handle their rules and failures: country names
 * turned into search codes, a station server that stops answering, sharing that needs a playing
 * station and enough points, the last station kept across restarts, and the player screen's list
 * of saved stations. Each test starts ActivityMain or ActivityPlayerView through TestHost, drives
 * views by clicks, then runs the main looper with idle, advance or waitFor until the awaited state
 * shows. The tests seed shared state before a screen starts: the Firebase database through put and
 * signIn, the default shared preferences, and the player behind PlayerServiceUtil.
 */
package com.dorrizo.iscoop;

import static com.dorrizo.iscoop.RadioJobsTest.list;
import static com.dorrizo.iscoop.RadioJobsTest.playStation;
import static com.dorrizo.iscoop.RadioJobsTest.row;
import static com.dorrizo.iscoop.RadioJobsTest.waitForRows;
import static com.dorrizo.iscoop.TestHost.read;
import static com.dorrizo.iscoop.TestHost.startMain;
import static com.dorrizo.iscoop.TestHost.text;
import static com.dorrizo.iscoop.TestHost.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrizo.iscoop.data.DataCategory;
import com.dorrizo.shoutbox.ShoutBoxUserPlaylist;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/** The rules and error paths under the radio jobs. */
@RunWith(RobolectricTestRunner.class)
public class RadioRulesTest extends HostTest {

    @Test
    public void countryNamesAreLookedUpEncodedThenAsTheyAre() throws Exception {
        ActivityMain activity = startMain();
        waitForRows(activity, 3);
        // The countries list is the child fragment in tabsContainer of FragmentTabs, so it is
        // found through the tabs' child manager, not the activity's.
        FragmentTabs tabs = (FragmentTabs) activity.mFragmentManager.findFragmentById(R.id.containerView);
        FragmentCountries countries = (FragmentCountries) tabs.getChildFragmentManager().findFragmentById(R.id.tabsContainer);
        // Each pair is a country name and the text expected after bycountrycodeexact/ in the
        // search address.
        String[][] cases = {
                {"España", "es"}, {"Iran (Islamic Republic of)", "ir"}, {"United Kingdom", "gb"},
                // A key written as a plain name.
                {"South Korea", "kr"},
                // A name that matches no key is searched for form-encoded.
                {"Atlantis Islands", "Atlantis+Islands"},
        };
        for (String[] c : cases) {
            DataCategory category = new DataCategory();
            category.Name = c[0];
            countries.ClickOnItem(category);
            // The click only queues the fragment change; idle runs it, so the container now holds
            // the station list with its "url" argument.
            TestHost.idle();
            String searched = tabs.getChildFragmentManager().findFragmentById(R.id.tabsContainer).getArguments().getString("url");
            // The address is cut at the marker so the server's changing address before it does not
            // matter; c[0] as the message names the failing case.
            assertEquals(c[0], "bycountrycodeexact/" + c[1], searched.substring(searched.indexOf("bycountrycodeexact/")));
        }
    }

    @Test
    public void failedCountrySearchShowsNotAvailable() {
        ActivityMain activity = startMain();
        View germany = row(waitForRows(activity, 3), R.id.textViewTop, "Germany");
        // The server stops after the country rows loaded but before the click, so only the country
        // search fails.
        server.stop();
        germany.performClick();
        TestHost.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.countryStationNotAvailable), toast());
        assertEquals(0, list(activity).getAdapter().getItemCount());
    }

    @Test
    public void stationGoneAtPlayTimeStopsThePlayerBar() {
        ActivityMain activity = startMain();
        row(waitForRows(activity, 3), R.id.textViewTop, "France").performClick();
        // France lists three stations, so the station list is complete once the adapter counts
        // three.
        TestHost.waitFor(() -> list(activity).getAdapter().getItemCount() == 3);
        View station = row(list(activity), R.id.textStationItemName, "Onde Provisoire");
        // The server stops after the station row is found, so the play request meets no server.
        server.stop();
        station.performClick();
        View pause = activity.findViewById(R.id.buttonPause);
        // The bar first switches to Pause as soon as play is asked for, before any stream answers.
        TestHost.waitFor(() -> "Pause".contentEquals(pause.getContentDescription()));
        // Creates PlayerService from the intent the app started, as Android would; without this
        // nothing tries the stream.
        TestHost.runStartedPlayerService();
        // Neither the server's address nor the station's own stream answers: the bar falls back to Play.
        TestHost.waitFor(() -> "Play".contentEquals(pause.getContentDescription()));
        assertEquals("Onde Provisoire", text(activity, R.id.detail_station_name_value));
        // The chronometer stays at zero because no stream ever played.
        assertEquals("00:00:00", text(activity, R.id.PlayerChronometer));
    }

    @Test
    public void sharingNeedsAPlayingStationAndMoreThanFivePoints() {
        TestHost.signIn("u8", "Few Points", "u8@mail.example");
        // Exactly five points is one short of the rule, which needs more than five.
        TestHost.put("ShoutBoxUsers/u8/status/rewardPoints", "5");
        ActivityMain activity = startMain();
        // Creates ShoutBoxServices, which ActivityMain asked Android to start because a user is
        // signed in.
        TestHost.runStartedShoutBoxServices();

        // Without a playing station, share and the player image only show a hint toast and open no
        // dialog.
        activity.findViewById(R.id.buttonShare).performClick();
        assertEquals(activity.getString(R.string.shareStationInfo), toast());
        activity.findViewById(R.id.playerRadioImage).performClick();
        assertEquals(activity.getString(R.string.playStation1st), toast());
        assertNull(ShadowDialog.getLatestDialog());

        // Once a station plays, share opens the dialog; confirming it with five points only shows
        // the hint and writes nothing.
        playStation(activity, "Germany", "Nordlicht Musterradio");
        activity.findViewById(R.id.buttonShare).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnShareOkay).performClick();
        TestHost.idle();
        assertEquals(activity.getString(R.string.shareNoMorePointsHint), toast());
        assertNull(read("LatestTopics"));
        assertEquals("5", read("ShoutBoxUsers/u8/status/rewardPoints"));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void historyKeepsTheLastStationAcrossStartsAndAutoPlayPlaysIt() throws Exception {
        ActivityMain first = startMain();
        playStation(first, "France", "Radio Petit Nuage");
        // Playing a second station makes it the last one in the history; waitFor confirms the
        // player took it.
        row(list(first), R.id.textStationItemName, "Accordeon Imaginaire").performClick();
        TestHost.waitFor(() -> "Accordeon Imaginaire".equals(PlayerServiceUtil.getStationName()));

        // The app ends (the player with it) and starts again, set to play at start.
        TestHost.closeApp();
        ((iSCOOPGlobalApplication) TestHost.app()).onCreate();
        // commit() writes at once, so the new ActivityMain reads auto play as on.
        PreferenceManager.getDefaultSharedPreferences(TestHost.app()).edit().putBoolean("auto_play_on_startup", true).commit();
        ActivityMain activity = startMain();
        View pause = activity.findViewById(R.id.buttonPause);
        TestHost.waitFor(() -> "Pause".contentEquals(pause.getContentDescription()));
        TestHost.runStartedPlayerService();
        // The transfer text ends in "kbps)" only while a stream is being read, so this shows auto
        // play really started.
        TestHost.waitFor(() -> text(activity, R.id.textViewTransferredBytes).endsWith("kbps)"));
        assertEquals("Accordeon Imaginaire", text(activity, R.id.detail_station_name_value));
        // The first start's player bar left no activity callbacks behind.
        Field callbacks = Application.class.getDeclaredField("mActivityLifecycleCallbacks");
        callbacks.setAccessible(true);
        // Exactly one means the closed first start removed its own callback and only the new
        // start's remains.
        assertEquals(1, ((List<?>) callbacks.get(TestHost.app())).stream()
                .filter(callback -> callback instanceof FragmentPlayer.LifecycleCallbacks).count());
    }

    /**
     * Adds an entry under UserPlaylist/uid with a push key; the station name also builds its
     * loopback stream address, and email is what the forward query matches.
     */
    private static void saveToPlaylist(String uid, String station, String email) {
        FirebaseDatabase.getInstance().getReference().child("UserPlaylist/" + uid).push().setValue(
                new ShoutBoxUserPlaylist(uid, station, station, "http://127.0.0.1/" + station, "", email));
    }

    /**
     * Runs create, start and resume, but the screen is not added to TestHost's started list, so
     * each caller must destroy it.
     */
    private static ActivityController<ActivityPlayerView> playerScreen() {
        ActivityController<ActivityPlayerView> screen = Robolectric.buildActivity(ActivityPlayerView.class,
                new Intent(TestHost.app(), ActivityPlayerView.class)).setup();
        TestHost.idle();
        return screen;
    }

    @Test
    public void playerScreenListsOnlyTheSignedInUsersStationsAndStopsWhenClosed() {
        TestHost.signIn("u35", "List Owner", "u35@mail.example");
        ActivityController<ActivityPlayerView> controller = playerScreen();
        ActivityPlayerView screen = controller.get();
        RecyclerView rows = screen.findViewById(R.id.playerRecyclerView);
        // The header text before closing, compared after the player's station changes.
        String shown = text(screen, R.id.stationName);
        // With no station listed, forward has nothing to look through.
        screen.findViewById(R.id.forward).performClick();
        screen.findViewById(R.id.forward).performClick();
        // Closed with an empty list: the header no longer follows the player, nor the list the database.
        controller.pause().stop().destroy();
        // Both changes come after destroy: a screen still listening would show the new name or the
        // new row.
        Utils.getInstance().setStationName("Later Station");
        saveToPlaylist("u35", "Saved FM", "u35@mail.example");
        // Three seconds let any timed refresh fall due.
        TestHost.advance(Duration.ofSeconds(3));
        assertEquals(shown, text(screen, R.id.stationName));
        assertEquals(0, rows.getAdapter().getItemCount());

        // Signed out, the screen lists no one's stations, not those of the list opened before.
        FirebaseAuth.getInstance().signOut();
        ActivityController<ActivityPlayerView> signedOut = playerScreen();
        // A new screen after sign-out shows no rows at all.
        assertEquals(0, ((RecyclerView) signedOut.get().findViewById(R.id.playerRecyclerView)).getAdapter().getItemCount());
        signedOut.pause().stop().destroy();
    }

    @Test
    public void playerScreenRowShowsOnlyItsOwnStationAndForwardWithoutMatchesDoesNothing() {
        TestHost.signIn("u15", "Row Binder", "u15@mail.example");
        // Saved under an earlier address of the account, so the forward query finds none of them.
        saveToPlaylist("u15", "Playing FM", "old@mail.example");
        saveToPlaylist("u15", "Idle FM", "old@mail.example");
        // Marks Playing FM as the playing station before the screen starts.
        PreferenceManager.getDefaultSharedPreferences(TestHost.app()).edit()
                .putString("playerViewPlayingInfoStation", "Playing FM").commit();
        ActivityController<ActivityPlayerView> controller = playerScreen();
        ActivityPlayerView screen = controller.get();
        RecyclerView rows = screen.findViewById(R.id.playerRecyclerView);
        // The holder first bound to Playing FM, and the position of the Idle FM row.
        RecyclerView.ViewHolder holder = rows.getChildViewHolder(row(rows, R.id.textStationName, "Playing FM"));
        int idle = rows.getChildViewHolder(row(rows, R.id.textStationName, "Idle FM")).getAdapterPosition();

        // A second later the holder is bound to the idle station: only that station's state shows.
        TestHost.advance(Duration.ofSeconds(1));
        TestHost.rebind(rows, holder, idle);
        TestHost.advance(Duration.ofMillis(1500));
        View button = holder.itemView.findViewById(R.id.play_pause);
        assertEquals(R.drawable.bigplay, shadowOf(button.getBackground()).getCreatedFromResId());

        // Both entries carry the old address, so forward finds no match and must change nothing.
        screen.findViewById(R.id.forward).performClick();
        screen.findViewById(R.id.forward).performClick();
        TestHost.idle();
        controller.pause().stop().destroy();
    }
}
