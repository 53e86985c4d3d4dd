/*
 * Reacts to the end of playback in one VideoView of DynamicNotificationActivity2 by hiding the
 * shared loading overlay and the view's own overlay, stored under R.id.tv_loadingVideo.
 */
package com.melrarex.lavasdk.ad.ui;

import android.media.MediaPlayer;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.melrarex.lavasdk.R;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final DynamicNotificationActivity2 activity;
    final VideoView videoView;

    VideoCompletionListener(DynamicNotificationActivity2 dynamicNotificationActivity2, VideoView videoView) {
        this.activity = dynamicNotificationActivity2;
        this.videoView = videoView;
    }

    @Override // android.media.MediaPlayer.OnCompletionListener
    public void onCompletion(MediaPlayer mediaPlayer) {
        this.activity.rlVideoImageLoadingContainer.setVisibility(8);
        RelativeLayout relativeLayout = (RelativeLayout) this.videoView.getTag(R.id.tv_loadingVideo);
        if (relativeLayout != null) {
            relativeLayout.setVisibility(8);
        }
        // Only the view that is the activity's current videoView moves the activity on. Completion
        // of any other view, or when the activity holds none, just hides the overlays.
        if (this.activity.videoView == null || this.videoView != this.activity.videoView) {
            return;
        }
        this.activity.finishAndLaunchNextActivity();
    }
}
