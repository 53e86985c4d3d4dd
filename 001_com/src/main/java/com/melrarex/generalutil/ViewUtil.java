package com.melrarex.generalutil;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

/** Small view helpers: dp to pixels and progress bar tint. */
public final class ViewUtil {

    private ViewUtil() {
    }

    /** The number of pixels that {@code dp} density-independent pixels take on this screen. */
    public static int getDPFromPixels(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static void setProgressBarColor(ProgressBar progressBar, int colorResId) {
        if (progressBar == null) return;
        ColorStateList tint = ColorStateList.valueOf(ContextCompat.getColor(progressBar.getContext(), colorResId));
        progressBar.setIndeterminateTintList(tint);
        progressBar.setProgressTintList(tint);
    }
}
