/*
 * Connects SearchVideoActivity's annotated view fields to the views in its inflated layout and
 * wires the back button to backClick. The constructor finds each view by id under source, checks
 * it against the field's type and stores it on target. unbind clears those fields and the back
 * listener, and it may run only once.
 */
package com.hi.videostatus.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hi.videostatus.utils.Loader;
import com.hi.videostatus.widget.CustomEditText;
import com.kashifnaatstatus.kashifstatus.R;

public class SearchVideoActivity_ViewBinding implements Unbinder {
    public SearchVideoActivity target;

    /**
     * Kept so that unbind can detach the click listener from the back view.
     */
    public View backView;

    public SearchVideoActivity_ViewBinding(final SearchVideoActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is not found under source; the description text names the field and
        // method in that exception.
        view = Utils.findRequiredView(source, R.id.aSearch_ivBack, "field 'mASearchIvBack' and method 'backClick'");
        target.mASearchIvBack = Utils.castView(view, R.id.aSearch_ivBack, "field 'mASearchIvBack'", ImageView.class);
        backView = view;
        // The debouncing listener ignores clicks that arrive before the first one has been
        // processed, so a rapid double tap calls backClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.backClick(clickedView);
            }
        });
        target.mASearchEdtSearchKeyword = Utils.findRequiredViewAsType(source, R.id.aSearch_edtSearchKeyword, "field 'mASearchEdtSearchKeyword'", CustomEditText.class);
        target.mASearchRvSearchList = Utils.findRequiredViewAsType(source, R.id.aSearch_rvSearchList, "field 'mASearchRvSearchList'", RecyclerView.class);
        target.mASearchRvVideoList = Utils.findRequiredViewAsType(source, R.id.aSearch_rvVideoList, "field 'mASearchRvVideoList'", RecyclerView.class);
        target.mASearchLlSearchView = Utils.findRequiredViewAsType(source, R.id.aSearch_llSearchView, "field 'mASearchLlSearchView'", RelativeLayout.class);
        target.mLoader = Utils.findRequiredViewAsType(source, R.id.loader, "field 'mLoader'", Loader.class);
    }

    @Override
    public void unbind() {
        SearchVideoActivity target = this.target;
        // target is set to null on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mASearchIvBack = null;
        target.mASearchEdtSearchKeyword = null;
        target.mASearchRvSearchList = null;
        target.mASearchRvVideoList = null;
        target.mASearchLlSearchView = null;
        target.mLoader = null;

        // Removing the listener drops the view's reference to the listener, which holds the
        // activity.
        backView.setOnClickListener(null);
        backView = null;
    }
}
