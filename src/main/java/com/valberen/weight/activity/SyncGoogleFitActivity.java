/*
 * Lets the user link Google Fit, pick a range of days and import the weights Google Fit holds for
 * that range. Authorization is requested on creation and from the connect button with request code
 * 1. onActivityResult turns the outcome into an IntEvent on the EventBus, and onEventMainThread,
 * registered only between onStart and onStop, switches the views and stores the sync preferences.
 * Once connected, the range defaults to the day after the latest stored weight through today.
 * queryWeights reads that range through GoogleFitHelper, and onDataRead flattens the response into
 * string rows that TableWeightActivity shows.
 */
package com.valberen.weight.activity;

import de.greenrobot.event.EventBus;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.valberen.weight.R;
import com.valberen.weight.activity.event.IntEvent;
import com.valberen.weight.integration.googlefit.GoogleFitHelper;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.util.FitWeightSync;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.WeightUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SyncGoogleFitActivity extends BaseActivity {

    @BindView(R.id.icon)
    ImageView iconView;

    @BindView(R.id.save_btn)
    Button btnDisconnect;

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
     * The chosen range is shared by the picker callbacks, updateLatestDate and queryWeights. Only
     * the year, month and day are read back when a request is built.
     */
    private final Calendar startCalendar = Calendar.getInstance();
    private final Calendar endCalendar = Calendar.getInstance();
    /**
     * The formatter is shared, and every method that formats with it first calls
     * applyLocalizedPattern. The initial pattern therefore never reaches a label.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

    private final int syncMode = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sync_layout);
        // Binding must come before applyThemeColors and applyTypeface, because both use the bound
        // fields.
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Google Fit");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setNavigationOnClickListener(this::onNavigationClick);

        applyThemeColors();
        applyTypeface();

        // onActivityResult checks for request code 1. A RESULT_OK there becomes event 1 or 4,
        // depending on whether authorization now holds.
        GoogleFitHelper.requestAuthorization(this, 1);
    }

    private void onNavigationClick(View view) {
        onBackPressed();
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
        // While this screen is registered, event 4 makes onEventMainThread clear the Google Fit
        // preferences, open ScaleSyncActivity and finish this screen. Returning false leaves the
        // item to default handling.
        EventBus.getDefault().post(new IntEvent(4));
        GoogleFitHelper.disable(getApplicationContext());
        return false;
    }

    @OnClick(R.id.connect_btn)
    void connect() {
        // Value 3 is not 1, 2 or 4, so the handler hides the content and shows the progress view
        // until the authorization result posts 1 or 4.
        EventBus.getDefault().post(new IntEvent(3));
        GoogleFitHelper.requestAuthorization(this, 1);
    }

    @OnClick(R.id.since_layout)
    void clickStartDate() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(WeightUtil.wrapContext(this), this::onStartDateSet,
                startCalendar.get(Calendar.YEAR),
                startCalendar.get(Calendar.MONTH),
                startCalendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    private void onStartDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Only the date fields change. Any time of day left in startCalendar is ignored, because
        // queryWeights copies just the year, month and day.
        startCalendar.set(Calendar.YEAR, year);
        startCalendar.set(Calendar.MONTH, monthOfYear);
        startCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        updateDateLabels();
    }

    @OnClick(R.id.from_layout)
    void clickFromDate() {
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

    public void applyTypeface() {
        Typeface tf = WeightUtil.getRegularTypeface(this);
        btnConnect.setTypeface(tf);
        btnDisconnect.setTypeface(tf);
    }

    /**
     * Sets the starting connect state from GoogleFitHelper.isAuthorized. It then tints the icons,
     * the save button and the date labels with the theme color, whose index comes from PARAM_THEME
     * with a default of 0.
     */
    private void applyThemeColors() {
        boolean isAuthorized = GoogleFitHelper.isAuthorized(this);
        btnConnect.setVisibility(isAuthorized ? View.GONE : View.VISIBLE);
        connectDetail.setVisibility(isAuthorized ? View.VISIBLE : View.GONE);
        progress.setVisibility(View.GONE);
        iconView.setImageResource(R.drawable.fit_512x512);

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
    public void onStart() {
        // The EventBus calls are paired: register in onStart, unregister in onStop.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Proposes a range that runs from just after the newest stored weight up to now. If the newest
     * entry is on day N and today is later, the start becomes N+1. If the entry is from today, the
     * start stays on today, so the range is a single day.
     */
    private void updateLatestDate() {
        Date latestDate = WeightQuery.getLatestWeight().getDateAddedValue();

        dateFormat.applyLocalizedPattern("MMM d, yyyy");
        dateLatestLabel.setText(dateFormat.format(latestDate));
        startCalendar.setTime(latestDate);
        endCalendar.setTime(new Date());

        if (WeightUtil.getTodayDate() != WeightUtil.dateToLong(latestDate)) {
            startCalendar.setTime(latestDate);
            startCalendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        updateDateLabels();
    }

    private void updateDateLabels() {
        // Month, day and weekday go to the date label, and the year goes to its own label. The
        // formatter is switched between the two patterns in that order.
        dateFormat.applyLocalizedPattern("MMM d, EEE");
        dateStart.setText(dateFormat.format(startCalendar.getTime()));
        dateEnd.setText(dateFormat.format(endCalendar.getTime()));
        dateFormat.applyLocalizedPattern("yyyy");
        yearStart.setText(dateFormat.format(startCalendar.getTime()));
        yearEnd.setText(dateFormat.format(endCalendar.getTime()));
    }

    // 1: connected, 2: not connected, 4: logged out, anything else: in progress
    public void onEventMainThread(IntEvent event) {
        // Connected: the range is reset from stored data, and Google Fit is saved as the active
        // sync connection.
        if (event.getValue() == 1) {
            updateLatestDate();

            content.setVisibility(View.VISIBLE);
            btnConnect.setVisibility(View.GONE);
            connectDetail.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
            WeightUtil.putBooleanPref(SyncGoogleFitActivity.this, "GOOGLE_FIT_ENABLE", true);
            WeightUtil.putStringPref(SyncGoogleFitActivity.this, "SYNC_CONNECTION_OPTION", "SYNC_CONNECTION_SERVICE_GOOGLE");
        } else if (event.getValue() == 2) {
            content.setVisibility(View.VISIBLE);
            btnConnect.setVisibility(View.VISIBLE);
            connectDetail.setVisibility(View.GONE);
            progress.setVisibility(View.GONE);
        } else if (event.getValue() == 4) {
            content.setVisibility(View.VISIBLE);
            btnConnect.setVisibility(View.VISIBLE);
            connectDetail.setVisibility(View.GONE);
            progress.setVisibility(View.GONE);
            WeightUtil.putBooleanPref(SyncGoogleFitActivity.this, "GOOGLE_FIT_ENABLE", false);
            WeightUtil.putStringPref(SyncGoogleFitActivity.this, "SYNC_CONNECTION_OPTION", null);

            Intent intent = new Intent(SyncGoogleFitActivity.this, ScaleSyncActivity.class);
            startActivity(intent);
            finish();
        } else {
            // Any other value, including the 3 posted before a read, shows only the progress view.
            content.setVisibility(View.GONE);
            connectDetail.setVisibility(View.GONE);
            connectDetail.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result posts nothing. If connect posted 3 earlier, the progress view stays
        // visible.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == 1) {
                if (GoogleFitHelper.isAuthorized(SyncGoogleFitActivity.this)) {
                    EventBus.getDefault().post(new IntEvent(1));
                } else {
                    EventBus.getDefault().post(new IntEvent(4));
                }
            }
        }
    }

    @OnClick(R.id.save_btn)
    void queryWeights() {
        // Without authorization, the click only restarts the authorization flow. The read waits
        // for a later click.
        if (!GoogleFitHelper.isAuthorized(this)) {
            GoogleFitHelper.requestAuthorization(this, 1);
            return;
        }

        // Compares the year first, then the day of the year. For example, a start on day 40 and an
        // end on day 35 of the same year open an empty table, and this screen stays open.
        if (startCalendar.get(Calendar.YEAR) > endCalendar.get(Calendar.YEAR)
                || (startCalendar.get(Calendar.YEAR) == endCalendar.get(Calendar.YEAR)
                && startCalendar.get(Calendar.DAY_OF_YEAR) > endCalendar.get(Calendar.DAY_OF_YEAR))) {
            openTable(new ArrayList<>());
            return;
        }

        EventBus.getDefault().post(new IntEvent(3));

        // The request spans from 00:00:01 on the start day to 23:59:59 on the end day, in the
        // device time zone. Fresh Calendar instances are used so the picker calendars keep their
        // values.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, startCalendar.get(Calendar.YEAR));
        calendar.set(Calendar.MONTH, startCalendar.get(Calendar.MONTH));
        calendar.set(Calendar.DAY_OF_MONTH, startCalendar.get(Calendar.DAY_OF_MONTH));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 1);

        long startRequest = calendar.getTimeInMillis();

        calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, endCalendar.get(Calendar.YEAR));
        calendar.set(Calendar.MONTH, endCalendar.get(Calendar.MONTH));
        calendar.set(Calendar.DAY_OF_MONTH, endCalendar.get(Calendar.DAY_OF_MONTH));
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);

        long endRequest = calendar.getTimeInMillis();
        GoogleFitHelper.readWeight(this, startRequest, endRequest, this::onDataRead);
    }

    private void onDataRead(DataReadResponse dataReadResponse) {
        ArrayList<String[]> records = new ArrayList<>();

        // A null response, or one with no buckets, yields an empty list. Otherwise every data set
        // in every bucket is converted by FitWeightSync and appended in bucket order.
        if (dataReadResponse != null && !dataReadResponse.getBuckets().isEmpty()) {
            for (Bucket bucket : dataReadResponse.getBuckets()) {
                List<DataSet> dataSets = bucket.getDataSets();
                for (DataSet dataSet : dataSets) {
                    records.addAll(FitWeightSync.toRecords(dataSet));
                }
            }
        }
        openTable(records);
    }

    /**
     * This screen finishes only when there is at least one row. After an empty result, the user
     * can come back and change the range.
     */
    private void openTable(ArrayList<String[]> records) {
        Intent intent = new Intent(this, TableWeightActivity.class);
        intent.putExtra("PARAM_VALUE", records);
        startActivity(intent);
        if (records.size() > 0) {
            finish();
        }
    }
}
