/*
 * Stand-in for the Toutiao log's init settings builder: e.a(context) starts one, a(appName),
 * b(channel) and a(appId) fill it, a() finishes it.
 */
package com.ss.android.common.applog;

import android.content.Context;

public class e {
    private final Context context;
    private String appName;
    private String channel;
    private int appId;
    private boolean built;

    private e(Context context) {
        this.context = context;
    }

    public static e a(Context context) {
        return new e(context);
    }

    public e a(String appName) {
        this.appName = appName;
        return this;
    }

    public e b(String channel) {
        this.channel = channel;
        return this;
    }

    public e a(int appId) {
        this.appId = appId;
        return this;
    }

    public e a() {
        built = true;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public String getAppName() {
        return appName;
    }

    public String getChannel() {
        return channel;
    }

    public int getAppId() {
        return appId;
    }

    public boolean isBuilt() {
        return built;
    }
}
