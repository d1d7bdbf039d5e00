/*
 * Shows videos matching one search keyword, passed in the Intent as "search_data", together with a
 * list of suggested keywords. Each resume starts loadSearchData to fetch the keyword list. Its
 * success handler, onSearchDataLoaded, then runs searchVideos for the Intent's keyword, and that
 * request's success handler, onVideoDataLoaded, fills the video list. Both requests show the
 * loader when they start and hide it on every outcome. Typing filters the keyword list, the
 * keyboard's search key runs searchVideos with the typed text, tapping a keyword opens this screen
 * again for it, and tapping a video opens its details.
 */
package com.hi.videostatus.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hi.videostatus.TheVideoStatusApp;
import com.hi.videostatus.search.adapter.SearchVideoAdapter;
import com.hi.videostatus.search.adapter.VideoSearchAdapter;
import com.hi.videostatus.utils.Loader;
import com.hi.videostatus.videodetails.VideoDetailsActivity;
import com.hi.videostatus.widget.CustomEditText;
import com.kashifnaatstatus.kashifstatus.R;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.BaseActivity;
import unnamed.BaseView;
import unnamed.LineDividerDecoration;
import unnamed.NetworkUtils;
import unnamed.RecyclerItemClickListener;
import unnamed.SearchRequest;
import unnamed.SearchResponse;
import unnamed.VideoListResponse;

/**
 * apiService, firebaseAnalytics, showToast, hideKeyboard and runLayoutAnimation are not declared
 * here and are reached through BaseActivity.
 */
public class SearchVideoActivity extends BaseActivity implements BaseView {

    /** Views */
    @BindView(R.id.aSearch_ivBack)
    public ImageView mASearchIvBack;
    @BindView(R.id.aSearch_edtSearchKeyword)
    public CustomEditText mASearchEdtSearchKeyword;
    @BindView(R.id.aSearch_rvSearchList)
    public RecyclerView mASearchRvSearchList;
    @BindView(R.id.aSearch_rvVideoList)
    public RecyclerView mASearchRvVideoList;
    @BindView(R.id.aSearch_llSearchView)
    public RelativeLayout mASearchLlSearchView;
    @BindView(R.id.loader)
    public Loader mLoader;

    /** Variables */
    public SearchResponse.Keyword searchData;
    /**
     * Adapter for the keyword list; it stays null until the first keyword response, so the text
     * and focus listeners check it before filtering.
     */
    public VideoSearchAdapter videoSearchAdapter;
    /**
     * Adapter for the video results; it is null until the first video response and is replaced on
     * every later one.
     */
    public SearchVideoAdapter searchVideoAdapter;
    /**
     * Video taps read from this list by position, so it is cleared and refilled in place rather
     * than replaced.
     */
    public ArrayList<VideoListResponse.Video> videoList;
    /**
     * Keyword taps read from this list by position; it is refilled on every keyword response.
     */
    public ArrayList<SearchResponse.Keyword> searchList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videosearch);
        ButterKnife.bind(this);


        // Requires a SearchResponse.Keyword under "search_data"; without it searchData is null and
        // the next line throws. Its keyword seeds the text box and is the search that runs on
        // every resume.
        searchData = (SearchResponse.Keyword) getIntent().getSerializableExtra("search_data");
        mASearchEdtSearchKeyword.setText(searchData.getKeyword());

        // Both lists are created once and then only cleared and refilled, so adapters built over
        // them keep seeing the same objects.
        videoList = new ArrayList<VideoListResponse.Video>();
        searchList = new ArrayList<SearchResponse.Keyword>();

        firebaseAnalytics.setCurrentScreen(this, getResources().getString(R.string.search_video), null);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        mASearchRvSearchList.setLayoutManager(mLayoutManager);
        mASearchRvSearchList.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View mView, int index) {
                // When offline, the tap only shows a toast and opens nothing.
                if (NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getInstance())) {
                    // Starts this same activity again for the tapped keyword, with no transition
                    // animation.
                    Intent i = new Intent(SearchVideoActivity.this, SearchVideoActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    i.putExtra("search_data", searchList.get(index));
                    startActivity(i);
                } else {
                    showToast(getString(R.string.error_network_no_internet));
                }
            }
        }));


        RecyclerView.LayoutManager sLayoutManager = new LinearLayoutManager(getApplicationContext());
        mASearchRvVideoList.setLayoutManager(sLayoutManager);
        mASearchRvVideoList.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View mView, int index) {
                if (NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getInstance())) {
                    Intent mSIntent = new Intent(SearchVideoActivity.this, VideoDetailsActivity.class);
                    // Hands the tapped video, taken by position from videoList, to the details
                    // screen under "pass_video_data".
                    mSIntent.putExtra("pass_video_data", videoList.get(index));
                    startActivity(mSIntent);
                } else {
                    showToast(getString(R.string.error_network_no_internet));
                }
            }
        }));

        mASearchEdtSearchKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Until the keyword adapter exists, typing filters nothing; the text is
                // lower-cased with the default locale, so "Dance" becomes "dance".
                if (videoSearchAdapter != null) {
                    videoSearchAdapter.filter(s.toString().toLowerCase(Locale.getDefault()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mASearchEdtSearchKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; returning false for other actions
                // leaves them to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    SearchRequest request = new SearchRequest();
                    // Blank input is ignored, but true is still returned so the action counts as
                    // consumed; input of "  dance " is sent as "dance".
                    if (!isEmpty(mASearchEdtSearchKeyword.getText().toString().trim())) {
                        request.setKeyword(mASearchEdtSearchKeyword.getText().toString().trim());
                        // The typed text does not replace searchData, so the next resume searches
                        // the Intent's keyword again.
                        searchVideos(request);
                        hideKeyboard(mASearchEdtSearchKeyword);
                    }
                    return true;
                }
                return false;
            }
        });

        mASearchEdtSearchKeyword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {

                    // While the box has focus, the soft keyboard is kept visible.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

                    if (videoSearchAdapter != null) {
                        // Regaining focus filters the keywords by the Intent's keyword, not by the
                        // text currently in the box.
                        videoSearchAdapter.filter(searchData.getKeyword().toLowerCase(Locale.getDefault()));
                    }
                } else {
                    // Losing focus switches back to the video results, the same layout as
                    // setListVisibility(0).
                    mASearchRvSearchList.setVisibility(View.GONE);
                    mASearchRvVideoList.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    public void onResume() {
        // Runs on every resume, including a return from a details screen, so keywords and results
        // are fetched again each time.
        prepareScreen();
        super.onResume();
    }


    /**
     * Shared by the error paths of both requests: it hides the loader and shows the message in a
     * snackbar anchored on the search container.
     */
    public void showError(int failureType, String message) {

        hideLoader();
        showSnackbar(mASearchLlSearchView, message);
    }

    @OnClick(R.id.aSearch_ivBack)
    public void backClick(View v) {
        onBackPressed();
    }

    /**
     * A state of 0 shows the video results and hides the keywords; any other value does the
     * opposite.
     */
    public void setListVisibility(int state) {
        switch (state) {
            case 0:
                mASearchRvSearchList.setVisibility(View.GONE);
                mASearchRvVideoList.setVisibility(View.VISIBLE);

                break;

            default:
                mASearchRvSearchList.setVisibility(View.VISIBLE);
                mASearchRvVideoList.setVisibility(View.GONE);
                break;
        }
    }

    public void showLoader(int message) {
        mLoader.setVisibility(View.VISIBLE);
    }

    /**
     * Starts the keyword request, which leads on to the video search, and then hides the keyboard.
     */
    public final void prepareScreen() {
        loadSearchData();
        hideKeyboard(mASearchEdtSearchKeyword);
    }

    /**
     * A body marked successful goes to onSearchDataLoaded, a body flagged unsuccessful shows its
     * own message, a missing body shows a generic message, and a transport failure shows the
     * client-error string. When offline, showNoInternet runs instead and no request is made.
     */
    public void loadSearchData() {
        if (NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getInstance())) {
            showLoader(R.string.please_wait);
            apiService.getSearchKeywords().enqueue(new Callback<SearchResponse>() {
                @Override
                public void onResponse(Call<SearchResponse> call, Response<SearchResponse> response) {

                    if (response.body() != null) {
                        if (response.body().isSuccess()) {
                            onSearchDataLoaded(response.body());
                        } else {
                            showError(105, response.body().getMessage());
                        }
                    } else {
                        showError(105, getString(R.string.something_went_wrong));
                    }
                }
                @Override
                public void onFailure(Call<SearchResponse> call, Throwable t) {
                    showError(105, TheVideoStatusApp.getInstance().getString(R.string.error_network_client_error));
                }
            });
        } else {
            showNoInternet();
        }
    }


    /**
     * The null check lets this still run after unbind has cleared mLoader.
     */
    public void hideLoader() {
        if (mLoader != null) {
            mLoader.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the old results and refreshes their adapter, if it exists, so stale videos do not
     * stay on screen while offline.
     */
    public void showNoInternet() {
        hideLoader();
        videoList.clear();
        showMessage(R.string.error_network_no_internet);
        if (searchVideoAdapter != null) {
            searchVideoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The video search is started before the keyword list is rebuilt; its result arrives later
     * through onVideoDataLoaded.
     */
    public void onSearchDataLoaded(SearchResponse response) {
        hideLoader();

        /** Search videos for the keyword this screen was opened with */
        SearchRequest request = new SearchRequest();
        request.setKeyword(searchData.getKeyword());

        hideKeyboard(mASearchEdtSearchKeyword);
        searchVideos(request);
        // A null or empty response leaves searchList empty, but a new adapter is still built over
        // it.
        searchList.clear();
        if (response != null && response.getKeywords() != null && response.getKeywords().size() != 0)
            searchList.addAll(response.getKeywords());
        // A fresh adapter replaces the previous one on each load, so the listeners only find it
        // null before the first load.
        videoSearchAdapter = new VideoSearchAdapter(this, searchList);
        mASearchRvSearchList.setAdapter(videoSearchAdapter);
        // The divider is added once; later loads keep it.
        if (mASearchRvSearchList.getItemDecorationCount() == 0) {
            mASearchRvSearchList.addItemDecoration(new LineDividerDecoration(this, R.drawable.line_divider));
        }
        videoSearchAdapter.notifyDataSetChanged();
    }

    /**
     * The results replace the contents of videoList. An empty or missing list shows "No data
     * found" and leaves the list visibility as it was.
     */
    public void onVideoDataLoaded(VideoListResponse response) {
        hideLoader();

        videoList.clear();

        if (response != null && response.getVideos() != null && response.getVideos().size() != 0) {

            mASearchRvSearchList.setVisibility(View.GONE);
            mASearchRvVideoList.setVisibility(View.VISIBLE);
            videoList.addAll(response.getVideos());
        } else {
            showToast("No data found");
        }
        // A new adapter is bound even when the list is empty, which removes the old results. The
        // following line turns off change animations so that rebinding does not flash items.
        searchVideoAdapter = new SearchVideoAdapter(this, videoList);
        ((SimpleItemAnimator) mASearchRvVideoList.getItemAnimator()).setSupportsChangeAnimations(false);
        mASearchRvVideoList.setAdapter(searchVideoAdapter);
        // Guarded like the keyword list, because this runs after every resume.
        if (mASearchRvVideoList.getItemDecorationCount() == 0) {
            mASearchRvVideoList.addItemDecoration(new LineDividerDecoration(this, R.drawable.line_divider));
        }

        runLayoutAnimation(mASearchRvVideoList);
    }

    /**
     * Routes outcomes like loadSearchData, but results go to onVideoDataLoaded. It is called from
     * onSearchDataLoaded and from the keyboard's search action.
     */
    public void searchVideos(SearchRequest searchRequest) {
        if (NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getInstance())) {
            showLoader(R.string.please_wait);
            apiService.searchVideos(searchRequest).enqueue(new Callback<VideoListResponse>() {
                @Override
                public void onResponse(Call<VideoListResponse> call, Response<VideoListResponse> response) {

                    if (response.body() != null) {
                        if (response.body().isSuccess()) {
                            onVideoDataLoaded(response.body());
                        } else {
                            showError(106, response.body().getMessage());
                        }
                    } else {
                        showError(106, getString(R.string.something_went_wrong));
                    }
                }
                @Override
                public void onFailure(Call<VideoListResponse> call, Throwable t) {
                    showError(106, TheVideoStatusApp.getInstance().getString(R.string.error_network_client_error));
                }
            });
        } else {
            showNoInternet();
        }
    }
}
