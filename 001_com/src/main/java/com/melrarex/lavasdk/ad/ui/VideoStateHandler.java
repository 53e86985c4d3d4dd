/*
 * Player callbacks for GCMAdActivity's full-screen video. On prepare, playback starts and the
 * loading overlay hides. An error or the close control goes to the activity's play-error handling,
 * while completion and replay do nothing.
 */
package com.melrarex.lavasdk.ad.ui;

import android.media.MediaPlayer;
import android.view.View;

import com.melrarex.lavasdk.views.LVideoView;

class VideoStateHandler implements LVideoView.VideoStateListener{

    final GCMAdActivity activity;

    VideoStateHandler(GCMAdActivity activity){
        this.activity = activity;
    }


    @Override
    public void onPrepared(MediaPlayer mp) {
        // Playback starts only in this callback; the loading overlay stays until either this or
        // onError fires.
        activity.mVvAdFull.getVideoView().start();
        activity.rlVideoLoadingContainer.setVisibility(View.GONE);
    }

    @Override
    public void onError(MediaPlayer mp, int what, int extra) {
        activity.normalAdVideoPlayError();
        activity.rlVideoLoadingContainer.setVisibility(View.GONE);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    @Override
    public void onCloseClicked() {
        activity.normalAdVideoPlayError();
    }

    @Override
    public void onReplay() {

    }
}
