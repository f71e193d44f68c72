/*
 * Shows the radio player's status screen and handles its play/stop, share and chat actions. The
 * current station name, song title, bytes received and a running chronometer are read from
 * PlayerServiceUtil, MPDClient and Utils. UpdateOutput does all view refreshing and runs from
 * three sources: a broadcast receiver registered in onCreateView, a one-second background thread,
 * and onActivityCreated. onActivityCreated must bind the views in InitControls before anything
 * else reads them, and onDestroy undoes each registration. Sharing goes from
 * showDialogShareStation to a Firebase post under LatestTopics, a point deduction, and a switch to
 * the shoutbox screen through goToShoutBox.
 */
package com.dorrizo.iscoop;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.dorrizo.audiovisualizer.visualizer.BarVisualizer;
import com.dorrizo.iscoop.data.DataRadioStation;
import com.dorrizo.shoutbox.ShoutBoxMainFragment;
import com.dorrizo.shoutbox.ShoutBoxTopicActivityNew;
import com.dorrizo.shoutbox.ShoutBoxTopicPostData;
import com.dorrizo.shoutbox.ShoutBoxUtils;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.FirebaseDatabase;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class FragmentPlayer extends Fragment {

    /**
     * Typefaces are created from asset fonts in InitControls; myface is the one applied to the
     * station name, chronometer, byte counter and extra-info line.
     */
    Typeface myface2;
    Typeface myface3;
    Typeface myface;

    TextView aTextViewName;
    TextView textViewLiveInfo;
    private TextView textViewExtraInfo;
    private TextView textViewRecordingInfo;
    private TextView textViewTransferredbytes;
    private RelativeLayout layoutRecording;
    private RelativeLayout layoutPlaying;
    /**
     * Created in onCreateView and unregistered, then set to null, in onDestroy so the receiver is
     * removed only once.
     */
    private BroadcastReceiver updateUIReciver;
    /**
     * Registered on the Application rather than the host activity, so its methods run for every
     * activity of the app that starts or resumes.
     */
    private LifecycleCallbacks lifecycleCallbacks;
    CountDownTimer startTimer;
    CountDownTimer getTimeCount;
    /**
     * Polls once per second until onDestroy interrupts it.
     */
    private Thread updateThread;
    String stationURL;
    String stationName;
    /**
     * Set by getTopicIdNow just before a share is posted; topicIdtimeNow is the value sent as the
     * topic id.
     */
    public String timeNow;
    public String topicId;
    public String topicIdtimeNow;
    /**
     * Assigned in showDialogShareStation only when the signed-in user also has a photo URL.
     */
    public String UID;
    // Firebase instance variables
    FirebaseAuth mFirebaseAuth;
    FirebaseUser mFirebaseUser;
    public String mUsername;
    public String mPhotoUrl;
    ImageButton buttonPause;
    private ImageView imageViewIcon;
    private ImageButton buttonRecord;
    private ImageButton buttonRecordings;
    private ImageButton buttonShare;
    Chronometer chronoMeter;
    /**
     * Taken from ActivityMain.getInstance() in onCreateView and used for location lookup and
     * fragment navigation.
     */
    ActivityMain appMainInstance;
    String toPlayStationURL;
    /**
     * Location text attached to a share; "Private" unless the location checkbox is ticked, and
     * reset to "Private" after each successful post.
     */
    String mLocation = "Private";
    String stationUuid;
    String stationIconUrl;
    BarVisualizer mVisualizer;
    String toShareStationName;
    String toShareStationPhoto;
    /**
     * Set true after a successful share; while it stays true, showDialogShareStation keeps the
     * dialog closed until the song title changes.
     */
    private boolean showShareDialog = false;


    public final Handler handlerStationChatView = new Handler();
    /**
     * Opens the chat screen for the playing station. It first fills the ShoutBoxUtils singleton:
     * topic = station name, author = app name, date field = song title, avatar = station icon, and
     * both topic id and poster UID = station id. It then starts the activity.
     */
    public Runnable runAutoStationChatView = new Runnable() {
        public void run() {
            try {
                ShoutBoxUtils.getInstance().setpostTopic(PlayerServiceUtil.getStationName());
                ShoutBoxUtils.getInstance().setpostTopicBy(Utils.getAppContext().getResources().getString(R.string.app_name));
                ShoutBoxUtils.getInstance().setpostTopicDateTime(Utils.getMetaSongTitle());
                ShoutBoxUtils.getInstance().setpostTopicAvatar(PlayerServiceUtil.getStationIconUrl());
                ShoutBoxUtils.getInstance().setpostTopicID(PlayerServiceUtil.getStationId());
                ShoutBoxUtils.getInstance().setPostedByUID(PlayerServiceUtil.getStationId());
                ShoutBoxUtils.getInstance().setAttachedPhoto("");
                ShoutBoxUtils.getInstance().setAttachedURL(PlayerServiceUtil.getMetadataHomepage());
                // Marks the chat screen as opened from the player rather than from the shoutbox
                // list.
                ShoutBoxUtils.getInstance().setLoadFromShoutBox(false);
                Intent intent = new Intent(Utils.getAppContext(), ShoutBoxTopicActivityNew.class);
                // Required because the activity is started from the application context, which is
                // not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Utils.getAppContext().startActivity(intent);
            } catch (Exception ex) {
                // Any failure while filling fields or starting the activity is caught and dropped,
                // so a tap simply does nothing.
                ex.getMessage();
            }
        }
    };

    boolean started = false;

    private String EVENT_DATE_TIME = "2019-12-31 10:30:00";
    private String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";


    private static final String FORMAT = "%02d:%02d:%02d";

    private Handler handler = new Handler();



    private long seconds = 0;
    private Runnable runnable;
    private CountDownTimer timer;


    /**
     * Inflates the player layout and registers the update receiver; the view lookups themselves
     * are deferred to onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.radio_layout_player_status, container, false);

        appMainInstance = ActivityMain.getInstance();

        IntentFilter s_intf = new IntentFilter();

        // All three actions lead to the same full UpdateOutput refresh; the action name is not
        // checked.
        s_intf.addAction("com.dorrizo.iscoop.timerupdate");
        s_intf.addAction("com.dorrizo.iscoop.statusupdate");
        s_intf.addAction("com.dorrizo.iscoop.metaupdate");

        // If Firebase Auth cannot be obtained, the exception is swallowed and mFirebaseAuth stays
        // null.
        try {
            // Initialize Firebase Auth
            mFirebaseAuth = FirebaseAuth.getInstance();
            mFirebaseUser = mFirebaseAuth.getCurrentUser();
        } catch (Exception ex) {
            ex.getMessage();
        }

        updateUIReciver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                UpdateOutput();
            }
        };

        // Registered on getContext(); onDestroy unregisters it on the same context.
        getContext().registerReceiver(updateUIReciver, s_intf);

        return rootView;

    }

    class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        /**
         * getContext() is checked first because this callback can fire while the fragment is
         * detached. With auto_play_on_startup on, it plays the first history station unless
         * something is already playing.
         */
        public void onActivityStarted(Activity activity) {
            boolean shouldPlay = getContext() != null && PreferenceManager
                    .getDefaultSharedPreferences(getContext().getApplicationContext())
                    .getBoolean("auto_play_on_startup", false);
            if (shouldPlay) {
                SetInfoFromHistory(true);
            }
        }

        /**
         * Hands the visualizer to Utils again whenever any app activity resumes, matching what
         * onResume does for the fragment.
         */
        public void onActivityResumed(Activity activity) {
            Utils.getInstance().setBarVisualizer(mVisualizer);
        }

        public void onActivityPaused(Activity activity) {
        }

        public void onActivityStopped(Activity activity) {
        }

        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        public void onActivityDestroyed(Activity activity) {
        }
    }

    /**
     * The order matters: InitControls binds the views, then SetInfoFromHistory and UpdateOutput
     * write into them. setupIcon comes after because it needs getView(), which is only available
     * once onCreateView has returned.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        InitControls();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext());
        boolean shouldPlay = prefs.getBoolean("auto_play_on_startup", false);
        // With auto-play off, this only shows the history station's name and icon without starting
        // playback.
        SetInfoFromHistory(shouldPlay);
        UpdateOutput();

        setupIcon();

        // Registered here and removed in onDestroy, so the callbacks live as long as the fragment.
        Application application = getActivity().getApplication();
        lifecycleCallbacks = new LifecycleCallbacks();
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);

        // Each UpdateOutput call is posted to the UI thread because views may only be changed
        // there. An interrupt during sleep throws InterruptedException, which ends the loop.
        updateThread = new Thread() {
            @Override
            public void run() {
                try {
                    while (!isInterrupted()) {
                        Thread.sleep(1000);
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UpdateOutput();
                           }
                        });
                    }
                } catch (InterruptedException e) {
                }
            }
        };
        updateThread.start();

    }

    /**
     * Looks every view up through the activity's findViewById, not the fragment's root, so these
     * IDs must be present in the activity's hierarchy by the time this runs.
     */
    private void InitControls() {

        myface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Bebas-Regular.otf");

        myface2 = Typeface.createFromAsset(getContext().getAssets(), "fonts/LeagueGothic-Regular.otf");

        myface3 = Typeface.createFromAsset(getContext().getAssets(), "fonts/Bebas-Regular.otf");

        aTextViewName = getActivity().findViewById(R.id.detail_station_name_value);

        textViewLiveInfo = getActivity().findViewById(R.id.textViewLiveInfo);

        textViewExtraInfo = getActivity().findViewById(R.id.textViewExtraStreamInfo);

        textViewRecordingInfo = getActivity().findViewById(R.id.textViewRecordingInfo);

        textViewTransferredbytes = getActivity().findViewById(R.id.textViewTransferredBytes);

        layoutRecording = getActivity().findViewById(R.id.RelativeLayout2);

        imageViewIcon = getActivity().findViewById(R.id.playerRadioImage);

        chronoMeter = getActivity().findViewById(R.id.PlayerChronometer);
        // Shows zero before the first tick so the chronometer does not display its default text.
        chronoMeter.setText("00:00:00");
        textViewTransferredbytes.setTypeface(myface);
        chronoMeter.setTypeface(myface);
        textViewExtraInfo.setTypeface(myface);
        // A marquee only scrolls while the TextView is selected, hence setSelected(true).
        textViewExtraInfo.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textViewExtraInfo.setSelected(true);

        try {
            int orientation = getContext().getResources().getConfiguration().orientation;
        } catch (Exception ex) {
            ex.getMessage();
        }

        mVisualizer = (BarVisualizer) getActivity().findViewById(R.id.barVisual);

        // Utils keeps this visualizer reference; onResume and the lifecycle callbacks set it again
        // after pauses.
        Utils.getInstance().setBarVisualizer(mVisualizer);

        buttonShare = getActivity().findViewById(R.id.buttonShare);
        // Sharing needs something playing, from either the local player service or MPDClient;
        // otherwise only a toast is shown.
        buttonShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!PlayerServiceUtil.isPlaying() && !MPDClient.isPlaying) {
                    customToast(Utils.getAppContext().getResources().getString(R.string.shareStationInfo));
                } else if (PlayerServiceUtil.isPlaying()) {
                        showDialogShareStation();
                } else if (MPDClient.isPlaying) {
                        showDialogShareStation();
                }
            }
        });

        buttonPause = getActivity().findViewById(R.id.buttonPause);
        // The button is optional in the layout, so its listener is attached only when it exists.
        if (buttonPause != null) {
            buttonPause.setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // When both sources are idle, the tap plays the first history station
                            // and switches to the pause icon before playback confirms.
                            // UpdateOutput corrects the icon on its next run if playback fails to
                            // start.
                            if (!PlayerServiceUtil.isPlaying() && !MPDClient.isPlaying) {
                                buttonPause.setImageResource(R.drawable.ic_pause_circle);
                                buttonPause.setContentDescription(getResources().getString(R.string.detail_pause));
                                SetInfoFromHistory(true);
                                chronoMeter.start();
                            } else {
                                buttonPause.setImageResource(R.drawable.ic_play_circle);
                                buttonPause.setContentDescription(getResources().getString(R.string.detail_play));
                                // Moves the base to now so the next start counts from zero.
                                chronoMeter.setBase(SystemClock.elapsedRealtime());
                                chronoMeter.stop();
                                chronoMeter.setText("00:00:00");
                                mFirebaseUser = mFirebaseAuth.getCurrentUser();
                                if (mFirebaseUser != null) {
                                    // Clears the user's listeningNowTo entry in Firebase on stop;
                                    // skipped when nobody is signed in.
                                    FirebaseDatabase.getInstance().getReference().child("Users/" + mFirebaseUser.getUid() + "/listeningNowTo").setValue("");
                                }
                                // The local player is checked first, so MPDClient is stopped only
                                // when the local player is not playing.
                                if (PlayerServiceUtil.isPlaying()) {
                                    PlayerServiceUtil.stop();
                                } else if (MPDClient.isPlaying) {
                                    MPDClient.Stop(getContext());
                                }
                            }

                        }
                    }
            );
        }

        // Formats elapsed time since the base as hh:mm:ss. For example, 3,725,000 ms gives h = 1,
        // m = 125,000 / 60,000 = 2, s = 5,000 / 1,000 = 5, so "01:02:05". Hours of 100 or more
        // show three digits.
        Chronometer.OnChronometerTickListener tickListener = new Chronometer.OnChronometerTickListener() {

            @Override
            public void onChronometerTick(Chronometer chrono) {
                long time;
                time = SystemClock.elapsedRealtime() - chrono.getBase();
                int h = (int) (time / 3600000);
                int m = (int) (time - h * 3600000) / 60000;
                int s = (int) (time - h * 3600000 - m * 60000) / 1000;
                String hh = h < 10 ? "0" + h : h + "";
                String mm = m < 10 ? "0" + m : m + "";
                String ss = s < 10 ? "0" + s : s + "";
                chronoMeter.setText(hh + ":" + mm + ":" + ss);

                // Runs on every tick, about once per second, so Utils and the saved icon URL track
                // the current station while playing.
                Utils.getInstance().setStationName(PlayerServiceUtil.getStationName());


                try {
                    SharedPreferences.Editor editPeocessed = PreferenceManager.getDefaultSharedPreferences(Utils.getAppContext()).edit();
                    editPeocessed.putString("playingInfoStationImageUrl", PlayerServiceUtil.getStationIconUrl());
                    // commit() writes synchronously on the UI thread at each tick.
                    editPeocessed.commit();

                    // Reward points at 15, 30 and 59 minutes of playing the stream
                    if (chronoMeter.getText().toString().equals("00:59:00")) {
                        addPointsToServer(20);
                    } if (chronoMeter.getText().toString().equals("00:30:00")) {
                        addPointsToServer(20);
                    } else if (chronoMeter.getText().toString().equals("00:15:00")) {
                        addPointsToServer(10);
                    }
                } catch (Exception ex) {
                    Log.e("chronoMeter", ex.getMessage());
                }



            }
        };
        chronoMeter.setOnChronometerTickListener(tickListener);


        // Opens the station chat 200 ms after the tap through handlerStationChatView; with nothing
        // playing it only shows a toast.
        imageViewIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                    if (!PlayerServiceUtil.isPlaying() && !MPDClient.isPlaying) {
                        customToast(Utils.getAppContext().getResources().getString(R.string.playStation1st));
                    } else if (PlayerServiceUtil.isPlaying()) {
                        handlerStationChatView.postDelayed(runAutoStationChatView, 200);
                    } else if (MPDClient.isPlaying) {
                        handlerStationChatView.postDelayed(runAutoStationChatView, 200);
                    }


            }
        });
    }

    /**
     * Takes the first entry of the app's history list; an empty list leaves everything unchanged.
     * It plays that station only when playCurrent is true and both sources are idle. Otherwise it
     * just shows the station's name and icon and records its stream URL in Utils.
     */
    private void SetInfoFromHistory(boolean playCurrent) {
        iSCOOPGlobalApplication app = ((iSCOOPGlobalApplication) getActivity().getApplication());
        List<DataRadioStation> currentList = app.getHistoryManager().getList();
        if (currentList.size() > 0) {
            DataRadioStation station = currentList.get(0);

            if (playCurrent && !PlayerServiceUtil.isPlaying() && !MPDClient.isPlaying) {
                // Playback goes through Utils.Play with the application's shared HTTP client.
                Utils.Play(app.getHttpClient(), station, getContext());
            } else {
                aTextViewName.setText(station.Name);
                aTextViewName.setTypeface(myface);

                // When icons are turned off in settings, the icon view is hidden instead of
                // loaded.
                if (!Utils.shouldLoadIcons(getContext())) {
                    imageViewIcon.setVisibility(View.GONE);
                } else {
                    PlayerServiceUtil.getStationIcon(imageViewIcon, station.IconUrl);
                }

                Utils.getInstance().setCurrentStationURL(station.StreamUrl);

            }
        }
    }

    /**
     * With circular_icons on, gives the icon a black background and shows an overlay circle. The
     * overlay is found in this fragment's own view rather than the activity's.
     */
    private void setupIcon() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext());
        boolean cstmIcons = prefs.getBoolean("circular_icons", false);
        if (cstmIcons) {
            imageViewIcon.setBackgroundColor(getContext().getResources().getColor(android.R.color.black));
            ImageView imgCircle = getView().findViewById(R.id.transparentCircle);
            imgCircle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tears down in reverse of setup: stops the polling thread, unregisters the receiver, releases
     * the visualizer and removes the application callbacks. After this, nothing calls back into
     * the destroyed fragment.
     */
    @Override
    public void onDestroy() {
        if (updateThread != null)
            updateThread.interrupt();

        if (updateUIReciver != null) {
            // Setting the field to null afterwards keeps a second call from unregistering again,
            // which would throw IllegalArgumentException.
            getContext().unregisterReceiver(updateUIReciver);
            updateUIReciver = null;
        }

        if (mVisualizer != null) {
            mVisualizer.release();
        }

        if (lifecycleCallbacks != null) {
            getActivity().getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }

        super.onDestroy();
    }

    /**
     * Returns early when the view is gone or the player service has no station name yet. In that
     * case the history info written by SetInfoFromHistory stays on screen.
     */
    private void UpdateOutput() {
        if (getView() == null) {
            return;
        }


        if (PlayerServiceUtil.getStationName() == null) {
            return;
        }

        // Looked up again on every call rather than reusing the field bound in InitControls.
        buttonPause = getActivity().findViewById(R.id.buttonPause);

        // While idle, the base is reset to now on every refresh. A later chronometer.start()
        // therefore counts from about the last idle refresh, and repeated start() calls while
        // playing leave the base alone.
        if (!PlayerServiceUtil.isPlaying() && !MPDClient.isPlaying) {
            buttonPause.setImageResource(R.drawable.ic_play_circle);
            buttonPause.setContentDescription(getResources().getString(R.string.detail_play));
            chronoMeter.setBase(SystemClock.elapsedRealtime());
            chronoMeter.stop();
            chronoMeter.setText("00:00:00");
        } else {
            buttonPause.setImageResource(R.drawable.ic_pause_circle);
            buttonPause.setContentDescription(getResources().getString(R.string.detail_pause));
            chronoMeter.start();
        }


        buttonRecord = getActivity().findViewById(R.id.buttonRecord);
        TypedValue typedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.colorAccentMy, typedValue, true);

        if (aTextViewName != null) {

            // A non-empty stream name from the stream takes precedence over the station's own
            // name.
            String orgName = PlayerServiceUtil.getStationName();
            String streamName = PlayerServiceUtil.getStreamName();
            if (!TextUtils.isEmpty(streamName)) {
                aTextViewName.setText(streamName);
                aTextViewName.setTypeface(myface);
            } else {
                aTextViewName.setText(orgName);
                aTextViewName.setTypeface(myface);
            }

        }

        // With a live title present, the name sits at the bottom of its view; without one, the
        // live-info line is hidden and the name is centred vertically.
        if (!TextUtils.isEmpty(PlayerServiceUtil.getMetadataLive().getTitle())) {
            aTextViewName.setTypeface(myface);
            aTextViewName.setGravity(Gravity.BOTTOM);

        } else {
            textViewLiveInfo.setVisibility(View.GONE);
            aTextViewName.setGravity(Gravity.CENTER_VERTICAL);
        }

        // The recording line is updated only while recording is active and a file name is known.
        if (PlayerServiceUtil.getCurrentRecordFileName() != null) {
            if (PlayerServiceUtil.isRecording()) {
                String recordingToStr = getResources().getString(R.string.player_info_recording_to, PlayerServiceUtil.getCurrentRecordFileName());
                textViewRecordingInfo.setText(recordingToStr);
            }
        }


        String playerTxtInfo = "";

        if (PlayerServiceUtil.getIsHls())
            playerTxtInfo += "HLS-Stream\n";

        if (PlayerServiceUtil.getMetadataGenre() != null)
            playerTxtInfo += PlayerServiceUtil.getMetadataGenre() + "\n";
        if (PlayerServiceUtil.getMetadataHomepage() != null)
            playerTxtInfo += PlayerServiceUtil.getMetadataHomepage();

        // Only the song title is shown
        playerTxtInfo = "";

        // Only the song title from Utils reaches the extra-info line; an absent title leaves it
        // empty.
        if (Utils.getMetaSongTitle() != null) {
            playerTxtInfo += Utils.getMetaSongTitle();
        }

        textViewExtraInfo.setText(playerTxtInfo);

        // A positive bitrate, for example 128, appends " (128 kbps)" to the readable byte count.
        String transferredBytes = Utils.getReadableBytes(PlayerServiceUtil.getTransferredBytes());
        if (PlayerServiceUtil.getMetadataBitrate() > 0)
            transferredBytes += " (" + PlayerServiceUtil.getMetadataBitrate() + " kbps)";

        // Only the local player or a recording updates the byte counter. This branch also
        // refreshes the ShoutBoxUtils topic fields with the same values runAutoStationChatView
        // sets, so they stay current while playing.
        if (PlayerServiceUtil.isPlaying() || PlayerServiceUtil.isRecording()) {
            textViewTransferredbytes.setText(transferredBytes);


            ShoutBoxUtils.getInstance().setpostTopic(PlayerServiceUtil.getStationName());
            ShoutBoxUtils.getInstance().setpostTopicBy(Utils.getAppContext().getResources().getString(R.string.app_name));
            ShoutBoxUtils.getInstance().setpostTopicDateTime(Utils.getMetaSongTitle());
            ShoutBoxUtils.getInstance().setpostTopicAvatar(PlayerServiceUtil.getStationIconUrl());
            ShoutBoxUtils.getInstance().setpostTopicID(PlayerServiceUtil.getStationId());
            ShoutBoxUtils.getInstance().setPostedByUID(PlayerServiceUtil.getStationId());
            ShoutBoxUtils.getInstance().setAttachedPhoto("");
            ShoutBoxUtils.getInstance().setAttachedURL(PlayerServiceUtil.getMetadataHomepage());
        }

        if (!Utils.shouldLoadIcons(getContext())) {
            imageViewIcon.setVisibility(View.GONE);
        } else {
            // Passes null instead of a URL, unlike SetInfoFromHistory, which passes the history
            // station's icon URL.
            PlayerServiceUtil.getStationIcon(imageViewIcon, null);
        }

    }

    @Override
    public void onResume() {

        // Re-registers the visualizer with Utils before the superclass resume.
        Utils.getInstance().setBarVisualizer(mVisualizer);

        super.onResume();
    }

    /**
     * Only request code 1 is handled. A grant shows the red record icon with the stop description.
     * A denial, or an empty result array from an interrupted request, shows the black icon, the
     * request-permission description and a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        buttonRecord = getActivity().findViewById(R.id.buttonRecord);
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    buttonRecord.setImageResource(R.drawable.ic_fiber_manual_record_red_50dp);
                    buttonRecord.setContentDescription(getResources().getString(R.string.detail_stop));
                } else {
                    buttonRecord.setImageResource(R.drawable.ic_fiber_manual_record_black_50dp);
                    buttonRecord.setContentDescription(getResources().getString(R.string.image_button_record_request_permission));
                    customToast(getResources().getText(R.string.error_record_needs_write).toString());
                }

                return;
            }
        }
    }

    /**
     * Builds a toast from the custom layout inflated through the app activity, with two asset
     * fonts, shown long at the bottom with a 500 px offset. Any failure is logged instead of
     * thrown.
     */
    public void customToast(String message) {
        try {
            LayoutInflater inflater = Utils.getAppActivity().getLayoutInflater();
            View layout = inflater.inflate(R.layout.radio_custom_toast, (ViewGroup) Utils.getAppActivity().findViewById(R.id.custom_toast_container));
            Typeface myface = Typeface.createFromAsset(Utils.getAppContext().getAssets(), "fonts/Bebas-Regular.otf");
            Typeface myface3 = Typeface.createFromAsset(Utils.getAppContext().getAssets(), "fonts/Roboto-Light.otf");
            TextView text = (TextView) layout.findViewById(R.id.appNameToast);
            TextView text1 = (TextView) layout.findViewById(R.id.text);
            text.setTypeface(myface);
            text1.setTypeface(myface3);
            text1.setText(message);

            Toast toast = new Toast(getContext().getApplicationContext());
            toast.setGravity(Gravity.BOTTOM, 0, 500);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layout);
            toast.show();

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("customToast", e.getMessage());
        }
    }

    /**
     * Counts down 30 seconds in 1-second ticks into the byte-counter view, showing seconds within
     * the current minute. For example, 29,400 ms left gives 29 - 0 = 29, shown as "( 29 SEC )".
     */
    private void startTimer() {
        startTimer = new CountDownTimer(30000, 1000) {

            public void onTick(long millisUntilFinished) {

                final long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished));
                textViewTransferredbytes.setText(String.format("( %02d SEC )", seconds));

                // When a tick shows 1, a delayed post shows "( 00 SEC )" one second later, before
                // onFinish replaces it with "Timer finish".
                if (seconds == 1) {

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            textViewTransferredbytes.setText("( 00 SEC )");
                        }
                    }, 1000);

                }

            }

            public void onFinish() {
                textViewTransferredbytes.setText("Timer finish");
            }

        }.start();
    }

    /**
     * Adds pts to the locally stored serverPoints string (default "0"), writes the total to the
     * user's rewardPoints in Firebase, and then stores "0" locally. For example, "40" plus 20
     * sends "60". A missing user or a non-numeric value throws, is caught, and nothing is written.
     */
    public void addPointsToServer(int pts) {

        try {
            int totalPts = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(Utils.getAppContext()).getString("serverPoints", "0")) + pts;
            mFirebaseUser = mFirebaseAuth.getCurrentUser();
            FirebaseDatabase.getInstance().getReference().child("ShoutBoxUsers/" + mFirebaseUser.getUid() + "/status/rewardPoints").setValue(String.valueOf(totalPts));
            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(Utils.getAppContext()).edit();
            edit.putString("serverPoints", "0");
            edit.commit();
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Returns tvSize unchanged; the display width and font scale read beforehand do not affect the
     * result.
     */
    private int setTextViewSize(int tvSize) {
        final Display display = Utils.getAppActivity().getWindowManager().getDefaultDisplay();
        final Point deviceDisplay = new Point();
        display.getRealSize(deviceDisplay);
        final int displayWidth = deviceDisplay.x;
        final float screenDensity = getResources().getConfiguration().fontScale;

        return tvSize;
    }



    /**
     * Builds a non-cancelable share dialog for the playing station with its name, song title and
     * icon, plus hidden fields for URL, id and icon URL. Okay posts the share and Cancel closes
     * it. Whether the dialog appears at all depends on showShareDialog, checked at the end.
     */
    private final void showDialogShareStation() {

        LayoutInflater dialogLayoutViewShare = Utils.getAppActivity().getLayoutInflater();
        View layout = dialogLayoutViewShare.inflate(R.layout.shoutbox_radio_share_dialog, (ViewGroup) Utils.getAppActivity().findViewById(R.id.shareDialogContainer));

        final Dialog dialogShare= new Dialog(getContext());
        dialogShare.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogShare.setCancelable(false);
        dialogShare.setContentView(layout);

        // Initialize Firebase Auth
        mFirebaseAuth = FirebaseAuth.getInstance();
        mFirebaseUser = mFirebaseAuth.getCurrentUser();
        // The display name is always taken for a signed-in user, but the photo URL and UID only
        // when a photo exists.
        if (mFirebaseUser != null) {
            mUsername = mFirebaseUser.getDisplayName();
            if (mFirebaseUser.getPhotoUrl() != null) {
                mPhotoUrl = mFirebaseUser.getPhotoUrl().toString();
                UID = mFirebaseUser.getUid();
            }
        }

        Typeface myface = Typeface.createFromAsset(Utils.getAppContext().getAssets(), "fonts/Bebas-Regular.otf");
        Typeface myface3 = Typeface.createFromAsset(Utils.getAppContext().getAssets(), "fonts/Roboto-Light.otf");

        final CheckBox shareCheckLocation = (CheckBox) dialogShare.findViewById(R.id.checkBoxLocation);

        TextView shareAppName = (TextView) dialogShare.findViewById(R.id.appNamShare);
        shareAppName.setTypeface(myface);
        final ImageView imageStationIcon = (ImageView) dialogShare.findViewById(R.id.imageStationIcon);

        final EditText shareComment = (EditText) dialogShare.findViewById(R.id.textShareDialog);
        shareComment.setTypeface(myface3);
        // Returning false lets the EditText handle touches normally.
        shareComment.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }

        });

        final TextView textShareUrl = (TextView) dialogShare.findViewById(R.id.textShareUrl);
        final TextView textShareStationName = (TextView) dialogShare.findViewById(R.id.textShareStationName);
        final TextView textShareIcon = (TextView) dialogShare.findViewById(R.id.textShareIcon);
        final TextView textShareUuid = (TextView) dialogShare.findViewById(R.id.textShareStationUUID);

        textShareStationName.setTypeface(myface);

        textShareUrl.setText(toPlayStationURL);
        textShareUuid.setText(PlayerServiceUtil.getStationId());
        textShareIcon.setText(PlayerServiceUtil.getStationIconUrl());

        // These fields keep the URL, id and icon URL in the dialog without showing them.
        textShareUuid.setVisibility(View.GONE);
        textShareIcon.setVisibility(View.GONE);
        textShareUrl.setVisibility(View.GONE);

        textShareStationName.setText(PlayerServiceUtil.getStationName());

        TextView textShareSongTitle = dialogShare.findViewById(R.id.textShareSongTitle);
        textShareSongTitle.setTypeface(myface3);
        textShareSongTitle.setText(Utils.getMetaSongTitle());

        try {

            // A null or empty icon URL shows a placeholder image; any other URL is loaded with
            // Glide.
            if (PlayerServiceUtil.getStationIconUrl() == null) {
                imageStationIcon.setImageResource(R.drawable.image_not_available);
            } else if (PlayerServiceUtil.getStationIconUrl().equals("")) {
                imageStationIcon.setImageResource(R.drawable.image_not_available);
            } else {
                Glide.with(getContext()).load(PlayerServiceUtil.getStationIconUrl()).into(imageStationIcon);
            }

        } catch (Exception ex) {
            ex.getMessage();
        }


        // Ticking the box asks the main activity for the current location, then copies Utils'
        // stored location into mLocation. An IOException leaves mLocation as it was. Unticking
        // restores "Private".
        shareCheckLocation.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (((CheckBox) v).isChecked()) {
                    try {
                        appMainInstance.getCurrentLocation();

                        String theLocation = Utils.getCurrentStationLocation();

                        mLocation = theLocation;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    mLocation = "Private";
                }
            }
        });

        Button btn_Okay = (Button) dialogShare.findViewById(R.id.btnShareOkay);
        btn_Okay.setTypeface(myface);
        btn_Okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    // A share needs more than 5 stored points: "6" passes, "5" does not. An empty
                    // or non-numeric value makes parseInt throw, and the outer catch shows the
                    // same no-points toast.
                    if (Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(Utils.getAppContext()).getString("serverPoints", "")) > 5) {
                        try {
                            String dateTime = Calendar.getInstance().getTime().toLocaleString();

                            // Build the topic id for this share
                            getTopicIdNow();

                            // The message is the tune-in string, the quoted station name, the song
                            // title, a fixed suffix and the user's comment; the location chosen
                            // with the checkbox goes last.
                            ShoutBoxTopicPostData shoutBoxTopicPostData = new ShoutBoxTopicPostData(
                                    getContext().getResources().getString(R.string.tuneIn) + " " + "\"" + PlayerServiceUtil.getStationName() + "\""
                                            + " " + Utils.getMetaSongTitle() + " \ud83c\udfb6\ud83c\udfb5 " + shareComment.getText().toString(),
                                    mUsername, mPhotoUrl, dateTime, topicIdtimeNow, UID, Utils.getCurrentStationURL(), Utils.getStationName(), PlayerServiceUtil.getStationId(), Utils.getCurrentStationIconURL(), Utils.getCurrentStationHomePage(), "", mLocation);
                            // push() creates a new unique child under LatestTopics for each share.
                            FirebaseDatabase.getInstance().getReference().child("LatestTopics").push().setValue(shoutBoxTopicPostData);
                            // Charges 5 points, matching the threshold checked above.
                            deductPointsToServer(5);

                            // Clears the share fields so the next dialog starts from defaults.
                            mLocation = "Private";
                            stationURL = "";
                            stationIconUrl = "";
                            mPhotoUrl = "";
                            toPlayStationURL = "";
                            stationName = "";
                            stationUuid = "";
                            topicIdtimeNow = "";

                            // Set before navigating, so the next share tap is held back until the
                            // song title changes.
                            showShareDialog = true;
                            goToShoutBox();
                            dialogShare.dismiss();

                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Log.e("mFirebaseUser", ex.getMessage());
                        }
                    } else {
                        customToast(Utils.getAppContext().getResources().getString(R.string.shareNoMorePointsHint));
                    }
                } catch (Exception ex) {
                    ex.getMessage();
                    customToast(Utils.getAppContext().getResources().getString(R.string.shareNoMorePointsHint));
                }
            }
        });

        Button btn_Cancel = (Button) dialogShare.findViewById(R.id.btnShareCancel);
        btn_Cancel.setTypeface(myface);
        btn_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogShare.dismiss();
                // Cancelling clears the flag, so the next tap shows the dialog again.
                showShareDialog = false;
            }

        });

        // The current song title is saved whenever the dialog is shown, and later taps compare
        // against it. After a share, a tap while the same song plays only shows the wait toast.
        // The first tap after the title changes just clears the flag, so the tap after that opens
        // the dialog.
        if (!showShareDialog) {
            dialogShare.show();
            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(Utils.getAppContext()).edit();
            edit.putString("getMetaSongTitle", Utils.getMetaSongTitle());
            edit.commit();
        }

        String getMetaSongTitleagain = PreferenceManager.getDefaultSharedPreferences(Utils.getAppContext()).getString("getMetaSongTitle", "");

        if (showShareDialog) {
            if (getMetaSongTitleagain.equals(Utils.getMetaSongTitle())) {
                customToast(Utils.getAppContext().getResources().getString(R.string.shareStationafter5Mins));
            } else {
                showShareDialog = false;
            }
        }


    }

    /**
     * Builds timeNow as hour-minute-second-day-month-year without zero padding, with Calendar's
     * zero-based month, so 9:05:07 starts "9-5-7-". topicIdtimeNow becomes UID + "_" + timeNow.
     * topicId gets a random UUID that the share post does not use.
     */
    public void getTopicIdNow() {

        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        int second = now.get(Calendar.SECOND);
        int date = now.get(Calendar.DATE);
        int month = now.get(Calendar.MONTH);
        int year = now.get(Calendar.YEAR);
        timeNow = String.valueOf(hour) + "-" + minute + "-" + second + "-" + date + "-" + month + "-" + year;

        topicId = UUID.randomUUID().toString();
        topicIdtimeNow = UID + "_" + timeNow;

    }

    /**
     * Subtracts pts from the stored serverPoints, writes the result to the user's rewardPoints,
     * and then stores "0" locally. For example, "12" minus 5 sends "7". An empty value makes
     * parseInt throw, and nothing is written.
     */
    public void deductPointsToServer(int pts) {

        try {
            int totalPts = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(Utils.getAppContext()).getString("serverPoints", "")) - pts;
            mFirebaseUser = mFirebaseAuth.getCurrentUser();
            FirebaseDatabase.getInstance().getReference().child("ShoutBoxUsers/" + mFirebaseUser.getUid() + "/status/rewardPoints").setValue(String.valueOf(totalPts));
            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(Utils.getAppContext()).edit();
            edit.putString("serverPoints", "0");
            edit.commit();
        } catch (Exception ex) {
            ex.getMessage();
        }
    }



    /**
     * Switches the main container to the shoutbox. With bottom navigation enabled, it shows
     * ShoutBoxMainFragment without a back-stack entry and checks the shoutbox tab. Otherwise it
     * shows a new FragmentTabs and adds a back-stack entry named by the stations menu id.
     */
    public void goToShoutBox() {

        ShoutBoxMainFragment shoutBoxMainFragment = new ShoutBoxMainFragment();

        String backStateName = String.valueOf(R.id.nav_item_stations);

        FragmentTabs getFragmentTabs = new FragmentTabs();

        FragmentTransaction transaction = appMainInstance.mFragmentManager.beginTransaction();

        if (Utils.bottomNavigationEnabled(Utils.getAppActivity()) == true) {
            transaction.replace(R.id.containerView, shoutBoxMainFragment).commit();
            MenuItem menuItem = appMainInstance.mBottomNavigationView.getMenu().findItem(R.id.nav_item_shoutbox);
            menuItem.setChecked(true);
        } else {
            transaction.replace(R.id.containerView, getFragmentTabs)
                    .addToBackStack(backStateName)
                    .commit();
        }

        // Records the shoutbox as the selected item and rebuilds the options menu so it matches
        // the new screen.
        appMainInstance.selectedMenuItem = R.id.nav_item_shoutbox;
        appMainInstance.invalidateOptionsMenu();

    }



}
