// Stand-in for Firebase Storage's UploadTask (not served here): the task of
// StorageReference.putFile, done when the file is stored.
package com.google.firebase.storage;

public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {

    UploadTask() {
    }

    /** The state of a finished upload; the app reads nothing from it. */
    public static class TaskSnapshot {

        TaskSnapshot() {
        }
    }
}
