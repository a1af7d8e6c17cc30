/*
 * Provides a TextView that always uses the typeface returned by getRobotoMedium from the app-wide
 * font provider.
 */
package com.norrevik.customerfacing.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.norrevik.customerfacing.app.App;

public class TextViewRobotoMedium extends TextView {

    public TextViewRobotoMedium(Context context) {
        super(context);
        applyFont();
    }

    public TextViewRobotoMedium(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public TextViewRobotoMedium(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    /**
     * Called after super in every constructor, so it overrides any typeface set in XML;
     * App.getInstance() must already be available when the view is built.
     */
    private void applyFont() {
        setTypeface(App.getInstance().getFontProvider().getRobotoMedium());
    }
}
