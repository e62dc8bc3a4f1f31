package com.valberen.weight.integration.withings.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valberen.weight.integration.withings.model.WithingsToken;
import com.valberen.weight.util.Constant;
import com.valberen.weight.util.UnitManager;
import com.valberen.weight.util.WeightUtil;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class WithingsAuth {
    public static void openAuthorizePage(Activity context) {
        // The current time in milliseconds replaces the ${stat} placeholder as the OAuth state
        // value.
        long state = System.currentTimeMillis();
        String url = Constant.CONTENT_SERVER + "/oauth2_user/authorize2?response_type=code&client_id=YOUR_CLIENT_ID&state=${stat}&scope=user.info%2Cuser.metrics%2Cuser.activity&redirect_uri=wta://withings";
        url = url.replace("${stat}", String.valueOf(state));
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        context.startActivity(i);
    }

    public static void requestToken(String code, ResponseCallback callback) {
        try {
            if(TextUtils.isEmpty(code)) {
                callback.action(null);
                return;
            }

            String url = Constant.CONTENT_SERVER + "/v2/oauth2?action=requesttoken&grant_type=authorization_code&client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET&code=%s&redirect_uri=wta://withings";
            // The code is URL-encoded before it goes into the query; encoding can throw, and the
            // outer catch turns that into a null callback.
            url = String.format(url, URLEncoder.encode(code, "UTF-8"));

            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> addCacheHeader(chain)).build();
            MediaType mediaType = MediaType.get("application/json");

            Request request = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(mediaType, ""))
                    .build();

            // enqueue returns at once, and the callback later runs on an OkHttp worker thread. It
            // receives the open Response on success or null on network failure, so the caller owns
            // reading the body.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    callback.action(null);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    callback.action(response);
                }
            });
        } catch(Exception e) {
            e.printStackTrace();
            callback.action(null);
        }
    }

    /**
     * Rewrites the Cache-Control header of every response through this client to a one-year
     * max-age before the caller sees it.
     */
    private static Response addCacheHeader(Interceptor.Chain chain) throws IOException {
        Response res = chain.proceed(chain.request());
        return res.newBuilder()
                .header("Cache-Control", "max-age=31536000")
                .build();
    }

    public static boolean isLoggedIn(Context context) {
        WithingsToken token = loadToken(context);
        // A stored token counts only if it parsed, has a body, and its expireTime, stamped by
        // saveToken, is still in the future.
        return token != null && token.body != null && !token.body.isExpire();
    }

    public static String getAccessToken(Context context) {
        WithingsToken t = loadToken(context);
        // Empty string when nothing is stored, because loadToken then returns null.
        return t != null ? t.body.access_token : "";
    }

    public static void clearToken(Context context) {
        // An empty string makes parseToken return null, so isLoggedIn becomes false.
        WeightUtil.putStringPref(context, "INT_WITHINGS_TOKEN", "");
    }

    public static WithingsToken parseToken(String json) {
        // Null is returned for empty input or for JSON Gson cannot map; the exception is only
        // printed.
        WithingsToken t = null;
        try {
            if(!TextUtils.isEmpty(json)) {
                Gson g = new GsonBuilder().create();
                t = g.fromJson(json, WithingsToken.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    public static WithingsToken saveToken(Context context, String json) {
        WithingsToken t = parseToken(json);
        // The token is stored only when it has an access token and a positive lifetime; otherwise
        // the preference keeps its old value, though the parsed token is still returned.
        if(t != null && t.body != null && !TextUtils.isEmpty(t.body.access_token)) {
            if(t.body.expires_in > 0) {
                // The absolute expiry is stamped before serializing because Gson writes private
                // fields too, so expireTime survives in the stored JSON and isExpire still works
                // after loadToken.
                t.body.initExpireTime();
                if(!t.body.isExpire()) {
                    json = new GsonBuilder().create().toJson(t);
                    WeightUtil.putStringPref(context, "INT_WITHINGS_TOKEN", json);
                }
            }
        }
        return t;
    }

    private static WithingsToken loadToken(Context context) {
        String t = WeightUtil.getStringPref(context, "INT_WITHINGS_TOKEN", "");
        return parseToken(t);
    }

    public static ArrayList<String[]> parseMeasures(String json) {
        // Rows are {year, month 1-12, day of month, display weight, type-6 value} in response
        // order. A malformed part stops parsing and returns the rows built so far. Null input
        // leaves result null, and the size call then throws, giving an empty list.
        ArrayList<String[]> measures = new ArrayList();

        Map<String, Long> dates = new HashMap<>();

        try {
            Gson g = new GsonBuilder().create();
            Map result = g.fromJson(json, Map.class);
            result.size();
            Map body = (Map) result.get("body");
            if(body != null && !body.isEmpty()) {
                List<Map> groups = (List) body.get("measuregrps");
                if(groups != null && !groups.isEmpty()) {
                    for(Map m: groups) {
                        String dateTime = m.get("date").toString();
                        if(TextUtils.isEmpty(dateTime)) continue;
                        List<Map> ms = (List) m.get("measures");
                        if(ms != null && !ms.isEmpty()) {
                            String[] da = new String[5];
                            Calendar c = Calendar.getInstance();
                            // The group date is in seconds and arrives from Gson as a double,
                            // hence the Double parse and the multiplication by 1000.
                            c.setTime(new Date(Double.valueOf(dateTime).longValue() * 1000));
                            String dateStr = WeightUtil.formatLocaleDate(c.getTime());
                            // dates keeps the first timestamp seen per locale date string. A later
                            // group on that date that is earlier than it is skipped, while equal
                            // or later ones still become rows of their own.
                            Long existTime = dates.get(dateStr);
                            if(existTime == null) {
                                dates.put(dateStr, c.getTimeInMillis());
                            } else {
                                if(existTime > c.getTimeInMillis()) continue;
                            }

                            da[0] = String.valueOf(c.get(Calendar.YEAR));
                            da[1] = String.valueOf(c.get(Calendar.MONTH) + 1);
                            da[2] = String.valueOf(c.get(Calendar.DATE));
                            da[3] = "";
                            da[4] = "";

                            for(Map mm: ms) {
                                // Type 1 becomes the weight in display units and type 6 is kept as
                                // parsed; other types, such as 2, are ignored, and rows without a
                                // type-1 value are dropped below.
                                int type = Double.valueOf(mm.get("type").toString()).intValue();
                                if(type == 1) {
                                    da[3] = String.valueOf(UnitManager.toDisplayWeight(readMeasureValue(mm)));
                                } else if(type == 6) {
                                    da[4] = String.valueOf(readMeasureValue(mm));
                                }
                            }

                            if(!TextUtils.isEmpty(da[3])) measures.add(da);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return measures;
    }

    // A measure is value * 10^unit
    private static double readMeasureValue(Map m) {
        // A missing or empty value or unit yields 0. Example: value 72500 with unit -3 builds base
        // 1000 and divides, giving 72.5; unit 2 multiplies by 100.
        Object v = m.get("value");
        if(v == null || TextUtils.isEmpty(v.toString())) return 0;

        Object u = m.get("unit");
        if(u == null || TextUtils.isEmpty(u.toString())) return 0;

        double value = Double.parseDouble(v.toString());
        double unit = Double.parseDouble(u.toString());

        double base = 1;
        // The loop runs once per whole step of the unit's magnitude, so a fractional unit counts
        // only its integer part.
        for(int i = 1; i <= Math.abs(unit); i ++) {
            base = WeightUtil.multiplyPrecise(base, 10);
        }

        if(unit < 0) {
            return WeightUtil.dividePrecise(value, base);
        } else {
            return WeightUtil.multiplyPrecise(value, base);
        }
    }

    public interface ResponseCallback {
        void action(Response response);
    }
}
