/*
 * Stand-in for UniversalMediaController from the UniversalVideoView library
 * (com.universalvideoview), written for this project. A FrameLayout holding one Play/Pause button
 * (built in code) that toggles the UniversalVideoView it is paired with through
 * UniversalVideoView.setMediaController. The seek bar, time labels, title, fullscreen button,
 * loading/error overlays, auto-hide and the library's XML attributes are left out.
 */
package com.universalvideoview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

public class UniversalMediaController extends FrameLayout {

    private Button playPauseButton;
    private UniversalVideoView videoView;

    public UniversalMediaController(Context context) {
        super(context);
        init(context);
    }

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UniversalMediaController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        playPauseButton = new Button(context);
        playPauseButton.setText("Play");
        playPauseButton.setTextColor(Color.WHITE);
        playPauseButton.setBackgroundColor(0x80000000);
        playPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayPause();
            }
        });
        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START);
        int margin = (int) (8 * getResources().getDisplayMetrics().density);
        params.setMargins(margin, margin, margin, margin);
        addView(playPauseButton, params);
    }

    void setVideoView(UniversalVideoView videoView) {
        this.videoView = videoView;
        updatePausePlay();
    }

    void updatePausePlay() {
        boolean playing = videoView != null && videoView.isPlaying();
        playPauseButton.setText(playing ? "Pause" : "Play");
    }

    private void togglePlayPause() {
        if (videoView == null) {
            return;
        }
        if (videoView.isPlaying()) {
            videoView.pause();
        } else {
            videoView.start();
        }
    }
}
