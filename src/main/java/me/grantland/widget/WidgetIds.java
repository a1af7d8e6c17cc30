/*
 * Holds constant attribute ids and their index positions, so code reading styled attributes can
 * look each one up by a named index.
 */
package me.grantland.widget;

public final class WidgetIds {

    public static final class AutofitStyleable {
        /**
         * Each index must match its attribute's position in the AutofitTextView array below.
         */
        public static final int AutofitTextView_minTextSize = 0;
        public static final int AutofitTextView_precision = 1;
        public static final int AutofitTextView_sizeToFit = 2;

        // Attribute ids for minTextSize, precision and sizeToFit
        public static final int[] AutofitTextView = {
                2130903373, 2130903438, 2130903514,
        };
    }

}
