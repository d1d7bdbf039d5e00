/*
 * Fills a RecyclerView with status videos, one row per StatusVideo, each showing a thumbnail and
 * buttons for WhatsApp sharing, saving, general sharing and opening DisplayActivity. The
 * constructor copies every video's name and path into a parallel VideoInfo list, and each row's
 * click handlers read the video or the copy at that row's position. File and sharing work is
 * handed to the hosting activity, which must be a BaseActivity for those handler casts to succeed.
 */
package com.hi.videostatus.status;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.kashifnaatstatus.kashifstatus.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import unnamed.BaseActivity;
import unnamed.StatusVideo;
import unnamed.VideoInfo;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   public Activity activity;
   public ArrayList<StatusVideo> videos;
   /**
    * Holds name and path copies at the same indexes as videos; it is filled once in the
    * constructor, which lets the logo click pick the matching entry by position.
    */
   public ArrayList<VideoInfo> videoData;

   public VideoAdapter(Activity activity, ArrayList<StatusVideo> videos) {
      this.activity = activity;
      this.videos = videos;
      videoData = new ArrayList<>();
      for (int i = 0; i < this.videos.size(); i++) {
         VideoInfo videoModel = new VideoInfo();
         videoModel.setName(videos.get(i).getName());
         videoModel.setPath(videos.get(i).getPath());
         videoData.add(videoModel);
      }
   }

   /**
    * Asks the package manager for the package's info; a NameNotFoundException means it is not
    * installed, so the method returns false instead of propagating the exception.
    */
   public static boolean isAppInstalled(Context context, String packageName) {
      try {
         context.getPackageManager().getApplicationInfo(packageName, 0);
         return true;
      } catch (PackageManager.NameNotFoundException e) {
         return false;
      }
   }

   @Override
   public int getItemCount() {
      return videos.size();
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      ViewHolder itemHolder = (ViewHolder) holder;
      // The play icon is made visible on every bind, so a recycled holder shows it whatever state
      // it was left in.
      itemHolder.mIStatusIvPlay.setVisibility(View.VISIBLE);

      itemHolder.bindItem(position);

   }

   @Override
   public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new ViewHolder(
              LayoutInflater.from(activity).inflate(R.layout.item_status, parent, false));
   }

   public class ViewHolder extends RecyclerView.ViewHolder {

      @BindView(R.id.iStatus_ivLogo) public ImageView mIStatusIvLogo;
      @BindView(R.id.iStatus_ivShare) public ImageView mIStatusIvShare;
      @BindView(R.id.iStatus_ivWhatsapp) public ImageView mIStatusIvWhatsapp;
      @BindView(R.id.iStatus_ivSave) public ImageView mIStatusIvSave;
      @BindView(R.id.iStatus_ivPlay) public ImageView mIStatusIvPlay;

      public ViewHolder(View view) {
         super(view);
         ButterKnife.bind(this, view);
      }

      public void bindItem(final int position) {
         // The thumbnail bitmap is re-encoded as PNG bytes for the image loader
         ByteArrayOutputStream bytes = new ByteArrayOutputStream();
         // With no thumbnail the stream stays empty, so the loader gets a zero-length array; the
         // error drawable set below is the same placeholder image.
         if (videos.get(position).getThumbnail() != null) {
            // PNG is lossless, so Android ignores the quality value 80 for this format.
            videos.get(position).getThumbnail().compress(Bitmap.CompressFormat.PNG, 80, bytes);
         }

         BitmapTypeRequest<byte[]>
                 requestBuilder = Glide.with(activity)
                 .load(bytes.toByteArray()).asBitmap();

            requestBuilder.placeholder(R.drawable.status_placeholder);
            requestBuilder.error(R.drawable.status_placeholder);
            requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL);
            requestBuilder.animate(R.anim.fade_in);
            requestBuilder.centerCrop();
            requestBuilder.into(mIStatusIvLogo);



         mIStatusIvWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Only this package name is checked; without it the user gets a toast and nothing
               // is shared.
               if (isAppInstalled(activity, "com.whatsapp")) {
                  ((BaseActivity) activity).shareOnWhatsApp(videos.get(position).getPath());
               } else {
                  Toast.makeText(activity, activity.getResources().getString(R.string.install_app_first), Toast.LENGTH_SHORT).show();
               }
            }
         });

         mIStatusIvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               ((BaseActivity) activity).saveVideo(videos.get(position).getPath());
            }
         });

         mIStatusIvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               File file = new File(videos.get(position).getPath());
               ((BaseActivity) activity).shareFile(file);
            }
         });

         mIStatusIvLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               Intent intent = new Intent(activity, DisplayActivity.class);
               // The extra comes from videoData, not videos, so DisplayActivity receives the
               // VideoInfo copy holding the name and path set in the constructor.
               intent.putExtra("videos",videoData.get(position));
               activity.startActivity(intent);
            }
         });
      }
   }

}
