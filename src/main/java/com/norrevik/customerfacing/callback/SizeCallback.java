/*
 * Callback that receives a new width and height, in that order, when a size changes.
 */
package com.norrevik.customerfacing.callback;

public interface SizeCallback {
    void onSizeChanged(int width, int height);
}
