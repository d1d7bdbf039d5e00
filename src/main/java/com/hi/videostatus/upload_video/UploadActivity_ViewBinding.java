/*
 * Connects UploadActivity to its layout: the constructor looks up nine views by id into the
 * activity's fields and attaches click listeners to three views, each forwarding the clicked view
 * to onViewClicked, where the id selects the action. unbind reverses this by nulling the fields,
 * removing the three listeners and dropping the stored views; it must follow the constructor and
 * can run only once.
 */
package com.hi.videostatus.upload_video;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hi.videostatus.utils.Loader;
import com.kashifnaatstatus.kashifstatus.R;

public class UploadActivity_ViewBinding implements Unbinder {
   public UploadActivity target;
   /**
    * The three clickable views are kept here because unbind must detach their listeners after the
    * activity's fields are already null.
    */
   public View selectVideoView, uploadView, selectImageView;

   public UploadActivity_ViewBinding(final UploadActivity target, View source) {
      this.target = target;
      target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
      target.mAUploadEdtVideoTitle = Utils.findRequiredViewAsType(source, R.id.aUpload_edtVideoTitle, "field 'mAUploadEdtVideoTitle'", EditText.class);
      target.mAUploadSpLanguage = Utils.findRequiredViewAsType(source, R.id.aUpload_spLanguage, "field 'mAUploadSpLanguage'", Spinner.class);
      // The select-video frame is both a field and a click target, so the raw view is looked up
      // once, kept in selectVideoView for the listener, then cast to FrameLayout for the field.
      target.mAUploadFlSelectVideo = Utils.castView(selectVideoView = Utils.findRequiredView(source, R.id.aUpload_flSelectVideo, "field 'mAUploadFlSelectVideo' and method 'onViewClicked'"), R.id.aUpload_flSelectVideo, "field 'mAUploadFlSelectVideo'", FrameLayout.class);
      // ButterKnife's debouncing wrapper drops clicks that follow too quickly after one it has
      // passed on, then calls onViewClicked with the clicked view.
      selectVideoView.setOnClickListener(new DebouncingOnClickListener() {
         public void doClick(View clickedView) {
            target.onViewClicked(clickedView);
         }
      });
      target.mLoader = Utils.findRequiredViewAsType(source, R.id.loader, "field 'mLoader'", Loader.class);
      target.mAUploadRlMainView = Utils.findRequiredViewAsType(source, R.id.aUpload_rlMainView, "field 'mAUploadRlMainView'", RelativeLayout.class);
      target.mAUploadLblFileName = Utils.findRequiredViewAsType(source, R.id.aUpload_lblFileName, "field 'mAUploadLblFileName'", TextView.class);
      target.mAUploadLblThumbnailName = Utils.findRequiredViewAsType(source, R.id.aUpload_lblThumbnailName, "field 'mAUploadLblThumbnailName'", TextView.class);
      target.mAUploadSpCategory = Utils.findRequiredViewAsType(source, R.id.aUpload_spCategory, "field 'mAUploadSpCategory'", Spinner.class);
      // The upload button and the select-image frame have no fields in the activity; they are
      // looked up only to receive the same forwarding listener.
      uploadView = Utils.findRequiredView(source, R.id.aUpload_llVideoUpload, "method 'onViewClicked'");
      uploadView.setOnClickListener(new DebouncingOnClickListener() {
                                       public void doClick(View clickedView) {
                                          target.onViewClicked(clickedView);
                                       }
                                    }
      );
      selectImageView = Utils.findRequiredView(source, R.id.aUpload_flSelectImage, "method 'onViewClicked'");
      selectImageView.setOnClickListener(new DebouncingOnClickListener() {
                                            public void doClick(View clickedView) {
                                               target.onViewClicked(clickedView);
                                            }
                                         }
      );
   }

   public void unbind() {
      UploadActivity target = this.target;
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.mToolbar = null;
         target.mAUploadEdtVideoTitle = null;
         target.mAUploadSpLanguage = null;
         target.mAUploadFlSelectVideo = null;
         target.mLoader = null;
         target.mAUploadRlMainView = null;
         target.mAUploadLblFileName = null;
         target.mAUploadLblThumbnailName = null;
         target.mAUploadSpCategory = null;
         // Listeners are removed before the view references are dropped, so the views no longer
         // hold callbacks into the activity.
         selectVideoView.setOnClickListener(null);
         selectVideoView = null;
         uploadView.setOnClickListener(null);
         uploadView = null;
         selectImageView.setOnClickListener(null);
         selectImageView = null;
      }
   }
}
