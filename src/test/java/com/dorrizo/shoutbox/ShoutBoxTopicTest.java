/*
 * Robolectric tests of the topic screens and their comment rules. The tests seed the database with
 * TestHost.put, set the topic in the shared ShoutBoxUtils singleton or reach it by tapping the
 * feed, and sign a user in. They then start a screen, drive its views, and check the database,
 * toasts, dialogs, notifications and started intents. The ShoutBoxUtils values must be set before
 * the screen starts, because a screen started without an intent takes its topic from them. Several
 * tests keep a list or row after its screen ends and write again, to show that the listeners are
 * gone.
 */
package com.dorrizo.shoutbox;

import static com.dorrizo.iscoop.TestHost.drawn;
import static com.dorrizo.iscoop.TestHost.put;
import static com.dorrizo.iscoop.TestHost.rebind;
import static com.dorrizo.iscoop.TestHost.read;
import static com.dorrizo.iscoop.TestHost.snapshot;
import static com.dorrizo.iscoop.TestHost.text;
import static com.dorrizo.iscoop.TestHost.toast;
import static com.dorrizo.shoutbox.ShoutBoxTestKit.comment;
import static com.dorrizo.shoutbox.ShoutBoxTestKit.post;
import static com.dorrizo.shoutbox.ShoutBoxTestKit.row;
import static com.dorrizo.shoutbox.ShoutBoxTestKit.signInWithoutEmail;
import static com.dorrizo.shoutbox.ShoutBoxTestKit.started;
import static com.dorrizo.shoutbox.ShoutBoxTestKit.str;
import static com.dorrizo.shoutbox.ShoutBoxTestKit.webSite;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrizo.chat.ChatMessageActivity;
import com.dorrizo.iscoop.ActivityMain;
import com.dorrizo.iscoop.HostTest;
import com.dorrizo.iscoop.R;
import com.dorrizo.iscoop.TestHost;
import com.google.firebase.database.DataSnapshot;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** The topic screens (activity, fragment, older activities) and the comment rules. */
@RunWith(RobolectricTestRunner.class)
public class ShoutBoxTopicTest extends HostTest {

    /** Taps the text of the feed's first post, as the user does, and opens the screen it starts. */
    private static ShoutBoxTopicActivityNew openTopicFromFeed() {
        // Selecting the shoutbox tab shows the feed; the idle lets it attach to LatestTopics
        // before a row is asked for.
        ActivityMain main = TestHost.start(ActivityMain.class);
        main.mBottomNavigationView.setSelectedItemId(R.id.nav_item_shoutbox);
        TestHost.idle();
        // row waits until the adapter holds more than position items, so the caller must already
        // have put a post under LatestTopics.
        ShoutBoxMainActivityAdapter.MessageViewHolder post = row(main.findViewById(R.id.messageRecyclerView), 0);
        // No started intent names java.lang.Object, so this call only drains the queue, and the
        // next started call sees only what the tap started.
        started(Object.class);
        post.messageTextView.performClick();
        Intent intent = started(ShoutBoxTopicActivityNew.class);
        // Robolectric records a started activity without launching it, so the tapped intent and
        // its extras are started here by hand.
        ShoutBoxTopicActivityNew topic = TestHost.start(ShoutBoxTopicActivityNew.class, intent);
        TestHost.idle();
        return topic;
    }

    /** Opens the topic in ActivityMain, as after a tap on the "New message received" notification. */
    private static ActivityMain openTopicInMain(String topicId, String ownerUid) {
        // The singleton is the handoff to ActivityMain: with goToTopic set to "yes", ActivityMain
        // opens ShoutBoxTopicFragment in containerView, as the next test asserts.
        ShoutBoxUtils utils = ShoutBoxUtils.getInstance();
        utils.setpostTopicID(topicId);
        utils.setpostTopic("Topic " + topicId);
        utils.setpostTopicBy("Owner");
        utils.setpostTopicAvatar(null);
        utils.setPostedByUID(ownerUid);
        utils.setGoToTopic("yes");
        ActivityMain main = TestHost.start(ActivityMain.class);
        TestHost.idle();
        return main;
    }

    /**
     * Sets the text and taps send; the idle lets the database write and the list callbacks run
     * before the caller asserts.
     */
    private static void send(View screen, String text) {
        ((EditText) screen.findViewById(R.id.messageEditTextTopic)).setText(text);
        screen.findViewById(R.id.sendButtonTopic).performClick();
        TestHost.idle();
    }

    /**
     * Collects commentedByMessage from each child of Topics/<topicId>, or null where a child has
     * no such field.
     */
    private static List<String> messages(String topicId) {
        List<String> texts = new ArrayList<>();
        for (DataSnapshot c : snapshot("Topics/" + topicId).getChildren()) {
            texts.add((String) c.child("commentedByMessage").getValue());
        }
        // Sorted because push keys decide the children's order, so assertions compare texts only.
        Collections.sort(texts);
        return texts;
    }

    @Test
    public void topicScreenFromFeedShowsCommentsAndSendsOne() throws Exception {
        TestHost.signIn("me", "Me", "me@mail.example");
        AtomicInteger fetches = new AtomicInteger();
        // The site records each fetch of /liffey.html, so the test can wait until the screen has
        // loaded its link preview.
        HttpServer site = webSite(fetches);
        ShoutBoxTopicPostData shared = post("t1", "u2", "Ann", "Hello topic");
        shared.setAttachedPhoto("http://127.0.0.1:9/photo.png");
        // The port is whatever free port the server took, so the preview only reaches the site if
        // the screen keeps the port.
        shared.setAttachedURL("http://127.0.0.1:" + site.getAddress().getPort() + "/liffey.html");
        put("LatestTopics/k1", shared);
        put("Topics/t1/c1", comment("t1", "u2", "u3", "Bob", "First!"));
        ShoutBoxTopicActivityNew topic = openTopicFromFeed();
        View screen = topic.getWindow().getDecorView();
        // The link preview loads from the address as given, port and all.
        TestHost.waitFor(() -> fetches.get() == 1);
        // Stopped once the single fetch has arrived; the assertions below need no more requests.
        site.stop(0);

        assertEquals("Hello topic", text(screen, R.id.messageTextViewTopic));
        assertEquals("Ann", text(screen, R.id.postedByTopic));
        RecyclerView list = topic.findViewById(R.id.messageRecyclerViewTopic);
        // Row 0 is the one seeded comment, c1 by Bob.
        ShoutBoxTopicActivityNew.MessageViewHolder first = row(list, 0);
        assertEquals("First!", first.messageTextView.getText().toString());
        assertEquals("Bob", first.messengerTextView.getText().toString());

        // After sending, the list holds the seeded comment plus the new one, and the input box is
        // cleared.
        send(screen, "Nice one");
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("", text(screen, R.id.messageEditTextTopic));
        // Keeps the last child whose key is not c1; with children c1 and one pushed key, mine ends
        // as the pushed comment in either order.
        DataSnapshot mine = null;
        for (DataSnapshot c : snapshot("Topics/t1").getChildren()) {
            mine = "c1".equals(c.getKey()) ? mine : c;
        }
        assertEquals("Nice one", mine.child("commentedByMessage").getValue());
        assertEquals("me", mine.child("commentedByUserUID").getValue());
        // The new comment copies the post owner u2 and the post time 12:30 from the shared post,
        // not from the sender.
        assertEquals("u2", mine.child("postedByUserUID").getValue());
        assertEquals("12:30", mine.child("postedByTime").getValue());
        // Besides the comment, the send writes TopicsStatus/t1, marking the topic unseen and
        // naming owner and commenter.
        assertEquals("false", read("TopicsStatus/t1/isSeen"));
        assertEquals("u2", read("TopicsStatus/t1/postedByUID"));
        assertEquals("me", read("TopicsStatus/t1/commentedByUserUID"));

        // Avatar: chat with the commenter; attached photo: the viewer.
        started(Object.class);
        // In the activity, tapping a commenter's avatar starts a chat with that commenter's uid in
        // the "userid" extra.
        first.messengerImageView.performClick();
        assertEquals("u3", started(ChatMessageActivity.class).getStringExtra("userid"));
        // The attached photo opens a dialog that holds the image viewer.
        topic.findViewById(R.id.uploadedPhotoURLTopicView).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_imageViewer));
    }

    @Test
    public void topicFragmentInMainSendsNotifiesAndGoesBack() {
        TestHost.signIn("me", "Me", "me@mail.example");
        // The signed-in user owns topic t7, and Bob (u3) has commented on it.
        put("Topics/t7/c1", comment("t7", "me", "u3", "Bob", "Hi owner"));
        ActivityMain main = openTopicInMain("t7", "me");
        // With goToTopic set, ActivityMain shows the topic fragment in place of the feed.
        assertTrue(main.mFragmentManager.findFragmentById(R.id.containerView) instanceof ShoutBoxTopicFragment);
        View screen = main.findViewById(R.id.containerView);
        assertEquals("Topic t7", text(screen, R.id.messageTextViewTopic));
        RecyclerView list = main.findViewById(R.id.messageRecyclerViewTopic);
        ShoutBoxTopicFragment.MessageViewHolder first = row(list, 0);
        assertEquals("Hi owner", first.messageTextView.getText().toString());

        send(screen, "Thanks");
        assertEquals(List.of("Hi owner", "Thanks"), messages("t7"));
        assertEquals(2, list.getAdapter().getItemCount());

        // In the fragment, an avatar tap gives a toast with the commenter's name, and the single
        // notification shown by then carries Bob's name.
        first.messengerImageView.performClick();
        assertEquals("Bob", toast());
        List<Notification> posted = TestHost.notifications();
        assertEquals(1, posted.size());
        assertEquals("New message received", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Bob", posted.get(0).extras.getString(Notification.EXTRA_TEXT));

        // A down and an up event are both sent, as a real back press delivers them.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        TestHost.idle();
        // Back swaps the topic fragment for ShoutBoxMainFragment in the same container.
        assertTrue(main.mFragmentManager.findFragmentById(R.id.containerView) instanceof ShoutBoxMainFragment);
        // The topic's list, gone with its screen, no longer listens.
        put("Topics/t7/c2", comment("t7", "me", "u3", "Bob", "Later"));
        TestHost.idle();
        // The list is held past its fragment; a count still of 2 after c2 is written shows its
        // listener was removed.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void olderActivitiesListLatestTopicsAndTopicMessages() {
        TestHost.signIn("me", "Me", "me@mail.example");
        put("LatestTopics/k1", post("t1", "u2", "Ann", "Old feed"));
        // Started directly as an activity; its row 0 is the single LatestTopics post.
        ShoutBoxMainActivityAdapter feed = TestHost.start(ShoutBoxMainActivityAdapter.class);
        ShoutBoxMainActivityAdapter.MessageViewHolder post = row(feed.findViewById(R.id.messageRecyclerView), 0);
        assertEquals("Old feed", post.messageTextView.getText().toString());
        assertEquals("Ann", post.messengerTextView.getText().toString());
        ((EditText) feed.findViewById(R.id.messageEditText)).setText("typing");
        // Typing any text enables the send button.
        assertTrue(feed.findViewById(R.id.sendButton).isEnabled());

        // Set before the start, because this older topic activity reads the topic id from
        // ShoutBoxUtils.
        ShoutBoxUtils.getInstance().setpostTopicID("t5");
        // This older screen reads messages from the root path t5, not from Topics/t5.
        put("t5/m1", post("t5", "u3", "Bob", "Old message"));
        ShoutBoxTopicActivityAdapter topic = TestHost.start(ShoutBoxTopicActivityAdapter.class);
        ShoutBoxTopicActivityAdapter.MessageViewHolder message = row(topic.findViewById(R.id.messageRecyclerViewTopic), 0);
        assertEquals("Old message", message.messageTextView.getText().toString());
        assertEquals("Bob", message.messengerTextView.getText().toString());
        ((EditText) topic.findViewById(R.id.messageEditTextTopic)).setText("typing");
        assertTrue(topic.findViewById(R.id.sendButtonTopic).isEnabled());

        // Once the screens end, their lists no longer listen.
        RecyclerView feedList = feed.findViewById(R.id.messageRecyclerView);
        RecyclerView topicList = topic.findViewById(R.id.messageRecyclerViewTopic);
        // closeApp ends both screens while the test still holds their lists.
        TestHost.closeApp();
        put("LatestTopics/k2", post("t2", "u2", "Ann", "Later"));
        put("t5/m2", post("t5", "u3", "Bob", "Later"));
        TestHost.idle();
        // Each count stays at 1 although a new item was written under each watched path.
        assertEquals(1, feedList.getAdapter().getItemCount());
        assertEquals(1, topicList.getAdapter().getItemCount());
    }

    @Test
    public void commentRulesSignInFirstCensorWarnAndRefuseEmpty() {
        // No intent is given to the starts below, so topic t1, owner u2, an empty photo and
        // setLoadFromShoutBox(true) come from the singleton.
        ShoutBoxUtils utils = ShoutBoxUtils.getInstance();
        utils.setpostTopicID("t1");
        utils.setPostedByUID("u2");
        utils.setAttachedPhoto("");
        utils.setLoadFromShoutBox(true);
        View signedOut = TestHost.start(ShoutBoxTopicActivityNew.class).getWindow().getDecorView();
        send(signedOut, "hello");
        // Signed out, sending only gives the sign-in toast and writes nothing under Topics/t1.
        assertEquals(str(R.string.sign_in_first), toast());
        assertNull(read("Topics/t1"));

        TestHost.signIn("me", "Me", "me@mail.example");
        ShoutBoxTopicActivityNew topic = TestHost.start(ShoutBoxTopicActivityNew.class);
        View screen = topic.getWindow().getDecorView();
        // The stored text is lower-cased and the word replaced with " ****** ": "What the FUCK"
        // becomes "what the  ****** ", two spaces because the original space stays.
        send(screen, "What the FUCK");
        assertEquals(List.of("what the  ****** "), messages("t1"));
        // Empty text is refused with an error on the input box, and the comment count stays at 1.
        send(screen, "");
        assertEquals("Message should not be empty.",
                ((EditText) screen.findViewById(R.id.messageEditTextTopic)).getError().toString());
        assertEquals(1, messages("t1").size());

        // The fragment censors too, and warns.
        ActivityMain main = openTopicInMain("t2", "u2");
        // The fragment applies the same rule: "Oh shit" is stored as "oh  ****** ".
        send(main.findViewById(R.id.containerView), "Oh shit");
        assertEquals(List.of("oh  ****** "), messages("t2"));
        // The latest dialog is the warning the fragment shows after a censored send.
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(warning.isShowing());
        assertTrue(shadowOf(warning).getMessage().toString().startsWith("No abusive/offensive words"));
        // Built on the activity: the application context has no window for a dialog.
        assertSame(main, ((ContextWrapper) warning.getContext()).getBaseContext());
    }

    @Test
    public void commentRowRulesOwnAvatarAndModeratorDelete() {
        // c1 and c3 share the text "buy now" but differ in commenter, so a delete by commenter can
        // be told apart from a delete by text.
        ShoutBoxUtils.getInstance().setpostTopicID("t3");
        ShoutBoxUtils.getInstance().setAttachedPhoto("");
        ShoutBoxUtils.getInstance().setLoadFromShoutBox(true);
        put("Topics/t3/c1", comment("t3", "u2", "u4", "Spammer", "buy now"));
        put("Topics/t3/c2", comment("t3", "u2", "mod", "Mod", "mine"));
        put("Topics/t3/c3", comment("t3", "u2", "u5", "Copycat", "buy now"));
        // Signed out, a commenter's avatar asks for a sign-in, on a tap and on a long press.
        ShoutBoxTopicActivityNew.MessageViewHolder signedOut =
                row(TestHost.start(ShoutBoxTopicActivityNew.class).findViewById(R.id.messageRecyclerViewTopic), 0);
        // Drains earlier starts so the null check below sees only the avatar taps.
        started(Object.class);
        signedOut.messengerImageView.performClick();
        signedOut.messengerImageView.performLongClick();
        // Two toasts, one for the tap and one for the long press, and neither starts a chat or
        // deletes a comment.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(str(R.string.sign_in_first), toast());
        assertNull(started(ChatMessageActivity.class));
        assertEquals(3, messages("t3").size());

        // Signed in with no email (a Facebook account may share none), a long press deletes nothing.
        signInWithoutEmail("u9", "Nell");
        row(TestHost.start(ShoutBoxTopicActivityNew.class).findViewById(R.id.messageRecyclerViewTopic), 0)
                .itemView.findViewById(R.id.messengerImageView).performLongClick();
        // The idle gives a delete the chance to run; three comments afterwards show none did.
        TestHost.idle();
        assertEquals(3, messages("t3").size());

        // This account, uid "mod", is the one whose long press deletes in the steps below.
        TestHost.signIn("mod", "Mod", "moderator.two@mail.example");
        ShoutBoxTopicActivityNew topic = TestHost.start(ShoutBoxTopicActivityNew.class);
        RecyclerView list = topic.findViewById(R.id.messageRecyclerViewTopic);

        // Row 1 is c2, written by "mod" itself, so tapping its avatar gives the own-message error
        // and no chat.
        ShoutBoxTopicActivityNew.MessageViewHolder own = row(list, 1);
        started(Object.class);
        own.messengerImageView.performClick();
        assertEquals(str(R.string.sendingMessageToOwnError), toast());
        assertNull(started(ChatMessageActivity.class));

        // The moderator's long press deletes that commenter's comment; the same text by another stays.
        ShoutBoxTopicActivityNew.MessageViewHolder spam = row(list, 0);
        // The delete finishes asynchronously, so the test polls until c1 is gone.
        spam.messengerImageView.performLongClick();
        TestHost.waitFor(() -> read("Topics/t3/c1") == null);
        // c3 keeps the same text by u5, so only comments by the long-pressed commenter are
        // removed.
        assertEquals(List.of("buy now", "mine"), messages("t3"));
        assertEquals("u5", read("Topics/t3/c3/commentedByUserUID"));
    }

    @Test
    public void commentRowFollowsItsCommenterWhileShown() {
        TestHost.signIn("me", "Me", "me@mail.example");
        ShoutBoxUtils.getInstance().setpostTopicID("t4");
        ShoutBoxUtils.getInstance().setAttachedPhoto("");
        ShoutBoxUtils.getInstance().setLoadFromShoutBox(true);
        put("Topics/t4/c1", comment("t4", "u2", "u3", "Bob", "one"));
        put("Topics/t4/c2", comment("t4", "u2", "u4", "Cy", "two"));
        // Medal values live under each commenter's status; Bob's "3" draws medal_3 and Cy's "9"
        // draws medal_top3.
        put("ShoutBoxUsers/u3/status/medal", "3");
        put("ShoutBoxUsers/u4/status/medal", "9");
        RecyclerView list = TestHost.start(ShoutBoxTopicActivityNew.class).findViewById(R.id.messageRecyclerViewTopic);
        // The extra idle lets the row's read of Bob's medal arrive before the badge is checked.
        ShoutBoxTopicActivityNew.MessageViewHolder first = row(list, 0);
        TestHost.idle();
        assertEquals(R.drawable.medal_3, drawn(first.mAvatarIconBadge));

        // Reused for Cy's comment, the row shows Cy's medal, and Bob's changes no longer reach it.
        rebind(list, first, 1);
        assertEquals(R.drawable.medal_top3, drawn(first.mAvatarIconBadge));
        // Bob's medal changes after the row was rebound to Cy; the badge staying medal_top3 shows
        // the rebind dropped the row's listener on Bob.
        put("ShoutBoxUsers/u3/status/medal", "22");
        TestHost.idle();
        assertEquals(R.drawable.medal_top3, drawn(first.mAvatarIconBadge));

        // Once the screen ends, neither the list nor its rows listen.
        TestHost.closeApp();
        // After closeApp, a new comment and a new medal for Cy reach neither the list (still 2
        // items) nor the row (still medal_top3).
        put("Topics/t4/c3", comment("t4", "u2", "u3", "Bob", "three"));
        put("ShoutBoxUsers/u4/status/medal", "12");
        TestHost.idle();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(R.drawable.medal_top3, drawn(first.mAvatarIconBadge));
    }
}
