/*
 * Builds a campaign url from the configured campaign url plus the placement id and image size,
 * sends it with one shared OkHttp client, and turns the reply into a single listener call. Every
 * outcome, including a missing url, is posted to the main thread through AdtAds.runOnUiThread, so
 * listeners never run on the network thread. A non-2xx status, a transport error or a body that
 * fails to parse each become onLoadFailed, while a blank body becomes onCampaignLoaded(null).
 */
package com.pelderix.ads;

import android.content.Context;

import com.aiming.mdt.sdk.AdtAds;
import com.aiming.mdt.sdk.shell.AdConfigHelper;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the campaign server named in the configuration for a placement's campaign. The answer
 * reaches the listener on the main thread: the campaign, null for an empty answer (no fill), or
 * a failure status.
 */
public final class AdRequestManager {
    /**
     * Created lazily; getInstance is synchronized so threads racing on the first call still share
     * one client.
     */
    private static AdRequestManager instance;
    private final OkHttpClient client = new OkHttpClient();

    private AdRequestManager() {
    }

    public static synchronized AdRequestManager getInstance() {
        if (instance == null) {
            instance = new AdRequestManager();
        }
        return instance;
    }

    public void request(Context context, AdParams params, AdRequest.Listener listener) {
        final AdRequest request = new AdRequest(params, listener);
        String campaignUrl = AdConfigHelper.getCampaignUrl();
        // A null configured url and one that HttpUrl cannot parse both end here as "no campaign
        // url", with no network call made.
        HttpUrl url = campaignUrl == null ? null : request.url(campaignUrl);
        if (url == null) {
            deliverFailure(request, "no campaign url");
            return;
        }
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFailure(request, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read even for an error status, and the finally block closes the
                    // response on every path, including the early return.
                    String body = response.body() == null ? "" : response.body().string();
                    if (!response.isSuccessful()) {
                        deliverFailure(request, String.valueOf(response.code()));
                        return;
                    }
                    // A whitespace-only body counts as no fill, so a body of "  " gives null data;
                    // a malformed JSON body throws and the catch reports it as a failure.
                    final AdData data = body.trim().isEmpty() ? null : new AdData(new JSONObject(body));
                    AdtAds.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            request.listener.onCampaignLoaded(data);
                        }
                    });
                } catch (Exception e) {
                    deliverFailure(request, e.toString());
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void deliverFailure(final AdRequest request, final String status) {
        AdtAds.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                request.listener.onLoadFailed(status);
            }
        });
    }
}
