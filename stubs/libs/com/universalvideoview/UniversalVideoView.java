/*
 * Stand-in for UniversalVideoView from the UniversalVideoView library (com.universalvideoview),
 * written for this project. A plain android.widget.VideoView that can be paired with a
 * UniversalMediaController and reports start, pause and buffering to a VideoViewCallback.
 * Fullscreen switching, auto-rotation, fit-XY scaling and the library's XML attributes are left
 * out, so onScaleChange is never called.
 */
package com.universalvideoview;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

public class UniversalVideoView extends VideoView {

    public interface VideoViewCallback {
        void onScaleChange(boolean isFullscreen);

        void onPause(MediaPlayer mediaPlayer);

        void onStart(MediaPlayer mediaPlayer);

        void onBufferingStart(MediaPlayer mediaPlayer);

        void onBufferingEnd(MediaPlayer mediaPlayer);
    }

    private MediaPlayer mediaPlayer;
    private VideoViewCallback callback;
    private UniversalMediaController controller;

    public UniversalVideoView(Context context) {
        super(context);
        init();
    }

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UniversalVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // The stand-in owns these three listeners; setting another one replaces it.
    private void init() {
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer = mp;
                updateController();
            }
        });
        setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                updateController();
            }
        });
        setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (callback != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    callback.onBufferingStart(mp);
                } else if (callback != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    callback.onBufferingEnd(mp);
                }
                return false;
            }
        });
    }

    /** Pairs this view with the controller so its button can play and pause this video. */
    public void setMediaController(UniversalMediaController controller) {
        this.controller = controller;
        if (controller != null) {
            controller.setVideoView(this);
        }
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        this.callback = callback;
    }

    // A start() before the video is prepared is replayed by VideoView once it is, so the
    // callback is told only when there is a player to pass.
    @Override
    public void start() {
        super.start();
        if (callback != null && mediaPlayer != null) {
            callback.onStart(mediaPlayer);
        }
        updateController();
    }

    @Override
    public void pause() {
        super.pause();
        if (callback != null && mediaPlayer != null) {
            callback.onPause(mediaPlayer);
        }
        updateController();
    }

    private void updateController() {
        if (controller != null) {
            controller.updatePausePlay();
        }
    }
}
