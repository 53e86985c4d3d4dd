/*
 * Video listener for the sponsor-offer ad screen. When the full-screen video is prepared it starts
 * playback and hides the loading container. A playback error or a close click finishes the
 * activity and launches the next one.
 */
package com.melrarex.lavasdk.ad.ui;

import android.media.MediaPlayer;
import android.view.View;

import com.melrarex.lavasdk.views.LVideoView;

class SponsorOfferVideoListener implements LVideoView.VideoStateListener {
    final GCMSponsorOfferAdActivity activity;

    SponsorOfferVideoListener(GCMSponsorOfferAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {}

    @Override
    public void onPrepared(MediaPlayer mp) {
        activity.mVvAdFull.getVideoView().start();
        activity.rlVideoLoadingContainer.setVisibility(View.GONE);
    }

    @Override
    public void onError(MediaPlayer mp, int what, int extra) {
        // On error the activity is finished first and the loading container hidden afterwards, and
        // completion and replay events take no action here.
        activity.finishAndLaunchNextActivity();
        activity.rlVideoLoadingContainer.setVisibility(View.GONE);
    }

    @Override
    public void onReplay() {}

    @Override
    public void onCloseClicked() {
        activity.finishAndLaunchNextActivity();
    }
}
