/*
 * Runs a one-to-one chat screen on the Firebase Realtime Database. onCreate reads the other user's
 * id from the intent, wires the send button to push new messages under Chats, and attaches two
 * value listeners: one on the other user's profile for the title, one on the whole Chats node.
 * Each change of Chats rebuilds the message list through readMessages, which filters it to this
 * pair and hands it to ChatAdapter as [sender, text] arrays. onDestroy detaches both listeners, so
 * the references and listeners are kept in fields from onCreate on.
 */
package com.dorrizo.chat;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrizo.chat.Model.User;
import com.dorrizo.iscoop.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One-to-one chat between the signed-in user and the user named by the extra "userid". Shows the
 * other user's name from Users/<userid> and, live, the messages between the two from Chats, where
 * every message is pushed as {sender, receiver, message}.
 */
public class ChatMessageActivity extends AppCompatActivity {

    /**
     * Top-level node that holds every message of every conversation; sending and the live listener
     * both use it, so writes land where the listener reads.
     */
    public static final String CHATS_CHILD = "Chats";

    private FirebaseUser mFirebaseUser;
    /**
     * Id of the other user, from the "userid" extra; it is the receiver of sent messages, the
     * Users key for the title and the partner in the Chats filter.
     */
    private String mUserId;

    private TextView mUsername;
    private EditText mMessageEditText;
    private RecyclerView mMessageRecyclerView;
    private ChatAdapter mChatAdapter;

    private DatabaseReference mUserReference;
    private DatabaseReference mChatsReference;
    private ValueEventListener mUserListener;
    /**
     * Kept so onDestroy can remove exactly the listeners added in onCreate.
     */
    private ValueEventListener mChatsListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_message_activity);

        mUserId = getIntent().getStringExtra("userid");
        // The current user is read once; its uid is the sender of each message and marks which
        // rows are mine.
        mFirebaseUser = FirebaseAuth.getInstance().getCurrentUser();

        mUsername = (TextView) findViewById(R.id.chatUsername);
        mMessageEditText = (EditText) findViewById(R.id.chatMessageEditText);
        mMessageRecyclerView = (RecyclerView) findViewById(R.id.chatRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // The newest message sits at the bottom, next to the input row.
        linearLayoutManager.setStackFromEnd(true);
        mMessageRecyclerView.setLayoutManager(linearLayoutManager);
        mChatAdapter = new ChatAdapter(mFirebaseUser.getUid());
        mMessageRecyclerView.setAdapter(mChatAdapter);

        Button sendButton = (Button) findViewById(R.id.chatSendButton);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String message = mMessageEditText.getText().toString();
                // Whitespace-only input is refused with an error on the field; other text is sent
                // as typed, untrimmed, so "  hi " is stored with its spaces.
                if (message.trim().isEmpty()) {
                    mMessageEditText.setError(getString(R.string.chat_empty_message));
                } else {
                    sendMessage(mFirebaseUser.getUid(), mUserId, message);
                    // The field is cleared right after the push; the message appears in the list
                    // only when the Chats listener fires, not from this click.
                    mMessageEditText.setText("");
                }
            }
        });

        mUserReference = FirebaseDatabase.getInstance().getReference("Users").child(mUserId);
        // addValueEventListener returns the listener it was given, so the field holds the same
        // object that onDestroy removes.
        mUserListener = mUserReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                User user = dataSnapshot.getValue(User.class);
                // A missing Users entry gives null and leaves the title as the layout set it.
                if (user != null) {
                    mUsername.setText(user.getUsername());
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });

        mChatsReference = FirebaseDatabase.getInstance().getReference(CHATS_CHILD);
        // Listens to the whole Chats node, so every message anyone sends triggers a full re-read
        // and re-filter in readMessages.
        mChatsListener = mChatsReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                readMessages(dataSnapshot, mFirebaseUser.getUid(), mUserId);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Without these removals the listeners would keep updating the views of this closed
        // screen.
        mUserReference.removeEventListener(mUserListener);
        mChatsReference.removeEventListener(mChatsListener);
        super.onDestroy();
    }

    private void sendMessage(String sender, String receiver, String message) {
        // The keys must match what readMessages reads back: sender, receiver and message.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("sender", sender);
        hashMap.put("receiver", receiver);
        hashMap.put("message", message);
        // push() keys sort in creation order, so the conversation reads in send order.
        mChatsReference.push().setValue(hashMap);
    }

    /**
     * Keeps the messages of Chats that went between myId and userId, in their stored order.
     */
    private void readMessages(DataSnapshot chats, String myId, String userId) {
        ArrayList<String[]> messages = new ArrayList<>();
        for (DataSnapshot snapshot : chats.getChildren()) {
            // String.valueOf turns a missing child into the text "null" instead of a null
            // reference, so the equals checks below need no null test and such entries normally
            // fail the match.
            String sender = String.valueOf(snapshot.child("sender").getValue());
            String receiver = String.valueOf(snapshot.child("receiver").getValue());
            // Keeps both directions. With myId A and userId B, A→B and B→A are kept, while A→C is
            // dropped.
            if ((sender.equals(myId) && receiver.equals(userId))
                    || (sender.equals(userId) && receiver.equals(myId))) {
                // Each row is [sender, text]; ChatAdapter reads index 0 to pick the side and index
                // 1 for the text.
                messages.add(new String[]{sender, String.valueOf(snapshot.child("message").getValue())});
            }
        }
        // A new list replaces the old one on every change, so a deleted message disappears too.
        mChatAdapter.setMessages(messages);
        if (!messages.isEmpty()) {
            // Jumps to the last message after each update; skipped on an empty list, where size()
            // - 1 would be -1.
            mMessageRecyclerView.scrollToPosition(messages.size() - 1);
        }
    }

    /**
     * Rows of chat_item_message: my messages at the right, the other user's at the left.
     */
    static class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {

        private final String mMyId;
        /**
         * Starts empty so getItemCount works before the first snapshot arrives.
         */
        private ArrayList<String[]> mMessages = new ArrayList<>();

        ChatAdapter(String myId) {
            mMyId = myId;
        }

        void setMessages(ArrayList<String[]> messages) {
            // Takes the caller's list as it is, without copying; readMessages builds a fresh one
            // each time.
            mMessages = messages;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.chat_item_message, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            String[] message = mMessages.get(position);
            holder.messageText.setText(message[1]);
            // Gravity is set on every bind because a recycled view keeps the side of its previous
            // message.
            holder.messageText.setGravity(message[0].equals(mMyId) ? Gravity.END : Gravity.START);
        }

        @Override
        public int getItemCount() {
            return mMessages.size();
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            TextView messageText;

            ViewHolder(View v) {
                super(v);
                messageText = (TextView) v.findViewById(R.id.chatMessageText);
            }
        }
    }
}
