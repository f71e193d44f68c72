/*
 * Shows one shout-box topic with its comment thread and lets a signed-in user add comments.
 * onCreateView reads the selected topic from ShoutBoxUtils and points the static MESSAGES_CHILD
 * path at that topic's node. It then binds a FirebaseRecyclerAdapter that streams the comments
 * into a bottom-anchored list. Sending passes the text through an offensive-word filter, writes
 * status values under the TopicsStatus node and pushes a ShoutBoxTopicComment to the topic's node,
 * where the adapter picks it up. The back key, caught on the container, swaps this fragment for
 * the shout-box main screen or the tab screen, and onDestroyView releases the adapter.
 */
package com.dorrizo.shoutbox;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorrizo.iscoop.ActivityMain;
import com.dorrizo.iscoop.FragmentTabs;
import com.dorrizo.iscoop.R;
import com.dorrizo.iscoop.Utils;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Implements the key listener so the back key can be caught on the container view. It also
 * implements the Play services connection-failure callback, which only logs and shows a toast.
 */
public class ShoutBoxTopicFragment extends Fragment implements
        GoogleApiClient.OnConnectionFailedListener, View.OnKeyListener {

    private static final String TAG = "ShoutBoxTopicFragment";

    /**
     * Default given to mUsername before the signed-in user's display name replaces it.
     */
    public static final String ANONYMOUS = "anonymous";
    private static final int REQUEST_INVITE = 1;
    private static final String MESSAGE_URL = "http://chat.firebase.google.com/message/";

    private static final String MESSAGE_SENT_EVENT = "message_sent";
    /**
     * Display name of the signed-in user, or ANONYMOUS when nobody is signed in.
     */
    private String mUsername;
    /**
     * Photo URL of the signed-in user, stored in each new comment. It stays null when the account
     * has no photo, and the list then shows the default avatar for that comment.
     */
    private String mPhotoUrl;
    private SharedPreferences mSharedPreferences;
    private GoogleApiClient mGoogleApiClient;


    private CircleImageView mPostByAvatar;
    private TextView mPostedTopic, nPostedBy, mPostedDateTime;
    String commentPhotoUrl;
    /**
     * Root of the inflated topic layout; goToShoutBox runs the exit animation on it.
     */
    View view;
    /**
     * UID of the signed-in user. It stays null when nobody is signed in, because the lookup throws
     * and the exception is caught.
     */
    public String UID;
    /**
     * Application context taken from Utils and used for assets, preferences, drawables and toasts
     * instead of the fragment's own context.
     */
    public Context mContext;
    /**
     * The topic's original posted time, copied into every comment sent from this screen.
     */
    String orgPostedTime;
    /**
     * Database path of the comment list. It is static, so every instance shares one value.
     * onCreateView rewrites it for the current topic before the adapter and the send button use
     * it.
     */
    public static String MESSAGES_CHILD = "Topics";
    private ImageButton mSendButton;
    private RecyclerView mMessageRecyclerView;
    private LinearLayoutManager mLinearLayoutManagerTopic;
    private ProgressBar mProgressBar;
    private EditText mMessageEditText;
    /**
     * Fallback maximum comment length in characters, used when the preferences hold no
     * "friendly_msg_length" value.
     */
    public static final int DEFAULT_MSG_LENGTH_LIMIT = 300;

    // Firebase instance variables
    private FirebaseAuth mFirebaseAuth;
    private FirebaseUser mFirebaseUser;
    /**
     * Root reference of the database; the adapter reads and the send button pushes under its
     * MESSAGES_CHILD child.
     */
    private DatabaseReference mFirebaseDatabaseReference;
    // shoutbox: firebase adapter
    private FirebaseRecyclerAdapter<ShoutBoxTopicComment, MessageViewHolder>
            mFirebaseAdapter;
    // shoutbox: anim
    Animation animEnter, animExit;

    // shoutbox: class declaration
    private ShoutBoxTopicComment shoutBoxTopicComment = null;

    /**
     * Builds the whole screen: the header from the selected topic, the sign-in check, the comment
     * list with its adapter, the input box and the send button. Order matters, since
     * MESSAGES_CHILD must be set before the adapter query is built, and mFirebaseUser is read once
     * here and reused by the send handler.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The container is made focusable and given focus so that onKey receives key events,
        // including back, while this fragment is shown.
        container.setFocusableInTouchMode(true);
        container.requestFocus();
        container.setOnKeyListener(this);

        view = inflater.inflate((R.layout.shoutbox_topic_activity), container, false);

        // Points the shared path at the chosen topic; for example, topic id "abc" gives
        // "Topics/abc".
        MESSAGES_CHILD = ("Topics/" + ShoutBoxUtils.getpostTopicID());

        mContext = Utils.getAppContext();

        // shoutbox: add animation
        animEnter = AnimationUtils.loadAnimation(mContext, R.anim.hyperspace_in);
        animExit = AnimationUtils.loadAnimation(mContext, R.anim.hyperspace_out);
        // The enter animation plays on the new view as soon as it is inflated.
        view.startAnimation(animEnter);

        /**
         * loads the user avatar - $mPostByAvatar
         */
        mPostByAvatar = (CircleImageView) view.findViewById(R.id.messengerImageViewTopic);
        // Glide loads the topic author's avatar from the URL in ShoutBoxUtils, tied to the
        // activity held by Utils.
        Glide.with(Utils.getAppActivity()).load(ShoutBoxUtils.getpostTopicAvatar()).into(mPostByAvatar);

        Typeface font = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-BoldCondensed.otf");
        Typeface fontMedium = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Medium.otf");

        /**
         * loads the topic message onto the Topic screen - $mPostedTopic
         */
        mPostedTopic = (TextView) view.findViewById(R.id.messageTextViewTopic);
        mPostedTopic.setText(ShoutBoxUtils.getpostTopic());
        mPostedTopic.setTypeface(font);

        /**
         * loads the date/time onto the Topic screen - $mPostedDateTime
         */
        mPostedDateTime = (TextView) view.findViewById(R.id.timeDateViewTopic);
        mPostedDateTime.setText(ShoutBoxUtils.getpostTopicDateTime());

        /**
         * loads the PostedBy name onto the Topic screen - $nPostedBy
         */
        nPostedBy = (TextView) view.findViewById(R.id.postedByTopic);
        nPostedBy.setText(ShoutBoxUtils.getpostTopicBy());
        nPostedBy.setTypeface(fontMedium);

        // Kept separately so that each new comment carries the topic's original time rather than
        // the moment the comment is sent.
        orgPostedTime = ShoutBoxUtils.getpostTopicDateTime();

        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        mUsername = ANONYMOUS;

        mFirebaseAuth = FirebaseAuth.getInstance();
        mFirebaseUser = mFirebaseAuth.getCurrentUser();
        // With no user, the sign-in activity is started but the view is still built. mFirebaseUser
        // is only set here, so for this instance sending shows the sign-in toast instead of
        // posting.
        if (mFirebaseUser == null) {
            // Not signed in, launch the Sign In activity
            startActivity(new Intent(Utils.getAppActivity(), ShoutBoxSignInActivity.class));
        } else {
            mUsername = mFirebaseUser.getDisplayName();
            if (mFirebaseUser.getPhotoUrl() != null) {
                mPhotoUrl = mFirebaseUser.getPhotoUrl().toString();
            }
        }

        // Set default ProgressBar here.
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressBarTopic);

        /**
         * Default rotation animation for ProgressBar.
         */
        RotateAnimation rotateAnimation = new RotateAnimation(30, 180);
        mProgressBar.setAnimation(rotateAnimation);

        // shoutbox: new list item
        mMessageRecyclerView = (RecyclerView) view.findViewById(R.id.messageRecyclerViewTopic);
        mLinearLayoutManagerTopic = new LinearLayoutManager(mContext);
        // Stacking from the end keeps the newest comments at the bottom and fills the list upward.
        mLinearLayoutManagerTopic.setStackFromEnd(true);
        mMessageRecyclerView.setLayoutManager(mLinearLayoutManagerTopic);

        HashMap<String, Object> defaultConfigMap = new HashMap<>();
        defaultConfigMap.put("friendly_msg_length", (long) DEFAULT_MSG_LENGTH_LIMIT);

        mFirebaseDatabaseReference = FirebaseDatabase.getInstance().getReference();
        // When nobody is signed in, getUid is called on null; the exception is caught and logged
        // and UID stays null.
        try {
            UID = mFirebaseUser.getUid();
        } catch (Exception e) {
            e.printStackTrace();
            android.util.Log.e("FirebaseUser", e.getMessage());
        }

        // shoutbox: firebase recycle adapter
        mFirebaseAdapter = new FirebaseRecyclerAdapter<ShoutBoxTopicComment, MessageViewHolder>(
                ShoutBoxTopicComment.class,
                R.layout.shoutbox_item_topic,
                MessageViewHolder.class,
                mFirebaseDatabaseReference.child(MESSAGES_CHILD)) {

            // Called for each comment the adapter binds, reading every child of the MESSAGES_CHILD
            // node as a ShoutBoxTopicComment. It fills the text, name, time and avatar of one row.
            @Override
            protected void populateViewHolder(MessageViewHolder viewHolder,
                    final ShoutBoxTopicComment friendlyMessage, int position) {

                String reportName = friendlyMessage.getCommentedByUserName();

                // Hiding the spinner here means it stays visible until at least one comment is
                // bound, so a topic with no comments keeps it showing.
                mProgressBar.setVisibility(ProgressBar.GONE);
                // Both fonts are loaded from assets again on every bind.
                Typeface fontLight = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Light.otf");
                Typeface fontMedium = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Medium.otf");

                viewHolder.messageTextView.setText(friendlyMessage.getCommentedByMessage());
                viewHolder.messageTextView.setTypeface(fontLight);
                viewHolder.messengerTextView.setText(friendlyMessage.getCommentedByUserName());
                viewHolder.messengerTextView.setTypeface(fontMedium);

                // Tapping the avatar shows the commenter's name in the custom toast and also posts
                // it as a notification through showNotification.
                viewHolder.messengerImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        customToast(reportName);
                        showNotification(mContext, reportName);
                    }
                });

                if (friendlyMessage.getCurrentTime() != null) {
                    viewHolder.timeView.setText(friendlyMessage.getCurrentTime());
                }

                // Show the default avatar when the comment has no photo
                if (friendlyMessage.getCommentedByPhotoUrl() == null) {
                    // A comment with no photo URL shows the bundled account-circle drawable;
                    // otherwise Glide loads the URL into the avatar.
                    viewHolder.messengerImageView.setImageDrawable(ContextCompat
                                    .getDrawable(mContext, R.drawable.shoutbox_ic_account_circle_black_36dp));
                } else {
                    Glide.with(Utils.getAppActivity())
                            .load(friendlyMessage.getCommentedByPhotoUrl())
                            .into(viewHolder.messengerImageView);
                }
            }
        };

        // Scroll down when a new message arrives
        mFirebaseAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            // Runs after items are inserted into the adapter and decides whether the list should
            // follow the newest comment.
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                int friendlyMessageCount = mFirebaseAdapter.getItemCount();
                int lastVisiblePosition =
                        mLinearLayoutManagerTopic.findLastCompletelyVisibleItemPosition();
            // If the recycler view is initially being loaded or the
            // user is at the bottom of the list, scroll to the bottom
            // of the list to show the newly added message.
                if (lastVisiblePosition == -1 ||
                        (positionStart >= (friendlyMessageCount - 1) &&
                                lastVisiblePosition == (positionStart - 1))) {
                    // Scrolls in two cases. The first is when nothing is fully visible yet and
                    // lastVisiblePosition is -1, as on first load. The second is when the insert
                    // lands at the end and the user was looking at the item just before it. With
                    // 10 items, an insert at 9 and item 8 fully visible, 9 >= 9 and 8 == 8, so the
                    // list scrolls to 9. If the user had scrolled up to item 3, the list stays
                    // put.
                    mMessageRecyclerView.scrollToPosition(positionStart);
                }
            }
        });


        mMessageRecyclerView.setLayoutManager(mLinearLayoutManagerTopic);
        // Attaching the adapter starts filling the list; the layout manager set on the line above
        // is the same instance set earlier.
        mMessageRecyclerView.setAdapter(mFirebaseAdapter);

        // shoutbox: bring up edit
        mMessageEditText = (EditText) view.findViewById(R.id.messageEditTextTopic);

        // The length cap comes from the default preferences key "friendly_msg_length", or 300 when
        // it is absent; the filter blocks typing beyond it.
        mMessageEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                mSharedPreferences.getInt("friendly_msg_length", DEFAULT_MSG_LENGTH_LIMIT))});
        mMessageEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Enables send only while the text has a non-blank character, so spaces alone keep
                // it disabled. mSendButton is assigned further down, before any typing can fire
                // this.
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

        // shoutbox: send message
        mSendButton = (ImageButton) view.findViewById(R.id.sendButtonTopic);
        mSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // mFirebaseUser is only set in onCreateView, so this reflects the sign-in state at
                // the time the view was built.
                if (mFirebaseUser == null) {
                    customToast(Utils.getAppContext().getString(R.string.sign_in_first));
                } else {
                    // This string is the send time stored with the comment, in the device's locale
                    // format.
                    String currentTime = Calendar.getInstance().getTime().toLocaleString();
                    // mm - minutes
                    // MM - month
                    SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy hh:mm a");
                    String message = mMessageEditText.getText().toString();
                    String censored = message;
                    ShoutBoxTopicComment shoutBoxTopicComment = null;

                    // Each entry of the list is matched as a substring of the lowercased message,
                    // and every match is counted.
                    String[] offensive = new ShoutBoxOffensiveWords().getOffensive();
                    int found = 0;

                    for (String value: offensive) {
                        if (message.toLowerCase().contains(value)) {
                            found++;
                            // The censored copy is lowercased as each match is replaced, so a
                            // censored comment is posted in lower case. Example: with an entry
                            // "bad", "Not BAD" gives found 1 and censored "not  ****** ".
                            censored = censored.toLowerCase().replace(value, " ****** ");
                        }
                    }

                    // CHECK EVERY OFFENSIVE WORD
                    if (found == 0) {

                        // Only a clean, non-empty message builds a comment from the typed text,
                        // and only this branch hides the keyboard.
                        if (mMessageEditText.getText().toString().isEmpty()) {
                            mMessageEditText.setError("Message should not be empty.");
                        } else {

                            // The comment carries the topic's details first: text, author, avatar,
                            // original time, id and author UID. Then come the sender's UID, name
                            // and email, the text, the photo URL and the send time, with the
                            // string "false" last.
                            shoutBoxTopicComment =
                                    new ShoutBoxTopicComment(ShoutBoxUtils.getpostTopic(), ShoutBoxUtils.getpostTopicBy(),
                                            ShoutBoxUtils.getpostTopicAvatar(),
                                            orgPostedTime, ShoutBoxUtils.getpostTopicID(), ShoutBoxUtils.getPostedByUID(),
                                            mFirebaseUser.getUid(), mFirebaseUser.getDisplayName(), mFirebaseUser.getEmail(),
                                            mMessageEditText.getText().toString(), mPhotoUrl, currentTime, "false");

                            // Hide the keyboard, after sending a message
                            InputMethodManager imm = (InputMethodManager) Utils.
                                    getAppActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(mMessageEditText.getWindowToken(), 0);
                        }

                    } else {

                        // offensive words found: post the censored text and warn the user
                        shoutBoxTopicComment =
                                new ShoutBoxTopicComment(ShoutBoxUtils.getpostTopic(), ShoutBoxUtils.getpostTopicBy(),
                                        ShoutBoxUtils.getpostTopicAvatar(),
                                        orgPostedTime, ShoutBoxUtils.getpostTopicID(), ShoutBoxUtils.getPostedByUID(),
                                        mFirebaseUser.getUid(), mFirebaseUser.getDisplayName(), mFirebaseUser.getEmail(),
                                        censored, mPhotoUrl, currentTime, "false");

                        // The censored comment is still posted below; the dialog only warns the
                        // user.
                        showAlertDialog();
                    }

                    // Reference to hold the key values being stored below
                    DatabaseReference tsRef = FirebaseDatabase.getInstance().getReference();

                    // mark the topic as unseen in "TopicsStatus"
                    // set isSeen = false
                    tsRef.child("TopicsStatus/" +
                            ShoutBoxUtils.getpostTopicID() + "/isSeen")
                            .setValue("false");

                    // store postedByUID
                    tsRef.child("TopicsStatus/" +
                            ShoutBoxUtils.getpostTopicID() + "/postedByUID")
                            .setValue(ShoutBoxUtils.getPostedByUID());

                    // store commentedByUserUID
                    tsRef.child("TopicsStatus/" +
                            ShoutBoxUtils.getpostTopicID() + "/commentedByUserUID")
                            .setValue(mFirebaseUser.getUid());

                    // set currentTime in ms
                    tsRef.child("TopicsStatus/" +
                            ShoutBoxUtils.getpostTopicID() + "/currentTime")
                            .setValue(System.currentTimeMillis()).toString();

                    // push creates a new child whose unique key sorts by creation time, so the
                    // adapter shows the comment at the end of the list. The TopicsStatus values
                    // above are four separate writes, not one combined update.
                    mFirebaseDatabaseReference
                            .child(MESSAGES_CHILD)
                            .push()
                            .setValue(shoutBoxTopicComment);

                    // Clearing the box fires onTextChanged with empty text, which disables the
                    // send button again.
                    mMessageEditText.setText("");
                }
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the adapter listening to the database so no callbacks reach the views of the
        // destroyed layout; onCreateView builds a new adapter each time it runs.
        mFirebaseAdapter.cleanup();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are only logged; no request code is acted on.
        Log.d(TAG, "onActivityResult: requestCode=" + requestCode + ", resultCode=" + resultCode);
    }

    /**
     * Warns the user after a censored comment has been sent; the OK button does nothing beyond
     * closing the dialog.
     */
    public void showAlertDialog() {

        // Built on getActivity(), so this must run while the fragment is attached.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        // set title
        alertDialogBuilder.setTitle(mContext.getString(R.string.app_name));

        alertDialogBuilder
                .setMessage("No abusive/offensive words please. You'll unnecessarily increase your chances of getting banned!")
                .setIcon(R.drawable.ic_launcher)
                .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                  });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // An unresolvable error has occurred and Google APIs (including Sign-In) will not
        // be available.
        Log.d(TAG, "onConnectionFailed:" + connectionResult);
        // The toast uses the application context taken in onCreateView.
        Toast.makeText(mContext, "Google Play Services error.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Holds the views of one comment row from shoutbox_item_topic, looked up once per holder. It
     * is public and static with a View constructor because the adapter receives only its class and
     * creates the holders itself.
     */
    public static class MessageViewHolder extends RecyclerView.ViewHolder {

        public TextView messageTextView;
        public TextView messengerTextView;
        public CircleImageView messengerImageView;
        public TextView timeView;
        public ImageView dateTimeImageView;

        public MessageViewHolder(View v) {
            super(v);
            messageTextView = (TextView) itemView.findViewById(R.id.messageTextView);
            messengerTextView = (TextView) itemView.findViewById(R.id.messengerTextView);
            messengerImageView = (CircleImageView) itemView.findViewById(R.id.messengerImageView);
            timeView = (TextView) itemView.findViewById(R.id.timeView);
            dateTimeImageView = (ImageView) itemView.findViewById(R.id.dateTimeImageView);
        }
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {

        // Only the release of the back key navigates; presses and all other keys go straight to
        // the return.
        if ((keyEvent.getAction() == KeyEvent.ACTION_UP) && i == KeyEvent.KEYCODE_BACK) {
            onBackButtonPressed();
        }
        // Returning true for every key, not only back, means the container consumes all key events
        // it receives.
        return true;
    }

    public void onBackButtonPressed() {
        // Back always returns to the shout-box screen.
        goToShoutBox();
    }

    /**
     * Leaves the topic screen by replacing containerView. With bottom navigation on,
     * ShoutBoxMainFragment replaces it without a back-stack entry. Otherwise FragmentTabs replaces
     * it and the transaction is added to the back stack under the nav_item_shoutbox id turned into
     * a string.
     */
    public void goToShoutBox() {
        // shoutbox: start anim
        view.startAnimation(animExit);
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = new ShoutBoxMainFragment();
        Fragment fragsub = new FragmentTabs();
        int backStackId = R.id.nav_item_shoutbox;
        // Named from the resource id's numeric value, so the back-stack entry can later be found
        // or popped by that name.
        final String backStackStateName = String.valueOf(backStackId);

        if (Utils.bottomNavigationEnabled(mContext)) {
            fragmentTransaction.replace(R.id.containerView,fragment).commit();
        } else {
            fragmentTransaction.replace(R.id.containerView, fragsub).addToBackStack(backStackStateName).commit();
        }
    }

    /**
     * Shows a message in the app's custom toast layout with its own fonts. Any failure, such as a
     * view missing from the layout, is caught and logged, so callers never receive an exception.
     */
    public void customToast(String message) {

        try {
            View layout = Utils.getAppActivity().
                    getLayoutInflater().inflate(R.layout.radio_custom_toast,
                            (ViewGroup) Utils.getAppActivity().findViewById(R.id.custom_toast_container));

            Typeface fontTitle = Typeface.createFromAsset(Utils.getAppContext().getAssets(), "fonts/Bebas-Regular.otf");
            Typeface font = Typeface.createFromAsset(Utils.getAppContext().getAssets(), "fonts/Roboto-Light.otf");

            TextView title = (TextView) layout.findViewById(R.id.appNameToast);
            TextView text = (TextView) layout.findViewById(com.facebook.R.id.text);


            title.setTypeface(fontTitle);
            text.setTypeface(font);

            text.setText(message);

            Toast toast = new Toast(mContext.getApplicationContext());
            // Placed at the bottom of the screen and raised 500 pixels from it.
            toast.setGravity(Gravity.BOTTOM, 0, 500);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layout);
            toast.show();

        } catch (Exception e) {
            e.printStackTrace();
            android.util.Log.e("customToast", e.getMessage());
        }
    }

    /**
     * Posts a high-priority notification that opens ActivityMain. The fixed id 2 means each call
     * replaces the previous notification. Request code 0 with FLAG_UPDATE_CURRENT reuses a single
     * PendingIntent. ShoutBoxServices posts its comment notifications through it too.
     */
    static void showNotification(Context mContext, String message) {
        // Tapping the notification opens ActivityMain.
        Intent intent = new Intent(mContext, ActivityMain.class);
        PendingIntent pendingIntent =  PendingIntent.getActivity(
                mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder mBuilder =  new NotificationCompat.Builder(
                mContext,"default")
                .setSmallIcon(R.drawable.shoutbox_reply_icon)
                .setContentTitle("New message received")
                .setContentText(message)
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent);

        /**
         * Heads up notification. Lights on!
         */
        NotificationManager notificationManager =  (NotificationManager) mContext.
                getSystemService(Context.NOTIFICATION_SERVICE);

        // On Android O and later the builder's "default" channel is replaced with
        // "com.dorrizo.iscoop". That channel is created below, and creating an existing channel
        // again leaves it in place.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            mBuilder.setChannelId("com.dorrizo.iscoop");
        }

        // Creates the channel before notify is called, so a notification posted on that channel id
        // can be shown.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(
                    "com.dorrizo.iscoop", "iSCOOP", NotificationManager.IMPORTANCE_DEFAULT);

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        notificationManager.notify(2, mBuilder.build());
    }


    /**
     * Builds a custom exit dialog. As an inner class it needs an enclosing fragment instance,
     * whose mContext it reads for fonts.
     */
    public class ViewDialog {

        public void showDialog(Activity activity){

            // The layout is inflated through the activity held by Utils, while the Dialog itself
            // is built on the activity passed in.
            View layout = Utils.getAppActivity().
                    getLayoutInflater().inflate(R.layout.radio_exit_dialog,
                            (ViewGroup) Utils.getAppActivity().findViewById(R.id.exitDialogContainer));

            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so back or a tap outside does not close it; only the two buttons do.
            dialog.setCancelable(false);
            dialog.setContentView(layout);

            Typeface fontTitle = Typeface.createFromAsset(mContext.getAssets(), "fonts/Bebas-Regular.otf");
            Typeface font = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Light.otf");

            TextView title = dialog.findViewById(R.id.appNamExit);
            TextView text = dialog.findViewById(R.id.textExitDialog);

            title.setTypeface(fontTitle);
            text.setTypeface(font);

            Button btnYes = dialog.findViewById(R.id.btnExitYes);
            btnYes.setTypeface(fontTitle);
            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Yes closes the dialog, stops ShoutBoxServices and finishes the activity held
                    // by Utils, which may differ from the one passed in.
                    dialog.dismiss();

                    // exitApp
                    Utils.getAppActivity().stopService(new Intent(Utils.getAppActivity(),
                            ShoutBoxServices.class));
                    Utils.getAppActivity().finish();
                }
            });

            Button btnNo = dialog.findViewById(R.id.btnExitNo);
            btnNo.setTypeface(fontTitle);
            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No only closes the dialog and leaves everything running.
                    dialog.dismiss();
                }
            });

            dialog.show();

        }
    }
}
