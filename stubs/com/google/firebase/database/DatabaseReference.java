// Stand-in for Firebase Realtime Database's DatabaseReference: a location in FirebaseDatabase's
// in-memory tree. Writes take effect at once; listeners hear of them later on the main thread. The
// returned tasks are the real play-services Task, already complete.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class DatabaseReference extends Query {

    DatabaseReference(String[] path) {
        super(path, null, false, null);
    }

    public DatabaseReference child(String pathString) {
        String[] rel = FirebaseDatabase.split(pathString);
        String[] full = new String[path.length + rel.length];
        System.arraycopy(path, 0, full, 0, path.length);
        System.arraycopy(rel, 0, full, path.length, rel.length);
        return new DatabaseReference(full);
    }

    /** A new child whose key sorts after every key pushed before it. */
    public DatabaseReference push() {
        return child(FirebaseDatabase.nextPushKey());
    }

    public String getKey() {
        return path.length == 0 ? null : path[path.length - 1];
    }

    @Override
    public DatabaseReference getRef() {
        return this;
    }

    /** Replaces this node; null removes it. */
    public Task<Void> setValue(Object value) {
        FirebaseDatabase.write(path, Collections.singletonMap("", Mapper.toStored(value)));
        return Tasks.forResult(null);
    }

    /** Sets each key (a child or a deeper path) and leaves the other children as they are. */
    public Task<Void> updateChildren(Map<String, Object> update) {
        Map<String, Object> values = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : update.entrySet()) {
            values.put(entry.getKey(), Mapper.toStored(entry.getValue()));
        }
        FirebaseDatabase.write(path, values);
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    /** The node's address. */
    @Override
    public String toString() {
        StringBuilder address = new StringBuilder("memory://database");
        for (String key : path) {
            address.append('/').append(key);
        }
        return address.toString();
    }
}
