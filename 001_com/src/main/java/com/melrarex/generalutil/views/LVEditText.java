/*
 * An AppCompat text box with only the code and XML-inflation constructors, adding no behaviour of
 * its own.
 */
package com.melrarex.generalutil.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** The SDK's text box. */
public class LVEditText extends AppCompatEditText {

    public LVEditText(Context context) {
        super(context);
    }

    public LVEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
