/*
 * Connects a Withings account, lets the user pick a range of days and imports the measures for
 * that range into TableWeightActivity. Connecting opens the Withings authorization page and
 * finishes this screen. A later start that carries a code parameter exchanges it through
 * WithingsAuth.requestToken, and handleTokenResponse saves the token and posts IntEvent 1, or 4 on
 * failure. onEventMainThread, registered between onStart and onStop, maps these values to view
 * states, and showConnected fills the range from the latest stored weight. The save button runs
 * WeightFetchTask, which converts the range to epoch seconds for MeasureClient and hands the
 * response body to openWeights.
 */
package com.valberen.weight.activity;

import de.greenrobot.event.EventBus;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valberen.weight.R;
import com.valberen.weight.activity.event.IntEvent;
import com.valberen.weight.integration.withings.auth.MeasureClient;
import com.valberen.weight.integration.withings.auth.WithingsAuth;
import com.valberen.weight.integration.withings.model.WithingsToken;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.WeightUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.Response;

import org.joda.time.DateTime;

public class SyncWithingsActivity extends BaseActivity {

    @BindView(R.id.icon)
    ImageView iconView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.connect_btn)
    Button btnConnect;

    @BindView(R.id.content)
    View content;

    @BindView(R.id.connect_detail)
    View connectDetail;

    @BindView(R.id.progress)
    View progress;

    @BindView(R.id.date_since)
    TextView dateStart;
    @BindView(R.id.year_since)
    TextView yearStart;
    @BindView(R.id.date_from)
    TextView dateEnd;
    @BindView(R.id.year_from)
    TextView yearEnd;

    @BindView(R.id.date_latest)
    TextView dateLatestLabel;
    /**
     * Only the year, month and day set by the pickers matter, because WeightFetchTask overrides
     * the time of day.
     */
    private final Calendar startCalendar = Calendar.getInstance();
    private final Calendar endCalendar = Calendar.getInstance();
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sync_layout);
        ButterKnife.bind(this);

        toolbar.setTitle("Withings");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(this::onNavigationClick);
        // Sets the views from the stored login before any code exchange starts.
        refreshState();

        // An authorization code is present when returning from the Withings login page
        String code = getParameter("code");
        if (!TextUtils.isEmpty(code)) {
            requestToken(code);
        } else if (!WithingsAuth.isLoggedIn(this)) {
            showDisconnected();
        }
    }

    private void onNavigationClick(View view) {
        finish();
    }

    private void refreshState() {
        boolean isAuthorized = WithingsAuth.isLoggedIn(this);
        btnConnect.setVisibility(isAuthorized ? View.GONE : View.VISIBLE);
        connectDetail.setVisibility(isAuthorized ? View.VISIBLE : View.GONE);
        progress.setVisibility(View.GONE);
        iconView.setImageResource(R.drawable.ic_withings);

        int primary = ThemeHelper.getPrimaryColor(WeightUtil.getIntPref(this, "PARAM_THEME", 0));
        ((ImageView) (findViewById(R.id.ic_1))).setColorFilter(primary, PorterDuff.Mode.SRC_ATOP);
        ((ImageView) (findViewById(R.id.ic_2))).setColorFilter(primary, PorterDuff.Mode.SRC_ATOP);
        ((ImageView) (findViewById(R.id.ic_3))).setColorFilter(primary, PorterDuff.Mode.SRC_ATOP);
        findViewById(R.id.save_btn).setBackgroundColor(primary);
        dateStart.setTextColor(primary);
        yearStart.setTextColor(primary);
        dateEnd.setTextColor(primary);
        yearEnd.setTextColor(primary);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem itemFilter = menu.add(0, R.id.btn_filter, 0, R.string.label_logout);
        itemFilter.setIcon(R.drawable.ic_exit_to_app_white_24dp);
        itemFilter.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        itemFilter.setOnMenuItemClickListener(this::onLogoutClick);
        return true;
    }

    private boolean onLogoutClick(MenuItem item) {
        // Logout clears the stored token and closes the screen. It posts no event and leaves
        // SYNC_CONNECTION_OPTION unchanged.
        WithingsAuth.clearToken(this);
        finish();
        return false;
    }

    @OnClick(R.id.connect_btn)
    public void connect() {
        // Value 3 shows progress. This screen finishes right after opening the page, so only the
        // onCreate of a new instance can read a returned code.
        EventBus.getDefault().post(new IntEvent(3));
        WithingsAuth.openAuthorizePage(this);
        finish();
    }

    /**
     * A one-shot background fetch behind a progress dialog. onPreExecute and onPostExecute run on
     * the UI thread, and doInBackground runs on a worker thread.
     */
    class WeightFetchTask extends AsyncTask<String, Void, Void> {
        private final ProgressDialog progressDialog = new ProgressDialog(SyncWithingsActivity.this);

        @Override
        protected Void doInBackground(String... arg0) {
            try {
                // The start is 00:00:00 on the start day and the end is 23:59:59 on the end day,
                // in each Calendar's zone. Dividing by 1000 gives epoch seconds and drops the
                // milliseconds that the with-calls leave in place; for example, 86,400,999 ms
                // becomes 86,400 s.
                DateTime since = new DateTime(startCalendar).withSecondOfMinute(0).withMinuteOfHour(0).withHourOfDay(0);
                DateTime end = new DateTime(endCalendar).withSecondOfMinute(59).withMinuteOfHour(59).withHourOfDay(23);
                long startDate = since.getMillis() / 1000;
                long endDate = end.getMillis() / 1000;
                fetchWeights(startDate, endDate);
            } catch (Exception e) {
                // A failure is only logged, so onPostExecute still dismisses the dialog.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            dismissProgress(v);
        }

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage(getString(R.string.msg_restore_withings));
            progressDialog.show();
        }

        protected void dismissProgress(Void v) {
            progressDialog.dismiss();
        }
    }

    @OnClick(R.id.save_btn)
    public void viewData() {
        // A new task is created on each click, because an AsyncTask instance can execute only
        // once.
        WeightFetchTask weightFetchTask = new WeightFetchTask();
        weightFetchTask.execute();
    }

    @OnClick(R.id.since_layout)
    public void clickStartDate() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(WeightUtil.wrapContext(this), this::onStartDateSet,
            startCalendar.get(Calendar.YEAR),
            startCalendar.get(Calendar.MONTH),
            startCalendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    private void onStartDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        startCalendar.set(Calendar.YEAR, year);
        startCalendar.set(Calendar.MONTH, monthOfYear);
        startCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        updateDateLabels();
    }

    @OnClick(R.id.from_layout)
    public void clickFromDate() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(WeightUtil.wrapContext(this), this::onFromDateSet,
            endCalendar.get(Calendar.YEAR),
            endCalendar.get(Calendar.MONTH),
            endCalendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    private void onFromDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        endCalendar.set(Calendar.YEAR, year);
        endCalendar.set(Calendar.MONTH, monthOfYear);
        endCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        updateDateLabels();
    }

    private void updateLatestDate() {
        Date latestDate = WeightQuery.getLatestWeight().getDateAddedValue();

        dateFormat.applyLocalizedPattern("MMM d, yyyy");
        dateLatestLabel.setText(dateFormat.format(latestDate));
        startCalendar.setTime(latestDate);
        endCalendar.setTime(new Date());

        // Same rule as the Google Fit screen: the start is the day after the newest stored weight,
        // or today when that weight is from today. The end is now.
        if (WeightUtil.getTodayDate() != WeightUtil.dateToLong(latestDate)) {
            startCalendar.setTime(latestDate);
            startCalendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        updateDateLabels();
    }

    private void updateDateLabels() {
        dateFormat.applyLocalizedPattern("MMM d, EEE");
        dateStart.setText(dateFormat.format(startCalendar.getTime()));
        dateEnd.setText(dateFormat.format(endCalendar.getTime()));
        dateFormat.applyLocalizedPattern("yyyy");
        yearStart.setText(dateFormat.format(startCalendar.getTime()));
        yearEnd.setText(dateFormat.format(endCalendar.getTime()));
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Clears SYNC_CONNECTION_OPTION but does not touch the stored token. It is used for a start
     * without a login and for event 4.
     */
    private void showDisconnected() {
        content.setVisibility(View.VISIBLE);
        btnConnect.setVisibility(View.VISIBLE);
        connectDetail.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
        WeightUtil.putStringPref(this, "SYNC_CONNECTION_OPTION", null);
    }

    private void showConnected() {
        // updateLatestDate runs first, so the range labels are filled before the content becomes
        // visible.
        updateLatestDate();
        content.setVisibility(View.VISIBLE);
        btnConnect.setVisibility(View.GONE);
        connectDetail.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
        WeightUtil.putStringPref(SyncWithingsActivity.this, "SYNC_CONNECTION_OPTION", "SYNC_CONNECTION_SERVICE_WITHINGS");
    }

    // 1: connected, 2: not connected, 4: logged out, anything else: in progress
    public void onEventMainThread(IntEvent event) {
        if (event.getValue() == 1) {
            showConnected();
        } else if (event.getValue() == 2) {
            content.setVisibility(View.VISIBLE);
            btnConnect.setVisibility(View.VISIBLE);
            connectDetail.setVisibility(View.GONE);
            progress.setVisibility(View.GONE);
        } else if (event.getValue() == 4) {
            showDisconnected();
        } else {
            // Any other value, including the 3 posted by connect, shows only the progress view.
            content.setVisibility(View.GONE);
            connectDetail.setVisibility(View.GONE);
            connectDetail.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);
        }
    }

    private void fetchWeights(long since, long end) {
        try {
            // openWeights is the callback for the response body. An exception thrown while
            // starting the request is logged and dropped.
            new MeasureClient().fetchMeasures(this, since, end, this::openWeights);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openWeights(String bodyString) {
        try {
            // A null or empty body does nothing. Otherwise the parsed rows go to
            // TableWeightActivity, and this screen finishes only when there is at least one row.
            // Parse errors are logged.
            if (!TextUtils.isEmpty(bodyString)) {
                ArrayList<String[]> records = WithingsAuth.parseMeasures(bodyString);
                Intent intent = new Intent(this, TableWeightActivity.class);
                intent.putExtra("PARAM_VALUE", records);
                startActivity(intent);
                if (records.size() > 0) {
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestToken(String code) {
        // An empty code counts as a failed connection.
        if (TextUtils.isEmpty(code)) {
            onConnectFailed();
            return;
        }
        WithingsAuth.requestToken(code, this::handleTokenResponse);
    }

    private void handleTokenResponse(Response response) {
        try {
            // The body is read once as a string, since an OkHttp body can be consumed only once. A
            // failed status, a null body, a null token or any exception reports failure. A
            // successful response with an empty body posts nothing.
            if (response.isSuccessful() && response.body() != null) {
                String bodyString = response.body().string();

                if (!TextUtils.isEmpty(bodyString)) {
                    WithingsToken token = WithingsAuth.saveToken(this, bodyString);
                    response.close();
                    if (token != null) {
                        // Value 1 is posted from the UI thread, where onEventMainThread shows the
                        // connected state.
                        runOnUiThread(SyncWithingsActivity::postConnected);
                    } else {
                        onConnectFailed();
                    }
                }
            } else {
                onConnectFailed();
            }
        } catch (Exception e) {
            e.printStackTrace();
            onConnectFailed();
        }
    }

    private static void postConnected() {
        IntEvent.postValue(1);
    }

    private void onConnectFailed() {
        // The toast and event 4 run on the UI thread. finish is called at once from the calling
        // thread, so the screen closes right after.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SyncWithingsActivity.this, R.string.msg_fail_connect_withings, Toast.LENGTH_SHORT).show();
                IntEvent.postValue(4);
            }
        });
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume and replaces the navigation icon with a close icon on the toolbar
        // installed in onCreate.
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
    }
}
