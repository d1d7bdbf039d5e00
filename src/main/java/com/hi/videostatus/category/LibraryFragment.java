/*
 * Shows the library screen. It inflates its layout, binds the two label clicks and, when a banner
 * id is configured, adds a banner ad into the adMobView container. A click on a label asks the
 * host activity to open the watch-history or download screen. onCreateView and onDestroyView work
 * as a pair: the unbinder and ad view created in the first are released in the second.
 */
package com.hi.videostatus.category;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.hi.videostatus.SplashActivity;
import com.hi.videostatus.local.DownloadActivity;
import com.hi.videostatus.local.WatchHistoryActivity;
import com.kashifnaatstatus.kashifstatus.R;

import unnamed.BaseActivity;

public class LibraryFragment extends Fragment {
  public Unbinder unbinder;
  public AdView mAdMobBannerView;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without this call the fragment's onPrepareOptionsMenu is never invoked, so the search item
    // would not be made visible while this page is in use.
    setHasOptionsMenu(true);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_library, container, false);
    unbinder = ButterKnife.bind(this, view);

    // An empty SplashActivity.bannerId skips the ad entirely and leaves mAdMobBannerView null, so
    // onDestroyView has nothing to destroy.
    if(!SplashActivity.bannerId.equals("")){
      RelativeLayout adMobView = view.findViewById(R.id.adMobView);
      mAdMobBannerView=new AdView(getActivity());
      mAdMobBannerView.setAdSize(AdSize.BANNER);
      mAdMobBannerView.setAdUnitId(SplashActivity.bannerId);
      adMobView.addView(mAdMobBannerView);
      mAdMobBannerView.loadAd(new AdRequest.Builder().build());
    }
    return view;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Bindings are released here, when the view goes away, because onCreateView binds a fresh
    // unbinder to each newly inflated view.
    unbinder.unbind();
    if (mAdMobBannerView != null) mAdMobBannerView.destroy();
  }


  @Override public void onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    // Assumes the host activity's menu contains main_search; findItem returns null otherwise and
    // this line throws.
    menu.findItem(R.id.main_search).setVisible(true);
  }

  @OnClick({ R.id.fLibrary_lblWatchHistory, R.id.fLibrary_lblDownload })
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.fLibrary_lblWatchHistory:
        // The host activity must extend BaseActivity. The null check covers a click that arrives
        // after the fragment is detached.
        if (getActivity() != null) ((BaseActivity) getActivity()).openActivity(WatchHistoryActivity.class);
        break;
      case R.id.fLibrary_lblDownload:
        if (getActivity() != null) ((BaseActivity) getActivity()).openActivity(DownloadActivity.class);
        break;
    }
  }
}
