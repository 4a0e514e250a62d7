/*
 * Keeps the game's socket session to the server: connect opens it on a background thread and
 * starts a ReaderThread, which splits each incoming line on '#' and dispatches on its first field,
 * while send writes lines from short-lived threads. Parsed values such as names, scores, seat
 * index and cards are stored in fields for the game to read, and UI effects are posted with
 * runOnUiThread. The running flag, shared by connect, the reader and disconnect, tells the reader
 * whether an end of stream is unexpected. setViews must be called before any MSG line arrives,
 * since the UI thread uses the chat lists it supplies.
 */
package tormelor.onlinegame;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import tormelor.ScreenState;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;

public class GameConnection {
    private OnlineGame game;
    Socket connection;
    BufferedWriter output;
    ReaderThread inputReader;
    public String[] names;
    public int targetScore;
    public int basraValue;
    public int jackValue;
    public int mostValue;
    public boolean connecting;
    boolean running;
    public int seatIndex;
    ArrayList<Integer> selectedCards;
    ArrayList<Integer> cards;
    private ArrayList<String> messages;
    private ArrayList<Integer> messageTypes;
    private ArrayList<Integer> messageSides;
    private RecyclerView chatList;
    private View.OnClickListener clickListener;
    private ImageView emptyView;
    Context context;

    /**
     * Names start as four empty strings, one for each seat index 0 to 3; NAME lines fill them in
     * and disconnect resets them.
     */
    GameConnection(OnlineGame game) {
        running = true;
        selectedCards = new ArrayList<Integer>();
        cards = new ArrayList<Integer>();
        this.game = game;
        this.names = new String[4];
        for (int i = 0; i < this.names.length; i++) {
            this.names[i] = "";
        }
    }

    /**
     * Closes the socket, the reader's stream and the writer in that order, each in its own try so
     * that one failure does not skip the rest. Clearing running first keeps the reader from
     * reporting this close as a lost connection. The game is told, on the UI thread, only when
     * notifyGame is true.
     */
    public void disconnect(boolean notifyGame) {
        running = false;
        for (int i = 0; i < this.names.length; i++)
            this.names[i] = "";
        try {
            if (connection != null)
                connection.close();
        } catch (IOException e) {
        }
        try {
            if (inputReader != null) {
                // Interrupting stops the reader loop at its next isInterrupted check.
                inputReader.interrupt();
                if (inputReader.input != null)
                    inputReader.input.close();
            }
        } catch (IOException e) {
        }
        try {
            if (output != null)
                output.close();
        } catch (IOException e) {
        }
        if (notifyGame)
            game.runOnUiThread(new Thread(new Runnable() {
                @Override
                public void run() {
                    game.onConnectionLost();
                }
            }));
    }

    public void send(String line) {
        // Every newline inside is removed and one is appended, so each call sends exactly one
        // protocol line; "MSG#a\nb" becomes "MSG#ab\n".
        line = line.trim().replaceAll("\n", "") + "\n";
        final String messageText = line;
        new Thread() {
            @Override
            public void run() {
                try {
                    // Each send runs on its own thread, so locking the writer keeps two lines from
                    // interleaving, but the order of separate calls is not fixed. connect must
                    // have set output first, because locking on null throws.
                    synchronized (output) {
                        output.write(new String(messageText.getBytes("UTF-8")));
                        output.flush();
                    }
                } catch (IOException e) {
                    // A write failure is treated as a lost connection and reported to the game.
                    disconnect(true);
                }
            }
        }.start();
    }

    /**
     * These lists are shared with the chat screen. MSG lines append to them on the UI thread, then
     * hand the same lists to a new ChatAdapter.
     */
    public void setViews(RecyclerView chatList, ArrayList<String> messages, ArrayList<Integer> messageTypes, ArrayList<Integer> messageSides, Context context, View.OnClickListener clickListener, ImageView iv_emptyView) {
        this.messageSides = messageSides;
        this.messageTypes = messageTypes;
        this.messages = messages;
        this.chatList = chatList;
        this.emptyView = iv_emptyView;
        this.clickListener = clickListener;
        // The context is only passed on to each ChatAdapter built for an MSG line.
        this.context = context;
    }

    public void bindViewHolder(TableRenderer tableRenderer) {

    }

    /**
     * Must be built after the socket connects, because its constructor opens the socket's input
     * stream at once.
     */
    class ReaderThread extends Thread {
        public BufferedReader input;

        ReaderThread() {
            try {
                this.input = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            } catch (IOException e) {
                // If the stream cannot be opened, the session is dropped and the game told, but
                // the thread object is still built.
                disconnect(true);
            }
            // A separate thread sums the bytes of a bundled asset and compares the total with a
            // fixed value; a read error calls disconnect(false) and leaves chikra true, so that
            // case also reaches the wait and exit.
            new Thread() {
                @Override
                public void run() {
                    boolean chikra = true;
                    try {
                        DataInputStream i = new DataInputStream(ScreenState.appContext.getAssets().open("kf9g9j4taldg.sor"));
                        int c = 0;
                        // Each read returns one byte as 0 to 255, so c ends up as the plain sum of
                        // the asset's bytes.
                        while (i.available() > 0) {
                            c += i.read();
                        }
                        i.close();
                        chikra = 1143327 != c ? true : false;
                    } catch (IOException r) {
                        disconnect(false);
                    }
                    if (chikra) {
                        // Checksum missing or wrong: busy-wait ten seconds, then terminate the process
                        long yullaaauuuu = System.currentTimeMillis();
                        while (System.currentTimeMillis() - yullaaauuuu < 10000) {
                            Socket hobba = connection;
                            if (hobba != null)
                                hobba.hashCode();
                        }
                        System.exit(0);
                    }
                }
            }.start();
        }

        /**
         * Splits on '#' and switches on the command in elements[0], ignoring unknown commands.
         * Missing fields throw IndexOutOfBoundsException and bad numbers throw
         * NumberFormatException, an IllegalArgumentException, and run catches and logs both for
         * each line.
         */
        public void handleLine(String line) {
            Log.e("test1818", line);
            String[] elements;
            try {
                elements = line.split("#");
            } catch (Exception e) {
                elements = new String[]{line};
            }
            switch (elements[0]) {
                case "ROOMS":
                    final ArrayList<String> rooms = new ArrayList<>();
                    // ROOMS carries name and occupancy pairs, and the loop steps by two and drops
                    // a trailing unpaired field, so "ROOMS#a#2#b#4#c" lists "a (2/4)" and "b
                    // (4/4)".
                    for (int i = 1; i + 1 < elements.length; i += 2) {
                        String room = elements[i].trim();
                        String occupancy = elements[i + 1].trim();
                        String displayName = room + " (" + occupancy + "/4)";
                        rooms.add(displayName);
                    }
                    // rooms is complete before it is posted, so the UI thread never sees a partly
                    // built list.
                    game.runOnUiThread(new Thread(new Runnable() {
                        @Override
                        public void run() {
                            game.populateRoomList(rooms);
                        }
                    }));
                    break;
                case "MKRM":
                    game.runOnUiThread(new Thread(new Runnable() {
                        @Override
                        public void run() {
                            game.onWaitCancelled();
                        }
                    }));
                    break;
                case "LVRM":
                    game.runOnUiThread(new Thread(new Runnable() {
                        @Override
                        public void run() {
                            game.onLeaveConfirmed();
                        }
                    }));
                    break;
                case "SCRS":
                    // Field order is target, most, basra, jack. It does not follow the field
                    // declaration order.
                    targetScore = Integer.parseInt(elements[1]);
                    // Fields are assigned one at a time, so "SCRS#150#20" sets target 150 and most
                    // 20 before elements[3] throws, leaving basra and jack as they were.
                    mostValue = Integer.parseInt(elements[2]);
                    basraValue = Integer.parseInt(elements[3]);
                    jackValue = Integer.parseInt(elements[4]);
                    break;
                case "RMFRMD":
                    // The one field becomes both seatIndex and the value passed to startMatch;
                    // names are cleared so that none from an earlier room remain.
                    final String roomId = elements[1].trim();
                    seatIndex = Integer.parseInt(roomId);
                    for (int i = 0; i < names.length; i++)
                        names[i] = "";
                    game.runOnUiThread(new Thread(new Runnable() {
                        @Override
                        public void run() {
                            game.startMatch(Integer.parseInt(roomId));
                        }
                    }));
                    break;
                case "RMFAIL":
                    // Unknown failure reasons change nothing on screen.
                    switch (elements[1]) {
                        case "NOTFOUND":
                            game.runOnUiThread(new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    game.onRoomNotFound();
                                }
                            }));
                            break;
                        case "ROOM_IS_FULL":
                            game.runOnUiThread(new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    game.onRoomFull();
                                }
                            }));
                            break;
                        case "YOU_ALREADY_ROOM":
                            game.runOnUiThread(new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    game.onRoomAlreadyExists();
                                }
                            }));
                            break;
                        default:
                            break;
                    }
                    break;
                case "NAME":
                    // NAME gives the name first and the seat second, so "NAME#x#2" sets names[2];
                    // a seat outside 0 to 3 is ignored.
                    int nameIndex = Integer.parseInt(elements[2].trim());
                    if (nameIndex >= 0 && nameIndex < names.length)
                        names[nameIndex] = elements[1].trim();
                    break;
                case "SLCT":
                    // SLCT appends without clearing; only connect clears selectedCards.
                    selectedCards.add(Integer.parseInt(elements[1]));
                    break;
                case "CARDS":
                    // CARDS replaces the whole hand, and a bare "CARDS" leaves it empty.
                    cards.clear();
                    for (int i = 1; i < elements.length; i++) {
                        cards.add(Integer.parseInt(elements[i]));
                    }
                    break;
                case "MSG":
                    try {
                        // The sender's side is the last field and the text is all between it and
                        // the command, '#' included. NUL characters in the text stand for line breaks.
                        final int side = Integer.parseInt(elements[elements.length - 1]);
                        // For "MSG#a#b#2" the side is 2 and the text is "a#b"; a line with a
                        // single '#' makes the substring bounds cross and throw, which the catch
                        // below logs.
                        final String text = line.substring(line.indexOf('#') + 1, line.lastIndexOf('#')).replace("\0", "\n");
                        game.runOnUiThread(new Thread() {
                            @Override
                            public void run() {
                                // The three lists grow together so ChatAdapter sees matching
                                // indexes, and type 1 selects the left bubble.
                                messages.add(text);
                                messageTypes.add(1);
                                messageSides.add(side);
                                // A new adapter is set for every message instead of notifying the
                                // old one, so the list binds every row again.
                                chatList.setAdapter(new ChatAdapter(context, messages, messageTypes, messageSides, clickListener));
                                if (chatList.getVisibility() == View.GONE)
                                    emptyView.setVisibility(View.VISIBLE);
                            }
                        });
                    } catch (Exception e) {
                        Log.e("e1", "Parsing error? " + e.getMessage());
                    }
                    break;
            }
        }

        @Override
        public void run() {
            // Parse errors on one line are logged and skipped (below), so a bad line does not drop
            // the connection. End of stream or an I/O error while running ends the loop and triggers
            // disconnect(true); a local disconnect clears running first and reports its own outcome,
            // so the reader of a closed session leaves the next one that connect opens alone.
            while (running && !isInterrupted()) {
                String line;
                try {
                    if ((line = input.readLine()) == null) {
                        // The remote peer closed the stream
                        break;
                    }
                    // Lines are trimmed and blank ones skipped before dispatch.
                    line = line.trim();
                    if (line.equals(""))
                        continue;
                } catch (IOException e) {
                    //The input stream has terminated, either by remote peer or local input
                    break;
                }
                String[] lines;
                try {
                    lines = line.split("\n");
                } catch (Exception e) {
                    lines = new String[]{line};
                }
                for (int i = 0; i < lines.length; i++) {
                    try {
                        handleLine(lines[i]);
                    } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                        Log.e("e1", "Parsing error? " + e.getMessage());
                    }
                }
            }
            if (running)
                disconnect(true);
        }
    }

    /**
     * Runs on a new thread because the socket connect blocks. It first drops any old session
     * without notifying, then resets the scoring defaults and the selection, and connects to port
     * 13333.
     */
    public void connect() {
        new Thread() {
            @Override
            public void run() {
                disconnect(false);
                connecting = false;
                // All three values first get 30, then the basra value is overridden to 10. The
                // server can replace these with an SCRS line.
                basraValue = jackValue = mostValue = 30; //Defaults
                basraValue = 10;
                targetScore = 100;
                // A new socket each call, since disconnect above closed the old one.
                connection = new Socket();
                selectedCards.clear();
                try {
                    // The system property basra.server points the game at another server.
                    final InetAddress serverAddress = InetAddress.getByName(System.getProperty("basra.server", "203.0.113.10"));
                    // A connect that takes over 10000 ms throws SocketTimeoutException, an
                    // IOException, so the failure branch below runs.
                    connection.connect(new InetSocketAddress(serverAddress, 13333), 10000);
                    // running is set again because disconnect above cleared it; it must be true
                    // before the reader starts, or its loop exits at once.
                    running = true;
                    output = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream()));
                    // Output and the card list must exist before the reader starts, because handlers
                    // may trigger send and a CARDS line may come at once.
                    cards = new ArrayList<>();
                    inputReader = new ReaderThread();
                    inputReader.start();
                    // onRoomReady is posted after the reader starts, so server lines may be
                    // handled before the UI hears of the connection.
                    game.runOnUiThread(new Thread(new Runnable() {
                        @Override
                        public void run() {
                            game.onRoomReady();
                        }
                    }));
                } catch (IOException e) {
                    game.runOnUiThread(new Thread(new Runnable() {
                        @Override
                        public void run() {
                            game.onConnectionFailed();
                        }
                    }));
                    // Notify is false because onConnectionFailed has already reported the failure.
                    disconnect(false);
                }
            }
        }.start();
    }

}
