/*
 * Connects the app to a remote measurement account through an OAuth 1.0 exchange and imports
 * weight readings into the local Weight store. onCreate picks the step: a login under two hours
 * old shows the import buttons; otherwise requestOAuthToken fetches a temporary token pair, which
 * authorizeInBrowser saves and opens in the browser before closing. When the activity is later
 * opened with a userid parameter, requestAccessToken trades the saved pair for an access pair and
 * marks the login. The month import then runs fetchMeasures on a background thread, and
 * saveMeasures writes each reading. The steps pass tokens and login state through preferences
 * stored under the key fields.
 */
package com.valberen.weight.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valberen.weight.R;
import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.util.Constant;
import com.valberen.weight.util.WeightUtil;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.joda.time.DateTime;

public class WithingsActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Holds the import buttons; it is made VISIBLE only after a login check passes or an access
     * token arrives.
     */
    @BindView(R.id.container)
    View containerView;

    /**
     * Fetched by requestOAuthToken, whose response body must carry oauth_token and
     * oauth_token_secret.
     */
    String authorizeUrl = Constant.CONTENT_SERVER + "/oauth2_user/authorize2?response_type=code&client_id=YOUR_WITHINGS_CLIENT_ID&state=1000001&scope=user.info%2Cuser.metrics%2Cuser.activity&redirect_uri=wta://withings";

    /**
     * Preference keys: tokenKey and secretKey first hold the temporary pair and are then
     * overwritten by the access pair, userIdKey is written by requestAccessToken, and loginKey
     * plus loginTimeKey decide isLoginValid.
     */
    private final String tokenKey = "WITHINGS_AUTH_TOKEN";
    private final String secretKey = "WITHINGS_AUTH_SECRET";
    private final String userIdKey = "WITHINGS_AUTH_USER_ID";
    private final String loginKey = "WITHINGS_LOGIN";
    private final String loginTimeKey = "WITHINGS_AUTH_LOGIN_TIME";
    private final String callTimeKey = "WITHINGS_CALL_TIME";

    /**
     * Created in onCreate and used by saveMeasures to parse responses into untyped maps.
     */
    private Gson gson;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.withings);
        ButterKnife.bind(this);
        gson = new GsonBuilder().create();
        // Toolbar setup failures are only logged, so the login steps below still run.
        try {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setTitle(R.string.msg_restore_withings);
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WithingsActivity.this.finish();
                }
            });
        } catch (Throwable t) {
            t.printStackTrace();
        }


        // A stored login still inside its window skips every network step.
        if (isLoginValid()) {
            containerView.setVisibility(View.VISIBLE);
        } else {
            // Read through BaseActivity; when true the flow always starts over with a new
            // temporary token, even if a userid is also present.
            Boolean init = getBooleanParam("PARAM_OAUTH_WITHINGS_INIT", false);
            if (init) {
                requestOAuthToken();
            } else {
                // A userid leads to the access-token exchange, which also needs the temporary pair
                // saved by authorizeInBrowser; without a userid the flow starts over.
                String userId = getStringParam("userid");
                if (!TextUtils.isEmpty(userId)) {
                    requestAccessToken(userId);
                } else {
                    requestOAuthToken();
                }
            }
        }
    }

    /**
     * Reports whether a completed login is under two hours old, and clears both login prefs when
     * it is not, so a stale flag does not survive the check. Example: with login time T, a check
     * at T + 7,199,999 ms is valid and one at T + 7,200,000 ms is not, because the comparison is
     * strict. A flag stored without a time reads time 0, so the elapsed value is huge and the
     * login counts as expired.
     */
    private boolean isLoginValid() {
        boolean loginValid = WeightUtil.getBooleanPref(this, loginKey, false);
        Long loginTime = 0l;
        if (loginValid) {
            loginTime = WeightUtil.getLongPref(this, loginTimeKey, 0l);
            // a login stays valid for two hours
            if (System.currentTimeMillis() - loginTime < 2 * 60 * 60 * 1000) {
                loginValid = true;
            } else {
                loginValid = false;
            }
        }
        if (!loginValid) {
            WeightUtil.putBooleanPref(this, loginKey, false);
            WeightUtil.putLongPref(this, loginTimeKey, 0l);
        }
        return loginValid;
    }


    /**
     * This makes a blocking execute() call, so it must run off the main thread; ImportMonthTask
     * calls it from doInBackground. startDate and endDate are Unix seconds. Every error is logged
     * here and rethrown unchecked, so the caller can report the failure.
     */
    private void fetchMeasures(long startDate, long endDate) {
        try {
            String oauth_token = WeightUtil.getStringPref(this, tokenKey, null);
            String oauth_token_secret = WeightUtil.getStringPref(this, secretKey, null);
            String userId = WeightUtil.getStringPref(this, userIdKey, "");
            // Without a stored pair it finishes the activity and returns normally instead of
            // throwing.
            if (TextUtils.isEmpty(oauth_token) || TextUtils.isEmpty(oauth_token_secret)) {
                finishWithFailure();
                return;
            }


            String oauth_consumer_key = "YOUR_WITHINGS_CONSUMER_KEY";
            String oauth_consumer_secret_key = "YOUR_WITHINGS_CONSUMER_SECRET";

            // The nonce is the current time in milliseconds and the timestamp the same moment in
            // seconds; for example 5,000,123 ms gives nonce "5000123" and timestamp 5000.
            String oauth_nonce = String.valueOf(System.currentTimeMillis());

            String oauth_signature_method = "HMAC-SHA1";

            long oauth_timestamp = System.currentTimeMillis() / 1000;

            String oauth_version = "1.0";

            // OAuth 1.0 signature base string
            String baseStr = "GET&" + URLEncoder.encode(Constant.CONTENT_SERVER + "/measure", "utf-8") + "&action%3Dgetmeas%26enddate%3D" + endDate + "%26meastype%3D1%26oauth_consumer_key%3D" + oauth_consumer_key + "%26oauth_nonce%3D" + oauth_nonce + "%26oauth_signature_method%3D" + oauth_signature_method + "%26oauth_timestamp%3D" + oauth_timestamp + "%26oauth_token%3D" + oauth_token + "%26oauth_version%3D" + oauth_version + "%26startdate%3D" + startDate + "%26userid%3D" + userId;

            // The key is the consumer secret, '&', then the token secret, as OAuth 1.0 HMAC-SHA1
            // requires. The base string lists its parameters sorted by name and must hold exactly
            // the values used in url below, or the server's recomputed signature will not match; a
            // new query parameter has to go into both, in sorted position.
            String signature = signHmacSha1(baseStr, oauth_consumer_secret_key + "&" + oauth_token_secret).trim();
            // The trim above drops the line break that Base64.DEFAULT appends; encoding then
            // escapes '+', '/' and '=' so the signature survives as a query value.
            signature = URLEncoder.encode(signature, "utf-8");

            String url = Constant.CONTENT_SERVER + "/measure?" + "action=getmeas&enddate=" + endDate + "&meastype=1&oauth_consumer_key=" + oauth_consumer_key + "&oauth_nonce=" + oauth_nonce + "&oauth_signature=" + signature + "&oauth_signature_method=" + oauth_signature_method + "&oauth_timestamp=" + oauth_timestamp + "&oauth_token=" + oauth_token + "&oauth_version=" + oauth_version + "&startdate=" + startDate + "&userid=" + userId;

            // The interceptor replaces the Cache-Control header of every response with a max-age
            // of 31,536,000 seconds (365 days) before the caller reads it.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Response response = chain.proceed(chain.request());
                            return response.newBuilder()
                                    .header("Cache-Control", "max-age=31536000")
                                    .build();
                        }
                    })
                    .build();

            Request request = new Request.Builder()
                    .url(url)
                    .get()
                    .build();
            Response response = okHttpClient.newCall(request).execute();
            // On success the body is read once, handed to saveMeasures and then closed; any other
            // status becomes an IOException carrying the status code.
            if (response.isSuccessful()) {
                String responseText = response.body().string();
                System.out.println(responseText);
                saveMeasures(responseText);
                response.close();
            } else {
                System.out.println("failed: " + response.body().string());
                throw new IOException("failed: " + response.code());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // RuntimeException(e) takes e.toString() as its message, so a 401 reaches
            // ImportMonthTask's toast as "java.io.IOException: failed: 401".
            throw new RuntimeException(e);
        }
    }

    /**
     * Starts the flow from scratch: it clears the login flag, then fetches authorizeUrl
     * asynchronously. The callbacks run on an OkHttp worker thread, so authorizeInBrowser is also
     * called off the main thread; request and status failures go to finishWithFailure.
     */
    private void requestOAuthToken() {
        try {
            WeightUtil.putBooleanPref(this, loginKey, false);
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Response response = chain.proceed(chain.request());
                            return response.newBuilder()
                                    .header("Cache-Control", "max-age=31536000")
                                    .build();
                        }
                    })
                    .build();

            Request request = new Request.Builder()
                    .url(authorizeUrl)
                    .get()
                    .build();

            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    finishWithFailure();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String text = response.body().string();
                        // The second name test is the stricter one, since any body containing
                        // oauth_token_secret also contains oauth_token.
                        if (TextUtils.isEmpty(text) || !text.contains("oauth_token") || !text.contains("oauth_token_secret")) {
                            finishWithFailure();
                            return;
                        }
                        // Parsing assumes the token comes first and the secret second:
                        // "oauth_token=abc&oauth_token_secret=xyz" yields "abc" and "xyz", and any
                        // parameters after them are ignored.
                        String[] args = text.split("&");
                        String oauth_token = args[0].replace("oauth_token" + "=", "");
                        String oauth_token_secret = args[1].replace("oauth_token_secret" + "=", "");

                        response.close();

                        authorizeInBrowser(oauth_token, oauth_token_secret);

                    } else {
                        finishWithFailure();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            finishWithFailure();
        }
    }

    /**
     * Saves the temporary pair under tokenKey and secretKey, where requestAccessToken later reads
     * it, then opens a signed /account/authorize address and closes this activity. The signing key
     * is the token secret followed by '&', and the base string must list the same sorted
     * parameters as url. Any exception, including a null signature failing at trim, ends in
     * finishWithFailure, though the pair is already stored by then.
     */
    private void authorizeInBrowser(String oauth_token, String oauth_token_secret) {
        try {
            WeightUtil.putStringPref(this, tokenKey, oauth_token);
            WeightUtil.putStringPref(this, secretKey, oauth_token_secret);


            String oauth_consumer_key = "YOUR_WITHINGS_CONSUMER_KEY";
            String oauth_nonce = String.valueOf(System.currentTimeMillis());

            String oauth_signature_method = "HMAC-SHA1";
            long oauth_timestamp = System.currentTimeMillis() / 1000;
            String oauth_version = "1.0";

            // OAuth 1.0 signature base string
            String baseStr = "GET&" + URLEncoder.encode(Constant.CONTENT_SERVER + "/account/authorize", "utf-8") + "&oauth_consumer_key%3D" + oauth_consumer_key + "%26oauth_nonce%3D" + oauth_nonce + "%26oauth_signature_method%3D" + oauth_signature_method + "%26oauth_timestamp%3D" + oauth_timestamp + "%26oauth_token%3D" + oauth_token + "%26oauth_version%3D" + oauth_version;

            String signature = signHmacSha1(baseStr, oauth_token_secret + "&").trim();
            signature = URLEncoder.encode(signature, "utf-8");

            String url = Constant.CONTENT_SERVER + "/account/authorize?" + "oauth_consumer_key=" + oauth_consumer_key + "&oauth_nonce=" + oauth_nonce + "&oauth_signature=" + signature + "&oauth_signature_method=HMAC-SHA1&oauth_timestamp=" + oauth_timestamp + "&oauth_token=" + oauth_token + "&oauth_version=" + oauth_version;

            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);

            // Closing here means the next launch runs onCreate again and can take the userid
            // branch.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            finishWithFailure();
        }
    }

    /**
     * Exchanges the saved temporary pair for an access pair. It first stores userId, which
     * fetchMeasures later puts into its signed request, and it fails at once if no temporary pair
     * was stored. The signing key joins the consumer secret and the temporary token secret with
     * '&'. On success the callback overwrites the stored pair and stamps loginKey and
     * loginTimeKey, which starts the window that isLoginValid checks.
     */
    private void requestAccessToken(String userId) {
        try {
            WeightUtil.putStringPref(this, userIdKey, userId);

            String oauth_token = WeightUtil.getStringPref(this, tokenKey, null);
            String oauth_token_secret = WeightUtil.getStringPref(this, secretKey, null);
            if (TextUtils.isEmpty(oauth_token) || TextUtils.isEmpty(oauth_token_secret)) {
                finishWithFailure();
                return;
            }

            String oauth_consumer_key = "YOUR_WITHINGS_CONSUMER_KEY";
            String oauth_consumer_secret_key = "YOUR_WITHINGS_CONSUMER_SECRET";
            String oauth_nonce = String.valueOf(System.currentTimeMillis());

            String oauth_signature_method = "HMAC-SHA1";
            long oauth_timestamp = System.currentTimeMillis() / 1000;

            String oauth_version = "1.0";

            // OAuth 1.0 signature base string
            String baseStr = "GET&" + URLEncoder.encode(Constant.CONTENT_SERVER + "/account/access_token", "utf-8") + "&oauth_consumer_key%3D" + oauth_consumer_key + "%26oauth_nonce%3D" + oauth_nonce + "%26oauth_signature_method%3D" + oauth_signature_method + "%26oauth_timestamp%3D" + oauth_timestamp + "%26oauth_token%3D" + oauth_token + "%26oauth_version%3D" + oauth_version;

            String signature = signHmacSha1(baseStr, oauth_consumer_secret_key + "&" + oauth_token_secret).trim();
            signature = URLEncoder.encode(signature, "utf-8");

            String url = Constant.CONTENT_SERVER + "/account/access_token?" + "oauth_consumer_key=" + oauth_consumer_key + "&oauth_nonce=" + oauth_nonce + "&oauth_signature=" + signature + "&oauth_signature_method=HMAC-SHA1&oauth_timestamp=" + oauth_timestamp + "&oauth_token=" + oauth_token + "&oauth_version=" + oauth_version;

            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Response response = chain.proceed(chain.request());
                            return response.newBuilder()
                                    .header("Cache-Control", "max-age=31536000")
                                    .build();
                        }
                    })
                    .build();

            Request request = new Request.Builder()
                    .url(url)
                    .get()
                    .build();
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    finishWithFailure();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String text = response.body().string();
                        if (TextUtils.isEmpty(text) || !text.contains("oauth_token") || !text.contains("oauth_token_secret")) {
                            finishWithFailure();
                            return;
                        }

                        // Same order rule as in requestOAuthToken: the token comes first and the
                        // secret second.
                        String[] args = text.split("&");
                        String oauth_token = args[0].replace("oauth_token" + "=", "");
                        String oauth_token_secret = args[1].replace("oauth_token_secret" + "=", "");

                        // The access pair replaces the temporary one before the buttons appear, so
                        // the first import already signs with it.
                        WeightUtil.putStringPref(WithingsActivity.this, tokenKey, oauth_token);
                        WeightUtil.putStringPref(WithingsActivity.this, secretKey, oauth_token_secret);
                        WeightUtil.putBooleanPref(WithingsActivity.this, loginKey, true);
                        WeightUtil.putLongPref(WithingsActivity.this, loginTimeKey, System.currentTimeMillis());

                        response.close();

                        // This callback runs on an OkHttp thread, so the view change is posted to
                        // the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                containerView.setVisibility(View.VISIBLE);
                            }
                        });

                    } else {
                        finishWithFailure();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            finishWithFailure();
        }
    }

    /**
     * Shows the connection-failure toast and closes the activity. Callers include OkHttp callbacks
     * and the background import, so the toast is posted to the UI thread rather than shown
     * directly.
     */
    private void finishWithFailure() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(WithingsActivity.this, R.string.msg_fail_connect_withings, Toast.LENGTH_SHORT).show();
            }
        });
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the screen returns to the front, so the close icon is set again on every
        // resume.
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
    }


    /**
     * ButterKnife connects this method and clickImportWeek to their buttons through
     * WithingsActivity_ViewBinding.
     */
    @OnClick(R.id.btn_import_month)
    public void clickImportMonth() {
        // Passing a String[] keeps that runtime type for the varargs array, so the (String[]) cast
        // in doInBackground succeeds.
        new ImportMonthTask().execute(new String[0]);
    }

    @OnClick(R.id.btn_import_week)
    public void clickImportWeek() {
        new ImportWeekTask().execute(new String[0]);
    }

    public void clickImportDay() {
        new ImportDayTask().execute(new String[0]);
    }

    /**
     * Imports the last three months. onPreExecute opens the dialog on the UI thread,
     * syncInBackground runs fetchMeasures on the worker thread and returns a message whether or
     * not it fails, and onPostExecute dismisses the dialog and shows that message.
     */
    class ImportMonthTask extends AsyncTask {

        private final ProgressDialog progressDialog = new ProgressDialog(WithingsActivity.this);

        @Override
        protected Object doInBackground(Object[] params) {
            return syncInBackground((String[]) params);
        }

        @Override
        protected void onPostExecute(Object s) {
            showResult((String) s);
        }

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage(getString(R.string.msg_restore_withings));
            progressDialog.show();
        }

        protected String syncInBackground(String... values) {
            String message = getString(R.string.msg_sync_restore_success);
            try {
                // The window ends today at 23:59:00 local time; the current milliseconds are kept,
                // but the division below drops them. The start is the same clock time three
                // calendar months earlier, and Joda clamps the day, so an end on the 31st gives a
                // start on the 30th when that earlier month has 30 days.
                DateTime dt = new DateTime().withSecondOfMinute(0).withMinuteOfHour(59).withHourOfDay(23);
                long startDate = dt.minusMonths(3).getMillis() / 1000;
                long endDate = dt.getMillis() / 1000;

                fetchMeasures(startDate, endDate);
            } catch (Exception e) {
                e.printStackTrace();
                message = getString(R.string.msg_sync_restore_fail) + " - " + e.getLocalizedMessage();
            }

            return message;
        }

        protected void showResult(String resultText) {
            progressDialog.dismiss();
            Toast.makeText(WithingsActivity.this, resultText, Toast.LENGTH_LONG).show();
        }
    }

    class ImportWeekTask extends AsyncTask {

        private final ProgressDialog progressDialog = new ProgressDialog(WithingsActivity.this);

        @Override
        protected Object doInBackground(Object[] params) {
            return syncInBackground((String[]) params);
        }

        @Override
        protected void onPostExecute(Object s) {
            showResult((String) s);
        }

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage(getString(R.string.msg_restore_withings));
            progressDialog.show();
        }

        protected String syncInBackground(String... values) {
            String message;
            try {
                message = getString(R.string.msg_sync_restore_success);
            } catch (Exception e) {
                e.printStackTrace();
                message = getString(R.string.msg_sync_restore_fail) + " - " + e.getLocalizedMessage();
            }

            return message;
        }

        protected void showResult(String resultText) {
            progressDialog.dismiss();
            Toast.makeText(WithingsActivity.this, resultText, Toast.LENGTH_LONG).show();
        }
    }

    class ImportDayTask extends AsyncTask {

        private final ProgressDialog progressDialog = new ProgressDialog(WithingsActivity.this);

        @Override
        protected Object doInBackground(Object[] params) {
            return syncInBackground((String[]) params);
        }

        @Override
        protected void onPostExecute(Object s) {
            showResult((String) s);
        }

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage(getString(R.string.msg_restore_withings));
            progressDialog.show();
        }

        protected String syncInBackground(String... values) {
            String message;
            try {
                message = getString(R.string.msg_sync_restore_success);
            } catch (Exception e) {
                e.printStackTrace();
                message = getString(R.string.msg_sync_restore_fail) + " - " + e.getLocalizedMessage();
            }

            return message;
        }

        protected void showResult(String resultText) {
            progressDialog.dismiss();
            Toast.makeText(WithingsActivity.this, resultText, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Parses a getmeas response and stores one Weight for each positive measure. It walks
     * body.measuregrps; each group's date in seconds becomes a date key, and each entry in its
     * measures list yields value × 10^unit. An exception, for example from a group with no date or
     * a non-numeric value, is logged and ends the walk, so groups already handled stay saved and
     * later ones are skipped.
     */
    private void saveMeasures(String responseText) {
        try {
            // Gson reads every JSON number in an untyped Map as a Double, which is why each value
            // below is turned back into a number through Double.valueOf(toString()).
            Map res = gson.fromJson(responseText, Map.class);
            res.size();
            Map body = (Map) res.get("body");
            if (body != null && !body.isEmpty()) {
                List<Map> list = (List<Map>) body.get("measuregrps");
                if (list != null && !list.isEmpty()) {
                    for (Map map : list) {
                        Object obj = map.get("date");
                        String dateStr = obj.toString();
                        if (TextUtils.isEmpty(dateStr)) {
                            continue;
                        }
                        // A date such as 1500000000 arrives as the Double 1.5E9, whose text
                        // Double.valueOf parses back; the long is then scaled to milliseconds,
                        // here 1,500,000,000,000.
                        Long dateLong = Double.valueOf(dateStr).longValue() * 1000;
                        // This is the same date key passed to WeightQuery.deleteOnDate and
                        // setDateAdded below.
                        long date = WeightUtil.dateToLong(new Date(dateLong));
                        List<Map> measures = (List<Map>) map.get("measures");
                        if (measures == null || measures.isEmpty()) {
                            continue;
                        }

                        for (Map m : measures) {
                            Object valueObj = m.get("value");
                            if (valueObj == null || TextUtils.isEmpty(valueObj.toString())) {
                                continue;
                            }
                            Object unitObj = m.get("unit");
                            if (unitObj == null || TextUtils.isEmpty(unitObj.toString())) {
                                continue;
                            }

                            double valueDouble = Double.valueOf(valueObj.toString());
                            double unitDouble = Double.valueOf(unitObj.toString());

                            // the measured weight is value * 10^unit
                            double multiple = 1;
                            // Builds 10^|unit| by repeated multiplication; for example value 72500
                            // with unit -3 gives multiple 1000 and, through the division branch, a
                            // weight of 72.5. A unit of 0 leaves multiple at 1, so the value is
                            // used unchanged.
                            for (int i = 1; i <= Math.abs(unitDouble); i++) {
                                multiple = WeightUtil.multiplyPrecise(multiple, 10);
                            }

                            double weight;

                            if (unitDouble < 0) {
                                weight = WeightUtil.dividePrecise(valueDouble, multiple);
                            } else {
                                weight = WeightUtil.multiplyPrecise(valueDouble, multiple);
                            }

                            // Non-positive dates or weights are skipped. Each save is preceded by
                            // WeightQuery.deleteOnDate with the same key, so measures that share a
                            // key are handled as delete-then-save pairs in list order.
                            if (date > 0 && weight > 0) {
                                WeightQuery.deleteOnDate(date);
                                Weight weight1 = new Weight();
                                weight1.setDateAdded(date);
                                weight1.weight = weight;
                                weight1.save();
                            }
                        }


                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the Base64 HMAC-SHA1 of value under key, both turned into bytes with the platform
     * default charset. On any exception it logs and returns null; each caller shown calls trim()
     * on the result inside its own try, so a failure here takes that caller's error path.
     */
    public static String signHmacSha1(String value, String key) {
        try {
            SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(), "HmacSHA1");

            Mac mac = Mac.getInstance("HmacSHA1");

            mac.init(signingKey);

            byte[] rawHmac = mac.doFinal(value.getBytes());

            return new String(Base64.encode(rawHmac, Base64.DEFAULT));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
