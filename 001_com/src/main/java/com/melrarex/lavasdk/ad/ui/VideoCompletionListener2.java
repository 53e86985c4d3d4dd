/*
 * Completion listener for one video in DynamicNotificationActivity. It hides the shared loading
 * container and the video's own loading container. It leaves the screen only when the video that
 * finished is the activity's main video.
 */
package com.melrarex.lavasdk.ad.ui;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.melrarex.lavasdk.R;

class VideoCompletionListener2 implements MediaPlayer.OnCompletionListener {
        final DynamicNotificationActivity activity;
        final VideoView videoView;

        VideoCompletionListener2(DynamicNotificationActivity activity, VideoView videoView) {
            this.activity = activity;
            this.videoView = videoView;
        }

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            activity.rlVideoImageLoadingContainer.setVisibility(View.GONE);
            // Each video keeps its own loading container as a view tag under R.id.tv_loadingVideo,
            // and the tag may be absent, hence the null check.
            RelativeLayout rlVideoLoadingContainer = (RelativeLayout) videoView.getTag(R.id.tv_loadingVideo);
            if(rlVideoLoadingContainer != null) {
                rlVideoLoadingContainer.setVisibility(View.GONE);
            }
            // This is a reference comparison, so videos other than activity.videoView can finish
            // without closing the screen.
            if(activity.videoView != null && videoView == activity.videoView) {
                activity.finishAndLaunchNextActivity();
            }
        }
    }
