/*
 * Tests the About screen, the web page it opens, the time picker and the admin tools About shows,
 * each through activities started with TestHost. Links are checked by the intents the screens
 * start and by Utils.getGotoNews, which holds the page address before WebViewsActivity starts.
 * Admin state comes from database nodes and the serverPoints preference, seeded before About
 * opens.
 */
package com.dorrizo.iscoop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrizo.newsreader.WebViewsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** About, the web page, the time picker, and About's admin rules. */
@RunWith(RobolectricTestRunner.class)
public class ScreensJobsTest extends HostTest {

    /**
     * Started through TestHost so that finish() closes it after the test.
     */
    private static AboutISCOOP openAbout() {
        return TestHost.start(AboutISCOOP.class, new Intent(TestHost.app(), AboutISCOOP.class));
    }

    @Test
    public void aboutFromMenuShowsVersionSocialButtonsAndLinks() throws Exception {
        ActivityMain main = TestHost.startMain();
        shadowOf(main).clickMenuItem(R.id.action_about);
        // The intent the menu started is kept and used at the next step to start About as Android
        // would.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutISCOOP.class.getName(), intent.getComponent().getClassName());
        // The menu's other entry opens the store.
        shadowOf(main).clickMenuItem(R.id.action_store);
        assertEquals(StoreActivity.class.getName(), TestHost.startedActivity(main));
        AboutISCOOP about = TestHost.start(AboutISCOOP.class, intent);

        // The expected version comes from the package manager, so the test does not fix a version.
        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        assertEquals("Version " + version, TestHost.text(about, R.id.textViewAppVersion));
        // Each social button starts a view intent whose data is the page's address.
        about.findViewById(R.id.mImgBtnFB).performClick();
        assertEquals("https://www.facebook.com/samplepage/", shadowOf(about).getNextStartedActivity().getDataString());
        about.findViewById(R.id.mImgBtnIG).performClick();
        assertEquals("http://instagram.com/sample.user", shadowOf(about).getNextStartedActivity().getDataString());

        // Each text link starts WebViewsActivity and first stores its page address, read back
        // through Utils.getGotoNews.
        about.findViewById(R.id.textView4).performClick();
        assertEquals(WebViewsActivity.class.getName(), TestHost.startedActivity(about));
        assertEquals("https://site.example/app/index.php/privacy-policy", Utils.getGotoNews());
        about.findViewById(R.id.textView2).performClick();
        assertEquals(WebViewsActivity.class.getName(), TestHost.startedActivity(about));
        assertEquals("https://site.example/app/index.php/term-of-service", Utils.getGotoNews());
        // No admin signed in: no user counts.
        assertEquals(View.GONE, about.findViewById(R.id.regUserTextView).getVisibility());
    }

    @Test
    public void webPageShowsTheAddressSetBeforeItStarts() {
        AboutISCOOP about = openAbout();
        about.findViewById(R.id.textView5).performClick();
        WebViewsActivity page = TestHost.start(WebViewsActivity.class, shadowOf(about).getNextStartedActivity());
        // The page's WebView is the first child of the content view.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://site.example/app/index.php/open-source-libraries", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void timePickerHandsTheChosenTimeToItsCallbackOnce() {
        ActivityMain main = TestHost.startMain();
        List<String> times = new ArrayList<>();
        TimePickerFragment picker = new TimePickerFragment();
        // The callback records each chosen time as hour:minute with no padding.
        picker.setCallback((view, hour, minute) -> times.add(hour + ":" + minute));

        // The picker is shown and confirmed twice, at 7:45 and then at 8:05.
        for (int[] time : new int[][]{{7, 45}, {8, 5}}) {
            picker.show(main.getSupportFragmentManager(), "time");
            TestHost.idle();
            TimePickerDialog dialog = (TimePickerDialog) picker.getDialog();
            dialog.updateTime(time[0], time[1]);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TestHost.idle();
        }
        // Only the first confirmed time reaches the callback, so the list holds "7:45" alone.
        assertEquals(Arrays.asList("7:45"), times);
    }

    @Test
    public void aboutAdminSeesUserCountsAndAddsBonusPoints() {
        // Two nodes under ShoutBoxUsers and three under Users give the counts asserted below:
        // Users 2, Chat Users 3.
        for (String uid : new String[]{"a1", "b2"}) {
            TestHost.put("ShoutBoxUsers/" + uid + "/status/rewardPoints", "40");
        }
        for (String uid : new String[]{"a1", "b2", "c3"}) {
            TestHost.put("Users/" + uid + "/id", uid);
        }
        // a1 signs in, whom About treats as an admin here, as the visible counts show.
        TestHost.signIn("a1", "Admin One", "admin1@mail.example");
        // As ShoutBoxServices keeps it: serverPoints equals rewardPoints.
        PreferenceManager.getDefaultSharedPreferences(TestHost.app()).edit().putString("serverPoints", "40").commit();

        AboutISCOOP about = openAbout();
        TestHost.idle();
        TextView counts = about.findViewById(R.id.regUserTextView);
        assertEquals(View.VISIBLE, counts.getVisibility());
        // The whole text is the message, so a failure shows what was there.
        assertTrue(counts.getText().toString(), counts.getText().toString().endsWith("\nUsers: 2 | Chat Users: 3"));

        // A click on the counts shows the bonus field; a long click on the field adds its number
        // to the signed-in user's points.
        counts.performClick();
        TestHost.idle();
        EditText bonus = about.findViewById(R.id.editBonusPoints);
        assertEquals(View.VISIBLE, bonus.getVisibility());
        bonus.setText("25");
        bonus.performLongClick();
        TestHost.idle();
        // 40 points plus 25 gives 65, written back to the database and shown in the toast, after
        // which the field hides again.
        assertEquals("65", TestHost.read("ShoutBoxUsers/a1/status/rewardPoints"));
        assertEquals("65 Total Points Now", TestHost.toast());
        assertEquals(View.GONE, bonus.getVisibility());
    }
}
