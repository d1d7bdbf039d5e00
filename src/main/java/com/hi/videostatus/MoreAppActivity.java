/*
 * Shows a Play Store developer page in a WebView, with a toolbar, a loader and an error view with
 * a retry button. onCreate checks the network once: when it is up the page loads, otherwise the
 * error view shows, and retry repeats that same check. The inner WebViewClient shows the loader
 * when a page starts and hides it when the page finishes. It opens Play Store links that carry a
 * query in the market app and keeps every other link inside the WebView. The back key walks the
 * WebView history before it leaves the screen.
 */
package com.hi.videostatus;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hi.videostatus.utils.Loader;
import com.hi.videostatus.widget.ErrorView;
import com.kashifnaatstatus.kashifstatus.R;

import unnamed.BaseActivity;
import unnamed.NetworkUtils;

public class MoreAppActivity extends BaseActivity {

    /**
     * These views are assigned by ButterKnife.bind in onCreate and stay null until then, so no
     * method here may run before binding.
     */
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.aMore_wvMoreApp)
    public WebView mAMoreWvMoreApp;
    @BindView(R.id.error_view)
    public ErrorView mErrorView;
    @BindView(R.id.loader)
    public Loader mLoader;

    /**
     * msg is not used; only the loader's visibility changes.
     */
    public void showLoader(int msg) {
        this.mLoader.setVisibility(View.VISIBLE);
    }

    /**
     * The load is queued first and the display settings follow on the same WebView: overview mode
     * and a wide viewport fit the page to the screen width, and zoom controls are off.
     */
    public final void loadWebPage(String url) {
        this.mAMoreWvMoreApp.loadUrl(url);
        this.mAMoreWvMoreApp.getSettings().setLoadWithOverviewMode(true);
        this.mAMoreWvMoreApp.getSettings().setUseWideViewPort(true);
        this.mAMoreWvMoreApp.getSettings().setBuiltInZoomControls(false);
        this.mAMoreWvMoreApp.getSettings().setDisplayZoomControls(false);
        this.mAMoreWvMoreApp.setScrollbarFadingEnabled(true);
    }

    public void hideLoader() {
        // The loader takes no layout space while hidden.
        this.mLoader.setVisibility(View.GONE);
    }

    /**
     * hideLoader runs first so a spinner from an earlier load does not stay on top of the error
     * view.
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
        setContentView(R.layout.activity_more_app);
        ButterKnife.bind(this);
        setupToolbar(this.mToolbar, getString(R.string.more_app));
        // JavaScript and the client are set before any load, so the first page also reports start
        // and finish to the loader.
        this.mAMoreWvMoreApp.getSettings().setJavaScriptEnabled(true);
        this.mAMoreWvMoreApp.setWebViewClient(new MoreAppWebViewClient());
        if (NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getInstance())) {
            loadWebPage("https://play.google.com/store/apps/developer");
        } else {
            showError();
        }
        // Retry hides the error view and then checks the network again; if the network is still
        // down, showError brings the view back.
        this.mErrorView.setOnRetryListener(new ErrorView.OnRetryListener() {
            @Override
            public void onRetry() {
                MoreAppActivity.this.mErrorView.setVisibility(View.GONE);
                if (NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getInstance())) {
                    loadWebPage("https://play.google.com/store/apps/developer");
                } else {
                    MoreAppActivity.this.showError();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through WebView history first and leaves the screen only
        // when there is no history.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (!this.mAMoreWvMoreApp.canGoBack()) {
            return super.onKeyDown(keyCode, event);
        }
        this.mAMoreWvMoreApp.goBack();
        return true;
    }

    /**
     * The inner class gets the outer activity's loader and WebView through MoreAppActivity.this.
     */
    public class MoreAppWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The base WebViewClient forwards this request overload to the String overload below,
            // so newer API levels get the same link handling.
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        @SuppressWarnings("deprecation")
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Play Store links with a query are handed to the market app
            if (url.contains("play.google.com") && url.lastIndexOf("?") >= 0) {
                try {
                    String id = url.substring(url.lastIndexOf("?"));
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details" + id));
                    MoreAppActivity.this.startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException e) {
                    // With no app to handle market links, the URL is loaded in the WebView
                    // instead.
                    MoreAppActivity.this.mAMoreWvMoreApp.loadUrl(url);
                    return false;
                }
            } else {
                // Other links are loaded in this WebView and true is returned, so navigation never
                // leaves the screen.
                view.loadUrl(url);
                return true;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            MoreAppActivity.this.hideLoader();
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The id passed in is ignored by showLoader, so the loader shows without any text.
            MoreAppActivity.this.showLoader(R.string.please_wait);
        }
    }
}
