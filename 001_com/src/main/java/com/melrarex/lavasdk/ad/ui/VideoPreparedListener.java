/*
 * Starts playback of a VideoView in DynamicNotificationActivity2 as soon as its media is prepared,
 * then removes the loading indicators.
 */
package com.melrarex.lavasdk.ad.ui;

import android.media.MediaPlayer;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.melrarex.lavasdk.R;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final DynamicNotificationActivity2 activity;
    final VideoView videoView;

    VideoPreparedListener(DynamicNotificationActivity2 dynamicNotificationActivity2, VideoView videoView) {
        this.activity = dynamicNotificationActivity2;
        this.videoView = videoView;
    }

    @Override // android.media.MediaPlayer.OnPreparedListener
    public void onPrepared(MediaPlayer mediaPlayer) {
        this.videoView.start();
        // Resource 0 removes the background drawable from the view once playback starts.
        this.videoView.setBackgroundResource(0);
        this.activity.rlVideoImageLoadingContainer.setVisibility(8);
        // The per-video overlay is read from the view tag under R.id.tv_loadingVideo, and a view
        // without that tag is skipped.
        RelativeLayout relativeLayout = (RelativeLayout) this.videoView.getTag(R.id.tv_loadingVideo);
        if (relativeLayout != null) {
            relativeLayout.setVisibility(8);
        }
    }
}
