// Stand-in for Firebase Auth's FirebaseAuth (Firebase Auth is a sign-in service, not served
// here). There is no server: signInWithCredential reads the user from the provider's token,
// which must be shaped like an unsigned JWT, "header.payload.signature", whose payload is
// base64url JSON with the claims sub (the uid, required), name, email and picture (a URL).
// The header and signature are not checked. A token that does not read (missing, not three
// parts, bad base64 or JSON, no sub) fails the task. The task completes later, on the main
// thread; the user becomes current just before. Only signInWithCredential makes a current
// user; signOut drops it. Nothing is kept across starts.
package com.google.firebase.auth;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseException;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        final TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        FirebaseUser user = null;
        Exception error = null;
        try {
            user = readUser(credential.token);
        } catch (Exception e) {
            error = new FirebaseException("The supplied auth credential is malformed.", e);
        }
        final FirebaseUser signedIn = user;
        final Exception failure = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (failure != null) {
                    source.setException(failure);
                } else {
                    currentUser = signedIn;
                    source.setResult(new AuthResult());
                }
            }
        });
        return source.getTask();
    }

    public void signOut() {
        currentUser = null;
    }

    private static FirebaseUser readUser(String token) throws Exception {
        if (token == null) {
            throw new IllegalArgumentException("no token");
        }
        String[] parts = token.split("\\.", -1);
        if (parts.length != 3) {
            throw new IllegalArgumentException("the token has not three parts");
        }
        byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        JSONObject claims = new JSONObject(new String(payload, StandardCharsets.UTF_8));
        String uid = claims.optString("sub", "");
        if (uid.isEmpty()) {
            throw new IllegalArgumentException("the token has no sub claim");
        }
        String picture = claims.optString("picture", null);
        return new FirebaseUser(uid,
                claims.optString("name", null),
                claims.optString("email", null),
                picture == null ? null : Uri.parse(picture));
    }
}
