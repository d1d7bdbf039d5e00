/*
 * Assigns MoreAppActivity's four annotated view fields from the inflated layout and clears them
 * again on unbind. The constructor must run after setContentView so that the ids can be found, and
 * unbind may run only once.
 */
package com.hi.videostatus;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hi.videostatus.utils.Loader;
import com.hi.videostatus.widget.ErrorView;
import com.kashifnaatstatus.kashifstatus.R;

public class MoreAppActivity_ViewBinding implements Unbinder {
    /**
     * Held only to know which activity to clear; it is null after unbind.
     */
    public MoreAppActivity target;

    public MoreAppActivity_ViewBinding(MoreAppActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType fails when the id is absent or the view has another type, and the
        // quoted field name goes into that error message.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mAMoreWvMoreApp = Utils.findRequiredViewAsType(source, R.id.aMore_wvMoreApp, "field 'mAMoreWvMoreApp'", WebView.class);
        target.mErrorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'mErrorView'", ErrorView.class);
        target.mLoader = Utils.findRequiredViewAsType(source, R.id.loader, "field 'mLoader'", Loader.class);
    }

    @Override
    public void unbind() {
        MoreAppActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mToolbar = null;
        target.mAMoreWvMoreApp = null;
        target.mErrorView = null;
        target.mLoader = null;
    }
}
