/*
 * Provides a TextView that always uses the typeface returned by getRobotoRegular from the app-wide
 * font provider.
 */
package com.norrevik.customerfacing.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.norrevik.customerfacing.app.App;

public class TextViewRobotoRegular extends TextView {

    public TextViewRobotoRegular(Context context) {
        super(context);
        applyFont();
    }

    public TextViewRobotoRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public TextViewRobotoRegular(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    /**
     * Called after super in every constructor, so it overrides any typeface set in XML;
     * App.getInstance() must already be available when the view is built.
     */
    private void applyFont() {
        setTypeface(App.getInstance().getFontProvider().getRobotoRegular());
    }
}
