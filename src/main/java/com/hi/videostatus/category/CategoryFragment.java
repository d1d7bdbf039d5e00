/*
 * Shows a horizontal row of languages and a two-column grid of categories, both backed by the
 * static lists MainActivity.categoryList and MainActivity.languageList. One getCategories request
 * fills both lists through populateCategories, which clears them, refills them and notifies both
 * adapters. Tapping a row opens VideoListActivity with the chosen id and -1 for the other filter.
 * Loader, swipe spinner and ErrorView are switched through showLoader, hideProgress, showError and
 * showNoInternet. Because the view fields are nulled on unbind, most of these helpers check them
 * for null before use.
 */
package com.hi.videostatus.category;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hi.videostatus.TheVideoStatusApp;
import com.hi.videostatus.category.adapter.CategoryAdapter;
import com.hi.videostatus.category.adapter.LanguageAdapter;
import com.hi.videostatus.utils.Loader;
import com.hi.videostatus.widget.ErrorView;
import com.kashifnaatstatus.kashifstatus.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.ApiClient;
import unnamed.ApiService;
import unnamed.BaseActivity;
import unnamed.BaseView;
import unnamed.CategoryResponse;
import unnamed.GridSpacingItemDecoration;
import unnamed.NetworkUtils;
import unnamed.RecyclerItemClickListener;

public class CategoryFragment extends Fragment implements BaseView {
    public ApiService presenter;

    public Unbinder unbinder;
    public CategoryAdapter categoryAdapter;
    public LanguageAdapter languageAdapter;


    @BindView(R.id.fCategory_rvLanguage)
    public RecyclerView mFCategoryRvLanguage;
    @BindView(R.id.fCategory_rvCategory)
    public RecyclerView mFCategoryRvCategory;
    @BindView(R.id.aCategory_srlVideoView)
    public SwipeRefreshLayout mFCategorySRLVideoView;
    @BindView(R.id.fCategory_rlMainView)
    public RelativeLayout mFCategoryRlMainView;
    @BindView(R.id.error_view)
    public ErrorView mErrorView;
    @BindView(R.id.loader)
    public Loader mLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag the fragment never receives onPrepareOptionsMenu, so the search item
        // would not be made visible.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Records this screen under the "categories" string in Firebase Analytics; skipped when
        // the fragment is not attached.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).firebaseAnalytics.setCurrentScreen(getActivity(), getActivity().getResources().getString(R.string.categories),null);
        }

        presenter = ApiClient.getService();
        // The request is only enqueued here, and Retrofit delivers its callback later on the main
        // thread, so both adapters created below exist by the time populateCategories uses them.
        loadCategories(true);

        // Both adapters are built over the shared static lists that populateCategories clears and
        // refills before notifying them.
        categoryAdapter = new CategoryAdapter(getActivity(), MainActivity.categoryList);
        languageAdapter = new LanguageAdapter(getActivity(), MainActivity.languageList);

        LinearLayoutManager pagerHorizontalLayoutManager =
                new LinearLayoutManager(getActivity(),
                        LinearLayoutManager.HORIZONTAL, false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        mFCategoryRvLanguage.setLayoutManager(pagerHorizontalLayoutManager);
        mFCategoryRvLanguage.setNestedScrollingEnabled(true);
        mFCategoryRvLanguage.setAdapter(languageAdapter);
        languageAdapter.notifyDataSetChanged();

        // Opens the video list filtered by the tapped category
        mFCategoryRvCategory.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The network is checked at tap time, so a tap while offline only shows a message
                // and starts nothing.
                if (NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getInstance())) {
                    Intent intent = new Intent(getActivity(), VideoListActivity.class);
                    // position indexes MainActivity.categoryList directly, so it must match the
                    // list the category adapter is showing; language_id is -1 because only a
                    // category was chosen.
                    intent.putExtra("category_name", MainActivity.categoryList.get(position).getName());
                    intent.putExtra("category_id", MainActivity.categoryList.get(position).getId());
                    intent.putExtra("language_id", -1);
                    startActivity(intent);
                } else {
                    ((BaseActivity) getActivity()).showMessage(getString(R.string.error_network_no_internet));
                }
            }
        }));
        mFCategoryRvCategory.setLayoutManager(gridLayoutManager);
        // The first argument matches the two spans of the grid layout manager above.
        mFCategoryRvCategory.addItemDecoration(new GridSpacingItemDecoration(2, 20, true));
        mFCategoryRvCategory.setNestedScrollingEnabled(true);
        mFCategoryRvCategory.setAdapter(categoryAdapter);
        categoryAdapter.notifyDataSetChanged();

        // Opens the video list filtered by the tapped language
        mFCategoryRvLanguage.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getInstance())) {
                    Intent intent = new Intent(getActivity(), VideoListActivity.class);
                    // Mirrors the category handler: the tapped language's name and id are sent and
                    // category_id is -1.
                    intent.putExtra("language_name", MainActivity.languageList.get(position).getName());
                    intent.putExtra("language_id", MainActivity.languageList.get(position).getId());
                    intent.putExtra("category_id", -1);
                    startActivity(intent);
                } else {
                    ((BaseActivity) getActivity()).showMessage(getString(R.string.error_network_no_internet));
                }
            }
        }));

        mFCategorySRLVideoView.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.CYAN);
        mFCategorySRLVideoView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The error view is hidden before reloading so an old message does not stay over
                // the new result; false skips the full-screen loader because the swipe spinner is
                // already showing.
                if (mFCategoryRvCategory != null && categoryAdapter != null) {
                    mFCategoryRvCategory.getRecycledViewPool().clear();
                    categoryAdapter.notifyDataSetChanged();
                    mErrorView.setVisibility(View.GONE);
                    loadCategories(false);
                }
            }
        });
        mErrorView.setOnRetryListener(new ErrorView.OnRetryListener() {
            @Override
            public void onRetry() {
                // Stops any swipe spinner, then reloads with the full-screen loader, since the
                // retry button is pressed without a swipe.
                mFCategorySRLVideoView.setRefreshing(false);
                mErrorView.setVisibility(View.GONE);
                loadCategories(true);
            }
        });

        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound view field, which is why the later callbacks and helpers test
        // mErrorView, mLoader and the swipe layout for null.
        unbinder.unbind();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem searchItem = menu.findItem(R.id.main_search);
        searchItem.setVisible(true);
    }

    /**
     * showProgress chooses between the full-screen loader (first load and retry) and leaving the
     * swipe spinner alone (pull to refresh). When offline no request is made and the no-internet
     * view is shown instead.
     */
    public void loadCategories(boolean showProgress) {
        if (NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getInstance())) {
            if (showProgress) {
                showLoader(R.string.please_wait);
            }
            presenter.getCategories().enqueue(new Callback<CategoryResponse>() {
                @Override
                public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
                    // A null body, as with a non-2xx reply or an unparsable one, falls to the
                    // generic "something went wrong" message; a body with isSuccess false shows
                    // its own message.
                    if (response.body() != null) {
                        if (response.body().isSuccess()) {
                            populateCategories(response.body());
                        } else {
                            // showError shows the server's message; the code is not used.
                            showError(101, response.body().getMessage());
                        }
                    } else {
                        showError(101, TheVideoStatusApp.getInstance().getString(R.string.something_went_wrong));
                    }
                }

                @Override
                public void onFailure(Call<CategoryResponse> call, Throwable t) {
                    // Any transport failure, such as a timeout or no route, ends here and shows a
                    // client-side network message.
                    showError(101, TheVideoStatusApp.getInstance().getString(R.string.error_network_client_error));
                }
            });
        } else {
            showNoInternet();
        }
    }

    public void populateCategories(CategoryResponse response) {
        // Hides the loader, the spinner and any earlier error view first, and empties both lists,
        // so a null response leaves the screen with no items at all.
        hideProgress();
        MainActivity.categoryList.clear();
        MainActivity.languageList.clear();
        if (response != null) {
            // A missing or empty category list shows "no category found" with no retry button,
            // while the view is still there. Languages are still filled in on their own.
            if (response.getCategories() == null || response.getCategories().size() == 0) {
                if (mErrorView != null) {
                    mErrorView.setVisibility(View.VISIBLE);
                    mErrorView.setImageVisibility(View.GONE);
                    mErrorView.setTitle(getString(R.string.no_category_found));
                    mErrorView.setSubtitle("");
                    mErrorView.showRetryButton(false);
                }
            } else {
                MainActivity.categoryList.addAll(response.getCategories());
            }
            categoryAdapter.notifyDataSetChanged();
            // A null or empty language list just leaves the row empty, with no error view of its
            // own.
            if (response.getLanguages() != null && response.getLanguages().size() != 0) {
                MainActivity.languageList.addAll(response.getLanguages());
            }
            languageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * errorCode is not read; the message goes to BaseActivity.showMessage only while the fragment
     * is attached, and the lists are left as they were.
     */
    public void showError(int errorCode, String errorMessage) {
        hideProgress();
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).showMessage(errorMessage);
        }
    }

    public void showLoader(int message) {
        // Only the swipe spinner is null-checked here, so this must run while the views are bound.
        mLoader.setVisibility(View.VISIBLE);
        if (mFCategorySRLVideoView != null) {
            mFCategorySRLVideoView.setRefreshing(false);
        }
    }

    public void hideProgress() {
        if (mLoader != null) {
            mLoader.setVisibility(View.GONE);
        }
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
        if (mFCategorySRLVideoView != null) {
            mFCategorySRLVideoView.setRefreshing(false);
        }
    }

    /**
     * The retry button set up here is handled by onRetry in onCreateView, which reloads with the
     * loader. The lists are not cleared, only re-notified.
     */
    public void showNoInternet() {
        hideProgress();
        mErrorView.setVisibility(View.VISIBLE);
        mErrorView.setImage(R.drawable.no_internet_connection);
        mErrorView.setTitle(R.string.error_network_no_internet);
        mErrorView.setSubtitle(getString(R.string.no_internet_connection));
        mErrorView.setRetryButtonText(R.string.error_view_retry);
        mErrorView.showRetryButton(true);
        if (languageAdapter != null) {
            languageAdapter.notifyDataSetChanged();
        }
        if (categoryAdapter != null) {
            categoryAdapter.notifyDataSetChanged();
        }
    }

}
