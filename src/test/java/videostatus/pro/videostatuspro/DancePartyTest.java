/*
 * Robolectric tests that run the app through StartApp on the in-memory database: each one empties
 * dance_party, launches, writes rows, taps texts and compares the front activity's texts from top
 * to bottom. They cover row order, thumbnails, playback, going back from the list, and rows that
 * update only while the list is started.
 */
package videostatus.pro.videostatuspro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DancePartyTest {
    private final DatabaseReference danceParty = FirebaseDatabase.getInstance().getReference().child("dance_party");
    private final StartApp app = new StartApp();

    @Before
    public void launch() throws Exception {
        danceParty.setValue(null);
        app.launch();
    }

    private static Map<String, String> video(String title, String views) {
        return Map.of("videoTitle", title, "url", "http://videos/" + title, "views", views);
    }

    @Test
    public void listShowsEachVideoHighestKeyFirstWithItsThumbnail() throws Exception {
        // DataSnapshot yields 9, 10, -Nlatest (integer keys first), and the list must show them
        // reversed; only Ten has a videoThumb, a file URI to the placeholder image.
        danceParty.setValue(Map.of("9", video("Nine", "90"), "-Nlatest", video("Latest", "5"),
                "10", Map.of("videoTitle", "Ten", "videoThumb", new File("src/main/res/drawable/placeholder.png").toURI().toString(), "views", "100")));
        assertEquals(View.VISIBLE, Robolectric.buildActivity(DancePartyActivity.class).create().get().mLoadingProgress.getVisibility());

        app.tap("Dance-Party");
        assertEquals(List.of("Back", "Dance-Party", "Latest", "5", "Ten", "100", "Nine", "90"), app.screen());
        DancePartyActivity list = (DancePartyActivity) app.front();
        assertEquals(View.INVISIBLE, list.mLoadingProgress.getVisibility());
        // Position 0 is Latest, which has no videoThumb, so its image comes from the placeholder
        // resource; Ten at position 1 must get a drawable made another way.
        ImageView nine = list.myRecycleView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.thumbImg);
        assertEquals(R.drawable.placeholder, shadowOf(nine.getDrawable()).getCreatedFromResId());
        ImageView ten = list.myRecycleView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.thumbImg);
        assertNotEquals(R.drawable.placeholder, shadowOf(ten.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void tappingARowPlaysItsVideo() throws Exception {
        danceParty.child("1").setValue(video("One", "11"));
        app.tap("Dance-Party");
        app.tap("One");
        assertEquals(List.of("One", "11"), app.screen());
        ShadowVideoView video = shadowOf((VideoView) app.front().findViewById(R.id.videoView));
        assertEquals("http://videos/One", video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void backButtonAndBackKeyOpenTheDrawerAndFinishTheList() throws Exception {
        for (String back : new String[] {"Back", "back"}) {
            app.tap("Dance-Party");
            DancePartyActivity list = (DancePartyActivity) app.front();
            app.tap(back);
            assertTrue(app.stack.stream().allMatch(activity -> activity.get() instanceof NavigationDrawerActivity));
            // The finished list's indicator is forced VISIBLE before a write; a listener still
            // attached would hide it again on delivery, so VISIBLE proves it stopped listening.
            list.mLoadingProgress.setVisibility(View.VISIBLE);
            danceParty.setValue(null);
            app.screen();
            assertEquals(View.VISIBLE, list.mLoadingProgress.getVisibility());
        }
        // The launched drawer plus one new drawer per pass, because going back starts a fresh
        // drawer.
        assertEquals(3, app.stack.size());
    }

    @Test
    public void emptyNodeShowsNoRowsAndRowsFollowTheDataOnlyWhileTheListIsStarted() throws Exception {
        app.tap("Dance-Party");
        DancePartyActivity list = (DancePartyActivity) app.front();
        assertEquals(List.of("Back", "Dance-Party"), app.screen());
        // An empty node is still delivered, as a snapshot with no children, so loading ends with
        // zero rows.
        assertEquals(View.INVISIBLE, list.mLoadingProgress.getVisibility());
        danceParty.child("1").setValue(video("One", "11"));
        assertEquals(List.of("Back", "Dance-Party", "One", "11"), app.screen());
        app.tap("One");
        // The detail has stopped the list, so this write of Two must not reach its adapter.
        danceParty.child("2").setValue(video("Two", "22"));
        app.screen();
        assertEquals(1, list.myRecycleView.getAdapter().getItemCount());
        // Back finishes the detail and StartApp restarts the list, which then shows both rows, key
        // 2 first.
        app.tap("back");
        assertEquals(List.of("Back", "Dance-Party", "Two", "22", "One", "11"), app.screen());
    }

    @Test
    public void launcherShowsTheDrawerWhoseEntryOpensTheList() throws Exception {
        assertEquals(List.of("Dance-Party"), app.screen());
        app.tap("Dance-Party");
        assertTrue(app.front() instanceof DancePartyActivity);
    }
}
