/*
 * Holds a preference key and two static screen-size fields that init fills from Prefs. init needs
 * App.onCreate to have run. App.isLandscapeMode compares the two fields.
 */
package com.norrevik.customerfacing.voice;

import com.norrevik.customerfacing.app.App;
import com.norrevik.customerfacing.util.Prefs;

/**
 * Preference keys and the screen size that the splash stored.
 */
public class PrefKeys {

    public static final String KEY_BUILD_INFO = "KEY_BUILD_INFO";

    public static int screenWidth;
    public static int screenHeight;

    /**
     * Reads back the screen width and height in pixels stored under KEYWIDTH and KEYHIEGHT.
     */
    public static void init() {
        Prefs prefs = App.getInstance().getPrefs();
        // Both fields stay 0 when nothing was stored under their keys.
        screenWidth = prefs.getInt("KEYWIDTH", 0);
        screenHeight = prefs.getInt("KEYHIEGHT", 0);
    }
}
