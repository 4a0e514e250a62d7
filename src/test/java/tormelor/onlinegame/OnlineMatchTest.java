/*
 * Plays online matches through TableRenderer.onDrawFrame on a single activity, with the lines of
 * the other seats supplied by putting card indices into the renderer's relay. Before each test the
 * host's saved settings become 40, 20, 5 and 25, while join gives the connection the values 100,
 * 30 and 10, so assertions can tell which source the match used. The sent lines, the saved game
 * rows and the visible layouts are checked after the frames run.
 */
package tormelor.onlinegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

import com.abyadtherock.egybasraarabx2.R;

import tormelor.ScoreDbHelper;
import tormelor.ScreenState;
import tormelor.Settings;
import tormelor.TwoPlayerGameTest;

/** A match driven frame by frame, the other places' lines given as the server would relay them. */
@RunWith(RobolectricTestRunner.class)
public class OnlineMatchTest {
    static final GL10 GL = TwoPlayerGameTest.GL;

    /**
     * Down and up at the same point, so TouchTracker reads it as a tap there.
     */
    static void touch(float x, float y) {
        TouchTracker.downX = TouchTracker.upX = x;
        TouchTracker.downY = TouchTracker.upY = y;
    }

    /** The host's changed settings, as the settings screen saves them. */
    @Before
    public void changeSettings() {
        // These saved values differ from those join gives the connection, so a score or a SCRS
        // line shows which of them the host used.
        Settings.targetScore = 40;
        Settings.mostValue = 20;
        Settings.basraValue = 5;
        Settings.jackValue = 25;
        Settings.savePreferences(RuntimeEnvironment.getApplication());
    }

    @After
    public void restoreSettings() {
        // Only the static fields are reset; the saved preferences keep the test values.
        Settings.targetScore = 100;
        Settings.mostValue = Settings.jackValue = 30;
        Settings.basraValue = 10;
    }

    /** A player in a full room, with the connection's values as connect leaves them. */
    static OnlineGame join(int seat, String name, StringWriter sent) {
        OnlineGame game = Robolectric.buildActivity(OnlineGame.class).setup().get();
        game.connection.output = new BufferedWriter(sent);
        game.connection.targetScore = 100;
        game.connection.mostValue = game.connection.jackValue = 30;
        game.connection.basraValue = 10;
        ((EditText) game.findViewById(R.id.nameEditText)).setText(name);
        // startMatch takes the seat number; seat 0 is the host in these tests.
        game.startMatch(seat);
        return game;
    }

    /**
     * Polls for up to 200 × 10 ms and returns the first sent line that begins with start, or null
     * if none appears in time.
     */
    static String line(StringWriter sent, String start) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (String line : sent.toString().split("\n"))
                if (line.startsWith(start)) return line;
            Thread.sleep(10);
        }
        return null;
    }

    @Test
    public void theHostPlaysAWholeMatchToItsSavedRowAndTheOthersGetItsDeck() throws InterruptedException {
        StringWriter sent = new StringWriter();
        OnlineGame host = join(0, "ho#st", sent);
        TableRenderer r = host.renderer;
        assertEquals("RELAY#SCRS#40#20#5#25", line(sent, "RELAY#SCRS"));
        // A '#' in the name would split the field, so it is sent as '_'.
        assertEquals("RELAY#NAME#ho_st#0", line(sent, "RELAY#NAME"));
        host.connection.names[2] = "partner";

        float w = ScreenState.screenWidth, h = ScreenState.screenHeight;
        View roomList = host.findViewById(R.id.roomLayoutMenu);
        int frames = 0;
        for (; frames < 200000 && roomList.getVisibility() != View.VISIBLE; frames++) {
            // Seats whose ready flag is false are played by taps; the others get a card index in
            // relay.selectedCards, as a relayed choice would, only once the previous one has been
            // taken.
            boolean local = !r.players[r.currentPlayer % 4].ready;
            if (r.state == 1 && local) touch(w / 3, h * 7 / 12);
            if (r.state == 1 && !local && r.relay.selectedCards.isEmpty()) r.relay.selectedCards.add(2);
            if (r.state == 5 && local) touch(w / 4, h * 15 / 16);
            if (r.state == 5 && !local && r.relay.selectedCards.isEmpty()) r.relay.selectedCards.add(0);
            if (r.state == 15) touch(w / 2, h / 2);
            r.onDrawFrame(GL);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("back to the room list after " + frames + " frames", View.VISIBLE, roomList.getVisibility());
        Cursor c = new ScoreDbHelper(host).getReadableDatabase().rawQuery("SELECT pfinal, efinal, tscore FROM game", null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals(40, c.getInt(2));
        assertTrue(Math.max(c.getInt(0), c.getInt(1)) >= 40);
        c.close();
        assertTrue(line(sent, "RELAY#SLCT#1") != null);
        assertTrue(line(sent, "LVRM") != null);
        assertEquals("partner", ((TextView) host.findViewById(R.id.myName2)).getText().toString());
        assertEquals(host.getString(R.string.enemy), ((TextView) host.findViewById(R.id.enemyName)).getText().toString());

        String[] cards = line(sent, "RELAY#CARDS#").split("#");
        assertEquals(54, cards.length);
        // The line splits into RELAY, CARDS and 52 card indices, 54 fields in all, and all 52
        // indices are different.
        assertEquals(52, new java.util.HashSet<>(Arrays.asList(cards).subList(2, 54)).size());
        OnlineGame other = join(2, "", new StringWriter());
        // Seat 2 is given the host's order, and one frame deals it; its deck must then match that
        // order exactly.
        for (int i = 2; i < 54; i++) other.connection.cards.add(Integer.parseInt(cards[i]));
        other.renderer.onDrawFrame(GL);
        ArrayList<String> otherDeck = new ArrayList<>();
        for (tormelor.cards.Card card : other.renderer.deck.getCards()) otherDeck.add("" + card.index);
        assertEquals(Arrays.asList(cards).subList(2, 54), otherDeck);
    }

    @Test
    public void marksScoreTheScrsValuesAndTheEndNeedsATeamStrictlyAheadAtThePot() throws InterruptedException {
        StringWriter sent = new StringWriter();
        OnlineGame host = join(0, "", sent);
        TableRenderer r = host.renderer;
        r.onDrawFrame(GL);
        ArrayList<tormelor.cards.Card> marked = r.players[1].getDeck();
        for (tormelor.cards.Card card : r.deck.getCards())
            if (marked.size() < 2 && (card.rank == 11) == marked.isEmpty()) marked.add(card);
        marked.get(0).flipped = marked.get(1).flipped = true;
        ArrayList<tormelor.cards.Card> table = new ArrayList<>();
        while (r.players[1].moveSelectedRotated(table) != -1) ;
        // 30 is the saved jackValue 25 plus basraValue 5, not the connection's 30 and 10.
        assertEquals(25 + 5, r.players[1].score);

        r.players[0].score = r.players[1].score = 40;
        // At 40 each, no team is strictly ahead at the target, so state goes back to 0 and nothing
        // is saved.
        r.state = 14;
        r.onDrawFrame(GL);
        assertEquals(0, r.state);
        assertEquals(0, TwoPlayerGameTest.savedGames(host));

        r.players[1].score = 50;
        r.state = 14;
        r.onDrawFrame(GL);
        ShadowLooper.idleMainLooper();
        assertEquals(1, TwoPlayerGameTest.savedGames(host));
        // With one team at 50, the result is saved and state becomes 17; after the next round,
        // with both teams past 40, a second row is saved and state 15 waits for a tap.
        assertEquals(17, r.state);

        r.players[0].score = 60;
        r.state = 14;
        r.onDrawFrame(GL);
        ShadowLooper.idleMainLooper();
        assertEquals(2, TwoPlayerGameTest.savedGames(host));
        assertEquals(15, r.state);
        touch(ScreenState.screenWidth / 2, ScreenState.screenHeight / 2);
        for (int i = 0; i < 4; i++) r.onDrawFrame(GL);
        ShadowLooper.idleMainLooper();
        // Splitting with limit -1 keeps trailing empties, so the length minus one counts the LVRM
        // lines: exactly one after four frames.
        assertEquals(1, LobbyTest.lines(sent, "LVRM").split("LVRM", -1).length - 1);
        assertEquals(View.VISIBLE, host.findViewById(R.id.roomLayoutMenu).getVisibility());
    }
}
