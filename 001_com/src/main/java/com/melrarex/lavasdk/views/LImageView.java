/*
 * ImageView subclass with no behaviour of its own; RedirectionImageView builds on it, and each
 * constructor just delegates.
 */
package com.melrarex.lavasdk.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LImageView extends ImageView {

    public LImageView(Context context) {
        super(context);
    }

    public LImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
