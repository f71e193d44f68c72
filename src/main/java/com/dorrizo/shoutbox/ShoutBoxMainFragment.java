/*
 * Shows a live list of shout box topics from the LatestTopics database node, newest at the bottom,
 * through an anonymous FirebaseRecyclerAdapter. Its populateViewHolder attaches per-user medal and
 * online listeners, a comment-count read and click handlers to each row. Handlers pass the chosen
 * post on by copying its fields into the ShoutBoxUtils singleton, then start the topic, chat,
 * player or web screen. onCreateView must run first: it sets mContext, the user and the adapter
 * that onDestroyView cleans up with every holder kept in mBoundHolders. The back key opens an exit
 * dialog that marks the user offline before quitting.
 */
package com.dorrizo.shoutbox;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appsflyer.AppsFlyerLib;
import com.bumptech.glide.Glide;
import com.dorrizo.chat.ChatMessageActivity;
import com.dorrizo.iscoop.ActivityMain;
import com.dorrizo.iscoop.ActivityPlayerView;
import com.dorrizo.iscoop.FragmentTabs;
import com.dorrizo.iscoop.PlayerServiceUtil;
import com.dorrizo.iscoop.R;
import com.dorrizo.iscoop.Utils;
import com.dorrizo.iscoop.iSCOOPGlobalApplication;
import com.dorrizo.newsreader.WebViewsActivity;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import io.github.ponnamkarthik.richlinkpreview.MetaData;
import io.github.ponnamkarthik.richlinkpreview.RichLinkListener;
import io.github.ponnamkarthik.richlinkpreview.RichLinkViewTwitter;
import io.github.ponnamkarthik.richlinkpreview.ViewListener;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.UUID;

public class ShoutBoxMainFragment extends Fragment implements View.OnKeyListener, View.OnDragListener {

    /**
     * Root view inflated in onCreateView; goToPlayerTab plays the exit animation on it.
     */
    View view;

    /**
     * Fallback for the "friendly_msg_length" preference when the message field's LengthFilter is
     * built, so with no stored value input stops at 300 characters.
     */
    public static final int DEFAULT_MSG_LENGTH_LIMIT = 300;
    public static final String ANONYMOUS = "anonymous";
    private static final String TAG = "ShoutBoxMainFragment";
    /**
     * Database child the adapter lists; the moderator long press also deletes matching rows from
     * this same node by their topicID field.
     */
    public static final String MESSAGES_CHILD = "LatestTopics";
    private static final int REQUEST_INVITE = 1;
    private static final String MESSAGE_URL = "http://chat.firebase.google.com/message/";

    private static final String MESSAGE_SENT_EVENT = "message_sent";

    /**
     * Handler that can post runAutoQuitOnly on the thread that created the fragment.
     */
    public final Handler handlerQuitOnly = new Handler();
    /**
     * Finishes the host activity, switching to the UI thread first; any exception from finish is
     * caught and only its message is read.
     */
    public Runnable runAutoQuitOnly = new Runnable() {
        @Override
        public void run() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        getActivity().finish();
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            });
        }
    };
    /**
     * Random UUID string set by getTopicIdNow, replaced on every call.
     */
    public String topicId;
    /**
     * UID and the timeNow stamp joined by an underscore, set by getTopicIdNow; it is null-prefixed
     * as "null_..." if no user was signed in when onCreateView ran.
     */
    public String topicIdtimeNow;
    /**
     * Hour-minute-second-day-month-year stamp with unpadded fields and a zero-based month, built
     * by getTopicIdNow.
     */
    public String timeNow;
    /**
     * Firebase uid of the signed-in user, set in onCreateView only when a user exists.
     */
    public String UID;
    /**
     * Overwritten on every row bind, so it holds the topic id of whichever post was bound last,
     * not of any particular visible row.
     */
    public String topicIDDB;

    /**
     * Set to the newest instance in onCreateView and returned by getInstanceShoutBoxMain, so other
     * classes reach the last created fragment.
     */
    static ShoutBoxMainFragment mShoutBoxMain;
    Animation animEnter, animExit;
    /**
     * Application context from Utils, used for resources, fonts, Glide and starting activities
     * from rows.
     */
    public Context mContext;

    public TextView messengerTextView, commentCountUpdate, likeCountUpdate, signout, mUserStatus, mStationToPlay;
    public ImageView dateTimeImageView, mUserStatusIcon, userStatusOnlineOffline;
    public LinearLayout layoutItemMessage;

    public ImageButton mButtonReply, mCancelMessageButton;

    /**
     * Holds 120000 ms.
     */
    public static long TIME_TO_OFFLINE = 1000 * 60 * 2; //2 minutes
    /**
     * Ten seconds expressed in milliseconds (10000).
     */
    public static long TIME_TO_REFRESH = 1000 * 10;
    private LinearLayout mLinearLayoutInputMsg;

    RelativeLayout mRelativeLayoutShoutBoxDisplay;

    /**
     * Medal drawables are reloaded into these fields on every row bind; the medal listener reads
     * them later when user data arrives, so all rows share the same instances.
     */
    Drawable mMedal1, mMedal2, mMedal3, mMedal4, mMedal5, mMedal6, mMedalAdmin, mMedalHot, mMedalTop4, mMedalTop3, mMedalTop2, mMedalTop1, mMedalh1, mMedalh2, mMedalh3, mMedalh4, mMedalh5, mMedalh6, mMedalh7, mMedalh8, mMedalh9, mMedalh10;
    /**
     * Online/offline status icons and the reply-button icons used when the comment count is or is
     * not "0".
     */
    Drawable mOnline, mOffline, commentOn, commentOff;
    /**
     * Shared by every row's web-link handler: it holds the last parsed attached URL and is cleared
     * when a rich preview load fails.
     */
    URI uri = null;
    private String mId;
    private float dX;
    private float dY;

    /**
     * Main activity singleton captured in onCreateView; the exit dialog's yes button calls
     * quitAppNow on it.
     */
    ActivityMain appMainInstance;

    public TextView invite;

    //APP BUTTONS
    public ImageButton mSendButton;
    ImageButton mButtonWeblink, mButtonAttachedPhoto;
    //TOPICS
    public TextView messageTextView;
    public ImageView messengerImageView, mImgReport;
    ImageView mUploadedPhotoURL;
    public TextView timeView;
    public TextView mLocationText;
    public ImageView mLocationImage;
    RichLinkViewTwitter richLinkViewTwitter;
    /**
     * Adapter bound to LatestTopics; created in onCreateView and cleaned up in onDestroyView.
     */
    public FirebaseRecyclerAdapter<ShoutBoxTopicPostData, ShoutBoxMainActivityAdapter.MessageViewHolder> mFirebaseAdapter;
    /**
     * Every holder that has been bound, kept so onDestroyView can release the database listeners
     * attached during binding even for holders no longer on screen.
     */
    private final HashSet<ShoutBoxMainActivityAdapter.MessageViewHolder> mBoundHolders = new HashSet<>();
    /**
     * Signed-in user read once in onCreateView; the exit dialog refreshes it. Null means signed
     * out, and most row handlers check for that first.
     */
    private FirebaseUser mFirebaseUser;
    private DatabaseReference mFirebaseDatabaseReference;
    private FirebaseAuth mFirebaseAuth;

    private RecyclerView mMessageRecyclerView;
    private ProgressBar mProgressBar;
    private EditText mMessageEditText;


    private SharedPreferences mSharedPreferences;
    private String mUsername;
    private String mPhotoUrl;
    Dialog dialogShare;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Timer field declared for detecting friends coming online.
     */
    private CountDownTimer detectFriendOnline;

    FirebaseStorage storage;

    StorageReference storageReference;


    /**
     * Station details of the form uuid, name and icon URL.
     */
    String stationUuid;
    String stationName;
    String stationIconUrl;

    /**
     * Builds the screen: wires back-key handling, finds the views, stores the signed-in user's
     * uid, and creates the FirebaseRecyclerAdapter whose row binding carries most of this class's
     * behaviour. It then attaches a scroll observer, length-limits the message field, starts the
     * comment-count listener and starts AppsFlyer tracking. Fields set here (mContext,
     * mFirebaseUser, mFirebaseAdapter, animations) are read by every later handler, so nothing
     * else in the fragment works before this runs.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container takes focus and receives key events so the back key reaches onKey, which
        // opens the exit dialog instead of the default back handling.
        container.setFocusableInTouchMode(true);
        container.requestFocus();
        container.setOnKeyListener(this);
        iSCOOPGlobalApplication mGlobalApplication = (iSCOOPGlobalApplication) getActivity().getApplication();
        mContext = Utils.getAppContext();
        animEnter = AnimationUtils.loadAnimation(mContext, R.anim.left_in);
        animExit = AnimationUtils.loadAnimation(mContext, R.anim.hyperspace_out);
        view = inflater.inflate(R.layout.shoutbox_main_activity, container, false);
        // Publishes this instance for getInstanceShoutBoxMain; a later onCreateView replaces it.
        mShoutBoxMain = this;

        //views
        mRelativeLayoutShoutBoxDisplay = (RelativeLayout) view.findViewById(R.id.relativeLayoutShoutBoxDisplay);

        mSendButton = (ImageButton) view.findViewById(R.id.sendButton);
        mCancelMessageButton = (ImageButton) view.findViewById(R.id.cancelMessageButton);
        // The input row and its cancel button start hidden; the cancel click hides both again with
        // the exit animation.
        mCancelMessageButton.setVisibility(View.GONE);
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Default name; replaced by the Firebase display name when a user is signed in, and
        // mPhotoUrl stays null when that user has no photo.
        mUsername = ANONYMOUS;
        mLinearLayoutInputMsg = (LinearLayout) view.findViewById(R.id.linearLayoutInput);
        mLinearLayoutInputMsg.setVisibility(View.GONE);
        appMainInstance = ActivityMain.getInstance();

        mCancelMessageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mLinearLayoutInputMsg.setVisibility(View.GONE);
                mLinearLayoutInputMsg.startAnimation(animExit);
                mCancelMessageButton.setVisibility(View.GONE);
                mCancelMessageButton.startAnimation(animExit);

            }
        });


        mFirebaseAuth = FirebaseAuth.getInstance();
        mFirebaseUser = mFirebaseAuth.getCurrentUser();
        if (mFirebaseUser != null) {
            mUsername = mFirebaseUser.getDisplayName();
            if (mFirebaseUser.getPhotoUrl() != null) {
                mPhotoUrl = mFirebaseUser.getPhotoUrl().toString();
            }
        }
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        mMessageRecyclerView = (RecyclerView) view.findViewById(R.id.messageRecyclerView);
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        // Stacks items from the end, so a short list sits at the bottom like a chat log and new
        // topics appear below older ones.
        mLinearLayoutManager.setStackFromEnd(true);
        mMessageRecyclerView.setLayoutManager(mLinearLayoutManager);
        commentCountUpdate = view.findViewById(R.id.commentCount);
        likeCountUpdate = view.findViewById(R.id.likeCount);
        messageTextView = (TextView) view.findViewById(R.id.messageTextView);
        messengerTextView = (TextView) view.findViewById(R.id.messengerTextView);//user
        messengerImageView = (ImageView) view.findViewById(R.id.messengerImageView);
        timeView = (TextView) view.findViewById(R.id.timeView);
        layoutItemMessage = (LinearLayout) view.findViewById(R.id.layout_ItemMessage);

        dateTimeImageView = (ImageView) view.findViewById(R.id.dateTimeImageView);
        mImgReport = (ImageView) view.findViewById(R.id.imgReport);

        mButtonReply = (ImageButton) view.findViewById(R.id.imageButtonReply);
        mSendButton = (ImageButton) view.findViewById(R.id.sendButton);


        mUserStatus = (TextView) view.findViewById(R.id.userStatus);
        mStationToPlay = (TextView) view.findViewById(R.id.stationToPlay);

        mUserStatusIcon = (ImageView) view.findViewById(R.id.userStatusIcon);
        userStatusOnlineOffline = (ImageView) view.findViewById(R.id.userStatusOnlineOffline);
        richLinkViewTwitter = (RichLinkViewTwitter) view.findViewById(R.id.richLinkView);
        mUploadedPhotoURL = (ImageView) view.findViewById(R.id.uploadedPhotoURL);
        mButtonWeblink = (ImageButton) view.findViewById(R.id.imageButtonWeblink);
        mButtonAttachedPhoto = (ImageButton) view.findViewById(R.id.imageButtonAttachedPhoto);
        mLocationImage = (ImageView) view.findViewById(R.id.imageLocation);
        mLocationText = (TextView) view.findViewById(R.id.txtLocation);


        // Map holding the default message length as a long under "friendly_msg_length".
        HashMap<String, Object> defaultConfigMap = new HashMap<>();
        defaultConfigMap.put("friendly_msg_length", (long) DEFAULT_MSG_LENGTH_LIMIT);
        mFirebaseDatabaseReference = FirebaseDatabase.getInstance().getReference();

        try {
            // With a user present, the uid is stored in three places: the UID field,
            // ShoutBoxUtils' posted-by uid, and the "mFirebaseUserUid" preference; commit writes
            // that preference synchronously.
            if (mFirebaseUser != null) {
                UID = mFirebaseUser.getUid();
                ShoutBoxUtils.getInstance().setPostedByUID(UID);

                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
                editor.putString("mFirebaseUserUid", mFirebaseUser.getUid());
                editor.commit();

            }

        } catch (Exception e) {
            Log.e("FirebaseUser", e.getMessage());
        }


        // The adapter constructor used here takes the model class, row layout, holder class and
        // the query, so it listens to LatestTopics and calls populateViewHolder for each row it
        // shows.
        mFirebaseAdapter = new FirebaseRecyclerAdapter<ShoutBoxTopicPostData, ShoutBoxMainActivityAdapter.MessageViewHolder>(
                ShoutBoxTopicPostData.class,
                R.layout.shoutbox_item_message,
                ShoutBoxMainActivityAdapter.MessageViewHolder.class,
                mFirebaseDatabaseReference.child(MESSAGES_CHILD)) {

            // Binds one topic row. Besides setting text it attaches two live listeners on
            // ShoutBoxUsers/<poster uid> (medal and online status), reads the comment count once,
            // and installs handlers that copy this post into ShoutBoxUtils before opening the
            // topic, chat, player, translate or web screens. Because holders are recycled,
            // listeners from the previous binding are released first. Several values built here
            // (fonts, drawables) are created again on every bind.
            @Override
            protected void populateViewHolder(final ShoutBoxMainActivityAdapter.MessageViewHolder viewHolder,
                                              final ShoutBoxTopicPostData shoutBoxTopicPostData, int position) {
                topicIDDB = shoutBoxTopicPostData.gettopicID();

                // The first row binding hides the loading spinner; it stays visible while the list
                // is empty.
                mProgressBar.setVisibility(ProgressBar.INVISIBLE);

                Typeface top_font_boldCondensed = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-BoldCondensed.otf");
                Typeface top_font_medium = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Medium.otf");
                Typeface top_font_regular = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Light.otf");
                Typeface top_font_condensed = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Condensed.otf");

                viewHolder.messageTextView.setText(shoutBoxTopicPostData.getText());
                viewHolder.messageTextView.setTypeface(top_font_condensed);

                viewHolder.messengerTextView.setText(shoutBoxTopicPostData.getName());
                viewHolder.messengerTextView.setTypeface(top_font_medium);


                // Stores this post's id in the shared ShoutBoxUtils topic id; the comment-count
                // read below takes its id back out through getpostTopicID, so this step must stay
                // before it.
                ShoutBoxUtils.getInstance().setpostTopicID(shoutBoxTopicPostData.gettopicID());
                Drawable dateTimeIcon = getResources().getDrawable(R.drawable.shoutbox_date_time_icon);
                viewHolder.dateTimeImageView.setImageDrawable(dateTimeIcon);

                Drawable mReportTopicDrawable = getResources().getDrawable(R.drawable.ic_report_topic_selector);
                viewHolder.mImgReport.setImageDrawable(mReportTopicDrawable);


                // Location icon captured by the later runOnUiThread block, which shows it only for
                // non-private locations.
                Drawable myDrawableLocation = getResources().getDrawable(R.drawable.ic_location);


                mMedalAdmin = getResources().getDrawable(R.drawable.medal_admin);
                mMedalHot = getResources().getDrawable(R.drawable.medal_hot);
                mMedalTop4 = getResources().getDrawable(R.drawable.medal_top4);

                mMedal1 = getResources().getDrawable(R.drawable.medal_1);
                mMedal2 = getResources().getDrawable(R.drawable.medal_2);
                mMedal3 = getResources().getDrawable(R.drawable.medal_3);
                mMedal4 = getResources().getDrawable(R.drawable.medal_4);
                mMedal5 = getResources().getDrawable(R.drawable.medal_5);
                mMedal6 = getResources().getDrawable(R.drawable.medal_6);

                mMedalTop1 = getResources().getDrawable(R.drawable.medal_top1);
                mMedalTop2 = getResources().getDrawable(R.drawable.medal_top2);
                mMedalTop3 = getResources().getDrawable(R.drawable.medal_top3);

                mMedalh1 = getResources().getDrawable(R.drawable.medal_h1);
                mMedalh2 = getResources().getDrawable(R.drawable.medal_h2);
                mMedalh3 = getResources().getDrawable(R.drawable.medal_h3);
                mMedalh4 = getResources().getDrawable(R.drawable.medal_h4);
                mMedalh5 = getResources().getDrawable(R.drawable.medal_h5);
                mMedalh6 = getResources().getDrawable(R.drawable.medal_h6);
                mMedalh7 = getResources().getDrawable(R.drawable.medal_h7);
                mMedalh8 = getResources().getDrawable(R.drawable.medal_h8);
                mMedalh9 = getResources().getDrawable(R.drawable.medal_h9);
                mMedalh10 = getResources().getDrawable(R.drawable.medal_h10);

                mOnline = getResources().getDrawable(R.drawable.user_online_on);
                mOffline = getResources().getDrawable(R.drawable.user_online_off);
                commentOn = getResources().getDrawable(R.drawable.shoutbox_comment_on);
                commentOff = getResources().getDrawable(R.drawable.shoutbox_comment_off);


                // Drops the medal and status listeners a recycled holder still had from its
                // previous post before new ones are stored in mMedalListener and mStatusListener,
                // then records the holder for onDestroyView.
                viewHolder.releaseUserListeners();
                mBoundHolders.add(viewHolder);
                // Both live listeners below watch this node for the post's author.
                viewHolder.mUserRef = FirebaseDatabase.getInstance().getReference().child("ShoutBoxUsers/" + shoutBoxTopicPostData.getuserUID());

                //SET USER Status
                try {
                    // Signed-out viewers get the first medal and no listener, so no live read of
                    // user data is made.
                    if (mFirebaseUser == null) {
                        viewHolder.mUserStatusIcon.setImageDrawable(mMedal1);
                    } else {
                        // Runs on every change under ShoutBoxUsers/<uid>: each child's "medal"
                        // string picks an icon, and if several children carry medals the last one
                        // wins. Codes "1" to "6" map to medals 1–6, "7" to "10" to top 1–4, "11"
                        // is hot, "12" admin, and "13" to "22" to h1–h10; for example "9" shows
                        // mMedalTop3. A child without a medal yields null, the first equals
                        // throws, and the catch logs it. A numeric medal stored as a number never
                        // equals these strings.
                        viewHolder.mMedalListener = viewHolder.mUserRef.addValueEventListener(new ValueEventListener() {


                            @Override
                            public void onDataChange(DataSnapshot snapshot) {
                                for (DataSnapshot postSnapshot : snapshot.getChildren()) {

                                    try {
                                        if (postSnapshot.child("medal").getValue().equals("1")) {
                                            viewHolder.mUserStatusIcon.setImageDrawable(mMedal1);
                                        }
                                        if (postSnapshot.child("medal").getValue().equals("2")) {
                                            viewHolder.mUserStatusIcon.setImageDrawable(mMedal2);
                                        }
                                        if (postSnapshot.child("medal").getValue().equals("3")) {
                                            viewHolder.mUserStatusIcon.setImageDrawable(mMedal3);
                                        }
                                        if (postSnapshot.child("medal").getValue().equals("4")) {
                                            viewHolder.mUserStatusIcon.setImageDrawable(mMedal4);
                                        }
                                        if (postSnapshot.child("medal").getValue().equals("5")) {
                                            viewHolder.mUserStatusIcon.setImageDrawable(mMedal5);
                                        }
                                        if (postSnapshot.child("medal").getValue().equals("6")) {
                                            viewHolder.mUserStatusIcon.setImageDrawable(mMedal6);
                                        }
                                        if (postSnapshot.child("medal").getValue().equals("7")) {
                                            viewHolder.mUserStatusIcon.setImageDrawable(mMedalTop1);
                                        }
                                        if (postSnapshot.child("medal").getValue().equals("8")) {
                                            viewHolder.mUserStatusIcon.setImageDrawable(mMedalTop2);
                                        }
                                        if (postSnapshot.child("medal").getValue().equals("9")) {
                                            viewHolder.mUserStatusIcon.setImageDrawable(mMedalTop3);
                                        }
                                        if (postSnapshot.child("medal").getValue().equals("10")) {
                                            viewHolder.mUserStatusIcon.setImageDrawable(mMedalTop4);
                                        }
                                        if (postSnapshot.child("medal").getValue().equals("11")) {
                                            viewHolder.mUserStatusIcon.setImageDrawable(mMedalHot);
                                        }
                                        if (postSnapshot.child("medal").getValue().equals("12")) {
                                            viewHolder.mUserStatusIcon.setImageDrawable(mMedalAdmin);
                                        }
                                        if (postSnapshot.child("medal").getValue().equals("13")) {
                                            viewHolder.mUserStatusIcon.setImageDrawable(mMedalh1);
                                        }

                                        if (postSnapshot.child("medal").getValue().equals("14")) {
                                            viewHolder.mUserStatusIcon.setImageDrawable(mMedalh2);
                                        }
                                        if (postSnapshot.child("medal").getValue().equals("15")) {
                                            viewHolder.mUserStatusIcon.setImageDrawable(mMedalh3);
                                        }
                                        if (postSnapshot.child("medal").getValue().equals("16")) {
                                            viewHolder.mUserStatusIcon.setImageDrawable(mMedalh4);
                                        }
                                        if (postSnapshot.child("medal").getValue().equals("17")) {
                                            viewHolder.mUserStatusIcon.setImageDrawable(mMedalh5);
                                        }
                                        if (postSnapshot.child("medal").getValue().equals("18")) {
                                            viewHolder.mUserStatusIcon.setImageDrawable(mMedalh6);
                                        }
                                        if (postSnapshot.child("medal").getValue().equals("19")) {
                                            viewHolder.mUserStatusIcon.setImageDrawable(mMedalh7);
                                        }
                                        if (postSnapshot.child("medal").getValue().equals("20")) {
                                            viewHolder.mUserStatusIcon.setImageDrawable(mMedalh8);
                                        }
                                        if (postSnapshot.child("medal").getValue().equals("21")) {
                                            viewHolder.mUserStatusIcon.setImageDrawable(mMedalh9);
                                        }
                                        if (postSnapshot.child("medal").getValue().equals("22")) {
                                            viewHolder.mUserStatusIcon.setImageDrawable(mMedalh10);
                                        }


                                    } catch (Exception e) {
                                        Log.e("fbDbUserIcon", e.getMessage());
                                    }

                                }
                            }

                            @Override
                            public void onCancelled(DatabaseError e) {
                            }
                        });


                    }
                } catch (Exception e) {
                    Log.e("Medals", e.getMessage());
                }
                // The comment count starts at "0" on each bind; the single read below may replace
                // it.
                viewHolder.likeCountUpdate.setTypeface(top_font_condensed);
                viewHolder.commentCountUpdate.setText(String.valueOf("0"));
                viewHolder.commentCountUpdate.setTypeface(top_font_condensed);
                viewHolder.mUserStatus.setTypeface(top_font_boldCondensed);


                // The web-link button is hidden here and shown again further down only when the
                // post has a non-empty attached URL.
                viewHolder.mButtonWeblink.setVisibility(View.GONE);


                viewHolder.mStationToPlay.setTypeface(top_font_boldCondensed);
                viewHolder.mStationToPlay.setText(shoutBoxTopicPostData.getStationName());
                // Adds underline to the station name's existing paint flags so it looks like a
                // link.
                viewHolder.mStationToPlay.setPaintFlags(viewHolder.mStationToPlay.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                viewHolder.mStationToPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {

                            // Starts playback of the post's station, saves its uuid under
                            // "playingInfoStationUuid", then opens the player screen with a
                            // slide-up transition; any failure is caught and ignored.
                            PlayerServiceUtil.play(shoutBoxTopicPostData.getToPlayStationURL(), shoutBoxTopicPostData.getStationName(), shoutBoxTopicPostData.getStationUuid(), shoutBoxTopicPostData.getStationIconUrl());


                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(Utils.getAppContext()).edit();
                            editor.putString("playingInfoStationUuid", shoutBoxTopicPostData.getStationUuid());
                            editor.commit();


                            Utils.getInstance().setStationName(PlayerServiceUtil.getStationName());
                            Intent playIntent = new Intent(Utils.getAppContext(), ActivityPlayerView.class);
                            Utils.getAppContext().startActivity(playIntent);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                                Utils.getAppActivity().overridePendingTransition(R.anim.slide_up, R.anim.no_anim);
                            }
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                });

                //TOPIC
                //go to topic activity
                viewHolder.messengerTextView.setOnClickListener(new OnClickListener() {
                    // Opening a topic hands the post over only through the ShoutBoxUtils setters
                    // below and the avatar preference: the intent carries no extras. It also marks
                    // TopicsStatus/<id> as seen (the string "true") with the current time in ms
                    // before starting ShoutBoxTopicActivityNew.
                    @Override
                    public void onClick(View view) {
                        try {

                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(Utils.getAppContext()).edit();
                            editor.putString("playingInfoStationImageUrl", shoutBoxTopicPostData.getPhotoUrl());
                            editor.commit();


                            ShoutBoxUtils.getInstance().setpostTopic(shoutBoxTopicPostData.getText());
                            ShoutBoxUtils.getInstance().setpostTopicBy(shoutBoxTopicPostData.getName());
                            ShoutBoxUtils.getInstance().setpostTopicDateTime(shoutBoxTopicPostData.getCurrentTime());
                            ShoutBoxUtils.getInstance().setpostTopicAvatar(shoutBoxTopicPostData.getPhotoUrl());
                            ShoutBoxUtils.getInstance().setpostTopicID(shoutBoxTopicPostData.gettopicID());
                            ShoutBoxUtils.getInstance().setPostedByUID(shoutBoxTopicPostData.getuserUID());
                            ShoutBoxUtils.getInstance().setAttachedPhoto(shoutBoxTopicPostData.getAttachedPhoto());
                            ShoutBoxUtils.getInstance().setAttachedURL(shoutBoxTopicPostData.getAttachedURL());

                            FirebaseDatabase.getInstance().getReference().child("TopicsStatus/" + shoutBoxTopicPostData.gettopicID() + "/isSeen").setValue("true");

                            FirebaseDatabase.getInstance().getReference().child("TopicsStatus/" + shoutBoxTopicPostData.gettopicID() + "/currentTime").setValue(System.currentTimeMillis()).toString();

                            ShoutBoxUtils.getInstance().setLoadFromShoutBox(true);
                            Intent intent = new Intent(mContext, ShoutBoxTopicActivityNew.class);
                            mContext.startActivity(intent);
                        } catch (Exception e) {
                            e.getMessage();
                        }

                    }
                });
                // Resolves to the id stored from this post at the top of the bind, so the read
                // below targets Topics/<this topic id>.
                final String checkPostedByTopicID = ShoutBoxUtils.getpostTopicID();


                // One-shot read of the topic's reply node. The real child count is shown only when
                // the viewer wrote the post; for any other signed-in viewer, or when signed out,
                // the count stays "0". The reply icon then follows the text: the author of a topic
                // with 3 replies sees "3" and commentOn, and everyone else sees commentOff. A
                // signed-out viewer returns early, so the icon keeps whatever the recycled holder
                // last showed.
                FirebaseDatabase.getInstance().getReference().child("Topics/" + checkPostedByTopicID).addListenerForSingleValueEvent(new ValueEventListener() {


                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        try {

                            if (mFirebaseUser == null) {
                                viewHolder.commentCountUpdate.setText(String.valueOf("0"));
                                return;
                            } else if (mFirebaseUser.getUid().equals(shoutBoxTopicPostData.getuserUID())) {


                                int countChilds3 = (int) snapshot.getChildrenCount();
                                viewHolder.commentCountUpdate.setText(String.valueOf(countChilds3));


                            } else {
                                viewHolder.commentCountUpdate.setText(String.valueOf("0"));
                            }
                            if (viewHolder.commentCountUpdate.getText().toString().equals("0")) {
                                viewHolder.mButtonReply.setImageDrawable(commentOff);
                            } else {
                                viewHolder.mButtonReply.setImageDrawable(commentOn);
                            }
                        } catch (Exception e) {
                        }

                    }


                    @Override
                    public void onCancelled(DatabaseError e) {
                    }
                });

                // Live online flag for the poster: each child of ShoutBoxUsers/<uid> with a
                // Boolean "isOnline" sets green online text and icon when true and grey offline
                // when false. The exit dialog writes status/isOnline false, which this listener
                // picks up. A child without the flag throws on equals and is logged.
                viewHolder.mStatusListener = viewHolder.mUserRef.addValueEventListener(new ValueEventListener() {


                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        for (DataSnapshot postSnapshot : snapshot.getChildren()) {

                            try {
                                if (postSnapshot.child("isOnline").getValue().equals(true)) {
                                    viewHolder.mUserStatus.setText(mContext.getString(R.string.userOnline));
                                    viewHolder.mUserStatus.setTextColor(mContext.getResources().getColor(R.color.dark_green));

                                    viewHolder.userStatusOnlineOffline.setImageDrawable(mOnline);
                                }


                                if (postSnapshot.child("isOnline").getValue().equals(false)) {
                                    viewHolder.mUserStatus.setText(mContext.getString(R.string.userOffline));
                                    viewHolder.mUserStatus.setTextColor(mContext.getResources().getColor(R.color.grey_600));
                                    viewHolder.userStatusOnlineOffline.setImageDrawable(mOffline);
                                }
                            } catch (Exception e) {
                                Log.e("viewHolder", e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError e) {
                    }
                });


                // Avatar tap opens a private chat with the poster, passed as the "userid" extra;
                // signed-out viewers and the poster themself only get a toast.
                viewHolder.messengerImageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (mFirebaseUser == null) {
                            customToast(Utils.getAppContext().getString(R.string.sign_in_first));
                        } else if ((mFirebaseUser.getUid().equals(shoutBoxTopicPostData.getuserUID()))) {
                            customToast(Utils.getAppContext().getResources().getString(R.string.sendingMessageToOwnError));
                        } else {
                            //START CHAT ACTIVITY
                            Intent intent = new Intent(mContext, ChatMessageActivity.class);

                            intent.putExtra("userid", shoutBoxTopicPostData.getuserUID());
                            mContext.startActivity(intent);

                        }
                    }
                });


                // Copies the post into ShoutBoxUtils and opens the report dialog with the poster's
                // name, the reporter's display name, the topic id and the avatar URL; signed-out
                // viewers only get a toast.
                viewHolder.mImgReport.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mFirebaseUser == null) {
                            customToast(Utils.getAppContext().getString(R.string.sign_in_first));
                            return;
                        }
                        ShoutBoxUtils.getInstance().setpostTopic(shoutBoxTopicPostData.getText());
                        ShoutBoxUtils.getInstance().setpostTopicBy(shoutBoxTopicPostData.getName());
                        ShoutBoxUtils.getInstance().setpostTopicDateTime(shoutBoxTopicPostData.getCurrentTime());
                        ShoutBoxUtils.getInstance().setpostTopicAvatar(shoutBoxTopicPostData.getPhotoUrl());
                        ShoutBoxUtils.getInstance().setpostTopicID(shoutBoxTopicPostData.gettopicID());
                        ShoutBoxUtils.getInstance().setPostedByUID(shoutBoxTopicPostData.getuserUID());
                        ShoutBoxUtils.getInstance().setAttachedPhoto(shoutBoxTopicPostData.getAttachedPhoto());
                        ShoutBoxUtils.getInstance().setAttachedURL(shoutBoxTopicPostData.getAttachedURL());
                        showReportDialog(shoutBoxTopicPostData.getName(), mFirebaseUser.getDisplayName(), shoutBoxTopicPostData.gettopicID(), shoutBoxTopicPostData.getPhotoUrl());

                    }
                });

                // Long press on the report icon deletes the topic when the signed-in email equals
                // one of three hard-coded moderator addresses; the three branches are identical.
                // Signed-out viewers get a toast and the press is consumed (true); otherwise it
                // returns false, reporting the press as not consumed.
                viewHolder.mImgReport.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (mFirebaseUser == null) {
                            customToast(Utils.getAppContext().getString(R.string.sign_in_first));
                            return true;
                        }

                        if ("moderator.one@mail.example".equals(mFirebaseUser.getEmail())) {
                            // Removes every Topics child whose postedByTopicID equals this topic
                            // id, one removeValue per match.
                            FirebaseDatabase.getInstance().getReference()
                                    .child("Topics")
                                    .orderByChild("postedByTopicID").equalTo(shoutBoxTopicPostData.gettopicID())
                                    .addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(DataSnapshot dataSnapshot) {
                                            for (DataSnapshot appleSnapshot : dataSnapshot.getChildren()) {
                                                try {
                                                    appleSnapshot.getRef().removeValue();
                                                } catch (Exception e) {
                                                    e.getMessage();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onCancelled(DatabaseError databaseError) {
                                        }
                                    });
                            // Removes the list entry itself: every LatestTopics child whose
                            // topicID matches, which makes it drop out of this adapter.
                            FirebaseDatabase.getInstance().getReference()
                                    .child("LatestTopics")
                                    .orderByChild("topicID").equalTo(shoutBoxTopicPostData.gettopicID())
                                    .addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(DataSnapshot dataSnapshot) {
                                            for (DataSnapshot appleSnapshot : dataSnapshot.getChildren()) {
                                                try {
                                                    appleSnapshot.getRef().removeValue();
                                                } catch (Exception e) {
                                                    e.getMessage();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onCancelled(DatabaseError databaseError) {
                                        }
                                    });


                            try {
                                // Deletes the attached photo from Firebase Storage by its URL; a
                                // null or non-storage URL makes getReferenceFromUrl throw, which
                                // is caught, so the database deletions above still stand.
                                StorageReference photoRef3 = FirebaseStorage.getInstance().getReferenceFromUrl(shoutBoxTopicPostData.getAttachedPhoto());
                                photoRef3.delete().addOnSuccessListener(new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                    }
                                })
                                        .addOnFailureListener(new OnFailureListener() {
                                            @Override
                                            public void onFailure(Exception exception) {
                                            }
                                        });
                            } catch (Exception e) {
                                e.getMessage();
                            }


                        }

                        if ("moderator.two@mail.example".equals(mFirebaseUser.getEmail())) {
                            FirebaseDatabase.getInstance().getReference()
                                    .child("Topics")
                                    .orderByChild("postedByTopicID").equalTo(shoutBoxTopicPostData.gettopicID())
                                    .addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(DataSnapshot dataSnapshot) {
                                            for (DataSnapshot appleSnapshot : dataSnapshot.getChildren()) {
                                                try {
                                                    appleSnapshot.getRef().removeValue();
                                                } catch (Exception e) {
                                                    e.getMessage();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onCancelled(DatabaseError databaseError) {
                                        }
                                    });
                            FirebaseDatabase.getInstance().getReference()
                                    .child("LatestTopics")
                                    .orderByChild("topicID").equalTo(shoutBoxTopicPostData.gettopicID())
                                    .addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(DataSnapshot dataSnapshot) {
                                            for (DataSnapshot appleSnapshot : dataSnapshot.getChildren()) {
                                                try {
                                                    appleSnapshot.getRef().removeValue();
                                                } catch (Exception e) {
                                                    e.getMessage();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onCancelled(DatabaseError databaseError) {
                                        }
                                    });


                            try {
                                StorageReference photoRef3 = FirebaseStorage.getInstance().getReferenceFromUrl(shoutBoxTopicPostData.getAttachedPhoto());
                                photoRef3.delete().addOnSuccessListener(new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                    }
                                })
                                        .addOnFailureListener(new OnFailureListener() {
                                            @Override
                                            public void onFailure(Exception exception) {
                                            }
                                        });
                            } catch (Exception e) {
                                e.getMessage();
                            }


                        }

                        if ("moderator.three@mail.example".equals(mFirebaseUser.getEmail())) {
                            FirebaseDatabase.getInstance().getReference()
                                    .child("Topics")
                                    .orderByChild("postedByTopicID").equalTo(shoutBoxTopicPostData.gettopicID())
                                    .addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(DataSnapshot dataSnapshot) {
                                            for (DataSnapshot appleSnapshot : dataSnapshot.getChildren()) {
                                                try {
                                                    appleSnapshot.getRef().removeValue();
                                                } catch (Exception e) {
                                                    e.getMessage();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onCancelled(DatabaseError databaseError) {
                                        }
                                    });
                            FirebaseDatabase.getInstance().getReference()
                                    .child("LatestTopics")
                                    .orderByChild("topicID").equalTo(shoutBoxTopicPostData.gettopicID())
                                    .addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(DataSnapshot dataSnapshot) {
                                            for (DataSnapshot appleSnapshot : dataSnapshot.getChildren()) {
                                                try {
                                                    appleSnapshot.getRef().removeValue();
                                                } catch (Exception e) {
                                                    e.getMessage();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onCancelled(DatabaseError databaseError) {
                                        }
                                    });


                            try {
                                StorageReference photoRef3 = FirebaseStorage.getInstance().getReferenceFromUrl(shoutBoxTopicPostData.getAttachedPhoto());
                                photoRef3.delete().addOnSuccessListener(new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                    }
                                })
                                        .addOnFailureListener(new OnFailureListener() {
                                            @Override
                                            public void onFailure(Exception exception) {
                                            }
                                        });
                            } catch (Exception e) {
                                e.getMessage();
                            }


                        }


                        return false;
                    }
                });


                // Same hand-off as the name tap, but the topic screen is started before the
                // TopicsStatus seen flag and time are written.
                viewHolder.mButtonReply.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(Utils.getAppContext()).edit();
                        editor.putString("playingInfoStationImageUrl", shoutBoxTopicPostData.getPhotoUrl());
                        editor.commit();


                        ShoutBoxUtils.getInstance().setLoadFromShoutBox(true);
                        ShoutBoxUtils.getInstance().setpostTopic(shoutBoxTopicPostData.getText());
                        ShoutBoxUtils.getInstance().setpostTopicBy(shoutBoxTopicPostData.getName());
                        ShoutBoxUtils.getInstance().setpostTopicDateTime(shoutBoxTopicPostData.getCurrentTime());
                        ShoutBoxUtils.getInstance().setpostTopicAvatar(shoutBoxTopicPostData.getPhotoUrl());
                        ShoutBoxUtils.getInstance().setpostTopicID(shoutBoxTopicPostData.gettopicID());
                        ShoutBoxUtils.getInstance().setPostedByUID(shoutBoxTopicPostData.getuserUID());
                        ShoutBoxUtils.getInstance().setAttachedPhoto(shoutBoxTopicPostData.getAttachedPhoto());
                        ShoutBoxUtils.getInstance().setAttachedURL(shoutBoxTopicPostData.getAttachedURL());
                        ShoutBoxUtils.getInstance().setLoadFromShoutBox(true);
                        Intent intent = new Intent(mContext, ShoutBoxTopicActivityNew.class);
                        mContext.startActivity(intent);

                        FirebaseDatabase.getInstance().getReference().child("TopicsStatus/" + shoutBoxTopicPostData.gettopicID() + "/isSeen").setValue("true");
                        FirebaseDatabase.getInstance().getReference().child("TopicsStatus/" + shoutBoxTopicPostData.gettopicID() + "/currentTime").setValue(System.currentTimeMillis()).toString();


                    }
                });


                // Tapping the attached photo opens the topic with the same hand-off as the reply
                // button.
                viewHolder.mUploadedPhotoURL.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(Utils.getAppContext()).edit();
                        editor.putString("playingInfoStationImageUrl", shoutBoxTopicPostData.getPhotoUrl());
                        editor.commit();

                        ShoutBoxUtils.getInstance().setpostTopic(shoutBoxTopicPostData.getText());
                        ShoutBoxUtils.getInstance().setpostTopicBy(shoutBoxTopicPostData.getName());
                        ShoutBoxUtils.getInstance().setpostTopicDateTime(shoutBoxTopicPostData.getCurrentTime());
                        ShoutBoxUtils.getInstance().setpostTopicAvatar(shoutBoxTopicPostData.getPhotoUrl());
                        ShoutBoxUtils.getInstance().setpostTopicID(shoutBoxTopicPostData.gettopicID());
                        ShoutBoxUtils.getInstance().setPostedByUID(shoutBoxTopicPostData.getuserUID());
                        ShoutBoxUtils.getInstance().setAttachedPhoto(shoutBoxTopicPostData.getAttachedPhoto());
                        ShoutBoxUtils.getInstance().setAttachedURL(shoutBoxTopicPostData.getAttachedURL());
                        ShoutBoxUtils.getInstance().setLoadFromShoutBox(true);
                        Intent intent = new Intent(mContext, ShoutBoxTopicActivityNew.class);
                        mContext.startActivity(intent);


                        FirebaseDatabase.getInstance().getReference().child("TopicsStatus/" + shoutBoxTopicPostData.gettopicID() + "/isSeen").setValue("true");
                        FirebaseDatabase.getInstance().getReference().child("TopicsStatus/" + shoutBoxTopicPostData.gettopicID() + "/currentTime").setValue(System.currentTimeMillis()).toString();
                    }
                });

                // Tapping the message text opens the topic; here the seen flag is written before
                // the activity starts.
                viewHolder.messageTextView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(Utils.getAppContext()).edit();
                        editor.putString("playingInfoStationImageUrl", shoutBoxTopicPostData.getPhotoUrl());
                        editor.commit();
                        ShoutBoxUtils.getInstance().setpostTopic(shoutBoxTopicPostData.getText());
                        ShoutBoxUtils.getInstance().setpostTopicBy(shoutBoxTopicPostData.getName());
                        ShoutBoxUtils.getInstance().setpostTopicDateTime(shoutBoxTopicPostData.getCurrentTime());
                        ShoutBoxUtils.getInstance().setpostTopicAvatar(shoutBoxTopicPostData.getPhotoUrl());
                        ShoutBoxUtils.getInstance().setpostTopicID(shoutBoxTopicPostData.gettopicID());
                        ShoutBoxUtils.getInstance().setPostedByUID(shoutBoxTopicPostData.getuserUID());
                        ShoutBoxUtils.getInstance().setAttachedPhoto(shoutBoxTopicPostData.getAttachedPhoto());
                        ShoutBoxUtils.getInstance().setAttachedURL(shoutBoxTopicPostData.getAttachedURL());


                        FirebaseDatabase.getInstance().getReference().child("TopicsStatus/" + shoutBoxTopicPostData.gettopicID() + "/isSeen").setValue("true");
                        FirebaseDatabase.getInstance().getReference().child("TopicsStatus/" + shoutBoxTopicPostData.gettopicID() + "/currentTime").setValue(System.currentTimeMillis()).toString();

                        ShoutBoxUtils.getInstance().setLoadFromShoutBox(true);
                        //START TOPIC ACTIVITY
                        Intent intent = new Intent(mContext, ShoutBoxTopicActivityNew.class);
                        mContext.startActivity(intent);
                    }
                });

                // Long press sends the message text to an explicit translation activity with
                // English as the target. If that activity is not installed, the
                // ActivityNotFoundException path copies the text to the clipboard and opens a
                // share chooser instead. Returns false either way.
                viewHolder.messageTextView.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        try {
                            Intent intent2 = new Intent();
                            intent2.setAction(Intent.ACTION_SEND);
                            intent2.putExtra(Intent.EXTRA_TEXT, viewHolder.messageTextView.getText().toString());
                            intent2.putExtra("key_text_input", viewHolder.messageTextView.getText().toString());
                            intent2.putExtra("key_text_output", "");
                            intent2.putExtra("key_language_from", "");
                            intent2.putExtra("key_language_to", "en");
                            intent2.putExtra("key_suggest_translation", "en");
                            intent2.putExtra("key_from_floating_window", true);
                            intent2.setComponent(new ComponentName("com.google.android.apps.translate",
                                    "com.google.android.apps.translate.TranslateActivity"));

                            startActivity(intent2);
                        } catch (ActivityNotFoundException e1) {
                            try {
                                copyToClipboard(viewHolder.messageTextView.getText().toString());
                            } catch (Exception e) {
                                e.getMessage();
                            }
                        }
                        return false;
                    }
                });


                // A post with no time keeps whatever text the recycled holder showed before.
                if (shoutBoxTopicPostData.getCurrentTime() != null) {
                    viewHolder.timeView.setText(shoutBoxTopicPostData.getCurrentTime());
                }
                viewHolder.timeView.setTypeface(top_font_boldCondensed);

                // Posts without an avatar URL get the stock account icon; otherwise Glide loads
                // the URL into the avatar view.
                if (shoutBoxTopicPostData.getPhotoUrl() == null) {
                    viewHolder.messengerImageView.setImageDrawable(ContextCompat.getDrawable(Utils.getAppActivity(),
                            R.drawable.shoutbox_ic_account_circle_black_36dp));
                } else {
                    Glide.with(mContext).load(shoutBoxTopicPostData.getPhotoUrl()).into(viewHolder.messengerImageView);
                }


                // Posts the attached-photo load and location display to the UI thread. A location
                // of exactly "Private" hides both location views; any other value is shown with
                // the pin icon. A null location throws on equals and is caught, leaving the views
                // as the previous binding set them.
                Utils.getAppActivity().runOnUiThread(new Runnable() {
                    public void run() {

                        //photoURL
                        Glide.with(mContext)
                                .load(shoutBoxTopicPostData.getAttachedPhoto()).into(viewHolder.mUploadedPhotoURL);


                        try {
                            if (shoutBoxTopicPostData.getUserGPSLocation().equals("Private")) {
                                viewHolder.mLocationImage.setVisibility(View.GONE);
                                viewHolder.mLocationText.setVisibility(View.GONE);
                            } else {

                                viewHolder.mLocationText.setText(shoutBoxTopicPostData.getUserGPSLocation());
                                viewHolder.mLocationText.setTypeface(top_font_boldCondensed);

                                viewHolder.mLocationImage.setImageDrawable(myDrawableLocation);
                                viewHolder.mLocationImage.setVisibility(View.VISIBLE);
                                viewHolder.mLocationText.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.getMessage();
                        }

                    }
                });


                try {
                    // Turns off the preview view's own click handling so the listener below
                    // decides where a click goes: it stores the URL with Utils.setGotoNews and
                    // opens WebViewsActivity.
                    viewHolder.richLinkViewTwitter.setDefaultClickListener(false);

                    viewHolder.richLinkViewTwitter.setClickListener(new RichLinkListener() {
                        @Override
                        public void onClicked(View v, MetaData metaData) {
                            Utils.getInstance().setGotoNews(shoutBoxTopicPostData.getAttachedURL());
                            Intent gotoWeb = new Intent(Utils.getAppActivity(), WebViewsActivity.class);
                            startActivity(gotoWeb);
                        }
                    });
                    // The button is shown only for a non-empty URL. A null URL throws here,
                    // skipping the button listener, and the catch below swallows it; the check
                    // after the try then hides the preview.
                    if (shoutBoxTopicPostData.getAttachedURL().equals("")) {
                        viewHolder.mButtonWeblink.setVisibility(View.GONE);
                    }
                    if (shoutBoxTopicPostData.getAttachedURL().isEmpty()) {
                        viewHolder.mButtonWeblink.setVisibility(View.GONE);
                    } else {
                        viewHolder.mButtonWeblink.setVisibility(View.VISIBLE);
                    }

                    // On tap the URL is parsed and rebuilt through the five-argument URI
                    // constructor, which percent-encodes characters not legal in a URI, so "a b"
                    // in the path becomes "a%20b". A malformed URL hides the preview and stops;
                    // otherwise the preview is shown and loaded from the shared uri field.
                    viewHolder.mButtonWeblink.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                shoutBoxTopicPostData.getAttachedURL();

                                try {
                                    URL url = new URL(shoutBoxTopicPostData.getAttachedURL());
                                    uri = new URI(url.getProtocol(), url.getAuthority(), url.getPath(), url.getQuery(), null);
                                    viewHolder.richLinkViewTwitter.setVisibility(View.VISIBLE);
                                } catch (MalformedURLException | URISyntaxException ex) {
                                    viewHolder.richLinkViewTwitter.setVisibility(View.GONE);
                                    return;
                                }
                                viewHolder.richLinkViewTwitter.setLink(uri.toString(), new ViewListener() {
                                    @Override
                                    public void onSuccess(boolean status) {

                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        uri = null;
                                    }
                                });

                            } catch (Exception e) {
                                Log.e("attachedURL", e.getMessage());
                            }


                        }
                    });


                } catch (Exception e) {
                    e.getMessage();
                }
                if (shoutBoxTopicPostData.getAttachedURL() == null) {
                    viewHolder.richLinkViewTwitter.setVisibility(View.GONE);
                }


            }
        };

        // Scrolls to a new topic when nothing is fully visible yet (-1), or when the user was
        // already looking at the last row. Example: 10 items after the insert, positionStart 9,
        // and last fully visible 8 make 9 >= 9 and 8 == 8, so it scrolls to 9. If the user has
        // scrolled up to row 4, the list stays put.
        mFirebaseAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                int friendlyMessageCount = mFirebaseAdapter.getItemCount();
                int lastVisiblePosition = mLinearLayoutManager.findLastCompletelyVisibleItemPosition();
                if (lastVisiblePosition == -1 || (positionStart >= (friendlyMessageCount - 1) && lastVisiblePosition == (positionStart - 1))) {
                    mMessageRecyclerView.scrollToPosition(positionStart);
                }

            }
        });

        mMessageRecyclerView.setLayoutManager(mLinearLayoutManager);
        mMessageRecyclerView.setAdapter(mFirebaseAdapter);
        mMessageEditText = (EditText) view.findViewById(R.id.messageEditText);
        // Limit comes from the "friendly_msg_length" int preference, defaulting to 300 when that
        // key is absent.
        mMessageEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mSharedPreferences.getInt("friendly_msg_length", DEFAULT_MSG_LENGTH_LIMIT))});
        mMessageEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                charSequence.toString().trim().length();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        //setup comment count

        CountComment();

        // Starts AppsFlyer tracking with the host activity on each view creation.
        AppsFlyerLib.getInstance().startTracking(getActivity());

        return view;
    }

    /**
     * Returns the last instance whose onCreateView ran, or null if none has.
     */
    public static ShoutBoxMainFragment getInstanceShoutBoxMain() {
        return mShoutBoxMain;
    }


    /**
     * Stops the adapter's database listening with cleanup(), then releases the medal and status
     * listeners of every holder ever bound, since those were added outside the adapter.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mFirebaseAdapter.cleanup();
        for (ShoutBoxMainActivityAdapter.MessageViewHolder holder : mBoundHolders) {
            holder.releaseUserListeners();
        }
    }


    /**
     * Only logs the result; the share chooser from copyToClipboard is started with request code 5
     * and ends here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: requestCode=" + requestCode + ", resultCode=" + resultCode);


    }


    /**
     * Builds fresh ids in fields: a random UUID in topicId and a readable stamp in timeNow. Fields
     * are unpadded and the month is zero-based: 14:05:09 on day 3 of month index 2 gives
     * "14-5-9-3-2-" followed by the year. topicIdtimeNow joins UID and that stamp.
     */
    public void getTopicIdNow() {

        Calendar calTopicID = Calendar.getInstance();
        int hours = calTopicID.get(Calendar.HOUR_OF_DAY);
        int minutes = calTopicID.get(Calendar.MINUTE);
        int seconds = calTopicID.get(Calendar.SECOND);

        int day = calTopicID.get(Calendar.DAY_OF_MONTH);
        int month = calTopicID.get(Calendar.MONTH);
        int year = calTopicID.get(Calendar.YEAR);

        timeNow = String.valueOf(hours) + "-" + minutes + "-" + seconds + "-" + day + "-" + month + "-" + year;
        topicId = UUID.randomUUID().toString();
        topicIdtimeNow = UID + "_" + timeNow;


    }

    /**
     * Shows a long toast with a custom layout and fonts, placed at the bottom with a 500-pixel
     * vertical offset; any failure while inflating or showing is logged and no toast appears.
     */
    public void customToast(String toastMessage) {
        try {
            LayoutInflater toastInflater = Utils.getAppActivity().getLayoutInflater();
            View layout = toastInflater.inflate(R.layout.radio_custom_toast, (ViewGroup) Utils.getAppActivity().findViewById(R.id.custom_toast_container));

            Typeface top_font_bebas = Typeface.createFromAsset(Utils.getAppContext().getAssets(), "fonts/Bebas-Regular.otf");
            Typeface top_font_robotoCondensed = Typeface.createFromAsset(Utils.getAppContext().getAssets(), "fonts/Roboto-Light.otf");

            TextView toastTitleTextView = (TextView) layout.findViewById(R.id.appNameToast);
            TextView toastTextTextView = (TextView) layout.findViewById(R.id.text);
            toastTitleTextView.setTypeface(top_font_bebas);
            toastTextTextView.setTypeface(top_font_robotoCondensed);
            toastTextTextView.setText(toastMessage);

            Toast toast = new Toast(mContext.getApplicationContext());
            toast.setGravity(Gravity.BOTTOM, 0, 500);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layout);
            toast.show();

        } catch (Exception e) {
            Log.e("customToast", e.getMessage());
        }
    }

    // Here you will take the back button
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Every key event is consumed (true on both paths), so only a back release does anything:
        // it opens the exit dialog, and other keys are swallowed.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // back press
                onBackButtonPressed();
            }
            return true;
        }
        return true;
    }

    /**
     * Back handling opens the exit confirmation rather than leaving the screen.
     */
    public void onBackButtonPressed() {
        ExitDialog();

    }

    public void ExitDialog() {
        new ViewDialog().showDialog();
    }

    /**
     * Builds and shows the non-cancelable exit confirmation each time showDialog is called.
     */
    public class ViewDialog {
        public void showDialog() {
            //SHOW DIALOG EXIT

            LayoutInflater toastInflater = Utils.getAppActivity().getLayoutInflater();
            View dialog_exit_layout = toastInflater.inflate(R.layout.radio_exit_dialog, (ViewGroup) Utils.getAppActivity().findViewById(R.id.exitDialogContainer));
            final Dialog dialogExit = new Dialog(Utils.getAppContext());

            dialogExit.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogExit.setCancelable(false);
            dialogExit.setContentView(dialog_exit_layout);


            // Premium users ("mIsPremiumApp" true) get the ad view hidden; everyone else gets an
            // ad request loaded into it.
            boolean mIsPremiumApp = PreferenceManager.getDefaultSharedPreferences(Utils.getAppContext()).getBoolean("mIsPremiumApp", false);


            if (mIsPremiumApp) {
                AdView mAdView = (AdView) dialogExit.findViewById(R.id.adView);
                mAdView.setVisibility(View.GONE);

            }
            if (!mIsPremiumApp) {
                AdView mAdView = (AdView) dialogExit.findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);

            }

            Typeface top_font_bebas = Typeface.createFromAsset(mContext.getAssets(), "fonts/Bebas-Regular.otf");
            Typeface top_font_robotoCondensed = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Light.otf");

            TextView appExitDialogTextView = (TextView) dialogExit.findViewById(R.id.appNamExit);
            TextView toastTextTextView = (TextView) dialogExit.findViewById(R.id.textExitDialog);
            appExitDialogTextView.setTypeface(top_font_bebas);
            toastTextTextView.setTypeface(top_font_robotoCondensed);

            Button yesButton = (Button) dialogExit.findViewById(R.id.btnExitYes);
            yesButton.setTypeface(top_font_bebas);
            // Yes marks a signed-in user offline in two places, "status" under Users/<uid> and
            // ShoutBoxUsers/<uid>/status/isOnline false, which the row status listeners read. It
            // then stops ShoutBoxServices and asks the main activity to quit.
            yesButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogExit.dismiss();

                    //FIREBASE
                    mFirebaseAuth = FirebaseAuth.getInstance();
                    mFirebaseUser = mFirebaseAuth.getCurrentUser();
                    if (mFirebaseUser != null) {
                        chatStatus("offline");
                        FirebaseDatabase.getInstance().getReference().child("ShoutBoxUsers/" + mFirebaseUser.getUid() + "/status/isOnline").setValue(false);
                    }


                    Utils.getAppActivity().stopService(new Intent(Utils.getAppActivity(), ShoutBoxServices.class));

                    appMainInstance.quitAppNow();
                }
            });

            Button noButton = (Button) dialogExit.findViewById(R.id.btnExitNo);
            noButton.setTypeface(top_font_bebas);
            noButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogExit.dismiss();

                }
            });

            dialogExit.show();

        }
    }


    /**
     * Swaps the container to a new FragmentTabs with the exit animation. With bottom navigation
     * enabled the replace skips the back stack; otherwise it is pushed under the stations item id
     * as its name. Both paths check the shout box menu item.
     */
    private void goToPlayerTab() {
        view.startAnimation(animExit);
        BottomNavigationView gotoHome = (BottomNavigationView) getActivity().findViewById(R.id.bottom_navigation);
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

        final FragmentTabs tabsFragment = new FragmentTabs();
        String backStateName = String.valueOf(R.id.nav_item_stations);
        final FragmentTabs gotoFragment = new FragmentTabs();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (Utils.bottomNavigationEnabled(mContext)) {
            fragmentTransaction.replace(R.id.containerView, tabsFragment).commit();
            gotoHome.getMenu().findItem(R.id.nav_item_shoutbox).setChecked(true);
        } else {
            fragmentTransaction.replace(R.id.containerView, gotoFragment).addToBackStack(backStateName).commit();
            gotoHome.getMenu().findItem(R.id.nav_item_shoutbox).setChecked(true);
        }

    }


    /**
     * Listens for children added under Topics: for each grandchild it reads the "postedByTopicID"
     * field from the value map and makes a one-shot read of Topics/<that id> to get its child
     * count. A grandchild without that field, or one that is not a map, throws inside
     * onChildAdded.
     */
    public void CountComment() {

        FirebaseDatabase.getInstance().getReference("Topics").addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String prevChildKey) {

                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {

                    String checkPostedByTopicID = ((HashMap<?, ?>) snapshot.getValue()).get("postedByTopicID").toString();

                    FirebaseDatabase.getInstance().getReference().child("Topics/" + checkPostedByTopicID).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {

                            long countChilds = dataSnapshot.getChildrenCount();


                        }

                        @Override
                        public void onCancelled(DatabaseError e) {
                        }
                    });

                }
            }


            @Override
            public void onCancelled(DatabaseError e) {
            }

            @Override
            public void onChildChanged(DataSnapshot arg0, String arg1) {

            }

            @Override
            public void onChildRemoved(DataSnapshot arg0) {

            }

            @Override
            public void onChildMoved(DataSnapshot arg0, String arg1) {

            }
        });

    }

    /**
     * Shows a non-cancelable report form for one post. Sending writes five separate values under
     * ReportAbusers/<reportNowID>/<reporter uid>/ (topic id, name, photo, the comment typed at
     * send time, and reporter name), toasts and closes. It relies on mFirebaseUser being non-null,
     * which the report-icon handler checks before calling.
     */
    private void showReportDialog(String abuserName, String reportBy, String abuserPostTopicID, String abuserPhoto) {
        LayoutInflater toastInflater = Utils.getAppActivity().getLayoutInflater();
        View report_dialog_layout = toastInflater.inflate(R.layout.shoutbox_report_post_dialog, (ViewGroup) Utils.getAppActivity().findViewById(R.id.reportDialogContainer));
        final Dialog dialogReward = new Dialog(Utils.getAppActivity());

        dialogReward.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogReward.setCancelable(false);
        dialogReward.setContentView(report_dialog_layout);
        Typeface top_font_bebas = Typeface.createFromAsset(Utils.getAppContext().getAssets(), "fonts/Bebas-Regular.otf");
        Typeface top_font_robotoCondensed = Typeface.createFromAsset(Utils.getAppContext().getAssets(), "fonts/Roboto-Light.otf");

        TextView appTimeRemaining = (TextView) dialogReward.findViewById(R.id.appNamReport);
        appTimeRemaining.setTypeface(top_font_bebas);
        TextView premiumTitle = (TextView) dialogReward.findViewById(R.id.txtTitleReport);
        premiumTitle.setTypeface(top_font_bebas);
        premiumTitle.setText(getActivity().getResources().getString(R.string.abusiveTitle));
        TextView premiumInfo = (TextView) dialogReward.findViewById(R.id.txtToReportName);

        premiumInfo.setText(abuserName);
        premiumInfo.setTypeface(top_font_robotoCondensed);
        TextView reportedBy = (TextView) dialogReward.findViewById(R.id.txtReportBy);
        reportedBy.setText(getActivity().getResources().getString(R.string.abusiveReported) + " " + reportBy);
        reportedBy.setTypeface(top_font_robotoCondensed);
        final EditText reportComment = (EditText) dialogReward.findViewById(R.id.editTextComment);
        String sReportComment = reportComment.getText().toString();
        ImageView abuserPhotoView = (ImageView) dialogReward.findViewById(R.id.imgAbuserPhoto);

        Glide.with(mContext).load(abuserPhoto).into(abuserPhotoView);


        // The report id is made when the dialog opens, not when it is sent. The leading "" makes
        // these ints concatenate as text rather than add: day of year 45, month index 1, day 14
        // and millisecond 7 give "451147".
        Calendar calReportNowID = Calendar.getInstance();
        int dayOfYear = calReportNowID.get(Calendar.DAY_OF_YEAR);
        int months = calReportNowID.get(Calendar.MONTH);
        int day = calReportNowID.get(Calendar.DAY_OF_MONTH);
        int milliseconds = calReportNowID.get(Calendar.MILLISECOND);
        final String reportNowID = "" + dayOfYear + months + day + milliseconds;

        Button sendReport = (Button) dialogReward.findViewById(R.id.btnReportSend);
        sendReport.setTypeface(top_font_bebas);
        sendReport.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                FirebaseDatabase.getInstance().getReference().child("ReportAbusers/" + reportNowID + "/" + mFirebaseUser.getUid() + "/abuserPostTopicID").setValue(abuserPostTopicID);
                FirebaseDatabase.getInstance().getReference().child("ReportAbusers/" + reportNowID + "/" + mFirebaseUser.getUid() + "/abuserName").setValue(abuserName);
                FirebaseDatabase.getInstance().getReference().child("ReportAbusers/" + reportNowID + "/" + mFirebaseUser.getUid() + "/abuserPhoto").setValue(abuserPhoto);
                FirebaseDatabase.getInstance().getReference().child("ReportAbusers/" + reportNowID + "/" + mFirebaseUser.getUid() + "/reporterComment").setValue(reportComment.getText().toString());
                FirebaseDatabase.getInstance().getReference().child("ReportAbusers/" + reportNowID + "/" + mFirebaseUser.getUid() + "/reportedBy").setValue(mFirebaseUser.getDisplayName());
                customToast(getActivity().getResources().getString(R.string.abusiveSendInfo));
                dialogReward.dismiss();
            }
        });
        Button cancelReport = (Button) dialogReward.findViewById(R.id.btnReportCancel);
        cancelReport.setTypeface(top_font_bebas);
        cancelReport.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogReward.dismiss();
            }
        });
        dialogReward.show();
    }


    /**
     * Merges only the "status" key into Users/<uid> with updateChildren, leaving other fields of
     * that user untouched; with no user, the exception is printed and nothing is written.
     */
    private void chatStatus(String status) {
        try {
            DatabaseReference dbRefStatus = FirebaseDatabase.getInstance().getReference("Users").child(mFirebaseUser.getUid());

            HashMap<String, Object> map = new HashMap<>();
            map.put("status", status);

            dbRefStatus.updateChildren(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Puts the text on the clipboard labelled "url", then opens a share chooser whose text is that
     * string, a hashtag line and this app's store-listing address built from the package name. The
     * result returns to onActivityResult with request code 5; any failure is swallowed.
     */
    public void copyToClipboard(String shareUrl) {
        try {
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("url", shareUrl);
            clipboard.setPrimaryClip(clip);

            String appName = Utils.getAppContext().getPackageName();

            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TITLE, Utils.getAppContext().getString(R.string.app_name));
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, Utils.getAppContext().getString(R.string.app_name));
            String shareThisSite = "https://play.google.com/store/apps/details?id=" + appName;
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareUrl + "\n#iscoop  \n" + shareThisSite);

            startActivityForResult(Intent.createChooser(sharingIntent, Utils.getAppContext().getString(R.string.menuShareThisApp)), 5);

        } catch (Exception e) {
            e.getMessage();
        }

    }

    /**
     * Declines every drag event by returning false.
     */
    @Override
    public boolean onDrag(View view, DragEvent dragEvent) {
        return false;
    }
}
