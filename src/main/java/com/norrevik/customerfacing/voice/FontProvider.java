/*
 * Loads TrueType fonts from the assets path fonts/ on first use and caches them by name, so later
 * calls return the identical Typeface object. Each named getter maps to one file name. The header,
 * text and default getters are aliases for Roboto Bold, Regular and Medium. The cache map is not
 * synchronized.
 */
package com.norrevik.customerfacing.voice;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces from assets/fonts, each loaded once.
 */
public class FontProvider {

    private final Context context;
    /**
     * The key is the file's base name; for example, "Roboto-Bold" stands for the asset
     * fonts/Roboto-Bold.ttf.
     */
    private final Map<String, Typeface> fonts = new HashMap<>();

    public FontProvider(Context context) {
        this.context = context;
    }

    private Typeface load(String name) {
        // A cache hit returns the stored object. ControlsAndHelpersTest relies on that identity
        // through assertSame.
        Typeface typeface = fonts.get(name);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + name + ".ttf");
            fonts.put(name, typeface);
        }
        return typeface;
    }

    /**
     * Returns the same cached Roboto-Bold object that getRobotoBold returns.
     */
    public Typeface getHeaderTypeface() {
        return getRobotoBold();
    }

    public Typeface getTextTypeface() {
        return getRobotoRegular();
    }

    public Typeface getTypeface() {
        return getRobotoMedium();
    }

    public Typeface getFillMeFont() {
        return load("FillMe");
    }

    public Typeface getMyriadProBold() {
        return load("MyriadPro-Bold");
    }

    public Typeface getMyriadProRegular() {
        return load("MyriadPro-Regular");
    }

    public Typeface getOpenSansBold() {
        return load("OpenSans-Bold");
    }

    public Typeface getOpenSansLight() {
        return load("OpenSans-Light");
    }

    public Typeface getOpenSansRegular() {
        return load("OpenSans-Regular");
    }

    public Typeface getOpenSansSemiBold() {
        return load("OpenSans-SemiBold");
    }

    public Typeface getRobotoBold() {
        return load("Roboto-Bold");
    }

    public Typeface getRobotoLight() {
        return load("Roboto-Light");
    }

    public Typeface getRobotoMedium() {
        return load("Roboto-Medium");
    }

    public Typeface getRobotoRegular() {
        return load("Roboto-Regular");
    }
}
