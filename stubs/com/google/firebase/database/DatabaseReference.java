/* Stand-in for the Realtime Database client's DatabaseReference: see FirebaseDatabase. */
package com.google.firebase.database;

import com.google.gson.JsonObject;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path);
    }

    public DatabaseReference child(String key) {
        return new DatabaseReference(database, path + "/" + key);
    }

    /**
     * Does nothing here; the Firebase client keeps this path's data synced locally.
     */
    public void keepSynced(boolean keepSynced) {
    }

    /** Replaces the value at this path (null removes it) and tells the listeners. */
    public void setValue(Object value) {
        String[] keys = path.split("/");
        JsonObject parent = database.data;
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(parent.get(keys[i]) instanceof JsonObject)) {
                parent.add(keys[i], new JsonObject());
            }
            parent = parent.getAsJsonObject(keys[i]);
        }
        parent.remove(keys[keys.length - 1]);
        if (value != null) {
            parent.add(keys[keys.length - 1], FirebaseDatabase.gson.toJsonTree(value));
        }
        database.changed(path);
    }
}
