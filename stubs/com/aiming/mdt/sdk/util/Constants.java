/* Stand-in for the AdTiming SDK's constants: the response headers its download cache keeps. */
package com.aiming.mdt.sdk.util;

public final class Constants {
    public static final String[] HEADERS = {"Content-Type", "Content-Length", "ETag", "Last-Modified", "Cache-Control", "Location"};

    private Constants() {
    }
}
