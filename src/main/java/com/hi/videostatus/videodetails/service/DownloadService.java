/*
 * Downloads one video at a time to a folder on external storage named after the app. It reports
 * progress through notification id 0 and through local broadcasts with the action
 * "message_progress". onStartCommand reads the video from the intent, builds the target file and
 * the notification, and then starts a DownloadTask. The task streams the bytes in the background
 * and updates the notification and the broadcasts for each chunk. onPostExecute either finishes
 * the download or deletes the partial file, and then starts the next queued video with a new start
 * command. The static queue, task map, videoDetails and videoFile are shared with callers such as
 * cancelCurrentDownload, and they always describe the most recently started download.
 */
package com.hi.videostatus.videodetails.service;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.hi.videostatus.TheVideoStatusApp;
import com.hi.videostatus.videodetails.VideoDetailsActivity;
import com.kashifnaatstatus.kashifstatus.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AppConstants;
import unnamed.DownloadUtils;
import unnamed.NetworkUtils;
import unnamed.VideoListResponse;

public final class DownloadService extends IntentService {
    /**
     * First-in, first-out list of videos waiting to download. enqueue appends to it and
     * onPostExecute takes from index 0.
     */
    public static final ArrayList<VideoListResponse.Video> pendingQueue = new ArrayList<>();
    /**
     * Keyed by the full media URL (MEDIA_URL plus the video path). An entry is added in
     * startDownload and removed on finish, failure or cancelCurrentDownload.
     */
    public static final HashMap<String, DownloadTask> activeTasks = new HashMap<>();
    /**
     * Static and set by each start command, so broadcasts, cancelling and file deletion all act on
     * the latest started video.
     */
    public static VideoListResponse.Video videoDetails;
    public static File videoFile;
    public NotificationManager notificationManager;
    public NotificationCompat.Builder notificationBuilder;
    /**
     * Kept as fields so the finally block in doInBackground can close whichever streams were
     * opened.
     */
    public OutputStream outputStream;
    public InputStream inputStream;
    public File downloadDir;
    public DownloadTask downloadTask;

    public String applicationName;


    public DownloadService() {
        super("Download Service");
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        if (notificationManager != null) {
            notificationManager.cancel(0);
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A new task is made for every start because an AsyncTask can execute only once.
        downloadTask = new DownloadTask();
        if (intent != null) {
            videoDetails = (VideoListResponse.Video) intent.getSerializableExtra("video_details");
            applicationName = intent.getStringExtra("APPLICATION");
            downloadDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/" + this.getResources().getString(R.string.app_name));
            // mkdir creates only the last folder level, and its result is not checked.
            if (!downloadDir.exists() && !downloadDir.isDirectory()) {
                downloadDir.mkdir();
            }

            // Separators in the title are replaced so the name stays a single path segment: title
            // "a/b" with id 7 gives "a_b_7.mp4".
            videoFile = new File(downloadDir.getAbsolutePath(), toFileName(videoDetails.getTitle() + "_" + videoDetails.getId() + ".mp4"));
            Intent notificationIntent = new Intent(DownloadService.this, VideoDetailsActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            notificationIntent.putExtra("noti_video_data", videoDetails);
            // With request code 0 and FLAG_UPDATE_CURRENT, each start replaces the extras of the
            // same pending intent, so tapping the notification opens the latest video.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationBuilder = new NotificationCompat.Builder(DownloadService.this)
                    .setSmallIcon(R.drawable.ic_category).setContentTitle(videoDetails.getTitle())
                    .setContentIntent(pendingIntent).setContentText(getString(R.string.download_complete)).setAutoCancel(true);
            // The first progress update replaces this text with the progress text.
            notificationManager.notify(0, notificationBuilder.build());
            startDownload(AppConstants.MEDIA_URL + videoDetails.getVideoPath());
        }


        return START_STICKY;
    }

    @Override
    public void onHandleIntent(Intent intent) {
    }

    private static String toFileName(String name) {
        return name.replace('/', '_').replace('\\', '_').replace(File.separatorChar, '_');
    }

    public static ArrayList getPendingQueue() {
        return pendingQueue;
    }

    public static HashMap<String, DownloadTask> getActiveTasks() {
        return activeTasks;
    }

    public static boolean isDownloading(String url) {
        return activeTasks.containsKey(url);
    }

    /**
     * Matches by id rather than by object; an empty queue returns false without looping.
     */
    public static boolean isQueued(VideoListResponse.Video data) {
        if (pendingQueue.isEmpty()) {
            return false;
        }
        for (VideoListResponse.Video v : pendingQueue) {
            if (v.getId() == data.getId()) {
                return true;
            }
        }
        return false;
    }

    public static void enqueue(VideoListResponse.Video data) {
        pendingQueue.add(data);
    }

    public static void cancelCurrentDownload() {
        // Relies on the static videoDetails and videoFile, so it acts on the latest started
        // download. After cancel(true), AsyncTask runs onCancelled instead of onPostExecute, so no
        // queued video is started from here.
        DownloadTask downloadTask = activeTasks.remove(AppConstants.MEDIA_URL + videoDetails.getVideoPath());
        if (downloadTask != null) {
            downloadTask.cancel(true);
        }
        DownloadUtils.clearDownload(TheVideoStatusApp.getInstance());
        // A partially written file is deleted too.
        if (videoFile.exists()) {
            videoFile.delete();
        }
    }

    public final void startDownload(String url) {
        // The entry is stored before execute, so isDownloading returns true at once.
        activeTasks.put(url, downloadTask);
        downloadTask.execute(url);
    }

    /**
     * Called from doInBackground on the worker thread once for every buffer read.
     */
    public final void updateProgress(int progress) {
        broadcastProgress(progress, "Progress");
        // A determinate bar out of 100, matching the percentage that doInBackground computes.
        notificationBuilder.setProgress(100, progress, false);
        notificationBuilder.setContentText(getString(R.string.download_pregress));
        notificationManager.notify(0, notificationBuilder.build());
    }

    public final void broadcastProgress(int progress, String status) {
        // Receivers tell the cases apart by the "status" extra: "Progress", "Complete" or
        // "Canceled".
        Intent intent = new Intent("message_progress");
        intent.putExtra("download", progress);
        intent.putExtra("status", status);
        intent.putExtra("filesize", videoDetails.getFileSize());
        intent.putExtra("v_title", videoDetails.getTitle());
        intent.putExtra("v_id", videoDetails.getId());
        intent.putExtra("Application", applicationName);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    public final void finishDownload() {
        activeTasks.remove(AppConstants.MEDIA_URL + videoDetails.getVideoPath());
        broadcastProgress(100, "Complete");
        // Cancelling and then re-posting id 0 shows a fresh notification; setProgress(0, 0, false)
        // removes the bar.
        notificationManager.cancel(0);
        notificationBuilder.setProgress(0, 0, false);
        notificationBuilder.setContentText(getString(R.string.file_downloaded));
        notificationManager.notify(0, notificationBuilder.build());
    }

    @Override
    public void onDestroy() {
        if (downloadTask != null) {
            downloadTask.cancel(true);
        }
        super.onDestroy();
    }

    @SuppressLint("StaticFieldLeak")
    public class DownloadTask extends AsyncTask<String, Integer, String> {


        @Override
        public String doInBackground(String... sUrl) {
            String url = sUrl[0];
            try {
                URL input = new URL(url);
                URLConnection connection = input.openConnection();
                // Asking for identity encoding keeps the content length equal to the bytes read,
                // which the percentage depends on.
                connection.setRequestProperty("Accept-Encoding", "identity");

                connection.connect();
                // This is -1 when the server sends no length, and the percentage then stays 0.
                int fileLength = connection.getContentLength();
                outputStream = new FileOutputStream(videoFile);
                inputStream = new BufferedInputStream(input.openStream(), 8192);
                byte buffer[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = inputStream.read(buffer)) != -1) {
                    total += count;
                    // Checked after each read, so a cancel takes effect after at most one more
                    // chunk; that chunk is not written.
                    if (isCancelled()) {
                        return null;
                    }
                    // A chunk is written only while the network is reported available.
                    if (NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getInstance())) {
                        outputStream.write(buffer, 0, count);
                    } else if (notificationManager != null) {
                        // Connection lost: report the download as canceled and stop
                        broadcastProgress(0, "Canceled");
                        notificationManager.cancel(0);
                        notificationBuilder.setProgress(0, 0, false);
                        notificationBuilder.setContentText(getString(R.string.download_canceled));
                        notificationManager.notify(0, notificationBuilder.build());
                        return null;
                    }
                    // total is a long, so total * 100 cannot overflow int: 2,500,000 of 10,000,000
                    // bytes gives 25.
                    int percentageCompleted = fileLength > 0 ? (int) (total * 100 / fileLength) : 0;
                    // onProgressUpdate only calls super, so the visible updates come from
                    // updateProgress on the next line.
                    publishProgress(percentageCompleted);
                    updateProgress(percentageCompleted);
                }
                inputStream.close();
                outputStream.close();

            } catch (MalformedURLException e) {
                e.printStackTrace();
                // Reported as canceled, like a lost connection, and not as complete.
                onCancelled();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                // Called directly on the worker thread to post the canceled broadcast and
                // notification; the null return then sends onPostExecute down its failure branch.
                onCancelled();
                return null;
            } finally {
                try {
                    // Runs on every exit, including the early returns inside the loop.
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }


            // Reached after a full read only; a download that stopped returned null.
            return getString(R.string.video_complete_download);
        }

        @Override
        public void onCancelled() {
            // notificationManager is null if no start command with an intent has run.
            if (notificationManager != null) {
                broadcastProgress(0, "Canceled");
                notificationManager.cancel(0);
                notificationBuilder.setProgress(0, 0, false);
                notificationBuilder.setContentText(getString(R.string.download_canceled));
                notificationManager.notify(0, notificationBuilder.build());
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        public void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
        }


        @Override
        public void onPostExecute(String result) {
            // A null result is a download that stopped before its end and was reported canceled:
            // its part file is dropped and it is not finished as complete.
            if (result != null) {
                finishDownload();
            } else {
                activeTasks.remove(AppConstants.MEDIA_URL + videoDetails.getVideoPath());
                videoFile.delete();
            }
            // The queue is first in, first out: the oldest entry is removed and started with a
            // start command of its own (a fresh task, file and notification).
            if (!pendingQueue.isEmpty()) {
                // The queued start carries only "video_details", so applicationName is null for
                // that download.
                startService(new Intent(DownloadService.this, DownloadService.class).putExtra("video_details", pendingQueue.remove(0)));
            }
        }
    }

}
