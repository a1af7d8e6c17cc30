/*
 * Shows WebViewFragment in R.id.content for the URL in the "KEY_DATA" extra, locking to sensor
 * landscape first when App reports landscape mode.
 */
package com.norrevik.customerfacing.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.norrevik.customerfacing.R;
import com.norrevik.customerfacing.app.App;
import com.norrevik.customerfacing.fragments.WebViewFragment;

public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (App.getInstance().isLandscapeMode()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_no_homebar);
        String url = getIntent().getStringExtra("KEY_DATA");
        // The URL string is passed as is; the fragment gets no back-stack entry, so back leaves
        // the activity.
        showFragment(WebViewFragment.newInstance(url), R.id.content, false, false);
    }
}
