/*
 * A shared instance whose two-thread pool fetches images through CacheDownloader into an
 * adt_images folder under the app cache, keyed by UrlKeyUtil.toKey(url), and reads the file into
 * memory. Each load ends with onLoaded or onFailed, posted to the main thread.
 */
package com.pelderix.ads;

import android.content.Context;

import com.aiming.mdt.sdk.AdtAds;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads an image's bytes through the download cache on a worker thread and answers on the main
 * thread.
 */
public final class ImageLoader {
    public interface Callback {
        void onLoaded(byte[] data);

        void onFailed(String error);
    }

    private static ImageLoader instance;
    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    private ImageLoader() {
    }

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void load(Context context, final String url, final Callback callback) {
        // The folder path is resolved on the caller's thread; mkdirs on the worker creates the
        // folder on first use and does nothing when it already exists.
        final File cacheDirectory = new File(context.getCacheDir(), "adt_images");
        executor.execute(new Runnable() {
            @Override
            public void run() {
                byte[] data = null;
                try {
                    cacheDirectory.mkdirs();
                    File file = CacheDownloader.getInstance().getCachedFile(url, cacheDirectory, UrlKeyUtil.toKey(url));
                    // A null cached file, like any exception, leaves data null and ends in
                    // onFailed.
                    if (file != null) {
                        data = Files.readAllBytes(file.toPath());
                    }
                } catch (Exception e) {
                    AdLog.log("image load error " + url, e);
                }
                // Copied to a final local because the posted Runnable can only capture effectively
                // final values.
                final byte[] result = data;
                AdtAds.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            callback.onLoaded(result);
                        } else {
                            callback.onFailed("image load failed: " + url);
                        }
                    }
                });
            }
        });
    }
}
