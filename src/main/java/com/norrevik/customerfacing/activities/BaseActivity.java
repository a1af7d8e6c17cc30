/*
 * Base activity for most screens here. onCreate asks for a full-screen, title-less window that
 * keeps the screen on, and does so before super.onCreate, since window features must be requested
 * before any content exists. It then sets up the fragment manager, prefs, handler, font provider
 * and result handler, applies the app locale, and registers a logout receiver that onDestroy
 * unregisters. Subclasses call showFragment to swap fragments and watchKeyboard to get
 * onKeyboardShow and onKeyboardHide calls. logOut and getLayoutId are defaults meant to be
 * overridden, and onResume and onPause report visibility to App.
 */
package com.norrevik.customerfacing.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import com.norrevik.customerfacing.R;
import com.norrevik.customerfacing.app.ActionNames;
import com.norrevik.customerfacing.app.App;
import com.norrevik.customerfacing.voice.ActivityResultHandler;
import com.norrevik.customerfacing.voice.FontProvider;
import com.norrevik.customerfacing.util.LocaleUtil;
import com.norrevik.customerfacing.util.Logger;
import com.norrevik.customerfacing.util.Prefs;

import java.util.Locale;

public class BaseActivity extends AppCompatActivity {

    protected String tag = this.getClass().getSimpleName();
    protected Handler handler;
    protected Prefs prefs;
    protected FontProvider fontProvider;
    protected FragmentManager fragmentManager;
    protected FragmentTransaction transaction;
    private ActivityResultHandler resultHandler;
    protected boolean keyboardOpen;
    /**
     * Static, so one value is shared by every instance; a show recorded in one activity holds back
     * onKeyboardShow in another until a hide resets it.
     */
    public static boolean keyboardShown;
    /**
     * Last keyboard height above 100 px, also stored in prefs under "HEIGHT_KEY".
     */
    protected int savedHeight;
    int keyboardHeight = 0;

    /**
     * Heights of 100 px or less are dropped; the only caller, watchKeyboard, passes heights above
     * 144, so each reported open is saved.
     */
    private void saveKeyboardHeight(int height) {

        if (height > 100) {
            savedHeight = height;
            prefs.putInt("HEIGHT_KEY", savedHeight);
        }
    }

    /**
     * Writes the locale into the resources' Configuration and pushes it back with
     * updateConfiguration, so resources loaded afterwards, such as the layouts subclasses set
     * after super.onCreate, use that locale.
     */
    private void setLocale(Context context, Locale locale) {
        Configuration config = context.getResources().getConfiguration();
        config.locale = locale;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        context.getResources().updateConfiguration(config, dm);
    }

    /**
     * On API 17 and up this is the default display's height in pixels; on older versions it is the
     * root view's height.
     */
    private int getScreenHeight(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
            return displayMetrics.heightPixels;
        } else {
            return view.getRootView().getHeight();
        }
    }

    private LogoutReceiver logoutReceiver;

    /**
     * Runs once per onCreate, and onDestroy unregisters it, so each activity instance owns exactly
     * one receiver.
     */
    private void registerLogoutReceiver() {
        logoutReceiver = new LogoutReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ActionNames.ACTION_LOGOUT);
        registerReceiver(logoutReceiver, intentFilter);
    }

    private void unregisterLogoutReceiver() {
        unregisterReceiver(logoutReceiver);
    }


    /**
     * Any ACTION_LOGOUT broadcast calls logOut, whose default here only logs; subclasses override
     * it.
     */
    private class LogoutReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            logOut();
        }
    }
    /**
     * Replaces whatever is in container frId. With addBackStack, a back press restores the
     * previous fragment. The four animations are enter, exit, pop-enter and pop-exit.
     */
    public void showFragment(Fragment fragment, int frId, boolean addBackStack, boolean isAnimation) {
        transaction = fragmentManager.beginTransaction();
        if (isAnimation) {
            transaction.setCustomAnimations(R.anim.fade_in_300ms, R.anim.fade_out_300ms, R.anim.fade_in_300ms, R.anim.fade_out);
        }
        transaction.replace(frId, fragment);
        if (addBackStack) {
            transaction.addToBackStack(null);
        }
        // Allows state loss, as a broadcast can ask for a fragment after onSaveInstanceState.
        transaction.commitAllowingStateLoss();
    }
    /**
     * The listener stays attached and runs on every layout pass. Keyboard height is the screen
     * height minus the bottom of the visible frame. Example: screen 1920, frame bottom 1100, gives
     * 820, which is over 144, so it counts as open and is saved.
     */
    protected void watchKeyboard(final View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                view.getWindowVisibleDisplayFrame(r);
                keyboardHeight = getScreenHeight(view) - r.bottom;
                // a visible frame shrunk by more than 144px is taken as the soft keyboard being open
                if (keyboardHeight > 144) {
                    keyboardOpen = true;
                    saveKeyboardHeight(keyboardHeight);
                    // keyboardShown makes the hooks fire only on a change between shown and
                    // hidden; keyboardOpen just mirrors the current state on every pass.
                    if (!keyboardShown) {
                        keyboardShown = true;
                        Logger.logError("Keyboard", " Keyboard show");
                        onKeyboardShow();
                    }
                } else {
                    if (keyboardShown) {
                        keyboardShown = false;
                        Logger.logError("KEyboard.", "Keyboard Off");
                        onKeyboardHide();
                    }

                    keyboardOpen = false;
                }
            }
        });
    }

    protected void onKeyboardShow() {
    }

    protected void onKeyboardHide() {
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    protected void logOut() {
        Logger.logError(tag, "LogOut==");
    }

    /**
     * Returns 0 by default; a subclass that calls setContentView(getLayoutId()) has to override
     * it.
     */
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result goes to ActivityResultHandler after the support library's own dispatch.
        resultHandler.handleResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.logDebug(tag, "OnCreate " + savedInstanceState);
        overridePendingTransition(0, 0);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        fragmentManager = getSupportFragmentManager();
        prefs = new Prefs(this);
        handler = new Handler();
        fontProvider = App.getInstance().getFontProvider();
        resultHandler = new ActivityResultHandler(this);
        setLocale(this, LocaleUtil.getLocale());
        registerLogoutReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterLogoutReceiver();
        Logger.logDebug(tag, "Ondes troy");
    }

    @Override
    protected void onPause() {
        super.onPause();

        App.setActivityVisible(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.setActivityVisible(true);
    }

}
