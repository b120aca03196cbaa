package py.martinsalcedo.lacasadelpadremanchay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the app under Robolectric as its users do: MainActivity, then a tap on each text given in
 * -Dtaps ("|" between them), following the screens they open, and prints what the last screen shows.
 * Left out of the plain test run; README shows the command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Activity screen = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        for (String text : System.getProperty("taps", "").split("\\|")) {
            if (!text.isEmpty()) {
                screen = tap(screen, text);
            }
        }
        System.out.println(String.join("\n", shows(screen)));
    }

    /** Starts the screen the intent names and waits for its content, images included. */
    static Activity open(Intent intent) throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Class<? extends Activity> screenClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(screenClass, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** Taps the shown text and returns the screen that the tap opens, or the same one. */
    static Activity tap(Activity screen, String text) throws Exception {
        View view = find(screen.getWindow().getDecorView(), text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(screen).getNextStartedActivity();
        return next == null ? screen : open(next);
    }

    static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The action bar title, then the shown texts in order and the size of each shown image. */
    static List<String> shows(Activity screen) {
        List<String> lines = new ArrayList<>();
        lines.add(String.valueOf(((AppCompatActivity) screen).getSupportActionBar().getTitle()));
        collect(screen.findViewById(android.R.id.content), lines);
        return lines;
    }

    static void collect(View view, List<String> lines) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            lines.add(((TextView) view).getText().toString());
        }
        Drawable image = view instanceof ImageView ? ((ImageView) view).getDrawable() : null;
        if (image != null) {
            lines.add("[imagen " + image.getIntrinsicWidth() + "x" + image.getIntrinsicHeight() + "]");
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), lines);
        }
    }
}
