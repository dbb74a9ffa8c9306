/* Stand-in for the Realtime Database client's Query: see FirebaseDatabase. */
package com.google.firebase.database;

public class Query {
    final FirebaseDatabase database;
    final String path;

    Query(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /**
     * Returns this query unchanged; Firebase's returns a new key-ordered query.
     */
    public Query orderByKey() {
        return this;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listeners.put(listener, this);
        database.deliver(listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.listeners.remove(listener);
    }
}
