/*
 * Connects a MainActivity's view fields to views found under a root view, and later clears them.
 * The constructor looks up each required view by id and assigns it to the activity's field. unbind
 * works only once: it nulls those fields and the stored target, so a second call throws.
 */
package com.hi.videostatus.category;

import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kashifnaatstatus.kashifstatus.R;

public class MainActivity_ViewBinding implements Unbinder {

    public MainActivity target;

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the quoted field, if the id is missing under source or the
        // view has another type.
        target.mBottomNavigationView = Utils.findRequiredViewAsType(source, R.id.bottom_view, "field 'mBottomNavigationView'", BottomNavigationView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
        target.mProductClMainView = Utils.findRequiredViewAsType(source, R.id.product_clMainView, "field 'mProductClMainView'", CoordinatorLayout.class);
        // This id comes from the support design library's resources rather than the app's own R.
        target.mContainer = Utils.findRequiredViewAsType(source, android.support.design.R.id.container, "field 'mContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBottomNavigationView = null;
        target.mToolbar = null;
        target.mViewpager = null;
        target.mProductClMainView = null;
        target.mContainer = null;
    }
}
