/*
 * Binds PopularFragment's view fields to views under a root view and sends clicks on the floating
 * button to onViewClicked. The constructor finds each required view by id. The button is found as
 * a plain View, kept in fabView and cast for the field. unbind works once: it nulls the fields and
 * the stored target and removes the button's click listener, so a second call throws.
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

public class PopularFragment_ViewBinding implements Unbinder {

    public PopularFragment target;

    /**
     * Kept because unbind nulls the fragment's button field first and still needs the view to
     * detach its listener.
     */
    public View fabView;

    public PopularFragment_ViewBinding(final PopularFragment target, View source) {
        this.target = target;

        target.mFPopularRvPopularList = Utils.findRequiredViewAsType(source, R.id.fPopular_rvPopularList, "field 'mFPopularRvPopularList'", RecyclerView.class);
        target.mFPopularSrlPopularView = Utils.findRequiredViewAsType(source, R.id.fPopular_srlPopularView, "field 'mFPopularSrlPopularView'", SwipeRefreshLayout.class);
        target.mErrorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'mErrorView'", ErrorView.class);
        target.mLoader = Utils.findRequiredViewAsType(source, R.id.loader, "field 'mLoader'", Loader.class);
        target.mFPopularRlMainView = Utils.findRequiredViewAsType(source, R.id.fPopular_rlMainView, "field 'mFPopularRlMainView'", RelativeLayout.class);
        // The description names both the field and the method, so the error for a missing view
        // mentions each.
        View view = Utils.findRequiredView(source, R.id.fPopular_fabHideShow, "field 'mAPopularFabHideShow' and method 'onViewClicked'");
        target.mAPopularFabHideShow = Utils.castView(view, R.id.fPopular_fabHideShow, "field 'mAPopularFabHideShow'", FloatingActionButton.class);
        fabView = view;
        // The debouncing listener ignores further clicks until a posted reset runs, so a quick
        // double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        PopularFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFPopularRvPopularList = null;
        target.mFPopularSrlPopularView = null;
        target.mErrorView = null;
        target.mLoader = null;
        target.mFPopularRlMainView = null;
        target.mAPopularFabHideShow = null;

        fabView.setOnClickListener(null);
        fabView = null;
    }
}
