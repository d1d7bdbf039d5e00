/*
 * Assigns PrivacyPolicyActivity's four annotated view fields from the inflated layout and clears
 * them on unbind. It must be built after the layout is set, and unbind works only once.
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

public class PrivacyPolicyActivity_ViewBinding implements Unbinder {

    /**
     * Null once unbind has run; the check in unbind relies on this.
     */
    public PrivacyPolicyActivity target;

    public PrivacyPolicyActivity_ViewBinding(PrivacyPolicyActivity target, View source) {
        this.target = target;
        // A missing id or a view of the wrong type makes this call fail, and the quoted field name
        // appears in the error.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mAPrivacyWvPrivacy = Utils.findRequiredViewAsType(source, R.id.aPrivacy_wvPrivacy, "field 'mAPrivacyWvPrivacy'", WebView.class);
        target.mErrorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'mErrorView'", ErrorView.class);
        target.mLoader = Utils.findRequiredViewAsType(source, R.id.loader, "field 'mLoader'", Loader.class);
    }

    @Override
    public void unbind() {
        PrivacyPolicyActivity target = this.target;
        // A repeated unbind throws because target was already cleared by the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mToolbar = null;
        target.mAPrivacyWvPrivacy = null;
        target.mErrorView = null;
        target.mLoader = null;
    }
}
