/*
 * Runs the app's start path under Robolectric and prints what it finds instead of asserting. It
 * builds the splash, advances the main looper, builds whatever activity the splash then started
 * with that Intent, and walks its view tree. print goes depth-first through visible views only and
 * prints each TextView's class and text, so buttons are printed as well.
 */
package tormelor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The README's start command, not a test: launches the splash, lets its 3 s pass, opens the screen
 * it starts and prints what that screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        flashActivity splash = Robolectric.buildActivity(flashActivity.class).setup().get();
        // Advancing the main looper runs the posts due within those 3000 ms. The started Intent is
        // only recorded by the shadow, so it is read back and built here by hand.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        Intent intent = Shadows.shadowOf(splash).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden or gone view ends the walk for its whole subtree, so no child of a hidden group
        // is printed.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView)
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
