/*
 * Shows trending videos and a filterable list of search keywords, and leads on to a keyword's
 * results or a video's details. Data loads once, in onCreate. loadTrendData fetches the trending
 * videos, and only its success handler, onTrendDataLoaded, calls loadSearchKeywords, so a failed
 * trending request leaves the keywords unloaded. Both requests share the loader, hide it on every
 * outcome and report errors as toasts. The keyboard's search action or a keyword tap opens
 * SearchVideoActivity with a SearchResponse.Keyword under "search_data".
 */
package com.hi.videostatus.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hi.videostatus.TheVideoStatusApp;
import com.hi.videostatus.search.adapter.SearchAdapter;
import com.hi.videostatus.search.adapter.TrendAdapter;
import com.hi.videostatus.utils.Loader;
import com.hi.videostatus.videodetails.VideoDetailsActivity;
import com.hi.videostatus.widget.ErrorView;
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
import unnamed.SearchResponse;
import unnamed.VideoListResponse;

public class TrendSearchActivity extends BaseActivity implements BaseView{

    /** Views */
    @BindView(R.id.aSearch_ivBack)
    public ImageView mASearchIvBack;
    @BindView(R.id.aSearch_lblTrending)
    public TextView mASearchLblTrending;
    @BindView(R.id.aSearch_edtSearchKeyword)
    public EditText mASearchEdtSearchKeyword;
    @BindView(R.id.aSearch_rvSearchList)
    public RecyclerView mASearchRvSearchList;
    @BindView(R.id.aSearch_rvTrendList)
    public RecyclerView mASearchRvTrendList;
    @BindView(R.id.loader)
    public Loader mLoader;
    @BindView(R.id.aSearch_llSearchView)
    public RelativeLayout mASearchLlSearchView;
    @BindView(R.id.error_view)
    public ErrorView mErrorView;

    /** Variables */
    public SearchAdapter searchAdapter;
    /**
     * Created once in onCreate over trendList; after that it is only notified of changes.
     */
    public TrendAdapter trendAdapter;
    /**
     * Refilled in place so that trendAdapter keeps seeing it; trend taps read from it by position.
     */
    public ArrayList<VideoListResponse.Video> trendList;
    /**
     * Keyword taps read from this list by position; it is refilled on each keyword response.
     */
    public ArrayList<SearchResponse.Keyword> searchList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);

        trendList = new ArrayList<VideoListResponse.Video>();
        searchList = new ArrayList<SearchResponse.Keyword>();

        // The request is asynchronous, so its result is handled after onCreate has built
        // trendAdapter below, which onTrendDataLoaded relies on.
        loadTrendData();
        mASearchLblTrending.setVisibility(View.GONE);
        RecyclerView.LayoutManager mLayoutManagerSearch = new LinearLayoutManager(getApplicationContext());
        mASearchRvSearchList.setLayoutManager(mLayoutManagerSearch);
        mASearchRvSearchList.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View mView, int index) {
                // Unlike trend taps, this opens the keyword's results without a connectivity
                // check; the results screen checks the network when it loads.
                Intent mSIntent = new Intent(TrendSearchActivity.this, SearchVideoActivity.class);
                mSIntent.putExtra("search_data", searchList.get(index));
                startActivity(mSIntent);
            }
        }));

        mASearchLblTrending.setVisibility(View.VISIBLE);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        mASearchRvTrendList.setLayoutManager(mLayoutManager);
        trendAdapter = new TrendAdapter(TrendSearchActivity.this, trendList);
        mASearchRvTrendList.setAdapter(trendAdapter);
        // The trend divider is added only here, and this runs only in onCreate, so it is never
        // added twice.
        mASearchRvTrendList.addItemDecoration(new LineDividerDecoration(this, R.drawable.line_divider));
        trendAdapter.notifyDataSetChanged();

        mASearchRvTrendList.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View mView, int index) {
                if (NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getInstance())) {
                    Intent mSIntent = new Intent(TrendSearchActivity.this, VideoDetailsActivity.class);
                    // Hands the tapped trending video, taken by position from trendList, to the
                    // details screen under "pass_video_data".
                    mSIntent.putExtra("pass_video_data", trendList.get(index));
                    startActivity(mSIntent);
                } else {
                    showToast(getString(R.string.error_network_no_internet));
                }
            }
        }));

        mASearchEdtSearchKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Null until the keyword response arrives, so typing before then filters nothing.
                if(searchAdapter != null){
                    searchAdapter.filter(s.toString().toLowerCase(Locale.getDefault()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        mASearchEdtSearchKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Blank input is ignored, but the action is still consumed. Otherwise a new
                // Keyword holding the trimmed text is passed on, so " dance " becomes "dance".
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Intent intent = new Intent(TrendSearchActivity.this, SearchVideoActivity.class);

                    SearchResponse.Keyword searchData = new SearchResponse.Keyword();
                    if(!isEmpty(mASearchEdtSearchKeyword.getText().toString().trim())){
                        searchData.setKeyword(mASearchEdtSearchKeyword.getText().toString().trim());
                        intent.putExtra("search_data", searchData);
                        startActivity(intent);
                    }
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.aSearch_ivBack)
    public void backClick(View v) {
        onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Errors from either request hide the loader and appear as a toast.
     */
    public void showError(int failureType, String message) {
        hideLoader();
        showToast(message);
    }

    /**
     * A state of 0 shows the trending label and list and hides the keywords; any other value shows
     * only the keyword list.
     */
    public void setListVisibility(int state) {
        switch (state) {
            case 0:
                mASearchLblTrending.setVisibility(View.VISIBLE);
                mASearchRvSearchList.setVisibility(View.GONE);
                mASearchRvTrendList.setVisibility(View.VISIBLE);

                break;

            default:
                mASearchLblTrending.setVisibility(View.GONE);
                mASearchRvSearchList.setVisibility(View.VISIBLE);
                mASearchRvTrendList.setVisibility(View.GONE);

                break;
        }
    }

    public void showLoader(int message) {
        mLoader.setVisibility(View.VISIBLE);
    }

    /**
     * Reached only through onTrendDataLoaded. A successful body goes to onSearchDataLoaded, and an
     * unsuccessful one goes to showError with its own message. A missing body or a transport
     * failure goes to showError with a generic string.
     */
    public void loadSearchKeywords() {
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
     * Routes outcomes like loadSearchKeywords, but a successful body goes to onTrendDataLoaded,
     * which then starts the keyword request.
     */
    public void loadTrendData() {
        if (NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getInstance())) {
            showLoader(R.string.please_wait);
            apiService.getTrendingVideos().enqueue(new Callback<VideoListResponse>() {
                @Override
                public void onResponse(Call<VideoListResponse> call, Response<VideoListResponse> response) {

                    if (response.body() != null) {
                        if (response.body().isSuccess()) {
                            onTrendDataLoaded(response.body());
                        } else {
                            showError(107, response.body().getMessage());
                        }
                    } else {
                        showError(107, getString(R.string.something_went_wrong));
                    }
                }

                @Override
                public void onFailure(Call<VideoListResponse> call, Throwable t) {
                    showError(107, TheVideoStatusApp.getInstance().getString(R.string.error_network_client_error));
                }
            });
        } else {
            showNoInternet();
        }
    }

    public void hideLoader() {
        if (mLoader != null) {
            mLoader.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the video search screen, this leaves both lists as they are; it only hides the loader
     * and shows a toast.
     */
    public void showNoInternet() {
        hideLoader();
        showToast(getString(R.string.error_network_no_internet));
    }

    /**
     * A null or empty response leaves trendList empty; in either case the keyword request follows.
     */
    public void onTrendDataLoaded(VideoListResponse response) {
        hideLoader();

        trendList.clear();
        if (response != null && response.getVideos() != null && response.getVideos().size() != 0)
            trendList.addAll(response.getVideos());

        trendAdapter.notifyDataSetChanged();
        loadSearchKeywords();
    }

    public void onSearchDataLoaded(SearchResponse response) {
        hideLoader();
        searchList.clear();
        if (response != null && response.getKeywords() != null && response.getKeywords().size() != 0)
            searchList.addAll(response.getKeywords());
        // A new adapter replaces any previous one each time keywords load.
        searchAdapter = new SearchAdapter(TrendSearchActivity.this, searchList);
        mASearchRvSearchList.setAdapter(searchAdapter);
        mASearchRvSearchList.addItemDecoration(new LineDividerDecoration(this, R.drawable.line_divider));
        searchAdapter.notifyDataSetChanged();
    }
}
