/*
 * Same launch flow as SplashActivity, but it extends FragmentActivity rather than BaseActivity. So
 * it builds its own Prefs and Handler, gets none of the base window flags, locale or logout
 * receiver, and creates no ApiClient. It opens MainActivity 1500 ms later and stores screen size
 * and diagonal in prefs.
 */
package com.norrevik.customerfacing.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;

import com.norrevik.customerfacing.R;
import com.norrevik.customerfacing.service.SocketClientService;
import com.norrevik.customerfacing.util.Logger;
import com.norrevik.customerfacing.util.Prefs;
import com.norrevik.customerfacing.voice.PrefKeys;
import com.norrevik.customerfacing.voice.VoiceInitializer;

public class TVSplashActivity extends FragmentActivity {
    protected Prefs prefs;
    private Handler handler;
    private Runnable navigateTask;

    public TVSplashActivity() {
        // One Runnable for the whole lifetime, so onDestroy's removeCallbacks cancels exactly what
        // onCreate posted.
        navigateTask = TVSplashActivity.this::startMain;
    }

    private void startMain() {
        Logger.logDebug("SplashActivity", "Start Main");
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SocketClientService.startSocketService();

        setContentView(R.layout.activity_splash);

        // Must be created here, because BaseActivity does not do it for this class, and the writes
        // further down use it.
        prefs = new Prefs(this);
        handler = new Handler();

        handler.removeCallbacks(navigateTask);
        handler.postDelayed(navigateTask, 1500);

        VoiceInitializer voiceInitializer = new VoiceInitializer(this);
        voiceInitializer.start();

        // screen diagonal in inches
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        int width = dm.widthPixels;
        // xdpi and ydpi are physical pixels per inch, so each quotient is a side length in inches
        // and the next lines apply Pythagoras.
        double wi = width / dm.xdpi;
        double hi = height / dm.ydpi;
        double x = Math.pow(wi, 2);
        double y = Math.pow(hi, 2);
        double screenInches = Math.sqrt(x + y);

        prefs.putString("KEY_INCHE", screenInches + "");
        prefs.putInt("KEYHIEGHT", height);
        prefs.putInt("KEYWIDTH", width);
        // Called after the size keys are written.
        PrefKeys.init();
    }

    @Override
    protected void onDestroy() {
        // Leaving before the 1500 ms are up cancels the move to MainActivity.
        handler.removeCallbacks(navigateTask);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        overridePendingTransition(0, 0);
    }
}
