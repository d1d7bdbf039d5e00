/*
 * Wires a VideoAdapter.ViewHolder to the five image views of one list item: each view is looked up
 * by id in the item view and stored in the holder's field, and unbind drops the holder and nulls
 * those fields. findRequiredViewAsType fails when an id is missing from the layout or its view has
 * another type, so the item layout must contain all five.
 */
package com.hi.videostatus.status;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kashifnaatstatus.kashifstatus.R;

public class VideoAdapter$ViewHolder_ViewBinding implements Unbinder {
   public VideoAdapter.ViewHolder holder;

   public VideoAdapter$ViewHolder_ViewBinding(VideoAdapter.ViewHolder holder, View source) {
      this.holder = holder;
      holder.mIStatusIvLogo = Utils.findRequiredViewAsType(source, R.id.iStatus_ivLogo, "field 'mIStatusIvLogo'", ImageView.class);
      holder.mIStatusIvShare = Utils.findRequiredViewAsType(source, R.id.iStatus_ivShare, "field 'mIStatusIvShare'", ImageView.class);
      holder.mIStatusIvWhatsapp = Utils.findRequiredViewAsType(source, R.id.iStatus_ivWhatsapp, "field 'mIStatusIvWhatsapp'", ImageView.class);
      holder.mIStatusIvSave = Utils.findRequiredViewAsType(source, R.id.iStatus_ivSave, "field 'mIStatusIvSave'", ImageView.class);
      holder.mIStatusIvPlay = Utils.findRequiredViewAsType(source, R.id.iStatus_ivPlay, "field 'mIStatusIvPlay'", ImageView.class);
   }

   public void unbind() {
      VideoAdapter.ViewHolder holder = this.holder;
      // Calling unbind twice throws, since the first call already cleared the holder.
      if(holder == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.holder = null;
         holder.mIStatusIvLogo = null;
         holder.mIStatusIvShare = null;
         holder.mIStatusIvWhatsapp = null;
         holder.mIStatusIvSave = null;
         holder.mIStatusIvPlay = null;
      }
   }
}
