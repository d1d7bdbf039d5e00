/*
 * Fills the two view fields of a category row holder by looking each one up by id in the row's
 * view and casting it to its widget type, and unbind later nulls both. The constructor does the
 * binding, and unbind may run only once.
 */
package com.hi.videostatus.category.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kashifnaatstatus.kashifstatus.R;

public class CategoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  public CategoryAdapter.ViewHolder target;

  public CategoryAdapter$ViewHolder_ViewBinding(CategoryAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mICategoryIvCategoryLogo = Utils.findRequiredViewAsType(source, R.id.iCategory_ivCategoryLogo, "field 'mICategoryIvCategoryLogo'", ImageView.class);
    target.mICategoryTxtCategoryTitle = Utils.findRequiredViewAsType(source, R.id.iCategory_txtCategoryTitle, "field 'mICategoryTxtCategoryTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    CategoryAdapter.ViewHolder target = this.target;
    // A second call finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mICategoryIvCategoryLogo = null;
    target.mICategoryTxtCategoryTitle = null;
  }
}
