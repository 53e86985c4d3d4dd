/*
 * Click handler that ends the GCMAdActivity ad screen and starts the host app's launcher activity
 * through the activity it holds.
 */
package com.melrarex.lavasdk.ad.ui;

import android.view.View;

class CloseClickListener implements View.OnClickListener{

    final GCMAdActivity activity;

    CloseClickListener(GCMAdActivity activity){
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        activity.finishAndLaunchNextActivity();
    }
}
