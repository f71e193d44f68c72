/*
 * Tests the push-message service's logging, the date formatting helper, and ShoutBoxServices.
 * While running, ShoutBoxServices marks the signed-in user online and copies rewardPoints into the
 * shared preference "serverPoints". It also posts a notification when another user comments on one
 * of the user's own topics that TopicsStatus marks unseen. The helpers write the database in the
 * order the topic screens use: markUnseen sets the four TopicsStatus fields, then comment pushes
 * the comment under Topics. The class does not extend HostTest, so it resets and finishes the test
 * host itself around each test.
 */
package com.dorrizo.shoutbox;

import static com.dorrizo.iscoop.TestHost.notifications;
import static com.dorrizo.iscoop.TestHost.put;
import static com.dorrizo.iscoop.TestHost.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.dorrizo.iscoop.ActivityMain;
import com.dorrizo.iscoop.R;
import com.dorrizo.iscoop.TestHost;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ShoutBoxServicesTest {

    /**
     * ME is the signed-in user and owner of most topics; OTHER is the commenter whose comments
     * should notify.
     */
    private static final String ME = "uidMe";
    private static final String OTHER = "uidOther";

    @Before
    public void setUp() {
        TestHost.reset();
    }

    @After
    public void tearDown() {
        TestHost.finish();
    }

    @Test
    public void pushMessageIsReceivedAndLogged() {
        // Cleared so that only lines logged for this message are inspected.
        ShadowLog.clear();
        ShoutBoxFirebaseMessagingService service =
                Robolectric.buildService(ShoutBoxFirebaseMessagingService.class).get();
        // The service logs the message id and the data map under the tag MyFMService; the map
        // prints through its toString as {station=Radio One}.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .setMessageId("m-42").addData("station", "Radio One").build());

        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MyFMService")) {
            logged.add(item.msg);
        }
        assertTrue(logged.toString(), logged.contains("FCM Message Id: m-42"));
        assertTrue(logged.toString(), logged.contains("FCM Data Message: {station=Radio One}"));
    }

    @Test
    public void serviceStartedByActivityMainKeepsUserOnlinePointsAndNotifiesComments() throws Exception {
        TestHost.startStationServer();
        TestHost.signIn(ME, "Me Myself", "me@mail.example");
        TestHost.start(ActivityMain.class);
        TestHost.idle();

        // Returns the service ActivityMain asked to start; the assertion below fails if none was
        // started.
        ServiceController<ShoutBoxServices> service = TestHost.runStartedShoutBoxServices();
        assertNotNull("ActivityMain starts ShoutBoxServices when signed in", service);

        // Online is written in two forms: a boolean under ShoutBoxUsers and the string "online"
        // under Users.
        assertEquals(true, read("ShoutBoxUsers/" + ME + "/status/isOnline"));
        assertEquals("online", read("Users/" + ME + "/status"));

        // serverPoints follows rewardPoints, also when it changes later.
        put("ShoutBoxUsers/" + ME + "/status/rewardPoints", "120");
        assertEquals("120", serverPoints());
        put("ShoutBoxUsers/" + ME + "/status/rewardPoints", "135");
        assertEquals("135", serverPoints());

        // Another user comments on my topic, as the topic screen writes it.
        markUnseen("T1", ME, OTHER);
        comment("T1", ME, OTHER, "Nice station!");

        Notification notification = onlyNotification();
        assertEquals("New message received", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Nice station!", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("com.dorrizo.iscoop", notification.getChannelId());
        // The service leaves the topic id, its text and the flag "yes" in ShoutBoxUtils, which
        // ActivityMain reads when the notification is tapped.
        assertEquals("T1", ShoutBoxUtils.getpostTopicID());
        assertEquals("My topic T1", ShoutBoxUtils.getpostTopic());
        assertEquals("yes", ShoutBoxUtils.getGoToTopic());

        // The tap opens ActivityMain, which shows the topic.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ActivityMain.class.getName(), tap.getComponent().getClassName());
        ActivityMain shown = TestHost.start(ActivityMain.class, tap);
        TestHost.idle();
        assertTrue(shown.mFragmentManager.findFragmentById(R.id.containerView) instanceof ShoutBoxTopicFragment);
        assertEquals(R.id.nav_item_shoutbox, shown.selectedMenuItem);

        // Destroyed so its database listeners do not outlive the test.
        service.destroy();
    }

    @Test
    public void notificationRulesAndStop() {
        TestHost.signIn(ME, "Me Myself", "me@mail.example");
        // Each topic holds a comment by another user, so only TopicsStatus decides. Seen ones:
        comment("T2", ME, OTHER, "seen already");
        seen("T2");
        comment("T3", ME, OTHER, "older comment");
        seen("T3");
        ServiceController<ShoutBoxServices> service =
                Robolectric.buildService(ShoutBoxServices.class).create().startCommand(0, 1);
        TestHost.idle();
        // My own reply (the topic fragment marks it too, field by field), a comment on another's topic.
        markUnseen("T3", ME, ME);
        comment("T3", ME, ME, "my own reply");
        markUnseen("T4", OTHER, "uidThird");
        comment("T4", OTHER, "uidThird", "their topic, not mine");
        TestHost.idle();
        assertEquals(0, notifications().size());

        // An unseen comment notifies once, not again when another topic's status changes.
        markUnseen("T5", ME, OTHER);
        comment("T5", ME, OTHER, "first");
        assertEquals("first", onlyNotification().extras.getString(Notification.EXTRA_TEXT));
        // Cleared so the count below shows only what the T2 status change causes.
        TestHost.app().getSystemService(NotificationManager.class).cancelAll();
        // Rewriting T2's status fires the TopicsStatus listener again; T2 is seen and T5 was
        // already notified, so nothing new appears.
        put("TopicsStatus/T2/currentTime", 2L);
        TestHost.idle();
        assertEquals(0, notifications().size());

        // After onDestroy nothing is copied any more.
        put("ShoutBoxUsers/" + ME + "/status/rewardPoints", "70");
        assertEquals("70", serverPoints());
        service.destroy();
        // After destroy neither the 90 points nor T6's unseen comment have any effect.
        put("ShoutBoxUsers/" + ME + "/status/rewardPoints", "90");
        markUnseen("T6", ME, OTHER);
        comment("T6", ME, OTHER, "too late");
        assertEquals("70", serverPoints());
        assertEquals(0, notifications().size());
    }

    @Test
    public void formatDateTimeGivesDateAndTime() {
        // The JVM defaults are saved and restored in finally, since the formatter reads them and
        // other tests share them.
        TimeZone zone = TimeZone.getDefault();
        Locale locale = Locale.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
            Locale.setDefault(Locale.US);
            // Nulled so the formatter is rebuilt with the UTC and US defaults, and again in
            // finally so later callers do not keep this one.
            ShoutBoxDateUtils.instance = null;
            // 2020-03-04 17:05:06 UTC, and a time past 2038 whose milliseconds overflow an int.
            assertEquals("3/4/20 5:05 PM", ShoutBoxDateUtils.formatDateTime(1583341506L));
            // 4102444800 seconds is 2100-01-01 00:00:00 UTC, shown with the two-digit year 00.
            assertEquals("1/1/00 12:00 AM", ShoutBoxDateUtils.formatDateTime(4102444800L));
        } finally {
            TimeZone.setDefault(zone);
            Locale.setDefault(locale);
            ShoutBoxDateUtils.instance = null;
        }
    }

    private static void comment(String topic, String postedBy, String commentedBy, String message) {
        // Holds the fields the topic screen writes for a comment, with isSeen "false"; the topic
        // text "My topic " plus the id is what the notification test expects from getpostTopic.
        HashMap<String, Object> comment = new HashMap<>();
        comment.put("postedByTopicID", topic);
        comment.put("postedByTopicMessage", "My topic " + topic);
        comment.put("postedByName", "Topic owner");
        comment.put("postedByUserUID", postedBy);
        comment.put("commentedByUserUID", commentedBy);
        comment.put("commentedByMessage", message);
        comment.put("isSeen", "false");
        // push stores the comment under a generated key below Topics/<topic>.
        FirebaseDatabase.getInstance().getReference().child("Topics/" + topic).push().setValue(comment);
    }

    private static void seen(String topic) {
        // Writes the whole TopicsStatus node at once as seen, with ME as poster, OTHER as
        // commenter and currentTime 1.
        HashMap<String, Object> status = new HashMap<>();
        status.put("isSeen", "true");
        status.put("postedByUID", ME);
        status.put("commentedByUserUID", OTHER);
        status.put("currentTime", 1L);
        put("TopicsStatus/" + topic, status);
    }

    /** The four writes of the topic screens when a comment is sent (the comment is pushed next). */
    private static void markUnseen(String topic, String postedBy, String commentedBy) {
        put("TopicsStatus/" + topic + "/isSeen", "false");
        put("TopicsStatus/" + topic + "/postedByUID", postedBy);
        put("TopicsStatus/" + topic + "/commentedByUserUID", commentedBy);
        // nanoTime gives each mark a new value, so the node changes even when its other fields
        // stay the same.
        put("TopicsStatus/" + topic + "/currentTime", System.nanoTime());
    }

    private static String serverPoints() {
        TestHost.idle();
        return PreferenceManager.getDefaultSharedPreferences(TestHost.app()).getString("serverPoints", null);
    }

    private static Notification onlyNotification() {
        TestHost.idle();
        List<Notification> all = notifications();
        // Asserts that exactly one notification was posted before returning it.
        assertEquals(1, all.size());
        return all.get(0);
    }
}
