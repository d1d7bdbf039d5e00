/*
 * Sets a row holder's thumbnail, title and category-and-views fields from the row view and clears
 * them on unbind. Each lookup names its field in the error text, so a layout that lacks an id or
 * uses another widget type fails when the row is created.
 */
package com.hi.videostatus.videodetails;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kashifnaatstatus.kashifstatus.R;

public class RelatedVideoAdapter$ViewHolder_ViewBinding implements Unbinder {
  public RelatedVideoAdapter.ViewHolder target;

  public RelatedVideoAdapter$ViewHolder_ViewBinding(RelatedVideoAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mIRelatedIvThumbVideo = Utils.findRequiredViewAsType(source, R.id.iRelated_ivThumbVideo, "field 'mIRelatedIvThumbVideo'", ImageView.class);
    target.mIRelatedTxtVideoTitle = Utils.findRequiredViewAsType(source, R.id.iRelated_txtVideoTitle, "field 'mIRelatedTxtVideoTitle'", TextView.class);
    target.mIRelatedTxtCategoryAndViewCount = Utils.findRequiredViewAsType(source, R.id.iRelated_txtCategoryAndViewCount, "field 'mIRelatedTxtCategoryAndViewCount'", TextView.class);
  }

  @Override
  public void unbind() {
    RelatedVideoAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a second unbind throws instead of running again.
    this.target = null;

    target.mIRelatedIvThumbVideo = null;
    target.mIRelatedTxtVideoTitle = null;
    target.mIRelatedTxtCategoryAndViewCount = null;
  }
}
