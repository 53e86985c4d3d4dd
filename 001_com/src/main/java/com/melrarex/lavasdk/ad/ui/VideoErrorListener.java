/*
 * Handles a playback error in a VideoView of DynamicNotificationActivity2: it hides the shared
 * loading overlay and the view's own overlay stored under R.id.tv_loadingVideo, then calls
 * finishAndLaunchNextActivity.
 */
package com.melrarex.lavasdk.ad.ui;

import android.media.MediaPlayer;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.melrarex.lavasdk.R;

class VideoErrorListener implements MediaPlayer.OnErrorListener {
    final DynamicNotificationActivity2 activity;
    final VideoView videoView;

    VideoErrorListener(DynamicNotificationActivity2 dynamicNotificationActivity2, VideoView videoView) {
        this.activity = dynamicNotificationActivity2;
        this.videoView = videoView;
    }

    /**
     * Unlike completion, this does not check that the view is the activity's current one.
     * Returning false reports the error as not handled by this listener.
     */
    @Override // android.media.MediaPlayer.OnErrorListener
    public boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        this.activity.rlVideoImageLoadingContainer.setVisibility(8);
        RelativeLayout relativeLayout = (RelativeLayout) this.videoView.getTag(R.id.tv_loadingVideo);
        if (relativeLayout != null) {
            relativeLayout.setVisibility(8);
        }
        this.activity.finishAndLaunchNextActivity();
        return false;
    }
}
