/*
 * Shows the shout box feed: a signed-in user sees the topics stored under the LatestTopics
 * database node in a list stacked from the bottom, with an input panel that a floating button
 * reveals. onCreate depends on its order: without a current Firebase user it opens the sign-in
 * screen and returns before any list or field is set up. Otherwise it stores the user's UID, binds
 * each topic row through a FirebaseRecyclerAdapter and keeps the list pinned to the bottom as rows
 * arrive. Tapping a row, its avatar or its reply button copies that topic's fields into the shared
 * ShoutBoxUtils singleton, so the last tap decides what it holds.
 */
package com.dorrizo.shoutbox;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorrizo.iscoop.R;
import com.dorrizo.iscoop.Utils;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.ponnamkarthik.richlinkpreview.RichLinkViewTwitter;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ShoutBoxMainActivityAdapter extends AppCompatActivity {

    /**
     * Database child under the root whose entries are bound as the list's rows.
     */
    public static final String MESSAGES_CHILD = "LatestTopics";
    /**
     * Input length cap used when the FRIENDLY_MSG_LENGTH preference has no stored value.
     */
    public static final int DEFAULT_MSG_LENGTH_LIMIT = 300;
    public static final String ANONYMOUS = "anonymous";
    private static final String TAG = "ShoutBoxMainActivity";
    private static final String MESSAGE_URL = "http://chat.firebase.google.com/message/";
    private static final String MESSAGE_SENT_EVENT = "message_sent";
    private static final int REQUEST_INVITE = 1;
    private String mUsername;
    private String mPhotoUrl, mId;
    private SharedPreferences mSharedPreferences;
    private EditText mMessageEditText;
    private ProgressBar mProgressBar;
    private LinearLayout mLinearLayoutInputMsg;
    private ImageButton mSendButton;
    private RecyclerView mMessageRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    public int doReply = 0;
    private FloatingActionButton inputMessageButton;
    /**
     * Loaded in onCreate: the entering animation plays on the input panel and the exiting one on
     * the floating button.
     */
    Animation animEnter;
    Animation animExit;
    public TextView invite;

    // Firebase instance variables
    private FirebaseAuth mFirebaseAuth;
    private FirebaseUser mFirebaseUser;
    public TextView signout;
    private ImageButton mSignOut;

    //For topicId
    public String timeNow;
    /**
     * Filled by getTopicIdNow: timeNow is the joined time text, topicId a random UUID and
     * topicIdtimeNow the UID prefixed to timeNow.
     */
    public String topicId;
    public String topicIdtimeNow;

    //Links
    public String topicToReply;
    /**
     * Overwritten each time a row is bound, so it holds the topic id of the most recently bound
     * row, not of a tapped one.
     */
    public String topicIDDB;

    private DatabaseReference mFirebaseDatabaseReference;
    /**
     * Stays null when onCreate returns early for a signed-out user, which is why onDestroy checks
     * it.
     */
    private FirebaseRecyclerAdapter<ShoutBoxTopicPostData, MessageViewHolder> mFirebaseAdapter;
    public String UID;
    public Context mContext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shoutbox_main_activity);

        mContext = getApplicationContext();
        animEnter = AnimationUtils.loadAnimation(mContext, R.anim.hyperspace_in);
        animExit = AnimationUtils.loadAnimation(mContext, R.anim.hyperspace_out);
        // Both values go into the ShoutBoxUtils singleton before the sign-in check, so they are
        // set even when the activity finishes at once.
        ShoutBoxUtils.getInstance().setMyActivity(Utils.getAppActivity());
        ShoutBoxUtils.getInstance().setAppContext(getApplicationContext());
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Placeholder kept only until a signed-in user's display name replaces it below.
        mUsername = ANONYMOUS;
        mLinearLayoutInputMsg = (LinearLayout) findViewById(R.id.linearLayoutInput);
        // The input panel starts hidden and is shown only by the floating button.
        mLinearLayoutInputMsg.setVisibility(View.GONE);


        inputMessageButton = findViewById(R.id.viewMessageBox);
        inputMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Visibility is swapped first, then each view runs its animation: the panel
                // animates in while the button animates out.
                mLinearLayoutInputMsg.setVisibility(View.VISIBLE);
                inputMessageButton.setVisibility(View.GONE);

                mLinearLayoutInputMsg.startAnimation(animEnter);
                inputMessageButton.startAnimation(animExit);
            }
        });

        // Initialize Firebase Auth
        mFirebaseAuth = FirebaseAuth.getInstance();
        mFirebaseUser = mFirebaseAuth.getCurrentUser();
        // The return matters: everything after this dereferences mFirebaseUser, so a signed-out
        // user must not reach it.
        if (mFirebaseUser == null) {
            // Not signed in, launch the Sign In activity
            startActivity(new Intent(this, ShoutBoxSignInActivity.class));
            finish();
            return;
        } else {
            mUsername = mFirebaseUser.getDisplayName();
            // A user without a profile photo leaves mPhotoUrl null.
            if (mFirebaseUser.getPhotoUrl() != null) {
                mPhotoUrl = mFirebaseUser.getPhotoUrl().toString();
            }
        }
        // Initialize ProgressBar and RecyclerView.
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mMessageRecyclerView = (RecyclerView) findViewById(R.id.messageRecyclerView);
        mLinearLayoutManager = new LinearLayoutManager(this);
        // Rows fill from the bottom, so a short list sits against the lower edge like a chat.
        mLinearLayoutManager.setStackFromEnd(true);
        mMessageRecyclerView.setLayoutManager(mLinearLayoutManager);

        // Default config values (not applied anywhere)
        Map<String, Object> defaultConfigMap = new HashMap<>();
        defaultConfigMap.put("friendly_msg_length", 120L);
        mFirebaseDatabaseReference = FirebaseDatabase.getInstance().getReference();
        // The signed-in UID is stored as the posted-by UID in ShoutBoxUtils and under
        // "mFirebaseUserUid" in default preferences. commit writes it synchronously before the
        // list is built. Any row tap later replaces the ShoutBoxUtils value with the tapped
        // poster's UID.
        UID = mFirebaseUser.getUid();
        ShoutBoxUtils.getInstance().setPostedByUID(UID);
        SharedPreferences.Editor sharedPref = PreferenceManager.getDefaultSharedPreferences(this).edit();
        sharedPref.putString("mFirebaseUserUid", mFirebaseUser.getUid());
        sharedPref.commit();

        // The adapter takes the model class, row layout, holder class and the LatestTopics
        // reference, and FirebaseUI calls populateViewHolder for each row as data arrives or
        // changes.
        mFirebaseAdapter = new FirebaseRecyclerAdapter<ShoutBoxTopicPostData, MessageViewHolder>(ShoutBoxTopicPostData.class, R.layout.shoutbox_item_message, MessageViewHolder.class, mFirebaseDatabaseReference.child(MESSAGES_CHILD)) {
            @Override
            protected void populateViewHolder(MessageViewHolder viewHolder, final ShoutBoxTopicPostData chatMessage, int position) {

                String postTopicBy = chatMessage.getName();

                topicIDDB = chatMessage.gettopicID();
                // Hidden when the first row is bound. With no topics under the node, no row is
                // bound and nothing here hides it.
                mProgressBar.setVisibility(ProgressBar.INVISIBLE);
                viewHolder.messageTextView.setText(chatMessage.getText());
                viewHolder.messengerTextView.setText(chatMessage.getName());

                //Set topicID for recent topic
                ShoutBoxUtils.getInstance().setpostTopicID(chatMessage.gettopicID());

                Drawable dateTime = getResources().getDrawable(R.drawable.shoutbox_date_time_icon);
                viewHolder.dateTimeImageView.setImageDrawable(dateTime);

                // The avatar, reply button and whole row each copy the same six fields of the
                // final chatMessage captured at bind time, so a tap always reports the data that
                // row was last bound with.
                viewHolder.messengerImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ShoutBoxUtils.getInstance().setpostTopic(chatMessage.getText());
                        ShoutBoxUtils.getInstance().setpostTopicBy(chatMessage.getName());
                        ShoutBoxUtils.getInstance().setpostTopicDateTime(chatMessage.getCurrentTime());
                        ShoutBoxUtils.getInstance().setpostTopicAvatar(chatMessage.getPhotoUrl());
                        ShoutBoxUtils.getInstance().setpostTopicID(chatMessage.gettopicID());
                        ShoutBoxUtils.getInstance().setPostedByUID(chatMessage.getuserUID());

                    }
                });

                viewHolder.mButtonReply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ShoutBoxUtils.getInstance().setpostTopic(chatMessage.getText());
                        ShoutBoxUtils.getInstance().setpostTopicBy(chatMessage.getName());
                        ShoutBoxUtils.getInstance().setpostTopicDateTime(chatMessage.getCurrentTime());
                        ShoutBoxUtils.getInstance().setpostTopicAvatar(chatMessage.getPhotoUrl());
                        ShoutBoxUtils.getInstance().setpostTopicID(chatMessage.gettopicID());
                        ShoutBoxUtils.getInstance().setPostedByUID(chatMessage.getuserUID());

                    }
                });

                viewHolder.layoutItemMessage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        ShoutBoxUtils.getInstance().setpostTopic(chatMessage.getText());
                        ShoutBoxUtils.getInstance().setpostTopicBy(chatMessage.getName());
                        ShoutBoxUtils.getInstance().setpostTopicDateTime(chatMessage.getCurrentTime());
                        ShoutBoxUtils.getInstance().setpostTopicAvatar(chatMessage.getPhotoUrl());
                        ShoutBoxUtils.getInstance().setpostTopicID(chatMessage.gettopicID());
                        ShoutBoxUtils.getInstance().setPostedByUID(chatMessage.getuserUID());

                    }
                });

                // When the time is null the view keeps whatever text it already had.
                if (chatMessage.getCurrentTime() != null) {
                    viewHolder.timeView.setText(chatMessage.getCurrentTime());
                }

                // Without a photo URL the default account icon is shown. Otherwise Glide loads the
                // URL into the avatar, scoped to this activity.
                if (chatMessage.getPhotoUrl() == null) {
                    viewHolder.messengerImageView.setImageDrawable(ContextCompat.getDrawable(ShoutBoxMainActivityAdapter.this, R.drawable.shoutbox_ic_account_circle_black_36dp));
                } else {
                    Glide.with(ShoutBoxMainActivityAdapter.this).load(chatMessage.getPhotoUrl()).into(viewHolder.messengerImageView);
                }

            }
        };


        mFirebaseAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                // Example: 10 rows (indices 0 to 9), the last one fully visible, and one topic
                // arrives at positionStart 10. The count becomes 11, 10 >= 11 - 1, and
                // lastVisiblePosition equals 9 = 10 - 1, so the list scrolls to 10. If the user
                // had scrolled up so that row 5 is last, it stays put. A value of -1 means no row
                // is fully visible yet, as on the first load, and also scrolls.
                int topicCount = mFirebaseAdapter.getItemCount();
                int lastVisiblePosition = mLinearLayoutManager.findLastCompletelyVisibleItemPosition();
                // If the recycler view is initially being loaded or the
                // user is at the bottom of the list, scroll to the bottom
                // of the list to show the newly added message.
                if (lastVisiblePosition == -1 ||
                        (positionStart >= (topicCount - 1) && lastVisiblePosition == (positionStart - 1))) {
                    mMessageRecyclerView.scrollToPosition(positionStart);
                }
            }
        });

        mMessageRecyclerView.setLayoutManager(mLinearLayoutManager);
        // Attaching the adapter lets the list start receiving rows from the database reference.
        mMessageRecyclerView.setAdapter(mFirebaseAdapter);
        mMessageEditText = (EditText) findViewById(R.id.messageEditText);
        mSendButton = (ImageButton) findViewById(R.id.sendButton);
        // Caps typed input at the stored FRIENDLY_MSG_LENGTH value, or 300 when none is stored.
        mMessageEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mSharedPreferences
                .getInt(ShoutBoxPreferences.FRIENDLY_MSG_LENGTH, DEFAULT_MSG_LENGTH_LIMIT))});

        //This is to enable or disable send button.
        mMessageEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimming first means whitespace-only input such as "   " has length 0 and leaves
                // the send button disabled.
                if (s.toString().trim().length() > 0) {
                    mSendButton.setEnabled(true);

                } else {
                    mSendButton.setEnabled(false);


                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

        });
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Signed out, onCreate returned before the adapter was built.
        if (mFirebaseAdapter != null) {
            // cleanup detaches the adapter's database listeners so no updates arrive after the
            // activity is gone.
            mFirebaseAdapter.cleanup();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the inflated menu be displayed.
        getMenuInflater().inflate(R.menu.shoutbox_main_menu, menu);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are only logged; no request code is acted on.
        Log.d(TAG, "onActivityResult: requestCode=" + requestCode + ", resultCode=" + resultCode);


    }


    /**
     * Builds a one-button warning dialog. The OK handler does nothing else, so tapping it just
     * closes the dialog.
     */
    public void showAlertDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(ShoutBoxMainActivityAdapter.this).create();
        alertDialog.setTitle("ShoutBox");
        alertDialog.setMessage("No abusive/offensive words please. You'll unnecessarily increase your chances of getting banned!");
        alertDialog.setIcon(R.drawable.shoutbox_icon);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                return;
            }
        });
        alertDialog.show();
    }

    public void getTopicIdNow() {
        Calendar c = Calendar.getInstance();
        // The field names do not match the Calendar fields they read, and the existing comment
        // gives the real order.
        int seconds = c.get(Calendar.HOUR_OF_DAY);

        int minutes = c.get(Calendar.MINUTE);
        int sec = c.get(Calendar.SECOND);
        int hrs = c.get(Calendar.DATE);
        int mnt = c.get(Calendar.MONTH);
        int yrs = c.get(Calendar.YEAR);
        // Hour of day, minute, second, day, month index and year, joined by "-". E.g. hour 9,
        // minute 5, second 7, day 3, month index 0 gives "9-5-7-3-0-" followed by the year.
        timeNow = String.valueOf(seconds) + "-" + minutes + "-" + sec + "-" + hrs + "-" + mnt + "-" + yrs;
        // topicId differs on every call, while topicIdtimeNow only has one-second resolution: two
        // calls by the same user within one second give equal values. Before onCreate sets UID,
        // the prefix is the text "null".
        topicId = UUID.randomUUID().toString();
        topicIdtimeNow = UID + "_" + timeNow;
    }

    /**
     * Looks up every view of the row layout by id once per holder. The adapter in this activity
     * only uses some of them, and findViewById returns null for ids the inflated layout lacks.
     */
    public static class MessageViewHolder extends RecyclerView.ViewHolder {

        public TextView messageTextView;
        public CircleImageView messengerImageView;
        public ImageButton mSendButton;
        public TextView messengerTextView;
        public TextView timeView;
        public LinearLayout layoutItemMessage;
        public ImageView dateTimeImageView;
        public ImageButton mButtonReply;
        public ImageButton mSignOut;
        public TextView mUserStatus;
        public TextView mStationToPlay;
        public ImageView mUserStatusIcon;
        public ImageView userStatusOnlineOffline;
        public TextView commentCountUpdate;
        public TextView likeCountUpdate;
        public RichLinkViewTwitter richLinkViewTwitter;
        public ImageButton mButtonWeblink;
        public ImageButton mButtonAttachedPhoto;
        public ImageView mUploadedPhotoURL;
        public ImageView mLocationImage;
        public TextView mLocationText;
        public ImageView mImgReport;
        // The poster's ShoutBoxUsers node that ShoutBoxMainFragment's row follows, and its listeners.
        DatabaseReference mUserRef;
        /**
         * Each listener is non-null only while it is attached to mUserRef.
         */
        ValueEventListener mMedalListener, mStatusListener;

        public MessageViewHolder(View v) {
            super(v);
            mUserStatus = (TextView) itemView.findViewById(R.id.userStatus);
            commentCountUpdate = (TextView) itemView.findViewById(R.id.commentCount);
            messageTextView = (TextView) itemView.findViewById(R.id.messageTextView);
            messengerTextView = (TextView) itemView.findViewById(R.id.messengerTextView);
            messengerImageView = (CircleImageView) itemView.findViewById(R.id.messengerImageView);
            timeView = (TextView) itemView.findViewById(R.id.timeView);
            layoutItemMessage = (LinearLayout) itemView.findViewById(R.id.layout_ItemMessage);
            dateTimeImageView = (ImageView) itemView.findViewById(R.id.dateTimeImageView);
            mButtonReply = (ImageButton) itemView.findViewById(R.id.imageButtonReply);
            mSignOut = (ImageButton) itemView.findViewById(R.id.buttonSignOut);
            mStationToPlay = (TextView) itemView.findViewById(R.id.stationToPlay);
            mUserStatusIcon = (ImageView) itemView.findViewById(R.id.userStatusIcon);
            userStatusOnlineOffline = (ImageView) itemView.findViewById(R.id.userStatusOnlineOffline);
            likeCountUpdate = (TextView) itemView.findViewById(R.id.likeCount);
            richLinkViewTwitter = (RichLinkViewTwitter) itemView.findViewById(R.id.richLinkView);
            mButtonWeblink = (ImageButton) itemView.findViewById(R.id.imageButtonWeblink);
            mButtonAttachedPhoto = (ImageButton) itemView.findViewById(R.id.imageButtonAttachedPhoto);
            mUploadedPhotoURL = (ImageView) itemView.findViewById(R.id.uploadedPhotoURL);
            mLocationImage = (ImageView) itemView.findViewById(R.id.imageLocation);
            mLocationText = (TextView) itemView.findViewById((R.id.txtLocation));
            mImgReport = (ImageView) itemView.findViewById(R.id.imgReport);
        }

        /** Stops following the poster, when the row is bound again or the feed ends. */
        void releaseUserListeners() {
            // mUserRef is dereferenced only when a listener is set, so code that attaches one must
            // set mUserRef first. Nulling each listener after removal makes a second call a no-op.
            if (mMedalListener != null) {
                mUserRef.removeEventListener(mMedalListener);
                mMedalListener = null;
            }
            if (mStatusListener != null) {
                mUserRef.removeEventListener(mStatusListener);
                mStatusListener = null;
            }
        }
    }

}
