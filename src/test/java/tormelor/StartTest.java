/*
 * Follows the launch path under Robolectric. After the main looper runs for 3000 ms, the splash
 * must have started MenueActivity and be finishing. Each menu entry is then clicked, and the
 * Intent it started is built into an activity. The game entries are told apart by renderer class,
 * the online entries by a shown view, and scores and settings by activity type.
 */
package tormelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;


import com.abyadtherock.egybasraarabx2.R;

import tormelor.onlinegame.OnlineGame;
import tormelor.onlinegame.OnlineHelp;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensTheMenuWhoseEntriesStartTheirScreens() {
        flashActivity splash = Robolectric.buildActivity(flashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3000, java.util.concurrent.TimeUnit.MILLISECONDS);
        Intent menuIntent = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(MenueActivity.class.getName(), menuIntent.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MenueActivity menu = Robolectric.buildActivity(MenueActivity.class, menuIntent).setup().get();
        GameActivity two = (GameActivity) startEntry(menu, R.id.twoPlayersButton).get();
        assertEquals(GameRenderer.class, two.renderer.getClass());
        GameActivity four = (GameActivity) startEntry(menu, R.id.fourPlayersButton).get();
        assertEquals(GameRenderer2.class, four.renderer.getClass());
        OnlineGame online = (OnlineGame) startEntry(menu, R.id.onlineButton).get();
        assertTrue(online.findViewById(R.id.connectButton).isShown());
        OnlineHelp help = (OnlineHelp) startEntry(menu, R.id.helpButton).get();
        assertTrue(help.getWindow().getDecorView().isShown());
        assertTrue(startEntry(menu, R.id.scoresButton).get() instanceof ScoresActivity);
        assertTrue(startEntry(menu, R.id.settingsButton).get() instanceof SettingsActivity);
    }

    /**
     * Clicks one menu button, takes the Intent the menu recorded, resolves its component name to
     * an Activity class and builds it with that same Intent, so extras such as players reach
     * onCreate.
     */
    private ActivityController<?> startEntry(MenueActivity menu, int button) {
        menu.findViewById(button).performClick();
        Intent intent = Shadows.shadowOf(menu).getNextStartedActivity();
        Class<? extends android.app.Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(android.app.Activity.class);
        } catch (ClassNotFoundException e) {
            // A component name with no loadable class becomes a test failure, so callers need not
            // declare a checked exception.
            throw new AssertionError(e);
        }
        return Robolectric.buildActivity(type, intent).setup();
    }
}
