/*
 * Shows one shout-box topic with its live comment thread and lets a signed-in user add comments to
 * it. onCreate reads the topic's text, author, time, attached photo and link from ShoutBoxUtils.
 * It points the static MESSAGES_CHILD at Topics/<topic id> and binds a FirebaseRecyclerAdapter to
 * that node, so each child there becomes one row. Each row with a commenter photo attaches a
 * listener on ShoutBoxUsers/<uid> to draw a medal badge, and mBoundHolders collects those rows so
 * onDestroy can detach every one after the adapter's cleanup. Sending masks listed words, writes
 * TopicsStatus fields when the commenter is not the topic owner, and then pushes the comment under
 * the topic.
 */
package com.dorrizo.shoutbox;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appsflyer.AppsFlyerLib;
import com.bumptech.glide.Glide;
import com.dorrizo.chat.ChatMessageActivity;
import com.dorrizo.iscoop.ActivityMain;
import com.dorrizo.iscoop.R;
import com.dorrizo.iscoop.Utils;
import com.dorrizo.newsreader.WebViewsActivity;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.ponnamkarthik.richlinkpreview.MetaData;
import io.github.ponnamkarthik.richlinkpreview.RichLinkListener;
import io.github.ponnamkarthik.richlinkpreview.RichLinkViewTwitter;
import io.github.ponnamkarthik.richlinkpreview.ViewListener;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Implements View.OnKeyListener so onKey can turn a released back key into onBackButtonPressed.
 * The Firebase user is read only once, in onCreate, and kept in mFirebaseUser, so every sign-in
 * check in this class tests the state as it was when the screen opened.
 */
public class ShoutBoxTopicActivityNew extends AppCompatActivity implements View.OnKeyListener{
    private static final String TAG = "ShoutBoxTopicFragment";
    public static final String ANONYMOUS = "anonymous";
    /**
     * Fallback cap on comment length. The edit box takes its limit from the friendly_msg_length
     * preference and uses this value only when none is stored, so with no stored value the 301st
     * character is rejected by the LengthFilter.
     */
    public static final int DEFAULT_MSG_LENGTH_LIMIT = 300;
    private static final String MESSAGE_URL = "http://chat.firebase.google.com/message/";
    private static final String MESSAGE_SENT_EVENT = "message_sent";
    /**
     * Starts as ANONYMOUS and becomes the display name when someone is signed in. mPhotoUrl stays
     * null for a user with no photo, and that null is stored with each comment they send, so rows
     * bound from such a comment show the stock account icon and attach no badge listener.
     */
    private String mUsername;
    private String mPhotoUrl;
    private SharedPreferences mSharedPreferences;
    private GoogleApiClient mGoogleApiClient;
    private static final int REQUEST_INVITE = 1;

    // Firebase instance variables
    private FirebaseAuth mFirebaseAuth;
    private FirebaseUser mFirebaseUser;
    public Context mContext;
    RelativeLayout mRelativeLayoutTopicView;
    ShoutBoxMainFragment mShoutBoxMain;

    /**
     * Avatar refresher built in onCreate. Its duration is the current epoch time in milliseconds,
     * so once started it keeps ticking every second for the whole life of the screen until
     * onDestroy cancels it.
     */
    CountDownTimer getTimeCount;
    String commentPhotoUrl,orgPostedTime;
    private ProgressBar mProgressBar;
    Animation animEnter,animExit;

    /**
     * Set from the attached link in onCreate. It stays null when the link cannot be parsed, and
     * the preview's onError sets it back to null when loading fails.
     */
    URI uri = null;
    FrameLayout adContainerView;
    AdView mAdView;
    /**
     * Medal string most recently read by any row's user listener. Each row's callback overwrites
     * it, so it holds whatever the last callback to fire saw, not the value for any particular
     * row.
     */
    String mMedalNow;
    /**
     * Reloaded from resources on every bind of a row that has a photo, and the same Drawable
     * instances are then set on the badges of all rows.
     */
    Drawable mMedal1,mMedal2,mMedal3,mMedal4,mMedal5,mMedal6;
    Drawable mMedalTop1,mMedalTop2,mMedalTop3,mMedalTop4,mMedalHot,mMedalAdmin;
    Drawable mMedalh1,mMedalh2,mMedalh3,mMedalh4,mMedalh5,mMedalh6,mMedalh7,mMedalh8,mMedalh9,mMedalh10;

    private FirebaseRecyclerAdapter<ShoutBoxTopicComment, MessageViewHolder> mFirebaseAdapter;
    /**
     * Every holder that has been bound at least once. Because it is a set, a recycled holder bound
     * many times is held only once, and onDestroy walks it to detach each remaining user listener.
     */
    private final HashSet<MessageViewHolder> mBoundHolders = new HashSet<>();

    private RecyclerView mMessageRecyclerView;
    private LinearLayoutManager mLinearLayoutManagerTopic;
    private CircleImageView mPostByAvatar;
    private TextView mPostedTopic;
    private TextView mPostedDateTime;
    private TextView nPostedBy;
    private String imageURLtoShow;
    private ImageButton mSendButton;

    RichLinkViewTwitter richLinkViewTwitter;
    ImageView mUploadedPhotoURL;

    /**
     * Row holder for one comment. It looks its views up once in the constructor and also owns the
     * listener that drives the commenter's badge, so that listener's lifetime follows the row
     * rather than the adapter.
     */
    public static class MessageViewHolder extends RecyclerView.ViewHolder {
        public TextView messageTextView ;
        public TextView messengerTextView ;
        public CircleImageView messengerImageView ;
        public TextView timeView ;
        public ImageView dateTimeImageView;
        public ImageView mAvatarIconBadge;
        // The commenter's ShoutBoxUsers node that the badge follows, and its listener.
        DatabaseReference mUserRef;
        ValueEventListener mUserListener;

        public MessageViewHolder(View v) {
            super(v);
            messageTextView = (TextView) itemView.findViewById(R.id.messageTextView);
            messengerTextView = (TextView) itemView.findViewById(R.id.messengerTextView);
            messengerImageView = (CircleImageView) itemView.findViewById(R.id.messengerImageView);
            timeView = (TextView)itemView.findViewById(R.id.timeView);
            dateTimeImageView = (ImageView) itemView.findViewById(R.id.dateTimeImageView);
            mAvatarIconBadge = (ImageView) itemView.findViewById(R.id.userStatusIcon);
        }

        /** Stops following the commenter, when the row is bound again or the screen ends. */
        void releaseUserListener() {
            // The null check turns a second call, or a call on a row that never attached a
            // listener, into a no-op. Clearing the field also keeps onDestroy from trying to
            // remove the same listener twice.
            if (mUserListener != null) {
                mUserRef.removeEventListener(mUserListener);
                mUserListener = null;
            }
        }
    }

    /**
     * Static, so every instance shares it. onCreate rewrites it to Topics/<topic id>; the adapter
     * query reads it once at creation, while the moderator delete and the send button read it each
     * time they run.
     */
    public static String MESSAGES_CHILD = "Topics";

    private DatabaseReference mFirebaseDatabaseReference;

    private EditText mMessageEditText;

    /**
     * The signed-in user's id, or null when onCreate found nobody signed in.
     */
    public String UID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shoutbox_topic_activity);

        // Starts AppsFlyer tracking every time this screen is created.
        AppsFlyerLib.getInstance().startTracking(ShoutBoxTopicActivityNew.this);

        mContext = this;
        animEnter = AnimationUtils.loadAnimation(this,R.anim.slide_up);
        animExit = AnimationUtils.loadAnimation(mContext, R.anim.hyperspace_out);
        mRelativeLayoutTopicView = (RelativeLayout)findViewById(R.id.relativeLayoutTopicView);
        mShoutBoxMain = ShoutBoxMainFragment.getInstanceShoutBoxMain();
        // Must run before the adapter is built further down, because the adapter takes its query
        // from this path only once. For example, a topic id of abc gives the path Topics/abc.
        MESSAGES_CHILD = "Topics"+"/"+ShoutBoxUtils.getpostTopicID();

        adContainerView = findViewById(R.id.ad_view_container);
        // Needs adContainerView to be looked up first, since a premium user gets that container
        // hidden and anyone else gets the banner added to it.
        initAdMob();

        mPostByAvatar = (CircleImageView) findViewById(R.id.messengerImageViewTopic);

        // Read once and captured by the timer, so the ticks never see a later change to this
        // preference; the runnable at the end of the class re-reads it on each run instead.
        final String mPlayingInfoImageUrl = PreferenceManager.getDefaultSharedPreferences(Utils.getAppContext()).getString("playingInfoStationImageUrl", "");
        // Each tick, one second apart, shows the placeholder if the avatar is still empty and
        // otherwise reloads the same URL with Glide. On the first tick an empty avatar gets the
        // placeholder; on the next tick the drawable is no longer null, so the URL is loaded over
        // it.
        getTimeCount = new CountDownTimer(System.currentTimeMillis(), 1000) {
            @Override
            public void onTick(long l) {
                try {
                    if(mPostByAvatar.getDrawable() == null){
                        mPostByAvatar.setImageDrawable(ContextCompat.getDrawable(Utils.getAppActivity(),R.drawable.image_not_available));
                    }else {
                        Glide.with(Utils.getAppActivity()).load(mPlayingInfoImageUrl).into(mPostByAvatar);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {

            }
        };

        // Coming from the shout box, the avatar is loaded only once. Coming from anywhere else,
        // the timer below keeps refreshing it. The two conditions are opposites, so exactly one of
        // the two paths runs.
        if(ShoutBoxUtils.getLoadFromShoutBox()){
            Glide.with(Utils.getAppActivity()).load(mPlayingInfoImageUrl).into(mPostByAvatar);
        }

        if(!ShoutBoxUtils.getLoadFromShoutBox())
            getTimeCount.start();

        Typeface bebas = Typeface.createFromAsset(mContext.getAssets(),"fonts/Roboto-BoldCondensed.otf");
        Typeface latoLight = Typeface.createFromAsset(mContext.getAssets(),"fonts/Roboto-Medium.otf");

        mPostedTopic = (TextView)findViewById(R.id.messageTextViewTopic);
        mPostedTopic.setText(ShoutBoxUtils.getpostTopic());
        mPostedTopic.setTypeface(bebas);

        mPostedDateTime = (TextView)findViewById(R.id.timeDateViewTopic);
        mPostedDateTime.setText(ShoutBoxUtils.getpostTopicDateTime());

        nPostedBy = (TextView)findViewById(R.id.postedByTopic);
        nPostedBy.setText(ShoutBoxUtils.getpostTopicBy());
        nPostedBy.setTypeface(latoLight);
        // Kept as the topic's original time, so each comment sent from here carries the topic's
        // timestamp alongside its own.
        orgPostedTime = ShoutBoxUtils.getpostTopicDateTime();

        richLinkViewTwitter = (RichLinkViewTwitter)findViewById(R.id.richLinkViewTopicView);
        mUploadedPhotoURL = (ImageView)findViewById(R.id.uploadedPhotoURLTopicView);
        // Opens the stored URL in the image dialog. imageURLtoShow is set only when a photo is
        // attached, and when there is none the view is hidden, so it cannot be tapped.
        mUploadedPhotoURL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showImageViewerDialog(imageURLtoShow);
            }
        });

        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);

        // Initialize Firebase Auth and check if the user is signed in
        mUsername = ANONYMOUS;
        mFirebaseAuth = FirebaseAuth.getInstance();
        mFirebaseUser = mFirebaseAuth.getCurrentUser();
        // Signed out, mUsername stays ANONYMOUS and mPhotoUrl stays null.
        if (mFirebaseUser != null) {
            mUsername = mFirebaseUser.getDisplayName();
            if (mFirebaseUser.getPhotoUrl() != null) {
                mPhotoUrl = mFirebaseUser.getPhotoUrl().toString();
            }
        }

        // The progress bar stays on screen until the first row is bound, which hides it.
        mProgressBar = (ProgressBar) findViewById(R.id.progressBarTopic);
        RotateAnimation anim = new RotateAnimation(30.0f, 180.0f);

        mProgressBar.setAnimation(anim);

        mMessageRecyclerView = (RecyclerView) findViewById(R.id.messageRecyclerViewTopic);
        mLinearLayoutManagerTopic = new LinearLayoutManager(mContext);
        // stackFromEnd fills the list from the bottom, so the newest comments sit next to the
        // input box, as in a chat.
        mLinearLayoutManagerTopic.setStackFromEnd(true);
        mMessageRecyclerView.setLayoutManager(mLinearLayoutManagerTopic);

        try{
            // An empty string hides the photo view. A null value makes equals throw; the catch
            // below logs it and leaves the view as the layout defined it.
            if(ShoutBoxUtils.getAttachedPhoto().equals("")){
                mUploadedPhotoURL.setVisibility(View.GONE);
            }else{
                mUploadedPhotoURL.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(ShoutBoxUtils.getAttachedPhoto()).into(mUploadedPhotoURL);
                imageURLtoShow = ShoutBoxUtils.getAttachedPhoto();

            }
        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            // Turns off the preview's own link handling so that a tap goes through the listener
            // below, which hands the URL to Utils and opens WebViewsActivity.
            richLinkViewTwitter.setDefaultClickListener(false);
            richLinkViewTwitter.setClickListener(new RichLinkListener() {
                @Override
                public void onClicked(View view, MetaData metaData) {
                    Utils.getInstance().setGotoNews(ShoutBoxUtils.getAttachedURL());
                    Intent i = new Intent(Utils.getAppActivity(), WebViewsActivity.class);
                    startActivity(i);
                }
            });
            try {
                URL url = new URL(ShoutBoxUtils.getAttachedURL());
                uri = new URI(url.getProtocol(), url.getAuthority(), url.getPath(), url.getQuery(), null);
                richLinkViewTwitter.setVisibility(View.VISIBLE);
            }catch (MalformedURLException | URISyntaxException e) {
                // On a parse failure the preview is hidden and uri keeps its prior value, which is
                // null on a fresh screen. The setLink call below then throws, and the outer catch
                // only logs it.
                richLinkViewTwitter.setVisibility(View.GONE);
            }
            richLinkViewTwitter.setLink(uri.toString(), new ViewListener() {
                @Override
                public void onSuccess(boolean status) {

                }

                @Override
                public void onError(Exception e) {
                    // Cleared so that the field no longer holds a link whose preview failed to
                    // load.
                    uri = null;
                }
            });

        }catch (Exception e){
            Log.e("attachedURL",e.getMessage());
        }


        final Map<String, Object> defaultConfigMap = new HashMap<>();

        defaultConfigMap.put("friendly_msg_length", (long) DEFAULT_MSG_LENGTH_LIMIT);

        mFirebaseDatabaseReference = FirebaseDatabase.getInstance().getReference();

        try{
            // Throws when nobody is signed in. The catch leaves UID null and the screen carries
            // on.
            UID = mFirebaseUser.getUid();
        }catch (Exception e){
            e.printStackTrace();
            Log.e("FirebaseUser",e.getMessage());
        }


        // FirebaseUI adapter that maps each child of the topic node to a ShoutBoxTopicComment and
        // inflates shoutbox_item_topic through MessageViewHolder. The reference is taken here
        // once, so a later change to MESSAGES_CHILD does not move this list. cleanup() in
        // onDestroy stops its listening.
        mFirebaseAdapter = new FirebaseRecyclerAdapter<ShoutBoxTopicComment, MessageViewHolder>(ShoutBoxTopicComment.class,
                R.layout.shoutbox_item_topic, MessageViewHolder.class,
                mFirebaseDatabaseReference.child(MESSAGES_CHILD)) {

            @Override
            protected void populateViewHolder(final MessageViewHolder viewHolder, final ShoutBoxTopicComment shoutBoxTopicComment, int position) {
                String _CommentedByUserName = shoutBoxTopicComment.getCommentedByUserName();
                // This release must come first. A recycled row may still be following another
                // commenter, whose badge updates would otherwise keep landing on this row.
                viewHolder.releaseUserListener();
                mBoundHolders.add(viewHolder);
                // Hiding the spinner on every bind is harmless; the first bound row is the one
                // that actually removes it.
                mProgressBar.setVisibility(View.GONE);
                // Both typefaces are read from assets again on every bind.
                Typeface latoBlack = Typeface.createFromAsset(mContext.getAssets(),"fonts/Roboto-Light.otf");
                Typeface latoLight = Typeface.createFromAsset(mContext.getAssets(),"fonts/Roboto-Medium.otf");

                viewHolder.messageTextView.setText(shoutBoxTopicComment.getCommentedByMessage());
                viewHolder.messageTextView.setTypeface(latoBlack);
                viewHolder.messengerTextView.setText(shoutBoxTopicComment.getCommentedByUserName());
                viewHolder.messengerTextView.setTypeface(latoLight);

                // The listener captures this bind's comment, so a tap always acts on the commenter
                // the row currently shows.
                viewHolder.messengerImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping your own avatar shows an error toast instead of opening a chat
                        // with yourself; signed out, a sign-in toast.
                        if(mFirebaseUser == null){
                            customToast(Utils.getAppContext().getString(R.string.sign_in_first));
                        }else if(mFirebaseUser.getUid().equals(shoutBoxTopicComment.getCommentedByUserUID())){
                            customToast(Utils.getAppContext().getResources().getString(R.string.sendingMessageToOwnError));
                        }else{
                            Intent i = new Intent(mContext,ChatMessageActivity.class);
                            // ChatMessageActivity receives the other user's id in the userid
                            // extra.
                            i.putExtra("userid",shoutBoxTopicComment.getCommentedByUserUID());
                            mContext.startActivity(i);
                        }
                    }
                });

                viewHolder.messengerImageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // Only two hard-coded moderator accounts can delete. The delete removes
                        // the comments under this topic whose text exactly equals the pressed
                        // one and that its commenter wrote; the same text from other users stays.
                        // Signed out, a sign-in toast.
                        if(mFirebaseUser == null){
                            customToast(Utils.getAppContext().getString(R.string.sign_in_first));
                            // Returning true marks the long press as consumed when nobody is
                            // signed in.
                            return true;
                        }
                        if("moderator.one@mail.example".equals(mFirebaseUser.getEmail())){
                            FirebaseDatabase.getInstance().getReference().child(MESSAGES_CHILD).orderByChild("commentedByMessage").equalTo(shoutBoxTopicComment.getCommentedByMessage()).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    // The query matched on text only, and this loop narrows the
                                    // result to the pressed commenter. For example, if A is
                                    // pressed and the matches come from A, A and B, both of A's
                                    // copies are removed and B's stays. A null commenter uid
                                    // throws, and the catch skips that child.
                                    for(DataSnapshot ss : dataSnapshot.getChildren()){
                                        try {
                                            if(shoutBoxTopicComment.getCommentedByUserUID().equals(ss.child("commentedByUserUID").getValue())){
                                                ss.getRef().removeValue();
                                            }
                                        }catch (Exception e){
                                            e.getMessage();
                                        }
                                    }
                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {

                                }
                            });
                        }
                        // Same query and removal as above for the second account. The two emails
                        // differ, so at most one of the two checks can match for a given user.
                        if("moderator.two@mail.example".equals(mFirebaseUser.getEmail())){
                            FirebaseDatabase.getInstance().getReference().child(MESSAGES_CHILD).orderByChild("commentedByMessage").equalTo(shoutBoxTopicComment.getCommentedByMessage()).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    for(DataSnapshot ss : dataSnapshot.getChildren()){
                                        try {
                                            if(shoutBoxTopicComment.getCommentedByUserUID().equals(ss.child("commentedByUserUID").getValue())){
                                                ss.getRef().removeValue();
                                            }
                                        }catch (Exception e){
                                            e.getMessage();
                                        }
                                    }
                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {

                                }
                            });
                        }
                        // Returns false after both checks, so a long press by a signed-in user is
                        // not marked consumed, even when it deleted comments.
                        return false;
                    }
                });

                // With no time, timeView keeps whatever text the layout or an earlier bind left in
                // it.
                if(shoutBoxTopicComment.getCurrentTime() != null){
                    viewHolder.timeView.setText(shoutBoxTopicComment.getCurrentTime());
                }

                // Without a photo URL, the row gets the stock account icon and no badge listener,
                // so its badge stays as the layout or an earlier bind left it.
                if (shoutBoxTopicComment.getCommentedByPhotoUrl() == null) {
                    viewHolder.messengerImageView
                            .setImageDrawable(ContextCompat.getDrawable(mContext,
                                            R.drawable.shoutbox_ic_account_circle_black_36dp));
                } else {
                    Glide.with(mContext)
                            .load(shoutBoxTopicComment.getCommentedByPhotoUrl())
                            .into(viewHolder.messengerImageView);


                    // All 22 medal drawables are fetched again on every bind that has a photo,
                    // using the older theme-less Resources.getDrawable(int) call.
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

                    try {
                        // A signed-out viewer sees the first medal on every row that has a photo,
                        // and the database is not read.
                        if (mFirebaseUser == null) {
                            viewHolder.mAvatarIconBadge.setImageDrawable(mMedal1);
                        }else{

                            // This listener stays attached and fires again on every later change
                            // to this user's node, until the row is bound again or the screen
                            // ends. It reads every child of ShoutBoxUsers/<uid> and expects each
                            // one to hold a "medal" value.
                            viewHolder.mUserRef = FirebaseDatabase.getInstance().getReference().child("ShoutBoxUsers/" + shoutBoxTopicComment.getCommentedByUserUID());
                            // addValueEventListener returns the listener it was given. Keeping it
                            // in the holder lets releaseUserListener remove exactly this one
                            // later.
                            viewHolder.mUserListener = viewHolder.mUserRef.addValueEventListener(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    // Every child is tested against every code, so when several
                                    // children carry medals, the last one in the snapshot sets the
                                    // badge. A child with no medal makes getValue return null; the
                                    // equals call then throws, and the catch logs it and moves on
                                    // to the next child.
                                    for(DataSnapshot ss : dataSnapshot.getChildren()){
                                        try{
                                            // Codes are compared as strings, so a medal stored as
                                            // a number matches none and leaves the badge
                                            // unchanged. Codes 1 to 6 pick medal_1 to medal_6, 7
                                            // to 10 pick top1 to top4, 11 picks hot, 12 picks
                                            // admin, and 13 to 22 pick h1 to h10. For example, 15
                                            // gives medal_h3. A code outside 1 to 22 changes
                                            // nothing.
                                            if(ss.child("medal").getValue().equals("1")){
                                                viewHolder.mAvatarIconBadge.setImageDrawable(mMedal1);
                                            }
                                            if(ss.child("medal").getValue().equals("2")){
                                                viewHolder.mAvatarIconBadge.setImageDrawable(mMedal2);
                                            }
                                            if(ss.child("medal").getValue().equals("3")){
                                                viewHolder.mAvatarIconBadge.setImageDrawable(mMedal3);
                                            }
                                            if(ss.child("medal").getValue().equals("4")){
                                                viewHolder.mAvatarIconBadge.setImageDrawable(mMedal4);
                                            }
                                            if(ss.child("medal").getValue().equals("5")){
                                                viewHolder.mAvatarIconBadge.setImageDrawable(mMedal5);
                                            }
                                            if(ss.child("medal").getValue().equals("6")){
                                                viewHolder.mAvatarIconBadge.setImageDrawable(mMedal6);
                                            }
                                            if(ss.child("medal").getValue().equals("7")){
                                                viewHolder.mAvatarIconBadge.setImageDrawable(mMedalTop1);
                                            }
                                            if(ss.child("medal").getValue().equals("8")){
                                                viewHolder.mAvatarIconBadge.setImageDrawable(mMedalTop2);
                                            }
                                            if(ss.child("medal").getValue().equals("9")){
                                                viewHolder.mAvatarIconBadge.setImageDrawable(mMedalTop3);
                                            }
                                            if(ss.child("medal").getValue().equals("10")){
                                                viewHolder.mAvatarIconBadge.setImageDrawable(mMedalTop4);
                                            }
                                            if(ss.child("medal").getValue().equals("11")){
                                                viewHolder.mAvatarIconBadge.setImageDrawable(mMedalHot);
                                            }
                                            if(ss.child("medal").getValue().equals("12")){
                                                viewHolder.mAvatarIconBadge.setImageDrawable(mMedalAdmin);
                                            }
                                            if(ss.child("medal").getValue().equals("13")){
                                                viewHolder.mAvatarIconBadge.setImageDrawable(mMedalh1);
                                            }
                                            if(ss.child("medal").getValue().equals("14")){
                                                viewHolder.mAvatarIconBadge.setImageDrawable(mMedalh2);
                                            }
                                            if(ss.child("medal").getValue().equals("15")){
                                                viewHolder.mAvatarIconBadge.setImageDrawable(mMedalh3);
                                            }
                                            if(ss.child("medal").getValue().equals("16")){
                                                viewHolder.mAvatarIconBadge.setImageDrawable(mMedalh4);
                                            }
                                            if(ss.child("medal").getValue().equals("17")){
                                                viewHolder.mAvatarIconBadge.setImageDrawable(mMedalh5);
                                            }
                                            if(ss.child("medal").getValue().equals("18")){
                                                viewHolder.mAvatarIconBadge.setImageDrawable(mMedalh6);
                                            }
                                            if(ss.child("medal").getValue().equals("19")){
                                                viewHolder.mAvatarIconBadge.setImageDrawable(mMedalh7);
                                            }
                                            if(ss.child("medal").getValue().equals("20")){
                                                viewHolder.mAvatarIconBadge.setImageDrawable(mMedalh8);
                                            }
                                            if(ss.child("medal").getValue().equals("21")){
                                                viewHolder.mAvatarIconBadge.setImageDrawable(mMedalh9);
                                            }
                                            if(ss.child("medal").getValue().equals("22")){
                                                viewHolder.mAvatarIconBadge.setImageDrawable(mMedalh10);
                                            }

                                            // Reached even for a code that has no drawable, so
                                            // mMedalNow can hold a value that drew nothing.
                                            mMedalNow = ss.child("medal").getValue().toString();

                                        }catch (Exception e){
                                            Log.e("fbDbUserIcon",e.getMessage());
                                        }
                                    }
                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {

                                }
                            });

                        }
                    }catch (Exception e) {
                        Log.e("Medals",e.getMessage());
                    }
                }
            }

        };

        // Auto-scrolls when rows are inserted. It runs for the initial load as well as for each
        // new comment that arrives.
        mFirebaseAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                int friendlyMessageCount = mFirebaseAdapter.getItemCount();
                int lastVisiblePosition = mLinearLayoutManagerTopic.findLastCompletelyVisibleItemPosition();
                // If the recycler view is initially being loaded or the user is at the bottom of the list, scroll
                // to the bottom of the list to show the newly added message.
                if (
                        lastVisiblePosition == -1 ||
                                (positionStart >= (friendlyMessageCount - 1) &&
                                        lastVisiblePosition == (positionStart - 1))) {
                    // Example: with 10 rows, row 9 fully visible, and one comment added,
                    // positionStart is 10 and the count is 11. Then 10 >= 10 and 9 == 9 both hold,
                    // so the list scrolls to row 10. If the user had scrolled up so that row 5 was
                    // the last one visible, the list stays where it is.
                    mMessageRecyclerView.scrollToPosition(positionStart);
                }
            }
        });
        mMessageRecyclerView.setLayoutManager(mLinearLayoutManagerTopic);
        mMessageRecyclerView.setAdapter(mFirebaseAdapter);

        mMessageEditText = (EditText) findViewById(R.id.messageEditTextTopic);
        // The limit is read once, when the screen opens. For example, a stored value of 120 caps
        // typed or pasted text at 120 characters.
        mMessageEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mSharedPreferences.getInt("friendly_msg_length", DEFAULT_MSG_LENGTH_LIMIT))});
        mMessageEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Whitespace-only text counts as empty, so the send button stays disabled for it.
                // mSendButton is assigned just below; the watcher runs only on later edits, by
                // which time the button is set.
                if (charSequence.toString().trim().length() > 0) {
                    mSendButton.setEnabled(true);
                } else {
                    mSendButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mSendButton = (ImageButton) findViewById(R.id.sendButtonTopic);
        mSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                ShoutBoxTopicComment shoutBoxTopicComment = null;
                // Signed out, only a toast appears and nothing is written.
                if(mFirebaseUser == null){
                    customToast(Utils.getAppContext().getString(R.string.sign_in_first));
                }else{
                    Date currentTime = Calendar.getInstance().getTime();
                    // The comment's time is the Date.toLocaleString text, in the device's locale
                    // and time zone, stored as plain text.
                    String _currentTime = currentTime.toLocaleString();
                    SimpleDateFormat currentDate = new SimpleDateFormat("dd.MM.yyyy hh:mm a");
                    String currentDateTime = _currentTime;
                    String _commentedByMessage = mMessageEditText.getText().toString();


                    // Each listed word found in the lowercased message is replaced in a lowercased
                    // copy with a padded mask. With a listed word foo, "Hi FOO there" becomes "hi
                    // ******  there", and "foobar" becomes "  ******  bar", because contains also
                    // matches inside longer words. offensiveCount counts distinct listed words
                    // found, not occurrences.
                    String[] tempOffensiveList = new ShoutBoxOffensiveWords().getOffensive();
                    String temp = _commentedByMessage;
                    int offensiveCount = 0;
                    // search for  offensive words
                    for (String word : tempOffensiveList) {
                        if (_commentedByMessage.toLowerCase().contains(word)) {
                            temp = temp.toLowerCase().replace(word, " ****** ");
                            offensiveCount++;
                        }
                    }
                    if (offensiveCount == 0) {
                        // Checked only in the clean branch, using isEmpty rather than trim. When
                        // the text is empty it shows an inline error on the box.
                        if (mMessageEditText.getText().toString().isEmpty()) {
                            mMessageEditText.setError("Message should not be empty.");
                        } else {

                            // The values passed, in order, are the topic text, author, avatar,
                            // original topic time, topic id and owner uid, then the commenter's
                            // uid, name and email, the message, the photo URL, this comment's
                            // time, and the string false.
                            shoutBoxTopicComment = new ShoutBoxTopicComment(ShoutBoxUtils.getpostTopic(),
                                    ShoutBoxUtils.getpostTopicBy(),
                                    ShoutBoxUtils.getpostTopicAvatar(),
                                    orgPostedTime,
                                    ShoutBoxUtils.getpostTopicID(),
                                    ShoutBoxUtils.getPostedByUID(),
                                    mFirebaseUser.getUid(),
                                    mFirebaseUser.getDisplayName(),
                                    mFirebaseUser.getEmail(),
                                    _commentedByMessage,
                                    mPhotoUrl,
                                    currentDateTime,
                                    "false");

                            // THIS CODE IS TO HIDE KEYBOARD AFTER SENT MESSAGE...
                            InputMethodManager inputManager = (InputMethodManager) Utils.getAppActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.hideSoftInputFromWindow(mMessageEditText.getWindowToken(), 0);

                        }
                    }else{
                        // A message that contained listed words is sent in its masked, fully
                        // lowercased form, and the keyboard is not hidden in this branch.
                        shoutBoxTopicComment = new ShoutBoxTopicComment(
                                ShoutBoxUtils.getpostTopic(),
                                ShoutBoxUtils.getpostTopicBy(),
                                ShoutBoxUtils.getpostTopicAvatar(),
                                orgPostedTime,
                                ShoutBoxUtils.getpostTopicID(),
                                ShoutBoxUtils.getPostedByUID(),
                                mFirebaseUser.getUid(),
                                mFirebaseUser.getDisplayName(),
                                mFirebaseUser.getEmail(),
                                temp,
                                mPhotoUrl,
                                currentDateTime,
                                "false");

                    }

                    // A topic owner commenting on their own topic writes no status. Anyone else
                    // sets four fields under TopicsStatus/<topic id>, each as a separate write
                    // rather than one update; currentTime is stored as epoch milliseconds, unlike
                    // the comment's text time.
                    if(!mFirebaseUser.getUid().equals(ShoutBoxUtils.getPostedByUID())){
                        FirebaseDatabase.getInstance().getReference().child("TopicsStatus/"+ShoutBoxUtils.getpostTopicID()+"/isSeen").setValue("false");
                        FirebaseDatabase.getInstance().getReference().child("TopicsStatus/"+ShoutBoxUtils.getpostTopicID()+"/postedByUID").setValue(ShoutBoxUtils.getPostedByUID());
                        FirebaseDatabase.getInstance().getReference().child("TopicsStatus/"+ShoutBoxUtils.getpostTopicID()+"/commentedByUserUID").setValue(mFirebaseUser.getUid());
                        FirebaseDatabase.getInstance().getReference().child("TopicsStatus/"+ShoutBoxUtils.getpostTopicID()+"/currentTime").setValue(System.currentTimeMillis()).toString();
                    }
                    // push() creates a new child with a time-ordered unique key, so comments sort
                    // in the order they were sent, and the adapter's listener adds the new row.
                    mFirebaseDatabaseReference.child(MESSAGES_CHILD)
                            .push().setValue(shoutBoxTopicComment);
                    // Clearing the box fires the text watcher, which disables the send button
                    // again.
                    mMessageEditText.setText("");
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logs the codes; no request code is acted on here.
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: requestCode=" + requestCode + ", resultCode=" + resultCode);
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Acts only on the key's release, so one back tap, press and release, triggers a single
        // navigation. Returning true for every key means any view using this listener consumes all
        // of its key events.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            onBackButtonPressed();
        }
        return true;
    }

    public void onBackButtonPressed() {
        try{
            // Opens ActivityMain as a new task. The finish below still runs if starting that
            // activity throws, because the catch only prints the error.
            Intent intent = new Intent(Utils.getAppContext(),ActivityMain.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }

        finish();
    }

    public void customToast(String message){
        try{

            // The inflater, and the container passed to it, come from the activity held by Utils,
            // which is not necessarily this screen.
            LayoutInflater inflater = Utils.getAppActivity().getLayoutInflater();
            View mView = inflater.inflate(R.layout.radio_custom_toast,(ViewGroup) Utils.getAppActivity().findViewById(R.id.custom_toast_container));

            Typeface mBebas = Typeface.createFromAsset(Utils.getAppContext().getAssets(),"fonts/Bebas-Regular.otf");
            Typeface mLatoLight = Typeface.createFromAsset(Utils.getAppContext().getAssets(),"fonts/Roboto-Light.otf");

            TextView mAppName = (TextView)mView.findViewById(R.id.appNameToast);
            TextView mText = (TextView)mView.findViewById(com.facebook.R.id.text);
            mAppName.setTypeface(mBebas);
            mText.setTypeface(mLatoLight);
            mText.setText(message);

            Toast mToast = new Toast(mContext.getApplicationContext());
            // Anchored at the bottom, lifted 500 px, and shown for the long duration. Any failure
            // along the way is logged, and no toast appears.
            mToast.setGravity(Gravity.BOTTOM, 0, 500);
            mToast.setDuration(Toast.LENGTH_LONG);
            mToast.setView(mView);
            mToast.show();
        }catch (Exception e){
            e.printStackTrace();
            Log.e("customToast",e.getMessage());
        }
    }

    /**
     * Exit confirmation. Back and outside taps cannot dismiss it, so one of its two buttons must
     * close it. Yes also stops ShoutBoxServices and finishes the activity held by Utils; No only
     * closes the dialog.
     */
    public class ViewDialog {
        public void showDialog(Activity activity) {
            LayoutInflater inflater = Utils.getAppActivity().getLayoutInflater();
            View _layout = inflater.inflate(R.layout.radio_exit_dialog,(ViewGroup) Utils.getAppActivity().findViewById(R.id.exitDialogContainer));
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(_layout);


            Typeface bebas = Typeface.createFromAsset(mContext.getAssets(),"fonts/Bebas-Regular.otf");
            Typeface latoLight = Typeface.createFromAsset(mContext.getAssets(),"fonts/Roboto-Light.otf");

            TextView appName = (TextView)dialog.findViewById(R.id.appNamExit);
            appName.setTypeface(bebas);
            TextView textExitDialog = (TextView)dialog.findViewById(R.id.textExitDialog);
            textExitDialog.setTypeface(latoLight);

            Button btnYes = (Button) dialog.findViewById(R.id.btnExitYes);
            btnYes.setTypeface(bebas);
            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v){
                    dialog.dismiss();
                    Utils.getAppActivity().stopService(new Intent(Utils.getAppActivity(), ShoutBoxServices.class));
                    Utils.getAppActivity().finish();
                }
            });

            Button btnNo = (Button) dialog.findViewById(R.id.btnExitNo);
            btnNo.setTypeface(bebas);
            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    private static final String notificationChannelID = "com.dorrizo.iscoop";
    /**
     * Posts a high-priority notification whose tap opens ActivityMain. On Android 8 and later it
     * switches the builder to this class's channel id and creates that channel; creating an
     * existing channel again does not reset the importance the user has chosen. The fixed id 2
     * makes each call replace the previous notification.
     */
    private void showNotification(String commentedByMessage){
        Intent intent = new Intent(mContext, ActivityMain.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras on each call.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext,0,intent,PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder notification = new NotificationCompat.Builder(mContext,"default")
                .setSmallIcon(R.drawable.shoutbox_reply_icon)
                .setContentTitle("New message received")
                .setContentText(commentedByMessage)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            notification.setChannelId(notificationChannelID);
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            NotificationChannel channel = new NotificationChannel(notificationChannelID,"iSCOOP",NotificationManager.IMPORTANCE_DEFAULT);
            if(notificationManager != null){
                notificationManager.createNotificationChannel(channel);
            }
        }
        notificationManager.notify(2,notification.build());
    }

    private void initAdsByInMobi(){
        try{
            PreferenceManager.getDefaultSharedPreferences(Utils.getAppContext()).getBoolean("mIsPremiumApp", false);
        }catch (Exception e){
            e.getMessage();
        }
    }

    /**
     * A premium user, per the mIsPremiumApp preference, gets the ad container hidden and no ad.
     * Anyone else gets AdMob initialised and an adaptive banner added to the container. Any
     * exception is dropped, and no banner is shown.
     */
    private void initAdMob() {
        try{
            boolean isPremium = PreferenceManager.getDefaultSharedPreferences(Utils.getAppContext()).getBoolean("mIsPremiumApp", false);
            if(isPremium){
                adContainerView.setVisibility(View.GONE);
            }
            if(!isPremium){
                MobileAds.initialize(ShoutBoxTopicActivityNew.this, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {

                    }
                });
                mAdView = new AdView(this);
                mAdView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
                adContainerView.addView(mAdView);
                AdRequest adRequest = new AdRequest.Builder().build();
                // The size and ad unit must both be set before loadAd, since AdMob refuses to load
                // an AdView that lacks either.
                AdSize adSize = getAdSize();
                mAdView.setAdSize(adSize);
                mAdView.loadAd(adRequest);
            }
        }catch (Exception e){
            e.getMessage();
        }
    }

    /**
     * Shows the attached photo full size. Back, an outside tap, or a tap anywhere on its layout
     * closes the dialog.
     */
    private void showImageViewerDialog(String imageURL) {
        LayoutInflater inflater = getLayoutInflater();
        View _layout = inflater.inflate(R.layout.dialog_image_viewer,(ViewGroup) findViewById(R.id.imageViewerDialogContainer));
        final Dialog imageViewerDialog = new Dialog(this);
        imageViewerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        imageViewerDialog.setCancelable(true);
        imageViewerDialog.setContentView(_layout);


        Typeface bebas = Typeface.createFromAsset(Utils.getAppContext().getAssets(),"fonts/Bebas-Regular.otf");
        Typeface latoLight = Typeface.createFromAsset(Utils.getAppContext().getAssets(),"fonts/Roboto-Light.otf");

        TextView appName = (TextView)imageViewerDialog.findViewById(R.id.appImageViewer);

        appName.setTypeface(bebas);

        ImageView photoToShow = (ImageView)imageViewerDialog.findViewById(R.id.dialog_imageViewer);

        Glide.with(mContext).load(imageURL).into(photoToShow);
        LinearLayout laM = (LinearLayout)imageViewerDialog.findViewById(R.id.LayImageViewer);
        laM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewerDialog.dismiss();
            }
        });

        imageViewerDialog.show();

    }

    /**
     * Converts the screen width to dp from the display of the activity held by Utils. For example,
     * 1080 px at density 2.625 gives 411 dp (411.4 truncated), which the adaptive call uses to
     * pick a banner height for the current orientation.
     */
    private AdSize getAdSize() {
        Display display = Utils.getAppActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    protected void onDestroy() {
        // Cancels the avatar timer, stops the adapter's database listening with cleanup, and then
        // detaches every row's medal listener, so that no callback keeps updating views of a
        // screen that has been destroyed.
        try{
            getTimeCount.cancel();
        }catch (Exception e){
            e.printStackTrace();
            return;
        }
        mFirebaseAdapter.cleanup();
        for (MessageViewHolder holder : mBoundHolders) {
            holder.releaseUserListener();
        }
        super.onDestroy();
    }

    /**
     * Same avatar check as the timer tick, but it reads the preference URL on every run, so a URL
     * changed since onCreate is used. It runs only when posted to handlerLoadImageAvatar.
     */
    public final Handler handlerLoadImageAvatar = new Handler();
    public Runnable runAutoLoadImageAvatar = new Runnable()
    {
        @Override
        public void run()
        {
            try
            {
                String mPlayingInfoImageUrl = PreferenceManager.getDefaultSharedPreferences(Utils.getAppContext()).getString("playingInfoStationImageUrl", "");
                if(mPostByAvatar.getDrawable() == null){
                    mPostByAvatar.setImageDrawable(ContextCompat.getDrawable(Utils.getAppActivity(),R.drawable.image_not_available));
                }else {
                    Glide.with(Utils.getAppActivity()).load(mPlayingInfoImageUrl).into(mPostByAvatar);
                }
            }
            catch (Exception e)
            {
                try
                {
                    e.printStackTrace();
                }
                catch (Exception ie)
                {
                    ie.getMessage();
                }
            }
        }
    };
}
