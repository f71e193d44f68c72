/*
 * Shows one shoutbox topic and the replies stored under it in Firebase Realtime Database. onCreate
 * first fills the topic header from values held by ShoutBoxUtils. It then sends a signed-out user
 * to ShoutBoxSignInActivity and stops; otherwise it binds a FirebaseRecyclerAdapter to the
 * database node named by the topic ID, so each child there becomes a ShoutBoxTopicPostData row in
 * a MessageViewHolder. An observer on that adapter keeps the list on the newest row while the user
 * stays at the bottom, and a text watcher enables the send button only for non-blank input.
 * onDestroy detaches the root listeners and the adapter, which exist only when onCreate got past
 * the sign-in check.
 */
package com.dorrizo.shoutbox;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorrizo.iscoop.R;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ShoutBoxTopicActivityAdapter extends AppCompatActivity
        implements GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = "ShoutBoxTopicActivity";

    /**
     * Static and public, so the value written in onCreate is shared by every instance and by any
     * class that reads it; onCreate replaces the default with the current topic ID before the
     * adapter query reads it.
     */
    public static String MESSAGES_CHILD = "Topics";
    private static final String MESSAGE_URL = "http://chat.firebase.google.com/message/";
    /**
     * Maximum characters allowed in the message box when the "friendly_msg_length" preference has
     * no stored value.
     */
    public static final int DEFAULT_MSG_LENGTH_LIMIT = 120;
    public static final String ANONYMOUS = "anonymous";
    private static final String MESSAGE_SENT_EVENT = "message_sent";
    private static final int REQUEST_INVITE = 1;


    Animation animEnter;
    Animation animExit;
    NotificationManager mNotificationManager;

    public Context mContext;

    private ProgressBar mProgressBar;
    private RecyclerView mMessageRecyclerView;
    private LinearLayoutManager mLinearLayoutManagerTopic;

    private CircleImageView mPostByAvatar;
    private TextView mPostedTopic;
    private TextView mPostedDateTime;
    private TextView nPostedBy;

    private EditText mMessageEditText;
    private ImageButton mSendButton;

    private String mUsername;
    private String mPhotoUrl;
    private SharedPreferences mSharedPreferences;
    private GoogleApiClient mGoogleApiClient;

    /**
     * Firebase UID of the signed-in user, set in onCreate; it stays null when the activity
     * finishes early for a signed-out user.
     */
    public String UID;

    private FirebaseAuth mFirebaseAuth;
    private FirebaseUser mFirebaseUser;

    /**
     * Created only after the sign-in check passes, so onDestroy uses its null state to tell
     * whether any listener was attached.
     */
    private FirebaseRecyclerAdapter<ShoutBoxTopicPostData, ShoutBoxTopicActivityAdapter.MessageViewHolder> mFirebaseAdapter;

    private DatabaseReference mFirebaseDatabaseReference;
    /**
     * Kept in fields so onDestroy can pass the same listener instances to removeEventListener.
     */
    private ValueEventListener mRootValueListener;
    private ChildEventListener mRootChildListener;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.shoutbox_topic_activity);

        // This must run before the adapter is built, because the adapter query reads this field to
        // choose which node to list.
        MESSAGES_CHILD = ShoutBoxUtils.getpostTopicID();
        mContext = getBaseContext();
        animEnter = AnimationUtils.loadAnimation(mContext,
                R.anim.hyperspace_in);
        animExit = AnimationUtils.loadAnimation(mContext,
                R.anim.hyperspace_out);
        mPostByAvatar = findViewById(R.id.messengerImageViewTopic);

        // Glide loads the topic author's avatar asynchronously and ties the request to this
        // activity's lifecycle.
        Glide.with(this)
                .load(ShoutBoxUtils.getpostTopicAvatar())
                .into(mPostByAvatar);

        mPostedTopic = findViewById(R.id.messageTextViewTopic);
        mPostedTopic.setText(ShoutBoxUtils.getpostTopic());

        mPostedDateTime = findViewById(R.id.timeDateViewTopic);
        mPostedDateTime.setText(ShoutBoxUtils.getpostTopicDateTime());

        nPostedBy = findViewById(R.id.postedByTopic);
        nPostedBy.setText(ShoutBoxUtils.getpostTopicBy());

        // Default preferences are read further down for the message length limit.
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        mUsername = ANONYMOUS;
        mFirebaseAuth = FirebaseAuth.getInstance();
        mFirebaseUser = mFirebaseAuth.getCurrentUser();

        // Everything below needs the user's UID, so without a signed-in user the activity hands
        // off to the sign-in screen and returns, leaving the listeners and the adapter unset.
        if (mFirebaseUser == null) {
            startActivity(new Intent(this, ShoutBoxSignInActivity.class));
            finish();
            return;
        } else {
            mUsername = mFirebaseUser.getDisplayName();
            if (mFirebaseUser.getPhotoUrl() != null) {
                mPhotoUrl = mFirebaseUser.getPhotoUrl().toString();
            }
        }

        // enableAutoManage connects and disconnects the client with this activity's start and
        // stop, and it routes unresolved connection failures to onConnectionFailed below.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API)
                .build();


        mProgressBar = findViewById(R.id.progressBarTopic);
        mMessageRecyclerView = findViewById(R.id.messageRecyclerViewTopic);
        mLinearLayoutManagerTopic = new LinearLayoutManager(this);
        // Stacking from the end lays rows out from the bottom, so a short list sits low and the
        // newest row is in view, as in a chat.
        mLinearLayoutManagerTopic.setStackFromEnd(true);
        mMessageRecyclerView.setLayoutManager(mLinearLayoutManagerTopic);

        HashMap<String, Object> defaultConfigMap = new HashMap<>();
        defaultConfigMap.put("friendly_msg_length", (long) DEFAULT_MSG_LENGTH_LIMIT);

        // Root reference; the adapter query and both root listeners hang off it.
        mFirebaseDatabaseReference = FirebaseDatabase.getInstance().getReference();
        UID = mFirebaseUser.getUid();

        // Anonymous listeners can capture only effectively final locals, so a final AtomicInteger
        // gives both listeners one counter they can increment.
        final AtomicInteger count = new AtomicInteger();

        // The listener sits at the database root, so onDataChange runs once with the whole tree
        // and again after any change anywhere in it, and each call adds one to count.
        mRootValueListener = mFirebaseDatabaseReference.addValueEventListener(new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                String fromPath = mFirebaseDatabaseReference.child(ShoutBoxUtils.getpostTopicID()).toString();
                DatabaseReference fromRef = mFirebaseDatabaseReference.child(ShoutBoxUtils.getpostTopicID());
                int numChildren = count.incrementAndGet();
                long number = dataSnapshot.getChildrenCount();

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A read that the server rejects, for example under security rules, ends up here,
                // and the error is only printed to standard output.
                System.out.println("The read failed: " + databaseError);
            }
        });

        // This is always true here, because a null user already returned above; the child listener
        // is therefore attached whenever the adapter is.
        if (mFirebaseUser != null) {
            String userUID = mFirebaseUser.getUid();

//    this is a second way getting the number of children
            mRootChildListener = mFirebaseDatabaseReference.addChildEventListener(new ChildEventListener() {
                /**
                 * This method will be triggered one time for each existing child and then
                 * once for each new child that's added to the specified path. The
                 * DataSnapshot passed into your callback will be a snapshot of the data for
                 * the new child that was added.
                 *
                 * @param snapshot       a snapshot of the data at the new child's location
                 * @param previousChild The key name of the sibling location ordered before
                 *                       the new location, or null if this is the new ordered-first
                 *                       location.
                 */
                @Override
                public void onChildAdded(DataSnapshot snapshot, String previousChild) {

                    String fromPath = mFirebaseDatabaseReference.child(ShoutBoxUtils.getpostTopicID()).toString();
                    final DatabaseReference citiesRef = mFirebaseDatabaseReference.child(ShoutBoxUtils.getpostTopicID());

                    // Each top-level child under the root, whether it already existed or was added
                    // later, adds one to the shared count.
                    count.incrementAndGet();
                    final long numChilds = snapshot.getChildrenCount();
                    final String key = ShoutBoxUtils.getpostTopicID();
                    final Query queryRef = citiesRef;
                    final String nodePath = queryRef.getRef().toString();

                }

                @Override
                public void onChildChanged(DataSnapshot snapshot, String previousChild) {
                    String messageKey = snapshot.getKey();
                }

                @Override
                public void onChildRemoved(DataSnapshot snapshot) {
                }

                @Override
                public void onChildMoved(DataSnapshot snapshot, String previousChild) {
                }

                @Override
                public void onCancelled(DatabaseError error) {
                }
            });
        }

        // The legacy FirebaseUI constructor takes the model class, the row layout, the view holder
        // class and the query. It turns each child of the topic node into a ShoutBoxTopicPostData,
        // calls populateViewHolder for each bound row, and keeps the list in step with later
        // additions, changes and removals.
        mFirebaseAdapter = new FirebaseRecyclerAdapter<ShoutBoxTopicPostData, MessageViewHolder>(
                ShoutBoxTopicPostData.class,
                R.layout.shoutbox_item_topic,
                MessageViewHolder.class,
                mFirebaseDatabaseReference.child(MESSAGES_CHILD)) {

            @Override
            protected void populateViewHolder(MessageViewHolder viewHolder,
                                              ShoutBoxTopicPostData friendlyMessage, int position) {

                // A row being bound means data has arrived, so the loading indicator is hidden;
                // later calls repeat this with no further effect.
                mProgressBar.setVisibility(ProgressBar.INVISIBLE);
                viewHolder.messageTextView.setText(friendlyMessage.getText());

                // Copied to a final local so the click listener below can capture this row's name.
                final String reportName = friendlyMessage.getName();

                viewHolder.messengerTextView.setText(friendlyMessage.getName());

                viewHolder.messengerImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(ShoutBoxTopicActivityAdapter.this, reportName, Toast.LENGTH_SHORT).show();
                    }
                });

                // The time text is written only when the record has a time.
                if (friendlyMessage.getCurrentTime() != null) {
                    viewHolder.timeView.setText(friendlyMessage.getCurrentTime());
                }

                // Rows without a photo URL show a bundled placeholder instead of asking Glide to
                // load null.
                if (friendlyMessage.getPhotoUrl() == null) {
                    viewHolder.messengerImageView.setImageDrawable(ContextCompat.getDrawable(ShoutBoxTopicActivityAdapter.this, R.drawable.image_not_available));
                } else {
                    Glide.with(ShoutBoxTopicActivityAdapter.this)
                            .load(friendlyMessage.getPhotoUrl())
                            .into(viewHolder.messengerImageView);
                }

            }
        };

        // Runs whenever the adapter reports inserted rows, which covers the first load and every
        // new child.
        mFirebaseAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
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
                    // Example: with rows 0 to 9 and row 9 fully visible, a new row at 10 makes the
                    // count 11; 10 >= 10 and 9 == 10 - 1, so the list scrolls to row 10. If the
                    // user had scrolled up so that row 5 was the last visible row, the list stays
                    // where it is.
                    mMessageRecyclerView.scrollToPosition(positionStart);
                }
            }
        });
        mMessageRecyclerView.setLayoutManager(mLinearLayoutManagerTopic);
        // The observer is registered before the adapter is attached here, so the first batch of
        // rows already goes through the scroll check.
        mMessageRecyclerView.setAdapter(mFirebaseAdapter);

        mMessageEditText = findViewById(R.id.messageEditTextTopic);
        mSendButton = findViewById(R.id.sendButtonTopic);

        // The limit comes from the stored int preference "friendly_msg_length" and falls back to
        // DEFAULT_MSG_LENGTH_LIMIT; LengthFilter rejects typed or pasted text beyond that count.
        mMessageEditText.setFilters(new InputFilter[]
                {new InputFilter.LengthFilter(mSharedPreferences.getInt("friendly_msg_length", DEFAULT_MSG_LENGTH_LIMIT))});

        mMessageEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Trimming keeps whitespace-only input such as "   " from enabling the button,
                // since it has length 0 after trim.
                if (charSequence.toString().trim().length() > 0) {
                    mSendButton.setEnabled(true);
                } else {
                    mSendButton.setEnabled(false);
                }
            }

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
        // Signed out, onCreate returned before any listener was attached.
        if (mFirebaseAdapter != null) {
            // onCreate attached both root listeners whenever it created the adapter, so they are
            // removed together here; cleanup then stops the adapter's own listener on the topic
            // node.
            mFirebaseDatabaseReference.removeEventListener(mRootValueListener);
            mFirebaseDatabaseReference.removeEventListener(mRootChildListener);
            mFirebaseAdapter.cleanup();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are only logged; no request code is acted on.
        Log.d(TAG, "onActivityResult: requestCode=" + requestCode + ", resultCode=" + resultCode);
    }

    /**
     * Show Alert Dialog.
     */
    public void showAlertDialog() {

        // Builds a one-button warning dialog; the OK handler is empty because an AlertDialog
        // button closes the dialog on its own.
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();

        alertDialog.setTitle("ShoutBox");
        alertDialog.setMessage("No abusive/offensive words please. You'll unnecessarily increase your chances of getting banned!");

        alertDialog.setIcon(R.drawable.shoutbox_icon);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.show();

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // An unresolvable error has occurred and Google APIs (including Sign-In) will not
        // be available.
        Log.d(TAG, "onConnectionFailed:" + connectionResult);
        // Besides the log entry, a short toast tells the user about the failure.
        Toast.makeText(this, "Google Play Services error.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Holds the views of one row of R.layout.shoutbox_item_topic. The legacy
     * FirebaseRecyclerAdapter creates it by reflection from the class passed in onCreate, so it
     * must stay public static and keep this single-View constructor.
     */
    public static class MessageViewHolder extends RecyclerView.ViewHolder {

        public TextView messageTextView;
        public TextView messengerTextView;
        public CircleImageView messengerImageView;
        public TextView timeView;
        public ImageView dateTimeImageView;

        public MessageViewHolder(View v) {
            super(v);
            messageTextView = v.findViewById(R.id.messageTextView);
            messengerTextView = v.findViewById(R.id.messengerTextView);
            messengerImageView = v.findViewById(R.id.messengerImageView);
            timeView = v.findViewById(R.id.timeView);
            dateTimeImageView = v.findViewById(R.id.dateTimeImageView);
        }
    }

}
