/*
 * start asks the system for every permission in AppUtil.PERMISSIONS on behalf of the given
 * activity. handleResult only logs each permission's outcome and takes no action on a denial.
 */
package com.norrevik.customerfacing.voice;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.norrevik.customerfacing.util.AppUtil;
import com.norrevik.customerfacing.util.Logger;

/**
 * Asks for AppUtil.PERMISSIONS; the system prompts only for those not granted yet.
 */
public class PermissionHelper {

    /**
     * Passed to requestPermissions; handleResult does not compare the returned request code
     * against it.
     */
    private static final int REQUEST_CODE = 1;
    private final Activity activity;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public void start() {
        ActivityCompat.requestPermissions(activity, AppUtil.PERMISSIONS, REQUEST_CODE);
    }

    public void handleResult(int requestCode, String[] permissions, int[] grantResults) {
        // permissions and grantResults are parallel arrays, so index i pairs a permission name
        // with its own result.
        for (int i = 0; i < permissions.length; i++) {
            Logger.logDebug("PermissionHelper", permissions[i] + " granted: "
                    + (grantResults[i] == PackageManager.PERMISSION_GRANTED));
        }
    }
}
