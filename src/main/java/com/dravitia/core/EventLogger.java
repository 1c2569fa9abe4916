/*
 * Sends analytics and activation data as JSON POSTs through OkHttp and counts time online. init
 * must run first: it sets the static logUrl, accountUrl, appId and testMode that the send methods
 * read. Every payload is built with a client description from buildClientInfo. startOnlineTimer
 * starts a once-created timer that reports online seconds through logOnlineDuration at growing
 * intervals, and stopOnlineTimer only pauses the counting.
 */
package com.dravitia.core;

import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class EventLogger {

    public static void init(String url, String pAppId, boolean pTestMode, String pAccountUrl){
        // A null or empty url leaves all fields as they were, so postLog then does nothing while
        // logUrl is still null.
        if ((url == null) || (url.compareTo("") == 0)) {
            return;
        }
        logUrl = url;
        if (!logUrl.endsWith("/")){
            logUrl += "/";
        }
        accountUrl = pAccountUrl;
        if (!accountUrl.endsWith("/")){
            accountUrl += "/";
        }
        appId = pAppId;
        testMode = pTestMode;
    }

    static String appId;
    public static boolean testMode;
    static String logUrl;
    static String accountUrl;

    public static void commitActivation(){
        // Without an account URL no activation is sent.
        if (accountUrl  == null || accountUrl.compareTo("") == 0){
            return;
        }
        String url = accountUrl;
        com.alibaba.fastjson.JSONObject dataJson = new com.alibaba.fastjson.JSONObject();
        dataJson.put("installTime", GleeCore.getInstallTime());
        dataJson.put("clientSystemInfo", buildClientInfo());
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        params.put("appId", appId);
        if (testMode){
            params.put("logTest", testMode);
        }
        params.put("data", dataJson);
        final String json = params.toJSONString();
        Log.d("commitActive", json);
        // On failure the same request is retried 5 seconds later.
        new Runnable(){
            @Override
            public void run() {
                // The runnable keeps a reference to itself so a failed send can run the same
                // request again.
                final Runnable self = this;
                OkHttpClient client = new OkHttpClient();

                Request.Builder reqBuilder = new Request.Builder()
                        .url(url+"user/activation");
                reqBuilder.post(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json));
                Request req = reqBuilder.build();
                Call call = client.newCall(req);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.d("logcommit", "fail");
                        // The retry is posted through the activity's UI thread, because new
                        // Handler() needs the calling thread's Looper and OkHttp's callback thread
                        // has none.
                        GleeCore.getInstance().mAct.runOnUiThreadSafe(new Runnable() {
                            @Override
                            public void run() {
                                // Each failure schedules one more attempt 5 seconds later, so
                                // retries go on until a response arrives.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        self.run();
                                    }
                                }, 5000);
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, okhttp3.Response response) throws IOException {
                        Log.d("logcommit", response.protocol() +" "+ response.code() +" "+ response.message()+" "+ response.body().string());
                    }
                });
            }
        }.run();

    }

    public static com.alibaba.fastjson.JSONObject buildClientInfo(){
        com.alibaba.fastjson.JSONObject systemInfo = new com.alibaba.fastjson.JSONObject();
        systemInfo.put("brand", GleeCore.getBrand());
        systemInfo.put("deviceId", GleeCore.getDeviceId());
        systemInfo.put("gameDeviceId", GleeCore.getGameDeviceId());
        systemInfo.put("model", GleeCore.getModel());
        systemInfo.put("versionName", GleeCore.getVersionName());
        systemInfo.put("versionCode", GleeCore.getVersionCode());
        systemInfo.put("channel", GleeCore.getChannel());
        systemInfo.put("country", GleeCore.getCountry());
        systemInfo.put("t", System.currentTimeMillis());
        systemInfo.put("installTime", GleeCore.getInstallTime());
        systemInfo.put("imei", GleeCore.getIMEI());
        systemInfo.put("platform", "android");
        return systemInfo;
    }

    public static void postLog(final com.alibaba.fastjson.JSONObject param){
        // Nothing is sent until init has set a log URL.
        if (logUrl == null) return;
        // The caller's object is changed in place: these shared fields are added to it before it
        // is wrapped.
        param.put("appId", appId);
        param.put("isNewInstall", GleeCore.isNewInstall());
        if (testMode){
            param.put("logTest", testMode);
        }
        param.put("installTime", GleeCore.getInstallTime());
        param.put("systemInfo", buildClientInfo());
        final com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        // The payload travels under "data" in an envelope with a fixed "point" value and the send
        // time.
        params.put("point", 404);
        params.put("data", param);
        params.put("t", System.currentTimeMillis());
        String json = params.toJSONString();
        Log.d("logcommit", json);

        OkHttpClient client = new OkHttpClient();

        Request.Builder reqBuilder = new Request.Builder()
                .url(logUrl+"log/commonCommit");
        reqBuilder.post(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json));
        Request req = reqBuilder.build();
        Call call = client.newCall(req);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("logcommit", "fail");
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                Log.d("logcommit", response.protocol() +" "+ response.code() +" "+ response.message()+" "+ response.body().string());
            }
        });

    }
    /**
     * Sends an event with eventId 1 plus the caller's index and name.
     */
    public static void logEvent(int index, String eventName){
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        params.put("eventId", 1);
        params.put("index", index);
        params.put("eventName", eventName);
        postLog(params);
    }
    /**
     * Sends an online-duration event with eventId 10, the number of seconds counted since the last
     * report.
     */
    public static void logOnlineDuration(int duration){
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        params.put("eventId", 10);
        params.put("eventLongValue", duration);
        postLog(params);
    }
    static int elapsedCount;
    static int totalSeconds;
    /**
     * -1 marks "not yet computed"; both values are computed on the first start and kept across
     * stop and start.
     */
    static int nextReportInterval = -1;
    static int maxInterval = -1;
    static volatile boolean timerRunning;
    static Timer onlineTimer;

    public static void startOnlineTimer(){
        // A loop time of 0 turns the online timer off; the method returns before any state is set.
        if (GleeCore.getOnlineLoopTime()==0) {
            Log.d("logcommit", "onlineLoopTime is 0");
            return;
        }
        timerRunning = true;
        if (maxInterval == -1){
            // The loop time is taken as minutes and stored as seconds, for example 2 gives
            // maxInterval 120.
            maxInterval = (int)(GleeCore.getOnlineLoopTime() * 60);
        }
        if (nextReportInterval == -1) {
            // The first report comes after a sixteenth of the maximum but never under 5 seconds;
            // for example 120 gives 7, and 60 gives 3, which is raised to 5.
            nextReportInterval = maxInterval / 16;
            if (nextReportInterval < 5){
                nextReportInterval = 5;
            }
        }
        // The timer is created only once, so further starts only set timerRunning again.
        if (EventLogger.onlineTimer == null){
            EventLogger.onlineTimer = new Timer();
            EventLogger.onlineTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (!timerRunning){
                        return;
                    }
                    elapsedCount++;
                    totalSeconds++;
                    if (elapsedCount>=nextReportInterval){
                        // Each report doubles the wait up to the maximum; with maxInterval 120,
                        // reports of 7, 14, 28, 56 and 112 seconds follow, then one every 120.
                        nextReportInterval = Math.min(maxInterval, nextReportInterval*2);
                        EventLogger.logOnlineDuration(elapsedCount);
                        elapsedCount = 0;
                    }
                }
            }, 500, 1000);
        }
    }

    public static void stopOnlineTimer(){

        // The timer thread keeps ticking but skips counting, and the seconds counted since the
        // last report are kept for the next start.
        timerRunning = false;
    }
}
