/*
 * Device-admin receiver that adds nothing and relies entirely on DeviceAdminReceiver's default
 * callbacks.
 */
package com.norrevik.customerfacing.receive;

import android.app.admin.DeviceAdminReceiver;

public class MyAdmin extends DeviceAdminReceiver {
}
