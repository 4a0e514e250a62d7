package tormelor.onlinegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import com.abyadtherock.egybasraarabx2.R;

import standin.GameServer;

/**
 * Connects to the stand-in server. The reader's asset check ends this JVM ten seconds later, so
 * the class runs in a JVM of its own and finishes before that.
 */
@RunWith(RobolectricTestRunner.class)
public class LobbyConnectOwnJvmTest {

    @Test
    public void connectingShowsTheWaitScreenThenTheRoomList() throws Exception {
        GameServer server = new GameServer(13333);
        // serve blocks in accept, so it runs on its own thread; closing the socket in finally
        // makes accept throw and ends that loop.
        new Thread(server::serve).start();
        try {
            OnlineGame game = Robolectric.buildActivity(OnlineGame.class).setup().get();
            game.findViewById(R.id.connectButton).performClick();
            // The wait screen is up straight after the click, before any posted task has run.
            assertEquals(View.VISIBLE, game.findViewById(R.id.wait_scr).getVisibility());
            ShadowLooper looper = Shadows.shadowOf(Looper.getMainLooper());
            View roomList = game.findViewById(R.id.roomLayoutMenu);
            // The tasks that the connection posts run one at a time, up to the room list.
            for (int i = 0; i < 500 && roomList.getVisibility() != View.VISIBLE; i++) {
                // Sleeping only while idle lets the connection's thread post its tasks; 500 passes
                // keep the sleeping near five seconds, inside the JVM's ten.
                if (looper.isIdle()) Thread.sleep(10);
                else looper.runOneTask();
            }
            assertEquals(View.VISIBLE, roomList.getVisibility());
            assertEquals(View.GONE, game.findViewById(R.id.wait_scr).getVisibility());
        } finally {
            server.server.close();
        }
    }
}
