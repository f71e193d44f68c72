/*
 * Robolectric tests for the ShoutBox tab of ActivityMain, run against the test host's database.
 * Each test writes users under ShoutBoxUsers and posts under LatestTopics, signs in (or stays
 * signed out), then opens the tab through the bottom navigation as a user would. It then reads row
 * view holders and clicks their views, checking started activities, toasts, dialogs and database
 * writes. Several checks depend on listeners having delivered, so the tests call TestHost.idle or
 * waitFor before asserting, and some data is written after the feed is open to show that it
 * updates live.
 */
package com.dorrizo.shoutbox;

import static com.dorrizo.iscoop.TestHost.drawn;
import static com.dorrizo.iscoop.TestHost.put;
import static com.dorrizo.iscoop.TestHost.rebind;
import static com.dorrizo.iscoop.TestHost.read;
import static com.dorrizo.iscoop.TestHost.toast;
import static com.dorrizo.shoutbox.ShoutBoxTestKit.comment;
import static com.dorrizo.shoutbox.ShoutBoxTestKit.post;
import static com.dorrizo.shoutbox.ShoutBoxTestKit.row;
import static com.dorrizo.shoutbox.ShoutBoxTestKit.signInWithoutEmail;
import static com.dorrizo.shoutbox.ShoutBoxTestKit.started;
import static com.dorrizo.shoutbox.ShoutBoxTestKit.str;
import static com.dorrizo.shoutbox.ShoutBoxTestKit.webSite;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrizo.chat.ChatMessageActivity;
import com.dorrizo.iscoop.ActivityMain;
import com.dorrizo.iscoop.ActivityPlayerView;
import com.dorrizo.iscoop.HostTest;
import com.dorrizo.iscoop.PlayerServiceUtil;
import com.dorrizo.iscoop.R;
import com.dorrizo.iscoop.TestHost;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/** The ShoutBox tab of ActivityMain, and the rules of its feed rows. */
@RunWith(RobolectricTestRunner.class)
public class ShoutBoxFeedTest extends HostTest {

    /**
     * Writes the two status fields a row reads for its author: the online flag picks the status
     * text and the medal string picks the icon.
     */
    private static void user(String uid, boolean online, String medal) {
        put("ShoutBoxUsers/" + uid + "/status/isOnline", online);
        put("ShoutBoxUsers/" + uid + "/status/medal", medal);
    }

    /** Opens the ShoutBox tab as the user does and returns its list. */
    private static RecyclerView openFeed(ActivityMain[] main) {
        // The one-element array returns the activity to the caller, since tests later switch tabs
        // or send key events to it as well as using the list.
        main[0] = TestHost.start(ActivityMain.class);
        main[0].mBottomNavigationView.setSelectedItemId(R.id.nav_item_shoutbox);
        // Idling lets the tab's fragment be shown and the first database delivery reach the
        // adapter before the list is looked up.
        TestHost.idle();
        return main[0].findViewById(R.id.messageRecyclerView);
    }

    @Test
    public void feedShowsLatestTopicsAndOpensStationTopicAndChat() throws Exception {
        TestHost.signIn("me", "Me", "me@mail.example");
        user("u2", true, "2");
        // Counts the requests the local web site receives; the link-button check waits for this to
        // reach one.
        AtomicInteger fetches = new AtomicInteger();
        HttpServer site = webSite(fetches);
        ShoutBoxTopicPostData shared = post("t1", "u2", "Ann", "Hello feed");
        // The URL carries the server's real port, so a preview loader that lost the port would
        // never reach the server and the wait below would time out.
        shared.setAttachedURL("http://127.0.0.1:" + site.getAddress().getPort() + "/liffey.html");
        put("LatestTopics/k1", shared);
        ActivityMain[] main = new ActivityMain[1];
        RecyclerView list = openFeed(main);

        ShoutBoxMainActivityAdapter.MessageViewHolder row = row(list, 0);
        // Idling after the row is fetched lets its author listener fill the status fields before
        // they are read.
        TestHost.idle();
        assertEquals("Hello feed", row.messageTextView.getText().toString());
        assertEquals("Ann", row.messengerTextView.getText().toString());
        assertEquals("Radio t1", row.mStationToPlay.getText().toString());
        assertEquals(str(R.string.userOnline), row.mUserStatus.getText().toString());
        // The link button loads the preview from the address as given, port and all.
        row.mButtonWeblink.performClick();
        TestHost.waitFor(() -> fetches.get() == 1);
        // Stopped once its single fetch has been seen, so the port is not held beyond this test.
        site.stop(0);

        // Live: a new post shows up without reopening the tab.
        put("LatestTopics/k2", post("t2", "u2", "Ann", "Second"));
        // Polls until the adapter holds both the old post and the new one, with no reopening of
        // the tab.
        TestHost.waitFor(() -> list.getAdapter().getItemCount() == 2);

        // Called ahead of the clicks whose launched activities are checked below, as before other
        // clicks in these tests.
        started(Object.class);
        row.messageTextView.performClick();
        TestHost.idle();
        assertNotNull(started(ShoutBoxTopicActivityNew.class));
        assertEquals("Hello feed", ShoutBoxUtils.getpostTopic());
        assertEquals("t1", ShoutBoxUtils.getpostTopicID());
        // Opening a topic from the feed marks it seen, stored as the string "true" rather than a
        // boolean.
        assertEquals("true", read("TopicsStatus/t1/isSeen"));

        row.messengerImageView.performClick();
        // The avatar tap opens a chat with the post's author, whose uid travels in the "userid"
        // extra.
        Intent chat = started(ChatMessageActivity.class);
        assertEquals("u2", chat.getStringExtra("userid"));

        // Tapping the station name both starts playback of that station and opens the full player
        // view.
        row.mStationToPlay.performClick();
        assertTrue(PlayerServiceUtil.isPlaying());
        assertEquals("Radio t1", PlayerServiceUtil.getStationName());
        assertNotNull(started(ActivityPlayerView.class));
    }

    @Test
    public void medalValuesPickTheirIcons() {
        TestHost.signIn("me", "Me", "me@mail.example");
        // Parallel arrays: index i pairs a medal string with the icon it must draw, for example
        // "9" gives medal_top3 and "22" gives medal_h10.
        String[] medals = {"3", "9", "12", "22"};
        int[] icons = {R.drawable.medal_3, R.drawable.medal_top3, R.drawable.medal_admin, R.drawable.medal_h10};
        for (int i = 0; i < medals.length; i++) {
            user("m" + i, false, medals[i]);
            // One post per user, keyed k0 to k3; the loop below expects row i to hold user mi's
            // post.
            put("LatestTopics/k" + i, post("t" + i, "m" + i, "M" + i, "post " + i));
        }
        ActivityMain[] main = new ActivityMain[1];
        RecyclerView list = openFeed(main);
        for (int i = 0; i < medals.length; i++) {
            ShoutBoxMainActivityAdapter.MessageViewHolder row = row(list, i);
            TestHost.idle();
            assertEquals("medal " + medals[i], icons[i], drawn(row.mUserStatusIcon));
            assertEquals(str(R.string.userOffline), row.mUserStatus.getText().toString());
        }

        // Reused for m1's post, the row shows m1's medal and status; m0's changes no longer reach it.
        ShoutBoxMainActivityAdapter.MessageViewHolder first = row(list, 0);
        // Binds the holder of row 0 to position 1, as RecyclerView does when it recycles a row.
        rebind(list, first, 1);
        assertEquals(icons[1], drawn(first.mUserStatusIcon));
        // Changing m0 after the rebind must leave the row on m1's values, so the row's listener
        // for m0 has to be gone.
        user("m0", true, "22");
        TestHost.idle();
        assertEquals(icons[1], drawn(first.mUserStatusIcon));
        assertEquals(str(R.string.userOffline), first.mUserStatus.getText().toString());

        // Once the feed is left, neither the list nor its rows listen.
        main[0].mBottomNavigationView.setSelectedItemId(R.id.nav_item_stations);
        TestHost.idle();
        user("m1", true, "22");
        put("LatestTopics/k9", post("t9", "m1", "M1", "later"));
        TestHost.idle();
        // Still four items although k9 was added after the tab was left, so the list listener was
        // removed.
        assertEquals(medals.length, list.getAdapter().getItemCount());
        assertEquals(icons[1], drawn(first.mUserStatusIcon));
        assertEquals(str(R.string.userOffline), first.mUserStatus.getText().toString());
    }

    @Test
    public void rowCountsCommentsOnOwnPostsAndShowsLocation() {
        TestHost.signIn("me", "Me", "me@mail.example");
        ShoutBoxTopicPostData mine = post("t1", "me", "Me", "Mine");
        mine.setUserGPSLocation("Dublin, Ireland");
        put("LatestTopics/k1", mine);
        put("LatestTopics/k2", post("t2", "u2", "Ann", "Theirs"));
        // Two comments under t1 and one under t2; only the counts per topic matter below.
        put("Topics/t1/c1", comment("t1", "me", "u2", "Ann", "Nice"));
        put("Topics/t1/c2", comment("t1", "me", "u3", "Bob", "Yes"));
        put("Topics/t2/c1", comment("t2", "u2", "me", "Me", "Hi"));
        RecyclerView list = openFeed(new ActivityMain[1]);
        ShoutBoxMainActivityAdapter.MessageViewHolder own = row(list, 0);
        ShoutBoxMainActivityAdapter.MessageViewHolder theirs = row(list, 1);
        TestHost.idle();
        // The count shows on the user's own posts: each row asks who posted it.
        assertEquals("2", own.commentCountUpdate.getText().toString());
        // The t2 row shows 0 even though t2 has a comment, because t2 was not posted by the
        // signed-in user.
        assertEquals("0", theirs.commentCountUpdate.getText().toString());
        // The author has no photo; the post's location shows all the same.
        assertEquals(View.VISIBLE, own.mLocationText.getVisibility());
        assertEquals("Dublin, Ireland", own.mLocationText.getText().toString());
    }

    @Test
    public void rowRulesReportModeratorDeleteOwnAvatar() {
        // Posts are written before anyone signs in, so the first rows are bound for a signed-out
        // user.
        put("LatestTopics/k1", post("t1", "bad", "Troll", "Spam"));
        put("LatestTopics/k2", post("t2", "mod", "Mod", "Mine"));
        // Signed out, the avatar and the report icon ask for a sign-in.
        ShoutBoxMainActivityAdapter.MessageViewHolder signedOut = row(openFeed(new ActivityMain[1]), 0);
        started(Object.class);
        signedOut.messengerImageView.performClick();
        signedOut.mImgReport.performClick();
        signedOut.mImgReport.performLongClick();
        // Three toasts prove that each of the three gestures answered, and the latest text is the
        // sign-in prompt; no chat started and no report dialog opened.
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals(str(R.string.sign_in_first), toast());
        assertNull(started(ChatMessageActivity.class));
        assertNull(ShadowDialog.getLatestDialog());

        // Signed in with no email (a Facebook account may share none), the long press deletes nothing.
        signInWithoutEmail("u9", "Nell");
        ShoutBoxMainActivityAdapter.MessageViewHolder plain = row(openFeed(new ActivityMain[1]), 0);
        plain.mImgReport.performLongClick();
        TestHost.idle();
        // The topic survives: without an email the long press takes no moderator action.
        assertNotNull(read("LatestTopics/k1"));

        // The account the later long press acts for; its own post is k2.
        TestHost.signIn("mod", "Mod", "moderator.one@mail.example");
        RecyclerView list = openFeed(new ActivityMain[1]);

        // Own avatar: no chat with oneself, an error toast instead.
        ShoutBoxMainActivityAdapter.MessageViewHolder own = row(list, 1);
        started(Object.class);
        own.messengerImageView.performClick();
        assertEquals(str(R.string.sendingMessageToOwnError), toast());
        assertNull(started(ChatMessageActivity.class));

        // Report: the dialog writes ReportAbusers/<id>/<reporter>.
        ShoutBoxMainActivityAdapter.MessageViewHolder troll = row(list, 0);
        troll.mImgReport.performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        ((EditText) report.findViewById(R.id.editTextComment)).setText("rude");
        report.findViewById(R.id.btnReportSend).performClick();
        TestHost.idle();
        assertFalse(report.isShowing());
        assertEquals(str(R.string.abusiveSendInfo), toast());
        @SuppressWarnings("unchecked")
        Map<String, Object> reports = (Map<String, Object>) read("ReportAbusers");
        // One entry under a generated key, whose child keyed by the reporter uid "mod" holds the
        // report fields.
        assertEquals(1, reports.size());
        Map<?, ?> entry = (Map<?, ?>) ((Map<?, ?>) reports.values().iterator().next()).get("mod");
        assertEquals("t1", entry.get("abuserPostTopicID"));
        assertEquals("Troll", entry.get("abuserName"));
        assertEquals("rude", entry.get("reporterComment"));
        assertEquals("Mod", entry.get("reportedBy"));

        // Moderator long press on the report icon deletes the topic from the feed.
        troll.mImgReport.performLongClick();
        // Deleting k1 from LatestTopics reaches the live list, which drops to one item.
        TestHost.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertNull(read("LatestTopics/k1"));
        assertNotNull(read("LatestTopics/k2"));
    }

    @Test
    public void backShowsExitDialogAndYesQuits() {
        TestHost.signIn("me", "Me", "me@mail.example");
        ActivityMain[] main = new ActivityMain[1];
        openFeed(main);

        // Both the down and the up event are sent, as a real back press delivers them.
        main[0].dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main[0].dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        TestHost.idle();
        // Back does not finish the activity by itself; it opens the exit dialog first.
        assertFalse(main[0].isFinishing());
        Dialog exit = ShadowDialog.getLatestDialog();
        assertNotNull(exit);
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.btnExitYes).performClick();
        TestHost.idle();
        assertTrue(main[0].isFinishing());
        // Quitting marks the user offline in both places: a boolean under ShoutBoxUsers and the
        // string "offline" under Users.
        assertEquals(false, read("ShoutBoxUsers/me/status/isOnline"));
        assertEquals("offline", read("Users/me/status"));
    }
}
