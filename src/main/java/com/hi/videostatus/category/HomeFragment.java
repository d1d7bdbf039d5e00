/*
 * Shows a paged, vertically scrolling feed of videos across all categories and languages, sorted
 * by a value saved in preferences. loadVideos starts from page 0, loadMore fetches the next page
 * as the list is scrolled, and fetchPage builds a fresh VideoListRequest that requestVideos sends.
 * populateVideos either replaces the list on page 0 or appends to it, moving currentPage on only
 * when a page has items. Answers to any request that is no longer the latest one are dropped by
 * comparing request objects. A details screen started from a row can return an updated view count
 * that is written back into that row.
 */
package com.hi.videostatus.category;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.hi.videostatus.TheVideoStatusApp;
import com.hi.videostatus.category.adapter.VideoAdapter;
import com.hi.videostatus.utils.LinearLayoutManagerWrapper;
import com.hi.videostatus.utils.Loader;
import com.hi.videostatus.videodetails.VideoDetailsActivity;
import com.hi.videostatus.widget.ErrorView;
import com.kashifnaatstatus.kashifstatus.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.ApiClient;
import unnamed.ApiService;
import unnamed.BaseActivity;
import unnamed.BaseView;
import unnamed.LineDividerDecoration;
import unnamed.NetworkUtils;
import unnamed.PaginationScrollListener;
import unnamed.PrefUtils;
import unnamed.VideoListRequest;
import unnamed.VideoListResponse;

public class HomeFragment extends Fragment implements BaseView {
    public ApiService presenter;
    public Unbinder unbinder;

    /**
     * isLoading is true from the moment a page is requested until populateVideos, showError or
     * showNoInternet runs, and the scroll listener reads it through isLoading().
     */
    public boolean isLoading = false, isRefreshing = false;
    /**
     * Total number of videos reported by the server's latest response; loadMore stops once the
     * list holds this many.
     */
    public int totalCount;
    public ArrayList<VideoListResponse.Video> videoList;
    public VideoAdapter videoAdapter;
    /**
     * Index of the next page to request: 0 means the next response replaces the list, above 0
     * means it is appended below a footer spinner.
     */
    public int currentPage = 0;
    /**
     * Always the most recent request sent; callbacks compare their own request with it to tell
     * stale answers apart.
     */
    public VideoListRequest requestParams = new VideoListRequest();


    @BindView(R.id.aVideoList_rvVideoList)
    public RecyclerView mFHomeRvHomeList;
    @BindView(R.id.aVideoList_srlVideoView)
    public SwipeRefreshLayout mFHomeSrlHomeView;
    @BindView(R.id.fHome_rlMainView)
    public RelativeLayout mFHomeRlMainView;
    @BindView(R.id.aVideoList_fabHideShow)
    public FloatingActionButton mAVideoListFabHideShow;
    @BindView(R.id.error_view)
    public ErrorView mErrorView;
    @BindView(R.id.loader)
    public Loader mLoader;

    // Applies the value returned by the details screen to the matching list item
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 501 is the request code used by openVideoDetails. The loop only finds a match when the
        // "POS" extra is a valid index (default -1 never matches); that row gets the "VIDEOPOS"
        // string as its view count and is redrawn alone.
        if (requestCode == 501) {
            if (data != null) {
                if (videoAdapter != null) {
                    for (int i = 0; i<videoList.size(); i++){
                        if (data.getIntExtra("POS", -1) == i){
                            videoList.get(i).setViewCount(data.getStringExtra("VIDEOPOS"));
                        videoAdapter.notifyItemChanged(data.getIntExtra("POS", -1));
                        break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        unbinder = ButterKnife.bind(this, view);

        presenter = ApiClient.getService();
        videoList = new ArrayList<>();
        videoAdapter = new VideoAdapter(getActivity(), videoList, this, null);
        LinearLayoutManagerWrapper layoutManagerWrapper = new LinearLayoutManagerWrapper(getActivity(), LinearLayoutManager.VERTICAL, false);
        mFHomeRvHomeList.setLayoutManager(layoutManagerWrapper);
        mFHomeRvHomeList.addItemDecoration(new LineDividerDecoration(getActivity(), R.drawable.line_divider));
        mFHomeRvHomeList.setNestedScrollingEnabled(true);
        ((SimpleItemAnimator) mFHomeRvHomeList.getItemAnimator()).setSupportsChangeAnimations(false);
        mFHomeRvHomeList.setAdapter(videoAdapter);
        // Pages in more videos while scrolling and hides the button on scroll down
        mFHomeRvHomeList.addOnScrollListener(new PaginationScrollListener(layoutManagerWrapper) {
            @Override
            public void loadMoreItems() {
                loadMore();
            }

            // These overrides hand the fragment's paging state to PaginationScrollListener and let
            // it show or hide the scroll-to-top button.
            @Override
            public int getTotalCount() {
                return totalCount;
            }

            @Override
            public boolean isLastPage() {
                return isRefreshing;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }

            @Override
            public void onHide() {
                if (mAVideoListFabHideShow != null) {
                    mAVideoListFabHideShow.hide();
                }
            }

            @Override
            public void onShow() {
                if (mAVideoListFabHideShow != null) {
                    mAVideoListFabHideShow.show();
                }
            }
        });

        mFHomeSrlHomeView.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.CYAN);
        mFHomeSrlHomeView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mFHomeRvHomeList != null && videoAdapter != null) {
                    // Clears the list and resets to page 0 before loading; true keeps the
                    // full-screen loader hidden because the swipe spinner already shows progress.
                    mFHomeRvHomeList.getRecycledViewPool().clear();
                    videoAdapter.notifyDataSetChanged();
                    mErrorView.setVisibility(View.GONE);
                    currentPage = 0;
                    videoList.clear();
                    loadVideos(true);
                }
            }
        });
        mErrorView.setOnRetryListener(new ErrorView.OnRetryListener() {
            @Override
            public void onRetry() {
                mErrorView.setVisibility(View.GONE);
                mFHomeSrlHomeView.setRefreshing(false);
                // Retry reloads page 0 with the full-screen loader, after stopping any swipe
                // spinner.
                loadVideos(false);
            }
        });

        loadVideos(false);

        return view;
    }

    public final void loadMore() {
        // Any existing footer spinner is removed first. Example: with totalCount 45 and 45 videos
        // listed, nothing more is requested.
        videoAdapter.removeProgress();
        if (videoList == null || videoList.size() == totalCount) {
            return;
        }
        isLoading = true;
        // Posting delays the adapter change until after the current scroll callback, during which
        // RecyclerView does not accept changes to its items.
        mFHomeRvHomeList.post(new Runnable() {
            @Override
            public void run() {
                videoAdapter.showLoading();
            }
        });
        // Passing true skips the full-screen loader, since the footer spinner shows progress for
        // the next page; the sort order is the saved one, 1 when none is saved.
        fetchPage(PrefUtils.getInt(getActivity(), "video_details", "select_sort", 1), currentPage, true);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem searchItem = menu.findItem(R.id.main_search);
        searchItem.setVisible(true);
    }

    @OnClick(R.id.aVideoList_fabHideShow)
    public void onViewClicked() {
        scrollToTop();
    }

    public final void loadVideos(boolean isRefresh) {
        // Resets to page 0, so the response replaces the list rather than appending to it.
        isLoading = true;
        currentPage = 0;
        fetchPage(PrefUtils.getInt(getActivity(), "video_details", "select_sort", 1), currentPage, isRefresh);
    }

    public final void fetchPage(int type, int page, boolean isRefresh) {
        // A new request each time, so an answer to an earlier one is known and dropped.
        requestParams = new VideoListRequest();
        // Category, language and filter are all sent as -1, the same value the category screen
        // sends for whichever filter it does not set.
        requestParams.setCategoryId(-1);
        requestParams.setLanguageId(-1);
        requestParams.setSortOrder(type);
        requestParams.setFilterType(-1);
        requestParams.setPage(page);
        requestVideos(requestParams, isRefresh);
    }

    public void requestVideos(VideoListRequest requestParams, final boolean isRefresh) {
        if (NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getInstance())) {
            if (!isRefresh) {
                showLoader(R.string.please_wait);
            }
            presenter.getVideoList(requestParams).enqueue(new Callback<VideoListResponse>() {
                @Override
                public void onResponse(Call<VideoListResponse> call, Response<VideoListResponse> response) {
                    // requestParams here is this call's own object; if fetchPage has built a newer
                    // one since, this answer is ignored so an older page cannot overwrite or
                    // append to newer results.
                    if (requestParams != HomeFragment.this.requestParams) {
                        return;
                    }
                    if (response.body() != null) {
                        if (response.body().isSuccess()) {
                            populateVideos(response.body());
                        } else {
                            showError(102, response.body().getMessage());
                        }
                    } else {
                        showError(102, TheVideoStatusApp.getInstance().getString(R.string.something_went_wrong));
                    }
                }

                @Override
                public void onFailure(Call<VideoListResponse> call, Throwable t) {
                    if (requestParams != HomeFragment.this.requestParams) {
                        return;
                    }
                    showError(102, TheVideoStatusApp.getInstance().getString(R.string.error_network_client_error));
                }
            });

        } else {
            showNoInternet();
        }
    }

    public void populateVideos(VideoListResponse response) {
        hideProgress();
        isLoading = false;
        // totalCount is refreshed on every page, so loadMore always compares against the latest
        // figure from the server.
        totalCount = response.getTotal();
        // Example: the first call with currentPage 0 clears the list and, if 10 videos come back,
        // adds them and sets currentPage to 1; the next loadMore then asks for page 1 and appends
        // below.
        if (currentPage > 0) {
            videoAdapter.removeProgress();
        } else {
            videoList.clear();
        }
        // An empty page shows "no video found" when nothing is listed and the view is still there,
        // and currentPage is not advanced.
        if (response.getVideos() == null || response.getVideos().size() == 0) {
            // An empty later page leaves the listed videos in place with no error view; only an
            // empty list gets the "no video found" view, whose retry reloads from page 0.
            if (mErrorView != null && videoList.isEmpty()) {
                mErrorView.setVisibility(View.VISIBLE);
                mErrorView.setImageVisibility(View.GONE);
                mErrorView.setTitle(getString(R.string.no_video_found));
                mErrorView.setSubtitle("");
                mErrorView.showRetryButton(true);
            }
        } else {
            videoAdapter.addItems(response.getVideos());
            currentPage++;
        }
    }

    public void openVideoDetails(int pos){
        Intent intent = new Intent(getActivity(), VideoDetailsActivity.class);
        // The video object goes to the details screen with its position, and 501 routes the result
        // back to onActivityResult.
        intent.putExtra("pass_video_data", videoList.get(pos));
        intent.putExtra("VIDEO_POSITION", pos);
        startActivityForResult(intent, 501);
    }

    /**
     * errorCode is not read. Videos already listed are kept, and only the footer spinner of a page
     * load is removed.
     */
    public void showError(int errorCode, String errorMessage) {
        hideProgress();
        isLoading = false;
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).showMessage(errorMessage);
        }
        if (currentPage > 0) {
            videoAdapter.removeProgress();
        }
    }

    public void showLoader(int message) {
        if (mLoader != null) {
            mLoader.setVisibility(View.VISIBLE);
        }
        if (mFHomeSrlHomeView != null) {
            mFHomeSrlHomeView.setRefreshing(false);
        }
    }

    public void hideProgress() {
        if (mLoader != null) {
            mLoader.setVisibility(View.GONE);
        }
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
        if (mFHomeSrlHomeView != null) {
            mFHomeSrlHomeView.setRefreshing(false);
        }
    }

    public void showNoInternet() {
        // Unlike showError, this resets paging and empties the list, so the error view is shown
        // alone and retry starts again from page 0.
        isLoading = false;
        currentPage = 0;
        hideProgress();
        videoList.clear();
        mErrorView.setVisibility(View.VISIBLE);
        mErrorView.setImage(R.drawable.no_internet_connection);
        mErrorView.setTitle(R.string.error_network_no_internet);
        mErrorView.setSubtitle(getString(R.string.no_internet_connection));
        mErrorView.setRetryButtonText(R.string.error_view_retry);
        mErrorView.showRetryButton(true);
        if (videoAdapter != null) {
            videoAdapter.notifyDataSetChanged();
        }
    }

    public void scrollToTop() {
        // Called from the floating button shown or hidden by the scroll listener.
        if (mFHomeRvHomeList != null)
            mFHomeRvHomeList.smoothScrollToPosition(0);
    }

    /**
     * Unlike loadVideos, this uses the sort order passed in rather than the saved one, and shows
     * the full-screen loader because false is passed as isRefresh.
     */
    public void reload(int sorting) {
        if (videoList != null) {
            videoList.clear();
            if (videoAdapter != null)
                videoAdapter.notifyDataSetChanged();
        } else {
            videoList = new ArrayList<>();
        }
        currentPage = 0;
        fetchPage(sorting, currentPage, false);
    }
}
