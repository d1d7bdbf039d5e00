/*
 * Shows a paged, pull-to-refresh list of popular videos fetched through ApiService, and opens a
 * detail screen for a tapped item. onCreateView binds the views and wires up the adapter, the
 * scroll pager, swipe refresh and retry handlers, then starts the first load. Each load goes from
 * refresh or loadMore through requestPage to fetchVideos, whose callback ends in handleResponse or
 * showError. The fields page, totalCount, isLoading, request and videoList carry paging state
 * across these calls. Bound view fields become null after onDestroyView, so several helpers check
 * them before use.
 */
package com.hi.videostatus.category;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.Menu;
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
import unnamed.LineDividerDecoration;
import unnamed.NetworkUtils;
import unnamed.PaginationScrollListener;
import unnamed.VideoItemClickListener;
import unnamed.VideoListRequest;
import unnamed.VideoListResponse;

public class PopularFragment extends Fragment implements VideoItemClickListener {

    @BindView(R.id.fPopular_rvPopularList)
    public RecyclerView mFPopularRvPopularList;

    @BindView(R.id.fPopular_srlPopularView)
    public SwipeRefreshLayout mFPopularSrlPopularView;

    @BindView(R.id.error_view)
    public ErrorView mErrorView;

    @BindView(R.id.loader)
    public Loader mLoader;

    @BindView(R.id.fPopular_rlMainView)
    public RelativeLayout mFPopularRlMainView;

    @BindView(R.id.fPopular_fabHideShow)
    public FloatingActionButton mAPopularFabHideShow;
    /**
     * Set by ButterKnife.bind in onCreateView and used in onDestroyView to null the bound view
     * fields.
     */
    public Unbinder unbinder;
    public ApiService presenter;
    public ArrayList<VideoListResponse.Video> videoList;
    public VideoAdapter adapter;
    /**
     * Total reported by the last successful response; loadMore sends nothing once videoList holds
     * exactly this many items.
     */
    public int totalCount;
    /**
     * Next page index to request: refresh resets it to 0, and handleResponse raises it by one for
     * each non-empty page.
     */
    public int page = 0;
    /**
     * True while a request is outstanding; the scroll listener reads it through isLoading().
     */
    public boolean isLoading = false;
    public boolean isRefreshing = false;
    /**
     * Latest request sent; callbacks compare their own request with this field to drop stale
     * answers.
     */
    public VideoListRequest request;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_popular, container, false);
        unbinder = ButterKnife.bind(this, view);
        presenter = ApiClient.getService();
        videoList = new ArrayList<>();

        // The cast requires the host activity to be a BaseActivity; any other host throws
        // ClassCastException.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).firebaseAnalytics.setCurrentScreen(getActivity(), getActivity().getResources().getString(R.string.popular), null);
        }

        // The fragment passes itself as the click listener, so item taps arrive at
        // openVideoDetails.
        adapter = new VideoAdapter(getActivity(), videoList, null, this);
        LinearLayoutManagerWrapper mLayoutManager = new LinearLayoutManagerWrapper(getActivity(), LinearLayoutManager.VERTICAL, false);
        mFPopularRvPopularList.setLayoutManager(mLayoutManager);
        mFPopularRvPopularList.addItemDecoration(new LineDividerDecoration(getActivity(), R.drawable.line_divider));
        mFPopularRvPopularList.setNestedScrollingEnabled(true);
        ((SimpleItemAnimator) mFPopularRvPopularList.getItemAnimator()).setSupportsChangeAnimations(false);
        mFPopularRvPopularList.setAdapter(adapter);
        // The scroll listener asks for the next page through loadMore and hides or shows the
        // scroll-to-top button through onHide and onShow.
        mFPopularRvPopularList.addOnScrollListener(new PaginationScrollListener(mLayoutManager) {
            @Override
            public int getTotalCount() {
                return totalCount;
            }

            @Override
            public void onHide() {
                if (mAPopularFabHideShow != null) {
                    mAPopularFabHideShow.hide();
                }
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
            public void loadMoreItems() {
                loadMore();
            }

            @Override
            public void onShow() {
                if (mAPopularFabHideShow != null) {
                    mAPopularFabHideShow.show();
                }
            }
        });
        mFPopularSrlPopularView.setColorSchemeColors(
                Color.RED, Color.GREEN, Color.BLUE, Color.CYAN);
        mFPopularSrlPopularView.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // A pull resets to page 0, empties the list and reloads silently, because
                        // the swipe spinner already shows progress.
                        if (mFPopularRvPopularList != null && adapter != null) {
                            mFPopularRvPopularList.getRecycledViewPool().clear();
                            adapter.notifyDataSetChanged();
                            mErrorView.setVisibility(View.GONE);
                            page = 0;
                            videoList.clear();
                            refresh(true);
                        }
                    }
                }
        );

        mErrorView.setOnRetryListener(new ErrorView.OnRetryListener() {
            @Override
            public void onRetry() {
                // Retry stops the swipe spinner and reloads with the full-screen loader instead.
                mErrorView.setVisibility(View.GONE);
                mFPopularSrlPopularView.setRefreshing(false);
                refresh(false);
            }
        });
        // The first load is not silent, so the full-screen loader appears.
        refresh(false);
        return view;
    }

    /**
     * Removes any existing progress row. Then, unless the list already holds totalCount items, it
     * marks loading, adds a progress row and requests the current page. Example: with totalCount
     * 25 and 20 items listed, page (say 1) is requested; with 25 items nothing is sent.
     */
    public final void loadMore() {
        adapter.removeProgress();

        if (videoList != null && videoList.size() != totalCount) {
            isLoading = true;
            // The progress row is added in a posted runnable, so the adapter changes after the
            // current scroll callback rather than during it.
            mFPopularRvPopularList.post(new Runnable() {
                public void run() {
                    adapter.showLoading();
                }
            });
            requestPage(page, true);
        }
    }

    /**
     * Called by fetchVideos when there is no network: resets paging and the list and shows a
     * no-connection message with a retry button.
     */
    public void showNoInternet() {
        isLoading = false;
        page = 0;
        hideLoading();
        videoList.clear();
        mErrorView.setVisibility(View.VISIBLE);
        mErrorView.setImage(R.drawable.no_internet_connection);
        mErrorView.setTitle(R.string.error_network_no_internet);
        mErrorView.setSubtitle(getString(R.string.no_internet_connection));
        mErrorView.setRetryButtonText(R.string.error_view_retry);
        mErrorView.showRetryButton(true);

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 501 is the request code openVideoDetails uses; data is read for a row index under POS
        // and a view count string under VIDEOPOS.
        if (requestCode == 501 && data != null) {
            if (adapter != null) {
                // A row is updated only when POS names an existing index; the default -1 or an
                // index past the end changes nothing. Example: POS 3 with 10 rows sets row 3's
                // view count and redraws that row.
                for (int i = 0; i < videoList.size(); i++) {
                    if (data.getIntExtra("POS", -1) == i) {
                        videoList.get(i).setViewCount(data.getStringExtra("VIDEOPOS"));
                        adapter.notifyItemChanged(data.getIntExtra("POS", -1));
                        break;
                    }
                }
            }
        }
    }

    public void scrollToTop() {
        if (mFPopularRvPopularList != null) {
            mFPopularRvPopularList.smoothScrollToPosition(0);
        }
    }

    /**
     * Always starts over from page 0; silently only decides whether the full-screen loader is
     * shown.
     */
    public final void refresh(boolean silently) {
        isLoading = true;
        page = 0;
        requestPage(page, silently);
    }

    /**
     * The parameter shadows the field. Storing the new request in the field turns every earlier
     * pending request stale.
     */
    public final void requestPage(int page, boolean silently) {
        request = new VideoListRequest();
        request.setPage(page);
        fetchVideos(request, silently);
    }

    public void fetchVideos(VideoListRequest request, final boolean silently) {
        // Without a network no call is made, and the no-internet view appears instead.
        if (NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getInstance())) {
            if (!silently) {
                showLoader(R.string.please_wait);
            }
            // Retrofit runs the call in the background and, on Android, delivers these callbacks
            // on the main thread.
            presenter.getPopularVideos(request).enqueue(new Callback<VideoListResponse>() {
                @Override
                public void onResponse(Call<VideoListResponse> call, Response<VideoListResponse> response) {
                    // An answer to a request that a newer one (a refresh) replaced is dropped.
                    if (request != PopularFragment.this.request) {
                        return;
                    }
                    // Retrofit gives a null body for a non-2xx response. That case and a body
                    // whose isSuccess is false both go to showError; the latter shows the server's
                    // message.
                    if (response.body() != null) {
                        if (response.body().isSuccess()) {
                            handleResponse(response.body());
                        } else {
                            showError(104, response.body().getMessage());
                        }
                    } else {
                        showError(104, TheVideoStatusApp.getInstance().getString(R.string.something_went_wrong));
                    }
                }

                @Override
                public void onFailure(Call<VideoListResponse> call, Throwable throwable) {
                    if (request != PopularFragment.this.request) {
                        return;
                    }
                    showError(104, TheVideoStatusApp.getInstance().getString(R.string.error_network_client_error));
                }
            });
        } else {
            showNoInternet();
        }
    }

    /**
     * Example: after a refresh page is 0, so the old list is cleared, 10 received videos are added
     * and page becomes 1. The next response sees page 1, so it only removes the progress row
     * before appending.
     */
    public void handleResponse(final VideoListResponse response) {
        hideLoading();
        isLoading = false;

        // Updated on every successful response, empty ones included.
        totalCount = response.getTotal();
        if (page > 0) {
            adapter.removeProgress();
        } else {
            videoList.clear();
        }

        // An empty or missing video list shows the empty-state view when nothing is listed and
        // the view is still there, and leaves page unchanged.
        if (response.getVideos() != null && response.getVideos().size() != 0) {
            adapter.addItems(response.getVideos());
            page++;
        } else if (mErrorView != null && videoList.isEmpty()) {
            mErrorView.setVisibility(View.VISIBLE);
            mErrorView.setImageVisibility(View.GONE);
            mErrorView.setTitle(getString(R.string.no_popular_video_found));
            mErrorView.setSubtitle("");
            mErrorView.showRetryButton(true);
        }
    }

    @OnClick(R.id.fPopular_fabHideShow)
    public void onViewClicked() {
        scrollToTop();
    }

    @Override
    public void openVideoDetails(int position) {
        // Passes the video and its position and uses request code 501, the code onActivityResult
        // checks.
        Intent intent = new Intent(getActivity(), VideoDetailsActivity.class);
        intent.putExtra("pass_video_data", videoList.get(position));
        intent.putExtra("VIDEO_POSITION", position);
        startActivityForResult(intent, 501);
    }

    /**
     * Hides the loader and the error view and stops the swipe spinner. Each view is checked
     * because a network callback can arrive after onDestroyView has nulled them.
     */
    public void hideLoading() {
        if (mLoader != null) {
            mLoader.setVisibility(View.GONE);
        }
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
        if (mFPopularSrlPopularView != null) {
            mFPopularSrlPopularView.setRefreshing(false);
        }
    }

    /**
     * Ends the loading state and shows the message through the host BaseActivity. For later pages
     * it also removes the progress row; listed items stay.
     */
    public void showError(int errorCode, String errorMessage) {
        hideLoading();
        isLoading = false;

        if (getActivity() != null) {
            ((BaseActivity) getActivity()).showMessage(errorMessage);
        }

        if (page > 0) {
            adapter.removeProgress();
        }
    }

    /**
     * Shows the full-screen loader and stops the swipe spinner, so only one indicator is visible.
     */
    public void showLoader(@StringRes int msg) {
        if (mLoader != null) {
            mLoader.setVisibility(View.VISIBLE);
        }

        if (mFPopularSrlPopularView != null) {
            mFPopularSrlPopularView.setRefreshing(false);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // main_search must exist in the menu; otherwise findItem returns null and this line
        // throws.
        menu.findItem(R.id.main_search).setVisible(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; later callbacks depend on the null checks in the helpers.
        unbinder.unbind();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onPrepareOptionsMenu is not called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
