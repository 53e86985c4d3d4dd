/*
 * Text view that adds nothing to AppCompatTextView; each of its three constructors hands its
 * arguments to the superclass.
 */
package com.melrarex.lavasdk.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class LTextView extends AppCompatTextView {

    public LTextView(Context context) {
        super(context);
    }

    public LTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
