/*
 * Tests chat both ways in an online match. An outgoing message is written to a StringWriter behind
 * the connection's output. An incoming one is passed straight to ReaderThread.handleLine. Both are
 * checked as bubbles in the RecyclerView, which bubble measures at 600 by 800 and lays out so view
 * holders exist. Idling the main looper lets posted UI updates land before each check.
 */
package tormelor.onlinegame;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedWriter;
import java.io.StringWriter;

import com.abyadtherock.egybasraarabx2.R;

/**
 * Chat both ways in a match. The incoming line goes through a ReaderThread, whose asset check ends
 * this JVM ten seconds later, so the class runs in a JVM of its own and finishes before that.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatOwnJvmTest {

    static String bubble(RecyclerView chat, int position) {
        chat.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        chat.layout(0, 0, 600, 800);
        TextView text = chat.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.inner_text);
        int colour = ((GradientDrawable) text.getBackground()).getColor().getDefaultColor();
        return chat.getAdapter().getItemViewType(position) + " " + text.getText() + " " + Integer.toHexString(colour);
    }

    @Test
    public void messagesGoOutOnOneLineAndComeInAsTheSendersBubble() throws Exception {
        OnlineGame game = OnlineMatchTest.join(1, "", new StringWriter());
        GameConnection.ReaderThread reader = HandleLineOwnJvmTest.reader(game);
        StringWriter sent = new StringWriter();
        // Output is replaced only after join and the reader are set up, so sent holds nothing but
        // what this test sends.
        game.connection.output = new BufferedWriter(sent);
        RecyclerView chat = game.findViewById(R.id.recycler_view);
        View notice = game.findViewById(R.id.notif_icon);

        game.findViewById(R.id.btn_chat).performClick();
        assertEquals(View.VISIBLE, chat.getVisibility());
        assertEquals(View.VISIBLE, game.findViewById(R.id.bottom_part).getVisibility());
        ((EditText) game.findViewById(R.id.text_send)).setText("  hi\nthere  ");
        game.findViewById(R.id.btn_send).performClick();
        ShadowLooper.idleMainLooper();
        // The inner newline goes out as \0 and the outer spaces are trimmed, so the message fits
        // on one protocol line ending in #1. The own message shows as view type 0 in blue.
        assertEquals("RELAY#MSG#hi\0there#1", OnlineMatchTest.line(sent, "RELAY#MSG"));
        assertEquals("0 hi\nthere " + Integer.toHexString(Color.rgb(84, 84, 255)), bubble(chat, 0));
        ((EditText) game.findViewById(R.id.text_send)).setText("   ");
        game.findViewById(R.id.btn_send).performClick();
        // A message of only spaces sends nothing. The pause gives any write time to arrive before
        // checking that sent still holds a single line.
        Thread.sleep(100);
        assertEquals(1, sent.toString().split("\n").length);

        game.onBackPressed();
        assertEquals(View.GONE, chat.getVisibility());
        // The \0 turns back into a newline. With the chat hidden, the message shows the notice,
        // opening the chat clears it, and the bubble is view type 1 in red.
        reader.handleLine("MSG#hello\0you#3");
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, notice.getVisibility());
        game.findViewById(R.id.btn_chat).performClick();
        assertEquals(View.GONE, notice.getVisibility());
        assertEquals("1 hello\nyou " + Integer.toHexString(Color.rgb(240, 84, 84)), bubble(chat, 1));
        game.findViewById(R.id.btn_chat).performClick();
        assertEquals(View.GONE, chat.getVisibility());
    }
}
