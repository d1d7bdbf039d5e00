/*
 * Shows one video with an inline player, its title and view count, and a list of related videos,
 * and lets the user download it through DownloadService and send the saved file to other apps. The
 * video arrives as a serialized intent extra; onCreate wires the player, ads, the download
 * receiver and the related-videos request, and onResume rescans the save folder to set videoFile
 * and isDownloaded. Every share and download handler reads those two fields. Download progress
 * comes back as local "message_progress" broadcasts, and downloadReceiver applies only the ones
 * for the current video. When an interstitial ad id is configured, a download or share runs after
 * that ad closes or fails to load.
 */
package com.hi.videostatus.videodetails;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZMediaSystem;
import cn.jzvd.JZUserAction;
import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;
import cn.jzvd.JZVideoPlayerStandard;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.hi.videostatus.PrivacyPolicyActivity;
import com.hi.videostatus.SplashActivity;
import com.hi.videostatus.TheVideoStatusApp;
import com.hi.videostatus.category.MainActivity;
import com.hi.videostatus.utils.Loader;
import com.hi.videostatus.videodetails.service.DownloadService;
import com.kashifnaatstatus.kashifstatus.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.toptas.fancyshowcase.FancyShowCaseQueue;
import me.toptas.fancyshowcase.FancyShowCaseView;
import me.toptas.fancyshowcase.FocusShape;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.BaseResponse;
import unnamed.BottomSheet;
import unnamed.BottomSheetListener;
import unnamed.BottomSheetMenu;
import unnamed.NetworkUtils;
import unnamed.RecyclerItemClickListener;
import unnamed.RelatedVideosRequest;
import unnamed.ReportRequest;
import unnamed.VideoDatabase;
import unnamed.VideoDetailsView;
import unnamed.VideoListResponse;
import unnamed.ViewEventRequest;

public class VideoDetailsActivity extends BaseActivity implements VideoDetailsView, RewardedVideoAdListener {

    @BindView(R.id.aDetails_ivDownloadVideoDetails)
    public ImageView mADetailsIvDownloadVideoDetails;
    @BindView(R.id.aDetails_ivShareWhatsapp)
    public ImageView mADetailsIvShareWhatsapp;
    @BindView(R.id.aDetails_llDownloadView)
    public LinearLayout mADetailsLlDownloadView;
    @BindView(R.id.aDetails_llMainView)
    public RelativeLayout mADetailsLlMainView;
    @BindView(R.id.aDetails_llMenuView)
    public LinearLayout mADetailsLlMenuView;
    @BindView(R.id.aDetails_llProgress)
    public LinearLayout mADetailsLlProgress;
    @BindView(R.id.aDetails_llScrollContainer)
    public LinearLayout mADetailsLlScrollContainer;
    @BindView(R.id.aDetails_rvRelatedList)
    public RecyclerView mADetailsRvRelatedList;
    @BindView(R.id.aDetails_ScrollContainer)
    public ScrollView mADetailsScrollContainer;
    @BindView(R.id.aDetails_txtCategoryAndViewCountDetails)
    public TextView mADetailsTxtCategoryAndViewCountDetails;
    @BindView(R.id.aDetails_txtDownloadingTextDetails)
    public TextView mADetailsTxtDownloadingTextDetails;
    @BindView(R.id.aDetails_txtVideoTitleDetails)
    public TextView mADetailsTxtVideoTitleDetails;
    @BindView(R.id.btnErrorRetry)
    public Button mBtnErrorRetry;
    @BindView(R.id.layoutShare)
    public LinearLayout mLayoutShare;
    @BindView(R.id.loader)
    public Loader mLoader;
    @BindView(R.id.progressBarDownloadNumber)
    public NumberProgressBar mProgressBarDownloadNumber;
    @BindView(R.id.progressBarRelated)
    public ProgressBar mProgressBarRelated;
    /**
     * The video on screen. onCreate starts with an empty Video and replaces it from the intent,
     * and onNewIntent may replace it again. Its title and id also build the saved file name
     * title_id.mp4, which onResume, startDownload and the share paths all compare against.
     */
    public VideoListResponse.Video videoData;
    /**
     * Target app package kept for onRequestPermissionsResult, which passes it to startDownload
     * once storage permission is granted. It is set only by the fixed share buttons, so a download
     * started from the download icon keeps whatever value was stored before.
     */
    public String selectedPackage;
    /**
     * Count of screen creations stored under "counter". onCreate uses it to decide when to show
     * the rating dialog.
     */
    public int launchCounter;
    public JZVideoPlayerStandard videoPlayer;
    public InterstitialAd interstitialAd;
    public AdRequest adRequest;
    public RelatedVideoAdapter relatedAdapter;
    public ArrayList<VideoListResponse.Video> relatedVideos;
    /**
     * Gates the automatic share after a completed download. Starting at 1, the first completion
     * that names a target app brings it to 2, resets it to 0 and shares. After that it takes two
     * such completions (0, then 1, then 2) before the next share.
     */
    public int clickCounter = 1;
    public Intent serviceIntent;
    /**
     * Folder named after the app_name string at the root of external storage. Downloads are saved
     * here and onResume lists it.
     */
    public File saveDirectory;
    /**
     * Local store of downloaded and viewed videos. A video is saved at most once per id, category
     * and title combination.
     */
    public VideoDatabase downloadHistory;
    /**
     * Handles progress broadcasts from DownloadService. onDestroy may leave it registered while
     * this video is still downloading, so it also updates state after the screen is gone.
     */
    public BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only on "message_progress" broadcasts that carry a non-zero id and a title, and
            // only when both match the video on screen. Broadcasts for other videos in the queue
            // are ignored.
            if (intent.getIntExtra("v_id", 0) != 0 && intent.getStringExtra("v_title") != null && VideoDetailsActivity.this.videoData != null && VideoDetailsActivity.this.videoData.getTitle().equals(intent.getStringExtra("v_title")) && VideoDetailsActivity.this.videoData.getId() == intent.getIntExtra("v_id", 0) && intent.getAction() != null && intent.getAction().equals("message_progress")) {
                // The "status" extra selects one of three branches: "Complete" marks the video as
                // saved, "Canceled" resets the progress UI, and any other value is treated as a
                // progress update.
                if (intent.getStringExtra("status").equals("Complete")) {
                    VideoDetailsActivity.this.mADetailsLlProgress.setVisibility(View.GONE);
                    VideoDetailsActivity.this.mADetailsLlDownloadView.setVisibility(View.VISIBLE);
                    VideoDetailsActivity.this.mADetailsIvDownloadVideoDetails.setImageResource(R.drawable.ic_download_complete);
                    VideoDetailsActivity.this.isDownloaded = true;
                    // The save folder is built again from external storage here, so this branch
                    // does not depend on onCreate having set it.
                    VideoDetailsActivity.this.saveDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/" + VideoDetailsActivity.this.getResources().getString(R.string.app_name));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // The name follows the title_id.mp4 scheme used throughout the class: a
                        // title "Sunset" with id 42 gives "Sunset_42.mp4".
                        VideoDetailsActivity.this.downloadedFile = new File(VideoDetailsActivity.this.saveDirectory, intent.getStringExtra("v_title") + "_" + intent.getIntExtra("v_id", 0) + ".mp4");
                        // The scanner connects and indexes the file by itself through its
                        // callbacks, so no reference to it is kept.
                        VideoDetailsActivity.this.new FileScanner(VideoDetailsActivity.this.getApplicationContext(), VideoDetailsActivity.this.downloadedFile);
                        VideoDetailsActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + VideoDetailsActivity.this.getResources().getString(R.string.app_name))));
                    } else {
                        VideoDetailsActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + VideoDetailsActivity.this.getResources().getString(R.string.app_name))));
                    }
                    // downloadedFiles is normally created in onCreate. The null branch creates it
                    // so the new name is still recorded.
                    if (VideoDetailsActivity.this.downloadedFiles != null) {
                        VideoDetailsActivity.this.downloadedFiles.add(intent.getStringExtra("v_title") + "_" + intent.getIntExtra("v_id", 0) + ".mp4");
                    } else {
                        VideoDetailsActivity.this.downloadedFiles = new ArrayList();
                        VideoDetailsActivity.this.downloadedFiles.add(intent.getStringExtra("v_title") + "_" + intent.getIntExtra("v_id", 0) + ".mp4");
                    }
                    // History is written only when the video has a non-empty category and title,
                    // and the isDownloadSaved check keeps repeated completions from adding
                    // duplicate rows.
                    if (!(VideoDetailsActivity.this.videoData == null || BaseActivity.isEmpty(VideoDetailsActivity.this.videoData.getCategory()) || BaseActivity.isEmpty(VideoDetailsActivity.this.videoData.getTitle()))) {
                        if (!VideoDetailsActivity.this.downloadHistory.isDownloadSaved(String.valueOf(VideoDetailsActivity.this.videoData.getId()), VideoDetailsActivity.this.videoData.getCategory(), VideoDetailsActivity.this.videoData.getTitle())) {
                            VideoDetailsActivity.this.downloadHistory.saveDownload(VideoDetailsActivity.this.videoData);
                        }
                    }
                    // The "Application" extra names an app to send the file to once it is saved.
                    // clickCounter decides whether this completion triggers shareToApp.
                    if (!BaseActivity.isEmpty(intent.getStringExtra("Application"))) {
                        VideoDetailsActivity.this.clickCounter++;
                        if (VideoDetailsActivity.this.clickCounter == 2) {
                            VideoDetailsActivity.this.clickCounter = 0;
                            VideoDetailsActivity.this.shareToApp(intent.getStringExtra("Application"));
                        }
                    }
                } else if (intent.getStringExtra("status").equals("Canceled")) {
                    // A file with an empty name marks the video as having no usable file.
                    // shareToApp treats an empty name like null and goes back to the download
                    // path.
                    VideoDetailsActivity.this.videoFile = new File("", "");
                    VideoDetailsActivity.this.mADetailsLlProgress.setVisibility(View.GONE);
                    VideoDetailsActivity.this.mADetailsLlDownloadView.setVisibility(View.VISIBLE);
                    VideoDetailsActivity.this.mProgressBarDownloadNumber.setProgress(0);
                } else {
                    // Progress updates show the progress bar, hide the download buttons, set the
                    // bar from the "download" extra (0 when absent) and append the "filesize"
                    // extra to the downloading label.
                    VideoDetailsActivity.this.mADetailsLlProgress.setVisibility(View.VISIBLE);
                    VideoDetailsActivity.this.mADetailsLlDownloadView.setVisibility(View.GONE);
                    VideoDetailsActivity.this.mProgressBarDownloadNumber.setProgress(intent.getIntExtra("download", 0));
                    VideoDetailsActivity.this.mADetailsTxtDownloadingTextDetails.setText(String.format("%s %s", VideoDetailsActivity.this.getString(R.string.downloading), intent.getStringExtra("filesize")));
                }
            }
        }
    };
    /**
     * The last file finished while this screen was listening. It is handed to FileScanner for
     * indexing.
     */
    public File downloadedFile;
    /**
     * The saved or in-progress file for the current video. It is set by onResume when the folder
     * contains title_id.mp4 and by startDownload before the service starts. It holds an empty-name
     * file after a cancel.
     */
    public File videoFile;
    public RewardedVideoAd rewardedVideoAd;
    public SharedPreferences prefs;
    /**
     * Decides whether the download icon opens the saved file or starts a download, and whether the
     * share button sends an existing file.
     */
    public boolean isDownloaded;
    /**
     * File names in the save folder. onResume rebuilds it from a directory listing and the
     * receiver appends each completed download.
     */
    public List<String> downloadedFiles;
    public SensorManager sensorManager;
    /**
     * Drives automatic fullscreen from the accelerometer. onResume registers it and onPause
     * removes it.
     */
    public JZVideoPlayer.JZAutoFullscreenListener orientationListener;
    public Typeface typeface;
    /**
     * Read from the "rateus" preference. The rate action in the dialog sets it to true, and once
     * true the rating prompt is skipped.
     */
    public boolean isRated = false;
    /**
     * Shared editor for the preferences opened in onCreate. Every write on it is committed with
     * apply().
     */
    public SharedPreferences.Editor prefsEditor;

    /**
     * Player action callback, installed through the player's static setter, so it handles actions
     * for any player after onCreate runs. Starting playback keeps the screen on and records a view
     * both on the server and locally. Pausing or reaching the end lets the screen sleep again, and
     * the end also requests a rewarded ad.
     */
    public class PlayerStateListener implements JZUserAction {

        @Override
        @SuppressLint({"NewApi", "HardwareIds"})
        public void onEvent(int type, Object url, int screen, Object... args) {
            // ON_CLICK_START_ICON and ON_CLICK_START_ERROR run the same steps. Both a first start
            // and a retry after an error count as a view.
            switch (type) {
                case JZUserAction.ON_CLICK_START_ICON:
                    VideoDetailsActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    // When offline, only a toast is shown and no view is sent or stored. The
                    // keep-screen-on flag set just above stays on.
                    if (!NetworkUtils.isConnected(TheVideoStatusApp.getInstance())) {
                        VideoDetailsActivity.this.showToast(VideoDetailsActivity.this.getString(R.string.no_internet_connection));
                        return;
                    } else if (VideoDetailsActivity.this.videoData != null) {
                        if (!BaseActivity.isEmpty(VideoDetailsActivity.this.videoData.getCategory()) && !BaseActivity.isEmpty(VideoDetailsActivity.this.videoData.getTitle())) {
                            ViewEventRequest viewEvent = new ViewEventRequest();
                            // The device is identified by Settings.Secure.ANDROID_ID. The server's
                            // success reply leads to incrementViewCount.
                            viewEvent.setDeviceId(Settings.Secure.getString(VideoDetailsActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID));
                            viewEvent.setEventType("view");
                            viewEvent.setVideoId(VideoDetailsActivity.this.videoData.getId());
                            VideoDetailsActivity.this.sendViewEvent(viewEvent);
                            // The local view record is written once per id, category and title,
                            // however many times playback starts.
                            if (!VideoDetailsActivity.this.downloadHistory.isViewSaved(String.valueOf(VideoDetailsActivity.this.videoData.getId()), VideoDetailsActivity.this.videoData.getCategory(), VideoDetailsActivity.this.videoData.getTitle())) {
                                VideoDetailsActivity.this.downloadHistory.saveView(VideoDetailsActivity.this.videoData);
                                return;
                            }
                            return;
                        }
                        // A video without a category or title sends no view event and shows the
                        // generic error toast.
                        VideoDetailsActivity.this.showToast(VideoDetailsActivity.this.getString(R.string.something_went_wrong));
                        return;
                    } else {
                        return;
                    }
                case JZUserAction.ON_CLICK_START_ERROR:
                    // The flag is cleared and set again, which leaves the screen-on flag set.
                    VideoDetailsActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    VideoDetailsActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    if (!NetworkUtils.isConnected(TheVideoStatusApp.getInstance())) {
                        VideoDetailsActivity.this.showToast(VideoDetailsActivity.this.getString(R.string.no_internet_connection));
                        return;
                    } else if (VideoDetailsActivity.this.videoData != null) {
                        if (!BaseActivity.isEmpty(VideoDetailsActivity.this.videoData.getCategory()) && !BaseActivity.isEmpty(VideoDetailsActivity.this.videoData.getTitle())) {
                            ViewEventRequest viewEvent = new ViewEventRequest();
                            viewEvent.setDeviceId(Settings.Secure.getString(VideoDetailsActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID));
                            viewEvent.setEventType("view");
                            viewEvent.setVideoId(VideoDetailsActivity.this.videoData.getId());
                            VideoDetailsActivity.this.sendViewEvent(viewEvent);
                            if (!VideoDetailsActivity.this.downloadHistory.isViewSaved(String.valueOf(VideoDetailsActivity.this.videoData.getId()), VideoDetailsActivity.this.videoData.getCategory(), VideoDetailsActivity.this.videoData.getTitle())) {
                                VideoDetailsActivity.this.downloadHistory.saveView(VideoDetailsActivity.this.videoData);
                                return;
                            }
                            return;
                        }
                        VideoDetailsActivity.this.showToast(VideoDetailsActivity.this.getString(R.string.something_went_wrong));
                        return;
                    } else {
                        return;
                    }
                case JZUserAction.ON_CLICK_PAUSE:
                    VideoDetailsActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    return;
                case JZUserAction.ON_CLICK_RESUME:
                    VideoDetailsActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    return;
                case JZUserAction.ON_AUTO_COMPLETE:
                    VideoDetailsActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    // The screen may sleep again once the video ends. onPlaybackFinished then
                    // requests a rewarded ad, which onRewardedVideoAdLoaded shows.
                    VideoDetailsActivity.this.onPlaybackFinished();
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar color API exists only from Lollipop onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, android.R.color.background_dark));
        }
        setContentView(R.layout.activity_video_details);
        ButterKnife.bind(this);
        this.serviceIntent = new Intent(this, DownloadService.class);
        this.downloadHistory = new VideoDatabase(this);
        // Custom font loaded from assets. It is applied to the report dialog's radio buttons.
        this.typeface = Typeface.createFromAsset(getAssets(), "quicksand.otf");
        firebaseAnalytics.setCurrentScreen(this, getResources().getString(R.string.video_details), null);
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        this.interstitialAd = new InterstitialAd(this);
        // getPreferences(MODE_PRIVATE) opens a preferences file private to this activity. It holds
        // the "counter", "rateus" and "guide" keys.
        this.prefs = getPreferences(MODE_PRIVATE);
        this.prefsEditor = this.prefs.edit();
        this.isRated = this.prefs.getBoolean("rateus", false);
        // The counter goes up on every creation and is saved at once. When the app is not yet
        // rated and the count reaches 10, it is reset to 0 and the dialog is shown. For example, a
        // stored 9 becomes 10, the dialog shows, and 0 is written back. Once rated, the count
        // keeps rising past 10 and never prompts again.
        this.launchCounter = this.prefs.getInt("counter", 0);
        this.launchCounter++;
        this.prefsEditor.putInt("counter", this.launchCounter);
        this.prefsEditor.apply();
        if (!this.isRated && this.launchCounter == 10) {
            this.prefsEditor.putInt("counter", 0);
            this.launchCounter = 0;
            this.prefsEditor.apply();
            MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(this);
            dialogBuilder.customView(R.layout.dialog_rateus, true);
            // With autoDismiss off, the dialog stays open until a callback cancels it.
            dialogBuilder.autoDismiss(false);
            dialogBuilder.positiveText("RATE");
            dialogBuilder.negativeText("LATER");
            MaterialDialog rateDialog = dialogBuilder.build();
            if (!(rateDialog == null || rateDialog.isShowing())) {
                rateDialog.show();
            }
            dialogBuilder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    VideoDetailsActivity.this.prefsEditor.putBoolean("rateus", true);
                    VideoDetailsActivity.this.prefsEditor.apply();
                    dialog.cancel();
                    // The rate action tries the store's market: URI first. If no app handles it,
                    // the store's web page for the same package is opened instead.
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + VideoDetailsActivity.this.getPackageName()));
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        VideoDetailsActivity.this.startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        VideoDetailsActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + VideoDetailsActivity.this.getPackageName())));
                    }
                }
            });
            dialogBuilder.onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    dialog.cancel();
                }
            });
        }
        // Must run after prefs and prefsEditor are assigned above, because it reads and writes the
        // "guide" key.
        showFeatureGuide();
        this.downloadedFiles = new ArrayList();
        // A blank Video is the default, so the getters below have an object to read even when
        // neither extra is present. "pass_video_data" comes from lists and related rows, and is
        // checked before "noti_video_data".
        this.videoData = new VideoListResponse.Video();
        if (getIntent().getSerializableExtra("pass_video_data") != null) {
            this.videoData = (VideoListResponse.Video) getIntent().getSerializableExtra("pass_video_data");
        } else if (getIntent().getSerializableExtra("noti_video_data") != null) {
            this.videoData = (VideoListResponse.Video) getIntent().getSerializableExtra("noti_video_data");
        }
        this.saveDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/" + getResources().getString(R.string.app_name));
        // The folder is created once if it is missing. Later listings in onResume depend on it
        // existing.
        if (!this.saveDirectory.exists() && !this.saveDirectory.isDirectory()) {
            this.saveDirectory.mkdir();
        }
        this.mADetailsRvRelatedList.smoothScrollToPosition(0);
        this.adRequest = new AdRequest.Builder().build();
        this.videoPlayer = findViewById(R.id.videoplayer);
        this.mADetailsTxtVideoTitleDetails.setText(this.videoData.getTitle());
        this.mADetailsTxtCategoryAndViewCountDetails.setText(String.format("%s views", this.videoData.getViewCount()));
        // Remote paths from the video are joined to AppConstants.MEDIA_URL for both the stream and
        // the thumbnail.
        this.videoPlayer.setUp(AppConstants.MEDIA_URL + this.videoData.getVideoPath(), JZVideoPlayer.SCREEN_WINDOW_NORMAL, "");
        BaseActivity.loadImage(this, this.videoPlayer.thumbImageView, AppConstants.MEDIA_URL + this.videoData.getThumbnailPath(), R.drawable.image_placeholder, R.drawable.image_placeholder);
        // The listener is set on the player class rather than on this one view, so it also
        // receives actions from the other player views.
        JZVideoPlayer.setJzUserAction(new PlayerStateListener());
        this.sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        this.orientationListener = new JZVideoPlayer.JZAutoFullscreenListener();
        // Registered here so progress for a download already under way for this video reaches the
        // screen. The check below shows the progress bar right away in that case.
        registerDownloadReceiver();
        if (DownloadService.isDownloading(AppConstants.MEDIA_URL + this.videoData.getVideoPath())) {
            this.mADetailsLlProgress.setVisibility(View.VISIBLE);
        }
        this.relatedVideos = new ArrayList();
        // The request completes asynchronously, so the adapter built on the next line exists
        // before onRelatedLoaded attaches it.
        fetchRelatedVideos(new RelatedVideosRequest(this.videoData.getId()));
        this.relatedAdapter = new RelatedVideoAdapter(this, this.relatedVideos);
        this.mADetailsRvRelatedList.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!NetworkUtils.isConnected(TheVideoStatusApp.getInstance())) {
                    VideoDetailsActivity.this.showToast(VideoDetailsActivity.this.getString(R.string.no_internet_connection));
                    return;
                }
                // A tapped related video opens a new instance of this screen with that video as
                // "pass_video_data". The current instance finishes, so screens do not stack up.
                Intent videoDetailIntent = new Intent(VideoDetailsActivity.this, VideoDetailsActivity.class);
                videoDetailIntent.putExtra("pass_video_data", VideoDetailsActivity.this.relatedVideos.get(position));
                videoDetailIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                VideoDetailsActivity.this.finish();
                VideoDetailsActivity.this.startActivity(videoDetailIntent);
            }
        }));
        this.mADetailsRvRelatedList.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // When a row scrolls off screen while its own player is the source being played,
                // playback is released, unless that player is in fullscreen.
                JZVideoPlayer videoPlayer = view.findViewById(R.id.videoplayer);
                if (videoPlayer != null && JZUtils.dataSourceObjectsContainsUri(videoPlayer.dataSourceObjects, JZMediaManager.getCurrentDataSource())) {
                    JZVideoPlayer jzvd = JZVideoPlayerManager.getCurrentJzvd();
                    if (jzvd != null && jzvd.currentScreen != JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN) {
                        JZVideoPlayer.releaseAllVideos();
                    }
                }
            }
        });
        // The banner is added only when the ad config supplied a banner id. An empty id means no
        // banner.
        if (!SplashActivity.bannerId.equals("")) {
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(SplashActivity.bannerId);
            ((RelativeLayout) findViewById(R.id.adMobView)).addView(adView);
            adView.loadAd(this.adRequest);
        }
        // This activity is the rewarded ad's listener, so loading and showing are handled in the
        // onRewardedVideo callbacks below.
        this.rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        this.rewardedVideoAd.setRewardedVideoAdListener(this);
        // Portrait shows the details, menu and related list. Landscape hides them and stretches
        // the player to fill the window. Both orientations release any playing video first.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.mADetailsLlScrollContainer.setVisibility(View.VISIBLE);
            this.mADetailsScrollContainer.setVisibility(View.VISIBLE);
            this.mADetailsLlMenuView.setVisibility(View.VISIBLE);
            JZVideoPlayer.releaseAllVideos();
            return;
        }
        this.mADetailsLlScrollContainer.setVisibility(View.GONE);
        this.mADetailsScrollContainer.setVisibility(View.GONE);
        this.mADetailsLlMenuView.setVisibility(View.GONE);
        JZVideoPlayer.releaseAllVideos();
        this.videoPlayer.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        this.videoPlayer.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        this.videoPlayer.requestLayout();
    }

    @Override
    public void onDestroy() {
        // The receiver goes with the screen, unless its video is still downloading: then it stays
        // to record the download when it completes.
        if (!DownloadService.isDownloading(AppConstants.MEDIA_URL + this.videoData.getVideoPath())) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.downloadReceiver);
        }
        super.onDestroy();
    }

    /**
     * Asks the media scanner to index a finished download, then disconnects.
     */
    public class FileScanner implements MediaScannerConnection.MediaScannerConnectionClient {
        /**
         * Connection created in the constructor. onScanCompleted closes it after the single scan.
         */
        public MediaScannerConnection connection;
        public File file;

        /**
         * Connecting starts the work: onMediaScannerConnected scans the file once the service is
         * bound, and onScanCompleted disconnects.
         */
        public FileScanner(Context context, File file) {
            this.file = file;
            this.connection = new MediaScannerConnection(context, this);
            this.connection.connect();
        }

        @Override
        public void onMediaScannerConnected() {
            this.connection.scanFile(this.file.getAbsolutePath(), null);
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            this.connection.disconnect();
        }
    }

    /**
     * The rewarded ad is requested only when the ad config gave its id.
     */
    public void onPlaybackFinished() {
        // The loaded ad is shown by onRewardedVideoAdLoaded as soon as it arrives.
        if (!SplashActivity.videoId.equals("")) {
            this.rewardedVideoAd.loadAd(SplashActivity.videoId, this.adRequest);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getSerializableExtra("noti_video_data") != null) {
            this.videoData = (VideoListResponse.Video) intent.getSerializableExtra("noti_video_data");
            this.mADetailsTxtVideoTitleDetails.setText(this.videoData.getTitle());
            this.mADetailsTxtCategoryAndViewCountDetails.setText(String.format("%s views", this.videoData.getViewCount()));
            // The downloading label is prefilled with the new video's file size, taken from the
            // video data rather than from a broadcast.
            this.mADetailsTxtDownloadingTextDetails.setText(String.format("%s %s", getString(R.string.downloading), this.videoData.getFileSize()));
            this.videoPlayer.setUp(AppConstants.MEDIA_URL + this.videoData.getVideoPath(), JZVideoPlayer.SCREEN_WINDOW_NORMAL, "");
            BaseActivity.loadImage(this, this.videoPlayer.thumbImageView, AppConstants.MEDIA_URL + this.videoData.getThumbnailPath(), R.drawable.image_placeholder, R.drawable.image_placeholder);
            fetchRelatedVideos(new RelatedVideosRequest(this.videoData.getId()));
        }
    }

    @Override
    public void onRewarded(RewardItem reward) {
    }

    @Override
    public void onPause() {
        super.onPause();
        this.rewardedVideoAd.pause(this);
        this.sensorManager.unregisterListener(this.orientationListener);
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 is the one passed by requestStoragePermission. On a grant, the download
        // resumes with the package saved in selectedPackage. A denial or an empty result shows a
        // snackbar asking to enable the permission.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startDownload(this.selectedPackage);
            } else {
                showSnackbar(this.mADetailsLlMainView, getString(R.string.enable_permission));
            }
        }
    }

    @Override
    public void onResume() {
        // Rebuilds the downloaded state from disk each time the screen comes back, so files added
        // or removed elsewhere are reflected.
        int i;
        // The media interface and the orientation sensor are set up here and undone in onPause,
        // keeping the two calls paired.
        JZVideoPlayer.setMediaInterface(new JZMediaSystem());
        this.sensorManager.registerListener(this.orientationListener, this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        // The list is cleared before the rescan so names of deleted files do not linger.
        this.downloadedFiles.clear();
        if (!(this.saveDirectory == null || this.saveDirectory.listFiles() == null)) {
            File[] list = this.saveDirectory.listFiles();
            for (int j = 0; j < list.length; j++) {
                this.downloadedFiles.add(list[j].getName());
                // A folder entry counts as this video's file when its name equals title_id.mp4.
                // For example, title "Rain" and id 7 match "Rain_7.mp4".
                if ((this.videoData.getTitle() + "_" + this.videoData.getId() + ".mp4").equals(list[j].getName())) {
                    this.videoFile = new File(this.saveDirectory, list[j].getName());
                }
            }
            // The icon and isDownloaded change only when videoFile is set. A match stops the loop
            // with the completed icon. Each non-matching entry sets the plain icon, and the next
            // match overrides it.
            i = 0;
            while (i < this.downloadedFiles.size()) {
                if (this.videoFile != null && this.mADetailsIvDownloadVideoDetails != null) {
                    if (this.videoFile.getName().equals(this.downloadedFiles.get(i))) {
                        this.mADetailsIvDownloadVideoDetails.setImageResource(R.drawable.ic_download_complete);
                        this.isDownloaded = true;
                        break;
                    } else {
                        this.mADetailsIvDownloadVideoDetails.setImageResource(R.drawable.ic_download_1);
                        this.isDownloaded = false;
                    }
                }
                i++;
            }
        }
        super.onResume();
    }

    @SuppressLint({"NewApi"})
    @OnClick({2131361805, 2131361804, 2131361808, 2131361802, 2131361806, 2131361803, 2131361908, 2131362048, 2131362046, 2131362049, 2131362047, 2131362050, 2131362051})
    public void onViewClicked(View view) {
        // Each case returns, so exactly one action runs per click.
        switch (view.getId()) {
            case R.id.btnErrorRetry:
                fetchRelatedVideos(new RelatedVideosRequest(this.videoData.getId()));
                return;
            case R.id.imgShareAction:
                // Sharing the file is allowed only when no download is active. videoFile must also
                // carry the current video's title_id.mp4 name, and any other name is ignored
                // without a message.
                if (DownloadService.activeTasks.size() == 0) {
                    if (this.videoFile == null) {
                        showToastRes(R.string.download_app_first);
                        return;
                    } else if ((this.videoData.getTitle() + "_" + this.videoData.getId() + ".mp4").equals(this.videoFile.getName())) {
                        shareFile(this.videoFile);
                        return;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            // Going home opens MainActivity and finishes this screen.
            case R.id.aDetails_llHome:
                openActivity(MainActivity.class);
                finish();
                return;
            case R.id.imgFacebookAction:
                // Each fixed share button stores its package in selectedPackage before shareToApp
                // runs, so a permission prompt raised along the way can resume with that package.
                this.selectedPackage = "com.facebook.katana";
                shareToApp(this.selectedPackage);
                return;
            case R.id.imgInstragramAction:
                this.selectedPackage = "com.instagram.android";
                shareToApp(this.selectedPackage);
                return;
            case R.id.imgMessengerAction:
                this.selectedPackage = "com.facebook.orca";
                shareToApp(this.selectedPackage);
                return;
            case R.id.imgHikeAction:
                this.selectedPackage = "com.bsb.hike";
                shareToApp(this.selectedPackage);
                return;
            case R.id.aDetails_ivDownloadVideoDetails:
                // When the video is saved, the icon opens it in a video viewer through a
                // FileProvider URI with the "<package>.fileprovider" authority and temporary read
                // permission. When it is not saved, the icon starts a download with no target app,
                // or asks for storage permission first.
                if (this.isDownloaded) {
                    if (this.videoFile != null) {
                        Uri uripath = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", this.videoFile);
                        Intent i = new Intent(Intent.ACTION_VIEW, uripath);
                        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        i.setDataAndType(uripath, "video/mp4");
                        startActivity(i);
                        return;
                    }
                    showToast(getString(R.string.something_went_wrong));
                    return;
                } else if (hasStoragePermission()) {
                    downloadAndShare("");
                    return;
                } else {
                    requestStoragePermission();
                    return;
                }
            case R.id.aDetails_llBack:
                finish();
                return;
            case R.id.aDetails_flOverFlowMenu:
                showOverflowMenu();
                return;
            case R.id.aDetails_ivCancelDownload:
                // Cancelling stops the service and tells DownloadService to abort the running
                // task. The receiver's "Canceled" branch then resets the progress UI.
                stopService(this.serviceIntent);
                DownloadService.cancelCurrentDownload();
                return;
            case R.id.aDetails_ivShareWhatsapp:
                // This share button needs its target app installed. If the video is already saved,
                // the file is sent from the loop below. Otherwise the video is downloaded with
                // that app as the target, after a storage permission check.
                if (!BaseActivity.isAppInstalled(getApplicationContext(), "com.whatsapp")) {
                    showToast(getString(R.string.install_app_first));
                    return;
                } else if (this.isDownloaded) {
                    // The loop sends the file when videoFile's name matches one of the listed
                    // names. It ends after the first matching entry.
                    for (int i = 0; i < this.downloadedFiles.size(); i++) {
                        if (this.videoFile == null) {
                            if (hasStoragePermission()) {
                                downloadAndShare("com.whatsapp");
                            } else {
                                requestStoragePermission();
                            }
                        } else if (this.videoFile.getName().equals(this.downloadedFiles.get(i))) {
                            if (!SplashActivity.interstitialId.equals("")) {
                                // An InterstitialAd accepts its ad unit id only once, so the id is
                                // set only while it is still null. Later shares just load another
                                // ad.
                                if (this.interstitialAd.getAdUnitId() == null) {
                                    this.interstitialAd.setAdUnitId(SplashActivity.interstitialId);
                                    this.interstitialAd.loadAd(this.adRequest);
                                    // The listener is attached right after loadAd. Loading is
                                    // asynchronous, so the listener is in place before the ad
                                    // reports loaded, closed or failed.
                                    shareCurrentFileAfterAd();
                                    return;
                                }
                                this.interstitialAd.loadAd(this.adRequest);
                                shareCurrentFileAfterAd();
                                return;
                            }
                            // Without an interstitial id, the file is shared at once.
                            shareOnWhatsApp(this.videoFile.getAbsolutePath());
                            return;
                        }
                    }
                    return;
                } else if (hasStoragePermission()) {
                    downloadAndShare("com.whatsapp");
                    return;
                } else {
                    requestStoragePermission();
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // A rewarded ad is shown as soon as it finishes loading. A NullPointerException while
        // checking or showing it is swallowed, so playback end never crashes on the ad.
        try {
            if (this.rewardedVideoAd.isLoaded()) {
                this.rewardedVideoAd.show();
            }
        } catch (NullPointerException e) {
        }
    }

    /**
     * Only WRITE_EXTERNAL_STORAGE is checked. The download writes to the public save folder.
     */
    public final boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public final void requestStoragePermission() {
        // Request code 1 routes the answer to onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    /**
     * Starts a download for packageName, where "" means no target app. With an interstitial id
     * configured, the ad is loaded and shown first, and the download starts when the ad closes or
     * fails to load. Each call replaces the ad listener, so the last requested packageName is the
     * one downloaded.
     */
    public final void downloadAndShare(final String packageName) {
        if (SplashActivity.interstitialId.equals("")) {
            startDownload(packageName);
        } else if (this.interstitialAd.getAdUnitId() == null) {
            this.interstitialAd.setAdUnitId(SplashActivity.interstitialId);
            this.interstitialAd.loadAd(this.adRequest);
            this.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (VideoDetailsActivity.this.interstitialAd.isLoaded()) {
                        VideoDetailsActivity.this.interstitialAd.show();
                    }
                }

                @Override
                public void onAdClosed() {
                    VideoDetailsActivity.this.startDownload(packageName);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    VideoDetailsActivity.this.startDownload(packageName);
                    super.onAdFailedToLoad(errorCode);
                }
            });
        } else {
            this.interstitialAd.loadAd(this.adRequest);
            this.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (VideoDetailsActivity.this.interstitialAd.isLoaded()) {
                        VideoDetailsActivity.this.interstitialAd.show();
                    }
                }

                @Override
                public void onAdClosed() {
                    VideoDetailsActivity.this.startDownload(packageName);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    VideoDetailsActivity.this.startDownload(packageName);
                    super.onAdFailedToLoad(errorCode);
                }
            });
        }
    }

    /**
     * Attaches the listener that shares videoFile through shareOnWhatsApp once the interstitial
     * closes or fails to load. Callers call loadAd just before this, and the earlier listener is
     * replaced.
     */
    public final void shareCurrentFileAfterAd() {
        this.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (VideoDetailsActivity.this.interstitialAd.isLoaded()) {
                    VideoDetailsActivity.this.interstitialAd.show();
                }
            }

            @Override
            public void onAdClosed() {
                VideoDetailsActivity.this.shareOnWhatsApp(VideoDetailsActivity.this.videoFile.getAbsolutePath());
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                VideoDetailsActivity.this.shareOnWhatsApp(VideoDetailsActivity.this.videoFile.getAbsolutePath());
                super.onAdFailedToLoad(errorCode);
            }
        });
    }

    /**
     * Sends the saved video to packageName. Nothing happens while any download is running except a
     * wait toast. With no usable file (null or an empty name after a cancel), it downloads first
     * with packageName as the target, and the receiver later calls back here. With a file present,
     * sendFileToPackage runs, behind an interstitial ad when an ad id is configured.
     */
    public void shareToApp(final String packageName) {
        if (!isPackageInstalled(packageName)) {
            showToastRes(R.string.install_app_first);
        } else if (DownloadService.activeTasks.size() == 0) {
            if (this.videoFile == null || this.videoFile.getName().equals("")) {
                if (hasStoragePermission()) {
                    downloadAndShare(packageName);
                } else {
                    requestStoragePermission();
                }
            } else if (SplashActivity.interstitialId.equals("")) {
                sendFileToPackage(packageName);
            } else if (this.interstitialAd.getAdUnitId() == null) {
                this.interstitialAd.setAdUnitId(SplashActivity.interstitialId);
                this.interstitialAd.loadAd(this.adRequest);
                this.interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        if (VideoDetailsActivity.this.interstitialAd.isLoaded()) {
                            VideoDetailsActivity.this.interstitialAd.show();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        VideoDetailsActivity.this.sendFileToPackage(packageName);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        VideoDetailsActivity.this.sendFileToPackage(packageName);
                        super.onAdFailedToLoad(errorCode);
                    }
                });
            } else {
                this.interstitialAd.loadAd(this.adRequest);
                this.interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        if (VideoDetailsActivity.this.interstitialAd.isLoaded()) {
                            VideoDetailsActivity.this.interstitialAd.show();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        VideoDetailsActivity.this.sendFileToPackage(packageName);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        VideoDetailsActivity.this.sendFileToPackage(packageName);
                        super.onAdFailedToLoad(errorCode);
                    }
                });
            }
        } else {
            showToastRes(R.string.wait_video_download);
        }
    }

    /**
     * Builds a two-item bottom sheet: item 1 opens the report dialog and item 2 opens the privacy
     * policy. The ids passed to add() are the ones the switch below tests.
     */
    public final void showOverflowMenu() {
        Menu optionsMenu = new BottomSheetMenu(this);
        optionsMenu.add(0, 1, 0, getString(R.string.report_video)).setIcon(R.drawable.ic_report);
        optionsMenu.add(0, 2, 0, getString(R.string.privacy_policy)).setIcon(R.drawable.ic_privacy_policy_sheet);
        BottomSheet.Builder sheetBuilder = new BottomSheet.Builder(this);
        sheetBuilder.setMenu(optionsMenu);
        sheetBuilder.setListener(new BottomSheetListener() {
            @Override
            public void onSheetItemSelected(BottomSheet sheet, MenuItem item, Object tag) {
                switch (item.getItemId()) {
                    case 1:
                        String[] radioButtons = VideoDetailsActivity.this.getResources().getStringArray(R.array.report);
                        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(VideoDetailsActivity.this);
                        dialogBuilder.title("Report");
                        dialogBuilder.customView(R.layout.dialog_report, true);
                        dialogBuilder.autoDismiss(false);
                        dialogBuilder.positiveText("OK");
                        dialogBuilder.negativeText("Cancel");
                        final MaterialDialog materialDialog = dialogBuilder.build();
                        View reportView = materialDialog.getCustomView();
                        final RadioGroup radioGroup = reportView.findViewById(R.id.radioGroupReport);
                        final EditText messageEdit = reportView.findViewById(R.id.edtMessageReport);
                        // Three radio buttons are built from the first three entries of
                        // R.array.report, with ids 0, 1 and 2. getCheckedRadioButtonId() therefore
                        // returns -1 only when nothing is chosen.
                        for (int i = 0; i <= 2; i++) {
                            RadioButton radioButton = new RadioButton(VideoDetailsActivity.this);
                            radioButton.setId(i);
                            radioButton.setTypeface(VideoDetailsActivity.this.typeface);
                            radioButton.setText(radioButtons[i]);
                            radioGroup.addView(radioButton);
                        }
                        materialDialog.show();
                        dialogBuilder.onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                int selectedId = radioGroup.getCheckedRadioButtonId();
                                int videoId = VideoDetailsActivity.this.videoData.getId();
                                // A report needs both a chosen reason and a non-blank message.
                                // Since autoDismiss is off, a missing field keeps the dialog open
                                // with a snackbar or a field error.
                                if (selectedId == -1) {
                                    VideoDetailsActivity.this.showSnackbar(VideoDetailsActivity.this.mADetailsLlMainView, VideoDetailsActivity.this.getString(R.string.select_report_type));
                                } else if (BaseActivity.isEmpty(messageEdit.getText().toString().trim())) {
                                    messageEdit.requestFocus();
                                    messageEdit.setError(VideoDetailsActivity.this.getString(R.string.field_require));
                                } else {
                                    dialog.cancel();
                                    ReportRequest reportRequest = new ReportRequest();
                                    reportRequest.setMessage(messageEdit.getText().toString().trim());
                                    if (radioGroup.getCheckedRadioButtonId() != -1) {
                                        RadioButton radioBtn = radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
                                        // The reason sent is the visible text of the checked
                                        // button, not its id.
                                        reportRequest.setReason((String) ((RadioButton) radioGroup.getChildAt(radioGroup.indexOfChild(radioBtn))).getText());
                                    }
                                    reportRequest.setVideoId(videoId);
                                    VideoDetailsActivity.this.sendReport(reportRequest);
                                }
                            }
                        });
                        dialogBuilder.onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                dialog.cancel();
                            }
                        });
                        return;
                    case 2:
                        VideoDetailsActivity.this.openActivity(PrivacyPolicyActivity.class);
                        return;
                    default:
                        return;
                }
            }

            @Override
            public void onSheetShown(BottomSheet sheet, Object tag) {
            }

            @Override
            public void onSheetDismissed(BottomSheet sheet, Object tag, int which) {
            }
        });
        sheetBuilder.show();
    }

    /**
     * Asks DownloadService to save the current video, with packageName passed as the app to share
     * to afterwards. Nothing starts while offline or while any download is active. Each case shows
     * a toast explaining why.
     */
    public final void startDownload(String packageName) {
        if (!NetworkUtils.isConnected(TheVideoStatusApp.getInstance())) {
            showToast(getString(R.string.no_internet_connection));
        } else if (DownloadService.activeTasks.size() != 0) {
            showToast(getString(R.string.wait_video_download));
        } else {
            // The progress bar is shown before the service starts, so the screen reflects the
            // download at once. Later updates come through downloadReceiver.
            this.mADetailsLlProgress.setVisibility(View.VISIBLE);
            if (DownloadService.isDownloading(AppConstants.MEDIA_URL + this.videoData.getVideoPath())) {
                showToast(getString(R.string.wait_video_download));
                return;
            }
            // videoFile is pointed at the expected title_id.mp4 path before the service runs, so
            // share checks that compare names find it after completion.
            this.videoFile = new File(this.saveDirectory, this.videoData.getTitle() + "_" + this.videoData.getId() + ".mp4");
            if (DownloadService.getActiveTasks() != null && DownloadService.getActiveTasks().size() > 0) {
                if (DownloadService.getActiveTasks().containsKey(AppConstants.MEDIA_URL + this.videoData.getVideoPath())) {
                    if (DownloadService.getActiveTasks().size() >= 2) {
                        DownloadService.enqueue(this.videoData);
                        showToast(getString(R.string.video_in_queue));
                    }
                } else if (DownloadService.isQueued(this.videoData)) {
                    this.mADetailsLlProgress.setVisibility(View.VISIBLE);
                    showToast(getString(R.string.video_in_queue));
                }
            }
            // A video without a path cannot be downloaded, so only the error toast is shown.
            if (BaseActivity.isEmpty(this.videoData.getVideoPath())) {
                showToast(getString(R.string.something_went_wrong));
                return;
            }
            // The service gets the whole video under "video_details" and the target app under
            // "APPLICATION". The receiver is registered again so this screen gets the progress
            // broadcasts.
            this.serviceIntent.putExtra("video_details", this.videoData);
            this.serviceIntent.putExtra("APPLICATION", packageName);
            startService(this.serviceIntent);
            registerDownloadReceiver();
        }
    }

    /**
     * An app counts as installed when the package manager can return its info.
     * NameNotFoundException means it is absent.
     */
    public boolean isPackageInstalled(String packageName) {
        PackageManager packageManager = getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public final void sendFileToPackage(String packageName) {
        // Sends only when videoFile is the current video's title_id.mp4. Any other file, including
        // the empty-name file left after a cancel, is skipped silently.
        if ((this.videoData.getTitle() + "_" + this.videoData.getId() + ".mp4").equals(this.videoFile.getName())) {
            Intent shareIntent = new Intent();
            shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("video/*");
            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.whatsapp_share));
            // The file is exposed through a FileProvider URI using the R.string.authority
            // authority, and the intent carries a read grant so the target app can open it. The
            // intent is addressed to one package, and a missing handler produces a toast instead
            // of a crash.
            shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getString(R.string.authority), this.videoFile));
            shareIntent.setPackage(packageName);
            try {
                startActivity(shareIntent);
            } catch (ActivityNotFoundException e) {
                showToast("No App Found, Please install it.");
            }
        }
    }

    public final void registerDownloadReceiver() {
        // Registered once: a second registration would deliver each broadcast twice.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.downloadReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(this.downloadReceiver, new IntentFilter("message_progress"));
    }

    /**
     * Raises the shown and stored view count by one after the server accepts a view: "41" becomes
     * "42 views". A count that is not a plain integer throws NumberFormatException, which is
     * swallowed, so both stay unchanged.
     */
    public void incrementViewCount(BaseResponse response) {
        try {
            this.mADetailsTxtCategoryAndViewCountDetails.setText(String.format("%d views", Integer.parseInt(this.videoData.getViewCount()) + 1));
            this.videoData.setViewCount(String.valueOf(Integer.parseInt(this.videoData.getViewCount()) + 1));
        } catch (NumberFormatException e) {
        }
    }

    @Override
    public void onBackPressed() {
        // The player consumes the back press while it is in fullscreen. Otherwise the screen
        // returns result code 2 carrying the current view count and the list position it was
        // opened from ("VIDEO_POSITION", 0 when absent).
        if (!JZVideoPlayer.backPress()) {
            Intent intent = new Intent();
            intent.putExtra("VIDEOPOS", this.videoData.getViewCount());
            intent.putExtra("POS", getIntent().getIntExtra("VIDEO_POSITION", 0));
            setResult(2, intent);
            finish();
            super.onBackPressed();
        }
    }

    @Override
    public void onRewardedVideoAdClosed() {
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoCompleted() {
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    /**
     * Shared error path for the three requests. Callers pass 108 for related videos, 109 for
     * reports and 110 for view events, and the code is not read here. It hides both spinners and
     * shows the message in a snackbar.
     */
    public void showLoadError(int eventCode, String message) {
        hideRelatedProgress();
        if (this.mLoader != null) {
            this.mLoader.setVisibility(View.GONE);
        }
        showSnackbar(this.mADetailsLlMainView, message);
    }

    public void showFeatureGuide() {
        // The three-step walkthrough (download, share to one app, share to others) runs while
        // "guide" is 0. It then writes 1, so it appears once per preferences file.
        if (this.prefs.getInt("guide", 0) == 0) {
            FancyShowCaseView.Builder firstShow = new FancyShowCaseView.Builder(this);
            firstShow.title("Download Video");
            firstShow.backgroundColor(getResources().getColor(R.color.color_primary));
            firstShow.titleGravity(Gravity.RIGHT);
            firstShow.focusOn(this.mADetailsIvDownloadVideoDetails);
            FancyShowCaseView firstShowCaseView = firstShow.build();
            FancyShowCaseView.Builder showSecond = new FancyShowCaseView.Builder(this);
            showSecond.title("Set WhatsApp Status");
            showSecond.backgroundColor(getResources().getColor(R.color.color_primary));
            showSecond.titleGravity(Gravity.RIGHT);
            showSecond.focusOn(this.mADetailsIvShareWhatsapp);
            FancyShowCaseView secondShowCaseView = showSecond.build();
            FancyShowCaseView.Builder showThird = new FancyShowCaseView.Builder(this);
            showThird.title("Share Social Media");
            showThird.backgroundColor(getResources().getColor(R.color.color_primary));
            showThird.titleGravity(Gravity.RIGHT);
            showThird.focusShape(FocusShape.ROUNDED_RECTANGLE);
            showThird.focusOn(this.mLayoutShare);
            FancyShowCaseView thirdShowCaseView = showThird.build();
            FancyShowCaseQueue queue = new FancyShowCaseQueue();
            queue.add(firstShowCaseView);
            queue.add(secondShowCaseView);
            queue.add(thirdShowCaseView);
            queue.show();
            this.prefsEditor.putInt("guide", 1);
            this.prefsEditor.apply();
        }
    }

    /**
     * The message resource id is not used. It shows the spinner and hides the retry button so a
     * new request cannot be started twice from it.
     */
    public void showRelatedLoading(int progressMessageResId) {
        if (this.mProgressBarRelated != null) {
            this.mProgressBarRelated.setVisibility(View.VISIBLE);
        }
        this.mBtnErrorRetry.setVisibility(View.GONE);
    }

    public void hideRelatedProgress() {
        if (this.mProgressBarRelated != null) {
            this.mProgressBarRelated.setVisibility(View.GONE);
        }
    }

    /**
     * Used by all three requests when offline. The retry button it shows calls fetchRelatedVideos
     * again.
     */
    public void showNoInternet() {
        hideRelatedProgress();
        if (this.mLoader != null) {
            this.mLoader.setVisibility(View.GONE);
        }
        this.mBtnErrorRetry.setVisibility(View.VISIBLE);
        showToast(getString(R.string.error_network_no_internet));
    }

    /**
     * Hides the loader that sendReport showed and displays the server's message.
     */
    public void onReportSent(BaseResponse response) {
        if (this.mLoader != null) {
            this.mLoader.setVisibility(View.GONE);
        }
        showToast(response.getMessage());
    }

    /**
     * The list is cleared before it is filled, so a retry or a new video replaces the old rows. An
     * empty or missing result leaves the list empty and shows the retry button.
     */
    public void onRelatedLoaded(VideoListResponse response) {
        hideRelatedProgress();
        this.mBtnErrorRetry.setVisibility(View.GONE);
        this.relatedVideos.clear();
        if (response == null || response.getVideos() == null || response.getVideos().size() == 0) {
            this.mBtnErrorRetry.setVisibility(View.VISIBLE);
        } else {
            this.relatedVideos.addAll(response.getVideos());
        }
        // Layout manager and adapter are set again on every load. Nested scrolling is turned off
        // because the list sits inside the page's ScrollView, and change animations are disabled
        // on the item animator.
        this.mADetailsRvRelatedList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        this.mADetailsRvRelatedList.setNestedScrollingEnabled(false);
        ((SimpleItemAnimator) this.mADetailsRvRelatedList.getItemAnimator()).setSupportsChangeAnimations(false);
        this.mADetailsRvRelatedList.setAdapter(this.relatedAdapter);
        BaseActivity.runLayoutAnimation(this.mADetailsRvRelatedList);
    }

    /**
     * The related list is requested by video id. A reply with no body, or with success false, goes
     * to showLoadError with a generic or server message. A transport failure shows the client
     * network error.
     */
    public void fetchRelatedVideos(RelatedVideosRequest request) {
        if (!NetworkUtils.isConnected(TheVideoStatusApp.getInstance())) {
            showNoInternet();
            return;
        }
        showRelatedLoading(R.string.please_wait);
        BaseActivity.apiService.getRelatedVideos(request).enqueue(new Callback<VideoListResponse>() {
            @Override
            public void onResponse(Call<VideoListResponse> call, Response<VideoListResponse> response) {
                if (response.body() == null) {
                    VideoDetailsActivity.this.showLoadError(108, VideoDetailsActivity.this.getString(R.string.something_went_wrong));
                } else if (response.body().isSuccess()) {
                    VideoDetailsActivity.this.onRelatedLoaded(response.body());
                } else {
                    VideoDetailsActivity.this.showLoadError(108, response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<VideoListResponse> call, Throwable t) {
                VideoDetailsActivity.this.showLoadError(108, TheVideoStatusApp.getInstance().getString(R.string.error_network_client_error));
            }
        });
    }

    /**
     * Shows the loader while the report is sent. Success goes to onReportSent, and the other
     * outcomes go to showLoadError, which hides the loader.
     */
    public void sendReport(ReportRequest request) {
        if (!NetworkUtils.isConnected(TheVideoStatusApp.getInstance())) {
            showNoInternet();
            return;
        }
        // This access has no null check, unlike the other places that touch mLoader.
        this.mLoader.setVisibility(View.VISIBLE);
        BaseActivity.apiService.reportVideo(request).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.body() == null) {
                    VideoDetailsActivity.this.showLoadError(109, VideoDetailsActivity.this.getString(R.string.something_went_wrong));
                } else if (response.body().isSuccess()) {
                    VideoDetailsActivity.this.onReportSent(response.body());
                } else {
                    VideoDetailsActivity.this.showLoadError(109, response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                VideoDetailsActivity.this.showLoadError(109, TheVideoStatusApp.getInstance().getString(R.string.error_network_client_error));
            }
        });
    }

    /**
     * Sends a view event without a spinner. Success bumps the visible count, and a body with
     * success false is ignored without a message.
     */
    public void sendViewEvent(ViewEventRequest request) {
        if (!NetworkUtils.isConnected(TheVideoStatusApp.getInstance())) {
            showNoInternet();
            return;
        }
        BaseActivity.apiService.addVideoView(request).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.body() == null) {
                    VideoDetailsActivity.this.showLoadError(110, VideoDetailsActivity.this.getString(R.string.something_went_wrong));
                } else if (response.body().isSuccess()) {
                    VideoDetailsActivity.this.incrementViewCount(response.body());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                VideoDetailsActivity.this.showLoadError(110, TheVideoStatusApp.getInstance().getString(R.string.error_network_client_error));
            }
        });
    }
}
