/*
 * Scans a fixed folder on external storage for .mp4 files and shows them in a two-column grid.
 * onCreateView binds the views, wires pull-to-refresh and runs the first scan. Each scan, whether
 * first or refresh, rebuilds the list, the empty message and the adapter in one pass on the
 * calling thread. The fields hold the current scan's list and adapter, and the unbinder releases
 * the views in onDestroyView.
 */
package com.hi.videostatus.status;

import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hi.videostatus.widget.ErrorView;
import com.kashifnaatstatus.kashifstatus.R;

import java.io.File;
import java.util.ArrayList;

import unnamed.StatusVideo;

/**
 * Lists the status videos WhatsApp keeps on external storage in a two-column grid. Pulling
 * down scans the folder again.
 */
public class TabVideos extends Fragment {

    @BindView(R.id.tVideo_rvVideosList)
    public RecyclerView mTVideoRvVideosList;
    @BindView(R.id.tVideo_srlVideoView)
    public SwipeRefreshLayout mTVideoSrlVideoView;
    @BindView(R.id.error_view)
    public ErrorView mErrorView;
    /**
     * Kept from bind so onDestroyView can clear the view fields, since the fragment can outlive
     * its view.
     */
    public Unbinder unbinder;
    public ArrayList<StatusVideo> statusVideos;
    public VideoAdapter videoAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_videos, container, false);
        unbinder = ButterKnife.bind(this, view);
        mTVideoRvVideosList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mTVideoSrlVideoView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadStatusVideos();
            }
        });
        loadStatusVideos();
        return view;
    }

    /**
     * Called from onCreateView and the refresh listener, both on the main thread, so every
     * thumbnail is decoded before the grid appears.
     */
    public void loadStatusVideos() {
        statusVideos = new ArrayList<>();
        File[] files = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses").listFiles();
        // listFiles is null when the folder is missing or cannot be read.
        if (files != null) {
            for (File file : files) {
                // Only names ending exactly in lowercase .mp4 count; for example, a.MP4 is
                // skipped.
                if (file.getName().endsWith(".mp4")) {
                    StatusVideo video = new StatusVideo();
                    video.setName(file.getName());
                    video.setPath(file.getAbsolutePath());
                    // MINI_KIND asks for a small frame grab; the result is null for a file the
                    // platform cannot decode.
                    video.setThumbnail(ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(), MediaStore.Images.Thumbnails.MINI_KIND));
                    statusVideos.add(video);
                }
            }
        }
        // Ends the refresh spinner whether or not the scan found files.
        mTVideoSrlVideoView.setRefreshing(false);
        if (statusVideos.isEmpty()) {
            mErrorView.setVisibility(View.VISIBLE);
            mErrorView.setImageVisibility(View.GONE);
            mErrorView.setTitle(getString(R.string.no_status_found));
            mErrorView.setSubtitle("");
            mErrorView.showRetryButton(false);
        } else {
            // Hides an empty message left over from an earlier scan that found nothing.
            mErrorView.setVisibility(View.GONE);
        }
        // VideoAdapter copies the list when it is built, so every scan gets a new adapter.
        videoAdapter = new VideoAdapter(getActivity(), statusVideos);
        mTVideoRvVideosList.setAdapter(videoAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
