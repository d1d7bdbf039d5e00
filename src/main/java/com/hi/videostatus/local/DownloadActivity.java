/*
 * Reuses the watch-history screen unchanged and overrides its three hooks, so the list, empty
 * message and tap handling behave the same but read the stored downloads and show their own
 * titles.
 */
package com.hi.videostatus.local;

import com.kashifnaatstatus.kashifstatus.R;

import java.util.ArrayList;

import unnamed.VideoDatabase;
import unnamed.VideoListResponse;

/**
 * The videos downloaded on this device, shown like the watch history.
 */
public class DownloadActivity extends WatchHistoryActivity {

    @Override
    public int getTitleRes() {
        return R.string.downloads;
    }

    @Override
    public ArrayList<VideoListResponse.Video> loadVideos() {
        return new VideoDatabase(this).getDownloads();
    }

    @Override
    public int getEmptyTitleRes() {
        return R.string.no_download_found;
    }
}
