// Stand-in for Firebase Realtime Database's DatabaseError: the type that onCancelled takes. The
// in-memory tree has no permissions or connection to lose, so it never cancels a listener.
package com.google.firebase.database;

public class DatabaseError {

    private DatabaseError() {
    }
}
