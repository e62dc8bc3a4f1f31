/*
 * Fetches Withings measure groups for a time range using the stored bearer token. It hands the raw
 * JSON body, or null on any refusal or error, to a PostCallback, and WithingsAuth.parseMeasures
 * can turn that JSON into rows.
 */
package com.valberen.weight.integration.withings.auth;

import android.content.Context;

import com.valberen.weight.util.Constant;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MeasureClient {
    public void fetchMeasures(Context context, long from, long to, PostCallback callback) {
        // An empty or reversed range and a missing or expired token both answer null before any
        // network work.
        if(from >= to) { callback.post(null); return; }
        if(!WithingsAuth.isLoggedIn(context)) { callback.post(null); return; }
        try {
            String url = String.format(Constant.CONTENT_SERVER + "/measure?action=getmeas&meastype=1,2,6&category=1&startdate=%s&enddate=%s", from, to);
            String authen = String.format("Bearer %s", WithingsAuth.getAccessToken(context));

            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> addCacheHeader(chain)).build();

            Request request = new Request.Builder()
                    .header("Authorization", authen)
                    .url(url)
                    .get()
                    .build();

            // execute blocks, so this method must run off Android's main thread; the callback also
            // runs on that calling thread.
            Response response = client.newCall(request).execute();
            callback.post(response.body().string());
        } catch(Exception e) {
            e.printStackTrace();
            callback.post(null);
        }
    }

    private static Response addCacheHeader(Interceptor.Chain chain) throws IOException {
        Response res = chain.proceed(chain.request());
        return res.newBuilder()
                .header("Cache-Control", "max-age=31536000")
                .build();
    }

    public interface PostCallback {
        void post(String json);
    }
}
