/*
 * Plain activity that locks itself to sensor landscape when App reports landscape mode, requesting
 * the orientation before super.onCreate runs.
 */
package com.norrevik.customerfacing.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.norrevik.customerfacing.app.App;

public class NotificationActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (App.getInstance().isLandscapeMode()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        super.onCreate(savedInstanceState);
    }
}
