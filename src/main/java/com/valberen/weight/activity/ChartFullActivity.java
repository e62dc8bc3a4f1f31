/*
 * Shows a scrollable WeightTimeChart2 chart full screen, without a title bar, with a settings
 * button for choosing the chart period. The period index is stored under CHART_PERIOD in the
 * worktrack_setting preferences. The chart is rebuilt from scratch on every resume and again after
 * a period is confirmed, and turning the device to portrait sends the user back to the dashboard.
 */
package com.valberen.weight.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.valberen.weight.R;
import com.valberen.weight.widget.chart.WeightTimeChart2;

import org.achartengine.GraphicalView;

public class ChartFullActivity extends Activity {
    private SharedPreferences prefs;
    private ImageButton settingButton;
    /**
     * Period index chosen in the dialog but not yet saved; it is written to preferences only when
     * OK is pressed.
     */
    private int chartPeriod;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.chart_full);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        prefs = getSharedPreferences("worktrack_setting", MODE_PRIVATE);
        // The show-chart button in this layout is hidden, and the settings button is shown in its
        // place.
        findViewById(R.id.ds_btn_showchart).setVisibility(View.GONE);

        settingButton = (ImageButton) findViewById(R.id.chart_setting);
        settingButton.setVisibility(View.VISIBLE);
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the dialog on the stored period, or on 0 when none has been saved.
                showPeriodDialog(prefs.getInt("CHART_PERIOD", 0));
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshChart();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only portrait is handled: it returns to the dashboard and clears the activities above
        // it, while other orientations keep this screen.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                Intent mainIntent = new Intent(this, DashboardActivity.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mainIntent);
                break;
        }
    }

    /**
     * Creates a new chart view each time and swaps it into chart_layout; removeAllViews runs
     * first, so repeated resumes never stack charts.
     */
    private void refreshChart() {
        WeightTimeChart2 wtc = new WeightTimeChart2();
        wtc.setScrollable(true);
        GraphicalView gView = wtc.createChartView(this);

        LinearLayout layout = (LinearLayout) findViewById(R.id.chart_layout);
        layout.removeAllViews();
        layout.setBackgroundColor(Color.WHITE);

        gView.setBackgroundColor(Color.WHITE);
        gView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        layout.addView(gView);
        layout.invalidate();
    }

    private void showPeriodDialog(int selected) {
        // A negative index falls back to 0, the first period.
        chartPeriod = selected < 0 ? 0 : selected;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.title_choose_period))
                .setSingleChoiceItems(getResources().getStringArray(R.array.chart_period_type),
                        chartPeriod, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only records the choice; the dialog stays open until OK or
                                // Cancel is pressed.
                                chartPeriod = which;
                            }
                        });
        builder.setNegativeButton(getString(R.string.label_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.setPositiveButton(getString(R.string.label_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Cancel leaves the stored period unchanged; OK commits it synchronously and then
                // redraws the chart.
                prefs.edit().putInt("CHART_PERIOD", chartPeriod).commit();
                refreshChart();
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
