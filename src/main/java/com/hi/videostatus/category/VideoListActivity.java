/*
 * Shows a paged, sortable list of videos for one category or language, loaded from the API
 * service, with refresh, retry, search and opening of a video's details. Every load goes through
 * requestVideos, which builds a VideoListRequest, stores it in the request field and passes it to
 * fetchVideos. fetchVideos routes each answer to onVideosLoaded, onLoadError or showNoInternet.
 * currentPage, totalCount and isLoadingMore are shared between those callbacks and the scroll
 * listener that calls loadMore: a reset load starts at page 0, and each non-empty page moves
 * currentPage on by one. A sort change in onClick calls updateSortUi, which restyles the sort
 * controls, empties the list and starts a fresh load, and onCreate uses that same call for the
 * first load.
 */
package com.hi.videostatus.category;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hi.videostatus.TheVideoStatusApp;
import com.hi.videostatus.category.adapter.VideoAdapter;
import com.hi.videostatus.search.SearchVideoActivity;
import com.hi.videostatus.utils.LinearLayoutManagerWrapper;
import com.hi.videostatus.utils.Loader;
import com.hi.videostatus.videodetails.VideoDetailsActivity;
import com.hi.videostatus.widget.ErrorView;
import com.kashifnaatstatus.kashifstatus.R;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.BaseActivity;
import unnamed.LineDividerDecoration;
import unnamed.NetworkUtils;
import unnamed.PaginationScrollListener;
import unnamed.SearchResponse;
import unnamed.VideoListRequest;
import unnamed.VideoListResponse;
import unnamed.VideoListView;

public class VideoListActivity extends BaseActivity implements VideoListView {

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;



    @BindView(R.id.aVideoList_rvVideoList)
    public RecyclerView mAVideoListRvVideoList;
    @BindView(R.id.aVideoList_srlVideoView)
    public SwipeRefreshLayout mAVideoListSrlVideoView;
    @BindView(R.id.error_view)
    public ErrorView mErrorView;
    @BindView(R.id.loader)
    public Loader mLoader;




    @BindView(R.id.imgArrowDownload)
    public ImageView imgArrowDownload;

    @BindView(R.id.imgArrowNewAndOld)
    public ImageView imgArrowNewAndOld;

    @BindView(R.id.txtSortDownload)
    public TextView txtSortDownload;


    @BindView(R.id.txtSortNewAndOld)
    public TextView txtSortNewAndOld;

    @BindView(R.id.layoutSortByDownload)
    public LinearLayout layoutSortByDownload;

    @BindView(R.id.layoutSortByNewAndOld)
    public LinearLayout layoutSortByNewAndOld;

    @BindView(R.id.search_view)
    public MaterialSearchView searchView;

    @BindView(R.id.aVideoList_rlMainView)
    public RelativeLayout mAVideoListRlMainView;
    @BindView(R.id.aVideoList_fabHideShow)
    public FloatingActionButton mAVideoListFabHideShow;


    public VideoAdapter videoAdapter;
    /**
     * Backing list handed to VideoAdapter; it is emptied on every reset load, and loadMore
     * compares its size with totalCount to decide whether more pages remain.
     */
    public ArrayList<VideoListResponse.Video> videos = new ArrayList<>();
    /**
     * Both ids come from the launching Intent, fall back to 0 when the extra is absent, and are
     * sent unchanged with every request.
     */
    public int categoryId;
    public int languageId;

    // Sort orders sent with the video list request
    public int SORT_OLD_TO_NEW = 2;
    public int SORT_NEW_TO_OLD = 1;
    public int SORT_LEAST_POPULAR = 4;
    public int SORT_MOST_POPULAR = 3;
    /**
     * Holds whichever of the four sort values was chosen last, and is the value requestVideos
     * sends; onCreate starts it at SORT_NEW_TO_OLD.
     */
    public int sortOrder;

    /**
     * Each sort control remembers its own direction. downloadSortToggle starts at 0, so the first
     * download tap moves it to SORT_MOST_POPULAR (3). newAndOldSortToggle starts equal to
     * SORT_NEW_TO_OLD (1), so the first tap there gives SORT_OLD_TO_NEW (2).
     */
    public int downloadSortToggle;
    public int newAndOldSortToggle;

    /**
     * The most recent request built by requestVideos; fetchVideos compares each callback's request
     * against it so that answers to replaced requests are ignored.
     */
    public VideoListRequest request;
    /**
     * totalCount is the server's total from the last successful page. currentPage is the next page
     * to ask for: 0 for a reset load, then one higher after each non-empty page.
     */
    public int totalCount;
    public int currentPage;

    /**
     * True from the start of a request until a result, an error or the no-network path clears it;
     * the scroll listener reads it so that no further page is asked for while one is pending.
     */
    public boolean isLoadingMore = false;
    public boolean reachedEnd = false;
    public int pageIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_list);
        ButterKnife.bind(this);

        categoryId = getIntent().getIntExtra("category_id", 0);
        languageId = getIntent().getIntExtra("language_id", 0);




        // The title is the category name when present, otherwise the language name, so the same
        // screen serves both kinds of listing.
        if (!BaseActivity.isEmpty(getIntent().getStringExtra("category_name")))
            setupToolbar(mToolbar, getIntent().getStringExtra("category_name"));
        else
            setupToolbar(mToolbar, getIntent().getStringExtra("language_name"));



        firebaseAnalytics.setCurrentScreen(this, getResources().getString(R.string.video_list), null);

        videoAdapter = new VideoAdapter(this, videos, null,null);
        LinearLayoutManagerWrapper layoutManager = new LinearLayoutManagerWrapper(this, LinearLayoutManager.VERTICAL, false);
        mAVideoListRvVideoList.setLayoutManager(layoutManager);
        mAVideoListRvVideoList.addItemDecoration(
                new LineDividerDecoration(this, R.drawable.line_divider));
        mAVideoListRvVideoList.setNestedScrollingEnabled(true);
        ((SimpleItemAnimator) mAVideoListRvVideoList.getItemAnimator()).setSupportsChangeAnimations(false);
        mAVideoListRvVideoList.setAdapter(videoAdapter);

        // updateSortUi ends by clearing the list and calling loadVideos(false), so this is what
        // makes the first request; it runs before the listeners below are attached.
        sortOrder = SORT_NEW_TO_OLD;
        newAndOldSortToggle = sortOrder;
        updateSortUi();
        // loadMoreItems is forwarded to loadMore, while isLoading and isLastPage report
        // isLoadingMore and reachedEnd; onHide and onShow hide and show the scroll-to-top button.
        mAVideoListRvVideoList.addOnScrollListener(new PaginationScrollListener(layoutManager) {
            @Override
            public int getTotalCount() {
                return totalCount;
            }

            @Override
            public void onHide() {
                if (mAVideoListFabHideShow != null)
                {
                    mAVideoListFabHideShow.hide();
                }
            }

            @Override
            public boolean isLastPage() {
                return reachedEnd;
            }

            @Override
            public boolean isLoading() {
                return isLoadingMore;
            }

            @Override
            public void loadMoreItems() {
                loadMore();
            }

            @Override
            public void onShow() {
                if (mAVideoListFabHideShow != null)
                {
                    mAVideoListFabHideShow.show();
                }
            }
        });
        mAVideoListSrlVideoView.setColorSchemeColors(Color.RED,Color.GREEN,Color.BLUE,Color.CYAN);
        mAVideoListSrlVideoView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh resets to page 0 and empties the list before reloading, and clearing the
                // recycled view pool first discards cached row views built for the old data. The
                // load is silent because the swipe spinner already shows progress.
                if (mAVideoListRvVideoList != null && videoAdapter != null) {
                    mAVideoListRvVideoList.getRecycledViewPool().clear();
                    videoAdapter.notifyDataSetChanged();

                    mErrorView.setVisibility(View.GONE);
                    pageIndex = 0;


                    currentPage = 0;
                    videos.clear();
                    loadVideos(true);
                }
            }
        });

        mErrorView.setOnRetryListener(new ErrorView.OnRetryListener() {
            @Override
            public void onRetry() {
                // Retry stops any swipe spinner and reloads from page 0 with the full-screen
                // loader, since loadVideos(false) is not silent.
                mErrorView.setVisibility(View.GONE);
                mAVideoListSrlVideoView.setRefreshing(false);
                pageIndex = 0;


                loadVideos(false);
            }
        });

        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A submitted query opens SearchVideoActivity with the text wrapped in a
                // SearchResponse.Keyword; without a network, only a message is shown.
                if (NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getInstance())) {
                    SearchResponse.Keyword data = new SearchResponse.Keyword();
                    data.setKeyword(query);
                    Intent intent = new Intent(VideoListActivity.this, SearchVideoActivity.class);
                    intent.putExtra("search_data", data);
                    startActivity(intent);
                } else {
                    showMessage(getString(R.string.error_network_no_internet));
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {

            }

            @Override
            public void onSearchViewClosed() {

            }
        });

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);
        MenuItem item = menu.findItem(R.id.search);
        searchView.setMenuItem(item);

        return true;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search bar, and leaves the screen only when search is already
        // closed.
        if (searchView.isSearchOpen()) {
            searchView.closeSearch();
        } else {
            super.onBackPressed();
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @OnClick({R.id.aVideoList_fabHideShow,R.id.layoutSortByDownload,R.id.layoutSortByNewAndOld})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.aVideoList_fabHideShow:
                scrollToTop();
                break;

            case R.id.layoutSortByDownload:
                // A tap flips only its own control's toggle, so each control resumes where it was
                // left. Example: download tapped gives 3, then new/old tapped gives 2, then
                // download again gives 4, because downloadSortToggle still holds 3.
                downloadSortToggle = (downloadSortToggle == SORT_MOST_POPULAR) ?
                        SORT_LEAST_POPULAR : SORT_MOST_POPULAR;
                sortOrder = downloadSortToggle;
                updateSortUi();
                break;

            case R.id.layoutSortByNewAndOld:
                newAndOldSortToggle = (newAndOldSortToggle == SORT_NEW_TO_OLD) ?
                        SORT_OLD_TO_NEW : SORT_NEW_TO_OLD;
                sortOrder = newAndOldSortToggle;
                updateSortUi();
                break;
            default:
                break;

        }

    }

    /**
     * Starts a reset load. currentPage goes to 0, so onVideosLoaded clears the list instead of
     * removing a progress row; isSilent true skips the full-screen loader.
     */
    public final void loadVideos(boolean isSilent) {
        isLoadingMore = true;
        currentPage = 0;

        requestVideos(categoryId, languageId, sortOrder, -1, currentPage, isSilent);
    }

    /**
     * Each call replaces the request field before fetching, which is what lets fetchVideos ignore
     * callbacks from earlier requests still in flight.
     */
    public final void requestVideos(int categoryId, int languageId, int sortOrder, int filterType, int currentPage, boolean isSilent) {
        request = new VideoListRequest();
        request.setCategoryId(categoryId);
        request.setLanguageId(languageId);
        request.setFilterType(-1);
        request.setSortOrder(sortOrder);
        request.setPage(currentPage);
        fetchVideos(request, isSilent);
    }

    /**
     * Request code 501 ties the result to onActivityResult, which expects the row index back as
     * POS.
     */
    public void openVideoDetails(int position) {
        Intent intent = new Intent(this, VideoDetailsActivity.class);
        intent.putExtra("pass_video_data", videos.get(position));
        intent.putExtra("VIDEO_POSITION", position);
        startActivityForResult(intent,501);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the row whose index equals the returned POS is touched, so a missing POS (-1) or
        // one beyond the list changes nothing. Example: POS 3 with 10 videos sets the view count
        // of videos.get(3) from VIDEOPOS and redraws only row 3.
        if (requestCode==501){
            if(data == null || videoAdapter == null)
                return;

            // Update the item that was changed on the details screen
            for (int i = 0;i < videos.size(); i++){
                if (data.getIntExtra("POS",-1) == i){
                    videos.get(i).setViewCount(data.getStringExtra("VIDEOPOS"));
                    videoAdapter.notifyItemChanged(data.getIntExtra("POS",-1));
                    break;
                }
            }
        }


    }

    /**
     * Without a network, no call is made and showNoInternet replaces the list with the error view.
     * Otherwise the loader is shown unless the load is silent, and Retrofit's enqueue delivers the
     * callbacks on the main thread.
     */
    public void fetchVideos(VideoListRequest request, final boolean isSilent) {

        if (NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getInstance())) {
            if (!isSilent) {
                showLoader(R.string.please_wait);
            }

            BaseActivity.apiService.getVideoList(request).enqueue(new Callback<VideoListResponse>() {
                @Override
                public void onResponse(Call<VideoListResponse> call, Response<VideoListResponse> response) {
                    // An answer to a request that a newer one (sort, refresh) replaced is dropped.
                    if (request != VideoListActivity.this.request)
                        return;
                    // A null body, as Retrofit gives for a non-2xx status, and a body with
                    // isSuccess false both go to onLoadError: the first with a generic message,
                    // the second with the server's message.
                    if (response.body() != null) {
                        if (response.body().isSuccess())
                            onVideosLoaded(response.body());
                        else
                            onLoadError(102, response.body().getMessage());
                    } else {
                        onLoadError(102, getString(R.string.something_went_wrong));
                    }
                }

                @Override
                public void onFailure(Call<VideoListResponse> call, Throwable t) {
                    //handle failure
                    if (request != VideoListActivity.this.request)
                        return;
                    // Transport failures such as timeouts end here with a generic client-error
                    // message.
                    onLoadError(102, TheVideoStatusApp.getInstance().getString(R.string.error_network_client_error));
                }
            });
        } else {
            showNoInternet();
        }
    }

    public void onVideosLoaded(VideoListResponse response) {
        hideLoadingState();
        isLoadingMore = false;
        totalCount = response.getTotal();

        // For a reset load (currentPage 0) the list is emptied before items are added; for a later
        // page, the trailing progress row added by loadMore is removed instead. A non-empty page
        // is appended and moves currentPage on, so a first page of 20 items leaves currentPage at
        // 1 for the next loadMore.
        if (currentPage > 0) {
            videoAdapter.removeProgress();
        } else {

            videos.clear();
        }


        // hideLoadingState has just hidden the error view, so it is shown again here for an empty
        // page when nothing is listed.
        if (response.getVideos() == null || response.getVideos().size() == 0) {

            if (videos.isEmpty()) {
                mErrorView.setVisibility(View.VISIBLE);
                mErrorView.setImageVisibility(View.GONE);
                mErrorView.setTitle(getString(R.string.no_video_found));
                mErrorView.setSubtitle("");
                mErrorView.showRetryButton(true);
            }

        }else{

            videoAdapter.addItems(response.getVideos());
            currentPage++;
        }



    }



    /**
     * An error keeps whatever is already listed and only reports the message. When a later page
     * failed, the progress row is removed so that the list does not end in a spinner.
     */
    public void onLoadError(int requestCode, String message) {
        hideLoadingState();
        isLoadingMore = false;
        showSnackbar(mAVideoListRlMainView, message);
        if (currentPage > 0)
            videoAdapter.removeProgress();
    }

    /**
     * Unlike onLoadError, this discards the loaded list and resets to page 0, so a later Retry
     * starts over from the first page.
     */
    public void showNoInternet() {
        hideLoadingState();
        isLoadingMore = false;
        currentPage = 0;
        videos.clear();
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

    /**
     * Runs on every load outcome. It hides the loader and error view and stops the swipe spinner,
     * so a caller that wants the error view shown must show it after this call.
     */
    public void hideLoadingState() {
        if (mLoader != null)
            mLoader.setVisibility(View.GONE);
        if (mErrorView != null)
            mErrorView.setVisibility(View.GONE);
        if (mAVideoListSrlVideoView != null)
            mAVideoListSrlVideoView.setRefreshing(false);
    }

    /**
     * The swipe spinner is stopped so that only the full-screen loader shows progress.
     */
    public void showLoader(int resId) {
        if (mLoader != null)
            mLoader.setVisibility(View.VISIBLE);
        if (mAVideoListSrlVideoView != null)
            mAVideoListSrlVideoView.setRefreshing(false);
    }

    /**
     * More pages are requested only while the number listed differs from totalCount. For example,
     * with totalCount 45 and 40 listed, page currentPage is requested silently. The progress row
     * is added through post, so the adapter changes after the scroll callback that called this has
     * returned, since RecyclerView rejects adapter changes made during a scroll callback.
     */
    public final void loadMore() {
        videoAdapter.removeProgress();

        if (videos != null && videos.size() != totalCount)
        {
            isLoadingMore = true;

            mAVideoListRvVideoList.post(new Runnable() {
                @Override
                public void run() {
                    videoAdapter.showLoading();
                }
            });

            requestVideos(categoryId, languageId, sortOrder, -1, currentPage, true);
        }

    }

    public void scrollToTop() {
        if(mAVideoListRvVideoList != null)
            mAVideoListRvVideoList.smoothScrollToPosition(0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    /**
     * The branch matching sortOrder gives its control the active color and leaves the other
     * inactive; setScaleY(-1) flips that control's arrow to show the reverse direction. Only the
     * new/old label's text changes with direction. Every call also shows a message, empties the
     * list and starts a non-silent reload with the new order.
     */
    public final void updateSortUi() {
        int colorPrimary = Color.parseColor("#152227");
        int unFocusColor = Color.parseColor("#9fa4a6");


        // Both labels start in the inactive color, so each branch below only has to raise the
        // active one.
        txtSortDownload.setTextColor(unFocusColor);
        txtSortNewAndOld.setTextColor(unFocusColor);

        if (sortOrder == SORT_MOST_POPULAR) {

            txtSortDownload.setTextColor(colorPrimary);
            imgArrowDownload.setColorFilter(colorPrimary);
            imgArrowDownload.setScaleY(1);

            txtSortNewAndOld.setTextColor(unFocusColor);
            imgArrowNewAndOld.setColorFilter(unFocusColor);

            showMessage(getString(R.string.most_popular));


        } else if (sortOrder == SORT_LEAST_POPULAR) {



            txtSortDownload.setTextColor(colorPrimary);
            imgArrowDownload.setColorFilter(colorPrimary);
            imgArrowDownload.setScaleY(-1);

            txtSortNewAndOld.setTextColor(unFocusColor);
            imgArrowNewAndOld.setColorFilter(unFocusColor);

            showMessage(getString(R.string.least_popular));


        } else if (sortOrder == SORT_NEW_TO_OLD) {

            txtSortNewAndOld.setText(R.string.new_to_old);
            txtSortNewAndOld.setTextColor(colorPrimary);
            imgArrowNewAndOld.setColorFilter(colorPrimary);
            imgArrowNewAndOld.setScaleY(1);

            txtSortDownload.setTextColor(unFocusColor);
            imgArrowDownload.setColorFilter(unFocusColor);

            showMessage(getString(R.string.new_to_old));


        } else if (sortOrder == SORT_OLD_TO_NEW) {

            txtSortNewAndOld.setText(getString(R.string.old_to_new));
            txtSortNewAndOld.setTextColor(colorPrimary);
            imgArrowNewAndOld.setColorFilter(colorPrimary);
            imgArrowNewAndOld.setScaleY(-1);

            txtSortDownload.setTextColor(unFocusColor);
            imgArrowDownload.setColorFilter(unFocusColor);

            showMessage(getString(R.string.old_to_new));


        }

        videos.clear();
        videoAdapter.notifyDataSetChanged();

        loadVideos(false);

    }



}
