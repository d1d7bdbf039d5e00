/*
 * Assigns CategoryFragment's six @BindView fields from the inflated layout by id and type, and
 * clears them again in unbind; ButterKnife.bind finds this class by its name and returns it as the
 * fragment's Unbinder.
 */
package com.hi.videostatus.category;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hi.videostatus.utils.Loader;
import com.hi.videostatus.widget.ErrorView;
import com.kashifnaatstatus.kashifstatus.R;

public class CategoryFragment_ViewBinding implements Unbinder {
    public CategoryFragment target;

    public CategoryFragment_ViewBinding(CategoryFragment target, View source) {
        this.target = target;

        // Throws if the id is missing from the layout or the view has another type; the quoted
        // field name appears in that error message.
        target.mFCategoryRvLanguage = Utils.findRequiredViewAsType(source, R.id.fCategory_rvLanguage, "field 'mFCategoryRvLanguage'", RecyclerView.class);
        target.mFCategoryRvCategory = Utils.findRequiredViewAsType(source, R.id.fCategory_rvCategory, "field 'mFCategoryRvCategory'", RecyclerView.class);
        target.mFCategoryRlMainView = Utils.findRequiredViewAsType(source, R.id.fCategory_rlMainView, "field 'mFCategoryRlMainView'", RelativeLayout.class);
        target.mFCategorySRLVideoView = Utils.findRequiredViewAsType(source, R.id.aCategory_srlVideoView, "field 'mFCategorySRLVideoView'", SwipeRefreshLayout.class);
        target.mErrorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'mErrorView'", ErrorView.class);
        target.mLoader = Utils.findRequiredViewAsType(source, R.id.loader, "field 'mLoader'", Loader.class);
    }

    @Override
    public void unbind() {
        CategoryFragment target = this.target;
        // A second unbind finds target already null and throws, so the fragment must unbind
        // exactly once per bind.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is dropped before its fields are nulled, so the binding no longer keeps the
        // fragment alive.
        this.target = null;

        target.mFCategoryRvLanguage = null;
        target.mFCategoryRvCategory = null;
        target.mFCategoryRlMainView = null;
        target.mFCategorySRLVideoView = null;
        target.mErrorView = null;
        target.mLoader = null;
    }
}
