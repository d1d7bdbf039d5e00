/*
 * Lets the user pick a video and a thumbnail, enter a title, choose a language and category, and
 * upload it all as one multipart request. Pickers report back through onActivityResult, request
 * code 1 for videos and 104 for images, which store the chosen paths; the image picker is preceded
 * by a storage permission request with code 2. The upload click checks the inputs, the stored
 * paths and MainActivity's static language and category lists, builds the body, and uploadVideo
 * sends it asynchronously, then either closes the screen or shows a snackbar.
 */
package com.hi.videostatus.upload_video;

import android.Manifest;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hi.videostatus.TheVideoStatusApp;
import com.hi.videostatus.category.MainActivity;
import com.hi.videostatus.utils.Loader;
import com.kashifnaatstatus.kashifstatus.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.CategoryAdapter;
import unnamed.FileUtils;
import unnamed.ImageUtils;
import unnamed.LanguageAdapter;
import unnamed.NetworkUtils;
import unnamed.UploadData;
import unnamed.UploadResponse;
import unnamed.UploadView;

public class UploadActivity extends BaseActivity implements UploadView {

   @BindView(R.id.toolbar) public Toolbar mToolbar;
   @BindView(R.id.aUpload_edtVideoTitle) public EditText mAUploadEdtVideoTitle;
   @BindView(R.id.aUpload_spLanguage) public Spinner mAUploadSpLanguage;
   @BindView(R.id.aUpload_flSelectVideo) public FrameLayout mAUploadFlSelectVideo;
   @BindView(R.id.loader) public Loader mLoader;
   @BindView(R.id.aUpload_rlMainView) public RelativeLayout mAUploadRlMainView;
   @BindView(R.id.aUpload_lblFileName) public TextView mAUploadLblFileName;
   @BindView(R.id.aUpload_lblThumbnailName) public TextView mAUploadLblThumbnailName;
   @BindView(R.id.aUpload_spCategory) public Spinner mAUploadSpCategory;
   /**
    * Every path the last video pick returned; only its last entry is copied into
    * selectedVideoPath.
    */
   public List<String> selectedVideoPaths;
   /**
    * Set only by the image picker result; it stays null until the user picks an image, which the
    * upload click checks.
    */
   public String thumbnailPath;
   public String selectedVideoPath;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_video_upload);
      ButterKnife.bind(this);
      setupToolbar(mToolbar, getString(R.string.upload_video));
      // Both spinners show MainActivity's static lists, the same lists the upload click later
      // validates and indexes.
      LanguageAdapter languageAdapter = new LanguageAdapter(this, MainActivity.languageList);
      mAUploadSpLanguage.setAdapter(languageAdapter);
      CategoryAdapter categoryAdapter = new CategoryAdapter(this, MainActivity.categoryList);
      mAUploadSpCategory.setAdapter(categoryAdapter);

   }

   /**
    * Used for every failed upload: the loader is hidden first so the screen leaves its busy state,
    * then the message appears in a snackbar.
    */
   public void showErrorMessage(int requestCode, String message) {
      hideLoader();
      showSnackbar(mAUploadRlMainView, message);
   }

   public void showLoader(int message) {
      // mLoader is null once the bindings are cleared, so the check keeps late network callbacks
      // from crashing.
      if (mLoader != null) mLoader.setVisibility(View.VISIBLE);
   }

   // The size limit is given in megabytes
   private boolean isFileSizeAllowed(String path) {
      File file = new File(path);
      double bytes = file.length();
      double kilobytes = (bytes / 1024);
      // For example, 52,428,800 bytes gives 51,200 kB and then 50 MB; a missing file has length 0
      // and so passes.
      double megabytes = (kilobytes / 1024);

      // A size equal to the limit is still allowed; only a strictly larger one is rejected.
      return !(megabytes > AppConstants.maxVideoSizeMb);
   }

   private boolean hasStoragePermission() {
      return (ContextCompat.checkSelfPermission(this,
              Manifest.permission.WRITE_EXTERNAL_STORAGE)
              == PackageManager.PERMISSION_GRANTED);
   }

   public void hideLoader() {
      if (mLoader != null) mLoader.setVisibility(View.GONE);
   }

   public void showNetworkError() {
      hideLoader();
      showSnackbar(mAUploadRlMainView, getString(R.string.error_network_no_internet));
   }

   private void requestStoragePermission() {
      // Request code 2 is the one onRequestPermissionsResult waits for before opening the gallery.
      ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
   }

   private void openGallery() {
      Intent intent = new Intent();
      intent.setType("image/*");
      // From API 24 up, strictly above M, the picker uses the document UI limited to openable
      // items; older versions get the content chooser.
      if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
         intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
         intent.addCategory(Intent.CATEGORY_OPENABLE);
      } else {
         intent.setAction(Intent.ACTION_GET_CONTENT);
      }
      // Request code 104 routes the picked image to the thumbnail branch of onActivityResult.
      startActivityForResult(Intent.createChooser(intent, getString(R.string.select_image_gallery)), 104);
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      // A cancelled picker returns a result code other than RESULT_OK and leaves both stored paths
      // as they were.
      if (requestCode == 1 && resultCode == RESULT_OK) {
         selectedVideoPaths = getSelectedFiles(requestCode, data);
         // Only the last selected video is kept
         for (int i = 0; i < selectedVideoPaths.size(); i++) {
            selectedVideoPath = selectedVideoPaths.get(i);
         }
         // Only the file name is shown; the full path stays in selectedVideoPath for the upload.
         File file = new File(selectedVideoPath);
         mAUploadLblFileName.setText(file.getName());
      } else if (requestCode == 104 && resultCode == RESULT_OK) {
         // FileUtils resolves the returned URI into the path string that the label and the later
         // compressImage call both read.
         thumbnailPath = FileUtils.getPath(getApplicationContext(), data.getData());
         File file = new File(thumbnailPath);
         mAUploadLblThumbnailName.setText(file.getName());
      }
   }

   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      if (requestCode == 2) {
         // An empty grantResults array, as when the request is interrupted, counts as a denial.
         if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openGallery();
         } else {
            showSnackbar(mAUploadRlMainView, getString(R.string.enable_permission));
         }
      }
   }

   @OnClick({
           R.id.aUpload_llVideoUpload, R.id.aUpload_flSelectImage, R.id.aUpload_flSelectVideo
   })
   public void onViewClicked(View view) {
      switch (view.getId()) {
         case R.id.aUpload_llVideoUpload:
            if (NetworkUtils.isConnected(TheVideoStatusApp.getInstance())) {
               // Clears any earlier title error before validating again.
               mAUploadEdtVideoTitle.setError(null);
               // Checks run in a fixed order: title, language list, category list, both picked
               // files, then video size; the first failure shows its message and stops the upload.
               if (isEmpty(mAUploadEdtVideoTitle.getText().toString().trim())) {
                  mAUploadEdtVideoTitle.requestFocus();
                  mAUploadEdtVideoTitle.setError(getString(R.string.invalid_title));
               } else if (MainActivity.languageList == null || MainActivity.languageList.size() == 0) {
                  showToast(getString(R.string.invalid_language));
               } else if (MainActivity.categoryList == null || MainActivity.categoryList.size() == 0) {
                  showToast(getString(R.string.invalid_category));
               } else {
                  UploadData uploadData = new UploadData();
                  // Spinner positions index straight into the static lists, which works because
                  // onCreate built the spinners on those same lists.
                  uploadData.setLanguageId(MainActivity.languageList.get(mAUploadSpLanguage.getSelectedItemPosition()).getId());
                  uploadData.setCategoryId(MainActivity.categoryList.get(mAUploadSpCategory.getSelectedItemPosition()).getId());
                  uploadData.setTitle(mAUploadEdtVideoTitle.getText().toString().trim());
                  MultipartBody.Builder builder = new MultipartBody.Builder();
                  // A video and a thumbnail must both have been picked before any part is built.
                  if (isEmpty(selectedVideoPath) || isEmpty(thumbnailPath)) {
                     showSnackbar(mAUploadRlMainView, getString(R.string.upload_thumbnail_video));
                  } else {
                     File file = new File(selectedVideoPath);
                     if (isFileSizeAllowed(file.getPath())) {
                        // The video is sent from disk as the "video_file" part under its own file
                        // name with a generic video type.
                        RequestBody videoBody = RequestBody.create(MediaType.parse("video/*"), file);
                        MultipartBody.Part videoPart = MultipartBody.Part.createFormData("video_file", file.getName(), videoBody);
                        builder.addPart(videoPart);
                        // The readable size from getFileSizeText travels inside the JSON metadata,
                        // which goes out as the plain form field "upload_data".
                        uploadData.setFileSize(getFileSizeText(file.getPath()));
                        builder.addFormDataPart("upload_data", TheVideoStatusApp.getInstance().getJsonConverter().toJson(uploadData));
                        builder.setType(MultipartBody.FORM);
                        // The thumbnail is sent from the file compressImage returns, not from the
                        // picked image itself, as the "img_file" part.
                        File newFile = new File(ImageUtils.compressImage(thumbnailPath));
                        RequestBody thumbnailBody = RequestBody.create(MediaType.parse("image/*"), newFile);
                        MultipartBody.Part thumbnailPart = MultipartBody.Part.createFormData("img_file", newFile.getName(), thumbnailBody);
                        builder.addPart(thumbnailPart);
                        hideKeyboard(mAUploadEdtVideoTitle);
                        uploadVideo(builder.build());
                     } else {
                        showToast(getString(R.string.not_exceed_more_mb));
                     }
                  }
               }
            } else {
               showToast(getString(R.string.error_network_no_internet));
            }
            break;
         case R.id.aUpload_flSelectVideo:
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
               Intent intent = new Intent();
               intent.setType("video/mp4");
               intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
               intent.setAction(Intent.ACTION_GET_CONTENT);
               startActivityForResult(Intent.createChooser(intent, getString(R.string.select_video)),
                       1);
            } else {
               Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
               intent.addCategory(Intent.CATEGORY_OPENABLE);
               intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
               intent.setType("video/mp4");
               startActivityForResult(intent, 1);
            }
            break;
         case R.id.aUpload_flSelectImage:
            if (hasStoragePermission()) {
               openGallery();
            } else {
               requestStoragePermission();
            }
            break;
      }
   }

   // Human-readable size of the file, e.g. "1.5 MB"
   public String getFileSizeText(String path) {
      File file = new File(path);
      long fileSize = file.length();
      // Zero or a missing file returns "0" before Math.log10, which would give negative infinity
      // for 0.
      if (fileSize <= 0) return "0";

      final String[] units = new String[] {
              "B", "kB", "MB", "GB", "TB"
      };
      // digitGroups is the power of 1024 below the size: 1,572,864 bytes gives a base-1024 log of
      // about 2.06, so 2, and 1,572,864 divided by 1,048,576 is 1.5, shown in MB; 500 bytes gives
      // 0 and "500 B".
      int digitGroups = (int) (Math.log10(fileSize) / Math.log10(1024));

      // The pattern keeps at most one decimal and groups thousands, so 1,023 bytes prints as
      // "1,023 B".
      return new DecimalFormat("#,##0.#").format(fileSize / Math.pow(1024, digitGroups))
              + " " + units[digitGroups];
   }

   public void handleUploadResponse(UploadResponse uploadResponse) {
      // A successful upload hides the loader, shows the server's message and closes the screen.
      hideLoader();
      showToast(uploadResponse.getMessage());
      finish();
   }

   private List<String> getSelectedFiles(int requestCode, Intent data) {
      List<String> filePathList = new ArrayList<>();
      // A multi-selection arrives as ClipData with one item per file; a single pick comes as the
      // intent's data URI.
      ClipData clipData = data.getClipData();
      if (clipData != null) {
         for (int i = 0; i < clipData.getItemCount(); i++) {
            ClipData.Item item = clipData.getItemAt(i);
            Uri uri = item.getUri();
            // Each URI is resolved to a path in picker order, so the last item here becomes
            // selectedVideoPath.
            filePathList.add(FileUtils.getPath(UploadActivity.this, uri));
         }
      } else {
         filePathList.add(FileUtils.getPath(UploadActivity.this, data.getData()));
      }
      return filePathList;
   }

   public void uploadVideo(MultipartBody body) {
      // The connection is checked again because this method can be called without going through
      // the click handler.
      if (NetworkUtils.isConnected(TheVideoStatusApp.getInstance())) {
         showLoader(R.string.please_wait);
         // apiService comes from BaseActivity; enqueue runs the request off the main thread, and
         // Retrofit on Android delivers both callbacks on the main thread, so they may update
         // views.
         apiService.uploadVideo(body)
                 .enqueue(new Callback<UploadResponse>() {
                    @Override
                    public void onResponse(Call<UploadResponse> call, Response<UploadResponse> response) {
                       // Retrofit gives a null body for non-2xx replies, which fall to the generic
                       // error message.
                       if (response.body() != null) {
                          // A 2xx reply can still report failure through isSuccess, in which case
                          // the server's own message is shown.
                          if (response.body().isSuccess()) {
                             handleUploadResponse(response.body());
                          } else {
                             showErrorMessage(103, response.body().getMessage());
                          }
                       } else {
                          showErrorMessage(103, getString(R.string.something_went_wrong));
                       }
                    }

                    @Override
                    public void onFailure(Call<UploadResponse> call, Throwable t) {
                       // Network errors and failures to convert the reply land here with a fixed
                       // client-error message.
                       showErrorMessage(103, TheVideoStatusApp.getInstance()
                               .getString(R.string.error_network_client_error));
                    }
                 });
      } else {
         showNetworkError();
      }
   }
}
