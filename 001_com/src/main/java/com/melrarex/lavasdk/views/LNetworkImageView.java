/*
 * Thin subclass of LVNetworkImageView whose three constructors only forward their arguments,
 * adding no fields or behaviour.
 */
package com.melrarex.lavasdk.views;

import android.content.Context;
import android.util.AttributeSet;

import com.melrarex.generalutil.views.LVNetworkImageView;

public class LNetworkImageView extends LVNetworkImageView {

    public LNetworkImageView(Context context) {
        super(context);
    }

    public LNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
