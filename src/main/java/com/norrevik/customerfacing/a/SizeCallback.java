package com.norrevik.customerfacing.a;

/**
 * Receives the new width and height whenever the observed size changes.
 */
public interface SizeCallback {
    void onSizeChanged(int width, int height);
}
