/*
 * Assigns SplashActivity's root layout field, which its snackbars attach to, and clears it on
 * unbind. The constructor must run after the layout is set, and unbind works only once.
 */
package com.hi.videostatus;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kashifnaatstatus.kashifstatus.R;

public class SplashActivity_ViewBinding implements Unbinder {
    public SplashActivity target;

    public SplashActivity_ViewBinding(SplashActivity target, View source) {
        this.target = target;
        // Fails when the layout has no view with this id or the view is not a RelativeLayout.
        target.mASplashRlMainView = Utils.findRequiredViewAsType(source, R.id.aSplash_rlMainView, "field 'mASplashRlMainView'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        SplashActivity target = this.target;
        // A second unbind throws because the first one set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mASplashRlMainView = null;
    }
}
