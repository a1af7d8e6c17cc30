/*
 * Logs Bluetooth adapter state changes and device disconnections and takes no other action, so it
 * serves only as a debug trace of the radio and its links.
 */
package com.norrevik.customerfacing.receive;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrevik.customerfacing.util.Logger;

public class BluetoothRecieve extends BroadcastReceiver {
    private static final String TAG = BluetoothRecieve.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.logDebug(TAG, "onReceive "+ action);
        switch (action) {
            case BluetoothAdapter.ACTION_STATE_CHANGED:
                // A missing EXTRA_STATE yields -1, which, like STATE_TURNING_ON, matches no case
                // and is not logged.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        Logger.logDebug(TAG, "Bluetooth is off");
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        Logger.logDebug(TAG, "Bluetooth is turning off");
                        break;
                    case BluetoothAdapter.STATE_ON:
                        Logger.logDebug(TAG, "Bluetooth is on");
                        break;
                }
                break;
            // Connection events are matched only so they leave the switch silently; actions not
            // listed here are ignored the same way.
            case BluetoothDevice.ACTION_ACL_CONNECTED:
                break;
            case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                Logger.logDebug(TAG, "Bluetooth is disconnected ");
                break;
        }
    }
}
