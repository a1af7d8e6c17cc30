/*
 * Robolectric harness that plays the host for a live run. It stores the POS address in Prefs and
 * starts SplashActivity. Each 100 ms step hands queued startService calls to one
 * SocketClientService and advances the main looper. MainActivity is built once, from the Intent
 * the splash started, and the board text is printed whenever it differs from the last print. Real
 * sleeps alongside looper idling let socket threads make progress in wall-clock time. The loop
 * ends after run.seconds, or never.
 */
package com.norrevik.customerfacing;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrevik.customerfacing.activities.MainActivity;
import com.norrevik.customerfacing.activities.SplashActivity;
import com.norrevik.customerfacing.app.App;
import com.norrevik.customerfacing.service.SocketClientService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: starts the display by hand, with Robolectric playing the host, and prints what the
 * board shows each time it changes. Run: mvn -B test -Dtest=DisplayRun -Dpos.port=1212
 * (-Dpos.ip, 127.0.0.1 unless given; -Drun.seconds=N, else until Ctrl-C).
 */
@RunWith(RobolectricTestRunner.class)
public class DisplayRun {

    private static final long STEP_MS = 100;

    private final App app = App.getInstance();
    private ServiceController<SocketClientService> service;
    private int startId;

    @Test
    public void run() throws InterruptedException {
        // Stored before the splash is built, so IP_CALBACK and KEY_PORT are in place from the
        // first screen on.
        app.getPrefs().putString("IP_CALBACK", System.getProperty("pos.ip", "127.0.0.1"));
        app.getPrefs().putInt("KEY_PORT", Integer.getInteger("pos.port", 1212));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MainActivity main = null;
        String shown = "";
        // null when run.seconds is not set, which keeps the loop going until the process is
        // stopped.
        Long seconds = Long.getLong("run.seconds");
        long start = System.currentTimeMillis();
        while (seconds == null || System.currentTimeMillis() - start < seconds * 1000) {
            deliverServiceStarts();
            // idleFor moves the looper clock forward 100 ms and runs whatever falls due; the sleep
            // below lets the same real time pass.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
            // Asked only while main is null, so MainActivity is built once; Robolectric records
            // started activities but does not launch them.
            Intent next = main == null ? shadowOf(splash).getNextStartedActivity() : null;
            if (next != null) {
                main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            }
            String board = main == null ? "" : board(main);
            // Printing only on change gives one block of output per board state.
            if (!board.equals(shown)) {
                System.out.println(board);
                shown = board;
            }
            Thread.sleep(STEP_MS);
        }
    }

    /** Hands each startService of the app on to the one SocketClientService, as the system would. */
    private void deliverServiceStarts() {
        // The assignment inside the condition takes the next queued start until none is left, so
        // all starts are handled in order.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            // Built and created once, like the single instance the system keeps; later starts only
            // reach onStartCommand.
            if (service == null) {
                service = Robolectric.buildService(SocketClientService.class, intent).create();
            }
            // startId goes up by one per delivery, as the system numbers start requests; the flags
            // are 0.
            service.withIntent(intent).startCommand(0, ++startId);
        }
    }

    private static String board(MainActivity main) {
        ImageView status = main.findViewById(R.id.status_conect);
        int icon = shadowOf(status.getDrawable()).getCreatedFromResId();
        // Any icon other than green or orange is reported as red.
        String colour = icon == R.drawable.circle_green ? "green" : icon == R.drawable.circle_orange ? "orange" : "red";
        return "== board: status " + colour + ", title \"" + ((TextView) main.findViewById(R.id.welcome)).getText() + "\"\n"
                + rows("preparing", main.findViewById(R.id.recyclePerparing))
                + rows("serving", main.findViewById(R.id.recycleServing));
    }

    private static String rows(String title, RecyclerView list) {
        StringBuilder text = new StringBuilder(title + ":");
        for (int i = 0; i < list.getChildCount(); i++) {
            // A row without a sub_food view gets no extra text, and a row whose icon has a
            // drawable is tagged " [STORE]".
            TextView subFood = list.getChildAt(i).findViewById(R.id.sub_food);
            ImageView icon = list.getChildAt(i).findViewById(R.id.icon);
            text.append("\n  ").append(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText())
                    .append(subFood == null ? "" : " " + subFood.getText())
                    .append(icon.getDrawable() == null ? "" : " [STORE]");
        }
        return text.append("\n").toString();
    }
}
