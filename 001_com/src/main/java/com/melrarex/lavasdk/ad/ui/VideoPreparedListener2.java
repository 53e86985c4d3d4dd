/*
 * Prepared listener for one video in DynamicNotificationActivity. Once the media is ready it
 * starts playback, clears the view's background and hides both the shared and the per-video
 * loading containers.
 */
package com.melrarex.lavasdk.ad.ui;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.melrarex.lavasdk.R;

class VideoPreparedListener2 implements MediaPlayer.OnPreparedListener {
        final DynamicNotificationActivity activity;
        final VideoView videoView;

        VideoPreparedListener2(DynamicNotificationActivity activity, VideoView videoView) {
            this.activity = activity;
            this.videoView = videoView;
        }

        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            videoView.start();
            // Resource id 0 clears the view's background, which would otherwise cover the playing
            // video.
            videoView.setBackgroundResource(0);
            activity.rlVideoImageLoadingContainer.setVisibility(View.GONE);
            RelativeLayout rlVideoLoadingContainer = (RelativeLayout) videoView.getTag(R.id.tv_loadingVideo);
            if(rlVideoLoadingContainer != null) {
                rlVideoLoadingContainer.setVisibility(View.GONE);
            }
        }
    }
