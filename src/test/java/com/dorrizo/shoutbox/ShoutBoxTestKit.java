package com.dorrizo.shoutbox;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrizo.iscoop.TestHost;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/** Small helpers of the ShoutBox tests: data the app writes and reads, rows, started screens. */
final class ShoutBoxTestKit {

    private ShoutBoxTestKit() {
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
        TestHost.layOut(list);
        return (VH) list.findViewHolderForAdapterPosition(position);
    }

    /** A provider's token for an account that shares no email and no photo: only sub and name. */
    static String tokenWithoutEmail(String uid, String name) {
        String payload = "{\"sub\":\"" + uid + "\",\"name\":\"" + name + "\"}";
        return "e30." + Base64.encodeToString(payload.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING) + ".";
    }

    /** That account already signed in, as after an earlier start of the app. */
    static void signInWithoutEmail(String uid, String name) {
        FirebaseAuth.getInstance().signInWithCredential(FacebookAuthProvider.getCredential(tokenWithoutEmail(uid, name)));
        TestHost.waitFor(() -> FirebaseAuth.getInstance().getCurrentUser() != null);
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

    /** A web site on a free loopback port with the page /liffey.html; counts the page's fetches. Stop it after. */
    static HttpServer webSite(AtomicInteger fetches) throws IOException {
        HttpServer site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        site.createContext("/liffey.html", exchange -> {
            fetches.incrementAndGet();
            byte[] page = "<html><head><title>Liffey</title></head></html>".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html");
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        site.start();
        return site;
    }

    static String str(int id) {
        return TestHost.app().getString(id);
    }
}
