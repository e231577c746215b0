package br.com.obnelia.tools.webview.controller;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import br.com.obnelia.tools.base.UOLApplication;

/**
 * Downloads a file the browser links to with the system's download manager, to the public downloads
 * folder, and tells the listener once the download ended (or was cancelled by the user).
 */
public class ContentDownloader {

    public static final String LOG_TAG = ContentDownloader.class.getSimpleName();

    public interface DownloadListener {
        void onCompletedDownload(String filePath, boolean wasCancelledByUser);
    }

    private final DownloadListener mListener;
    private long mDownloadId = -1;
    private BroadcastReceiver mReceiver;

    public ContentDownloader(final DownloadListener listener) {
        mListener = listener;
    }

    public void downloadFile(final String url) {
        final Context context = UOLApplication.getInstance().getApplicationContext();
        final Uri uri = Uri.parse(url);
        final String fileName = uri.getLastPathSegment() != null ? uri.getLastPathSegment() : "download";
        final DownloadManager.Request request = new DownloadManager.Request(uri)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        final DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        stopDownloadMonitor();
        mDownloadId = manager.enqueue(request);
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context receiverContext, final Intent intent) {
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == mDownloadId) {
                    stopDownloadMonitor();
                    notifyEnd(manager);
                }
            }
        };
        context.registerReceiver(mReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
                Context.RECEIVER_EXPORTED);
    }

    private void notifyEnd(final DownloadManager manager) {
        String path = null;
        boolean cancelled = true;
        try (Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(mDownloadId))) {
            if (cursor != null && cursor.moveToFirst()) {
                cancelled = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))
                        != DownloadManager.STATUS_SUCCESSFUL;
                path = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
            }
        }
        if (mListener != null) {
            mListener.onCompletedDownload(path, cancelled);
        }
    }

    /**
     * Stops waiting for the download's end; the download itself goes on.
     */
    public void stopDownloadMonitor() {
        if (mReceiver != null) {
            try {
                UOLApplication.getInstance().getApplicationContext().unregisterReceiver(mReceiver);
            } catch (final IllegalArgumentException e) {
                Log.w(LOG_TAG, "Receiver do download já removido", e);
            }
            mReceiver = null;
        }
    }
}
