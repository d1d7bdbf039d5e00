/*
 * Connects VideoDetailsActivity's view fields to the inflated layout and sends clicks to its
 * single onViewClicked handler. The constructor walks the ids in a fixed order and also casts
 * three of the clickable views into fields. It stores every clickable view in a member so that
 * unbind can undo both the field assignments and the listeners. Construction and unbind must pair
 * up: unbind runs only once, and after it the activity's view fields are null.
 */
package com.hi.videostatus.videodetails;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.hi.videostatus.utils.Loader;
import com.kashifnaatstatus.kashifstatus.R;

/**
 * Binds the details screen's 17 views and routes its 12 clickable views to onViewClicked.
 */
public class VideoDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  public VideoDetailsActivity target;
  // The clickable views, kept so unbind can detach their listeners.
  public View downloadVideoView, shareWhatsappView, errorRetryView, homeView, overFlowMenuView, backView,
      cancelDownloadView, facebookActionView, hikeActionView, instragramActionView, messengerActionView, shareActionView;

  /**
   * target is final because each anonymous listener below captures it, and those listeners keep
   * the activity reachable until unbind detaches them.
   */
  public VideoDetailsActivity_ViewBinding(final VideoDetailsActivity target, View source) {
    this.target = target;

    // One local is reused for every view that needs both a lookup and a listener; after each block
    // the view is also kept in its own member.
    View view;
    // findRequiredView throws when the id is absent, and the quoted text names both the field and
    // the method so the error points at the binding that failed. castView then checks the type
    // separately.
    view = Utils.findRequiredView(source, R.id.aDetails_ivDownloadVideoDetails, "field 'mADetailsIvDownloadVideoDetails' and method 'onViewClicked'");
    target.mADetailsIvDownloadVideoDetails = Utils.castView(view, R.id.aDetails_ivDownloadVideoDetails, "field 'mADetailsIvDownloadVideoDetails'", ImageView.class);
    downloadVideoView = view;
    // ButterKnife's debouncing listener drops a click that arrives before the reset posted by the
    // previous click has run, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on, so onViewClicked tells its sources apart by the view, for
        // example by its id.
        target.onViewClicked(p0);
      }
    });
    // Follows the same pattern as the download image: a field, a member and a click listener.
    view = Utils.findRequiredView(source, R.id.aDetails_ivShareWhatsapp, "field 'mADetailsIvShareWhatsapp' and method 'onViewClicked'");
    target.mADetailsIvShareWhatsapp = Utils.castView(view, R.id.aDetails_ivShareWhatsapp, "field 'mADetailsIvShareWhatsapp'", ImageView.class);
    shareWhatsappView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here the plain fields only get a typed lookup. A wrong widget type in the layout raises
    // an error naming the field instead of a ClassCastException later.
    target.mADetailsLlDownloadView = Utils.findRequiredViewAsType(source, R.id.aDetails_llDownloadView, "field 'mADetailsLlDownloadView'", LinearLayout.class);
    target.mADetailsLlMainView = Utils.findRequiredViewAsType(source, R.id.aDetails_llMainView, "field 'mADetailsLlMainView'", RelativeLayout.class);
    target.mADetailsLlMenuView = Utils.findRequiredViewAsType(source, R.id.aDetails_llMenuView, "field 'mADetailsLlMenuView'", LinearLayout.class);
    target.mADetailsLlProgress = Utils.findRequiredViewAsType(source, R.id.aDetails_llProgress, "field 'mADetailsLlProgress'", LinearLayout.class);
    target.mADetailsLlScrollContainer = Utils.findRequiredViewAsType(source, R.id.aDetails_llScrollContainer, "field 'mADetailsLlScrollContainer'", LinearLayout.class);
    target.mADetailsRvRelatedList = Utils.findRequiredViewAsType(source, R.id.aDetails_rvRelatedList, "field 'mADetailsRvRelatedList'", RecyclerView.class);
    target.mADetailsScrollContainer = Utils.findRequiredViewAsType(source, R.id.aDetails_ScrollContainer, "field 'mADetailsScrollContainer'", ScrollView.class);
    target.mADetailsTxtCategoryAndViewCountDetails = Utils.findRequiredViewAsType(source, R.id.aDetails_txtCategoryAndViewCountDetails, "field 'mADetailsTxtCategoryAndViewCountDetails'", TextView.class);
    target.mADetailsTxtDownloadingTextDetails = Utils.findRequiredViewAsType(source, R.id.aDetails_txtDownloadingTextDetails, "field 'mADetailsTxtDownloadingTextDetails'", TextView.class);
    target.mADetailsTxtVideoTitleDetails = Utils.findRequiredViewAsType(source, R.id.aDetails_txtVideoTitleDetails, "field 'mADetailsTxtVideoTitleDetails'", TextView.class);
    // The retry button goes into a field and also gets a listener, like the two images above.
    view = Utils.findRequiredView(source, R.id.btnErrorRetry, "field 'mBtnErrorRetry' and method 'onViewClicked'");
    target.mBtnErrorRetry = Utils.castView(view, R.id.btnErrorRetry, "field 'mBtnErrorRetry'", Button.class);
    errorRetryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLayoutShare = Utils.findRequiredViewAsType(source, R.id.layoutShare, "field 'mLayoutShare'", LinearLayout.class);
    // Loader is the app's own centred spinner frame, so the layout must declare that class at this
    // id.
    target.mLoader = Utils.findRequiredViewAsType(source, R.id.loader, "field 'mLoader'", Loader.class);
    // The cast fails if the layout uses a plain ProgressBar at this id instead of a
    // NumberProgressBar.
    target.mProgressBarDownloadNumber = Utils.findRequiredViewAsType(source, R.id.progressBarDownloadNumber, "field 'mProgressBarDownloadNumber'", NumberProgressBar.class);
    target.mProgressBarRelated = Utils.findRequiredViewAsType(source, R.id.progressBarRelated, "field 'mProgressBarRelated'", ProgressBar.class);
    // From here each view has only a click handler and no field, so the error text names just the
    // method and the view lives only in its member.
    view = Utils.findRequiredView(source, R.id.aDetails_llHome, "method 'onViewClicked'");
    homeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.aDetails_flOverFlowMenu, "method 'onViewClicked'");
    overFlowMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.aDetails_llBack, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.aDetails_ivCancelDownload, "method 'onViewClicked'");
    cancelDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The five action images at the end follow the same pattern and also route to onViewClicked.
    view = Utils.findRequiredView(source, R.id.imgFacebookAction, "method 'onViewClicked'");
    facebookActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgHikeAction, "method 'onViewClicked'");
    hikeActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgInstragramAction, "method 'onViewClicked'");
    instragramActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgMessengerAction, "method 'onViewClicked'");
    messengerActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgShareAction, "method 'onViewClicked'");
    shareActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Undoes the constructor in two steps, view fields first and then listeners, so that the
   * activity holds no views and no view holds a listener that captures the activity.
   */
  @Override
  public void unbind() {
    VideoDetailsActivity target = this.target;
    // A second call throws here, before any member is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the work below so that the check above catches a repeated call.
    this.target = null;

    target.mADetailsIvDownloadVideoDetails = null;
    target.mADetailsIvShareWhatsapp = null;
    target.mADetailsLlDownloadView = null;
    target.mADetailsLlMainView = null;
    target.mADetailsLlMenuView = null;
    target.mADetailsLlProgress = null;
    target.mADetailsLlScrollContainer = null;
    target.mADetailsRvRelatedList = null;
    target.mADetailsScrollContainer = null;
    target.mADetailsTxtCategoryAndViewCountDetails = null;
    target.mADetailsTxtDownloadingTextDetails = null;
    target.mADetailsTxtVideoTitleDetails = null;
    target.mBtnErrorRetry = null;
    target.mLayoutShare = null;
    target.mLoader = null;
    target.mProgressBarDownloadNumber = null;
    target.mProgressBarRelated = null;

    // Each listener is detached before its member is nulled, because the member is the only handle
    // left to that view. In the other order, the listener, and the activity it captures, would
    // stay attached to the view.
    downloadVideoView.setOnClickListener(null);
    downloadVideoView = null;
    shareWhatsappView.setOnClickListener(null);
    shareWhatsappView = null;
    errorRetryView.setOnClickListener(null);
    errorRetryView = null;
    homeView.setOnClickListener(null);
    homeView = null;
    overFlowMenuView.setOnClickListener(null);
    overFlowMenuView = null;
    backView.setOnClickListener(null);
    backView = null;
    cancelDownloadView.setOnClickListener(null);
    cancelDownloadView = null;
    facebookActionView.setOnClickListener(null);
    facebookActionView = null;
    hikeActionView.setOnClickListener(null);
    hikeActionView = null;
    instragramActionView.setOnClickListener(null);
    instragramActionView = null;
    messengerActionView.setOnClickListener(null);
    messengerActionView = null;
    shareActionView.setOnClickListener(null);
    shareActionView = null;
  }
}
