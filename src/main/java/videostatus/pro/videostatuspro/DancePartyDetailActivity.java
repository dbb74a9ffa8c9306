/*
 * Shows one video from its Intent's extras: "name" and "views" fill the title and counter texts,
 * and "videoUrl" becomes the VideoView's path, with playback requested at once in onCreate.
 */
package videostatus.pro.videostatuspro;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.VideoView;

public class DancePartyDetailActivity extends AppCompatActivity {

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_dance_party_detail);
        ((TextView) findViewById(R.id.videoTitle)).setText(getIntent().getStringExtra("name"));
        ((TextView) findViewById(R.id.viewCounter)).setText(getIntent().getStringExtra("views"));
        VideoView videoView = findViewById(R.id.videoView);
        videoView.setVideoPath(getIntent().getStringExtra("videoUrl"));
        videoView.start();
    }
}
