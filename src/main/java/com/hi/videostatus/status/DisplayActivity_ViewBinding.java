/*
 * Fills DisplayActivity's toolbar and video view fields from the layout and nulls them on unbind.
 * Each lookup fails with the quoted field name when the id is missing or the view has another
 * type, and a second unbind throws because the target reference is cleared first.
 */
package com.hi.videostatus.status;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kashifnaatstatus.kashifstatus.R;

public class DisplayActivity_ViewBinding implements Unbinder {
    public DisplayActivity target;

    public DisplayActivity_ViewBinding(DisplayActivity target, View source) {
        this.target = target;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mADisplayVvVideo = Utils.findRequiredViewAsType(source, R.id.aDisplay_vvVideo, "field 'mADisplayVvVideo'", VideoView.class);
    }

    @Override
    public void unbind() {
        DisplayActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mToolbar = null;
        target.mADisplayVvVideo = null;
    }
}
