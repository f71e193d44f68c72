package com.dorrizo.shoutbox;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;

/**
 * Background ShoutBox service, run while a user is signed in. It marks the user online
 * (ShoutBoxUsers/<uid>/status/isOnline and Users/<uid>/status; the exit paths set them back to
 * offline), keeps the serverPoints preference equal to ShoutBoxUsers/<uid>/status/rewardPoints,
 * and posts a notification for comments by others on the user's topics that TopicsStatus marks
 * unseen (isSeen "false"; opening the topic sets it to "true").
 */
public class ShoutBoxServices extends Service {

    private String mUid;
    private DatabaseReference mPointsReference;
    private DatabaseReference mTopicsStatusReference;
    private ValueEventListener mPointsListener;
    private ValueEventListener mTopicsStatusListener;
    // Topic id -> the currentTime last read, so each comment notifies once.
    private final HashMap<String, Object> mNotified = new HashMap<>();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        String uid = firebaseUser == null ? null : firebaseUser.getUid();
        if (uid == null || !uid.equals(mUid)) {
            removeListeners();
            if (uid != null) {
                watchUser(uid);
            }
        }
        if (uid != null) {
            markOnline(uid);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        removeListeners();
        super.onDestroy();
    }

    /**
     * Online in both places: the ShoutBox feed reads isOnline, the chat users' node has status.
     */
    private void markOnline(String uid) {
        FirebaseDatabase.getInstance().getReference()
                .child("ShoutBoxUsers/" + uid + "/status/isOnline").setValue(true);
        HashMap<String, Object> map = new HashMap<>();
        map.put("status", "online");
        FirebaseDatabase.getInstance().getReference("Users").child(uid).updateChildren(map);
    }

    private void watchUser(final String uid) {
        mUid = uid;
        DatabaseReference root = FirebaseDatabase.getInstance().getReference();

        // rewardPoints is stored as a string; serverPoints keeps it as a string too.
        mPointsReference = root.child("ShoutBoxUsers/" + uid + "/status/rewardPoints");
        mPointsListener = mPointsReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                Object points = dataSnapshot.getValue();
                if (points != null) {
                    SharedPreferences.Editor editor = PreferenceManager
                            .getDefaultSharedPreferences(getApplicationContext()).edit();
                    editor.putString("serverPoints", String.valueOf(points));
                    editor.apply();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });

        mTopicsStatusReference = root.child("TopicsStatus");
        mTopicsStatusListener = mTopicsStatusReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                for (DataSnapshot topicStatus : dataSnapshot.getChildren()) {
                    String topicId = topicStatus.getKey();
                    // The screens write the four fields one by one, currentTime last: only a new
                    // currentTime marks a whole new status, the changes before it are mixed.
                    Object currentTime = topicStatus.child("currentTime").getValue();
                    Object last = mNotified.put(topicId, currentTime);
                    if (currentTime == null || String.valueOf(currentTime).equals(String.valueOf(last))) {
                        continue;
                    }
                    boolean unseenByOther = "false".equals(topicStatus.child("isSeen").getValue())
                            && uid.equals(topicStatus.child("postedByUID").getValue())
                            && !uid.equals(topicStatus.child("commentedByUserUID").getValue());
                    if (unseenByOther) {
                        notifyLatestComment(topicId, uid);
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }

    /**
     * Reads the topic's comments under Topics/<topicId> and shows the newest one by another user.
     */
    private void notifyLatestComment(String topicId, final String uid) {
        FirebaseDatabase.getInstance().getReference().child("Topics/" + topicId)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        ShoutBoxTopicComment latest = null;
                        for (DataSnapshot comment : dataSnapshot.getChildren()) {
                            if (!uid.equals(comment.child("commentedByUserUID").getValue())) {
                                latest = comment.getValue(ShoutBoxTopicComment.class);
                            }
                        }
                        if (latest != null && uid.equals(mUid)) {
                            // Tapping the notification opens ActivityMain, which shows this topic.
                            ShoutBoxUtils utils = ShoutBoxUtils.getInstance();
                            utils.setpostTopicID(latest.getPostedByTopicID());
                            utils.setpostTopic(latest.getPostedByTopicMessage());
                            utils.setpostTopicBy(latest.getPostedByName());
                            utils.setpostTopicAvatar(latest.getPostedByPhotoUrl());
                            utils.setPostedByUID(latest.getPostedByUserUID());
                            utils.setGoToTopic("yes");
                            ShoutBoxTopicFragment.showNotification(
                                    getApplicationContext(), latest.getCommentedByMessage());
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                    }
                });
    }

    private void removeListeners() {
        if (mPointsReference != null) {
            mPointsReference.removeEventListener(mPointsListener);
            mTopicsStatusReference.removeEventListener(mTopicsStatusListener);
        }
        mPointsReference = null;
        mTopicsStatusReference = null;
        mUid = null;
        mNotified.clear();
    }
}
