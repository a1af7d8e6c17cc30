/*
 * Provides an AutofitTextView, from the imported widget library, whose typeface is set to the one
 * returned by getMyriadProRegular.
 */
package com.norrevik.customerfacing.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.norrevik.customerfacing.app.App;

import me.grantland.widget.AutofitTextView;

public class TextViewMyriadproRegular extends AutofitTextView {

    public TextViewMyriadproRegular(Context context) {
        super(context);
        applyFont();
    }

    public TextViewMyriadproRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public TextViewMyriadproRegular(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    /**
     * Called after super in every constructor, so this typeface replaces any from XML attributes;
     * App.getInstance() must already be available when the view is built.
     */
    private void applyFont() {
        setTypeface(App.getInstance().getFontProvider().getMyriadProRegular());
    }
}
