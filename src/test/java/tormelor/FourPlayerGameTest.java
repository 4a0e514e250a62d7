/*
 * Drives the four-player GameActivity under Robolectric. One test plays a whole game through
 * TwoPlayerGameTest.play and checks the single saved row. The other sets renderer fields directly
 * and steps onDrawFrame to check the end-of-round scoring. Settings are static, so each test sets
 * the target and bonus it relies on before starting an activity.
 */
package tormelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FourPlayerGameTest {
    /**
     * The players extra of 4 makes GameActivity build a GameRenderer2, and setup() carries the
     * activity through onCreate and onResume.
     */
    static GameActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class).putExtra(GameActivity.EXTRA_PLAYERS, 4);
        return Robolectric.buildActivity(GameActivity.class, intent).setup().get();
    }

    @Test
    public void aWholeFourPlayerGameIsSavedAndRegionTwoExits() {
        Settings.targetScore = 40;
        GameActivity activity = start();
        int frames = TwoPlayerGameTest.play(activity, 200000);
        GameRenderer r = activity.renderer;
        assertTrue("finished after " + frames + " frames, phase " + r.phase, activity.isFinishing());
        // Seats 2 and 3 are expected to end with no score, while the saved pfinal and efinal must
        // equal seats 0 and 1.
        assertEquals(0, r.seats[2].score + r.seats[3].score);
        Cursor c = new ScoreDbHelper(activity).getReadableDatabase().rawQuery("SELECT pfinal, efinal, tscore FROM game", null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals(r.seats[0].score, c.getInt(0));
        assertEquals(r.seats[1].score, c.getInt(1));
        assertEquals(40, c.getInt(2));
        c.close();
    }

    @Test
    public void theSidesShareTheBonusAndEitherSideWinsOnlyStrictlyAheadAtTheTarget() {
        Settings.targetScore = 100;
        Settings.mostValue = 30;
        GameRenderer r = start().renderer;
        // Two frames from phase 13 apply the bonus. Seat 0 has 30 dealt cards against 22, so it
        // gains mostValue 30, from 90 to 120. That passes the target of 100 strictly above seat
        // 1's 100, so the phase becomes 15 and playerWon is set.
        r.seatOffset = 3;
        r.seats[0].score = 90;
        r.seats[1].score = 100;
        r.seats[0].dealtCount = 30;
        r.seats[1].dealtCount = 22;
        r.phase = 13;
        r.onDrawFrame(TwoPlayerGameTest.GL);
        r.onDrawFrame(TwoPlayerGameTest.GL);
        assertEquals(120, r.seats[0].score);
        assertEquals(15, r.phase);
        assertTrue(r.playerWon);

        r = start().renderer;
        r.seatOffset = 3;
        // With both sides level at 100, phase 14 returns to 0 with seat 3 to play and the game
        // unpaused. Raising seat 1 to 130 then ends in phase 15, paused, with playerWon false.
        r.seats[0].score = r.seats[1].score = 100;
        r.phase = 14;
        r.onDrawFrame(TwoPlayerGameTest.GL);
        assertEquals(0, r.phase);
        assertEquals(3, r.currentSeat);
        assertFalse(r.paused);

        r.seats[1].score = 130;
        r.phase = 14;
        r.onDrawFrame(TwoPlayerGameTest.GL);
        assertEquals(15, r.phase);
        assertFalse(r.playerWon);
        assertTrue(r.paused);
    }
}
