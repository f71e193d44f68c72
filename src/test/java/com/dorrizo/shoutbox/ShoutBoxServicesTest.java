package com.dorrizo.shoutbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.dorrizo.iscoop.ActivityMain;
import com.dorrizo.iscoop.R;
import com.dorrizo.iscoop.TestHost;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import stationserver.StationServer;

@RunWith(RobolectricTestRunner.class)
public class ShoutBoxServicesTest {

    private static final String ME = "uidMe";
    private static final String OTHER = "uidOther";

    private StationServer server;
    private final List<ActivityController<ActivityMain>> started = new ArrayList<>();

    @Before
    public void setUp() {
        TestHost.reset();
        ShoutBoxUtils.getInstance().setGoToTopic("no");
    }

    /** Ends the screens, so no late download or event of theirs reaches the next test. */
    @After
    public void tearDown() {
        for (ActivityController<ActivityMain> controller : started) {
            controller.close();
        }
        // A notification's topic waits in ShoutBoxUtils for the next ActivityMain: not another test's.
        ShoutBoxUtils.getInstance().setGoToTopic("no");
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void pushMessageIsReceivedAndLogged() {
        ShadowLog.clear();
        ShoutBoxFirebaseMessagingService service =
                Robolectric.buildService(ShoutBoxFirebaseMessagingService.class).get();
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
        server = TestHost.startStationServer();
        TestHost.signIn(ME, "Me Myself", "me@mail.example");
        started.add(Robolectric.buildActivity(ActivityMain.class).setup());
        TestHost.idle();

        Intent intent = nextStartedService(ShoutBoxServices.class.getName());
        assertNotNull("ActivityMain starts ShoutBoxServices when signed in", intent);
        ServiceController<ShoutBoxServices> service =
                Robolectric.buildService(ShoutBoxServices.class, intent).create().startCommand(0, 1);
        TestHost.idle();

        assertEquals(true, read("ShoutBoxUsers/" + ME + "/status/isOnline"));
        assertEquals("online", read("Users/" + ME + "/status"));

        // serverPoints follows rewardPoints, also when it changes later.
        set("ShoutBoxUsers/" + ME + "/status/rewardPoints", "120");
        assertEquals("120", serverPoints());
        set("ShoutBoxUsers/" + ME + "/status/rewardPoints", "135");
        assertEquals("135", serverPoints());

        // Another user comments on my topic, as the topic screen writes it.
        markUnseen("T1", ME, OTHER);
        comment("T1", ME, OTHER, "Nice station!");

        Notification notification = onlyNotification();
        assertEquals("New message received", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Nice station!", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("com.dorrizo.iscoop", notification.getChannelId());
        assertEquals("T1", ShoutBoxUtils.getpostTopicID());
        assertEquals("My topic T1", ShoutBoxUtils.getpostTopic());
        assertEquals("yes", ShoutBoxUtils.getGoToTopic());

        // The tap opens ActivityMain, which shows the topic.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ActivityMain.class.getName(), tap.getComponent().getClassName());
        started.add(Robolectric.buildActivity(ActivityMain.class, tap).setup());
        ActivityMain shown = started.get(1).get();
        TestHost.idle();
        assertTrue(shown.mFragmentManager.findFragmentById(R.id.containerView) instanceof ShoutBoxTopicFragment);
        assertEquals(R.id.nav_item_shoutbox, shown.selectedMenuItem);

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
        assertEquals(0, shadowOf(notificationManager()).size());

        // An unseen comment notifies once, not again when another topic's status changes.
        markUnseen("T5", ME, OTHER);
        comment("T5", ME, OTHER, "first");
        assertEquals("first", onlyNotification().extras.getString(Notification.EXTRA_TEXT));
        notificationManager().cancelAll();
        set("TopicsStatus/T2/currentTime", 2L);
        TestHost.idle();
        assertEquals(0, shadowOf(notificationManager()).size());

        // After onDestroy nothing is copied any more.
        set("ShoutBoxUsers/" + ME + "/status/rewardPoints", "70");
        assertEquals("70", serverPoints());
        service.destroy();
        set("ShoutBoxUsers/" + ME + "/status/rewardPoints", "90");
        markUnseen("T6", ME, OTHER);
        comment("T6", ME, OTHER, "too late");
        assertEquals("70", serverPoints());
        assertEquals(0, shadowOf(notificationManager()).size());
    }

    @Test
    public void formatDateTimeGivesDateAndTime() {
        TimeZone zone = TimeZone.getDefault();
        Locale locale = Locale.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
            Locale.setDefault(Locale.US);
            ShoutBoxDateUtils.instance = null;
            // 2020-03-04 17:05:06 UTC, and a time past 2038 whose milliseconds overflow an int.
            assertEquals("3/4/20 5:05 PM", ShoutBoxDateUtils.formatDateTime(1583341506L));
            assertEquals("1/1/00 12:00 AM", ShoutBoxDateUtils.formatDateTime(4102444800L));
        } finally {
            TimeZone.setDefault(zone);
            Locale.setDefault(locale);
            ShoutBoxDateUtils.instance = null;
        }
    }

    private static void comment(String topic, String postedBy, String commentedBy, String message) {
        HashMap<String, Object> comment = new HashMap<>();
        comment.put("postedByTopicID", topic);
        comment.put("postedByTopicMessage", "My topic " + topic);
        comment.put("postedByName", "Topic owner");
        comment.put("postedByUserUID", postedBy);
        comment.put("commentedByUserUID", commentedBy);
        comment.put("commentedByMessage", message);
        comment.put("isSeen", "false");
        FirebaseDatabase.getInstance().getReference().child("Topics/" + topic).push().setValue(comment);
    }

    private static void seen(String topic) {
        HashMap<String, Object> status = new HashMap<>();
        status.put("isSeen", "true");
        status.put("postedByUID", ME);
        status.put("commentedByUserUID", OTHER);
        status.put("currentTime", 1L);
        set("TopicsStatus/" + topic, status);
    }

    /** The four writes of the topic screens when a comment is sent (the comment is pushed next). */
    private static void markUnseen(String topic, String postedBy, String commentedBy) {
        set("TopicsStatus/" + topic + "/isSeen", "false");
        set("TopicsStatus/" + topic + "/postedByUID", postedBy);
        set("TopicsStatus/" + topic + "/commentedByUserUID", commentedBy);
        set("TopicsStatus/" + topic + "/currentTime", System.nanoTime());
    }

    private static void set(String path, Object value) {
        FirebaseDatabase.getInstance().getReference().child(path).setValue(value);
    }

    private static Object read(String path) {
        final Object[] value = {null};
        FirebaseDatabase.getInstance().getReference().child(path)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        value[0] = dataSnapshot.getValue();
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
        TestHost.idle();
        return value[0];
    }

    private static String serverPoints() {
        TestHost.idle();
        return PreferenceManager.getDefaultSharedPreferences(TestHost.app()).getString("serverPoints", null);
    }

    private static NotificationManager notificationManager() {
        return (NotificationManager) TestHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static Notification onlyNotification() {
        TestHost.idle();
        List<Notification> all = shadowOf(notificationManager()).getAllNotifications();
        assertEquals(1, all.size());
        return all.get(0);
    }

    private static Intent nextStartedService(String className) {
        Intent intent;
        while ((intent = shadowOf(TestHost.app()).getNextStartedService()) != null) {
            if (className.equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }
}
