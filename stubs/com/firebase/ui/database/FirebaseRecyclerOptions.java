/* Stand-in for FirebaseUI's FirebaseRecyclerOptions, which is not served: an adapter's query and model class. */
package com.firebase.ui.database;

import com.google.firebase.database.Query;

public class FirebaseRecyclerOptions<T> {
    Query query;
    Class<T> modelClass;

    public static class Builder<T> extends FirebaseRecyclerOptions<T> {

        public Builder<T> setQuery(Query query, Class<T> modelClass) {
            this.query = query;
            this.modelClass = modelClass;
            return this;
        }

        /**
         * Returns the builder itself; FirebaseUI's build makes new options.
         */
        public FirebaseRecyclerOptions<T> build() {
            return this;
        }
    }
}
