/*
 * Fills every view field of a video row holder by looking each one up by id in the row's view and
 * casting it to its widget type. This covers the row's text, image and click views as well as the
 * ad card and its banner container. The constructor binds, and unbind nulls each field again and
 * may be called only once.
 */
package com.hi.videostatus.category.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kashifnaatstatus.kashifstatus.R;

public class VideoAdapter$ViewHolder_ViewBinding implements Unbinder {
  public VideoAdapter.ViewHolder target;

  public VideoAdapter$ViewHolder_ViewBinding(VideoAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mIVideoIvThumbVideo = Utils.findRequiredViewAsType(source, R.id.iVideo_ivThumbVideo, "field 'mIVideoIvThumbVideo'", ImageView.class);
    target.mIVideoLblVideoOfTheDay = Utils.findRequiredViewAsType(source, R.id.iVideo_lblVideoOfTheDay, "field 'mIVideoLblVideoOfTheDay'", TextView.class);
    target.mIVideoFlVideoThumbImgHolder = Utils.findRequiredViewAsType(source, R.id.iVideo_flVideoThumbImgHolder, "field 'mIVideoFlVideoThumbImgHolder'", FrameLayout.class);
    // The adapter attaches its click listener to this frame, not to the thumbnail holder.
    target.mFrameViewClicked = Utils.findRequiredViewAsType(source, R.id.iVideo_flItemClicked, "field 'mFrameViewClicked'", FrameLayout.class);
    target.mIVideoTxtVideoTitle = Utils.findRequiredViewAsType(source, R.id.iVideo_txtVideoTitle, "field 'mIVideoTxtVideoTitle'", TextView.class);
    target.mIVideoTxtCategoryAndViewCount = Utils.findRequiredViewAsType(source, R.id.iVideo_txtCategoryAndViewCount, "field 'mIVideoTxtCategoryAndViewCount'", TextView.class);
    target.mIVideoTxtLanguageTitle = Utils.findRequiredViewAsType(source, R.id.iVideo_txtLanguageTitle, "field 'mIVideoTxtLanguageTitle'", TextView.class);
    // The ad views are required too, so the row layout must contain them even on rows that never
    // show an ad.
    target.mAdCardView = Utils.findRequiredViewAsType(source, R.id.ad_card_view, "field 'mAdCardView'", LinearLayout.class);
    // The adapter reads this container's layout params as LinearLayout params, which holds only
    // while its parent is a LinearLayout.
    target.mAdMobView = Utils.findRequiredViewAsType(source, R.id.adMobView, "field 'mAdMobView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    VideoAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes a second unbind throw at the check above.
    this.target = null;

    target.mIVideoIvThumbVideo = null;
    target.mIVideoLblVideoOfTheDay = null;
    target.mIVideoFlVideoThumbImgHolder = null;
    target.mFrameViewClicked = null;
    target.mIVideoTxtVideoTitle = null;
    target.mIVideoTxtCategoryAndViewCount = null;
    target.mIVideoTxtLanguageTitle = null;
    target.mAdCardView = null;
    target.mAdMobView = null;
  }
}
