package br.veltaren.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from addresses into image views off the main thread, with a memory cache and a file cache (in the
 * app's cache folder of the given name). While an image loads its view shows the temporary colour and the progress
 * bar, if one is given; a view reused for another address before the load ends keeps the later one.
 */
public class ImageDownloaderTask {

    private static final String TAG = "ImageDownloaderTask";

    /** Logs each load. */
    public static boolean LOG_ON = false;

    /**
     * How one image is loaded: the caches it uses and its size (a required size, or a fixed down-scaling factor).
     */
    public static class DownloadInfo {
        public boolean cacheMemoryOn = true;
        public boolean cacheSdCardOn = true;
        public int requiredImgWidth;
        public int requiredImgHeight;
        public int scaleSize = 1;
    }

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

    private final Handler main = new Handler(Looper.getMainLooper());
    private final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(32);
    private final Map<ImageView, String> wanted = new WeakHashMap<ImageView, String>();
    private final File cacheFolder;
    private boolean cache = true;
    private int tempColor;

    public ImageDownloaderTask(Context context, String cacheName) {
        cacheFolder = new File(context.getCacheDir(), cacheName);
    }

    /**
     * Whether loads use the caches by default.
     */
    public void setCache(boolean cache) {
        this.cache = cache;
    }

    /**
     * The colour a view shows while its image loads.
     */
    public void setTempColor(int color) {
        this.tempColor = color;
    }

    public DownloadInfo getDefaultDownloadInfo() {
        DownloadInfo info = new DownloadInfo();
        info.cacheMemoryOn = cache;
        info.cacheSdCardOn = cache;
        return info;
    }

    public void download(String url, ImageView imageView, ProgressBar progress) {
        download(url, imageView, progress, getDefaultDownloadInfo());
    }

    public void download(final String url, final ImageView imageView, final ProgressBar progress,
            final DownloadInfo info) {
        wanted.put(imageView, String.valueOf(url));
        Bitmap cached = info.cacheMemoryOn ? memory.get(url) : null;
        if (cached != null || url == null) {
            show(imageView, progress, url, cached);
            return;
        }
        imageView.setImageBitmap(null);
        imageView.setBackgroundColor(tempColor);
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(url, info);
                if (bitmap != null && info.cacheMemoryOn) {
                    memory.put(url, bitmap);
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        show(imageView, progress, url, bitmap);
                    }
                });
            }
        });
    }

    private void show(ImageView imageView, ProgressBar progress, String url, Bitmap bitmap) {
        if (!String.valueOf(url).equals(wanted.get(imageView))) {
            return;
        }
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
        if (bitmap != null) {
            imageView.setBackgroundColor(0);
            imageView.setImageBitmap(bitmap);
        }
    }

    private Bitmap load(String url, DownloadInfo info) {
        File file = new File(cacheFolder, String.valueOf(url.hashCode()));
        try {
            if (!(info.cacheSdCardOn && file.exists())) {
                file = info.cacheSdCardOn ? file : File.createTempFile("img", null);
                cacheFolder.mkdirs();
                InputStream in = new URL(url).openStream();
                OutputStream out = new FileOutputStream(file);
                try {
                    out.write(IOUtils.toByteArray(in));
                } catch (IOException e) {
                    file.delete();
                    throw e;
                } finally {
                    in.close();
                    out.close();
                }
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize(file, info);
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
            if (!info.cacheSdCardOn) {
                file.delete();
            }
            if (LOG_ON) {
                Log.d(TAG, "Loaded " + url);
            }
            return bitmap;
        } catch (IOException e) {
            Log.w(TAG, "Unable to load " + url, e);
            return null;
        }
    }

    private static int sampleSize(File file, DownloadInfo info) {
        if (info.requiredImgWidth <= 0 || info.requiredImgHeight <= 0) {
            return Math.max(1, info.scaleSize);
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        int sample = 1;
        while (bounds.outWidth / (sample * 2) >= info.requiredImgWidth
                && bounds.outHeight / (sample * 2) >= info.requiredImgHeight) {
            sample *= 2;
        }
        return sample;
    }
}
