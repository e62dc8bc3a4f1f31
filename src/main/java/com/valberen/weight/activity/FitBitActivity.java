/*
 * Imports body-weight logs from a remote web API into the local weight store. onCreate either
 * finds a saved access token and shows the container, or takes the authorization code from the
 * redirect URI and exchanges it for a token, showing the container once the token is saved. Each
 * import button runs an AsyncTask whose background step calls fetchWeightLog for one or more start
 * dates and passes the JSON to saveWeightLog. saveWeightLog replaces the stored weight for each
 * valid date it finds, and the shared accessToken field carries the token into every fetch
 * request.
 */
package com.valberen.weight.activity;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valberen.weight.R;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.Constant;
import com.valberen.weight.util.WeightUtil;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.joda.time.DateTime;

public class FitBitActivity extends BaseActivity {

	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.container)
	View containerView;
	/**
	 * Bearer token used by fetchWeightLog; it is loaded from preferences in onCreate or written by
	 * the token exchange callback.
	 */
	private String accessToken;
	private Gson gson;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fitbit);

		ButterKnife.bind(this);

		gson = new GsonBuilder().create();

		try {
			toolbar = findViewById(R.id.toolbar);
			toolbar.setTitle(R.string.msg_restore_fitbit);
			setSupportActionBar(toolbar);

			//back icon logic
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					finish();
				}
			});

		} catch (Throwable e) {
			e.printStackTrace();
			//ignore
		}

		// A saved token skips authorization. Otherwise the screen must have been opened by a
		// redirect URI carrying a "code" query parameter, or it closes.
		accessToken = WeightUtil.getFitbitAccessToken(this);

		if (TextUtils.isEmpty(accessToken)) {
			Uri uri = getIntent().getData();
			if (uri == null) {
				finish();
				return;
			}

			String code = uri.getQueryParameter("code");
			if (TextUtils.isEmpty(code)) {
				finish();
				return;
			}

			exchangeCodeForToken(code);
		} else {
			// The container becomes visible only once a token is known, either here or after a
			// successful exchange.
			containerView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// The close icon is set on every resume, so it replaces the navigation icon each time the
		// screen returns.
		toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
	}

	@OnClick(R.id.btn_import_month)
	public void clickImportMonth() {
		ImportMonthTask task = new ImportMonthTask();
		task.execute();
	}

	@OnClick(R.id.btn_import_week)
	public void clickImportWeek() {
		ImportWeekTask task = new ImportWeekTask();
		task.execute();
	}

	public void clickImportDay() {
		ImportDayTask task = new ImportDayTask();
		task.execute();
	}

	/**
	 * Posts the authorization code as a form to CONTENT_SERVER + "/oauth2/token" and handles the
	 * reply on OkHttp's callback thread. The call is only queued, so the value returned is the
	 * field as cleared above; the token reaches the field and preferences when onResponse runs.
	 */
	private String exchangeCodeForToken(final String code) {

		accessToken = null;

		try {
			// The interceptor rewrites each response's Cache-Control header to max-age=31536000,
			// which is 60*60*24*365 seconds, one year.
			OkHttpClient okHttpClient = new OkHttpClient.Builder()
					.addInterceptor(new Interceptor() {
						@Override
						public Response intercept(Chain chain) throws IOException {
							Request request = chain.request();
							Response originalResponse = chain.proceed(request);
							return originalResponse.newBuilder()
									.header("Cache-Control", "max-age=" + (60 * 60 * 24 * 365))
									.build();
						}
					})
					.build();

			FormBody formBody = new FormBody.Builder()
					.add("clientId", "YOUR_FITBIT_CLIENT_ID")
					.add("grant_type", "authorization_code")
					.add("redirect_uri", "wta://fitbit")
					.add("code", code)
					.build();

			Request request = new Request.Builder()
					.url(Constant.CONTENT_SERVER + "/oauth2/token")
					.post(formBody)
					.build()
					.newBuilder()
					.addHeader("Content-Type", "application/x-www-form-urlencoded")
					.addHeader("Authorization", "Basic " +
									"YOUR_FITBIT_CLIENT_CREDENTIALS"
					)
					.build();

			Call call = okHttpClient.newCall(request);

			call.enqueue(new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					e.printStackTrace();
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					// The body is read fully into a string before it is closed, because a response
					// body can be consumed only once.
					String rawResponse = response.body().string();
					response.body().close();

					Map responseMap = gson.fromJson(rawResponse, Map.class);

					accessToken = (String) responseMap.get("access_token");

					WeightUtil.putStringPref(FitBitActivity.this, "PARAM_FITBIT_ACCESS_TOKEN", accessToken);

					// The container is shown only if the preference read back is non-empty. The
					// view change is posted with runOnUiThread because this callback runs off the
					// main thread.
					if (!TextUtils.isEmpty(WeightUtil.getFitbitAccessToken(FitBitActivity.this))) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								containerView.setVisibility(View.VISIBLE);
							}
						});
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

		return accessToken;
	}

	/**
	 * Expects a JSON object whose "weight" array holds entries with a "date" in yyyy-MM-dd form
	 * and a "weight". A null input throws, and the import task turns that into its failure
	 * message; any parse or save error inside the try is only printed. An entry is skipped when
	 * its date is missing or empty, when its weight is null or made only of digits, or when its
	 * weight is not above zero.
	 */
	private void saveWeightLog(String rawResponse) {
		if (rawResponse == null) {
			throw new RuntimeException("failed to fetch data.");
		}
		try {
			System.out.println(rawResponse);

			Map responseMap = gson.fromJson(rawResponse, Map.class);
			List<Map> weightRawList = (List<Map>) responseMap.get("weight");

			if (weightRawList != null && weightRawList.size() > 0) {

				for (Map weightRaw : weightRawList) {
					Object date = weightRaw.get("date");
					Object weightValue = weightRaw.get("weight");

					if (date == null || TextUtils.isEmpty(date.toString())) {
						continue;
					}

					if (weightValue == null || TextUtils.isDigitsOnly(weightValue.toString())) {
						continue;
					}

					if (Double.valueOf(weightValue.toString())
							<= 0) {
						continue;
					}

					Date logDate = WeightUtil.parseDate(date.toString(), "yyyy-MM-dd");
					double w = Double.valueOf(weightValue.toString());

					// Deleting by the same day value before saving makes a re-import replace that
					// day's entry instead of adding a second one.
					WeightQuery.deleteOnDate(WeightUtil.dateToLong(logDate));
					Weight weight = new Weight();
					weight.setDateAdded(WeightUtil.dateToLong(logDate));
					weight.weight = w;
					weight.save();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Blocking GET of .../body/log/weight/date/<start>/1m.json, the one-month window beginning at
	 * startDate, so it must run off the main thread, as the import tasks do. Any failure,
	 * including a non-success status, is printed and yields null, which saveWeightLog then
	 * rejects.
	 */
	private String fetchWeightLog(Date startDate) {

		String rawResponse = null;
		try {

			String startDateStr = WeightUtil.formatDate(startDate, "yyyy-MM-dd");
			System.out.println("start date: " + startDateStr);
			String url = Constant.CONTENT_SERVER + "/1/user/-/body/log/" +
					"weight/date/" + startDateStr + "/1m.json";

			OkHttpClient okHttpClient = new OkHttpClient.Builder()
					.addInterceptor(new Interceptor() {
						@Override
						public Response intercept(Chain chain) throws IOException {
							Request request = chain.request();
							Response originalResponse = chain.proceed(request);
							return originalResponse.newBuilder()
									.header("Cache-Control", "max-age=" + (60 * 60 * 24 * 365))
									.build();
						}
					})
					.build();

			Request request = new Request.Builder()
					.url(url)
					.get()
					.build();

			// The Authorization header uses whatever accessToken holds at the moment of the
			// request.
			request = request.newBuilder().addHeader("Authorization", "Bearer " + accessToken).build();

			Call call = okHttpClient.newCall(request);

			Response response = call.execute();

			if (!response.isSuccessful()) {
				throw new RuntimeException("failed to fetch data.");
			}

			rawResponse = response.body().string();
			response.body().close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return rawResponse;
	}

	/**
	 * Shows a progress dialog before the work, runs the import in doInBackground, then dismisses
	 * the dialog and toasts the result string on the main thread.
	 */
	class ImportMonthTask extends AsyncTask<String, Void, String> {
		private final ProgressDialog progressDialog = new ProgressDialog(FitBitActivity.this);

		@Override
		protected void onPreExecute() {
			progressDialog.setMessage(getString(R.string.msg_restore_fitbit));
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			return runImport(params);
		}

		@Override
		protected void onPostExecute(String result) {
			showResult(result);
		}

		protected String runImport(String... params) {
			String result;
			try {
				DateTime now = new DateTime();

				// Three one-month requests: i = 0, 1 and 2 give start dates 3, 2 and 1 months
				// back, covering about the last quarter. A failure in one month throws out of the
				// loop, so the later months are not fetched.
				for (int i = 0; i < 3; i++) {
					DateTime startDate = now.minusMonths(3 - i);
					String rawResponse = fetchWeightLog(startDate.toDate());
					saveWeightLog(rawResponse);
				}

				result = getString(R.string.msg_sync_restore_success);

			} catch (Exception e) {
				e.printStackTrace();
				// The error text follows the failure label, for example "<fail label> - failed to
				// fetch data." when a fetch returned null.
				result = getString(R.string.msg_sync_restore_fail) + " - " + e.getLocalizedMessage();
			}

			return result;
		}

		protected void showResult(String msg) {
			progressDialog.dismiss();
			Toast.makeText(FitBitActivity.this, msg, Toast.LENGTH_LONG).show();
		}
	}

	class ImportWeekTask extends AsyncTask<String, Void, String> {
		private final ProgressDialog progressDialog = new ProgressDialog(FitBitActivity.this);

		@Override
		protected void onPreExecute() {
			progressDialog.setMessage(getString(R.string.msg_restore_fitbit));
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			return runImport(params);
		}

		@Override
		protected void onPostExecute(String result) {
			showResult(result);
		}

		protected String runImport(String... params) {
			String result;
			try {
				DateTime now = new DateTime();

				// A single request starting seven days ago; the URL still asks for a one-month
				// window from that date.
				DateTime startDate = now.minusDays(7);
				String rawResponse = fetchWeightLog(startDate.toDate());
				saveWeightLog(rawResponse);

				result = getString(R.string.msg_sync_restore_success);

			} catch (Exception e) {
				e.printStackTrace();
				result = getString(R.string.msg_sync_restore_fail) + " - " + e.getLocalizedMessage();
			}

			return result;
		}

		protected void showResult(String msg) {
			progressDialog.dismiss();
			Toast.makeText(FitBitActivity.this, msg, Toast.LENGTH_LONG).show();
		}
	}

	class ImportDayTask extends AsyncTask<String, Void, String> {
		private final ProgressDialog progressDialog = new ProgressDialog(FitBitActivity.this);

		@Override
		protected void onPreExecute() {
			progressDialog.setMessage(getString(R.string.msg_restore_fitbit));
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			return runImport(params);
		}

		@Override
		protected void onPostExecute(String result) {
			showResult(result);
		}

		protected String runImport(String... params) {
			String result;
			try {
				DateTime now = new DateTime();

				// Starts one day back, with the same one-month window in the URL.
				DateTime startDate = now.minusDays(1);
				String rawResponse = fetchWeightLog(startDate.toDate());
				saveWeightLog(rawResponse);

				result = getString(R.string.msg_sync_restore_success);

			} catch (Exception e) {
				e.printStackTrace();
				result = getString(R.string.msg_sync_restore_fail) + " - " + e.getLocalizedMessage();
			}

			return result;
		}

		protected void showResult(String msg) {
			progressDialog.dismiss();
			Toast.makeText(FitBitActivity.this, msg, Toast.LENGTH_LONG).show();
		}
	}
}
