/*
 * Stand-in for the Toutiao log's init settings builder: e.a(context) starts one, a(appId) fills
 * it, a() finishes it. The app name a(appName) and channel b(channel) are accepted and not kept,
 * as nothing reads them.
 */
package com.ss.android.common.applog;

import android.content.Context;

public class e {
    private final Context context;
    private int appId;
    private boolean built;

    private e(Context context) {
        this.context = context;
    }

    public static e a(Context context) {
        return new e(context);
    }

    public e a(String appName) {
        return this;
    }

    public e b(String channel) {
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

    public int getAppId() {
        return appId;
    }

    public boolean isBuilt() {
        return built;
    }
}
