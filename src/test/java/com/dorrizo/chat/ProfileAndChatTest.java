/*
 * Robolectric tests drive ActivityMain's profile tab and ChatMessageActivity against the database,
 * Storage and sign-in state that TestHost provides, after HostTest has reset the host. Private
 * helpers seed records in the shape the app's screens write them: users, topics pushed to
 * LatestTopics, comments under Topics/<id> and messages under Chats. The profile test then works
 * through the same screen: it reads what the profile shows, opens and deletes topics, signs out,
 * and checks that the left view stops following the database. The rows and rowView helpers lay a
 * list out before reading it, because a RecyclerView has no child rows until it is laid out.
 */
package com.dorrizo.chat;

import static com.dorrizo.iscoop.TestHost.drawn;
import static com.dorrizo.iscoop.TestHost.put;
import static com.dorrizo.iscoop.TestHost.read;
import static com.dorrizo.iscoop.TestHost.startedActivity;
import static com.dorrizo.iscoop.TestHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrizo.chat.Fragments.ProfileFragment;
import com.dorrizo.iscoop.ActivityMain;
import com.dorrizo.iscoop.HostTest;
import com.dorrizo.iscoop.R;
import com.dorrizo.iscoop.TestHost;
import com.dorrizo.shoutbox.ShoutBoxSignInActivity;
import com.dorrizo.shoutbox.ShoutBoxTopicActivityNew;
import com.dorrizo.shoutbox.ShoutBoxTopicPostData;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class ProfileAndChatTest extends HostTest {

    /**
     * Fixed uids. ME is the signed-in user; BOB owns topic 1003 and writes every seeded comment,
     * so the profile list must leave his topic out.
     */
    private static final String ME = "uidMe";
    private static final String BOB = "uidBob";

    @Test
    public void profileShowsUserAndTopicsDeletesATopicAndSignsOut() throws Exception {
        TestHost.signIn(ME, "Me Myself", "me@mail.example");
        // The imageURL "default" is what makes the profile show the account-circle placeholder
        // checked at 284.
        registered(ME, "Me Myself", "default");
        // Besides the medal_admin icon checked at 285, this value lets 307 prove that sign-out
        // leaves ShoutBoxUsers untouched.
        put("ShoutBoxUsers/" + ME + "/status/medal", "12");
        // A real upload, so deleting topic 1001 can be checked by the photo file disappearing.
        String photo = storedPhoto();
        topic("1001", ME, "My first topic", photo);
        topic("1002", ME, "My second topic", "");
        topic("1003", BOB, "Bob's topic", "");
        comment("1001", "Nice one");

        ActivityMain main = TestHost.start(ActivityMain.class);
        main.findViewById(R.id.nav_item_profile).performClick();
        // Lets the profile's database listeners deliver before the views are read.
        TestHost.idle();
        View profile = main.mFragmentManager.findFragmentById(R.id.containerView).getView();
        assertEquals("Me Myself", text(profile, R.id.username));
        assertEquals("me@mail.example", text(profile, R.id.email));
        assertEquals(R.drawable.shoutbox_ic_account_circle_black_36dp, drawn(profile.findViewById(R.id.profile_image)));
        assertEquals(R.drawable.medal_admin, drawn(profile.findViewById(R.id.userStatusIconProfile)));

        RecyclerView list = profile.findViewById(R.id.profileRecyclerView);
        // Of the three seeded topics, only 1001 and 1002 were posted by ME.
        assertEquals(2, rows(list).size());
        assertTrue(rows(list).contains("My first topic"));
        assertTrue(rows(list).contains("My second topic"));

        rowView(list, "My second topic").findViewById(R.id.chatViewItemBG).performClick();
        // A tap on the row background opens the topic screen.
        assertEquals(ShoutBoxTopicActivityNew.class.getName(), startedActivity(main));

        // Delete the topic with the photo: its LatestTopics entry and its photo go, the list follows.
        rowView(list, "My first topic").findViewById(R.id.imageButtonDelete).performClick();
        // Runs the delete's database and Storage work before the checks.
        TestHost.idle();
        assertEquals(List.of("My second topic"), rows(list));
        assertFalse(latestTopicIds().contains("1001"));
        // Only ME's entry goes; Bob's topic stays in LatestTopics.
        assertTrue(latestTopicIds().contains("1003"));
        // The download URL from storedPhoto parses to a local file path here, so the file being
        // gone shows the Storage object was deleted.
        assertFalse(new File(Uri.parse(photo).getPath()).exists());

        ((Button) profile.findViewById(R.id.buttonSignOut)).performClick();
        TestHost.idle();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // Sign-out writes "offline" into the status field that registered set to "online".
        assertEquals("offline", read("Users/" + ME + "/status"));
        assertEquals("12", read("ShoutBoxUsers/" + ME + "/status/medal"));
        assertEquals(ShoutBoxSignInActivity.class.getName(), startedActivity(main));

        // Left for another tab, the profile's old view no longer follows the database.
        main.findViewById(R.id.nav_item_stations).performClick();
        // Switching tabs replaces the profile fragment; `profile` and `list` still hold its old
        // views.
        TestHost.idle();
        put("Users/" + ME + "/username", "Renamed");
        put("ShoutBoxUsers/" + ME + "/status/medal", "1");
        // Each of these three writes would change the profile if its listeners were still
        // attached.
        topic("1004", ME, "A later topic", "");
        TestHost.idle();
        assertEquals("Me Myself", text(profile, R.id.username));
        assertEquals(R.drawable.medal_admin, drawn(profile.findViewById(R.id.userStatusIconProfile)));
        // One row, the topic left after the delete; the later topic 1004 is not added.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void profileTabSignedOutOpensSignIn() {
        // No signIn call, so the app runs signed out.
        ActivityMain main = TestHost.start(ActivityMain.class);
        main.findViewById(R.id.nav_item_profile).performClick();
        TestHost.idle();
        assertEquals(ShoutBoxSignInActivity.class.getName(), startedActivity(main));
        // The profile fragment is never put in the container, and the bottom navigation goes back
        // to the stations tab.
        assertFalse(main.mFragmentManager.findFragmentById(R.id.containerView) instanceof ProfileFragment);
        assertEquals(R.id.nav_item_stations, main.mBottomNavigationView.getSelectedItemId());
    }

    @Test
    public void chatShowsNameAndConversationAndSends() {
        TestHost.signIn(ME, "Me Myself", "me@mail.example");
        // Only BOB is registered, so the chat header's name must come from Users/uidBob.
        registered(BOB, "Bob Builder", "default");
        message(ME, BOB, "Hi Bob");
        message(BOB, ME, "Hello you");
        // A message between BOB and a third user, which the conversation must leave out.
        message(BOB, "uidCarol", "Not for you");

        Intent intent = new Intent(TestHost.app(), ChatMessageActivity.class).putExtra("userid", BOB);
        ChatMessageActivity chat = TestHost.start(ChatMessageActivity.class, intent);
        TestHost.idle();
        assertEquals("Bob Builder", text(chat, R.id.chatUsername));
        RecyclerView list = chat.findViewById(R.id.chatRecyclerView);
        // The two messages between ME and BOB, in the order they were pushed.
        assertEquals(List.of("Hi Bob", "Hello you"), rows(list));

        EditText input = chat.findViewById(R.id.chatMessageEditText);
        // Whitespace-only input counts as empty: the send sets an error on the field and writes
        // nothing, so Chats keeps its three seeded messages.
        input.setText("   ");
        chat.findViewById(R.id.chatSendButton).performClick();
        TestHost.idle();
        assertEquals(chat.getString(R.string.chat_empty_message), String.valueOf(input.getError()));
        assertEquals(3, ((Map<?, ?>) read("Chats")).size());

        input.setText("How are you?");
        chat.findViewById(R.id.chatSendButton).performClick();
        TestHost.idle();
        assertEquals("", input.getText().toString());
        assertEquals(List.of("Hi Bob", "Hello you", "How are you?"), rows(list));
        // Push keys sort by creation time, so in a TreeMap the last entry is the newest message,
        // the one just sent.
        TreeMap<?, ?> chats = new TreeMap<>((Map<?, ?>) read("Chats"));
        Map<?, ?> sent = (Map<?, ?>) chats.lastEntry().getValue();
        assertEquals(ME, sent.get("sender"));
        assertEquals(BOB, sent.get("receiver"));
        assertEquals("How are you?", sent.get("message"));
    }

    /** Users/<uid> as the sign-in screen writes it. */
    private static void registered(String uid, String name, String imageUrl) {
        HashMap<String, String> user = new HashMap<>();
        user.put("id", uid);
        user.put("username", name);
        user.put("imageURL", imageUrl);
        user.put("status", "online");
        user.put("search", name);
        user.put("email", uid + "@mail.example");
        put("Users/" + uid, user);
    }

    /** A photo uploaded to Storage; its download URL is what a topic keeps. */
    private static String storedPhoto() throws Exception {
        File file = new File(TestHost.app().getCacheDir(), "photo.png");
        // Three bytes are enough; only the file's presence matters.
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        // A one-element array, so the success listener's lambda can set the URL.
        final String[] url = {null};
        FirebaseStorage.getInstance().getReference("photos").child("photo.png").putFile(Uri.fromFile(file))
                .continueWithTask(task -> FirebaseStorage.getInstance().getReference("photos")
                        .child("photo.png").getDownloadUrl())
                .addOnSuccessListener(uri -> url[0] = uri.toString());
        // Blocks until the download URL has arrived, so the returned value is never null.
        TestHost.waitFor(() -> url[0] != null);
        return url[0];
    }

    private static void topic(String topicId, String uid, String text, String photo) {
        ShoutBoxTopicPostData post = new ShoutBoxTopicPostData();
        post.setText(text);
        // The uid also serves as the poster's name; the profile rows show only the topic text.
        post.setName(uid);
        post.settopicID(topicId);
        post.setuserUID(uid);
        post.setAttachedPhoto(photo);
        // Every seeded topic has this same fixed time.
        post.setCurrentTime("Mon 1 Jun 2020");
        // push() gives each topic its own key under LatestTopics; topicID inside the record is
        // what latestTopicIds reads.
        FirebaseDatabase.getInstance().getReference().child("LatestTopics").push().setValue(post);
    }

    private static void comment(String topicId, String message) {
        HashMap<String, String> comment = new HashMap<>();
        comment.put("postedByTopicID", topicId);
        // Every comment is by BOB, so it is never by the topic's owner ME.
        comment.put("commentedByUserUID", BOB);
        comment.put("commentedByMessage", message);
        FirebaseDatabase.getInstance().getReference().child("Topics/" + topicId).push().setValue(comment);
    }

    private static void message(String sender, String receiver, String text) {
        HashMap<String, String> message = new HashMap<>();
        message.put("sender", sender);
        message.put("receiver", receiver);
        message.put("message", text);
        FirebaseDatabase.getInstance().getReference().child("Chats").push().setValue(message);
    }

    private static List<Object> latestTopicIds() {
        List<Object> ids = new ArrayList<>();
        // LatestTopics reads back as a map from push key to record map, and only the values are
        // used.
        for (Object topic : ((Map<?, ?>) read("LatestTopics")).values()) {
            ids.add(((Map<?, ?>) topic).get("topicID"));
        }
        return ids;
    }

    /** Lays the list out and gives the first text of each row in order. */
    private static List<String> rows(RecyclerView list) {
        // Without layout, getChildCount would be zero.
        TestHost.layOut(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(rowText(list.getChildAt(i)));
        }
        return texts;
    }

    private static String rowText(View row) {
        View message = row.findViewById(R.id.messageTextView);
        // Rows without a messageTextView are read as a TextView themselves; any other row would
        // make the cast fail.
        return ((TextView) (message != null ? message : row)).getText().toString();
    }

    private static View rowView(RecyclerView list, String text) {
        // Called only to lay the list out before its children are searched.
        rows(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text.equals(rowText(list.getChildAt(i)))) {
                return list.getChildAt(i);
            }
        }
        // Fails the test with the missing text rather than returning null.
        throw new AssertionError("no row " + text);
    }
}
