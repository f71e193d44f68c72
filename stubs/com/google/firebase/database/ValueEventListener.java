// Stand-in for Firebase Realtime Database's ValueEventListener: hears a location's whole value,
// once when added and again after each change at or below it.
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
