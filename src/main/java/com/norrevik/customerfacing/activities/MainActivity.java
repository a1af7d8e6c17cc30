/*
 * Main screen. onCreate sets the layout, listens for "ACTION_ORDER_CHANGE" broadcasts, sets the
 * static active flag, shows StatusOrderFragment in R.id.content, starts the permission check and
 * watches the keyboard on the content view. A broadcast whose "value" is "SETTING" puts
 * SettingFragment on top with a back-stack entry. Keyboard changes from BaseActivity go back out
 * as "ACTION_KEYBOARD" broadcasts with a boolean extra. onDestroy clears the flag and unregisters
 * the receiver.
 */
package com.norrevik.customerfacing.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.norrevik.customerfacing.R;
import com.norrevik.customerfacing.voice.PermissionHelper;
import com.norrevik.customerfacing.voice.PrefKeys;
import com.norrevik.customerfacing.fragments.SettingFragment;
import com.norrevik.customerfacing.fragments.StatusOrderFragment;

public class MainActivity extends BaseActivity {

    private StatusOrderFragment mainFragment;
    protected Bundle savedState;
    private SettingReceiver settingReceiver;
    private View contentView;
    private PermissionHelper permissionHelper;

    /**
     * Static and shared by all instances: set in onCreate and cleared in onDestroy, so destroying
     * any instance makes it false.
     */
    public static boolean active;


    private void registerOrderReceiver() {
        settingReceiver = new SettingReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_ORDER_CHANGE");
        registerReceiver(settingReceiver, intentFilter);
    }

    private void unregisterOrderReceiver() {
        unregisterReceiver(settingReceiver);
    }

    @Override
    protected void onKeyboardShow() {
        // true means shown; onKeyboardHide sends the same action with false.
        Intent intent = new Intent();
        intent.setAction("ACTION_KEYBOARD");
        intent.putExtra("ACTION_KEYBOARD", true);
        sendBroadcast(intent);

    }

    @Override
    protected void onKeyboardHide() {
        Intent intent = new Intent();
        intent.setAction("ACTION_KEYBOARD");
        intent.putExtra("ACTION_KEYBOARD", false);
        sendBroadcast(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragment_main;
    }
    protected void showMainFragment() {
        // Reuses the cached fragment on later calls; without a back-stack entry it stays the base
        // layer that showSettings stacks onto.
        if(mainFragment==null) mainFragment = StatusOrderFragment.newInstance();
        showFragment(mainFragment, R.id.content, false, false);
    }
    public void markActive() {
        active = true;
    }

    private class SettingReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String value = intent.getStringExtra("value");
            if ("SETTING".equals(value)) {
                showSettings();
            }
        }
    }

    public void startPermissionCheck() {
        permissionHelper = new PermissionHelper(this);
        permissionHelper.start();
    }

    public void afterCreate() {
    }

    protected void showSettings() {
        // Added to the back stack, so a back press pops it and brings StatusOrderFragment back.
        showFragment(SettingFragment.newInstance(), R.id.content, true, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        savedState = savedInstanceState;
        registerOrderReceiver();
        markActive();
        contentView = findViewById(R.id.content);
        showMainFragment();
        afterCreate();
        // Creates permissionHelper, which onRequestPermissionsResult needs.
        startPermissionCheck();
        watchKeyboard(findViewById(R.id.content));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        active = false;

        unregisterOrderReceiver();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to the helper that startPermissionCheck created during onCreate.
        permissionHelper.handleResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // PrefKeys is re-initialised on every resume.
        PrefKeys.init();
    }

}
