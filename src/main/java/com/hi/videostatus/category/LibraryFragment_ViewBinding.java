/*
 * Wires the library fragment's two labels to its onViewClicked(View) and passes in the clicked
 * view, so the fragment can branch on its id. Each lookup throws if its label id is absent from
 * source. Both views are kept so unbind can detach their listeners; unbind works once and throws
 * if called again.
 */
package com.hi.videostatus.category;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kashifnaatstatus.kashifstatus.R;

public class LibraryFragment_ViewBinding implements Unbinder {
  public LibraryFragment target;

  public View watchHistoryView;

  public View downloadView;

  public LibraryFragment_ViewBinding(final LibraryFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fLibrary_lblWatchHistory, "method 'onViewClicked'");
    watchHistoryView = view;
    // The debouncing listener collapses rapid repeat taps into a single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fLibrary_lblDownload, "method 'onViewClicked'");
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    watchHistoryView.setOnClickListener(null);
    watchHistoryView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
  }
}
