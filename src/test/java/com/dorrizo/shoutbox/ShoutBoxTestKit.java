package com.dorrizo.shoutbox;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorrizo.iscoop.R;
import com.dorrizo.iscoop.TestHost;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.robolectric.shadows.ShadowToast;

/** Small helpers shared by the ShoutBox tests: data the app writes and reads, rows, toasts. */
final class ShoutBoxTestKit {

    private ShoutBoxTestKit() {
    }

    /**
     * Ends the image loads still running (Glide is one per process): a load that ends during a
     * later test would draw into this test's windows.
     */
    static void quiet() {
        Glide.tearDown();
    }

    static void put(String path, Object value) {
        FirebaseDatabase.getInstance().getReference().child(path).setValue(value);
        TestHost.idle();
    }

    /** What the database holds at path now (a HashMap for a node), as a reader of it sees it. */
    static DataSnapshot read(String path) {
        final DataSnapshot[] seen = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                seen[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        TestHost.waitFor(() -> seen[0] != null);
        return seen[0];
    }

    static Object value(String path) {
        return read(path).getValue();
    }

    /** A post in LatestTopics, as the share dialog writes it. */
    static ShoutBoxTopicPostData post(String topicId, String uid, String name, String text) {
        return new ShoutBoxTopicPostData(text, name, null, "12:30", topicId, uid,
                "http://127.0.0.1:9/stream/" + topicId, "Radio " + topicId, "uuid-" + topicId, null, "", "", "Private");
    }

    /** A comment under Topics/<topicId>, as the topic screens write it. */
    static ShoutBoxTopicComment comment(String topicId, String ownerUid, String uid, String name, String text) {
        return new ShoutBoxTopicComment("Topic " + topicId, "Owner", null, "12:30", topicId, ownerUid,
                uid, name, uid + "@mail.example", text, "http://127.0.0.1:9/" + uid + ".png", "12:31", "false");
    }

    /** Lays the list out and returns the holder bound at position. */
    @SuppressWarnings("unchecked")
    static <VH extends RecyclerView.ViewHolder> VH row(RecyclerView list, int position) {
        TestHost.waitFor(() -> list.getAdapter().getItemCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return (VH) list.findViewHolderForAdapterPosition(position);
    }

    /** The text of the app's custom toast shown last, or null. */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.text)).getText().toString();
    }

    static int drawn(ImageView view) {
        Drawable drawable = view.getDrawable();
        return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
    }

    /** The latest start of that activity since the last call, or null; started(Object.class) forgets them all. */
    static Intent started(Class<?> activity) {
        Intent found = null;
        Intent intent;
        while ((intent = shadowOf(TestHost.app()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && activity.getName().equals(intent.getComponent().getClassName())) {
                found = intent;
            }
        }
        return found;
    }

    static String str(int id) {
        return TestHost.app().getString(id);
    }
}
