/*
 * Provides an EditText with equal padding on all four sides, taken from the standard_margin
 * dimension resource, whichever constructor creates it.
 */
package com.norrevik.customerfacing.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.norrevik.customerfacing.R;

public class EditTextCustom extends EditText {

    public EditTextCustom(Context context) {
        super(context);
        applyPadding();
    }

    public EditTextCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyPadding();
    }

    public EditTextCustom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyPadding();
    }

    /**
     * Runs after super in each constructor, so this padding replaces any padding set through XML
     * attributes; getDimensionPixelSize converts the dimension to whole pixels for the screen
     * density.
     */
    private void applyPadding() {
        int padding = getContext().getResources()
                .getDimensionPixelSize(R.dimen.standard_margin);
        setPadding(padding, padding, padding, padding);
    }
}
