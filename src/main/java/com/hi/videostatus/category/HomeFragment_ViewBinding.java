/*
 * Connects a HomeFragment to its inflated layout. The constructor looks up five views by id, casts
 * each to its expected type and stores it in the fragment's fields, then wires the hide/show
 * floating button to the fragment's onViewClicked. Each lookup throws if the id is missing from
 * source or the view has a different type. unbind reverses this once, nulling the fragment's
 * fields and detaching the click listener; a second call throws.
 */
package com.hi.videostatus.category;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hi.videostatus.utils.Loader;
import com.hi.videostatus.widget.ErrorView;
import com.kashifnaatstatus.kashifstatus.R;

public class HomeFragment_ViewBinding implements Unbinder {
  public HomeFragment target;

  /**
   * Kept apart from the fragment's field so unbind can still reach the button and remove its
   * listener after target has been cleared.
   */
  public View fabHideShowView;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.mFHomeRvHomeList = Utils.findRequiredViewAsType(source, R.id.aVideoList_rvVideoList, "field 'mFHomeRvHomeList'", RecyclerView.class);
    target.mFHomeSrlHomeView = Utils.findRequiredViewAsType(source, R.id.aVideoList_srlVideoView, "field 'mFHomeSrlHomeView'", SwipeRefreshLayout.class);
    target.mErrorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'mErrorView'", ErrorView.class);
    target.mLoader = Utils.findRequiredViewAsType(source, R.id.loader, "field 'mLoader'", Loader.class);
    target.mFHomeRlMainView = Utils.findRequiredViewAsType(source, R.id.fHome_rlMainView, "field 'mFHomeRlMainView'", RelativeLayout.class);
    // The description names both the field and the method, so an error for a missing view says
    // which bindings depend on this id.
    view = Utils.findRequiredView(source, R.id.aVideoList_fabHideShow, "field 'mAVideoListFabHideShow' and method 'onViewClicked'");
    target.mAVideoListFabHideShow = Utils.castView(view, R.id.aVideoList_fabHideShow, "field 'mAVideoListFabHideShow'", FloatingActionButton.class);
    fabHideShowView = view;
    // The debouncing listener collapses rapid repeat taps into a single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFHomeRvHomeList = null;
    target.mFHomeSrlHomeView = null;
    target.mErrorView = null;
    target.mLoader = null;
    target.mFHomeRlMainView = null;
    target.mAVideoListFabHideShow = null;

    fabHideShowView.setOnClickListener(null);
    fabHideShowView = null;
  }
}
