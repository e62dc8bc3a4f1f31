/*
 * Shows one day's water intake against its target as an arc percentage, a "current / target" line
 * and a total with its unit label. onCreateView binds the views, creates the number format and
 * fills everything for today's date. Afterwards the fragment receives EventBus events on the main
 * thread. Certain drink events refill the views for the same day, and a type-1 range event
 * switches to a new date before refilling. The fragment listens from onStart to onStop.
 */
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
import com.valberen.weight.activity.event.DrinkEvent;
import com.valberen.weight.activity.event.RangeEvent;
import com.valberen.weight.model.DrinkSummary;
import com.valberen.weight.util.DecimalUtils;
import com.valberen.weight.util.FontManager;
import com.valberen.weight.util.UnitManager;
import com.valberen.weight.util.WaterIntakeManager;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.circleprogress.ArcProgress;

import java.text.DecimalFormat;

import de.greenrobot.event.EventBus;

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

    /**
     * Set to today's date when the fragment is constructed; only a type-1 RangeEvent changes it
     * afterwards.
     */
    private long selectedDate = WeightUtil.getTodayDate();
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

        // intakeFormat must exist before reloadSummary runs, because bindSummary formats the
        // intake with it.
        intakeFormat = DecimalUtils.createDecimalFormat();

        applyStrokeWidth();
        reloadSummary();
        applyTypefaces(view);
        return view;
    }

    private void applyStrokeWidth() {
        actualPrg.setStrokeWidth(50);
    }

    private void applyTypefaces(View view) {
        FontManager.applyLocalizedFont(view.findViewById(R.id.txt_progress));
        FontManager.applyLocalizedFont(dateView);
        FontManager.applyBoldFont(totalIntakeView);
        FontManager.applyLocalizedFont(unitView);
    }

    private void reloadSummary() {
        bindSummary();
    }

    private void bindSummary() {

        // The summary is fetched again on every bind, so each refresh shows the stored figures for
        // the current selectedDate.
        summary = WaterIntakeManager.getOrCreateSummary(selectedDate);

        actualPrg.setBottomText(getString(R.string.label_water));
        actualPrg.setMax(100);

        // Multiplying by 100.0 forces floating-point division, and intValue then truncates the
        // result: 1500 of 2000 gives 75.0, so 75; 1999 of 2000 gives 99.95, so 99. The arc
        // therefore reads 100 only when the target is reached.
        int progress = Double.valueOf(summary.getCurIntake() * 100.0 / summary.getTargetIntake()).intValue();

        // Progress is capped at 100 once the intake exceeds the goal
        actualPrg.setProgress(summary.getCurIntake() > summary.getTargetIntake() ? 100 : progress);

        textPrgView.setText(intakeFormat.format(summary.getCurIntake()) + " / " + summary.getTargetIntakeStr());
        unitView.setText(UnitManager.getWaterUnitLabel());
        totalIntakeView.setText(intakeFormat.format(summary.getCurIntake()));

        // A zero target shows the no-progress view instead of the arc. A negative target matches
        // neither test, so both views stay hidden.
        summaryNoProgress.setVisibility(summary.getTargetIntake() == 0 ? View.VISIBLE : View.GONE);
        summaryProgress.setVisibility(summary.getTargetIntake() > 0 ? View.VISIBLE : View.GONE);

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
     * Codes 4, 5 and 2 each rebind the same way for the current selectedDate; any other code is
     * ignored.
     */
    public void onEventMainThread(DrinkEvent e) {
        if (e.matchesCode(4)) {

            bindSummary();

        } else if (e.matchesCode(5)) {

            bindSummary();

        } else if (e.matchesCode(2)) {

            bindSummary();

        }
    }

    /**
     * Only type 1 moves the displayed day, using the event's start time as the new date.
     */
    public void onEventMainThread(RangeEvent e) {
        if (e.getType() == 1) {

            selectedDate = e.getStartTime();
            reloadSummary();

        }
    }
}
