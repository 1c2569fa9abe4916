package com.pelderix.ads;

import java.io.File;

/**
 * Tells whether the cache folder holds a non-empty file for a url.
 */
public final class CacheEntryChecker {
    private CacheEntryChecker() {
    }

    public static boolean hasEntry(File cacheDirectory, String url) {
        // Looks up the url under the same key ImageLoader gives the downloader. A zero-length file
        // counts as absent.
        File file = new File(cacheDirectory, UrlKeyUtil.toKey(url));
        return file.exists() && file.length() > 0;
    }
}
