/*
 * Connects a TabVideos instance to the views of its inflated layout. The constructor finds the
 * video list, the swipe-refresh container and the error view by id and writes them into the
 * target's fields, and unbind later sets those fields back to null.
 */
package com.hi.videostatus.status;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hi.videostatus.widget.ErrorView;
import com.kashifnaatstatus.kashifstatus.R;

public class TabVideos_ViewBinding implements Unbinder {
   public TabVideos target;

   public TabVideos_ViewBinding(TabVideos target, View source) {
      this.target = target;
      target.mTVideoRvVideosList = Utils.findRequiredViewAsType(source, R.id.tVideo_rvVideosList, "field 'mTVideoRvVideosList'", RecyclerView.class);
      target.mTVideoSrlVideoView = Utils.findRequiredViewAsType(source, R.id.tVideo_srlVideoView, "field 'mTVideoSrlVideoView'", SwipeRefreshLayout.class);
      target.mErrorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'mErrorView'", ErrorView.class);
   }

   public void unbind() {
      TabVideos target = this.target;
      // A second unbind finds the target already cleared and fails instead of silently doing
      // nothing.
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.mTVideoRvVideosList = null;
         target.mTVideoSrlVideoView = null;
         target.mErrorView = null;
      }
   }
}
