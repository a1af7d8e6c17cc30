/*
 * Runs SocketClientService against a ServerSocket on the loopback address, which plays the POS
 * side of a framed text protocol. Every message in either direction is wrapped in [start] and
 * [end]. On connecting, the service sends CUSTOMER_CF and then 100; it answers each data frame
 * from the POS with a status code and saves the parsed frames in the App repository. setUp opens
 * the server and registers a receiver that records each ACTION_SOCKET_STATUS value, and
 * startAndAccept points the prefs at the server before creating the service.
 */
package com.norrevik.customerfacing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.norrevik.customerfacing.app.ActionNames;
import com.norrevik.customerfacing.app.App;
import com.norrevik.customerfacing.service.SocketClientService;
import com.norrevik.customerfacing.util.AppUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order feed from the POS, played here by a ServerSocket on this machine. */
@RunWith(RobolectricTestRunner.class)
public class SocketFeedTest {

    private final List<Integer> states = new ArrayList<>();
    private ServerSocket pos;
    private ServiceController<SocketClientService> service;

    @Before
    public void setUp() throws IOException {
        // Port 0 picks a free port, and the 10-second timeout makes accept fail rather than hang
        // if the service never connects.
        pos = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        pos.setSoTimeout(10000);
        App.getInstance().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                states.add(intent.getIntExtra("KEY_DATA", 0));
            }
        }, new IntentFilter(ActionNames.ACTION_SOCKET_STATUS));
    }

    @After
    public void tearDown() throws IOException {
        if (service != null) {
            // The service is destroyed before the server closes, so it is no longer connected or
            // reconnecting when the port goes away.
            service.destroy();
        }
        pos.close();
    }

    private Socket startAndAccept() throws IOException {
        // Written before the service is created, so its first connection targets this server.
        App.getInstance().getPrefs().putString("IP_CALBACK", "127.0.0.1");
        App.getInstance().getPrefs().putInt("KEY_PORT", pos.getLocalPort());
        service = Robolectric.buildService(SocketClientService.class).create();
        return acceptHandshake();
    }

    private Socket acceptHandshake() throws IOException {
        Socket display = pos.accept();
        display.setSoTimeout(10000);
        // The same two-frame handshake is expected on every connection, reconnects included.
        assertEquals("[start]CUSTOMER_CF[end]", read(display));
        assertEquals("[start]100[end]", read(display));
        return display;
    }

    /**
     * Reads byte by byte as chars, so it fits only the ASCII replies; at end of stream it returns
     * what it has read plus <closed>, which lets tests see that the service dropped the
     * connection.
     */
    private static String read(Socket socket) throws IOException {
        InputStream in = socket.getInputStream();
        StringBuilder frame = new StringBuilder();
        while (!frame.toString().endsWith("[end]")) {
            int b = in.read();
            if (b < 0) {
                return frame + "<closed>";
            }
            frame.append((char) b);
        }
        return frame.toString();
    }

    private static void send(Socket socket, String text) throws IOException {
        OutputStream out = socket.getOutputStream();
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    @Test
    public void framesAreSavedAndAnswered() throws Exception {
        Socket display = startAndAccept();

        send(display, "[start]{\"data_serving\":[{\"id\":\"A1\",\"type\":\"STORE\"}],"
                + "\"data_preparing\":[{\"id\":\"B2\",\"type\":\"EAT_IN\"}]}[end]");
        // 200 answers a frame that parsed, and A1 and B2 show that the serving and preparing lists
        // are both saved.
        assertEquals("[start]200[end]", read(display));
        assertEquals("A1", App.getInstance().getRepository().getFacingData().getServingItems().get(0).getItemId());
        assertEquals("B2", App.getInstance().getRepository().getFacingData().getPreparingItems().get(0).getItemId());

        // An unparsable frame is answered with 203 and leaves the earlier data in place.
        send(display, "[start]not json[end]");
        assertEquals("[start]203[end]", read(display));
        assertEquals("A1", App.getInstance().getRepository().getFacingData().getServingItems().get(0).getItemId());

        // Status broadcasts arrive through the main looper; the value 2 must have appeared at some
        // point, and the last value, which AppUtil also stores, must be 1.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(states.contains(2));
        assertEquals(1, (int) states.get(states.size() - 1));
        assertEquals(1, AppUtil.getStatus(App.getInstance()));
    }

    /** Over 1024 bytes, so it takes more than one read: no character split or space lost. */
    @Test
    public void aFrameLongerThanOneReadKeepsEveryCharacter() throws Exception {
        Socket display = startAndAccept();
        // é takes two bytes in UTF-8, so 500 pairs make 1500 bytes of sub_food, and a character
        // can straddle a read boundary.
        StringBuilder food = new StringBuilder();
        for (int i = 0; i < 500; i++) {
            food.append("é ");
        }
        send(display, "[start]{\"data_serving\":[{\"id\":\"A1\",\"sub_food\":\"" + food + "\"}]}[end]");
        assertEquals("[start]200[end]", read(display));
        assertEquals(food.toString(), App.getInstance().getRepository().getFacingData().getServingItems().get(0).getSubFood());
    }

    @Test
    public void reloadDropsTheConnectionAndConnectsAgain() throws Exception {
        Socket first = startAndAccept();

        // reloadSocketService only queues a service start on the App, so the test takes that
        // intent and delivers it to the service it already created.
        SocketClientService.reloadSocketService();
        Intent reload = shadowOf(App.getInstance()).getNextStartedService();
        service.withIntent(reload).startCommand(0, 1);

        // The old connection must be closed before the handshake repeats on a new one.
        assertEquals("<closed>", read(first));
        acceptHandshake();
    }

    /** Instrumented, so that the service's clock is the one that the main looper advances. */
    @Test
    @Config(instrumentedPackages = "com.norrevik.customerfacing.service")
    public void fiftySecondsOfSilenceReconnects() throws Exception {
        Socket first = startAndAccept();

        // 51 seconds passes the 50-second silence limit, which closes the first socket; the
        // further 3 seconds let the reconnect run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(51));
        assertEquals("<closed>", read(first));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        acceptHandshake();
    }

    @Test
    public void withoutAnIpNothingConnects() {
        // With an empty IP the service is expected to skip connecting and report -1 both in a
        // broadcast and in the stored status.
        App.getInstance().getPrefs().putString("IP_CALBACK", "");
        service = Robolectric.buildService(SocketClientService.class).create();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, (int) states.get(states.size() - 1));
        assertEquals(-1, AppUtil.getStatus(App.getInstance()));
    }
}
