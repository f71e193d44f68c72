/*
 * Builds the signed-in user's profile screen. It shows the email from Firebase Auth, the username
 * and avatar from Users/<uid>, a medal icon from ShoutBoxUsers/<uid>, and a live list of the
 * user's own LatestTopics entries. The user listener, the badge listener and the adapter are
 * attached in onCreateView and detached in onDestroyView, so they live only as long as the view.
 * Tapping a row copies its fields into the ShoutBoxUtils instance and opens the topic screen. The
 * delete button removes matching Topics and LatestTopics entries and the attached photo. A picked
 * image is uploaded to storage, and its download URL is written back to Users/<uid>/imageURL,
 * which the user listener then shows.
 */
package com.dorrizo.chat.Fragments;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorrizo.chat.Model.User;
import com.dorrizo.iscoop.R;
import com.dorrizo.iscoop.Utils;
import com.dorrizo.shoutbox.ShoutBoxRadioViewMainActivityAdapter;
import com.dorrizo.shoutbox.ShoutBoxSignInActivity;
import com.dorrizo.shoutbox.ShoutBoxTopicActivityNew;
import com.dorrizo.shoutbox.ShoutBoxTopicPostData;
import com.dorrizo.shoutbox.ShoutBoxUtils;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.StorageTask;
import com.google.firebase.storage.UploadTask;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

/**
 * Fragment that reads the current Firebase user when its view is created, so it must only be shown
 * while someone is signed in.
 */
public class ProfileFragment extends Fragment {

    // Firebase instance variables
    private FirebaseAuth mFirebaseAuth;
    private FirebaseUser mFirebaseUser;


    /**
     * Request code passed to startActivityForResult by openImage; onActivityResult ignores results
     * that carry any other code.
     */
    private static final int IMAGE_REQUEST = 1;
    /**
     * Root node the topic list queries, filtered by the userUID child.
     */
    public static final String MESSAGES_CHILD = "LatestTopics";
    /**
     * Holds the same path that the delete handler spells out as the literal "Topics".
     */
    public static final String MESSAGES_CHILD_TOPIC = "Topics";
    /**
     * Created in onCreateView and released with cleanup() in onDestroyView; it keeps a database
     * listener while the view exists.
     */
    private FirebaseRecyclerAdapter<ShoutBoxTopicPostData, ShoutBoxRadioViewMainActivityAdapter.MessageViewHolder>
            mFirebaseAdapter;
    /**
     * Shared by the RecyclerView and the data observer, which reads the last fully visible
     * position from it.
     */
    private LinearLayoutManager mLinearLayoutManager;
    private DatabaseReference mFirebaseDatabaseReference;
    public Button mSignOut;

    // Firebase instance variables
    private GoogleApiClient mGoogleApiClient;

    FirebaseStorage mFirebaseStorage;
    /**
     * Points at Users/<uid>. onCreateView sets it, uploadImage reassigns it to the same path, and
     * onDestroyView removes mUserListener from it.
     */
    DatabaseReference reference;
    /**
     * Read once per view creation. onCreateView uses it without a null check, so getCurrentUser()
     * must return a user at that point.
     */
    FirebaseUser fuser;
    StorageReference storageReference;
    /**
     * Set by onActivityResult from the picker result and read by uploadImage to build the upload.
     */
    private Uri imageUri;
    /**
     * Most recent upload. onActivityResult checks isInProgress() on it so a second pick does not
     * start a parallel upload.
     */
    private StorageTask uploadTask;

    TextView username;
    TextView email;
    // The view's live listeners, removed with the view in onDestroyView.
    ValueEventListener mUserListener;
    ValueEventListener mBadgeListener;

    CircleImageView image_profile;

    RecyclerView mMessageRecyclerView;

    public LinearLayout chatViewItemBG;
    public ImageView dateTimeImageView;
    public ImageButton deleteTopic;

    // User medal status icon
    public ImageView mUserStatusIcon;
    // Admin Badge
    Drawable mMedalAdmin;
    // Hot Topic
    Drawable mMedalHot;
    // Top writer icon 4
    Drawable mMedalTop4;
    // Level Medal icons 1 to 6
    Drawable mMedal1;
    Drawable mMedal2;
    Drawable mMedal3;
    Drawable mMedal4;
    Drawable mMedal5;
    Drawable mMedal6;
    // Top writer icons
    Drawable mMedalTop1;
    Drawable mMedalTop2;
    Drawable mMedalTop3;
    // Medal value last read from the database
    String mMedalNow;
    // Event medals/hidden icons
    Drawable mMedalh1;
    Drawable mMedalh2;
    Drawable mMedalh3;
    Drawable mMedalh4;
    Drawable mMedalh5;
    Drawable mMedalh6;
    Drawable mMedalh7;
    Drawable mMedalh8;
    Drawable mMedalh9;
    Drawable mMedalh10;

    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs the fragment.
     */
    public final Handler handlerUpdate = new Handler();

    /**
     * Posts to the UI thread through getActivity(), so it needs the fragment to be attached when
     * it runs.
     */
    public Runnable runAutoUpdate = new Runnable() {
        public void run() {
            getActivity().runOnUiThread(new Runnable(){
                @Override
                public void run() {
                }
            });
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.chat_profile_fragment, container, false);
        // Initiate Typeface
        Typeface typeface_Bold = Typeface.createFromAsset(getContext().getAssets(),"fonts/Roboto-BoldCondensed.otf");
        Typeface typeface_Medium = Typeface.createFromAsset(getContext().getAssets(),"fonts/Roboto-Medium.otf");
        Typeface typeface_Light = Typeface.createFromAsset(getContext().getAssets(),"fonts/Roboto-Light.otf");

        image_profile = (CircleImageView) view.findViewById(R.id.profile_image);
        username = (TextView) view.findViewById(R.id.username);
        username.setTypeface(typeface_Bold);
        email = (TextView) view.findViewById(R.id.email);
        email.setTypeface(typeface_Light);
        mSignOut = (Button) view.findViewById(R.id.buttonSignOut);


        // Storage folder for profile images; uploadImage creates a file in it per upload, named by
        // the current time.
        storageReference = FirebaseStorage.getInstance().getReference("uploads");

        // Returns null when nobody is signed in, in which case the next line throws.
        fuser = FirebaseAuth.getInstance().getCurrentUser();
        reference = FirebaseDatabase.getInstance().getReference("Users").child(fuser.getUid());
        email.setText(fuser.getEmail());

        //Initialize RecyclerView.
        mMessageRecyclerView = (RecyclerView) view.findViewById(R.id.profileRecyclerView);
        // These lookups are in the fragment's own layout; each list row binds the same ids through
        // its view holder instead.
        dateTimeImageView = view.findViewById(R.id.dateTimeImageView);
        chatViewItemBG = view.findViewById(R.id.chatViewItemBG);
        // Vertical linear layout, used as the scroll reference by the insert observer below.
        mLinearLayoutManager = new LinearLayoutManager(getContext());


        // User medal status icon
        mUserStatusIcon = view.findViewById(R.id.userStatusIconProfile);

        // Deleting Topic
        deleteTopic = view.findViewById(R.id.imageButtonDelete);

        // Instantiate all medal icons
        mMedalAdmin = this.getResources().getDrawable(R.drawable.medal_admin);
        mMedalHot = this.getResources().getDrawable(R.drawable.medal_hot);
        mMedalTop4 = this.getResources().getDrawable(R.drawable.medal_top4);
        mMedal1 = this.getResources().getDrawable(R.drawable.medal_1);
        mMedal2 = this.getResources().getDrawable(R.drawable.medal_2);
        mMedal3 = this.getResources().getDrawable(R.drawable.medal_3);
        mMedal4 = this.getResources().getDrawable(R.drawable.medal_4);
        mMedal5 = this.getResources().getDrawable(R.drawable.medal_5);
        mMedal6 = this.getResources().getDrawable(R.drawable.medal_6);
        mMedalTop1 = this.getResources().getDrawable(R.drawable.medal_top1);
        mMedalTop2 = this.getResources().getDrawable(R.drawable.medal_top2);
        mMedalTop3 = this.getResources().getDrawable(R.drawable.medal_top3);
        mMedalh1 = this.getResources().getDrawable(R.drawable.medal_h1);
        mMedalh2 = this.getResources().getDrawable(R.drawable.medal_h2);
        mMedalh3 = this.getResources().getDrawable(R.drawable.medal_h3);
        mMedalh4 = this.getResources().getDrawable(R.drawable.medal_h4);
        mMedalh5 = this.getResources().getDrawable(R.drawable.medal_h5);
        mMedalh6 = this.getResources().getDrawable(R.drawable.medal_h6);
        mMedalh7 = this.getResources().getDrawable(R.drawable.medal_h7);
        mMedalh8 = this.getResources().getDrawable(R.drawable.medal_h8);
        mMedalh9 = this.getResources().getDrawable(R.drawable.medal_h9);
        mMedalh10 = this.getResources().getDrawable(R.drawable.medal_h10);

        // set default as rookie icon
        mUserStatusIcon.setImageDrawable(mMedal1);
        // get the real user status/medal
        getUserBadge();

        // This listener stays attached while the view lives and fires on every change to
        // Users/<uid>, including the imageURL written by uploadImage(). It expects that node to
        // exist: getValue() returns null for a missing node.
        mUserListener = reference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                User user = dataSnapshot.getValue(User.class);
                username.setText(user.getUsername());
                try {
                    // "default" is a marker value that selects the built-in account icon; anything
                    // else is treated as a URL and loaded by Glide. A null imageURL throws here
                    // and is caught, leaving the previous image in place.
                    if (user.getImageURL().equals("default")) {
                        image_profile.setImageResource(R.drawable.shoutbox_ic_account_circle_black_36dp);
                    } else {
                        Glide.with(getContext()).load(user.getImageURL()).into(image_profile);
                    }
                } catch (Exception e){
                    String error = e.getMessage();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        image_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Changing the profile picture is disabled.
            }
        });


        // Same current user as fuser, read again. The sign-out handler and chatStatus use this
        // copy.
        mFirebaseAuth = FirebaseAuth.getInstance();
        mFirebaseUser = mFirebaseAuth.getCurrentUser();

        mSignOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Change user status to offline
                chatStatus("offline");
                mFirebaseAuth.signOut();
                //Use uID to update user reward status
                FirebaseDatabase.getInstance().getReference()
                        .child("ShoutBoxUsers/" + mFirebaseUser.getUid() + "/status/medal")
                        .setValue(mMedalNow);
                // Opens the sign-in screen through the app activity from Utils. The current
                // activity is not finished here.
                startActivity(new Intent(Utils.getAppActivity(),ShoutBoxSignInActivity.class));
            }
        });


        // New Firebase database reference implementation.
        mFirebaseDatabaseReference = FirebaseDatabase.getInstance().getReference();
        // Lists only this user's topics: LatestTopics entries whose userUID equals the signed-in
        // uid. The adapter keeps listening while the view lives, so deletions and new posts update
        // the list live.
        mFirebaseAdapter = new FirebaseRecyclerAdapter<ShoutBoxTopicPostData,
                ShoutBoxRadioViewMainActivityAdapter.MessageViewHolder>(
                ShoutBoxTopicPostData.class,
                R.layout.shoutbox_item_chat_profile,
                ShoutBoxRadioViewMainActivityAdapter.MessageViewHolder.class,
                mFirebaseDatabaseReference.child(MESSAGES_CHILD).orderByChild("userUID")
                        .equalTo(fuser.getUid())) {
            // Called on every bind of a row. The click listeners are set again on each bind so
            // they capture this row's ShoutBoxTopicPostData rather than that of a recycled row.
            @Override
            protected void populateViewHolder(ShoutBoxRadioViewMainActivityAdapter.MessageViewHolder
                                                      viewHolder,
                                              ShoutBoxTopicPostData shoutBoxTopicPostData,
                                              int position) {
                //Initialize Typefaces
                Typeface typeface_Regular = Typeface.createFromAsset(Utils.getAppContext().getAssets(),
                        "fonts/Roboto-Condensed.otf");
                Typeface typeface_GothiCH = Typeface.createFromAsset(Utils.getAppContext().getAssets(),
                        "fonts/LeagueGothic-Regular.otf");

                //Set Roboto condensed as default font for message.
                viewHolder.messageTextView.setTypeface(typeface_Regular);
                //Setting message text to viewHolder.
                viewHolder.messageTextView.setText(shoutBoxTopicPostData.getText());

                //Set GothiCH as default font for username.
                viewHolder.messengerTextView.setTypeface(typeface_GothiCH);
                viewHolder.messengerTextView.setText(shoutBoxTopicPostData.getName());
                viewHolder.timeView.setTypeface(typeface_Regular);

                // The date icon is set on every row regardless of whether a time is present.
                Drawable date_time_icon = getResources().getDrawable(R.drawable.shoutbox_date_time_icon);
                viewHolder.dateTimeImageView.setImageDrawable(date_time_icon);

                // When currentTime is null, the time view keeps whatever text it already had.
                if (shoutBoxTopicPostData.getCurrentTime()!=null){
                    viewHolder.timeView.setText(shoutBoxTopicPostData.getCurrentTime());
                }
                // Deletion starts three independent asynchronous steps with no ordering between
                // them: Topics children whose postedByTopicID equals this topicID, LatestTopics
                // children whose topicID equals it, and the stored photo. Removing the
                // LatestTopics entry is what makes the adapter drop this row.
                viewHolder.deleteTopic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Deleting both childs using one MessageViewHolder
                        FirebaseDatabase.getInstance().getReference().child("Topics")
                                .orderByChild("postedByTopicID").equalTo(shoutBoxTopicPostData
                                .gettopicID()).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                //loop through fbdb and remove every match
                                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                                    try {
                                        //remove matching childs, this case 'ds'
                                        ds.getRef().removeValue();
                                    }catch (Exception e){
                                        String error = e.getMessage();
                                    }
                                }
                            }
                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {

                            }
                        });

                        // Same topicID, but matched on the topicID field, because LatestTopics
                        // entries use that key rather than postedByTopicID.
                        FirebaseDatabase.getInstance().getReference().child("LatestTopics")
                                .orderByChild("topicID").equalTo(shoutBoxTopicPostData
                                .gettopicID()).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                //loop through fbdb and remove every match
                                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                                    try {
                                        //remove matching childs, this case 'ds'
                                        ds.getRef().removeValue();
                                    }catch (Exception e){
                                        String error = e.getMessage();
                                    }
                                }
                            }
                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {

                            }
                        });

                        //Delete attached photo too
                        try {
                            // getReferenceFromUrl throws when the topic has no attached photo or
                            // the value is not a storage URL. The catch then skips the photo
                            // deletion without stopping anything else.
                            mFirebaseStorage = FirebaseStorage.getInstance();
                            StorageReference photoRef = mFirebaseStorage
                                    .getReferenceFromUrl(shoutBoxTopicPostData.getAttachedPhoto());
                            photoRef.delete().addOnSuccessListener(new OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {
                                    // File deleted successfully
                                }
                            }).addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception exception) {
                                    // Uh-oh, an error occurred!
                                }
                            });
                        }catch (Exception e){
                            String error = e.getMessage();
                        }
                    }
                });

                // Returning false leaves the long press unconsumed, so it has no effect of its
                // own.
                viewHolder.chatViewItemBG.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        return false;
                    }
                });

                viewHolder.chatViewItemBG.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The topic's fields go into the shared ShoutBoxUtils instance before the
                        // activity starts, since the intent below carries no extras.
                        ShoutBoxUtils.getInstance().setpostTopic(shoutBoxTopicPostData.getText());
                        ShoutBoxUtils.getInstance().setpostTopicBy(shoutBoxTopicPostData.getName());
                        ShoutBoxUtils.getInstance().setpostTopicDateTime(shoutBoxTopicPostData.getCurrentTime());
                        ShoutBoxUtils.getInstance().setpostTopicAvatar(shoutBoxTopicPostData.getPhotoUrl());
                        ShoutBoxUtils.getInstance().setpostTopicID(shoutBoxTopicPostData.gettopicID());
                        ShoutBoxUtils.getInstance().setPostedByUID(shoutBoxTopicPostData.getuserUID());
                        ShoutBoxUtils.getInstance().setAttachedPhoto(shoutBoxTopicPostData.getAttachedPhoto());
                        ShoutBoxUtils.getInstance().setAttachedURL(shoutBoxTopicPostData.getAttachedURL());

                        //Updating topic status
                        FirebaseDatabase.getInstance().getReference().child("TopicsStatus/"
                                + shoutBoxTopicPostData.gettopicID()+"/isSeen").setValue("true");
                        FirebaseDatabase.getInstance().getReference().child("TopicsStatus/"
                                + shoutBoxTopicPostData.gettopicID()+"/currentTime").setValue(System.currentTimeMillis()).toString();

                        // Flag set on the shared instance just before the topic screen opens.
                        ShoutBoxUtils.getInstance().setLoadFromShoutBox(true);

                        //Opening the selected topic
                        Intent intent = new Intent(getContext(), ShoutBoxTopicActivityNew.class);
                        // Started from the fragment's context, so the fragment must still be
                        // attached when the row is tapped.
                        getContext().startActivity(intent);

                    }
                });

            }
        };

        // Scrolls to a new row only on the first load or when the user was already at the end. For
        // example, with 5 rows and row 4 fully visible, inserting at position 5 makes the count 6;
        // 5 >= 5 and 4 == 5 - 1, so the list scrolls. If only row 3 were visible, it would stay
        // put.
        mFirebaseAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                int friendlyMessageCount = mFirebaseAdapter.getItemCount();
                int lastVisiblePosition = mLinearLayoutManager.findLastCompletelyVisibleItemPosition();
                // If the recycler view is initially being loaded or the user is at the bottom of the list, scroll
                // to the bottom of the list to show the newly added message.
                if (lastVisiblePosition == -1 ||
                        (positionStart >= (friendlyMessageCount - 1) &&
                                lastVisiblePosition == (positionStart - 1))) {
                    mMessageRecyclerView.scrollToPosition(positionStart);
                }
            }
        });

        // The layout manager is set before the adapter, so the observer's position lookups have a
        // manager to query.
        mMessageRecyclerView.setLayoutManager(mLinearLayoutManager);
        mMessageRecyclerView.setAdapter(mFirebaseAdapter);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Detaches everything attached in onCreateView. The badge path is rebuilt from fuser and
        // must match the one used in getUserBadge for the removal to find the listener.
        reference.removeEventListener(mUserListener);
        FirebaseDatabase.getInstance().getReference().child("ShoutBoxUsers/" + fuser.getUid())
                .removeEventListener(mBadgeListener);
        // Stops the adapter's database listener so it no longer updates a destroyed view.
        mFirebaseAdapter.cleanup();
        super.onDestroyView();
    }

    /**
     * Opens a content picker limited to image MIME types. The result comes back to
     * onActivityResult with IMAGE_REQUEST.
     */
    private void openImage(){
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, IMAGE_REQUEST);
    }

    /**
     * Asks the content resolver for the URI's MIME type and maps it to a file extension, for
     * example image/jpeg to jpg.
     */
    private String getFileExtension(Uri uri){
        ContentResolver contentResolver = Utils.getAppContext().getContentResolver();
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        return mime.getExtensionFromMimeType(contentResolver.getType(uri));
    }

    /**
     * Uploads imageUri to the storage folder, then fetches the file's download URL and stores it
     * as imageURL under Users/<uid>. The progress dialog is dismissed on every path that follows
     * the upload.
     */
    private void uploadImage(){
        final ProgressDialog pd = new ProgressDialog(Utils.getAppContext());
        pd.setMessage("Uploading");
        pd.show();

        if (imageUri != null){
            // The name is the current millisecond count plus the extension, for example
            // 1234567.jpg, so repeated uploads create separate files.
            final StorageReference fileReference = storageReference.child(System.currentTimeMillis()
            + "." + getFileExtension(imageUri));

            uploadTask = fileReference.putFile(imageUri);
            // Chains the download-URL request onto the upload. Rethrowing the upload's exception
            // makes the chained task fail, so the complete listener sees an unsuccessful result
            // instead of asking for a URL of a missing file.
            uploadTask.continueWithTask(new Continuation<UploadTask.TaskSnapshot, Task<Uri>>() {
                @Override
                public Task<Uri> then(@NonNull Task<UploadTask.TaskSnapshot> task) throws Exception {
                    if (!task.isSuccessful()){
                        throw task.getException();
                    }

                    return fileReference.getDownloadUrl();
                }
            }).addOnCompleteListener(new OnCompleteListener<Uri>() {
                @Override
                public void onComplete(@NonNull Task<Uri> task) {
                    if (task.isSuccessful()){
                        Uri downloadUri = task.getResult();
                        String mUri = downloadUri.toString();

                        // Reassigned to the same Users/<uid> path. mUserListener is still attached
                        // at that location, so updateChildren triggers it and the new avatar
                        // appears.
                        reference = FirebaseDatabase.getInstance().getReference("Users")
                                .child(fuser.getUid());

                        HashMap<String, Object> map = new HashMap<>();
                        // updateChildren changes only imageURL and leaves the username and other
                        // fields as they are.
                        map.put("imageURL", "" + mUri);
                        reference.updateChildren(map);

                        pd.dismiss();
                    }else {
                        Toast.makeText(getContext(), "Failed!", Toast.LENGTH_SHORT).show();
                        pd.dismiss();
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                // On a failed task this runs in addition to the complete listener's failure
                // branch, so both show a toast and dismiss the dialog.
                @Override
                public void onFailure(@NonNull Exception e) {
                    Toast.makeText(Utils.getAppContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    pd.dismiss();
                }
            });
        }else {
            Toast.makeText(Utils.getAppContext(), "No image selected", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns a non-OK result code, and an empty intent has no data, so
        // both cases are ignored.
        if (requestCode == IMAGE_REQUEST && resultCode == getActivity().RESULT_OK
        && data != null && data.getData() != null){
            imageUri = data.getData();

            // While an upload is running, the newly picked URI is stored but not uploaded.
            if (uploadTask != null && uploadTask.isInProgress()){
                Toast.makeText(Utils.getAppContext(), "Upload in preogress", Toast.LENGTH_SHORT).show();
            }else {
                uploadImage();
            }
        }
    }

    /**
     * Inflates the custom toast layout against a container found in the app activity, applies two
     * asset fonts and shows the message for the long duration. Any exception is caught and logged
     * instead of shown.
     */
    public void customToast(String messageSent) {
        try {
            LayoutInflater inflater = Utils.getAppActivity().getLayoutInflater();
            View layout = inflater.inflate(R.layout.radio_custom_toast,
                    (ViewGroup) Utils.getAppActivity().findViewById(R.id.custom_toast_container));

            // Initiate Typeface
            Typeface typeface_Bebas = Typeface.createFromAsset(Utils.getAppContext().getAssets(),
                    "fonts/Bebas-Regular.otf");
            Typeface typeface_RobotoLight = Typeface.createFromAsset(Utils.getAppContext().getAssets(),
                    "fonts/Roboto-Light.otf");

            TextView appName = layout.findViewById(R.id.appNameToast);
            TextView mesToast = layout.findViewById(com.facebook.R.id.text);
            appName.setTypeface(typeface_Bebas);
            mesToast.setTypeface(typeface_RobotoLight);
            mesToast.setText(messageSent);

            Toast toast = new Toast(getContext().getApplicationContext());
            // Anchored at the bottom and pushed 500 pixels up from it.
            toast.setGravity(Gravity.BOTTOM, 0, 500);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layout);
            toast.show();
        } catch (Exception e) {
            Log.e("customToast", e.getMessage());
        }
    }

    /**
     * Keeps a live listener on ShoutBoxUsers/<uid>, so a medal change in the database updates the
     * icon while the fragment's view is shown. Values "1"–"6" are levels, "7"–"10" top-writer icons, "11"
     * hot topic, "12" admin, and "13"–"22" event icons.
     */
    private void getUserBadge() {
        // Getting user medal from fb db
        mBadgeListener = FirebaseDatabase.getInstance().getReference().child("ShoutBoxUsers/" + fuser.getUid())
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // Each child of ShoutBoxUsers/<uid> is checked for its own medal child, so
                        // the medal is expected one level below, as with status/medal, which
                        // sign-out writes. A child without a medal throws on equals, is logged,
                        // and the loop continues with the next child.
                        for (DataSnapshot ds : dataSnapshot.getChildren()) {
                            try {
                                // Level medals 1 to 6
                                if (ds.child("medal").getValue().equals("1")) {
                                    mUserStatusIcon.setImageDrawable(mMedal1);
                                }
                                if (ds.child("medal").getValue().equals("2")) {
                                    mUserStatusIcon.setImageDrawable(mMedal2);
                                }
                                if (ds.child("medal").getValue().equals("3")) {
                                    mUserStatusIcon.setImageDrawable(mMedal3);
                                }
                                if (ds.child("medal").getValue().equals("4")) {
                                    mUserStatusIcon.setImageDrawable(mMedal4);
                                }
                                if (ds.child("medal").getValue().equals("5")) {
                                    mUserStatusIcon.setImageDrawable(mMedal5);
                                }
                                if (ds.child("medal").getValue().equals("6")) {
                                    mUserStatusIcon.setImageDrawable(mMedal6);
                                }
                                // Top writer medals 7 to 10
                                if (ds.child("medal").getValue().equals("7")) {
                                    mUserStatusIcon.setImageDrawable(mMedalTop1);
                                }
                                if (ds.child("medal").getValue().equals("8")) {
                                    mUserStatusIcon.setImageDrawable(mMedalTop2);
                                }
                                if (ds.child("medal").getValue().equals("9")) {
                                    mUserStatusIcon.setImageDrawable(mMedalTop3);
                                }
                                if (ds.child("medal").getValue().equals("10")) {
                                    mUserStatusIcon.setImageDrawable(mMedalTop4);
                                }
                                // Hot topic medal
                                if (ds.child("medal").getValue().equals("11")) {
                                    mUserStatusIcon.setImageDrawable(mMedalHot);
                                }
                                //Admin icon
                                if (ds.child("medal").getValue().equals("12")) {
                                    mUserStatusIcon.setImageDrawable(mMedalAdmin);
                                }
                                /**
                                 * Event medals/hidden icons
                                 * h - event
                                 * 13 to 22 for event icons
                                 */
                                if (ds.child("medal").getValue().equals("13")) {
                                    mUserStatusIcon.setImageDrawable(mMedalh1);
                                }
                                if (ds.child("medal").getValue().equals("14")) {
                                    mUserStatusIcon.setImageDrawable(mMedalh2);
                                }
                                if (ds.child("medal").getValue().equals("15")) {
                                    mUserStatusIcon.setImageDrawable(mMedalh3);
                                }
                                if (ds.child("medal").getValue().equals("16")) {
                                    mUserStatusIcon.setImageDrawable(mMedalh4);
                                }
                                if (ds.child("medal").getValue().equals("17")) {
                                    mUserStatusIcon.setImageDrawable(mMedalh5);
                                }
                                if (ds.child("medal").getValue().equals("18")) {
                                    mUserStatusIcon.setImageDrawable(mMedalh6);
                                }
                                if (ds.child("medal").getValue().equals("19")) {
                                    mUserStatusIcon.setImageDrawable(mMedalh7);
                                }
                                if (ds.child("medal").getValue().equals("20")) {
                                    mUserStatusIcon.setImageDrawable(mMedalh8);
                                }
                                if (ds.child("medal").getValue().equals("21")) {
                                    mUserStatusIcon.setImageDrawable(mMedalh9);
                                }
                                if (ds.child("medal").getValue().equals("22")) {
                                    mUserStatusIcon.setImageDrawable(mMedalh10);
                                }
                                // Saving current icon
                                mMedalNow = ds.child("medal").getValue().toString();
                            } catch (Exception e) {
                                String error = e.getMessage();
                                Log.e("fbDbUserIcon",error);
                            }
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                    }
                });
    }

    /**
     * Writes Users/<uid>/status through updateChildren so the other user fields are kept. Any
     * exception, such as a null mFirebaseUser, is printed rather than thrown.
     */
    private void chatStatus(String status){
        try {
            DatabaseReference reference = FirebaseDatabase.getInstance().getReference("Users")
                    .child(mFirebaseUser.getUid());

            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("status", status);

            reference.updateChildren(hashMap);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


}
