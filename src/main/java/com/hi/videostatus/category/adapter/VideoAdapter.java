/*
 * Shows a paged list of videos in a RecyclerView with a loading footer and a banner ad in every
 * fifth row. Callers append pages with addItems. showLoading appends a placeholder item of type 2
 * and sets the loading flag, and getItemViewType then marks the last position as the footer, which
 * onCreateViewHolder inflates as a progress row. removeProgress clears the flag and drops that
 * placeholder, so it must run before the next page is added to keep the placeholder last. When the
 * network is up, clicking a row opens the video's details through the home fragment, the popular
 * fragment or the hosting list activity, whichever owns this adapter.
 */
package com.hi.videostatus.category.adapter;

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
import com.hi.videostatus.TheVideoStatusApp;
import com.hi.videostatus.category.HomeFragment;
import com.hi.videostatus.category.PopularFragment;
import com.hi.videostatus.category.VideoListActivity;
import com.kashifnaatstatus.kashifstatus.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.NetworkUtils;
import unnamed.VideoListResponse;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Activity activity;
    public ArrayList<VideoListResponse.Video> items;
    /**
     * True only between showLoading and removeProgress; while it is set, the last item is treated
     * as the footer.
     */
    public boolean loading = false;
    public HomeFragment homeFragment;
    /**
     * Either fragment may be null; when both are, the activity must be a VideoListActivity for
     * clicks to work.
     */
    public PopularFragment popularFragment;
    public AdRequest adRequest;

    public VideoAdapter(final Activity activity, final ArrayList<VideoListResponse.Video> items,
                        final HomeFragment homeFragment, final PopularFragment popularFragment) {
        this.activity = activity;
        this.items = items;
        this.homeFragment = homeFragment;
        this.popularFragment = popularFragment;
        adRequest = new AdRequest.Builder().build();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(final int position) {
        // With ten items and loading set, position 9 is type 1 and positions 0 to 8 are type 0;
        // with loading clear, every position is type 0.
        if (position == items.size() - 1 && loading) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == 0) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            final VideoListResponse.Video video = items.get(position);

            viewHolder.mIVideoTxtVideoTitle.setText(video.getTitle());
            // A video in category "Music" with 120 views reads "Music • 120 views".
            viewHolder.mIVideoTxtCategoryAndViewCount.setText(String.format("%s • %s views", video.getCategory(), video.getViewCount()));
            viewHolder.mIVideoTxtLanguageTitle.setText(video.getLanguageTitle());

            // Only the value 1 shows the label; any other value hides it, which also resets a
            // recycled row.
            if (video.getVideoOfTheDay() == 1) {
                viewHolder.mIVideoLblVideoOfTheDay.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mIVideoLblVideoOfTheDay.setVisibility(View.GONE);
            }

            final String path = AppConstants.MEDIA_URL + video.getThumbnailPath();
            BaseActivity.loadImage(activity, viewHolder.mIVideoIvThumbVideo, path, R.drawable.image_placeholder, R.drawable.image_placeholder);

            // A new listener replaces the old one on each bind and carries this bind's position.
            viewHolder.mFrameViewClicked.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {

                    // With no connection nothing is opened and a message is shown instead; that
                    // path casts the activity to BaseActivity.
                    if (NetworkUtils.isConnected(TheVideoStatusApp.getInstance())) {
                        if (homeFragment != null) {
                            homeFragment.openVideoDetails(position);
                        } else if (popularFragment != null) {
                            popularFragment.openVideoDetails(position);
                        } else {
                            // Else condition means video list activity is clicked not the home/popular fragment then call
                            ((VideoListActivity) activity).openVideoDetails(position);
                        }
                    } else {
                        ((BaseActivity) activity).showMessage(activity.getString(R.string.error_network_no_internet));
                    }

                }
            });

            // Positions 4, 9, 14 and so on hold an ad; position 5 gives 5 % 5 = 0 and hides the
            // card.
            if (position % 5 == 4) {
                // With an empty banner id the card stays hidden and no AdView is built.
                if (SplashActivity.bannerId.equals("")) {
                    viewHolder.mAdCardView.setVisibility(View.GONE);
                } else if (!SplashActivity.bannerId.equals("")) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.mAdMobView.getLayoutParams();
                    params.setMargins(0, 16, 0, 16);
                    // Each bind of an ad row creates a fresh AdView of list banner size with the
                    // stored unit id.
                    AdView mAdView = new AdView(activity);
                    mAdView.setAdSize(AdSize.LIST_BANNER);
                    mAdView.setAdUnitId(SplashActivity.bannerId);
                    // A recycled holder may still hold the banner of an earlier bind
                    viewHolder.mAdMobView.removeAllViews();
                    viewHolder.mAdMobView.addView(mAdView);
                    if (adRequest != null) {
                        mAdView.loadAd(adRequest);
                    } else {
                        adRequest = new AdRequest.Builder().build();
                    }
                    viewHolder.mAdCardView.setVisibility(View.VISIBLE);
                }
            } else {
                // Non-ad rows hide the card, since a recycled holder may have shown one.
                viewHolder.mAdCardView.setVisibility(View.GONE);
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iVideo_ivThumbVideo)
        public ImageView mIVideoIvThumbVideo;

        @BindView(R.id.iVideo_lblVideoOfTheDay)
        public TextView mIVideoLblVideoOfTheDay;

        @BindView(R.id.iVideo_flVideoThumbImgHolder)
        public FrameLayout mIVideoFlVideoThumbImgHolder;

        @BindView(R.id.iVideo_flItemClicked)
        public FrameLayout mFrameViewClicked;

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


        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        // Any type other than 0 gets the progress footer; getItemViewType gives only 1 as the
        // other type.
        if (viewType != 0) {
            // Footer
            final View view = LayoutInflater.from(activity).inflate(R.layout.item_progress, parent, false);
            return new ProgressViewHolder(view);
        } else {
            final View view = LayoutInflater.from(activity).inflate(R.layout.list_item_video_new, parent, false);
            return new ViewHolder(view);
        }


    }

    public void addItem(VideoListResponse.Video item) {
        items.add(item);
        // Appends at the end and notifies that single index, so existing rows keep their
        // positions.
        notifyItemInserted(items.size() - 1);
    }

    public void addItems(List<VideoListResponse.Video> videos) {
        for (VideoListResponse.Video item : videos) {
            addItem(item);
        }
    }

    public void showLoading() {
        loading = true;
        // The placeholder goes through addItem, so it lands last and gets its own insertion
        // notice.
        addItem(new VideoListResponse.Video(2));
    }

    public void removeProgress() {
        loading = false;

        if (items.size() != 0) {
            int position = items.size() - 1;
            VideoListResponse.Video item = getItem(position);

            // Removal happens only when the last item is the type 2 placeholder, so a second call,
            // or a call without showLoading, leaves the list alone.
            if (item != null && item.getType() == 2) {
                items.remove(position);
                notifyItemRemoved(position);
            }
        }
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressViewHolder(View v) {
            super(v);
        }
    }

    public final VideoListResponse.Video getItem(int position) {
        return items.get(position);
    }
}
