/* Stand-in for the AdTiming SDK's stream helpers: writing a stream or bytes to a file, quiet closes. */
package com.aiming.mdt.sdk.util;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public final class IOUtil {
    private IOUtil() {
    }

    public static void writeToFile(InputStream in, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1)
                out.write(buffer, 0, n);
        } finally {
            close(out);
        }
    }

    public static void writeToFile(byte[] data, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            close(out);
        }
    }

    public static void close(Closeable closeable) {
        if (closeable == null)
            return;
        try {
            closeable.close();
        } catch (IOException e) {
            // nothing to do for a stream that is done
        }
    }

    public static void close(HttpURLConnection connection) {
        if (connection != null)
            connection.disconnect();
    }
}
