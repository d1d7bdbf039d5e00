/*
 * Connects VideoListActivity's fields and click handler to the views of its layout, and
 * disconnects them again. The constructor looks up each view by id in source, casts it to the
 * field's type and assigns it to target. For the two sort layouts and the floating button, it also
 * installs a listener that forwards clicks to target.onClick. unbind may run once after the
 * constructor: it clears target's fields and removes those three listeners.
 */
package com.hi.videostatus.category;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hi.videostatus.utils.Loader;
import com.hi.videostatus.widget.ErrorView;
import com.kashifnaatstatus.kashifstatus.R;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

public class VideoListActivity_ViewBinding implements Unbinder {
  public VideoListActivity target;

  public View layoutSortByDownloadView;

  public View layoutSortByNewAndOldView;

  public View fabHideShowView;

  /**
   * findRequiredViewAsType and findRequiredView throw when an id is absent from source or its view
   * has the wrong type, and the quoted description names the field in that error, so the layout
   * must contain every id used here.
   */
  public VideoListActivity_ViewBinding(final VideoListActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAVideoListRvVideoList = Utils.findRequiredViewAsType(source, R.id.aVideoList_rvVideoList, "field 'mAVideoListRvVideoList'", RecyclerView.class);
    target.mAVideoListSrlVideoView = Utils.findRequiredViewAsType(source, R.id.aVideoList_srlVideoView, "field 'mAVideoListSrlVideoView'", SwipeRefreshLayout.class);
    target.mErrorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'mErrorView'", ErrorView.class);
    target.mLoader = Utils.findRequiredViewAsType(source, R.id.loader, "field 'mLoader'", Loader.class);
    target.imgArrowDownload = Utils.findRequiredViewAsType(source, R.id.imgArrowDownload, "field 'imgArrowDownload'", ImageView.class);
    target.imgArrowNewAndOld = Utils.findRequiredViewAsType(source, R.id.imgArrowNewAndOld, "field 'imgArrowNewAndOld'", ImageView.class);
    target.txtSortDownload = Utils.findRequiredViewAsType(source, R.id.txtSortDownload, "field 'txtSortDownload'", TextView.class);
    target.txtSortNewAndOld = Utils.findRequiredViewAsType(source, R.id.txtSortNewAndOld, "field 'txtSortNewAndOld'", TextView.class);
    // Clickable views are also kept in this object's own fields because unbind nulls target's
    // fields before it removes the listeners and still needs these references.
    view = Utils.findRequiredView(source, R.id.layoutSortByDownload, "field 'layoutSortByDownload' and method 'onClick'");
    target.layoutSortByDownload = Utils.castView(view, R.id.layoutSortByDownload, "field 'layoutSortByDownload'", LinearLayout.class);
    layoutSortByDownloadView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click's posted
    // re-enable has run, so a fast double tap cannot flip a sort toggle twice and start two
    // reloads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutSortByNewAndOld, "field 'layoutSortByNewAndOld' and method 'onClick'");
    target.layoutSortByNewAndOld = Utils.castView(view, R.id.layoutSortByNewAndOld, "field 'layoutSortByNewAndOld'", LinearLayout.class);
    layoutSortByNewAndOldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", MaterialSearchView.class);
    target.mAVideoListRlMainView = Utils.findRequiredViewAsType(source, R.id.aVideoList_rlMainView, "field 'mAVideoListRlMainView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.aVideoList_fabHideShow, "field 'mAVideoListFabHideShow' and method 'onClick'");
    target.mAVideoListFabHideShow = Utils.castView(view, R.id.aVideoList_fabHideShow, "field 'mAVideoListFabHideShow'", FloatingActionButton.class);
    fabHideShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    VideoListActivity target = this.target;
    // A second unbind fails here instead of working on fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, activity methods that check views for null, such as hideLoadingState, do
    // nothing.
    target.mToolbar = null;
    target.mAVideoListRvVideoList = null;
    target.mAVideoListSrlVideoView = null;
    target.mErrorView = null;
    target.mLoader = null;
    target.imgArrowDownload = null;
    target.imgArrowNewAndOld = null;
    target.txtSortDownload = null;
    target.txtSortNewAndOld = null;
    target.layoutSortByDownload = null;
    target.layoutSortByNewAndOld = null;
    target.searchView = null;
    target.mAVideoListRlMainView = null;
    target.mAVideoListFabHideShow = null;

    // Listeners are removed through the kept references, so the views no longer call back into the
    // activity.
    layoutSortByDownloadView.setOnClickListener(null);
    layoutSortByDownloadView = null;
    layoutSortByNewAndOldView.setOnClickListener(null);
    layoutSortByNewAndOldView = null;
    fabHideShowView.setOnClickListener(null);
    fabHideShowView = null;
  }
}
