/*
 * Builds a black, centered video player from a VideoView plus three overlays: a top bar holding
 * the close image, a bottom bar holding a mute checkbox and a countdown label, and a centered
 * replay image. Calling setVideoURI installs the prepared, completion and error listeners; these
 * fill the shared package fields (mMediaPlayer, totalLength, seek) and forward events to the
 * optional VideoStateListener. Touching the view slides the bars in, and hideHandler slides them
 * out through HideControlsRunnable 4000 ms after the last reset. The replay image's visibility
 * acts as the finished state: while it is VISIBLE, start, seekTo, preparation handling and the
 * bottom bar are suppressed.
 */
package com.melrarex.lavasdk.views;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.melrarex.lavasdk.R;

public class LVideoView extends RelativeLayout implements View.OnTouchListener, View.OnClickListener{
    /**
     * Rewritten about once a second by RemainTimeRunnable with the remaining whole seconds.
     */
    TextView mTvTimer;
    /**
     * Stays -1 until PreparedListener stores the duration in milliseconds; the countdown does
     * nothing while this is not positive.
     */
    long totalLength = -1;
    /**
     * Top bar; it slides in from above its resting place and is made VISIBLE or INVISIBLE by
     * CloseAnimationListener when the slide ends.
     */
    RelativeLayout mCloseContainer;
    RelativeLayout mVideoDetailContainer;
    private ImageView mIvClose;
    /**
     * Made VISIBLE by CompletionListener and GONE by a replay click; other methods read its
     * visibility to tell whether playback has finished.
     */
    ImageView mIvReplay;
    /**
     * Null until the first preparation completes, so muteAudio and onTouch check it before use.
     */
    MediaPlayer mMediaPlayer;
    /**
     * Optional; every call site checks it for null before forwarding an event.
     */
    VideoStateListener videoStateListener;

    /**
     * Kept so that a replay click can reload the source if seeking or starting throws.
     */
    private Uri videoUri;

    private Runnable hideRunnable = new HideControlsRunnable(this);

    /**
     * Set by the animation listeners at start and cleared at end; while true, new requests for
     * that bar are dropped, not queued.
     */
    boolean isDetailsAnimating = false;
    boolean isCloseAnimating = false;
    /**
     * Created with no Looper argument, so it posts to the looper of the thread that builds the
     * view.
     */
    private Handler hideHandler = new Handler();

    Handler remainTimeHandler = new Handler();
    Runnable remainTimeRunnable = new RemainTimeRunnable(this);

    /**
     * Last positive offset passed to seekTo, in milliseconds; 0 means none. Completion and replay
     * reset it, and RemainTimeRunnable uses it while the player still reports position 0.
     */
    int seek = 0;

    VideoView mVideoView;

    CheckBox mCbMute;

    /**
     * PreparedListener recreates this if it is null before posting the background check.
     */
    Handler videoBGHandler = new Handler();

    Runnable videoBGRunnable = new VideoBackgroundRunnable(this);

    public LVideoView(Context context) {
        super(context);
        initUI(context);
    }

    public LVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context);
    }

    public LVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    /**
     * Initialize the views and containers
     *
     * @param context Context for views
     */
    private void initUI(Context context) {
        // Black fill with centered gravity, so any area the video does not cover shows black.
        setBackgroundColor(Color.BLACK);
        setGravity(Gravity.CENTER);

        // Video Container
        RelativeLayout videoContainer = new RelativeLayout(context);
        // Wraps its content and is centered, so the overlays below are laid out against the video,
        // not against the whole view.
        RelativeLayout.LayoutParams videoContainerParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        videoContainerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoContainer.setLayoutParams(videoContainerParams);
        videoContainer.setBackgroundColor(Color.BLACK);
        // Video Container

        // Video
        mVideoView = new VideoView(context);
        RelativeLayout.LayoutParams videoViewParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        videoViewParams.addRule(CENTER_IN_PARENT);
        mVideoView.setLayoutParams(videoViewParams);
        mVideoView.setBackgroundColor(Color.BLACK);
        videoContainer.addView(mVideoView);
        // Video

        mVideoView.setId(R.id.video_view_id);

        // Details container - bottom controls
        mVideoDetailContainer = new RelativeLayout(context);
        RelativeLayout.LayoutParams vdcParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Pins the bottom bar to the video's bottom edge; this rule needs the id assigned to the
        // video view just before.
        vdcParams.addRule(RelativeLayout.ALIGN_BOTTOM, mVideoView.getId());
        mVideoDetailContainer.setLayoutParams(vdcParams);
        mVideoDetailContainer.setPadding(30, 20, 30, 20);
        // The alpha byte 0x77 makes the bar translucent black over the video.
        mVideoDetailContainer.setBackgroundColor(Color.parseColor("#77000000"));
        mVideoDetailContainer.setGravity(Gravity.CENTER_VERTICAL);
        videoContainer.addView(mVideoDetailContainer);
        // Details container - bottom controls

        // time label
        mTvTimer = new TextView(context);
        mTvTimer.setTextColor(Color.WHITE);
        mTvTimer.setTextSize(18);
        RelativeLayout.LayoutParams timerParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        timerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        timerParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mTvTimer.setLayoutParams(timerParams);
        mVideoDetailContainer.addView(mTvTimer);
        // time label

        // Mute
        LayoutInflater mInflater = LayoutInflater.from(context);
        // Inflated with a null root, so any layout params from the layout's root are not applied;
        // the params built next take their place.
        mCbMute = (CheckBox) mInflater.inflate(R.layout.mute_check_box, null);
        RelativeLayout.LayoutParams mbParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mbParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mbParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mCbMute.setLayoutParams(mbParams);
        mVideoDetailContainer.addView(mCbMute);
        // Mute

        // Container close
        mCloseContainer = new RelativeLayout(context);
        RelativeLayout.LayoutParams ccParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        ccParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mCloseContainer.setPadding(0, 15, 15, 0);
        mCloseContainer.setLayoutParams(ccParams);
        // Close
        mIvClose = new ImageView(context);
        RelativeLayout.LayoutParams cParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        cParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mIvClose.setLayoutParams(cParams);
        mCloseContainer.addView(mIvClose);
        videoContainer.addView(mCloseContainer);
        // Container close

        // Replay
        mIvReplay = new ImageView(context);
        RelativeLayout.LayoutParams irParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        irParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mIvReplay.setLayoutParams(irParams);
        // Hidden until playback completes; GONE also keeps it from taking part in layout.
        mIvReplay.setVisibility(GONE);
        videoContainer.addView(mIvReplay);
        // Replay

        addView(videoContainer);

        mIvClose.setOnClickListener(this);
        mIvReplay.setOnClickListener(this);

        mCbMute.setOnCheckedChangeListener(new MuteCheckListener(this));
        // Clickable so the view gets the whole touch sequence; onTouch returns false, so default
        // handling still runs.
        setClickable(true);
        setOnTouchListener(this);

        // Both bars start hidden, which lets the first touch pass the visibility checks in the
        // animate methods and slide them in.
        mCloseContainer.setVisibility(INVISIBLE);
        mVideoDetailContainer.setVisibility(INVISIBLE);
    }

    /**
     * Mutes and unmutes the audio of media player.
     *
     * @param isMuted true to mute, otherwise false.
     */
    final void muteAudio(boolean isMuted) {
        // Does nothing before preparation; PreparedListener calls this again with the checkbox
        // state, so toggling mute early still takes effect.
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(isMuted ? 0f : 1f, isMuted ? 0f : 1f);
        }
    }

    /**
     * Hide controls after delayed time
     */
    final void resetHideRunnable() {
        // Clearing every pending message first means repeated calls push the hide back by another
        // 4000 ms instead of stacking several hides.
        hideHandler.removeCallbacksAndMessages(null);
        hideHandler.postDelayed(hideRunnable, 4000);
    }

    private void setOnCompletionListener() {
        mVideoView.setOnCompletionListener(new CompletionListener(this));
    }

    private void setOnErrorListener() {
        mVideoView.setOnErrorListener(new ErrorListener(this));
    }

    private void setOnPreparedListener() {
        mVideoView.setOnPreparedListener(new PreparedListener(this));
    }

    /**
     * Returns null when no listener was set.
     */
    public VideoStateListener getVideoStateListener() {
        return videoStateListener;
    }

    public VideoView getVideoView() {
        return mVideoView;
    }

    @Override
    public void onClick(View view) {

        // Catches Throwable so no failure in the click path leaves this method.
        try {
            if (view == mIvClose) {
                if (videoStateListener != null)
                    videoStateListener.onCloseClicked();
            } else if (view == mIvReplay) {
                // Cleared so the countdown reads the real position rather than an old seek offset.
                seek = 0;
                // If seeking or starting fails, the stored URI is reloaded, which triggers a fresh
                // preparation; the replay image is hidden below before that completes, so
                // PreparedListener handles it.
                try {
                    mVideoView.seekTo(0);
                    mVideoView.start();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (videoUri != null)
                        mVideoView.setVideoURI(videoUri);
                }
                // Hiding the replay image re-enables start, seekTo, preparation handling, the
                // bottom bar on touch and the close bar's auto-hide.
                mIvReplay.setVisibility(GONE);

                if (videoStateListener != null)
                    videoStateListener.onReplay();

                resetHideRunnable();
                // Restarts the countdown, which stopped posting itself once the remaining time
                // reached zero.
                remainTimeHandler.post(remainTimeRunnable);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        // Only a press shows the bars; the bottom bar also needs a prepared player and playback
        // not finished, while the close bar always shows and then arms the auto-hide timer.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (mIvReplay.getVisibility() != VISIBLE) {
                if (mMediaPlayer != null)
                    animateShowDetailsContainer(true, 300);
            }
            animateShowCloseContainer(true, 300, true);
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
        }
        // Not consuming the event lets normal touch and click handling continue.
        return false;
    }

    /**
     * Set video progress seek
     *
     * @param seek The offset in milliseconds from the start of the video
     *             to seek to
     */
    public void seekTo(int seek) {
        try {
            // After completion the offset is dropped and seek cleared; before it, only positive
            // offsets are stored and applied, so 0 or negative values change nothing.
            if (mIvReplay.getVisibility() != VISIBLE) {
                if (seek > 0) {
                    this.seek = seek;
                    mVideoView.seekTo(seek);
                }
            } else {
                this.seek = 0;
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    public void setCloseResource(int resourseId) {
        // requestLayout lets the new drawable's size take effect, since the image view wraps its
        // content.
        mIvClose.setImageResource(resourseId);
        mIvClose.requestLayout();
    }

    public void setReplayResource(int resourseId) {
        mIvReplay.setImageResource(resourseId);
        mIvReplay.requestLayout();
    }

    public void setVideoStateListener(VideoStateListener videoStateListener) {
        this.videoStateListener = videoStateListener;
    }

    public void setVideoURI(Uri uri) {
        this.videoUri = uri;
        // The three listeners are installed each time a source is set; each call builds fresh
        // listener objects.
        mVideoView.setVideoURI(uri);
        setOnPreparedListener();
        setOnCompletionListener();
        setOnErrorListener();
    }

    public void start() {
        try {
            // Ignored while the replay image is visible; playback then resumes only through a
            // replay click.
            if (mIvReplay.getVisibility() != VISIBLE)
                mVideoView.start();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows or hides the close container
     *
     * @param show        true to show, false to hide
     * @param duration    in milliseconds
     * @param checkReplay true to restart the auto-hide timer once shown
     */
    final void animateShowCloseContainer(final boolean show, int duration, boolean checkReplay) {

        // Returns when the bar is already in the requested state, so repeated touches on a visible
        // bar start no new animation.
        if ((show && mCloseContainer.getVisibility() == VISIBLE) || (!show && mCloseContainer.getVisibility() != VISIBLE))
            return;

        // Offsets are relative to the bar's resting place. With a measured height of 60, showing
        // slides from -60 to 0 and hiding slides from 0 to -60, above the top edge.
        int fromY = -mCloseContainer.getMeasuredHeight();
        int toY = 0;
        if (!show) {
            toY = fromY;
            fromY = 0;
        }

        // A request made while a slide is running is discarded, not queued.
        if (!isCloseAnimating) {
            TranslateAnimation animation = new TranslateAnimation(0, 0, fromY, toY);
            animation.setAnimationListener(new CloseAnimationListener(this, show, checkReplay));
            animation.setDuration(duration);
            mCloseContainer.startAnimation(animation);
        }
    }

    /**
     * Shows or hides the bottom details container
     *
     * @param show     true to show, false to hide
     * @param duration in milliseconds
     */
    final void animateShowDetailsContainer(final boolean show, int duration) {

        // Returns when the bar is already in the requested state.
        if ((show && mVideoDetailContainer.getVisibility() == VISIBLE) || (!show && mVideoDetailContainer.getVisibility() != VISIBLE))
            return;

        // A positive start offset places the bar below its resting spot. With a height of 80,
        // showing slides from 80 to 0 and hiding slides from 0 to 80.
        int fromY = mVideoDetailContainer.getMeasuredHeight();
        int toY = 0;
        if (!show) {
            toY = fromY;
            fromY = 0;
        }

        if (!isDetailsAnimating) {
            TranslateAnimation animation = new TranslateAnimation(0, 0, fromY, toY);
            animation.setAnimationListener(new DetailsAnimationListener(this, show));
            animation.setDuration(duration);

            mVideoDetailContainer.startAnimation(animation);
        }
    }

    /**
     * Receives the player events forwarded by the listener classes and the two button clicks;
     * onPrepared is not forwarded while the replay image is visible.
     */
    public interface VideoStateListener {
        /**
         * Called when the media file is ready for playback.
         *
         * @param mp  the player that is ready for playback
         */
        void onPrepared(MediaPlayer mp);

        /**
         * Called when the end of a media source has been reached
         * during playback.
         *
         * @param mp  the MediaPlayer that reached the end of the file
         */
        void onCompletion(MediaPlayer mp);

        /**
         * Called when an error occurs during asynchronous operation
         *
         * @param mp   the MediaPlayer the error pertains to
         * @param what the type of error that has occurred:
         *             <ul>
         *             <li>
         *             {@link MediaPlayer#MEDIA_ERROR_UNKNOWN}
         *             <li>
         *             {@link MediaPlayer#MEDIA_ERROR_SERVER_DIED}
         *             </ul>
         * @param extra an extra code, specific to the error. Typically
         *              implementation dependant.
         */
        void onError(MediaPlayer mp, int what, int extra);

        /**
         * Called when replay clicked.
         */
        void onReplay();

        /**
         * Called when close clicked.
         */
        void onCloseClicked();
    }

}
