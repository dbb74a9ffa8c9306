/* Stand-in for FirebaseUI's FirebaseRecyclerAdapter, which is not served: a row per child while listening. */
package com.firebase.ui.database;

import android.support.v7.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public abstract class FirebaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements ValueEventListener {
    private final FirebaseRecyclerOptions<T> options;
    private final List<DataSnapshot> snapshots = new ArrayList<>();

    public FirebaseRecyclerAdapter(FirebaseRecyclerOptions<T> options) {
        this.options = options;
    }

    public void startListening() {
        options.query.addValueEventListener(this);
    }

    public void stopListening() {
        options.query.removeEventListener(this);
    }

    /**
     * Rebuilds every row with notifyDataSetChanged on each value, whereas FirebaseUI's adapter
     * notifies single inserted, changed, moved or removed rows.
     */
    public void onDataChange(DataSnapshot dataSnapshot) {
        snapshots.clear();
        for (DataSnapshot child : dataSnapshot.getChildren()) {
            snapshots.add(child);
        }
        notifyDataSetChanged();
    }

    public void onCancelled(DatabaseError databaseError) {
    }

    public int getItemCount() {
        return snapshots.size();
    }

    public void onBindViewHolder(VH holder, int position) {
        onBindViewHolder(holder, position, snapshots.get(position).getValue(options.modelClass));
    }

    protected abstract void onBindViewHolder(VH holder, int position, T model);
}
