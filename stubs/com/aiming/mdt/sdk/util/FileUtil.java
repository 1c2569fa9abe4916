/*
 * Stand-in for the AdTiming SDK's file helpers: the header file kept beside a cached url (the url's
 * key with "-header") and reading one value from such a JSON file.
 */
package com.aiming.mdt.sdk.util;

import com.pelderix.ads.UrlKeyUtil;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class FileUtil {
    private FileUtil() {
    }

    public static File getHeaderFile(File cacheDirectory, String url) {
        return new File(cacheDirectory, UrlKeyUtil.toKey(url) + "-header");
    }

    /** The value stored under key, or null when the file or the key is missing. */
    public static String readStringFromFile(File file, String key) {
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            return new JSONObject(text).optString(key, null);
        } catch (Exception e) {
            return null;
        }
    }
}
