/*
 * Lists the videos stored under the "dance_party" node of the Firebase Realtime Database through a
 * FirebaseRecyclerAdapter, and opens DancePartyDetailActivity with the tapped row's URL, view
 * count and title. A separate value listener on the same node hides the loading spinner whenever a
 * snapshot arrives. The adapter listens only between onStart and onStop, and the value listener is
 * removed in onDestroy. Back navigation always goes to NavigationDrawerActivity.
 */
package videostatus.pro.videostatuspro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;

public class DancePartyActivity extends AppCompatActivity {
    /**
     * Built in onCreate, so onStart and onStop can rely on it existing.
     */
    private FirebaseRecyclerAdapter<ModelClass, ViewHolder> mPeopleRVAdapter;
    public ImageView toolbar_backBtn;
    public TextView toolbar_ttl;
    public RecyclerView myRecycleView;
    public ProgressBar mLoadingProgress;
    public DatabaseReference mDatabase;
    /**
     * Handle returned by addValueEventListener, kept so onDestroy can remove that exact listener.
     */
    private ValueEventListener mUserChangeListener;

    @SuppressLint("SetTextI18n")
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.drawer_item_main);
        mLoadingProgress = findViewById(R.id.loadingProgress);
        mLoadingProgress.setVisibility(View.VISIBLE);
        toolbar_ttl = findViewById(R.id.toolbar_title);
        toolbar_ttl.setText("Dance-Party");
        toolbar_backBtn = findViewById(R.id.toolbar_backBtn);
        toolbar_backBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                DancePartyActivity.this.onBackPressed();
            }
        });
        mDatabase = FirebaseDatabase.getInstance().getReference().child("dance_party");
        // Keeps this node cached locally. mDatabase must be assigned before addUserChangeListener
        // runs, because that method reads it.
        mDatabase.keepSynced(true);
        addUserChangeListener();
        myRecycleView = findViewById(R.id.mainRecyclerView);
        // Ascending by key. With the reversed, end-stacked layout below, the item with the
        // greatest key is shown at the top.
        Query query = FirebaseDatabase.getInstance().getReference().child("dance_party").orderByKey();
        myRecycleView.hasFixedSize();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        myRecycleView.setLayoutManager(linearLayoutManager);
        FirebaseRecyclerOptions<ModelClass> options = new FirebaseRecyclerOptions.Builder<ModelClass>().setQuery(query, ModelClass.class).build();
        // Each bind attaches a new click listener that captures the model for this position, so a
        // recycled row never opens an earlier row's video.
        mPeopleRVAdapter = new FirebaseRecyclerAdapter<ModelClass, ViewHolder>(options) {
            @Override
            protected void onBindViewHolder(ViewHolder viewHolder, int position, ModelClass model) {
                viewHolder.setVideoTitle(model.getVideoTitle());
                viewHolder.setVideoThumb(getApplicationContext(), model.getVideoThumb());
                viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        String url = model.getUrl();
                        String views = model.getViews();
                        String name = model.getVideoTitle();
                        Intent intent = new Intent(getApplicationContext(), DancePartyDetailActivity.class);
                        // These extra keys are the names under which the detail screen is handed
                        // its data.
                        intent.putExtra("videoUrl", url);
                        intent.putExtra("views", views);
                        intent.putExtra("name", name);
                        startActivity(intent);
                    }
                });
                viewHolder.setViews(model.getViews());
            }

            public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
                // attachToRoot is false because RecyclerView attaches the row itself.
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_video_layouts, viewGroup, false);
                return new ViewHolder(view);
            }
        };
        myRecycleView.setAdapter(mPeopleRVAdapter);
    }

    private void addUserChangeListener() {
        mUserChangeListener = mDatabase.addValueEventListener(new ValueEventListener() {
            public void onDataChange(DataSnapshot dataSnapshot) {
                // INVISIBLE keeps the spinner's space in the layout. onCancelled does nothing, so
                // on a database error the spinner stays shown.
                mLoadingProgress.setVisibility(View.INVISIBLE);
            }

            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    public void onStart() {
        super.onStart();
        // Attaches the adapter's query listener. Without this call the list stays empty.
        mPeopleRVAdapter.startListening();
    }

    public void onStop() {
        super.onStop();
        // Detaches the query listener while the screen is not visible. startListening reattaches
        // it in onStart.
        mPeopleRVAdapter.stopListening();
    }

    public void onDestroy() {
        super.onDestroy();
        // Only the value listener is removed here, because stopListening already detached the
        // adapter's listener.
        mDatabase.removeEventListener(mUserChangeListener);
    }

    /**
     * Opens the drawer screen and finishes this one instead of popping the back stack. The toolbar
     * back button also calls this method.
     */
    public void onBackPressed() {
        Intent intent = new Intent(this, NavigationDrawerActivity.class);
        startActivity(intent);
        finish();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Root row view. Every setter looks its child up again with findViewById.
         */
        View mView;

        public ViewHolder(View view) {
            super(view);
            mView = view;
        }

        public void setVideoTitle(String videoTitle) {
            TextView videoName = mView.findViewById(R.id.videoTitle);
            videoName.setText(videoTitle);
            // A TextView with marquee ellipsizing scrolls only while it is selected.
            videoName.setSelected(true);
        }

        public void setVideoThumb(Context context, String videoThumb) {
            // The placeholder shows until the image loads. Picasso cancels an earlier pending load
            // into the same ImageView when the row is recycled.
            Picasso.with(context).load(videoThumb).placeholder(R.drawable.placeholder).into((ImageView) mView.findViewById(R.id.thumbImg));
        }

        public void setViews(String views) {
            ((TextView) mView.findViewById(R.id.viewCounter)).setText(views);
        }
    }
}
