/* Stand-in for the Firebase Realtime Database client, which is not served: the database is a JSON tree in memory. */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();
    static final Gson gson = new Gson();
    /** Holds the root under the key "": a path "/a/b" is the keys "", "a", "b". */
    final JsonObject data = new JsonObject();
    final Map<ValueEventListener, Query> listeners = new LinkedHashMap<>();

    /**
     * Needs no FirebaseApp here; Firebase's getInstance throws when the default app has not been
     * initialized.
     */
    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    /** Posts its path's value to a listener on the main looper. */
    void deliver(final ValueEventListener listener) {
        final Query query = listeners.get(listener);
        JsonElement value = data;
        for (String key : query.path.split("/")) {
            value = value instanceof JsonObject ? ((JsonObject) value).get(key) : null;
        }
        final DataSnapshot snapshot = new DataSnapshot(value == null ? null : value.deepCopy());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listeners.get(listener) == query) {
                    listener.onDataChange(snapshot);
                }
            }
        });
    }

    /** Tells each listener at, above or below the changed path. */
    void changed(String path) {
        for (Map.Entry<ValueEventListener, Query> entry : listeners.entrySet()) {
            String other = entry.getValue().path;
            if ((path + "/").startsWith(other + "/") || (other + "/").startsWith(path + "/")) {
                deliver(entry.getKey());
            }
        }
    }
}
