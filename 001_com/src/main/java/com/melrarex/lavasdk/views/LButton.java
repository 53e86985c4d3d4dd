/*
 * Button that adds nothing to AppCompatButton; its three constructors pass their arguments
 * straight to the superclass.
 */
package com.melrarex.lavasdk.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class LButton extends AppCompatButton {

    public LButton(Context context) {
        super(context);
    }

    public LButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
