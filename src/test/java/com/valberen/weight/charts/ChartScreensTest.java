/*
 * Exercises the app's chart and analysis screens under Robolectric against weights stored by each
 * test, asserting the drawn points and the formatted statistics. Helpers store a weight for a day,
 * open an activity through a controller recorded for teardown, tap a view or a popup item and then
 * drain the main looper, and read a view's text or the chart's first data set. setUp clears any
 * goal GoalDao holds in a static field and saves a fresh one. The expected numbers in each test
 * are worked from that goal and the weights the test stores.
 */
package com.valberen.weight.charts;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.google.android.material.tabs.TabLayout;
import com.valberen.weight.R;
import com.valberen.weight.activity.AnalyzeActivity;
import com.valberen.weight.activity.ChartActivity;
import com.valberen.weight.activity.ChartMainActivity;
import com.valberen.weight.activity.DietChartActivity;
import com.valberen.weight.activity.InitActivity;
import com.valberen.weight.activity.MeasureActivity;
import com.valberen.weight.activity.ProfileActivity;
import com.valberen.weight.activity.StatisticsActivity;
import com.valberen.weight.activity.WeightAnalyzeCustomActivity;
import com.valberen.weight.log.Ui;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.GoalDao;
import com.valberen.weight.util.WeightUtil;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 7: the chart screens draw the stored weights of the chosen period, and their statistics
 * (average, lowest, highest, change and the weekly/monthly projections of the daily rate) come
 * out as the stored data gives. Weights are in kg, the default unit.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartScreensTest {
    /**
     * Each controller created by open is kept here, so tearDown can pause, stop and destroy every
     * activity the test opened.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /** The first day of last month: this month holds no weight. */
    private final DateTime lastMonth = new DateTime().withTimeAtStartOfDay().withDayOfMonth(1).minusMonths(1);

    @Before
    public void setUp() throws Exception {
        // GoalDao keeps its goal in a static field; nulling every Goal-typed field makes the next
        // read take the goal saved below instead of one left over from an earlier test.
        for (Field field : GoalDao.class.getDeclaredFields()) {
            if (field.getType() == Goal.class) {
                field.setAccessible(true);
                field.set(null, null);
            }
        }
        // Sex 1 and 170 cm are the values the BMI expectations below are worked from.
        Goal goal = new Goal();
        goal.setSex(1);
        goal.setHeight(170);
        goal.setAge(19900101);
        goal.setWeight(65);
        goal.setDateTarget(20301231);
        goal.save();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
    }

    private static void weight(DateTime day, double kg) {
        Weight w = new Weight();
        // The day goes through dateToLong, the same conversion the screens' date queries are built
        // with.
        w.setDateAdded(WeightUtil.dateToLong(day.toDate()));
        w.setWeight(kg);
        w.save();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        opened.add(controller);
        // setup takes the activity through create, start and resume and makes it visible; idling
        // then runs whatever those steps posted to the main thread.
        controller.setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Draining the looper after the click lets handlers and posted work finish before the test
        // asserts.
        ShadowLooper.idleMainLooper();
    }

    /** Taps the popup menu's item at the given position, as the user picks it from the list. */
    private static void pick(int position) {
        // The list inside the most recently shown popup window is the menu opened by the previous
        // tap.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        list.performItemClick(null, position, 0);
        ShadowLooper.idleMainLooper();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<Float> points(Activity activity) {
        // Only the first data set is read, as its entries' y values in entry order.
        IDataSet<?> set = ((LineChart) activity.findViewById(R.id.chart_line)).getData().getDataSetByIndex(0);
        List<Float> values = new ArrayList<>();
        for (int i = 0; i < set.getEntryCount(); i++) values.add(set.getEntryForIndex(i).getY());
        return values;
    }

    @Test
    public void chartShowsOnePointPerWeightOfThePeriodAndItsStatistics() {
        // Two months before last month, plus nine days, lies outside last month but inside the
        // three-month tab.
        weight(lastMonth.minusMonths(2).plusDays(9), 82);
        weight(lastMonth, 80);
        weight(lastMonth.plusDays(7), 79);
        weight(lastMonth.plusDays(14), 78.5);
        weight(lastMonth.plusDays(21), 77.3);
        // Measurement tab -> a tag's wta://measure link -> the chart row.
        Activity measure = open(MeasureActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("wta://measure?PARAM_CATE=" + Weight.COL_WEIGHT)));
        tap(measure, R.id.chart_layout);
        ChartMainActivity chart = open(ChartMainActivity.class, shadowOf(measure).getNextStartedActivity());

        // This month is empty: the line holds the code's one default point, the table only "--".
        assertEquals(List.of(0f), points(chart));
        tap(chart, R.id.chart_type_text);
        pick(2);    // statistics
        assertEquals("--", text(chart, R.id.data_avg_value));
        assertEquals("--", text(chart, R.id.data_prg_total_value));

        tap(chart, R.id.date_left);    // last month
        assertEquals("80", text(chart, R.id.data_start_value));
        assertEquals("77.3", text(chart, R.id.data_end_value));
        assertEquals("80", text(chart, R.id.data_max_value));
        assertEquals("77.3", text(chart, R.id.data_min_value));
        // (80 + 79 + 78.5 + 77.3) / 4 = 314.8 / 4 = 78.7.
        assertEquals("78.7", text(chart, R.id.data_avg_value));
        // -2.7 kg over 21 days: -0.13 a day, -0.9 a week; the month shows the whole change.
        assertEquals("-2.7", text(chart, R.id.data_prg_total_value));
        assertEquals("-0.13", text(chart, R.id.data_prg_daily_value));
        assertEquals("-0.9", text(chart, R.id.data_prg_weekly_value));
        assertEquals("-2.7", text(chart, R.id.data_prg_monthly_value));
        assertEquals("--", text(chart, R.id.data_prg_yearly_value));

        tap(chart, R.id.chart_type_text);
        pick(0);    // line chart
        assertEquals(List.of(80f, 79f, 78.5f, 77.3f), points(chart));
        TabLayout tabs = chart.findViewById(R.id.tabLayout);
        tabs.getTabAt(1).view.performClick();    // 3 months
        ShadowLooper.idleMainLooper();
        // The three-month tab adds the 82 kg entry from before last month.
        assertEquals(List.of(82f, 80f, 79f, 78.5f, 77.3f), points(chart));
    }

    @Test
    public void theStatisticsListIsGivenItsRowsOnTheUiThread() {
        for (int week = 0; week < 2; week++) {    // 80 kg at 30 % body fat, then 79 kg at 28 %
            Weight w = new Weight();
            w.setDateAdded(WeightUtil.dateToLong(lastMonth.plusWeeks(week).toDate()));
            w.setWeight(80 - week);
            w.setFat(30 - 2 * week);
            w.save();
        }
        List<Runnable> background = new ArrayList<>();
        // The async tasks' background work is queued in background instead of run, so the test
        // decides when it runs.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        ListView rows = open(StatisticsActivity.class, new Intent()).findViewById(R.id.stat_list);

        // The load has run off the UI thread, which has not yet run what it posted back: the
        // list's adapter holds no rows that the list was not told of.
        new ArrayList<>(background).forEach(Runnable::run);
        // At this point the list's count and its adapter's count must agree, or the list would be
        // holding rows it was never told about.
        assertEquals(rows.getCount(), rows.getAdapter() == null ? 0 : rows.getAdapter().getCount());

        ShadowLooper.idleMainLooper();
        // nine progress rows and five weight rows
        assertEquals(14, rows.getCount());
        // the last day's row shows the fat lost
        TextView fat = rows.getAdapter().getView(0, null, rows).findViewById(R.id.lsi_fat);
        // 30 % fat followed by 28 % gives a change of -2 percentage points.
        assertEquals("-2% Body fat", fat.getText().toString());
        assertEquals(View.VISIBLE, fat.getVisibility());
    }

    /** Four weekly entries of last month (80 kg, waist 90 to 87, muscle 40 to 43 %), charted from the Waist tag. */
    private ChartMainActivity lastMonthsWaistChart() {
        for (int week = 0; week < 4; week++) {
            Weight w = new Weight();
            w.setDateAdded(WeightUtil.dateToLong(lastMonth.plusWeeks(week).toDate()));
            // Weight is held at 80 kg so each muscle percentage converts to the same base.
            w.setWeight(80);
            w.setWaist(90 - week);
            w.setMuscle(40 + week);
            w.save();
        }
        Activity measure = open(MeasureActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("wta://measure?PARAM_CATE=" + Weight.COL_WAIST)));
        tap(measure, R.id.chart_layout);
        ChartMainActivity chart = open(ChartMainActivity.class, shadowOf(measure).getNextStartedActivity());
        tap(chart, R.id.date_left);
        return chart;
    }

    @Test
    public void theWaistsChartShowsTheWaist() {
        ChartMainActivity chart = lastMonthsWaistChart();

        assertEquals(chart.getString(R.string.label_waist), text(chart, R.id.cate_text));
        assertEquals(List.of(90f, 89f, 88f, 87f), points(chart));
    }

    @Test
    public void theFiltersMassChoiceChartsTheMassAndTitlesTheScreen() {
        ChartMainActivity chart = lastMonthsWaistChart();

        Ui.pickMenuItem(chart, R.id.btn_filter);
        pick(7);    // Muscle mass
        Toolbar toolbar = chart.findViewById(R.id.toolbar);
        assertEquals(chart.getString(R.string.label_muscle_mass), toolbar.getTitle().toString());
        // Muscle percentages of 80 kg: 40 % is 32, 41 % is 32.8, 42 % is 33.6 and 43 % is 34.4.
        assertEquals(List.of(32f, 32.8f, 33.6f, 34.4f), points(chart));
    }

    @Test
    public void theOlderChartShowsTheBmiOfEachWeightAndItsStats() {
        weight(lastMonth, 80);
        weight(lastMonth.plusDays(7), 79);
        weight(lastMonth.plusDays(14), 78);
        ChartActivity older = open(ChartActivity.class, new Intent());
        Ui.pickMenuItem(older, "Catalog");
        AlertDialog setting = (AlertDialog) ShadowDialog.getLatestDialog();
        ((Spinner) setting.findViewById(R.id.cal_vallue)).setSelection(2);    // BMI
        ((Spinner) setting.findViewById(R.id.time_frency_value)).setSelection(4);    // All
        // Confirming the dialog applies BMI over all time to the list and to its summary.
        setting.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // 80, 79 and 78 kg at 170 cm
        ListView rows = older.findViewById(R.id.listview);
        assertEquals(3, rows.getAdapter().getCount());
        // 80 / 1.7² = 80 / 2.89 = 27.68, shown as 27.7; 78 / 2.89 = 26.99, shown as 27; the 79
        // average gives 27.34, shown as 27.3; and 26.99 - 27.68 = -0.69, shown as -0.7.
        assertEquals("27.7", text(older, R.id.ch_start_value));
        assertEquals("27", text(older, R.id.ch_end_value));
        assertEquals("27.3", text(older, R.id.ch_avg_value));
        assertEquals("-0.7", text(older, R.id.ch_change_value));
    }

    /** The older analysis screen (nothing in the app opens it, so it is started directly) charts this year's weights. */
    @Test
    public void theOlderAnalysisChartsTodaysWeight() {
        weight(new DateTime(), 72.5);
        AnalyzeActivity analyze = open(AnalyzeActivity.class, new Intent());

        // the value labels the chart draws
        View chart = ((ViewGroup) analyze.findViewById(R.id.chart_year_layout)).getChildAt(0);
        // Lays the chart out at 480 by 120 pixels, the same size as the bitmap the canvas draws
        // into.
        chart.layout(0, 0, 480, 120);
        List<String> drawn = new ArrayList<>();
        // The canvas subclass records every string passed to drawText instead of painting it.
        chart.draw(new Canvas(Bitmap.createBitmap(480, 120, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        });
        assertTrue("drawn: " + drawn, drawn.contains("72.5"));
    }

    @Test
    public void theDietChartsWeekButtonOpensTheWeeksChart() {
        DietChartActivity diet = open(DietChartActivity.class, new Intent());
        tap(diet, R.id.chart_week);

        LinearLayout chart = diet.findViewById(R.id.chart_layout);
        // A single child means the week chart replaced the layout's contents.
        assertEquals(1, chart.getChildCount());
    }

    @Test
    public void byWeekTheChartShowsEachWeeksAverage() {
        DateTime monday = lastMonth.withDayOfWeek(1);
        // withDayOfWeek(1) gives the Monday of lastMonth's week, which may fall in the month
        // before; moving a week on keeps all four entries, the latest no later than the 15th,
        // inside last month.
        if (monday.isBefore(lastMonth)) monday = monday.plusWeeks(1);
        weight(monday, 80);
        weight(monday.plusDays(2), 79);
        weight(monday.plusDays(7), 78.4);
        weight(monday.plusDays(8), 78);
        ChartMainActivity chart = open(ChartMainActivity.class, new Intent());
        tap(chart, R.id.date_left);
        assertEquals(List.of(80f, 79f, 78.4f, 78f), points(chart));

        tap(chart, R.id.cate_week_text);
        // (80 + 79) / 2 = 79.5 and (78.4 + 78) / 2 = 78.2, one point for each Monday-based week.
        assertEquals(List.of(79.5f, 78.2f), points(chart));
    }

    @Test
    public void aPoundUsersChartsShowTheWeightsAndTheirAverageInPounds() {
        weight(lastMonth, 80);
        weight(lastMonth.plusDays(7), 82);
        // Today's 79.83 kg falls in this month, so it is outside last month's average.
        weight(new DateTime(), 79.83);
        // onboarding in a lb/in country (the host's locale is US) sets lb and in
        open(InitActivity.class, new Intent());

        ChartMainActivity chart = open(ChartMainActivity.class, new Intent());
        tap(chart, R.id.chart_type_text);
        pick(2);    // statistics
        tap(chart, R.id.date_left);    // last month: 81 kg on average
        // 81 kg × 2.20462 = 178.57 lb.
        assertEquals("178.57", text(chart, R.id.data_avg_value));

        ChartActivity older = open(ChartActivity.class, new Intent());
        assertEquals("176", text(older, R.id.ch_start_value));
    }

    @Test
    public void aPoundUsersBmiIsWorkedOutFromTheWeightInKg() {
        weight(lastMonth, 70);
        // onboarding in a lb/in country (the host's locale is US) sets lb and in
        open(InitActivity.class, new Intent());

        // 70 kg at 170 cm
        Activity measure = open(MeasureActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("wta://measure?PARAM_CATE=" + Weight.COL_BMI)));
        // 70 / 2.89 = 24.22, shown as 24.2; the 170 cm height is used even though the units are lb
        // and in.
        assertEquals("24.2", text(measure, R.id.value_text));
    }

    @Test
    public void customAnalysisOfAMonthGivesItsChangeAndProjections() {
        DateTime thisMonth = lastMonth.plusMonths(1);
        // Two months back, so last month, checked at the end, holds nothing.
        weight(lastMonth.minusMonths(1), 85);
        weight(thisMonth, 80);
        weight(thisMonth.plusDays(10), 79);
        weight(thisMonth.plusDays(20), 78.2);
        // Me -> the profile's plan page -> "more detail": this month's analysis.
        Activity profile = open(ProfileActivity.class, new Intent());
        tap(profile, R.id.progress_more_detail);
        Activity analysis = open(WeightAnalyzeCustomActivity.class, shadowOf(profile).getNextStartedActivity());

        assertEquals("80 kg", text(analysis, R.id.weight_start));
        assertEquals("78.2 kg", text(analysis, R.id.weight_end));
        assertEquals("80 kg", text(analysis, R.id.weight_high));
        assertEquals("78.2 kg", text(analysis, R.id.weight_low));
        // (80 + 79 + 78.2) / 3 = 237.2 / 3 = 79.067, shown as 79.07.
        assertEquals("79.07 kg", text(analysis, R.id.weight_avg));
        // -1.8 kg over 20 days: -0.09 a day, -0.63 a week; a month projects no further than the
        // 20 days seen.
        assertEquals("-1.8 kg", text(analysis, R.id.chg_total));
        assertEquals("-0.09 kg", text(analysis, R.id.chg_daily));
        assertEquals("-0.63 kg", text(analysis, R.id.chg_weekly));
        assertEquals("-1.8 kg", text(analysis, R.id.chg_monthly));

        tap(analysis, R.id.date_left);    // last month: nothing stored
        assertEquals("-- kg", text(analysis, R.id.weight_avg));
        assertEquals("-- kg", text(analysis, R.id.chg_total));
    }

    @Test
    @Config(qualifiers = "en-rGB")
    public void aDayPickedInAWeeksAnalysisShowsItsWeekFromTheLocalesFirstDay() {
        // Entries sit on both sides of each week boundary, so a Sunday-first week would give
        // different start and end values.
        weight(new DateTime(2024, 3, 3, 12, 0), 80);    // Sunday
        weight(new DateTime(2024, 3, 4, 12, 0), 79);    // Monday
        weight(new DateTime(2024, 3, 10, 12, 0), 78);   // Sunday
        weight(new DateTime(2024, 3, 11, 12, 0), 77);   // Monday
        Intent intent = new Intent();
        intent.putExtra("PARAM_CATE", Weight.COL_WEIGHT);
        intent.putExtra("PARAM_WEIGHT_ANALYZE_PERIOD", 2);
        // The screen opens on today; the date picked below replaces it.
        intent.putExtra("PARAM_DATE", WeightUtil.dateToLong(new Date()));
        Activity analysis = open(WeightAnalyzeCustomActivity.class, intent);

        tap(analysis, R.id.date_layout);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from 0, so 2 is March.
        dialog.updateDate(2024, 2, 6);    // Wednesday 6 March
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // A British week runs from Monday 4 to Sunday 10 March.
        assertEquals("79 kg", text(analysis, R.id.weight_start));
        // The Sunday 3 and Monday 11 entries fall outside the week, so 79 and 78 are its first and
        // last values.
        assertEquals("78 kg", text(analysis, R.id.weight_end));
    }
}
