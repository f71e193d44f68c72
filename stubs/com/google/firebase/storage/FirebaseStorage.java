// Stand-in for Firebase Storage's FirebaseStorage (not served here). Files are kept on this
// device, in the folder "firebase-storage" of the app's files dir (java.io.tmpdir when there is
// no application). A stored file's download URL is a file:// Uri of it, and
// getReferenceFromUrl maps such a Uri back to its reference.
package com.google.firebase.storage;

import android.app.ActivityThread;
import android.app.Application;
import android.net.Uri;

import java.io.File;

public class FirebaseStorage {

    private static FirebaseStorage instance;

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage();
        }
        return instance;
    }

    public StorageReference getReference(String location) {
        return new StorageReference(this, location);
    }

    /** Takes a download URL (file:// Uri of a stored file); any other URL is refused. */
    public StorageReference getReferenceFromUrl(String url) {
        Uri uri = Uri.parse(url);
        String root = getRoot().getAbsolutePath() + "/";
        String path = uri.getPath();
        if (!"file".equals(uri.getScheme()) || path == null || !path.startsWith(root)) {
            throw new IllegalArgumentException("Not a storage URL: " + url);
        }
        return new StorageReference(this, path.substring(root.length()));
    }

    /** Looked up on each call: the app's files dir can change (a new app under tests). */
    File getRoot() {
        Application app = ActivityThread.currentApplication();
        File base = app != null ? app.getFilesDir() : new File(System.getProperty("java.io.tmpdir"));
        return new File(base, "firebase-storage");
    }
}
