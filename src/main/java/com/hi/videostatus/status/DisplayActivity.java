/*
 * Plays a single video file with standard playback controls. onCreate reads the VideoInfo passed
 * under "videos", uses its name as the toolbar title and its path as the VideoView source, then
 * starts playback at once.
 */
package com.hi.videostatus.status;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.MediaController;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kashifnaatstatus.kashifstatus.R;

import unnamed.BaseActivity;
import unnamed.VideoInfo;

/**
 * Plays one status video (the VideoInfo extra "videos") with the platform's media controls.
 */
public class DisplayActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.aDisplay_vvVideo)
    public VideoView mADisplayVvVideo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display);
        ButterKnife.bind(this);
        VideoInfo video = (VideoInfo) getIntent().getSerializableExtra("videos");
        setupToolbar(mToolbar, video.getName());
        MediaController mediaController = new MediaController(this);
        // The controller is anchored to the video view so that its play, pause and seek bar appear
        // over it.
        mediaController.setAnchorView(mADisplayVvVideo);
        mADisplayVvVideo.setMediaController(mediaController);
        mADisplayVvVideo.setVideoPath(video.getPath());
        mADisplayVvVideo.start();
    }
}
