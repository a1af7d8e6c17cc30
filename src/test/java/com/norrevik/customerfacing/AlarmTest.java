/*
 * Robolectric tests that call AlarmRecieve.onReceive directly with the App instance and check the
 * effects through the shadow application's recorded broadcasts and started services. The first
 * test sets a known status, clears the broadcast log, creates the update flag file and hides the
 * screen. It then expects the status to be broadcast again first, SocketClientService to be
 * started and an update broadcast to be sent. The second test stores a fresh KEY_GET_DATA time and
 * marks the screen visible, then expects no flag, no broadcast and no service start.
 */
package com.norrevik.customerfacing;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.norrevik.customerfacing.app.ActionNames;
import com.norrevik.customerfacing.app.App;
import com.norrevik.customerfacing.receive.AlarmRecieve;
import com.norrevik.customerfacing.service.SocketClientService;
import com.norrevik.customerfacing.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The periodic alarm. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

    private final App app = App.getInstance();

    /**
     * Scans every broadcast recorded since the last clear, so the order does not matter here,
     * unlike the get(0) check on the status.
     */
    private boolean sent(String action) {
        List<Intent> intents = shadowOf(app).getBroadcastIntents();
        for (Intent intent : intents) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void alarmResendsStatusStartsServiceAndSignalsUpdate() throws Exception {
        AppUtil.updateStatus(app, 1);
        // Drops the broadcast that updateStatus just sent, so get(0) below can only be one the
        // alarm sent.
        shadowOf(app).clearBroadcastIntents();
        File folder = new File(Environment.getExternalStorageDirectory() + "/app/" + ActionNames.APP_FOLDER);
        // mkdirs returns false when the folder already exists, so this assertion needs fresh
        // external storage.
        assertTrue(folder.mkdirs());
        assertTrue(new File(folder, "updateappmanager").createNewFile());
        App.setActivityVisible(false);

        new AlarmRecieve().onReceive(app, new Intent());

        Intent status = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(ActionNames.ACTION_SOCKET_STATUS, status.getAction());
        // The alarm resends the status set above, 1, under KEY_DATA.
        assertEquals(1, status.getIntExtra("KEY_DATA", 0));
        assertEquals(SocketClientService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(sent("ACTION_UPDATE_APP_MANAGER"));
    }

    @Test
    public void alarmSoonAfterDataWithAVisibleScreenAndNoFlagDoesNothing() {
        // A KEY_GET_DATA time of now means data arrived just before the alarm fired.
        app.getSharedPreferences("SharePref", Context.MODE_PRIVATE).edit()
                .putLong("KEY_GET_DATA", System.currentTimeMillis()).commit();
        App.setActivityVisible(true);

        new AlarmRecieve().onReceive(app, new Intent());

        assertFalse(AlarmRecieve.hasUpdateFlag());
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
