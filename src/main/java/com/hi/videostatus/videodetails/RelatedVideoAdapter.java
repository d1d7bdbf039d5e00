/*
 * Turns a list of videos into rows showing a thumbnail, a title and a category and view-count
 * line. The adapter keeps the caller's list reference rather than a copy, so positions match the
 * caller's list and changes to it show after a notify call. Each bind formats the text and hands
 * the thumbnail URL to BaseActivity.loadImage.
 */
package com.hi.videostatus.videodetails;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kashifnaatstatus.kashifstatus.R;

import java.util.ArrayList;

import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.VideoListResponse;

/**
 * One row per video: thumbnail, title and "category • n views". Row taps are handled by the
 * screens through RecyclerItemClickListener.
 */
public class RelatedVideoAdapter extends RecyclerView.Adapter<RelatedVideoAdapter.ViewHolder> {
    public Context context;
    public ArrayList<VideoListResponse.Video> videos;

    public RelatedVideoAdapter(Context context, ArrayList<VideoListResponse.Video> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated with the parent passed but not attached; RecyclerView attaches them
        // itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_related_video, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VideoListResponse.Video video = videos.get(position);
        holder.mIRelatedTxtVideoTitle.setText(video.getTitle());
        // Example: category "Love" with view count 1200 gives "Love • 1200 views", because %s
        // prints the count as given, without grouping.
        holder.mIRelatedTxtCategoryAndViewCount.setText(String.format("%s • %s views", video.getCategory(), video.getViewCount()));
        // The URL is MEDIA_URL joined directly to the stored path, so the path must carry its own
        // leading slash. The same placeholder shows while loading and when loading fails.
        BaseActivity.loadImage(context, holder.mIRelatedIvThumbVideo, AppConstants.MEDIA_URL + video.getThumbnailPath(), R.drawable.image_placeholder, R.drawable.image_placeholder);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iRelated_ivThumbVideo)
        public ImageView mIRelatedIvThumbVideo;

        @BindView(R.id.iRelated_txtVideoTitle)
        public TextView mIRelatedTxtVideoTitle;

        @BindView(R.id.iRelated_txtCategoryAndViewCount)
        public TextView mIRelatedTxtCategoryAndViewCount;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
