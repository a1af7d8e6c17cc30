/*
 * No-op receiver for activity results: the constructor keeps nothing, and handleResult ignores
 * every request code, result code and Intent.
 */
package com.norrevik.customerfacing.voice;

import android.app.Activity;
import android.content.Intent;

/**
 * Receives BaseActivity's activity results. Nothing in the app starts an activity for a result,
 * so there is nothing to hand on.
 */
public class ActivityResultHandler {

    public ActivityResultHandler(Activity activity) {
    }

    public void handleResult(int requestCode, int resultCode, Intent data) {
    }
}
