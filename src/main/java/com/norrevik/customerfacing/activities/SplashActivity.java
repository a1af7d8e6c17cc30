/*
 * Launch screen. onCreate starts the socket service and shows the splash layout, then queues
 * navigateTask to open MainActivity with CLEAR_TOP 1500 ms later. It also creates an ApiClient,
 * starts VoiceInitializer, and stores the screen size and diagonal in prefs before calling
 * PrefKeys.init. onDestroy removes the queued task.
 */
package com.norrevik.customerfacing.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;

import com.norrevik.customerfacing.R;
import com.norrevik.customerfacing.api.ApiClient;
import com.norrevik.customerfacing.service.SocketClientService;
import com.norrevik.customerfacing.util.Logger;
import com.norrevik.customerfacing.voice.PrefKeys;
import com.norrevik.customerfacing.voice.VoiceInitializer;

public class SplashActivity extends BaseActivity {
    private Handler navigateHandler;
    public SplashActivity() {
        // Built once in the constructor, so onCreate posts and onDestroy removes the same
        // Runnable; removeCallbacks matches by identity.
        navigateTask = SplashActivity.this::startMain;
    }

    private Runnable navigateTask;
    private void initApiClient() {
        // The instance is not kept; its constructor call is the only effect.
        new ApiClient(getApplicationContext());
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

        navigateHandler = new Handler();
        navigateHandler.removeCallbacks(navigateTask);
        navigateHandler.postDelayed(navigateTask, 1500);
        initApiClient();

        VoiceInitializer voiceInitializer = new VoiceInitializer(this);
        voiceInitializer.start();

        // screen diagonal in inches
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        int width = dm.widthPixels;
        // Pixels divided by pixels per inch gives inches. Example: 1080x1920 at 480 dpi gives 2.25
        // and 4.0, so the diagonal is sqrt(5.0625 + 16) ≈ 4.59.
        double wi = width / dm.xdpi;
        double hi = height / dm.ydpi;
        double x = Math.pow(wi, 2);
        double y = Math.pow(hi, 2);
        double screenInches = Math.sqrt(x + y);

        // The double is stored as its string form; height and width are stored as ints.
        prefs.putString("KEY_INCHE", screenInches + "");
        prefs.putInt("KEYHIEGHT", height);
        prefs.putInt("KEYWIDTH", width);
        // Runs after the size values are written.
        PrefKeys.init();
    }

    @Override
    protected void onDestroy() {
        // Leaving before the 1500 ms are up cancels the move to MainActivity.
        navigateHandler.removeCallbacks(navigateTask);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        overridePendingTransition(0, 0);
    }
}
