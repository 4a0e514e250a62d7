/*
 * Drives the lobby screens of one activity per test, capturing every line the client sends in a
 * StringWriter and calling the server-answer handlers directly instead of reading from a socket.
 * Most tests start from onRoomReady and check which layout is visible, which dialog text sits on
 * top and which protocol lines were written. The helpers poll because sends happen off the main
 * thread, while click and the loops idle the main looper so that posted UI tasks run before the
 * assertions.
 */
package tormelor.onlinegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedWriter;
import java.io.StringWriter;

import com.abyadtherock.egybasraarabx2.R;

/** The lobby as a player drives it, with the server's answers given to the handlers that handleLine calls. */
@RunWith(RobolectricTestRunner.class)
public class LobbyTest {
    OnlineGame game;
    StringWriter sent = new StringWriter();

    @Before
    public void open() {
        game = Robolectric.buildActivity(OnlineGame.class).setup().get();
        // Replacing the connection's output makes every send land in sent instead of a socket.
        game.connection.output = new BufferedWriter(sent);
    }

    /** What the client has sent so far; send writes on a thread of its own. */
    static String lines(StringWriter sent, String expected) throws InterruptedException {
        // Polls for up to 200 × 10 ms, about two seconds, then waits 50 ms more so that a late
        // extra line shows up. The whole text is returned even when expected never appears, which
        // lets tests assert that nothing more was sent.
        for (int i = 0; i < 200 && !sent.toString().contains(expected); i++) Thread.sleep(10);
        Thread.sleep(50);
        return sent.toString();
    }

    static String dialog(OnlineGame game) {
        // A dialog is found as the newest child of rootLayout; a child without a txt_dia view
        // yields null, which the polling loops treat as no dialog yet.
        View last = game.rootLayout.getChildAt(game.rootLayout.getChildCount() - 1);
        TextView text = last.findViewById(R.id.txt_dia);
        return text == null ? null : text.getText().toString();
    }

    boolean shown(int id) {
        return game.findViewById(id).getVisibility() == View.VISIBLE;
    }

    void type(int field, String text) {
        ((EditText) game.findViewById(field)).setText(text);
    }

    void click(int button) {
        game.findViewById(button).performClick();
        // Idling after the click runs the tasks that the click posted to the main thread.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void connectingWithNothingListeningShowsConnectionFailed() throws InterruptedException {
        click(R.id.connectButton);
        assertTrue(shown(R.id.wait_scr));
        // Up to 500 × 10 ms, about five seconds, for the failed connect to post its dialog, idling
        // the looper each time so that the post can run.
        for (int i = 0; i < 500 && dialog(game) == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(game.getString(R.string.connectionfailed), dialog(game));
        assertFalse(shown(R.id.wait_scr));
    }

    @Test
    public void theRoomListShowsRoomButtonsThatJoinAndRefreshesAtMostEveryFourSeconds() throws InterruptedException {
        game.onRoomReady();
        assertTrue(shown(R.id.roomLayoutMenu));
        assertEquals("GPRM\n", lines(sent, "GPRM"));
        // This refresh follows the first GPRM within four seconds, so lines times out and returns
        // a single GPRM.
        click(R.id.refreshBtn);
        assertEquals("GPRM\n", lines(sent, "GPRM\nGPRM"));
        // Moving the last refresh five seconds back puts it past the four-second limit, so the
        // next click sends a second GPRM.
        game.lastRefreshTime -= 5000;
        click(R.id.refreshBtn);
        assertEquals("GPRM\nGPRM\n", lines(sent, "GPRM\nGPRM"));

        java.util.ArrayList<String> rooms = new java.util.ArrayList<>(java.util.Arrays.asList("alpha (2/4)", "beta (3/4)"));
        game.populateRoomList(rooms);
        LinearLayout list = game.findViewById(R.id.SVLinearLayout);
        assertEquals(2, list.getChildCount());
        Button first = list.getChildAt(0).findViewById(R.id.inst_join_button);
        assertEquals("alpha (2/4)", first.getText().toString());
        first.performClick();
        assertTrue(lines(sent, "JRM").endsWith("JRM#alpha\n"));
        assertTrue(shown(R.id.wait_scr));
    }

    @Test
    public void makingARoomChecksItsNameAndMkrmShowsTheWaitingMessage() throws InterruptedException {
        game.onRoomReady();
        click(R.id.publicButton);
        assertEquals(game.getString(R.string.no_name_entered), dialog(game));
        type(R.id.roomName, "F.u.u.c.k");
        click(R.id.publicButton);
        assertEquals(game.getString(R.string.invalid_name), dialog(game));
        assertEquals("", ((EditText) game.findViewById(R.id.roomName)).getText().toString());
        // The leading and trailing spaces are trimmed before the name is sent.
        type(R.id.roomName, " F.u.u.c.k ");
        click(R.id.privButton);
        assertTrue(lines(sent, "MKRMPRV").endsWith("MKRMPRV#F.u.u.c.k\n"));
        assertTrue(shown(R.id.wait_scr));
        type(R.id.roomName, "tables");
        click(R.id.publicButton);
        assertTrue(lines(sent, "MKRMPUB").endsWith("MKRMPUB#tables\n"));

        game.onWaitCancelled();
        assertFalse(shown(R.id.wait_scr));
        assertEquals(game.getString(R.string.inner_msg_1), ((TextView) game.findViewById(R.id.screenMsg)).getText().toString());
    }

    @Test
    public void joiningByNameGivesEachFailureItsDialog() throws InterruptedException {
        game.onRoomReady();
        type(R.id.roomName, "gamma");
        click(R.id.joinButton);
        assertTrue(lines(sent, "JRM").endsWith("JRM#gamma\n"));
        game.onRoomNotFound();
        assertEquals(game.getString(R.string.room_not_found), dialog(game));
        assertFalse(game.waiting);
        game.onRoomFull();
        assertEquals(game.getString(R.string.room_is_full), dialog(game));
        game.onRoomAlreadyExists();
        assertEquals(game.getString(R.string.room_already_exists), dialog(game));
        assertFalse(shown(R.id.wait_scr));
    }

    @Test
    public void aJoinWithNoAnswerTimesOutAfterTenSeconds() throws InterruptedException {
        game.onRoomReady();
        game.joinRoom("delta");
        assertTrue(game.waiting);
        // Sleeps 10.3 s, just past the ten-second limit, then idles the looper so that the
        // timeout's posted dialog is shown.
        Thread.sleep(10300);
        ShadowLooper.idleMainLooper();
        assertEquals(game.getString(R.string.req_timeout), dialog(game));
        assertFalse(game.waiting);
    }

    @Test
    public void backLeavesEachScreenAndALostConnectionReturnsToTheMainScreen() throws InterruptedException {
        game.onRoomReady();
        game.onWaitCancelled();
        // From the waiting screen, back sends LVRM and returns to the room list.
        game.onBackPressed();
        assertTrue(lines(sent, "LVRM").endsWith("LVRM\n"));
        assertTrue(shown(R.id.roomLayoutMenu));
        game.onConnectionLost();
        assertTrue(shown(R.id.connectButton));
        assertEquals(game.getString(R.string.connection_lost), dialog(game));

        game.onRoomReady();
        // From the room list, back returns to the connect screen and stops the connection; one
        // more back finishes the activity.
        game.onBackPressed();
        assertTrue(shown(R.id.connectButton));
        assertFalse(game.connection.running);
        game.onBackPressed();
        assertTrue(game.isFinishing());
    }

    @Test
    public void blockedNamesAreFoundThroughSymbolsCaseAndStretchedLetters() {
        // The names cover separators between letters, upper case, a repeated letter and a space
        // inside an Arabic word; the last two show that ordinary names pass.
        assertTrue(OnlineGame.isBlockedName("s-e-x"));
        assertTrue(OnlineGame.isBlockedName("SEX"));
        assertTrue(OnlineGame.isBlockedName("Fuuuuck"));
        assertTrue(OnlineGame.isBlockedName("a7a"));
        assertTrue(OnlineGame.isBlockedName("xx"));
        assertTrue(OnlineGame.isBlockedName("ك س"));
        assertFalse(OnlineGame.isBlockedName("Friday Night"));
        assertFalse(OnlineGame.isBlockedName("room 42"));
    }
}
