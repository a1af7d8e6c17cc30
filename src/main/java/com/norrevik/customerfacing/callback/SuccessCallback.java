/*
 * Callback with one no-argument method for reporting that an operation succeeded.
 */
package com.norrevik.customerfacing.callback;

public interface SuccessCallback {
    void onSuccess();
}
