/*
 * Shows a list of locally stored videos and opens the details screen for the one tapped. onCreate
 * binds the views, sets the toolbar title, loads the list and builds the adapter. The title, the
 * list and the empty-state text come from three overridable hooks, which is how DownloadActivity
 * reuses the whole screen. The loaded list is kept in a field so that the click handler looks up
 * the same entries the adapter draws.
 */
package com.hi.videostatus.local;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hi.videostatus.videodetails.RelatedVideoAdapter;
import com.hi.videostatus.videodetails.VideoDetailsActivity;
import com.hi.videostatus.widget.ErrorView;
import com.kashifnaatstatus.kashifstatus.R;

import java.util.ArrayList;

import unnamed.BaseActivity;
import unnamed.RecyclerItemClickListener;
import unnamed.VideoDatabase;
import unnamed.VideoListResponse;

/**
 * The videos played on this device, newest first; a tap opens the video again.
 */
public class WatchHistoryActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.aLocal_rvVideoList)
    public RecyclerView mALocalRvVideoList;
    @BindView(R.id.error_view)
    public ErrorView mErrorView;
    /**
     * Filled once in onCreate and shared by reference with the adapter and the click listener, so
     * a position means the same entry in both.
     */
    public ArrayList<VideoListResponse.Video> videos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_videos);
        ButterKnife.bind(this);
        // getTitleRes is called here, so a subclass override decides the toolbar text.
        setupToolbar(mToolbar, getString(getTitleRes()));
        videos = loadVideos();
        // With no rows the error view becomes the empty message: the image is hidden, the subtitle
        // is cleared and there is no retry button. The list and adapter are still set up below,
        // only empty.
        if (videos.isEmpty()) {
            mErrorView.setVisibility(View.VISIBLE);
            mErrorView.setImageVisibility(View.GONE);
            mErrorView.setTitle(getEmptyTitleRes());
            mErrorView.setSubtitle("");
            mErrorView.showRetryButton(false);
        }
        mALocalRvVideoList.setLayoutManager(new LinearLayoutManager(this));
        mALocalRvVideoList.setAdapter(new RelatedVideoAdapter(this, videos));
        mALocalRvVideoList.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(WatchHistoryActivity.this, VideoDetailsActivity.class);
                intent.putExtra("pass_video_data", videos.get(position));
                startActivity(intent);
            }
        }));
    }

    public int getTitleRes() {
        return R.string.watch_history;
    }

    public ArrayList<VideoListResponse.Video> loadVideos() {
        return new VideoDatabase(this).getWatchHistory();
    }

    public int getEmptyTitleRes() {
        return R.string.no_history_found;
    }
}
