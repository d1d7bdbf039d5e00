/*
 * Connects a TrendAdapter row holder to its layout: the constructor, reached through
 * ButterKnife.bind, sets the holder's text field from the search_txtSearchName view, and unbind
 * clears it.
 */
package com.hi.videostatus.search.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kashifnaatstatus.kashifstatus.R;

public class TrendAdapter$MyViewHolder_ViewBinding implements Unbinder {
  public TrendAdapter.MyViewHolder target;

  public TrendAdapter$MyViewHolder_ViewBinding(TrendAdapter.MyViewHolder target, View source) {
    this.target = target;

    target.mSearchTxtSearchName = Utils.findRequiredViewAsType(source, R.id.search_txtSearchName, "field 'mSearchTxtSearchName'", TextView.class);
  }

  @Override
  public void unbind() {
    TrendAdapter.MyViewHolder target = this.target;
    // Calling unbind a second time throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchTxtSearchName = null;
  }
}
