// Stand-in for Firebase Storage's StorageReference (not served here): a path below the local
// storage folder of FirebaseStorage. Results come later, on the main thread, as from the service.
package com.google.firebase.storage;

import android.app.ActivityThread;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageReference {

    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(storage, path + "/" + pathString);
    }

    /** Copies the content at uri (content:// or file://) into this reference's file. */
    public UploadTask putFile(Uri uri) {
        UploadTask task = new UploadTask();
        Exception error = null;
        // Unlike Firebase, which uploads in the background, this stub copies the whole content on
        // the calling thread before putFile returns; only the result is posted to the main thread.
        try {
            File file = getFile();
            file.getParentFile().mkdirs();
            InputStream in = ActivityThread.currentApplication().getContentResolver().openInputStream(uri);
            if (in == null) {
                throw new FileNotFoundException(uri.toString());
            }
            try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = input.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
        } catch (Exception e) {
            error = e;
        }
        complete(task.source, new UploadTask.TaskSnapshot(), error);
        return task;
    }

    public Task<Uri> getDownloadUrl() {
        TaskCompletionSource<Uri> source = new TaskCompletionSource<>();
        File file = getFile();
        // Failures here are plain java.io exceptions, not Firebase's StorageException with its
        // error code.
        complete(source, Uri.fromFile(file),
                file.isFile() ? null : new FileNotFoundException("Object does not exist: " + path));
        return source.getTask();
    }

    public Task<Void> delete() {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        complete(source, null,
                getFile().delete() ? null : new IOException("Object does not exist: " + path));
        return source.getTask();
    }

    private File getFile() {
        return new File(storage.getRoot(), path);
    }

    private static <T> void complete(final TaskCompletionSource<T> source, final T result,
                                     final Exception error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    source.setException(error);
                } else {
                    source.setResult(result);
                }
            }
        });
    }
}
