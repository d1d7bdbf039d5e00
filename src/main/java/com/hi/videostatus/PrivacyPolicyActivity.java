/*
 * Shows a privacy policy page in a WebView, with a toolbar, a loader and an error view with retry.
 * The page loads only when NetworkUtils reports a connection; otherwise the error view shows, and
 * its retry button repeats the check. The inner WebViewClient keeps every link in the same WebView
 * and toggles the loader on page start and finish. Back walks the WebView history first.
 */
package com.hi.videostatus;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hi.videostatus.utils.Loader;
import com.hi.videostatus.widget.ErrorView;
import com.kashifnaatstatus.kashifstatus.R;

import unnamed.BaseActivity;
import unnamed.NetworkUtils;

public class PrivacyPolicyActivity extends BaseActivity {

    /**
     * Bound by ButterKnife.bind in onCreate; they are null before that call.
     */
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.aPrivacy_wvPrivacy)
    public WebView mAPrivacyWvPrivacy;
    @BindView(R.id.error_view)
    public ErrorView mErrorView;
    @BindView(R.id.loader)
    public Loader mLoader;

    /**
     * msg is not used.
     */
    public void showLoader(int msg) {
        this.mLoader.setVisibility(View.VISIBLE);
    }

    /**
     * loadUrl is queued before the settings are applied, which fit the page to the screen width
     * and hide the zoom controls.
     */
    public final void loadWebPage(String url) {
        this.mAPrivacyWvPrivacy.loadUrl(url);
        this.mAPrivacyWvPrivacy.getSettings().setLoadWithOverviewMode(true);
        this.mAPrivacyWvPrivacy.getSettings().setUseWideViewPort(true);
        this.mAPrivacyWvPrivacy.getSettings().setBuiltInZoomControls(false);
        this.mAPrivacyWvPrivacy.getSettings().setDisplayZoomControls(false);
        this.mAPrivacyWvPrivacy.setScrollbarFadingEnabled(true);
    }

    public void hideLoader() {
        this.mLoader.setVisibility(View.GONE);
    }

    /**
     * The loader is hidden first so that only the error view is visible with its no-internet
     * image, texts and retry button.
     */
    public void showError() {
        hideLoader();
        this.mErrorView.setVisibility(View.VISIBLE);
        this.mErrorView.setImage(R.drawable.no_internet_connection);
        this.mErrorView.setTitle(R.string.error_network_no_internet);
        this.mErrorView.setSubtitle(getString(R.string.no_internet_connection));
        this.mErrorView.setRetryButtonText(getString(R.string.error_view_retry));
        this.mErrorView.showRetryButton(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        ButterKnife.bind(this);
        setupToolbar(this.mToolbar, getString(R.string.privacy_policy));
        // The client is set before the first load so the loader callbacks also cover the first
        // page.
        this.mAPrivacyWvPrivacy.getSettings().setJavaScriptEnabled(true);
        this.mAPrivacyWvPrivacy.setWebViewClient(new PrivacyPolicyWebViewClient());
        if (NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getInstance())) {
            loadWebPage("https://google.com");
        } else {
            showError();
        }
        this.mErrorView.setOnRetryListener(new ErrorView.OnRetryListener() {
            @Override
            public void onRetry() {
                // The error view is hidden before the check; showError shows it again if the
                // network is still down.
                PrivacyPolicyActivity.this.mErrorView.setVisibility(View.GONE);
                if (NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getInstance())) {
                    loadWebPage("https://google.com");
                } else {
                    PrivacyPolicyActivity.this.showError();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // WebView history is walked back before the activity handles back.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (!this.mAPrivacyWvPrivacy.canGoBack()) {
            return super.onKeyDown(keyCode, event);
        }
        this.mAPrivacyWvPrivacy.goBack();
        return true;
    }

    public class PrivacyPolicyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the link here and returning true keeps navigation inside this WebView rather
            // than handing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            PrivacyPolicyActivity.this.hideLoader();
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The argument is ignored by showLoader.
            PrivacyPolicyActivity.this.showLoader(R.string.please_wait);
        }
    }
}
