package com.pelderix.ads;

import android.text.TextUtils;

import com.aiming.mdt.sdk.util.Constants;
import com.aiming.mdt.sdk.util.FileUtil;
import com.aiming.mdt.sdk.util.IOUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public final class CacheDownloader {
    private static final CacheDownloader INSTANCE = new CacheDownloader();

    private CacheDownloader() {}

    /**
     * Simple static getter for retrieving the singleton CacheDownloader
     *
     * @return The singleton {@link CacheDownloader}
     */
    public static CacheDownloader getInstance() {
        return INSTANCE;
    }

    /**
     * Public method for retrieving a cached file based on a {@link URL} string.
     *
     * @param url               The {@link URL} for the requested resource
     * @param cacheDirectory    The cached file directory to use
     * @param targetFileName    The name of the resulting cached file
     * @return The {@link File} which was resolved from the url, null if the operation failed
     * @throws MalformedURLException if the url is an invalid URL
     */
    public File getCachedFile(final String url, final File cacheDirectory, final String targetFileName)
            throws MalformedURLException {
        return downloadToCache(new URL(url), cacheDirectory, targetFileName);
    }

    /**
     * Downloads and attempts to resolve the url resource into a given cache folder
     *
     * @param url               The {@link URL} to the requested resource
     * @param cacheDirectory    The cached file directory to use
     * @param targetFileName    The name of the resulting cached file
     * @return The {@link File} which was resolved from the url, null if the operation failed
     */
    public File downloadToCache(final URL url, final File cacheDirectory, final String targetFileName) {
        // Fails before any network work when the preallocation probe cannot reserve space; that
        // probe uses the same "<name>cache" file as the download temp file and deletes it.
        if (!hasEnoughSpace(cacheDirectory, targetFileName)) {
            AdLog.log("no more space");
            return null;
        }

        HttpURLConnection urlConnection = null;
        int responseCode = 0;
        File targetFile = null;
        File tempFile = null;

        try {
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(30000);
            urlConnection.setReadTimeout(600000);
            urlConnection.setUseCaches(true);
            // Redirects are handled by hand below, so each hop gets its own header file and is
            // cached under a key derived from the redirect target.
            urlConnection.setInstanceFollowRedirects(false);

            final File headerFile = FileUtil.getHeaderFile(cacheDirectory, url.toString());

            if (headerFile.exists()) {
                // Check ETag first, fall back to Last-Modified
                final String etagValue = FileUtil.readStringFromFile(headerFile, "ETag");
                // ETag takes precedence; If-Modified-Since is sent only when no ETag was stored,
                // never both.
                if (!TextUtils.isEmpty(etagValue)) {
                    urlConnection.setRequestProperty("If-None-Match", etagValue);
                } else {
                    final String lastModified = FileUtil.readStringFromFile(headerFile, "Last-Modified");
                    if (!TextUtils.isEmpty(lastModified)) {
                        urlConnection.setRequestProperty("If-Modified-Since", lastModified);
                    }
                }
            }

            // Establish connection do work.
            urlConnection.connect();
            responseCode = urlConnection.getResponseCode();

            // If the response is okay, copy to cache; an unchanged resource is answered with 304.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // The old target, the "-preload" copy and the temp file are all removed before
                // writing, so a partial earlier download never survives alongside the new body.
                targetFile = new File(cacheDirectory, targetFileName);
                if (targetFile.exists()) {
                    targetFile.delete();
                }
                File preloadFile = new File(cacheDirectory, targetFileName.concat("-preload"));
                if (preloadFile.exists()) {
                    preloadFile.delete();
                }
                tempFile = new File(cacheDirectory, targetFileName.concat("cache"));
                if (tempFile.exists()) {
                    tempFile.delete();
                }
                // The body goes to "<name>cache" first and is renamed afterwards; the rename
                // result is not checked, so the length check below is what catches a failed move.
                IOUtil.writeToFile(urlConnection.getInputStream(), tempFile);
                IOUtil.close(urlConnection.getInputStream());
                tempFile.renameTo(targetFile);

                // getContentLength() is -1 when the server sends no length, for example with
                // chunked encoding; only a known length is compared against the file size.
                int contentLength = urlConnection.getContentLength();
                if (contentLength != -1 && targetFile.length() != contentLength) {
                    AdLog.log("download file write error url :" + url);
                    // The partial file and the older validators go, so no later 304 serves it.
                    cleanupFiles(targetFile, tempFile, headerFile);
                    return null;
                }

                // Headers are stored only after a complete body, so the next request sends a
                // validator only for content that actually landed in the cache.
                writeHeaders(cacheDirectory, url.toString(), urlConnection.getHeaderFields());
                return targetFile;
            }

            switch (responseCode) {
                case HttpURLConnection.HTTP_MOVED_PERM:
                case HttpURLConnection.HTTP_MOVED_TEMP:
                case HttpURLConnection.HTTP_SEE_OTHER:
                case 307: {
                    AdLog.log("url:" + url.toString());
                    // A relative Location is resolved against the url that answered.
                    String redirectUrl = new URL(url, urlConnection.getHeaderField("Location")).toString();
                    AdLog.log("redirect code:" + responseCode);
                    AdLog.log("redirectUrl:" + redirectUrl);
                    writeHeaders(cacheDirectory, url.toString(), urlConnection.getHeaderFields());
                    // Each hop recurses with no depth limit; a redirect loop keeps recursing until
                    // a failure ends it. A missing Location header makes new URL throw, and that
                    // is caught as a failed download.
                    return getCachedFile(redirectUrl, cacheDirectory, UrlKeyUtil.toKey(redirectUrl));
                }
                case HttpURLConnection.HTTP_NOT_MODIFIED: {
                    // Return the cache
                    if (CacheEntryChecker.hasEntry(cacheDirectory, url.toString())) {
                        return new File(cacheDirectory, targetFileName);
                    }
                    AdLog.log("download file error while update from server response code :" + responseCode);
                    String cacheKey = UrlKeyUtil.toKey(url.toString()).concat("-header");
                    cleanupFiles(null, null, new File(cacheDirectory, cacheKey));
                    return null;
                }
                default:
                    AdLog.log(String.format(Locale.getDefault(),
                            "Http response error code:%d info:%s url:%s",
                            Integer.valueOf(responseCode),
                            urlConnection.getHeaderFields().toString(),
                            url.toString()));
                    return null;
            }
        } catch (Exception e) {
            AdLog.log("download file exception ", e);
            String cacheKey = UrlKeyUtil.toKey(url.toString()).concat("-header");
            // On exception the header file is removed too, so a later request does not revalidate
            // against a body that is missing or partial.
            cleanupFiles(targetFile, tempFile, new File(cacheDirectory, cacheKey));
            return null;
        } finally {
            // The stream is opened only on the 200 path; calling getInputStream() for other codes
            // could throw, so closing is limited to that case.
            if (urlConnection != null && responseCode == HttpURLConnection.HTTP_OK) {
                try {
                    IOUtil.close(urlConnection.getInputStream());
                } catch (IOException ioe) {
                    AdLog.log("download close inputStream error : ", ioe);
                }
            }
            IOUtil.close(urlConnection);
        }
    }

    /**
     * Writes the server headers to file so that we can do smart caching when re-requesting the resources.
     *
     * @param cacheDirectory    The cached file directory to use
     * @param url               The url for the unique resource we are saving
     * @param headerFields      The server header field map
     */
    private void writeHeaders(final File cacheDirectory, final String url, final Map<String, List<String>> headerFields)
            throws Exception {
        if (headerFields == null || headerFields.isEmpty()) {
            return;
        }
        final String headerFileName = UrlKeyUtil.toKey(url).concat("-header");
        final File headerFile = new File(cacheDirectory, headerFileName);
        // An existing non-empty header file is replaced rather than merged; only the names in
        // Constants.HEADERS are kept.
        if (headerFile.length() > 0L) {
            headerFile.delete();
        }
        final JSONObject jsonObject = new JSONObject();
        final String[] headerArray = Constants.HEADERS;
        for (String header : headerArray) {
            if (headerFields.containsKey(header)) {
                // Only the first value of each header is kept, cut at the first ';', so
                // "text/html; charset=utf-8" is stored as "text/html".
                jsonObject.put(header, headerFields.get(header).get(0).split(";")[0].trim());
            }
        }
        // The request time is stored as epoch milliseconds in a string, for age checks on the
        // saved headers.
        jsonObject.put("request_time", String.valueOf(System.currentTimeMillis()));
        IOUtil.writeToFile(jsonObject.toString().getBytes(Charset.forName("utf-8")), headerFile);
    }

    private void cleanupFiles(final File targetFile, final File tempFile, final File headerFile) {
        if (targetFile != null && targetFile.exists()) {
            targetFile.delete();
        }
        if (tempFile != null && tempFile.exists()) {
            tempFile.delete();
        }
        if (headerFile != null && headerFile.exists()) {
            headerFile.delete();
        }
    }

    /**
     * Ensures there is enough space on the disk if we need to add this file to cache,
     * by preallocating a placeholder file that is removed again afterwards.
     *
     * @return <code>true</code> if the space could be preallocated, <code>false</code> otherwise
     */
    private boolean hasEnoughSpace(final File cacheDir, final String fileName) {
        File cacheFile = null;
        try {
            // At least 512000 bytes (500 KiB) of usable space are required, then a file of that
            // size is created as a check that the space can actually be allocated.
            if (cacheDir.getUsableSpace() <= 512000L) {
                return false;
            }
            //Preallocating disk space.
            cacheFile = new File(cacheDir, String.format("%scache", fileName));
            RandomAccessFile file = new RandomAccessFile(cacheFile, "rw");
            file.setLength(512000);
            file.close();
            return true;
        } catch (Exception e) {
            AdLog.log("check file size error", e);
            return false;
        } finally {
            // The probe file is always deleted, whether the check succeeded or failed, so it never
            // takes up cache space.
            if (cacheFile != null && cacheFile.exists()) {
                cacheFile.delete();
            }
        }
    }
}
