/*
 * Adds no behaviour of its own to AppCompatTextView. Its three constructors pass their arguments
 * straight to the matching superclass constructors, so it can be created in code or inflated from
 * XML.
 */
package com.melrarex.generalutil.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** The SDK's text view. */
public class LVTextView extends AppCompatTextView {

    public LVTextView(Context context) {
        super(context);
    }

    public LVTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LVTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
