/*
 * Each instance downloads one URL on a new background thread started by its constructor, so
 * creating the object is all a caller does. Bytes stream into a .part file that is renamed to the
 * final name only after a complete, successful read. The outcome then moves back to the main
 * thread. There, finish reports failure, registers a saved file with the media scanner, or shares
 * it.
 */
package com.garmelix.status_app.utils;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Looper;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a video into the DownloadedVideo folder, then saves it (action 0) or shares it
 * (action 1) to any app (target 1) or to WhatsApp (target 2), and tells the user the outcome.
 */
public class DownloadTask {
    private final Activity activity;
    private final String url;
    private final int action;
    private final int target;
    private final String fileName;

    public DownloadTask(Activity activity, String url, int action, int target, int mediaType) {
        // mediaType 0 guesses the file name as a video; any other value guesses it as an image.
        this(activity, url, action, target, URLUtil.guessFileName(url, "", mediaType == 0 ? "video/*" : "image/*"));
    }

    public DownloadTask(Activity activity, String url, int action, int target, String fileName) {
        this.activity = activity;
        this.url = url;
        this.action = action;
        this.target = target;
        // A null or empty name falls back to one guessed from the URL as a video.
        this.fileName = fileName == null || fileName.isEmpty() ? URLUtil.guessFileName(url, "", "video/*") : fileName;
        Toast.makeText(activity, "Downloading...", Toast.LENGTH_SHORT).show();
        new Thread(this::download).start();
    }

    private void download() {
        File file = new File(AppUtils.getAppFolderPath(activity, "DownloadedVideo"), fileName);
        // Writing to a separate .part file means the final name appears only once the whole body
        // is written.
        File part = new File(file.getPath() + ".part");
        boolean done = false;
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (response.isSuccessful()) {
                try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
                // done stays false for a non-2xx response, an I/O error, a malformed URL that
                // OkHttp rejects with IllegalArgumentException, or a failed rename.
                done = part.renameTo(file);
            }
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        // After a successful rename the .part file no longer exists; otherwise this removes the
        // partial download.
        part.delete();
        // Copied into an effectively final local so the lambda below can capture it.
        boolean success = done;
        // Posted to the main looper because the toasts and startActivity calls in finish must run
        // on the UI thread.
        new Handler(Looper.getMainLooper()).post(() -> finish(success, file));
    }

    private void finish(boolean success, File file) {
        if (!success) {
            Toast.makeText(activity, "Download Failed", Toast.LENGTH_SHORT).show();
        } else if (action == 0) {
            // Scanning the file makes the saved video visible to gallery apps.
            MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, null, null);
            Toast.makeText(activity, "Video Saved to " + file.getParent(), Toast.LENGTH_SHORT).show();
        } else if (target == 2) {
            AppUtils.shareToWhatsApp(activity, file.getAbsolutePath(), true);
        } else {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("video/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, "com.garmelix.status_app.provider", file));
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(Intent.createChooser(shareIntent, "Share Video..."));
        }
    }
}
