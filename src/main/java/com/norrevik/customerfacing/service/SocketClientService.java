/*
 * Foreground service that keeps a TCP link to the host stored in prefs. A SocketThread connects
 * and sends an identification frame, then loops: it reads whatever input is available, parses each
 * complete [start]…[end] frame as FacingData JSON, saves it and acknowledges with 200 (203 on
 * failure), sends any queued reply, and ends after 50 s without input, posting a reconnect 3 s
 * later on the handler. Connection state goes to AppUtil.updateStatus: 2 while connecting, 1 after
 * identification, -1 when closed or unconfigured. Each start command tries a new connection when
 * no thread is alive, or queues a "100" reply on the live one.
 */
package com.norrevik.customerfacing.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.norrevik.customerfacing.R;
import com.norrevik.customerfacing.activities.MainActivity;
import com.norrevik.customerfacing.app.App;
import com.norrevik.customerfacing.data.DataRepository;
import com.norrevik.customerfacing.model.FacingData;
import com.norrevik.customerfacing.util.AppUtil;
import com.norrevik.customerfacing.util.Logger;
import com.norrevik.customerfacing.util.Prefs;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

public class SocketClientService extends Service {
    private static final String TAG = SocketClientService.class.getName();
    /**
     * The current connection thread, or null when there is none; connectSocket replaces it and
     * stopSocket clears it.
     */
    protected SocketThread socketThread;
    /**
     * Built on the main thread along with the service, so reconnects posted from the socket thread
     * run on the main thread.
     */
    private Handler handler = new Handler();
    private DataRepository repository = App.getInstance().getRepository();
    private Prefs prefs = App.getInstance().getPrefs();

    /**
     * Plain start: if the thread is alive, onStartCommand keeps it and only queues a 100 reply.
     */
    public static void startSocketService() {
        Intent intent = new Intent(App.getInstance(), SocketClientService.class);
        App.getInstance().startService(intent);
    }

    /**
     * The non-empty KEY_DATA extra makes onStartCommand drop the current connection before opening
     * a new one.
     */
    public static void reloadSocketService() {
        Intent intent = new Intent(App.getInstance(), SocketClientService.class);
        intent.putExtra("KEY_DATA", "RELOAD_SERVICE");
        App.getInstance().startService(intent);
    }

    /**
     * Sets the stop flag before closing the socket so the loop exits rather than acting on the
     * failure, interrupts to cut short the 1 s sleep in connect, and clears the reference so
     * onStartCommand treats the connection as gone.
     */
    private void stopSocket() {
        if (socketThread != null) {
            socketThread.stopRequested = true;
            socketThread.closeSocket();
            socketThread.interrupt();
            socketThread = null;
            AppUtil.updateStatus(this, -1);
        }
    }

    private void connectSocket() {
        // Port defaults to 1212; an empty host means nothing is configured, so status -1 is
        // reported and no thread starts.
        int port = prefs.getInt("KEY_PORT", 1212);
        String ip = prefs.getString("IP_CALBACK", "");
        if (TextUtils.isEmpty(ip)) {
            AppUtil.updateStatus(this, -1);
            return;
        }
        Logger.logDebug(TAG, "Connect to " + ip + "/ " + port);
        socketThread = new SocketThread(ip, port);
        socketThread.start();

    }

    private void scheduleReconnect() {
        // Called from the socket thread on timeout; 3000 ms later reconnect runs on the main
        // thread, stopping whatever thread is then current and starting a new one.
        handler.postDelayed(this::reconnect, 3000);
    }

    private void reconnect() {
        stopSocket();
        connectSocket();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.logDebug(TAG, "OnCreate");
        Intent notificationIntent = new Intent(this, MainActivity.class);

        // The request code is the current time cut to int; FLAG_UPDATE_CURRENT updates the extras
        // of a matching existing PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                (int) System.currentTimeMillis(), notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        String NOTIFICATION_CHANNEL_ID = getPackageName();
        NotificationCompat.Builder notificationBuilder;
        // Notification channels exist only from Android O; older versions use the same builder
        // without creating a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    "My Background Service",
                    NotificationManager.IMPORTANCE_NONE);

            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            assert manager != null;

            manager.createNotificationChannel(notificationChannel);
            notificationBuilder = new NotificationCompat.Builder(this,
                    NOTIFICATION_CHANNEL_ID);
        } else {
            notificationBuilder = new NotificationCompat.Builder(this,
                    NOTIFICATION_CHANNEL_ID);
        }
        Notification notification = notificationBuilder.setOngoing(true)
                .setSmallIcon(R.drawable.ic_notification).setContentTitle(getString(R.string.app_running))
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .setContentIntent(pendingIntent)
                .build();
        // startForeground requires a non-zero id; the connection opens only after the service is
        // in the foreground.
        int NOTIFICATION_ID = 2;
        startForeground(NOTIFICATION_ID, notification);
        connectSocket();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending reconnects are removed first so none can open a new socket after the service is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        stopSocket();
        Logger.logDebug(TAG, "onDestroy");

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.logDebug(TAG, "OnStartCommand ");
        // A null intent, as when the system restarts the service, skips the reload check.
        if (intent != null) {
            String data = intent.getStringExtra("KEY_DATA");
            if (!TextUtils.isEmpty(data)) {
                stopSocket();
            }
        }
        // On a first start onCreate has just launched a thread, so this normally takes the alive
        // branch; a thread that ended on an error or timeout is replaced here.
        if (socketThread == null || !socketThread.isAlive()) {
            Logger.logDebug(TAG, "not alive = re create");
            connectSocket();
        } else {
            // Written here and read by the socket thread, which sends it as [start]100[end] on its
            // next pass.
            socketThread.pendingResponse = "100";
            AppUtil.updateStatus(this, socketThread.state);
            Logger.logDebug(TAG, "Alive");
        }

        return super.onStartCommand(intent, flags, startId);
    }

    private class SocketThread extends Thread {
        private char[] readBuffer;
        /**
         * Reset after the handshake and on each read that returns data; outgoing writes do not
         * reset it.
         */
        private long lastActivityTime;
        /**
         * Raw text gathered across reads until a chunk ending in [end] arrives; a chunk starting
         * with [start] resets it.
         */
        private String receivedData = "";
        private int bufferSize = 1024;
        private DataOutputStream output = null;
        private DataInputStream input = null;
        private InputStreamReader reader = null;
        /**
         * Volatile because the service reads it on the main thread: -1 closed, 2 connecting, 1
         * after identification.
         */
        volatile int state = -1;
        volatile boolean stopRequested = false;
        /**
         * Reply code queued for the loop to send; an empty string means nothing is queued.
         */
        private volatile String pendingResponse = "";

        Socket socket = null;
        String ip;
        int port;

        SocketThread(String ipServer, int port) {
            ip = ipServer;
            this.port = port;
        }

        // Messages are framed as [start]payload[end]
        private void handleFrame(String frame) throws IOException {
            // readResponse has already appended this chunk, so resetting and then re-adding keeps
            // only the chunk that opens the frame and drops earlier text.
            if (frame.startsWith("[start]")) {
                receivedData = "";
                receivedData += frame;
            }
            if (frame.endsWith("[end]")) {
                // Strips the 7-character [start] and the 5-character [end]: for
                // [start]{"a":1}[end], length 19, the substring from 7 to 14 is {"a":1}; a buffer
                // of 7 characters or fewer is skipped.
                int index = receivedData.length() - 5;
                if (receivedData.length() > 7) {
                    String jsonStr = receivedData.substring(7, index);
                    try {
                        Logger.logDebug(TAG, "json " + jsonStr);
                        FacingData data = new Gson().fromJson(jsonStr, FacingData.class);
                        Logger.logDebug(TAG, "Size " + data);
                        repository.save(data);
                        AppUtil.updateStatus(SocketClientService.this, state);
                        // A stored frame is acknowledged with 200; a failure anywhere from parsing
                        // through this write sends 203 instead.
                        output.write("[start]200[end]".getBytes("UTF-8"));
                        output.flush();
                    } catch (Exception e) {
                        output.write("[start]203[end]".getBytes("UTF-8"));
                        output.flush();
                        e.printStackTrace();
                        Logger.logDebug(TAG, "paser error " + e.getMessage());
                    }
                }
            }
        }

        private void connect() throws IOException, InterruptedException {
            // Status 2 is reported before the blocking connect, which is limited to 30 s, as later
            // reads are.
            state = 2;
            AppUtil.updateStatus(SocketClientService.this, state);
            Logger.logDebug(TAG, "Start connect");
            socket = new Socket();
            socket.setKeepAlive(true);
            socket.setSoTimeout(30000);
            socket.connect(new InetSocketAddress(ip, port), 30000);
            Logger.logDebug(TAG, "Connect Succ");
            output = new DataOutputStream(socket.getOutputStream());
            input = new DataInputStream(socket.getInputStream());
            reader = new InputStreamReader(input, "UTF-8");
            // Identification frame; after it and a 1 s pause the state becomes 1 and a 100 reply
            // is queued for the first loop pass.
            output.write("[start]CUSTOMER_CF[end]".getBytes("UTF-8"));
            output.flush();
            Thread.sleep(1000);
            Logger.logDebug(TAG, "Send connect done");
            state = 1;
            pendingResponse = "100";
            lastActivityTime = System.currentTimeMillis();
            AppUtil.updateStatus(SocketClientService.this, state);
        }

        private void closeResources() {
            // The socket and each stream are closed in separate try blocks so that one failure
            // does not skip the rest, and status -1 is reported in every case.
            if (socket != null) {
                try {
                    socket.shutdownInput();
                    socket.shutdownOutput();
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            state = -1;
            AppUtil.updateStatus(SocketClientService.this, state);
            Logger.logDebug(TAG, "Socket close");
        }

        private void sendPendingAndCheckTimeout() throws IOException {
            long cur = System.currentTimeMillis();
            // Wraps the queued code in the frame format, so 100 becomes [start]100[end], then
            // clears it so it is sent once.
            if (!pendingResponse.equals("")) {
                Logger.logDebug(TAG, "Send " + pendingResponse);
                String rs = "[start]#v[end]";
                String response = rs.replace("#v", pendingResponse);
                output.write(response.getBytes("UTF-8"));
                output.flush();
                pendingResponse = "";
            }
            // After more than 50,000 ms with no input, a reconnect is posted and the loop is told
            // to stop; run's finally then closes this socket and reports -1.
            if (cur - lastActivityTime > 50000) {
                scheduleReconnect();
                Logger.logDebug(TAG, "Thread time out connect, restart thread");
                stopRequested = true;
            }
        }

        private String readResponse() throws IOException {
            String data = "";
            // Each call does a single read of at most 1024 characters, decoded as UTF-8 by a
            // reader that keeps a character split between reads whole. Longer messages arrive
            // over several calls and accumulate in receivedData.
            if (reader.ready()) {
                readBuffer = new char[bufferSize];
                int count = reader.read(readBuffer);
                data = new String(readBuffer, 0, count);
                receivedData += data;
                Logger.logDebug(TAG, "response " + data);
                lastActivityTime = System.currentTimeMillis();
            }
            return data;
        }

        public void closeSocket() {
            // Called from stopSocket on the main thread; after the close, the thread's I/O on the
            // socket fails or the loop sees stopRequested, and either way run ends through its
            // finally.
            if (socket != null) {
                try {
                    socket.shutdownInput();
                    socket.shutdownOutput();
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void run() {
            // Every exit, whether normal or by any exception, goes through closeResources; only
            // the inactivity timeout schedules a reconnect, so after other failures a new thread
            // comes from the next onStartCommand, such as the alarm's startSocketService.
            try {
                connect();
                while (!stopRequested) {
                    String response = readResponse();
                    handleFrame(response);
                    sendPendingAndCheckTimeout();
                }
            } catch (UnknownHostException ex) {
                ex.printStackTrace();
            } catch (IOException ex) {
                ex.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeResources();
            }
        }
    }
}
