/*
 * Error listener for one video in DynamicNotificationActivity. Any playback error hides the shared
 * and per-video loading containers, then finishes the activity and launches the next one,
 * whichever video failed.
 */
package com.melrarex.lavasdk.ad.ui;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.melrarex.lavasdk.R;

class VideoErrorListener2 implements MediaPlayer.OnErrorListener {
        final DynamicNotificationActivity activity;
        final VideoView videoView;

        VideoErrorListener2(DynamicNotificationActivity activity, VideoView videoView) {
            this.activity = activity;
            this.videoView = videoView;
        }

        @Override
        public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
            activity.rlVideoImageLoadingContainer.setVisibility(View.GONE);
            RelativeLayout rlVideoLoadingContainer = (RelativeLayout) videoView.getTag(R.id.tv_loadingVideo);
            if(rlVideoLoadingContainer != null) {
                rlVideoLoadingContainer.setVisibility(View.GONE);
            }
            activity.finishAndLaunchNextActivity();
            // Returning false reports the error as unhandled, so the MediaPlayer then also calls
            // its completion listener if one is set.
            return false;
        }
    }
