package com.valberen.weight.widget.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.BindView;

import com.valberen.weight.R;
import com.valberen.weight.activity.event.DateChangedEvent;
import com.valberen.weight.activity.event.WaterLogEvent;
import com.valberen.weight.model.DrinkSummary;
import com.valberen.weight.util.CommonUtils;
import com.valberen.weight.repository.DrinkSummaryDao;
import com.valberen.weight.util.NumberFormats;
import com.valberen.weight.util.UnitFormatter;
import com.valberen.weight.util.ViewStyler;
import com.valberen.weight.widget.circleprogress.ArcProgress;

import java.text.DecimalFormat;

import de.greenrobot.event.EventBus;

/**
 * Shows one day's water intake against its goal. selectedDate starts at today and then follows
 * date-change events.
 */
public class LogWaterOverviewFragment extends Fragment {

    @BindView(R.id.summary_no_progress)
    View summaryNoProgress;

    @BindView(R.id.summary_progress)
    View summaryProgress;

    @BindView(R.id.date_view)
    TextView dateView;

    @BindView(R.id.total_intake_view)
    TextView totalIntakeView;

    @BindView(R.id.unit_view)
    TextView unitView;

    private DecimalFormat intakeFormat;

    private long selectedDate = CommonUtils.getCurrentDate();
    private DrinkSummary summary;
    @BindView(R.id.txt_progress)
    TextView textPrgView;
    @BindView(R.id.actual_progress)
    ArcProgress actualPrg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.log_water_overview, container, false);
        // The views must be bound before reloadSummary writes to them.
        ButterKnife.bind(this, view);

        intakeFormat = NumberFormats.getDecimalFormat();

        applyStrokeWidth();
        reloadSummary();
        applyTypefaces(view);
        return view;
    }

    private void applyStrokeWidth() {
        actualPrg.setStrokeWidth(50);
    }

    private void applyTypefaces(View view) {
        ViewStyler.applyFont(view.findViewById(R.id.txt_progress));
        ViewStyler.applyFont(dateView);
        ViewStyler.applyHeaderFont(totalIntakeView);
        ViewStyler.applyFont(unitView);
    }

    private void reloadSummary() {
        bindSummary();
    }

    private void bindSummary() {

        summary = DrinkSummaryDao.getDrinkSummaryByDate(selectedDate);

        actualPrg.setBottomText(getString(R.string.label_water));
        actualPrg.setMax(100);

        // Example: an intake of 1500 with a goal of 2000 gives 75. A goal of 0 makes this a
        // floating-point division that yields Infinity or NaN instead of throwing; the progress
        // layout is then hidden below.
        int progress = Double.valueOf(summary.getIntake() * 100.0 / summary.getGoal()).intValue();

        // Progress is capped at 100 once the intake exceeds the goal
        actualPrg.setProgress(summary.getIntake() > summary.getGoal() ? 100 : progress);

        textPrgView.setText(intakeFormat.format(summary.getIntake()) + " / " + summary.getGoalLabel());
        unitView.setText(UnitFormatter.getWaterUnit());
        totalIntakeView.setText(intakeFormat.format(summary.getIntake()));

        // Only one layout is shown: no-progress when the goal is 0, progress when it is above 0. A
        // negative goal hides both.
        summaryNoProgress.setVisibility(summary.getGoal() == 0 ? View.VISIBLE : View.GONE);
        summaryProgress.setVisibility(summary.getGoal() > 0 ? View.VISIBLE : View.GONE);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Events arrive only between onStart and onStop, while the bound views exist.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Statuses 4, 5 and 2 all rebind for selectedDate; any other status is ignored.
     */
    public void onEventMainThread(WaterLogEvent e) {
        if (e.hasStatus(4)) {

            bindSummary();

        } else if (e.hasStatus(5)) {

            bindSummary();

        } else if (e.hasStatus(2)) {

            bindSummary();

        }
    }

    public void onEventMainThread(DateChangedEvent e) {
        // Only type 1 moves selectedDate; other types leave the shown day unchanged.
        if (e.getType() == 1) {

            selectedDate = e.getDate();
            reloadSummary();

        }
    }
}
