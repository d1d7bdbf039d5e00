/*
 * Connects a SearchVideoAdapter.ViewHolder to the views of a video row: the constructor finds each
 * of the eight views by id in the row and stores it in the holder field of the same name, and
 * unbind sets those fields back to null. findRequiredViewAsType throws, naming the field, when an
 * id is missing or its view has another type, so the row layout must contain every one of these
 * ids.
 */
package com.hi.videostatus.search.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kashifnaatstatus.kashifstatus.R;

public class SearchVideoAdapter$ViewHolder_ViewBinding implements Unbinder {
  public SearchVideoAdapter.ViewHolder target;

  public SearchVideoAdapter$ViewHolder_ViewBinding(SearchVideoAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mIVideoIvThumbVideo = Utils.findRequiredViewAsType(source, R.id.iVideo_ivThumbVideo, "field 'mIVideoIvThumbVideo'", ImageView.class);
    target.mIVideoLblVideoOfTheDay = Utils.findRequiredViewAsType(source, R.id.iVideo_lblVideoOfTheDay, "field 'mIVideoLblVideoOfTheDay'", TextView.class);
    target.mIVideoFlVideoThumbImgHolder = Utils.findRequiredViewAsType(source, R.id.iVideo_flVideoThumbImgHolder, "field 'mIVideoFlVideoThumbImgHolder'", FrameLayout.class);
    target.mIVideoTxtVideoTitle = Utils.findRequiredViewAsType(source, R.id.iVideo_txtVideoTitle, "field 'mIVideoTxtVideoTitle'", TextView.class);
    target.mIVideoTxtCategoryAndViewCount = Utils.findRequiredViewAsType(source, R.id.iVideo_txtCategoryAndViewCount, "field 'mIVideoTxtCategoryAndViewCount'", TextView.class);
    target.mIVideoTxtLanguageTitle = Utils.findRequiredViewAsType(source, R.id.iVideo_txtLanguageTitle, "field 'mIVideoTxtLanguageTitle'", TextView.class);
    // The ad container and banner host are bound along with the video views; SearchVideoAdapter
    // shows or hides the card on each row.
    target.mAdCardView = Utils.findRequiredViewAsType(source, R.id.ad_card_view, "field 'mAdCardView'", LinearLayout.class);
    target.mAdMobView = Utils.findRequiredViewAsType(source, R.id.adMobView, "field 'mAdMobView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SearchVideoAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, since the first call already dropped target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIVideoIvThumbVideo = null;
    target.mIVideoLblVideoOfTheDay = null;
    target.mIVideoFlVideoThumbImgHolder = null;
    target.mIVideoTxtVideoTitle = null;
    target.mIVideoTxtCategoryAndViewCount = null;
    target.mIVideoTxtLanguageTitle = null;
    target.mAdCardView = null;
    target.mAdMobView = null;
  }
}
