/*
 * Fills the single title field of a language row holder by id lookup and cast, and unbind nulls it
 * again. Unbind works once; a second call throws because the target is already cleared.
 */
package com.hi.videostatus.category.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kashifnaatstatus.kashifstatus.R;

public class LanguageAdapter$ViewHolder_ViewBinding implements Unbinder {
  public LanguageAdapter.ViewHolder target;

  public LanguageAdapter$ViewHolder_ViewBinding(LanguageAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mILanguageTxtTitle = Utils.findRequiredViewAsType(source, R.id.iLanguage_txtLangTitle, "field 'mILanguageTxtTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    LanguageAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mILanguageTxtTitle = null;
  }
}
