// Stand-in for the Pili player's PLVideoView: plays through the platform's VideoView, with a buffering indicator and the app's controller.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;

public class PLVideoView extends FrameLayout {

    private final VideoView videoView;
    private View bufferingIndicator;
    private IMediaController mediaController;
    private AVOptions avOptions = new AVOptions();

    private final IMediaController.MediaPlayerControl control = new IMediaController.MediaPlayerControl() {
        @Override
        public void start() {
            PLVideoView.this.start();
        }

        @Override
        public void pause() {
            PLVideoView.this.pause();
        }

        @Override
        public long getDuration() {
            return videoView.getDuration();
        }

        @Override
        public long getCurrentPosition() {
            return videoView.getCurrentPosition();
        }

        @Override
        public void seekTo(long position) {
            videoView.seekTo((int) position);
        }

        @Override
        public boolean isPlaying() {
            return videoView.isPlaying();
        }

        @Override
        public int getBufferPercentage() {
            return videoView.getBufferPercentage();
        }

        @Override
        public boolean canPause() {
            return videoView.canPause();
        }

        @Override
        public boolean canSeekBackward() {
            return videoView.canSeekBackward();
        }

        @Override
        public boolean canSeekForward() {
            return videoView.canSeekForward();
        }
    };

    public PLVideoView(Context context) {
        this(context, null);
    }

    public PLVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PLVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Playback goes through the platform VideoView and its MediaPlayer, unlike the Pili
        // player, which uses its own decoder; any stream the platform player cannot open, such as
        // RTMP, ends in the error listener here.
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                showBuffering(false);
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    showBuffering(true);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    showBuffering(false);
                }
                return false;
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                showBuffering(false);
                return false;
            }
        });
    }

    private void showBuffering(boolean show) {
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The options are kept but never read by this stub, unlike PLVideoView, which applies them to
     * how it decodes and buffers.
     */
    public void setAVOptions(AVOptions options) {
        avOptions = options;
    }

    public void setBufferingIndicator(View view) {
        bufferingIndicator = view;
    }

    public void setMediaController(IMediaController controller) {
        if (mediaController != null) {
            mediaController.hide();
        }
        mediaController = controller;
        if (controller != null) {
            controller.setMediaPlayer(control);
            controller.setAnchorView(this);
            controller.setEnabled(true);
        }
    }

    public void setVideoPath(String path) {
        showBuffering(true);
        videoView.setVideoPath(path);
    }

    public void start() {
        videoView.start();
    }

    public void pause() {
        videoView.pause();
    }

    public void stopPlayback() {
        videoView.stopPlayback();
        showBuffering(false);
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && mediaController != null) {
            if (mediaController.isShowing()) {
                mediaController.hide();
            } else {
                mediaController.show();
            }
        }
        return true;
    }
}
