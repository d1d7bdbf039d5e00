/*
 * Connects TrendSearchActivity's annotated view fields to the views in its inflated layout and
 * wires the back button to backClick. The constructor finds each required view by id under source,
 * checks it against the field's type and stores it on target, throwing if a view is missing or of
 * the wrong type. unbind sets every bound field to null, detaches the back listener and may run
 * only once.
 */
package com.hi.videostatus.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hi.videostatus.utils.Loader;
import com.hi.videostatus.widget.ErrorView;
import com.kashifnaatstatus.kashifstatus.R;

public class TrendSearchActivity_ViewBinding implements Unbinder {
    public TrendSearchActivity target;

    /**
     * Held so that unbind can detach the back button's click listener.
     */
    public View backView;

    public TrendSearchActivity_ViewBinding(final TrendSearchActivity target, View source) {
        this.target = target;

        View view;
        // The description string names the field and the click method, and it appears in the
        // exception thrown if the id is absent from source.
        view = Utils.findRequiredView(source, R.id.aSearch_ivBack, "field 'mASearchIvBack' and method 'backClick'");
        target.mASearchIvBack = Utils.castView(view, R.id.aSearch_ivBack, "field 'mASearchIvBack'", ImageView.class);
        backView = view;
        // The debouncing listener ignores clicks that arrive before the first one has been
        // processed, so a quick double tap reaches backClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.backClick(clickedView);
            }
        });
        target.mASearchEdtSearchKeyword = Utils.findRequiredViewAsType(source, R.id.aSearch_edtSearchKeyword, "field 'mASearchEdtSearchKeyword'", EditText.class);
        target.mASearchLblTrending = Utils.findRequiredViewAsType(source, R.id.aSearch_lblTrending, "field 'mASearchLblTrending'", TextView.class);
        target.mASearchRvSearchList = Utils.findRequiredViewAsType(source, R.id.aSearch_rvSearchList, "field 'mASearchRvSearchList'", RecyclerView.class);
        target.mASearchRvTrendList = Utils.findRequiredViewAsType(source, R.id.aSearch_rvTrendList, "field 'mASearchRvTrendList'", RecyclerView.class);
        target.mASearchLlSearchView = Utils.findRequiredViewAsType(source, R.id.aSearch_llSearchView, "field 'mASearchLlSearchView'", RelativeLayout.class);
        target.mErrorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'mErrorView'", ErrorView.class);
        target.mLoader = Utils.findRequiredViewAsType(source, R.id.loader, "field 'mLoader'", Loader.class);
    }

    @Override
    public void unbind() {
        TrendSearchActivity target = this.target;
        // target is set to null on the first call, so calling unbind a second time throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mASearchIvBack = null;
        target.mASearchEdtSearchKeyword = null;
        target.mASearchLblTrending = null;
        target.mASearchRvSearchList = null;
        target.mASearchRvTrendList = null;
        target.mASearchLlSearchView = null;
        target.mErrorView = null;
        target.mLoader = null;

        // Removing the listener drops the view's reference to the listener, which holds the
        // activity.
        backView.setOnClickListener(null);
        backView = null;
    }
}
