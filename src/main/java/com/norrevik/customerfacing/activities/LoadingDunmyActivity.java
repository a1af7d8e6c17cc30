/*
 * Shows the splash layout with a custom entry transition, waits 200 ms, then opens MainActivity
 * with CLEAR_TOP and finishes itself.
 */
package com.norrevik.customerfacing.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.norrevik.customerfacing.R;

public class LoadingDunmyActivity extends BaseActivity {

    private void scheduleStartMain() {
        // A new Handler on the main thread runs startMain once, 200 ms later.
        new Handler().postDelayed(LoadingDunmyActivity.this::startMain, 200);
    }

    private void startMain() {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP removes any activities above an existing MainActivity in the task instead of
        // stacking a second one on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.animation_localization_activity_transition_in,
                R.anim.animation_localization_activity_transition_out);
        setContentView(R.layout.activity_splash);
        scheduleStartMain();
    }
}
