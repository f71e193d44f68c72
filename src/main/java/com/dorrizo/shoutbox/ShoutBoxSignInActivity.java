/*
 * Shows a sign-in screen that keeps Google and Facebook sign-in locked until the user ticks a
 * terms checkbox. It then trades the provider's token for a Firebase credential. On the Google
 * path, a click leads to signIn, then onActivityResult, then firebaseAuthWithGoogle. On the
 * Facebook path, the LoginButton callback leads to handleFacebookAccessToken. After a successful
 * sign-in, both paths post runRegisterUserData at 100 ms and runAutoExit at 300 ms on main-thread
 * handlers, so the profile writes are issued once per account before the activity finishes. Two
 * underlined links open the privacy and terms pages in WebViewsActivity, passing the URL through
 * the shared Utils instance.
 */
package com.dorrizo.shoutbox;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.appsflyer.AppsFlyerLib;
import com.dorrizo.iscoop.ActivityMain;
import com.dorrizo.iscoop.R;
import com.dorrizo.iscoop.Utils;
import com.dorrizo.newsreader.WebViewsActivity;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Implements View.OnClickListener so the Google button sends its clicks to onClick below. The
 * Facebook button instead reports through the FacebookCallback registered in onCreate.
 */
public class ShoutBoxSignInActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "iSCOOPSignInActivity" ;
    /**
     * Request code sent with the Google sign-in intent. onActivityResult compares against it to
     * pick the Google result out of the other results, including the ones the Facebook SDK
     * handles.
     */
    private static final int RC_SIGN_IN = 9001;
    private static final int FB_SIGN_IN = 9002;
    /**
     * The only read permission requested from Facebook; it is set on loginButton in onCreate.
     */
    private static final String EMAIL = "email";

    private SignInButton mSignInButton;
    /**
     * Built in onCreate from options that ask for an ID token for the web client id and for the
     * email address. signIn only reads its sign-in intent.
     */
    private GoogleSignInClient mGoogleApiClient;
    private FirebaseAuth mFirebaseAuth;
    /**
     * Read again inside registerExtraUserData before use, so the value taken in onCreate (null
     * when nobody is signed in) is not the one the database writes use.
     */
    private FirebaseUser mFirebaseUser;
    private ProgressDialog progressDialog;
    ImageView mImageViewAppName, imageViewBG;
    TextView mTermOfUse, mPrivacyPolicy, mAppVersion;
    /**
     * Same view as mSignInButton, found by the same id. The checkbox listener enables and disables
     * it through this field, while styling and click routing go through mSignInButton.
     */
    SignInButton signInButton;
    /**
     * Package versionName. It stays null if the lookup throws, and the label then reads "Version
     * null".
     */
    String version;
    //Facebook:
    LoginButton loginButton;
    /**
     * Must receive activity results so the Facebook LoginButton's callback fires; onActivityResult
     * passes them to it before anything else.
     */
    private CallbackManager mCallbackManager;
    CheckBox mCheckBoxAcceptTerms;
    ActivityMain appMainInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A title-bar feature has to be requested before setContentView, so this comes directly
        // after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.shoutbox_sign_in);
        appMainInstance = ActivityMain.getInstance();

        progressDialog = new ProgressDialog(this,R.style.MyCustomDialogNew);

        mCheckBoxAcceptTerms = (CheckBox) findViewById(R.id.checkBoxAcceptTerms);
        mCheckBoxAcceptTerms.setText(getApplicationContext().getResources().getString(R.string.signInAccept));


        signInButton = (SignInButton) findViewById(R.id.sign_in_button);


        mCallbackManager = CallbackManager.Factory.create();
        loginButton = (LoginButton)findViewById(R.id.login_button);

        mImageViewAppName =(ImageView) findViewById(R.id.imageViewAppName) ;
        Drawable myDrawable = getResources().getDrawable(R.drawable.ic_logo);
        mImageViewAppName.setImageDrawable(myDrawable);

        imageViewBG =(ImageView) findViewById(R.id.imageViewBG) ;
        Drawable bgDrawable = getResources().getDrawable(R.drawable.bg3);
        imageViewBG.setImageDrawable(bgDrawable);
        // Both providers start disabled, and only the checkbox listener enables them, so no
        // sign-in can start until the terms box is ticked.
        signInButton.setEnabled(false);
        loginButton.setEnabled(false);
        mCheckBoxAcceptTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the checkbox state after the click has toggled it. Ticking enables both
                // buttons; unticking disables them and shows the reminder toast.
                if (mCheckBoxAcceptTerms.isChecked()) {
                    loginButton.setEnabled(true);
                    signInButton.setEnabled(true);
                }else{
                    signInButton.setEnabled(false);
                    loginButton.setEnabled(false);
                    customToast(getApplicationContext().getResources().getString(R.string.signInAcceptOurTerms));
                }

            }
        });


        // If the package lookup throws, the exception is swallowed and version stays null.
        try{
            version = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        }catch(Exception e){
            String mMessage = e.getMessage();
        }


        try{
            // Any exception from initialising the Facebook SDK is swallowed, so the rest of
            // onCreate still runs.
            FacebookSdk.fullyInitialize();
        }catch (Exception e){
            String mMessage = e.getMessage();
        }



        loginButton.setReadPermissions(Arrays.asList(EMAIL));

        // Callback registration
        loginButton.registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Success hands the access token to Firebase. Cancel and error only log, so the
                // user stays on this screen and can try again.
                handleFacebookAccessToken(loginResult.getAccessToken());
                Log.d(TAG, String.valueOf(loginResult.getAccessToken()));

            }

            @Override
            public void onCancel() {
                Log.d(TAG, "facebook:onCancel");
            }

            @Override
            public void onError(FacebookException error) {
                Log.d(TAG, "facebook:onError", error);
            }
        });


        mAppVersion = (TextView) findViewById(R.id.textViewAppVersion);
        mAppVersion.setText("Version "+version);

        mPrivacyPolicy = (TextView) findViewById(R.id.textView4);
        mPrivacyPolicy.setPaintFlags(mPrivacyPolicy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {


                    // The target URL is stored on the shared Utils instance, not as an intent
                    // extra; the intent carries only the class to open.
                    Utils.getInstance().setGotoNews("https://site.example/index.php/privacy-policy");

                    Intent intent = new Intent(Utils.getAppActivity(), WebViewsActivity.class);
                    startActivity(intent);

                } catch (Exception e) {
                    Log.e("attachedURL", e.getMessage());
                }
            }
        });

        mTermOfUse= (TextView) findViewById(R.id.textView2);
        mTermOfUse.setPaintFlags(mTermOfUse.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mTermOfUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the privacy link, but with no try block, so an exception here is
                // not caught.
                Utils.getInstance().setGotoNews("https://site.example/index.php/term-of-service");

                Intent intent = new Intent(Utils.getAppActivity(), WebViewsActivity.class);
                startActivity(intent);

            }
        });
        mFirebaseAuth = FirebaseAuth.getInstance();
        mFirebaseUser = mFirebaseAuth.getCurrentUser();

        // Clicks land in this activity's onClick, which checks the checkbox again before starting
        // Google sign-in.
        mSignInButton = (SignInButton) findViewById(R.id.sign_in_button);
        mSignInButton.setSize(SignInButton.SIZE_WIDE);
        mSignInButton.setColorScheme(SignInButton.COLOR_DARK);
        mSignInButton.setOnClickListener(this);

        // requestIdToken is needed because firebaseAuthWithGoogle builds the Firebase credential
        // from the account's ID token.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        // Build a Google sign-in client with the options above
        mGoogleApiClient = GoogleSignIn.getClient(this,gso);


        //AppsFlyer
        AppsFlyerLib.getInstance().startTracking(this);

    }

    /**
     * Created during construction on the main thread, so the runnables posted here run on the main
     * looper.
     */
    public final Handler handlerExit = new Handler();

    /**
     * Posted 300 ms after a successful Firebase sign-in and 350 ms after a failed Google result.
     * Any exception from finish is swallowed.
     */
    public Runnable runAutoExit = new Runnable() {
        public void run() {
            // use runOnUiThread for Runnable to make changes to user interface.
            runOnUiThread(new Runnable() {
                public void run() {
                    try{
                        finish();
                    }catch(Exception e){
                        String x = e.getMessage();
                    }
                }
            });
        }
    };

    @Override
    public void onClick(View v) {
        // Only the Google button is handled. The checkbox test repeats the enable rule as a second
        // guard before the sign-in intent starts.
        switch (v.getId()) {
            case R.id.sign_in_button:
                if (mCheckBoxAcceptTerms.isChecked()) {
                    signIn();
                }else{
                    customToast(getApplicationContext().getResources().getString(R.string.signInAcceptOurTerms));
                }
                break;
        }
    }


    private void signIn() {
        Intent signInIntent = mGoogleApiClient.getSignInIntent();
        // The result comes back in onActivityResult, tagged with RC_SIGN_IN.
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passed on first and for every request code, because the Facebook LoginButton starts its
        // own login activity and delivers onSuccess, onCancel or onError only through this
        // manager.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            // Any unsuccessful Google result, including the user backing out of the account
            // picker, schedules finish after 350 ms, so this screen closes instead of waiting for
            // a retry.
            if (result.isSuccess()) {
                GoogleSignInAccount account = result.getSignInAccount();
                firebaseAuthWithGoogle(account);


            } else {
                handlerExit.postDelayed(runAutoExit, 350);
                Log.e(TAG, "Google Sign In failed.");
            }
        }


    }

    /**
     * Shows a progress dialog that cannot be cancelled, so the screen is blocked until Firebase
     * answers. Both outcomes dismiss the dialog.
     */
    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        progressDialog.setCancelable(false);
        progressDialog.show();
        Log.d(TAG, "firebaseAuthWithGooogle:" + acct.getId());

        // The Google credential is built from the ID token alone, with null passed for the access
        // token.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        mFirebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        Log.d(TAG, "signInWithCredential:onComplete:" + task.isSuccessful());
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "signInWithCredential", task.getException());
                            customToast("Authentication failed.");
                            progressDialog.dismiss();
                        }else{
                            // Registration is posted at 100 ms and finish at 300 ms. The handlers
                            // run them in time order, so the user-data writes are issued while the
                            // activity is still alive.
                            handlerRegisterUserData.postDelayed(runRegisterUserData, 100);

                            progressDialog.dismiss();
                            handlerExit.postDelayed(runAutoExit, 300);
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Asks the main activity instance to quit before the default back handling finishes this
        // screen.
        appMainInstance.quitAppNow();
        super.onBackPressed();
    }

    public final Handler handlerRegisterUserData = new Handler();

    /**
     * Exceptions from registerExtraUserData are swallowed here as well as inside it.
     */
    public Runnable runRegisterUserData = new Runnable() {
        public void run() {
            // use runOnUiThread for Runnable to make changes to user interface.
            runOnUiThread(new Runnable() {
                public void run() {
                    try{
                        registerExtraUserData();
                    }catch(Exception e){
                        String x = e.getMessage();
                    }
                }
            });
        }
    };

    /**
     * Runs on the main thread after Firebase sign-in. If there is no current user, the first
     * getUid throws, so nothing is written and the flag stays unset.
     */
    private void registerExtraUserData() {
        try {
            // Private preference file holding one boolean per Firebase uid. The key is the fixed
            // prefix followed by the uid; for uid abc123 it is the prefix plus abc123.
            SharedPreferences prefInitregisterExtraUserData = getSharedPreferences("InitregisterExtraUserData", 0);
            boolean initInitregisterExtraUserData = prefInitregisterExtraUserData.getBoolean("InitregisterExtraUserData" + mFirebaseAuth.getCurrentUser().getUid(), false);
            // This runs once per account on this device. The flag is saved after the writes, so
            // if a step throws, the account's next sign-in attempts them again.
            if (!initInitregisterExtraUserData) {

                mFirebaseAuth = FirebaseAuth.getInstance();
                mFirebaseUser = mFirebaseAuth.getCurrentUser();

                // Each field under ShoutBoxUsers/<uid>/status is a separate setValue call, not one
                // combined update.
                FirebaseDatabase.getInstance().getReference().child("ShoutBoxUsers/" + mFirebaseUser.getUid() + "/status/" + "uID").setValue(mFirebaseUser.getUid());
                FirebaseDatabase.getInstance().getReference().child("ShoutBoxUsers/" + mFirebaseUser.getUid() + "/status/" + "isOnline").setValue(true);

                // The provider may give no photo, and then null is written. In the Realtime
                // Database, null removes the avatarURL child.
                final String imgPlayerProfilePhoto = mFirebaseUser.getPhotoUrl() == null ? null : mFirebaseUser.getPhotoUrl().toString();
                FirebaseDatabase.getInstance().getReference().child("ShoutBoxUsers/" + mFirebaseUser.getUid() + "/status/" + "avatarURL").setValue(imgPlayerProfilePhoto);

                FirebaseDatabase.getInstance().getReference().child("ShoutBoxUsers/" + mFirebaseUser.getUid() + "/status/" + "email").setValue(mFirebaseUser.getEmail());

                FirebaseDatabase.getInstance().getReference().child("ShoutBoxUsers/" + mFirebaseUser.getUid() + "/status/" + "name").setValue(mFirebaseUser.getDisplayName());

                // Wall-clock milliseconds at registration, stored as a number, while medal and
                // rewardPoints are stored as strings.
                FirebaseDatabase.getInstance().getReference().child("ShoutBoxUsers/" + mFirebaseUser.getUid() + "/status/" + "timestamp").setValue(System.currentTimeMillis());

                // Every new account gets medal "1". The email checks below overwrite it for
                // particular accounts, and since they are issued after this write, their value is
                // the one that remains.
                FirebaseDatabase.getInstance().getReference().child("ShoutBoxUsers/" + mFirebaseUser.getUid() + "/status/" + "medal").setValue("1");//Default is 1


                //give 50 points for new member registration...
                FirebaseDatabase.getInstance().getReference().child("ShoutBoxUsers/" + mFirebaseUser.getUid() + "/status/" + "rewardPoints").setValue("50");

                if ("member.one@mail.example".equals(mFirebaseUser.getEmail())) {
                    FirebaseDatabase.getInstance().getReference().child("ShoutBoxUsers/" + mFirebaseUser.getUid() + "/status/" + "medal").setValue("15");
                }

                if ("member.two@mail.example".equals(mFirebaseUser.getEmail())) {
                    FirebaseDatabase.getInstance().getReference().child("ShoutBoxUsers/" + mFirebaseUser.getUid() + "/status/" + "medal").setValue("15");
                }

                if ("member.three@mail.example".equals(mFirebaseUser.getEmail())) {
                    FirebaseDatabase.getInstance().getReference().child("ShoutBoxUsers/" + mFirebaseUser.getUid() + "/status/" + "medal").setValue("11");
                }

                if ("member.four@mail.example".equals(mFirebaseUser.getEmail())) {
                    FirebaseDatabase.getInstance().getReference().child("ShoutBoxUsers/" + mFirebaseUser.getUid() + "/status/" + "medal").setValue("5");
                }

                if ("member.five@mail.example".equals(mFirebaseUser.getEmail())) {
                    FirebaseDatabase.getInstance().getReference().child("ShoutBoxUsers/" + mFirebaseUser.getUid() + "/status/" + "medal").setValue("19");
                }

                if ("member.six@mail.example".equals(mFirebaseUser.getEmail())) {
                        FirebaseDatabase.getInstance().getReference().child("ShoutBoxUsers/" + mFirebaseUser.getUid() + "/status/" + "medal").setValue("22");
                    }
                    if ("member.seven@mail.example".equals(mFirebaseUser.getEmail())) {
                        FirebaseDatabase.getInstance().getReference().child("ShoutBoxUsers/" + mFirebaseUser.getUid() + "/status/" + "medal").setValue("15");
                    }

                    if (mFirebaseUser == null) {
                        return;
                    }

                    final String _EMAIL = mFirebaseUser.getEmail();
                    final String namex = _EMAIL == null ? null : _EMAIL.substring(0, _EMAIL.indexOf('@'));

                    String uName = mFirebaseUser.getDisplayName();
                    String photoUrl = null;
                    if (mFirebaseUser.getPhotoUrl() != null) {
                        photoUrl = mFirebaseUser.getPhotoUrl().toString();
                    }


                    String userid = mFirebaseUser.getUid();

                    //handle the data from google user to firebase..
                    DatabaseReference reference = FirebaseDatabase.getInstance().getReference("Users").child(userid);
                    // A second copy of the profile under Users/<uid>, replacing that whole node.
                    // status starts as "offline" and search holds the display name.
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("id", userid);
                    hashMap.put("username", uName);
                    hashMap.put("imageURL", photoUrl);
                    hashMap.put("status", "offline");
                    hashMap.put("search", uName);
                    hashMap.put("email", _EMAIL);
                    reference.setValue(hashMap);


                    // Records in the default preferences that app permissions are set; apply
                    // writes to disk in the background.
                    SharedPreferences permissionStatus = PreferenceManager.getDefaultSharedPreferences(Utils.getAppContext());
                    SharedPreferences.Editor editor2 = permissionStatus.edit();
                    editor2.putBoolean("appPermissions", true);
                    editor2.apply();

                    permissionStatus.getBoolean("appPermissions", false);


                    //Store the profile photo URL
                    SharedPreferences.Editor editor3 = PreferenceManager.getDefaultSharedPreferences(Utils.getAppContext()).edit();
                    // Keeps the photo URL, which may be null, in local preferences. commit writes
                    // synchronously on the main thread.
                    editor3.putString("mIsPlayerProfilePhoto", photoUrl);
                    editor3.commit();

                    // The flag uses the same prefix-plus-uid key that was read at the top of the
                    // method.
                    SharedPreferences.Editor editor = prefInitregisterExtraUserData.edit();
                    editor.putBoolean("InitregisterExtraUserData" + userid, true);
                    editor.apply();
                }



        }catch(Exception e){
            e.printStackTrace();
            Log.e("FirebaseAuth",e.getMessage());
        }

    }

    /**
     * Inflates a custom layout and shows it as a long toast anchored at the bottom, offset 500
     * pixels upward. Both typefaces are loaded from assets on every call, and any failure, such as
     * a missing font file, is only printed.
     */
    public void customToast (String toastMessage){
        try {
            // Takes the inflater and the container view from the activity held by Utils, not from
            // this activity.
            LayoutInflater inflater = Utils.getAppActivity().getLayoutInflater();
            View view = inflater.inflate(R.layout.radio_custom_toast,
                    (ViewGroup) Utils.getAppActivity().findViewById(R.id.custom_toast_container));

            //Customize font style

            final Typeface font      = Typeface.createFromAsset(Utils.getAppContext().getAssets(), "fonts/Bebas-Regular.otf");
            final Typeface fontText  = Typeface.createFromAsset(Utils.getAppContext().getAssets(), "fonts/Roboto-Light.otf");

            TextView text = (TextView) view.findViewById(R.id.appNameToast);
            TextView textx = (TextView) view.findViewById(R.id.text);


            text.setTypeface(font);
            textx.setTypeface(fontText);
            textx.setText(toastMessage);

            Toast toast = new Toast(getApplicationContext());

            toast.setGravity(Gravity.BOTTOM, 0, 500);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(view);

            toast.show();


            } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Called only from the LoginButton success callback. On success it schedules the same
     * registration and exit as the Google path, without showing a progress dialog.
     */
    private void handleFacebookAccessToken(AccessToken token) {
        Log.d(TAG, "handleFacebookAccessToken:" + token);

        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());

        mFirebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success
                            Log.d(TAG, "signInWithCredential:success");
                            FirebaseUser user = mFirebaseAuth.getCurrentUser();

                            handlerRegisterUserData.postDelayed(runRegisterUserData, 100);
                            handlerExit.postDelayed(runAutoExit, 300);
                        } else {
                            // If sign in fails, display a message to the user.
                            Log.w(TAG, "signInWithCredential:failure", task.getException());
                            // A failure only shows a toast. Unlike a failed Google result, the
                            // screen stays open, so the user can try again.
                            customToast("Authentication failed.");

                        }
                    }
                });
    }
}
