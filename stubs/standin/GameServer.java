// Stand-in for the online game's server, which this project does not have: not a rebuilt server,
// only the room protocol that GameConnection, OnlineGame and TableRenderer speak, on the loopback.
// Lines end in a newline and fields are split on '#'. Run: java -cp target/classes standin.GameServer [port]
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class GameServer {
    static final int ROOM_SIZE = 4;

    static class Room {
        final boolean open;
        final ArrayList<Client> players = new ArrayList<>();

        Room(boolean open) {
            this.open = open;
        }
    }

    class Client extends Thread {
        final Socket socket;
        final PrintWriter out;
        Room room;

        Client(Socket socket) throws IOException {
            this.socket = socket;
            out = new PrintWriter(socket.getOutputStream(), true);
        }

        @Override
        public void run() {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()))) {
                for (String line; (line = in.readLine()) != null; )
                    handle(this, line.trim());
            } catch (IOException e) {
                // the client went away
            }
            synchronized (GameServer.this) {
                leave(this);
            }
        }
    }

    final Map<String, Room> rooms = new LinkedHashMap<>();
    public final ServerSocket server;

    public GameServer(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    /** Accepts clients until the server socket is closed. */
    public void serve() {
        try {
            while (true)
                new Client(server.accept()).start();
        } catch (IOException e) {
            // closed
        }
    }

    synchronized void handle(Client client, String line) {
        String[] fields = line.split("#", 2);
        String name = fields.length > 1 ? fields[1].trim() : "";
        switch (fields[0]) {
            case "GPRM":
                StringBuilder list = new StringBuilder("ROOMS");
                for (Map.Entry<String, Room> entry : rooms.entrySet())
                    if (entry.getValue().open)
                        list.append('#').append(entry.getKey()).append('#').append(entry.getValue().players.size());
                client.out.println(list);
                break;
            case "MKRMPUB":
            case "MKRMPRV":
                if (rooms.containsKey(name)) {
                    client.out.println("RMFAIL#YOU_ALREADY_ROOM");
                    break;
                }
                leave(client);
                rooms.put(name, new Room(fields[0].equals("MKRMPUB")));
                join(client, rooms.get(name));
                break;
            case "JRM":
                Room room = rooms.get(name);
                if (room == null)
                    client.out.println("RMFAIL#NOTFOUND");
                else if (room.players.size() >= ROOM_SIZE)
                    client.out.println("RMFAIL#ROOM_IS_FULL");
                else {
                    leave(client);
                    join(client, room);
                }
                break;
            case "LVRM":
                leave(client);
                break;
            case "RELAY":
                if (client.room != null)
                    for (Client other : client.room.players)
                        if (other != client)
                            other.out.println(name);
                break;
        }
    }

    /** Waits in the room; the fourth player starts the match, with seats in the order of joining. */
    void join(Client client, Room room) {
        client.room = room;
        room.players.add(client);
        if (room.players.size() < ROOM_SIZE) {
            client.out.println("MKRM");
            return;
        }
        for (int seat = 0; seat < ROOM_SIZE; seat++)
            room.players.get(seat).out.println("RMFRMD#" + seat);
    }

    /** Takes the client out of its room and tells the others there; a client in no room gets no answer. */
    void leave(Client client) {
        Room room = client.room;
        if (room == null)
            return;
        client.room = null;
        room.players.remove(client);
        for (Client other : room.players)
            other.out.println("LVRM");
        if (room.players.isEmpty())
            rooms.values().remove(room);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 13333;
        System.out.println("Stand-in game server on 127.0.0.1:" + port);
        new GameServer(port).serve();
    }
}
