/*
 * Lists videos for search results and places a banner ad in every fifth row. Each row comes from
 * list_item_video_new; onBindViewHolder fills title, category with view count, language, the
 * video-of-the-day label and the thumbnail, then either builds a fresh AdView in the row's ad
 * holder or hides the ad card. The AdRequest built in the constructor is reused for each banner
 * load, and SplashActivity.bannerId decides whether banners appear at all.
 */
package com.hi.videostatus.search.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.hi.videostatus.SplashActivity;
import com.kashifnaatstatus.kashifstatus.R;

import java.util.ArrayList;

import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.VideoListResponse;

public class SearchVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Activity activity;
    public ArrayList<VideoListResponse.Video> videos;
    /**
     * One request shared by every banner load, built in the constructor.
     */
    public AdRequest adRequest;

    public SearchVideoAdapter(Activity activity, ArrayList<VideoListResponse.Video> videos) {
        this.activity = activity;
        this.videos = videos;
        adRequest = new AdRequest.Builder().build();
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // getItemViewType returns 0 for every position, so this branch runs for each row.
        if (getItemViewType(position) == 0) {

            ViewHolder viewHolder = (ViewHolder) holder;
            VideoListResponse.Video video = videos.get(position);

            viewHolder.mIVideoTxtVideoTitle.setText(video.getTitle());
            // For example, category "Music" and view count 120 give "Music • 120 views".
            viewHolder.mIVideoTxtCategoryAndViewCount.setText(String.format("%s • %s views", video.getCategory(), video.getViewCount()));
            viewHolder.mIVideoTxtLanguageTitle.setText(video.getLanguageTitle());

            // Only a value of 1 shows the label; any other value hides it, which also resets a
            // recycled row.
            if (video.getVideoOfTheDay() == 1) {
                viewHolder.mIVideoLblVideoOfTheDay.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mIVideoLblVideoOfTheDay.setVisibility(View.GONE);
            }

            // The thumbnail URL is AppConstants.MEDIA_URL followed by the video's thumbnail path,
            // with the placeholder drawable given for both of the last two arguments.
            BaseActivity.loadImage(activity, viewHolder.mIVideoIvThumbVideo, AppConstants.MEDIA_URL + video.getThumbnailPath(), R.drawable.image_placeholder, R.drawable.image_placeholder);

            // Zero-based positions 4, 9, 14 and so on get a banner; for example position 9 gives 9
            // % 5 = 4.
            if (position % 5 == 4) {

                // With an empty banner unit id the ad card stays hidden even on ad rows.
                if (SplashActivity.bannerId.equals("")) {
                    viewHolder.mAdCardView.setVisibility(View.GONE);
                } else if (!SplashActivity.bannerId.equals("")) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.mAdMobView.getLayoutParams();
                    // setMargins takes pixels: 16 above and 16 below the banner host.
                    params.setMargins(0, 16, 0, 16);

                    // A new AdView is created on every bind of an ad row, so scrolling an ad row
                    // back into view builds a new banner.
                    AdView adView = new AdView(activity);
                    adView.setAdSize(AdSize.BANNER);
                    adView.setAdUnitId(SplashActivity.bannerId);
                    // A recycled holder may still hold the banner of an earlier row
                    viewHolder.mAdMobView.removeAllViews();
                    viewHolder.mAdMobView.addView(adView);

                    if (adRequest != null) {
                        adView.loadAd(adRequest);
                    } else {
                        adRequest = new AdRequest.Builder().build();
                    }
                    viewHolder.mAdCardView.setVisibility(View.VISIBLE);
                }

            } else {
                // Rows off the every-fifth pattern hide the card, so a recycled holder that held a
                // banner does not show it.
                viewHolder.mAdCardView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.list_item_video_new, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iVideo_ivThumbVideo)
        public ImageView mIVideoIvThumbVideo;

        @BindView(R.id.iVideo_lblVideoOfTheDay)
        public TextView mIVideoLblVideoOfTheDay;

        @BindView(R.id.iVideo_flVideoThumbImgHolder)
        public FrameLayout mIVideoFlVideoThumbImgHolder;

        @BindView(R.id.iVideo_txtVideoTitle)
        public TextView mIVideoTxtVideoTitle;

        @BindView(R.id.iVideo_txtCategoryAndViewCount)
        public TextView mIVideoTxtCategoryAndViewCount;

        @BindView(R.id.iVideo_txtLanguageTitle)
        public TextView mIVideoTxtLanguageTitle;

        @BindView(R.id.ad_card_view)
        public LinearLayout mAdCardView;

        @BindView(R.id.adMobView)
        public RelativeLayout mAdMobView;

        public ViewHolder(View v) {
            super(v);

            ButterKnife.bind(this, v);


        }
    }
}
