/*
 * Drives the two-player GameActivity under Robolectric with no real GL context. GL answers every
 * call with null. play steps onDrawFrame one frame at a time and writes TouchTracker's static
 * touch fields whenever the renderer is in a phase that waits for the player. One test plays to
 * the end and checks the saved row; the other sets scores and dealt counts and steps the
 * end-of-round phase.
 */
package tormelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class TwoPlayerGameTest {
    public static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class}, (p, m, a) -> null);

    /**
     * Down and up are set to the same point, so the renderer sees a tap with no drag at x, y in
     * screen pixels.
     */
    static void touch(float x, float y) {
        TouchTracker.touchDownX = TouchTracker.touchUpX = x;
        TouchTracker.touchDownY = TouchTracker.touchUpY = y;
    }

    /** Plays as the player would: region 1 to deal, the first card of the hand, a tap, then region 2. */
    static int play(GameActivity activity, int maxFrames) {
        GameRenderer r = activity.renderer;
        float w = ScreenState.screenWidth, h = ScreenState.screenHeight;
        int frames = 0;
        while (!activity.isFinishing() && frames < maxFrames) {
            // Phase 1 taps a third across and 7/12 down, phase 17 two thirds across, phase 5 a
            // quarter across near the bottom, and phase 15 the centre. Every other phase advances
            // without input.
            if (r.phase == 1) touch(w / 3, h * 7 / 12);
            if (r.phase == 17) touch(w * 2 / 3, h * 7 / 12);
            if (r.phase == 5) touch(w / 4, h * 15 / 16);
            if (r.phase == 15) touch(w / 2, h / 2);
            r.onDrawFrame(GL);
            // Runs whatever the frame posted to the main looper, so isFinishing can turn true
            // before the loop checks it again.
            ShadowLooper.idleMainLooper();
            frames++;
        }
        return frames;
    }

    @Test
    public void aWholeGameIsSavedAndRegionTwoExits() {
        Settings.targetScore = 40;
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        int frames = play(activity, 200000);
        assertTrue("finished after " + frames + " frames, phase " + activity.renderer.phase, activity.isFinishing());
        SQLiteDatabase db = new ScoreDbHelper(activity).getReadableDatabase();
        Cursor c = db.rawQuery("SELECT pfinal, efinal, tscore FROM game", null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertTrue(Math.max(c.getInt(0), c.getInt(1)) >= 40);
        assertEquals(40, c.getInt(2));
        c.close();
    }

    public static int savedGames(android.content.Context context) {
        Cursor c = new ScoreDbHelper(context).getReadableDatabase().rawQuery("SELECT * FROM game", null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void theSeatWithMoreCardsGainsTheBonusAndATieAtTheTargetPlaysOn() {
        Settings.targetScore = 100;
        Settings.mostValue = 30;
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        GameRenderer r = activity.renderer;
        r.seats[0].score = 100;
        r.seats[2].score = 70;
        r.seats[0].dealtCount = 20;
        r.seats[2].dealtCount = 32;
        r.phase = 13;
        // The first frame in phase 13 gives the bonus: seat 2 has 32 cards against 20, gains 30
        // and goes from 70 to 100, and its dealt count resets. The second frame finds 100 against
        // 100 at the target, goes back to phase 0 and saves no game.
        r.onDrawFrame(GL);
        assertEquals(100, r.seats[2].score);
        assertEquals(0, r.seats[2].dealtCount);
        r.onDrawFrame(GL);
        assertEquals(0, r.phase);
        assertEquals(0, savedGames(activity));

        // With 26 cards each there is no bonus, so seat 2 keeps 110, strictly above the target of
        // 100. The game ends in phase 15, paused, with one saved row.
        r.seats[0].dealtCount = r.seats[2].dealtCount = 26;
        r.seats[2].score = 110;
        r.phase = 13;
        r.onDrawFrame(GL);
        r.onDrawFrame(GL);
        assertEquals(110, r.seats[2].score);
        assertEquals(15, r.phase);
        assertTrue(r.paused);
        assertEquals(1, savedGames(activity));
    }
}
