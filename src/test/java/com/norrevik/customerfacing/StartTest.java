/*
 * Covers startup. SplashActivity starts the socket service and stores the screen's width, height
 * and size, then after a delay opens MainActivity, whose first content is the board fragment.
 * TVSplashActivity and LoadingDunmyActivity also hand over to MainActivity after their own delays.
 * The last test checks the repeating alarm that App has scheduled by the time the test runs.
 */
package com.norrevik.customerfacing;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.norrevik.customerfacing.activities.LoadingDunmyActivity;
import com.norrevik.customerfacing.activities.MainActivity;
import com.norrevik.customerfacing.activities.SplashActivity;
import com.norrevik.customerfacing.activities.TVSplashActivity;
import com.norrevik.customerfacing.app.App;
import com.norrevik.customerfacing.fragments.StatusOrderFragment;
import com.norrevik.customerfacing.receive.AlarmRecieve;
import com.norrevik.customerfacing.service.SocketClientService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashStoresScreenAndOpensBoardAfterOneAndAHalfSeconds() {
        App app = App.getInstance();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // The service start is already queued once setup returns, before any delay has passed.
        assertEquals(SocketClientService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(app.getPrefs().getInt("KEYWIDTH", 0) > 0);
        assertTrue(app.getPrefs().getInt("KEYHIEGHT", 0) > 0);
        assertNotNull(app.getPrefs().getString("KEY_INCHE", null));

        // Idling 1400 and then 200 milliseconds brackets a 1500 ms delay: nothing starts before
        // it, and MainActivity starts after it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself, so it does not stay behind MainActivity.
        assertTrue(splash.isFinishing());

        // MainActivity is built from the splash's own intent, so the board is checked as it is
        // reached from the splash.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof StatusOrderFragment);
    }

    @Test
    public void tvSplashAndLoadingScreenOpenTheBoard() {
        TVSplashActivity tv = Robolectric.buildActivity(TVSplashActivity.class).setup().get();
        assertTrue(App.getInstance().getPrefs().getInt("KEYWIDTH", 0) > 0);
        // The TV splash waits the same 1500 ms before opening the board.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(MainActivity.class.getName(), shadowOf(tv).getNextStartedActivity().getComponent().getClassName());

        LoadingDunmyActivity loading = Robolectric.buildActivity(LoadingDunmyActivity.class).setup().get();
        // The loading screen hands over within 200 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void appSchedulesTheAlarm() {
        AlarmManager alarms = (AlarmManager) App.getInstance().getSystemService(Context.ALARM_SERVICE);
        // The next scheduled alarm must repeat every minute, and its PendingIntent must target
        // AlarmRecieve.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(60 * 1000, alarm.getIntervalMs());
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmRecieve.class.getName(), intent.getComponent().getClassName());
    }
}
