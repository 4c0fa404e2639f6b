/*
 * Plays a video from the "url" intent extra full screen, with the toolbar hidden and a transparent
 * status bar. initView looks up the video view and the progress bar. bindListeners attaches a
 * media controller and hides the progress bar once the player reports it is prepared. loadData
 * then parses the URL, sets it on the video view and starts playback. onDestroy stops playback.
 */
package com.zenraria.common.base.base;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import commonres.ResourceIds;
import commonres.ResourceLayouts;

import com.blankj.utilcode.util.BarUtils;

import base.BaseActivity;

public class VideoActivity extends BaseActivity {

    private String url;
    private VideoView videoView;
    private ProgressBar progressBar;

    /**
     * Completion is handled, but nothing happens when the video ends.
     */
    private static void onVideoCompletion(MediaPlayer mediaPlayer) {
        // 播放完毕
    }

    /**
     * Runs when the player is prepared, so the progress bar stays visible until playback can
     * begin.
     */
    private void hideLoading(MediaPlayer mediaPlayer) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return ResourceLayouts.activity_video;
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        url = getIntent().getStringExtra("url");
    }

    @Override
    protected void loadData() {
        // videoView is assigned in initView, which the base runs before loadData.
        Uri uri = Uri.parse(url);
        videoView.setVideoURI(uri);
        videoView.start();
    }

    @Override
    protected void initStatusBar() {
        BarUtils.transparentStatusBar(this);
        BarUtils.setStatusBarLightMode(this, false);
    }

    @Override
    protected void initView() {
        // 不需要标题
        toolbar.setVisibility(View.GONE);
        initTitleBar();
        showContent();
        videoView = findViewById(ResourceIds.video_view);
        progressBar = findViewById(ResourceIds.progress_bar);
    }

    @Override
    public void onDestroy() {
        // Playback is stopped before the base class tears down the activity.
        videoView.stopPlayback();
        super.onDestroy();
    }

    @Override
    protected void bindListeners() {
        // The media controller gives the user play and pause controls and a seek bar over the
        // video.
        videoView.setMediaController(new MediaController(this));
        videoView.setOnCompletionListener(VideoActivity::onVideoCompletion);
        videoView.setOnPreparedListener(this::hideLoading);
    }
}
