/*
 * Tests CacheDownloader.getCachedFile against one MockWebServer whose queued responses are used in
 * order, one per request. Each call in the test must therefore line up with the next response in
 * the queue. Bodies are written into a temporary folder under the key from UrlKeyUtil, with the
 * response validators in a file named key plus "-header".
 */
package com.pelderix.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CacheDownloaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static String read(File file) throws Exception {
        // Decodes the whole file as UTF-8 for comparison with the response bodies.
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    @Test
    public void cachesRevalidatesFollowsRedirectsAndFailsOnErrors() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start();
        // Six responses queued up front, in order: a body with an ETag, a 304, a redirect then its
        // target's body, a 500, and a 304 for the call after the file is deleted.
        server.enqueue(new MockResponse().setBody("abc").setHeader("ETag", "\"v1\""));
        server.enqueue(new MockResponse().setResponseCode(304));
        server.enqueue(new MockResponse().setResponseCode(302).setHeader("Location", server.url("/moved")));
        server.enqueue(new MockResponse().setBody("moved"));
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setResponseCode(304));
        File dir = folder.getRoot();
        CacheDownloader downloader = CacheDownloader.getInstance();
        String url = server.url("/a").toString();
        String key = UrlKeyUtil.toKey(url);

        File file = downloader.getCachedFile(url, dir, key);
        assertEquals("abc", read(file));
        assertTrue(read(new File(dir, key + "-header")).contains("\"ETag\":\"\\\"v1\\\"\""));
        // Discards the first recorded request so that the next takeRequest returns the
        // revalidation.
        server.takeRequest();

        // The second call sends the stored ETag as If-None-Match, and the 304 returns the same
        // file.
        assertEquals(file, downloader.getCachedFile(url, dir, key));
        assertEquals("\"v1\"", server.takeRequest().getHeader("If-None-Match"));

        String other = server.url("/b").toString();
        File moved = downloader.getCachedFile(other, dir, UrlKeyUtil.toKey(other));
        assertEquals("moved", read(moved));
        // After a redirect, the file is named by the key of the final URL, not the requested one.
        assertEquals(UrlKeyUtil.toKey(server.url("/moved").toString()), moved.getName());

        // The 500 response gives null.
        assertNull(downloader.getCachedFile(server.url("/c").toString(), dir, "c"));

        // A 304 for a url whose file is gone gives null and drops the stale header file.
        assertTrue(file.delete());
        assertNull(downloader.getCachedFile(url, dir, key));
        assertFalse(new File(dir, key + "-header").exists());

        // A relative Location is resolved against the url that answered it.
        server.enqueue(new MockResponse().setResponseCode(302).setHeader("Location", "/rel"));
        server.enqueue(new MockResponse().setBody("rel"));
        String third = server.url("/d").toString();
        assertEquals("rel", read(downloader.getCachedFile(third, dir, UrlKeyUtil.toKey(third))));

        // A body cut short of its announced length leaves neither a file nor the older validators.
        server.enqueue(new MockResponse().setBody("full").setHeader("ETag", "\"v2\""));
        // The response announces 5 bytes, sends 2 and disconnects. The call gives null, and the
        // earlier full copy and its header file are both removed.
        server.enqueue(new MockResponse().setBody("ab").setHeader("Content-Length", 5)
                .setSocketPolicy(SocketPolicy.DISCONNECT_AT_END));
        String fourth = server.url("/e").toString();
        String fourthKey = UrlKeyUtil.toKey(fourth);
        assertEquals("full", read(downloader.getCachedFile(fourth, dir, fourthKey)));
        assertNull(downloader.getCachedFile(fourth, dir, fourthKey));
        assertFalse(new File(dir, fourthKey).exists());
        assertFalse(new File(dir, fourthKey + "-header").exists());
        server.shutdown();
    }
}
