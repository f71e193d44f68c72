/*
 * Drives ShoutBoxSignInActivity from ActivityMain's profile tab, answers the Google and Facebook
 * sign-in requests with prepared results, and checks Firebase Auth's current user and the
 * ShoutBoxUsers and Users records. The main field keeps a single ActivityMain per test, so
 * repeated openSignIn calls reuse it and the last test can check that back finishes it too. Each
 * answer is followed by settle, because the activity registers the user and closes after a delay.
 * The terms checkbox is ticked before each sign-in, since it gates both buttons.
 */
package com.dorrizo.shoutbox;

import static com.dorrizo.iscoop.TestHost.put;
import static com.dorrizo.iscoop.TestHost.read;
import static com.dorrizo.iscoop.TestHost.toast;
import static com.dorrizo.shoutbox.ShoutBoxTestKit.started;
import static com.dorrizo.shoutbox.ShoutBoxTestKit.str;
import static com.dorrizo.shoutbox.ShoutBoxTestKit.tokenWithoutEmail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.dorrizo.iscoop.ActivityMain;
import com.dorrizo.iscoop.HostTest;
import com.dorrizo.iscoop.R;
import com.dorrizo.iscoop.TestHost;
import com.dorrizo.iscoop.Utils;
import com.dorrizo.newsreader.WebViewsActivity;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.firebase.auth.FirebaseAuth;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

/** Signing in with Google or Facebook through Firebase Auth, and the sign-in rules. */
@RunWith(RobolectricTestRunner.class)
public class ShoutBoxSignInTest extends HostTest {

    /**
     * The request code the activity uses for the Google sign-in intent, checked against the
     * started request.
     */
    private static final int RC_GOOGLE = 9001;

    private ActivityMain main;

    /** The signed-out user taps the profile tab, which opens the sign-in screen. */
    private ShoutBoxSignInActivity openSignIn() {
        // Started once per test; JUnit makes a new instance for each test, so main begins null
        // every time.
        if (main == null) {
            main = TestHost.start(ActivityMain.class);
        }
        started(Object.class);
        main.mBottomNavigationView.setSelectedItemId(R.id.nav_item_profile);
        Intent intent = started(ShoutBoxSignInActivity.class);
        // Starts the sign-in screen with the intent ActivityMain issued, so its extras carry
        // through.
        return TestHost.start(ShoutBoxSignInActivity.class, intent);
    }

    /** The latest start for a result (a plain start has request code -1), or null. */
    private static ShadowActivity.IntentForResult forResult(Activity activity) {
        // Skips plain starts, which have request code -1, until a start for a result is found or
        // none is left.
        ShadowActivity.IntentForResult next;
        do {
            next = shadowOf(activity).getNextStartedActivityForResult();
        } while (next != null && next.requestCode == -1);
        return next;
    }

    private static View googleButton(Activity activity) {
        // The sign-in button id names a container; the view that takes the click is its first
        // child.
        return ((ViewGroup) activity.findViewById(R.id.sign_in_button)).getChildAt(0);
    }

    /** Runs the app's delayed work (registration after 100 ms, closing after 300 ms). */
    private static void settle() {
        TestHost.idle();
        // One second covers both the 100 ms and the 300 ms delays.
        TestHost.advance(Duration.ofSeconds(1));
    }

    /** Google Play services' answer to the sign-in intent: the SDK's own account and status. */
    private static Intent googleAnswer(String uid, String name, String email, String tokenId) throws Exception {
        // Built as the JSON that GoogleSignInAccount.zaa parses; the expiration is one hour ahead,
        // in seconds.
        JSONObject account = new JSONObject()
                .put("id", "g-" + uid)
                .put("tokenId", tokenId)
                .put("email", email)
                .put("displayName", name)
                .put("expirationTime", String.valueOf(System.currentTimeMillis() / 1000 + 3600))
                .put("obfuscatedIdentifier", "o-" + uid)
                .put("grantedScopes", new JSONArray().put("email").put("openid"));
        return new Intent()
                .putExtra("googleSignInAccount", GoogleSignInAccount.zaa(account.toString()))
                .putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
    }

    private static void facebookAnswer(ShoutBoxSignInActivity signIn, String token) {
        signIn.findViewById(R.id.login_button).performClick();
        ShadowActivity.IntentForResult login = forResult(signIn);
        // Checks that the button asked for a login with its own action and request code before
        // answering it.
        assertEquals(LoginButton.ACTION_LOGIN, login.intent.getAction());
        assertEquals(LoginButton.REQUEST_CODE, login.requestCode);
        shadowOf(signIn).receiveResult(login.intent, Activity.RESULT_OK,
                new Intent().putExtra(LoginButton.EXTRA_ACCESS_TOKEN, token));
        settle();
    }

    @Test
    public void googleSignInRegistersTheUserAndCloses() throws Exception {
        ShoutBoxSignInActivity signIn = openSignIn();
        ((CheckBox) signIn.findViewById(R.id.checkBoxAcceptTerms)).performClick();
        googleButton(signIn).performClick();
        ShadowActivity.IntentForResult request = forResult(signIn);
        assertEquals(RC_GOOGLE, request.requestCode);
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity",
                request.intent.getComponent().getClassName());

        // The token from TestHost.token is one Firebase accepts, so the sign-in completes for uid
        // g1.
        shadowOf(signIn).receiveResult(request.intent, Activity.RESULT_OK, googleAnswer("g1", "Gina", "gina@mail.example",
                TestHost.token("g1", "Gina", "gina@mail.example")));
        settle();

        assertEquals("g1", FirebaseAuth.getInstance().getCurrentUser().getUid());
        Map<?, ?> status = (Map<?, ?>) read("ShoutBoxUsers/g1/status");
        assertEquals("g1", status.get("uID"));
        assertEquals(true, status.get("isOnline"));
        assertEquals("gina@mail.example", status.get("email"));
        assertEquals("Gina", status.get("name"));
        assertEquals("http://127.0.0.1/g1.png", status.get("avatarURL"));
        // A new account starts with medal "1" and 50 reward points, both stored as strings.
        assertEquals("1", status.get("medal"));
        assertEquals("50", status.get("rewardPoints"));
        Map<?, ?> user = (Map<?, ?>) read("Users/g1");
        assertEquals("g1", user.get("id"));
        assertEquals("Gina", user.get("username"));
        assertEquals("gina@mail.example", user.get("email"));
        // Users holds status "offline" while ShoutBoxUsers marks the same user online.
        assertEquals("offline", user.get("status"));
        assertTrue(signIn.isFinishing());
    }

    @Test
    public void termsCheckboxGatesBothButtons() {
        ShoutBoxSignInActivity signIn = openSignIn();
        CheckBox terms = signIn.findViewById(R.id.checkBoxAcceptTerms);
        View google = signIn.findViewById(R.id.sign_in_button);
        View facebook = signIn.findViewById(R.id.login_button);
        // Both buttons are disabled until the terms are accepted.
        assertFalse(google.isEnabled());
        assertFalse(facebook.isEnabled());

        terms.performClick();
        assertTrue(google.isEnabled());
        assertTrue(facebook.isEnabled());

        // Unticking disables both buttons again and shows the terms reminder.
        terms.performClick();
        assertFalse(google.isEnabled());
        assertFalse(facebook.isEnabled());
        assertEquals(str(R.string.signInAcceptOurTerms), toast());
        // A tap that still reaches the Google button asks for the terms instead of signing in.
        googleButton(signIn).performClick();
        // Null means no start for a result followed the tap.
        assertNull(forResult(signIn));
    }

    @Test
    public void firstSignInRegistersOnceOnly() {
        ShoutBoxSignInActivity signIn = openSignIn();
        ((CheckBox) signIn.findViewById(R.id.checkBoxAcceptTerms)).performClick();
        facebookAnswer(signIn, TestHost.token("f1", "Finn", "finn@mail.example"));
        assertEquals("f1", FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertEquals("50", read("ShoutBoxUsers/f1/status/rewardPoints"));
        assertEquals("Finn", ((Map<?, ?>) read("Users/f1")).get("username"));
        assertTrue(signIn.isFinishing());

        // Points earned since; the user signs out and in again: nothing is registered anew.
        put("ShoutBoxUsers/f1/status/rewardPoints", "120");
        put("Users/f1/status", "online");
        FirebaseAuth.getInstance().signOut();
        ShoutBoxSignInActivity again = openSignIn();
        ((CheckBox) again.findViewById(R.id.checkBoxAcceptTerms)).performClick();
        facebookAnswer(again, TestHost.token("f1", "Finn", "finn@mail.example"));
        assertEquals("f1", FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertEquals("120", read("ShoutBoxUsers/f1/status/rewardPoints"));
        assertEquals("online", read("Users/f1/status"));

        // Another account on the same device is registered as its first sign-in.
        FirebaseAuth.getInstance().signOut();
        ShoutBoxSignInActivity second = openSignIn();
        ((CheckBox) second.findViewById(R.id.checkBoxAcceptTerms)).performClick();
        facebookAnswer(second, TestHost.token("f2", "Fay", "fay@mail.example"));
        // The second account gets the starting 50 points, so registration depends on the account
        // and not on the device.
        assertEquals("50", read("ShoutBoxUsers/f2/status/rewardPoints"));
        assertEquals("Fay", ((Map<?, ?>) read("Users/f2")).get("username"));
    }

    @Test
    public void accountWithoutEmailOrPhotoIsRegistered() {
        ShoutBoxSignInActivity signIn = openSignIn();
        ((CheckBox) signIn.findViewById(R.id.checkBoxAcceptTerms)).performClick();
        // A Facebook account that shares neither its email nor a photo.
        facebookAnswer(signIn, tokenWithoutEmail("f3", "Flo"));
        Map<?, ?> status = (Map<?, ?>) read("ShoutBoxUsers/f3/status");
        assertEquals("Flo", status.get("name"));
        assertEquals("1", status.get("medal"));
        assertEquals("50", status.get("rewardPoints"));
        // With no photo, avatarURL is left out instead of being stored empty.
        assertNull(status.get("avatarURL"));
        Map<?, ?> user = (Map<?, ?>) read("Users/f3");
        assertEquals("Flo", user.get("username"));
        assertEquals("offline", user.get("status"));

        // Registered in full, the account is not registered anew when it signs in again.
        put("ShoutBoxUsers/f3/status/rewardPoints", "120");
        FirebaseAuth.getInstance().signOut();
        ShoutBoxSignInActivity again = openSignIn();
        ((CheckBox) again.findViewById(R.id.checkBoxAcceptTerms)).performClick();
        facebookAnswer(again, tokenWithoutEmail("f3", "Flo"));
        assertEquals("120", read("ShoutBoxUsers/f3/status/rewardPoints"));
    }

    @Test
    public void failuresToastOrCloseLinksAndBackQuits() throws Exception {
        ShoutBoxSignInActivity signIn = openSignIn();
        ((CheckBox) signIn.findViewById(R.id.checkBoxAcceptTerms)).performClick();
        // Firebase rejects this token: no user, a failure toast, and the screen stays open.
        facebookAnswer(signIn, "not-a-token");
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals("Authentication failed.", toast());
        assertFalse(signIn.isFinishing());

        // Google's account with a token that Firebase refuses: the progress dialog goes too.
        googleButton(signIn).performClick();
        shadowOf(signIn).receiveResult(forResult(signIn).intent, Activity.RESULT_OK,
                googleAnswer("g2", "Gus", "gus@mail.example", "not-a-token"));
        settle();
        assertEquals("Authentication failed.", toast());
        // The progress dialog shown for the sign-in is dismissed on failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(signIn.isFinishing());

        googleButton(signIn).performClick();
        ShadowActivity.IntentForResult request = forResult(signIn);
        // A cancelled Google answer closes the screen without signing anyone in.
        shadowOf(signIn).receiveResult(request.intent, Activity.RESULT_CANCELED,
                new Intent().putExtra("googleSignInStatus", Status.RESULT_CANCELED));
        settle();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(signIn.isFinishing());

        ShoutBoxSignInActivity other = openSignIn();
        // Each link opens WebViewsActivity with the page address left in Utils.getGotoNews:
        // textView4 the privacy policy, textView2 the terms of service.
        other.findViewById(R.id.textView4).performClick();
        assertNotNull(started(WebViewsActivity.class));
        assertTrue(Utils.getGotoNews().endsWith("privacy-policy"));
        other.findViewById(R.id.textView2).performClick();
        assertNotNull(started(WebViewsActivity.class));
        assertTrue(Utils.getGotoNews().endsWith("term-of-service"));

        // Back on the sign-in screen finishes both it and the ActivityMain that opened it.
        other.onBackPressed();
        assertTrue(other.isFinishing());
        assertTrue(main.isFinishing());
    }
}
