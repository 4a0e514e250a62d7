/*
 * Passes protocol lines straight to a ReaderThread's handleLine and checks the OnlineGame state
 * they change: the room list, the failure dialogs and the names array. reader connects the game's
 * connection to a local ServerSocket and builds the reader without starting it. It then waits for
 * the connection to stop running before handing the reader back.
 */
package tormelor.onlinegame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.ServerSocket;
import java.net.Socket;

import com.abyadtherock.egybasraarabx2.R;

/**
 * handleLine on a ReaderThread built by the test. Its asset check ends this JVM ten seconds later,
 * so the class runs in a JVM of its own and finishes before that.
 */
@RunWith(RobolectricTestRunner.class)
public class HandleLineOwnJvmTest {

    /** A reader on a loopback socket, once its asset check has closed the connection. */
    static GameConnection.ReaderThread reader(OnlineGame game) throws Exception {
        // Port 0 lets the system pick a free port. The server socket closes when the block ends,
        // leaving only the client socket on the connection.
        try (ServerSocket peer = new ServerSocket(0)) {
            game.connection.connection = new Socket("127.0.0.1", peer.getLocalPort());
            GameConnection.ReaderThread reader = game.connection.new ReaderThread();
            // Waits at most 500 times 10 ms, about five seconds, and returns the reader even if
            // running is still true.
            for (int i = 0; i < 500 && game.connection.running; i++) Thread.sleep(10);
            return reader;
        }
    }

    @Test
    public void roomsRmfailAndNameLinesAreParsed() throws Exception {
        OnlineGame game = Robolectric.buildActivity(OnlineGame.class).setup().get();
        GameConnection.ReaderThread reader = reader(game);

        // Names and counts come in pairs, so alpha with 2 gives one button labelled "alpha (2/4)",
        // and the unpaired beta adds no row.
        reader.handleLine("ROOMS#alpha#2#beta");
        ShadowLooper.idleMainLooper();
        LinearLayout list = game.findViewById(R.id.SVLinearLayout);
        assertEquals(1, list.getChildCount());
        assertEquals("alpha (2/4)", ((Button) list.getChildAt(0).findViewById(R.id.inst_join_button)).getText().toString());

        reader.handleLine("RMFAIL#NOTFOUND");
        ShadowLooper.idleMainLooper();
        assertEquals(game.getString(R.string.room_not_found), LobbyTest.dialog(game));
        reader.handleLine("RMFAIL#ROOM_IS_FULL");
        ShadowLooper.idleMainLooper();
        assertEquals(game.getString(R.string.room_is_full), LobbyTest.dialog(game));
        reader.handleLine("RMFAIL#YOU_ALREADY_ROOM");
        ShadowLooper.idleMainLooper();
        assertEquals(game.getString(R.string.room_already_exists), LobbyTest.dialog(game));

        // The number is used as the array index: 2 puts bob at index 2, while 4 and -1 fall
        // outside the four slots and change nothing.
        reader.handleLine("NAME#bob#2");
        reader.handleLine("NAME#eve#4");
        reader.handleLine("NAME#mal#-1");
        assertArrayEquals(new String[]{"", "", "bob", ""}, game.connection.names);
    }

    @Test
    public void theReaderOfAClosedSessionLeavesTheNextOneAlone() throws Exception {
        OnlineGame game = Robolectric.buildActivity(OnlineGame.class).setup().get();
        GameConnection.ReaderThread old = reader(game);
        try (ServerSocket peer = new ServerSocket(0)) {
            // A fresh, unconnected Socket is placed on the connection before the old reader runs.
            // After that reader ends, within at most 2 s, the new socket must still connect, so
            // the finished reader has left it untouched.
            game.connection.connection = new Socket(); // connect's next socket, while the old reader ends
            old.start();
            old.join(2000);
            game.connection.connection.connect(peer.getLocalSocketAddress());
            assertTrue(game.connection.connection.isConnected());
        }
    }
}
