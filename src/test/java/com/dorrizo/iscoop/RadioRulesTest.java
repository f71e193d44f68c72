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

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.View;

import com.dorrizo.iscoop.data.DataCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules and error paths under the radio jobs. */
@RunWith(RobolectricTestRunner.class)
public class RadioRulesTest extends HostTest {

    @Test
    public void countryNamesAreLookedUpEncodedThenAsTheyAre() throws Exception {
        ActivityMain activity = startMain();
        waitForRows(activity, 3);
        FragmentTabs tabs = (FragmentTabs) activity.mFragmentManager.findFragmentById(R.id.containerView);
        FragmentCountries countries = (FragmentCountries) tabs.getChildFragmentManager().findFragmentById(R.id.tabsContainer);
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
            TestHost.idle();
            String searched = tabs.getChildFragmentManager().findFragmentById(R.id.tabsContainer).getArguments().getString("url");
            assertEquals(c[0], "bycountrycodeexact/" + c[1], searched.substring(searched.indexOf("bycountrycodeexact/")));
        }
    }

    @Test
    public void failedCountrySearchShowsNotAvailable() {
        ActivityMain activity = startMain();
        View germany = row(waitForRows(activity, 3), R.id.textViewTop, "Germany");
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
        TestHost.waitFor(() -> list(activity).getAdapter().getItemCount() == 3);
        View station = row(list(activity), R.id.textStationItemName, "Onde Provisoire");
        server.stop();
        station.performClick();
        View pause = activity.findViewById(R.id.buttonPause);
        TestHost.waitFor(() -> "Pause".contentEquals(pause.getContentDescription()));
        TestHost.runStartedPlayerService();
        // Neither the server's address nor the station's own stream answers: the bar falls back to Play.
        TestHost.waitFor(() -> "Play".contentEquals(pause.getContentDescription()));
        assertEquals("Onde Provisoire", text(activity, R.id.detail_station_name_value));
        assertEquals("00:00:00", text(activity, R.id.PlayerChronometer));
    }

    @Test
    public void sharingNeedsAPlayingStationAndMoreThanFivePoints() {
        TestHost.signIn("u8", "Few Points", "u8@mail.example");
        TestHost.put("ShoutBoxUsers/u8/status/rewardPoints", "5");
        ActivityMain activity = startMain();
        TestHost.runStartedShoutBoxServices();

        activity.findViewById(R.id.buttonShare).performClick();
        assertEquals(activity.getString(R.string.shareStationInfo), toast());
        activity.findViewById(R.id.playerRadioImage).performClick();
        assertEquals(activity.getString(R.string.playStation1st), toast());
        assertNull(ShadowDialog.getLatestDialog());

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
    public void historyKeepsTheLastStationAcrossStartsAndAutoPlayPlaysIt() {
        ActivityMain first = startMain();
        playStation(first, "France", "Radio Petit Nuage");
        row(list(first), R.id.textStationItemName, "Accordeon Imaginaire").performClick();
        TestHost.waitFor(() -> "Accordeon Imaginaire".equals(PlayerServiceUtil.getStationName()));

        // The app ends (the player with it) and starts again, set to play at start.
        TestHost.closeApp();
        ((iSCOOPGlobalApplication) TestHost.app()).onCreate();
        PreferenceManager.getDefaultSharedPreferences(TestHost.app()).edit().putBoolean("auto_play_on_startup", true).commit();
        ActivityMain activity = startMain();
        View pause = activity.findViewById(R.id.buttonPause);
        TestHost.waitFor(() -> "Pause".contentEquals(pause.getContentDescription()));
        TestHost.runStartedPlayerService();
        TestHost.waitFor(() -> text(activity, R.id.textViewTransferredBytes).endsWith("kbps)"));
        assertEquals("Accordeon Imaginaire", text(activity, R.id.detail_station_name_value));
    }
}
