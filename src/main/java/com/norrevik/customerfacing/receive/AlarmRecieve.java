/*
 * Handles a periodic alarm broadcast in three independent steps: it re-reports the connection
 * status when no activity is visible, starts SocketClientService once 100 seconds have passed
 * since the stored KEY_GET_DATA time, and sends an update broadcast while an update marker file
 * exists.
 */
package com.norrevik.customerfacing.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.norrevik.customerfacing.app.ActionNames;
import com.norrevik.customerfacing.app.App;
import com.norrevik.customerfacing.service.SocketClientService;
import com.norrevik.customerfacing.util.AppUtil;
import com.norrevik.customerfacing.util.Logger;

import java.io.File;

public class AlarmRecieve extends BroadcastReceiver {
    public static boolean hasUpdateFlag() {
        String root = Environment.getExternalStorageDirectory() + "/app/" + ActionNames.APP_FOLDER + "/";
        return new File(root, "updateappmanager").exists();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.logDebug("AlarmRecieve", "Alarm onReceive");

        long lastGetData = App.getInstance().getPrefs().getLong("KEY_GET_DATA", 0L);
        long cur = System.currentTimeMillis();
        if (!App.isActivityVisible()) {
            AppUtil.updateStatus(context, AppUtil.getStatus(context));
        }

        // 100 * 1000 ms is 100 s; an unset KEY_GET_DATA reads as 0, so the difference is the full
        // epoch time and the service is started.
        if (cur - lastGetData >= (100 * 1000))
        {
            Logger.logDebug("AlarmRecieve", "Auto syn");
            SocketClientService.startSocketService();
        }

        if (hasUpdateFlag()) {
            AppUtil.sendUpdateBroadcast();
        }
    }
}
