/*
 * Builds a fullscreen about screen: a version label, social buttons that open the matching native
 * app when it is installed and a browser otherwise, and links that store a page address through
 * Utils.getInstance().setGotoNews before opening WebViewsActivity. When online and signed in with
 * one of four fixed accounts, it reveals a label and starts two one-shot database reads that count
 * child nodes; each callback writes its own field, then redraws the label from both fields.
 * Tapping the label can reveal a number field, and long-pressing that field adds its value to a
 * locally stored count and writes the sum to the user's database record.
 */
package com.dorrizo.iscoop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.dorrizo.newsreader.WebViewsActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class AboutISCOOP extends Activity  {

    ImageView imageViewBG;
    ImageButton mImgBtnFB,mImgBtnTW,mImgBtnIG;
    ImageView mImageViewAppName;
    TextView mAppVersion, mPrivacyPolicy, mThirPartyLibraries, mTermOfUse;

    /**
     * Filled from the package manager in onCreate; if that lookup throws, it stays null and the
     * label reads "Version null".
     */
    String version;
    TextView mRegUserTextView;
    /**
     * Both are assigned only on the connected path in onCreate or in the label's click handler;
     * addPointsToServer reads the user's uid and depends on one of those having run.
     */
    private FirebaseAuth mFirebaseAuth;
    private FirebaseUser mFirebaseUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The title feature has to be requested before setContentView, so this block runs first;
        // any failure is swallowed and the layout still loads.
        try{
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        catch (Exception e){
            e.getMessage();
        }
        setContentView(R.layout.about_iscoop);

        // The bonus field and the counts label start hidden; only the account match below or the
        // label's click handler makes them visible.
        mEditBonusPoints = findViewById(R.id.editBonusPoints);
        mEditBonusPoints.setVisibility(View.GONE);
        mRegUserTextView = findViewById(R.id.regUserTextView);
        mRegUserTextView.setVisibility(View.GONE);

        // The version lookup, account checks and tracking start share one try, so an exception in
        // the version lookup skips all of them while the view setup after the catch still runs.
        try {
            version = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            // isConnected is true only for an active Wi-Fi or mobile network, so on other network
            // types no counts are fetched and tracking is not started.
            if (isConnected()) {
                mFirebaseAuth = FirebaseAuth.getInstance();
                mFirebaseUser = mFirebaseAuth.getCurrentUser();
                // Each check compares the signed-in email with a fixed account; a match reveals
                // the label and starts both count reads. The null test guards getEmail, and equals
                // is called on the literal, so a null email simply fails to match.
                if (mFirebaseUser != null && "admin1@mail.example".equals(mFirebaseUser.getEmail())) {
                    mRegUserTextView.setVisibility(View.VISIBLE);
                    mCountRegisteredUsers();
                    mCountRegisteredChatUsers();
                }
                if (mFirebaseUser != null && "admin2@mail.example".equals(mFirebaseUser.getEmail())) {
                    mRegUserTextView.setVisibility(View.VISIBLE);
                    mCountRegisteredUsers();
                    mCountRegisteredChatUsers();
                }
                if (mFirebaseUser != null && "admin3@mail.example".equals(mFirebaseUser.getEmail())) {
                    mRegUserTextView.setVisibility(View.VISIBLE);
                    mCountRegisteredUsers();
                    mCountRegisteredChatUsers();
                }
                if (mFirebaseUser != null && "admin4@mail.example".equals(mFirebaseUser.getEmail())) {
                    mRegUserTextView.setVisibility(View.VISIBLE);
                    mCountRegisteredUsers();
                    mCountRegisteredChatUsers();
                }
                // Tracking starts only on the connected path, after the account checks, whether or
                // not any account matched.
                AppsFlyerLib.getInstance().startTracking(this);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

        imageViewBG = findViewById(R.id.imageViewBG);
        Drawable img = getResources().getDrawable(R.drawable.bg3);
        imageViewBG.setImageDrawable(img);

        isConnected();

        // Repeats the account match on tap, then shows the bonus field whenever the device is
        // online, matched or not. A null current user makes getEmail throw inside the try; the
        // exception is printed and the field stays hidden.
        mRegUserTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    if (isConnected()) {
                        mFirebaseAuth = FirebaseAuth.getInstance();
                        mFirebaseUser = mFirebaseAuth.getCurrentUser();
                        if (mFirebaseUser.getEmail().equals("admin1@mail.example")) {
                            mRegUserTextView.setVisibility(View.VISIBLE);
                            mCountRegisteredUsers();
                            mCountRegisteredChatUsers();
                        }
                        if (mFirebaseUser.getEmail().equals("admin2@mail.example")) {
                            mRegUserTextView.setVisibility(View.VISIBLE);
                            mCountRegisteredUsers();
                            mCountRegisteredChatUsers();
                        }
                        if (mFirebaseUser.getEmail().equals("admin3@mail.example")) {
                            mRegUserTextView.setVisibility(View.VISIBLE);
                            mCountRegisteredUsers();
                            mCountRegisteredChatUsers();
                        }
                        if (mFirebaseUser.getEmail().equals("admin4@mail.example")) {
                            mRegUserTextView.setVisibility(View.VISIBLE);
                            mCountRegisteredUsers();
                            mCountRegisteredChatUsers();
                        }
                        mEditBonusPoints.setVisibility(View.VISIBLE);
                    }
                }catch (Exception e){e.printStackTrace();}

            }
        });

        mImgBtnFB = findViewById(R.id.mImgBtnFB);
        mImgBtnTW = findViewById(R.id.mImgBtnTW);
        mImgBtnIG = findViewById(R.id.mImgBtnIG);

        mImgBtnFB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Chooses the deep-link form by the installed Facebook app's version code: at
                    // or above 3002850 it uses the web-modal scheme, below that the page scheme.
                    // If the package is absent, getPackageInfo throws NameNotFoundException and
                    // the page opens in a browser.
                    PackageManager manager = getPackageManager();
                    PackageInfo info = manager.getPackageInfo("com.facebook.katana", 0);
                    if (info.versionCode >= 3002850) {
                            String facebookUrl = "fb://facewebmodal/f?href=" + "https://www.facebook.com/samplepage/";
                            Uri uri = Uri.parse(facebookUrl);
                            startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } else {
                        // open the Facebook app using the old method (fb://page/name)
                        Uri uri = Uri.parse("fb://page/samplepage");
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // Facebook is not installed. Open the browser
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/samplepage/")));
                }
            }
        });

        mImgBtnTW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                try {
                    // get the Twitter app if possible
                    Utils.getAppActivity().getPackageManager().getPackageInfo("com.twitter.android", 0);
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=sample_user"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } catch (Exception e) {
                    // no Twitter app, revert to browser
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/sample_user"));
                }
                Utils.getAppActivity().startActivity(intent);
            }
        });

        mImgBtnIG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("http://instagram.com/sample.user");
                Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

                // Pins the view intent to the Instagram package; isIntentAvailable then checks
                // that an activity resolves it. Otherwise the same address is opened without a
                // package, and the system picks the handler.
                likeIng.setPackage("com.instagram.android");

                if (isIntentAvailable(Utils.getAppContext(), likeIng)) {
                    startActivity(likeIng);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/sample.user")));
                }
            }
        });
        // An empty or non-numeric entry makes parseInt throw, which is ignored and leaves the
        // field visible. On a number, the field hides once addPointsToServer returns, even if that
        // method failed, because it catches its own exceptions. Returning true consumes the long
        // press.
        mEditBonusPoints.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                try {
                    int bonus= Integer.parseInt(mEditBonusPoints.getText().toString());
                    addPointsToServer(bonus);
                    mEditBonusPoints.setVisibility(View.GONE);
                }catch (Exception ignored){}
                return true;
            }
        });

        mImageViewAppName = findViewById(R.id.imageViewAppName);
        Drawable img2 = getResources().getDrawable(R.drawable.ic_logo);
        mImageViewAppName.setImageDrawable(img2);
        // The logo and the version label both set the site address first and then open
        // WebViewsActivity with CLEAR_TOP, which removes activities above an existing instance in
        // the task.
        mImageViewAppName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.getInstance().setGotoNews("https://site.example/app/");
                Intent intent = new Intent(Utils.getAppActivity(), WebViewsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        mAppVersion = findViewById(R.id.textViewAppVersion);
        mAppVersion.setText("Version " + version);
        mAppVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.getInstance().setGotoNews("https://site.example/app/");
                Intent intent = new Intent(Utils.getAppActivity(), WebViewsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        // The three legal links underline their text by OR-ing the underline bit into the existing
        // paint flags. They follow the same set-address-then-open order, without CLEAR_TOP.
        mPrivacyPolicy = findViewById(R.id.textView4);
        mPrivacyPolicy.setPaintFlags(mPrivacyPolicy.getPaintFlags() |Paint.UNDERLINE_TEXT_FLAG);
        mPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.getInstance().setGotoNews("https://site.example/app/index.php/privacy-policy");
                Intent intent = new Intent(Utils.getAppActivity(), WebViewsActivity.class);
                startActivity(intent);
            }
        });
        mThirPartyLibraries = findViewById(R.id.textView5);
        mThirPartyLibraries.setPaintFlags(mThirPartyLibraries.getPaintFlags() |Paint.UNDERLINE_TEXT_FLAG);
        mThirPartyLibraries.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.getInstance().setGotoNews("https://site.example/app/index.php/open-source-libraries");
                Intent intent = new Intent(Utils.getAppActivity(), WebViewsActivity.class);
                startActivity(intent);
            }
        });
        mTermOfUse = findViewById(R.id.textView2);
        mTermOfUse.setPaintFlags(mTermOfUse.getPaintFlags() |Paint.UNDERLINE_TEXT_FLAG);
        mTermOfUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.getInstance().setGotoNews("https://site.example/app/index.php/term-of-service");
                Intent intent = new Intent(Utils.getAppActivity(), WebViewsActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Queries activities that match the intent with MATCH_DEFAULT_ONLY, the same default-category
     * filter an implicit startActivity uses; a non-empty list counts as available.
     */
    private boolean isIntentAvailable(Context ctx, Intent intent) {
        final PackageManager mgr = ctx.getPackageManager();
        List<ResolveInfo> list = mgr.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * Hold the two halves of the counts label. Each read callback sets its own half and joins
     * both, so until the other read arrives its half prints as "null".
     */
    String mShoutBoxUser, mChatUser;

    final Random rnd = new Random();

    /**
     * Counts the direct children of ShoutBoxUsers with a single read. It shows the count under the
     * day/month/year date, formatted in the default locale and time zone; for example, 3 children
     * give the date line followed by "Users: 3".
     */
    private void mCountRegisteredUsers() {
        Date currentTime = Calendar.getInstance().getTime();
        System.out.println("Current time => " + currentTime);
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");

        // The date is formatted when the read is requested, not when it completes, and is captured
        // as final for the callback.
        final String formattedDate = df.format(currentTime);
        FirebaseDatabase mFireDB = FirebaseDatabase.getInstance();
        DatabaseReference mDbRef = mFireDB.getReference();
        // addListenerForSingleValueEvent delivers the node's current snapshot once and then
        // detaches, so later changes to the node do not refresh the label.
        mDbRef.child("ShoutBoxUsers").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                try {
                    long getUserCount = snapshot.getChildrenCount();
                    // The long child count is narrowed to int; a count above Integer.MAX_VALUE
                    // would wrap.
                    int userCount = (int) getUserCount;
                    System.out.println("User Record: " + userCount);
                    mShoutBoxUser = formattedDate + "\nUsers: " + String.valueOf(userCount);
                    // Firebase delivers value callbacks on the main thread, so the view is updated
                    // directly here.
                    mRegUserTextView.setText(mShoutBoxUser + " | " + mChatUser);
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
    }

    /**
     * Uses the same one-shot count pattern against the Users node and fills the chat half of the
     * label, for example "Chat Users: 7".
     */
    private void mCountRegisteredChatUsers() {
        Date currentTime = Calendar.getInstance().getTime();
        System.out.println("Current time => " + currentTime);
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");

        df.format(currentTime);
        FirebaseDatabase mFireDB = FirebaseDatabase.getInstance();
        DatabaseReference mDbRef = mFireDB.getReference();
        mDbRef.child("Users").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                try {
                    long getUserCount = snapshot.getChildrenCount();
                    int userCount = (int) getUserCount;
                    System.out.println("User Record: " + userCount);
                    mChatUser = "Chat Users: " + String.valueOf(userCount);
                    mRegUserTextView.setText(mShoutBoxUser + " | " + mChatUser);
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
    }

    // Only Wi-Fi and mobile connections count; an error while checking is treated as connected.
    private boolean isConnected() {
        // The flag carries the result: the early returns hand back its initial true, and only
        // reaching the assignment after the type checks makes it false, so an active Ethernet
        // connection or no active network reports false.
        boolean connected = true;
        try {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return connected;
                }
                if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    return connected;
                }
            }
            connected = false;
        } catch (Exception ignored) {
        }
        return connected;
    }

    /**
     * Resolves a resource id by name and type within the app's own package. getIdentifier returns
     * 0 when nothing matches, and that 0 becomes an IllegalArgumentException, so callers only ever
     * receive a real id.
     */
    protected static final int getResourceID(
            final String resName,
            final String resType,
            final Context ctx) {
        final int ResourceID = ctx.getResources().getIdentifier(resName, resType, ctx.getApplicationInfo().packageName);
        if (ResourceID == 0) {
            throw new IllegalArgumentException("No resource string found with name " + resName);
        } else {
            return ResourceID;
        }
    }

    /**
     * Assigned near the top of onCreate, before any listener that reads it is registered.
     */
    EditText mEditBonusPoints;

    /**
     * Adds the given points to the "serverPoints" preference, writes the sum to rewardPoints under
     * the current user's uid, then resets the preference to "0". For example, a stored "20" plus 5
     * writes "25" and leaves "0".
     */
    public void addPointsToServer(int pointsToMail) {
        try {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            String points = sp.getString("serverPoints", "0");
            // The preference is stored as a string with "0" as its default; a non-numeric value
            // throws here, before any write, and the catch leaves both the server and the
            // preference unchanged.
            int getPointsToMail = Integer.parseInt(points);
            getPointsToMail = getPointsToMail + pointsToMail;

            DatabaseReference mDbRef = FirebaseDatabase.getInstance().getReference();
            // A null mFirebaseUser throws here before setValue, so the preference is not reset.
            // The value is written as a string, not a number.
            mDbRef.child("ShoutBoxUsers/" + mFirebaseUser.getUid() + "/status/rewardPoints").setValue(String.valueOf(getPointsToMail));
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit();
            // The reset follows the setValue request without waiting for it to finish; commit
            // writes the preference synchronously.
            editor.putString("serverPoints", "0");
            editor.commit();
            customToast(String.valueOf(getPointsToMail) + " Total Points Now");
        }
        catch (Exception e){
            e.getMessage();
        }
    }

    /**
     * Inflates the custom toast layout against the container that Utils.getAppActivity() finds,
     * sets two asset fonts on the title and message, and shows it for the long duration. Any
     * failure, such as a missing font asset, is printed and logged, and no toast appears.
     */
    public void customToast(String message) {
        try {
            // Get the layout inflater
            LayoutInflater inflater = Utils.getAppActivity().getLayoutInflater();
            //  Inflate the layout into a view and configure it
            View layout = inflater.inflate(R.layout.radio_custom_toast,
                    (ViewGroup) Utils.getAppActivity().findViewById(R.id.custom_toast_container));
            Typeface face = Typeface.createFromAsset(Utils.getAppContext().getAssets(), "fonts/Bebas-Regular.otf");
            Typeface face1 = Typeface.createFromAsset(Utils.getAppContext().getAssets(), "fonts/Roboto-Light.otf");
            TextView text2 = layout.findViewById(R.id.appNameToast);
            TextView text = layout.findViewById(R.id.text);
            text2.setTypeface(face);
            text.setTypeface(face1);
            text.setText(message);
            //  Configure the toast
            Toast toast = new Toast(getApplicationContext());
            // BOTTOM gravity with a y offset of 500 lifts the toast 500 pixels above the bottom
            // edge.
            toast.setGravity(Gravity.BOTTOM, 0, 500);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layout);
            toast.show();
        }
        catch (Exception e) {
            e.printStackTrace();
            Log.e("customToast", e.getMessage());
        }
    }

}
