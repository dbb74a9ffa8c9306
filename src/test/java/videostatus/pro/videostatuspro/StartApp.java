/*
 * Runs the app under Robolectric: run loads the JSON file named by the "data" property into the
 * database root, launches the package's launch activity, replays the comma-separated "taps"
 * property and prints the front activity and its texts after each step. A stack of
 * ActivityControllers is moved through their lifecycles as taps start or finish activities. launch
 * must come before front or tap.
 */
package videostatus.pro.videostatuspro;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.FileReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** Starts the app as README says; the tests drive it through this too. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * Newest activity at the head; only it is resumed, and the ones below are stopped.
     */
    final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    @Test
    public void run() throws Exception {
        // Gson reads the file into untyped maps with numbers as doubles, so a number 90 read into
        // a String field such as views becomes "90.0".
        FirebaseDatabase.getInstance().getReference().setValue(new Gson().fromJson(new FileReader(System.getProperty("data")), Map.class));
        launch();
        // The leading comma adds an empty first entry, so the launch screen prints before any tap:
        // "A,B" gives "", "A", "B".
        for (String text : ("," + System.getProperty("taps", "")).split(",")) {
            if (!text.isEmpty()) {
                System.out.println("> " + text);
                tap(text);
            }
            List<String> screen = screen();
            System.out.println("== " + (stack.isEmpty() ? "no activity" : front().getClass().getSimpleName()));
            screen.forEach(line -> System.out.println("   " + line));
        }
    }

    void launch() throws ClassNotFoundException {
        start(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("videostatus.pro.videostatuspro"));
    }

    private void start(Intent intent) throws ClassNotFoundException {
        // Loads the class named by the intent's component, so started intents must be explicit;
        // setup() creates, starts and resumes it.
        stack.push(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup());
    }

    Activity front() {
        return stack.peek().get();
    }

    /** Clicks the shown view that reads text, or its nearest clickable parent; "back" presses the back key. */
    void tap(String text) throws ClassNotFoundException {
        Activity front = front();
        if (text.equals("back")) {
            front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else {
            View view = shown().stream().filter(shown -> text.equals(label(shown))).findFirst().orElseThrow();
            // Climbs from a matching text, such as a row's title, to its nearest clickable
            // ancestor.
            while (!view.isClickable()) {
                view = (View) view.getParent();
            }
            view.performClick();
        }
        Intent started = shadowOf(front).getNextStartedActivity();
        if (front.isFinishing()) {
            stack.pop().pause().stop().destroy();
            // Only a plain finish reveals the activity below; if the finishing one started
            // another, the one below stays stopped and the new one goes on top.
            if (started == null && !stack.isEmpty()) {
                stack.peek().restart().start().resume();
            }
        } else if (started != null) {
            stack.peek().pause().stop();
        }
        if (started != null) {
            start(started);
        }
    }

    /** Runs the main looper for a second; gives the front activity's texts, top to bottom. */
    List<String> screen() throws InterruptedException {
        // Real 100 ms sleeps alternate with 100 ms of looper time, about a second in all, so
        // posted deliveries run before the texts are read.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return shown().stream().map(StartApp::label).collect(Collectors.toList());
    }

    private List<View> shown() {
        List<View> views = new ArrayList<>();
        if (!stack.isEmpty()) {
            collect(front().getWindow().getDecorView(), views);
        }
        // Orders by each view's top on screen; the sort is stable, so views at the same height
        // keep their layout-tree order.
        views.sort(Comparator.comparingInt(view -> {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            return location[1];
        }));
        return views;
    }

    private static void collect(View view, List<View> views) {
        if (view.isShown() && label(view) != null) {
            views.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), views);
        }
    }

    private static String label(View view) {
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : "";
        // A TextView with empty text falls back to its content description, as any other view
        // does; empty or null means unlabelled.
        text = text.length() == 0 ? view.getContentDescription() : text;
        return text == null || text.length() == 0 ? null : text.toString();
    }
}
