/*
 * Stand-in for the OpenInstall install-tracking SDK (an outside service, no network). A wake-up
 * reads the link the app was opened with: the "channelCode" query parameter is the channel and the
 * other parameters are the data. With no server to match an install to a link, install data is
 * empty. Answers come on the main looper; it keeps what it was given and answered.
 */
package com.fm.openinstall;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.fm.openinstall.g.a_2;
import com.fm.openinstall.g.c;
import com.fm.openinstall.model.AppData;

import java.util.ArrayList;
import java.util.List;

public class OpenInstall {
    private static Context context;
    private static AppData installData;
    private static final List<AppData> wakeUps = new ArrayList<AppData>();

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    private static void checkInit() {
        if (context == null)
            throw new IllegalStateException("OpenInstall.init has not been called");
    }

    public static boolean getWakeUp(Intent intent, final c callback) {
        checkInit();
        Uri uri = intent == null ? null : intent.getData();
        if (uri == null || uri.isOpaque())
            return false;
        JSONObject params = new JSONObject(true);
        for (String name : uri.getQueryParameterNames()) {
            if (!name.equals("channelCode"))
                params.put(name, uri.getQueryParameter(name));
        }
        String channel = uri.getQueryParameter("channelCode");
        final AppData data = new AppData(channel == null ? "" : channel, params.isEmpty() ? "" : params.toJSONString());
        wakeUps.add(data);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null)
                    callback.a(data);
            }
        });
        return true;
    }

    public static void getInstall(final a_2 callback) {
        checkInit();
        installData = new AppData("", "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null)
                    callback.a(installData);
            }
        });
    }

    /** Accepted even before init, as the project reports it before init runs; with no server, nothing keeps it. */
    public static void reportRegister() {
    }

    public static AppData getInstallData() {
        return installData;
    }

    public static List<AppData> getWakeUps() {
        return wakeUps;
    }
}
