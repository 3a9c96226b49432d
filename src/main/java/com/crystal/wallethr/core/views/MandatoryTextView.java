/*
 * A text view whose XML label is redrawn in grey followed by a red asterisk, marking a required
 * field.
 */
package com.crystal.wallethr.core.views;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MandatoryTextView extends AppCompatTextView {
    public MandatoryTextView(Context context) {
        super(context);
    }

    public MandatoryTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);

        // Runs after inflation, so getText holds the XML text; text containing HTML markup is
        // interpreted rather than shown literally.
        setText(Html.fromHtml("<font color=\"#8D8D8D\">" + getText() + "</font><font color=\"#EA4335\">*</font>"));
    }

    public MandatoryTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
