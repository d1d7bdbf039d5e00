package com.hi.videostatus.local;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hi.videostatus.widget.ErrorView;
import com.kashifnaatstatus.kashifstatus.R;

public class DownloadActivity_ViewBinding implements Unbinder {
    public DownloadActivity target;

    public DownloadActivity_ViewBinding(DownloadActivity target, View source) {
        this.target = target;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mALocalRvVideoList = Utils.findRequiredViewAsType(source, R.id.aLocal_rvVideoList, "field 'mALocalRvVideoList'", RecyclerView.class);
        target.mErrorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'mErrorView'", ErrorView.class);
    }

    @Override
    public void unbind() {
        DownloadActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mToolbar = null;
        target.mALocalRvVideoList = null;
        target.mErrorView = null;
    }
}
