/*
 * Tests StoreActivity while billing reports nothing bought and declines every purchase. setUp
 * signs a user in with 50 points, kept both in the database and in the serverPoints preference,
 * and queues every AsyncTask in backgroundTasks so none runs until billingReady() runs them;
 * tearDown closes the screens and puts back the default executor. assertUnpaid checks the text,
 * preference flags and database values that a taken purchase would change.
 */
package com.dorrizo.iscoop;

import static com.dorrizo.iscoop.TestHost.drawn;
import static com.dorrizo.iscoop.TestHost.read;
import static com.dorrizo.iscoop.TestHost.text;
import static com.dorrizo.iscoop.TestHost.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StoreActivityTest {

    private static final String ME = "uidMe";

    /** AsyncTasks wait here until billingReady(), so the test decides when billing is ready. */
    private final List<Runnable> backgroundTasks = new ArrayList<>();

    @Before
    public void setUp() {
        TestHost.reset();
        // Tasks handed to the executor are only queued here, not run.
        ShadowPausedAsyncTask.overrideExecutor(backgroundTasks::add);
        TestHost.signIn(ME, "Me Myself", "me@mail.example");
        TestHost.put("ShoutBoxUsers/" + ME + "/status/rewardPoints", "50");
        // Set equal to the database's points, as ShoutBoxServices keeps them.
        PreferenceManager.getDefaultSharedPreferences(TestHost.app()).edit().putString("serverPoints", "50").commit();
    }

    @After
    public void tearDown() {
        TestHost.finish();
        // Puts back the default executor so later tests run their tasks.
        ShadowPausedAsyncTask.reset();
    }

    @Test
    public void storeShowsUnpaidStatesAndBillingDeclinesPurchases() {
        StoreActivity store = start();

        // Billing answers later: a tap before that is refused.
        store.findViewById(R.id.get_premium_button).performClick();
        TestHost.idle();
        assertEquals("Billing not initialized.", toast());

        // After the queue runs, billing has answered with nothing bought or subscribed.
        billingReady();
        assertEquals("com.dorrizo.iscoop.premium is not purchased", text(store, R.id.productIdTextView));
        assertEquals("com.dorrizo.iscoop.iab.subs1 is not subscribed", text(store, R.id.subscriptionIdTextView));
        assertEquals(R.drawable.iscoop_free, drawn(store.findViewById(R.id.free_or_premium)));
        assertEquals(View.VISIBLE, store.findViewById(R.id.get_premium_button).getVisibility());

        // The premium button starts a purchase that the billing declines: nothing opens, nothing changes.
        ShadowToast.reset();
        store.findViewById(R.id.get_premium_button).performClick();
        TestHost.idle();
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(store).getNextStartedActivityForResult());
        assertUnpaid(store);
    }

    @Test
    public void unpaidBillingKeepsTheStoreUnpaid() {
        StoreActivity store = start();
        billingReady();
        // Each medal, subscription, consume and update button is tried, with idle after each so
        // its result settles before the next click.
        for (int id : new int[]{R.id.btnLay_medal5, R.id.btnLay_medal6, R.id.btnLay_medal_h8,
                R.id.subscribeButton, R.id.consumeButton, R.id.updateSubscriptionsButton}) {
            store.findViewById(id).performClick();
            TestHost.idle();
        }
        assertNull(shadowOf(store).getNextStartedActivityForResult());

        // A purchase answer that Play never gave (no signature, no purchase started) is not taken.
        Intent forged = new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"com.dorrizo.iscoop.premium\","
                        + "\"purchaseToken\":\"t\",\"developerPayload\":\"inapp:com.dorrizo.iscoop.premium:x\"}")
                .putExtra("INAPP_DATA_SIGNATURE", "");
        // 32459: the billing library's purchase request code.
        store.onActivityResult(32459, Activity.RESULT_OK, forged);
        TestHost.idle();
        assertUnpaid(store);
        // The medal label keeps its store text, so no badge was granted.
        assertEquals(store.getString(R.string.store_badge_m5), text(store, R.id.textMedal5));
    }

    private StoreActivity start() {
        return TestHost.start(StoreActivity.class, new Intent(TestHost.app(), StoreActivity.class));
    }

    /**
     * Each flag defaults to false, so a missing key also counts as unpaid; the points must still
     * be 50.
     */
    private static void assertUnpaid(StoreActivity store) {
        assertEquals("com.dorrizo.iscoop.premium is not purchased", text(store, R.id.productIdTextView));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(TestHost.app());
        for (String key : new String[]{"mIsPremiumApp", "mIsBadgeM5", "mIsBadgeM6", "mIsBadgeH8"}) {
            assertFalse(key, prefs.getBoolean(key, false));
        }
        assertNull(read("ShoutBoxUsers/" + ME + "/status/medal"));
        assertEquals("50", read("ShoutBoxUsers/" + ME + "/status/rewardPoints"));
    }

    /** The billing library binds to Play, then loads its history in an AsyncTask: let it finish. */
    private void billingReady() {
        // idle first lets the binding post its work, which queues the history task.
        TestHost.idle();
        // Running a task can post results and queue more tasks, so idle follows each run and the
        // loop goes on until the queue is empty.
        while (!backgroundTasks.isEmpty()) {
            backgroundTasks.remove(0).run();
            TestHost.idle();
        }
    }
}
