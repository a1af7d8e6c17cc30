// Stand-in for the shop's POS, which can't be had here. It listens on a port (1212 unless given),
// takes the display's connection and prints each frame that the display sends. Each line typed
// on standard input is an order JSON: it is sent framed as [start]...[end] and kept, and sent
// again whenever the display asks with [start]100[end].
// Run: java stubs/pos/PosStandIn.java [port]
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class PosStandIn {

    private static volatile String lastOrder;
    private static volatile OutputStream display;

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 1212;
        Thread input = new Thread(PosStandIn::readOrders);
        input.setDaemon(true);
        input.start();
        try (ServerSocket server = new ServerSocket(port)) {
            System.out.println("POS listening on port " + port);
            while (true) {
                try (Socket socket = server.accept()) {
                    System.out.println("display connected from " + socket.getInetAddress());
                    display = socket.getOutputStream();
                    readDisplay(socket.getInputStream());
                }
                System.out.println("display disconnected");
            }
        }
    }

    private static void readOrders() {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.trim().isEmpty()) {
                    lastOrder = line.trim();
                    send(lastOrder);
                }
            }
        } catch (Exception e) {
            System.out.println("input closed: " + e.getMessage());
        }
    }

    private static void readDisplay(InputStream in) throws Exception {
        StringBuilder received = new StringBuilder();
        byte[] buffer = new byte[1024];
        for (int n; (n = in.read(buffer)) > 0; ) {
            received.append(new String(buffer, 0, n, StandardCharsets.UTF_8));
            for (int end; (end = received.indexOf("[end]")) >= 0; ) {
                String frame = received.substring(0, end + 5);
                received.delete(0, end + 5);
                System.out.println("display: " + frame);
                if (frame.equals("[start]100[end]") && lastOrder != null) {
                    send(lastOrder);
                }
            }
        }
    }

    private static synchronized void send(String json) {
        OutputStream out = display;
        if (out == null) {
            System.out.println("no display connected yet; kept for its request");
            return;
        }
        try {
            out.write(("[start]" + json + "[end]").getBytes(StandardCharsets.UTF_8));
            out.flush();
            System.out.println("sent " + json.length() + " characters");
        } catch (Exception e) {
            System.out.println("send failed: " + e.getMessage());
        }
    }
}
