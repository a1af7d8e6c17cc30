package com.norrevik.customerfacing.customview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.text.NumberFormat;

/**
 * Reformats the text as currency in the default locale, reading the digits as cents. For example,
 * "1234" becomes 12.34, which shows as "$12.34" in a US locale.
 */
public class EditTextFormatCurrency extends EditText implements TextWatcher {
    private String lastFormatted = "";

    public EditTextFormatCurrency(Context context) {
        super(context);
    }

    public EditTextFormatCurrency(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextFormatCurrency(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // TextView's constructor calls this with empty text before lastFormatted is set; empty
        // text has no digits to format.
        if (s.length() > 0 && !s.toString().equals(lastFormatted)) {
            // Detached during setText, and lastFormatted also matches the new text, so
            // reformatting does not call itself again.
            removeTextChangedListener(this);

            // Every non-digit (any currency symbol, separator or space) is stripped before
            // parsing; text left with no digits reads as 0.
            String cleanString = s.toString().replaceAll("\\D", "");
            double parsed = cleanString.isEmpty() ? 0 : Double.parseDouble(cleanString);

            String formatted = NumberFormat.getCurrencyInstance().format((parsed / 100));

            lastFormatted = formatted;
            setText(formatted);
            // Keeps the caret at the end after the text is replaced.
            setSelection(formatted.length());

            addTextChangedListener(this);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
