/*
 * Shows and edits one weight goal plan, selected by planKey, as a settings screen. onCreateView
 * binds the views and tints them from the saved theme. It then loads the newest stored TrackPlan
 * of the key's type, or a fresh one, and fills the labels. The enable and disable radio buttons
 * write a per-key preference and colour or grey the labels; enabling also fills in missing dates
 * and saves. Each date or weight picker writes straight into the shared plan, saves it and
 * refreshes only its own pair of labels. setPlanKey has to be called before the view is created,
 * because every step reads planKey.
 */
package com.valberen.weight.widget.fragment;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.codetroopers.betterpickers.numberpicker.NumberPickerBuilder;
import com.codetroopers.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.valberen.weight.R;
import com.valberen.weight.model.TrackPlan;
import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.TrackPlanDao;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.SegmentedGroup;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Calendar;

import org.joda.time.DateTime;

public class GeneralGoalSettingFragment extends Fragment {

    @BindView(R.id.segment)
    SegmentedGroup segment;
    @BindView(R.id.plan_weight_title)
    TextView weightTitle;
    @BindView(R.id.plan_date_start_label)
    TextView dateStartLabel;
    @BindView(R.id.plan_date_end_label)
    TextView dateEndLabel;
    @BindView(R.id.plan_weight_start_label)
    TextView weightStartLabel;
    @BindView(R.id.plan_weight_end_label)
    TextView weightEndLabel;
    @BindView(R.id.plan_date_start_value)
    TextView dateStartValue;
    @BindView(R.id.plan_date_end_value)
    TextView dateEndValue;
    @BindView(R.id.plan_weight_start_value)
    TextView weightStartValue;
    @BindView(R.id.plan_weight_end_value)
    TextView weightEndValue;
    @BindView(R.id.segment_layout)
    View segmentLayout;
    @BindView(R.id.switch_enable)
    RadioButton btnEnable;
    @BindView(R.id.switch_disable)
    RadioButton btnDisable;

    /**
     * Set only through setPlanKey; it picks both the plan type and the goal-enabled preference
     * that this screen reads and writes.
     */
    private String planKey;
    /**
     * Plan that every handler shows and edits; loadPlan makes it non-null, though a newly created
     * one may not be stored yet.
     */
    private TrackPlan plan;

    /**
     * Listener for the end-date picker; it keeps only dates after today, so a goal cannot end
     * today or in the past.
     */
    private DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            // Only year, month and day are replaced on the current time; the picker's month is
            // zero-based, which matches Calendar.MONTH.
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, month);
            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            long date = WeightUtil.dateToLong(cal.getTime());

            // Both sides are WeightUtil day values, so picking today is rejected as well as any
            // earlier day, with a short toast and no save.
            if (date <= WeightUtil.getTodayDate()) {
                Toast.makeText(getActivity(), R.string.msg_date_error, Toast.LENGTH_SHORT).show();
            } else {
                plan.setDateEnd(date);
                plan.save();

                updateDates();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.general_goal_setting, null);
        ButterKnife.bind(this, view);

        // A key with no known plan type (negative) closes the host activity, but the rest of this
        // method still runs.
        if (Weight.getPlanType(planKey) < 0) {
            getActivity().finish();
        }

        applyTheme();
        // Order matters: updateUi reads plan, so loadPlan must run first.
        loadPlan();
        updateUi();

        return view;
    }

    private void loadPlan() {
        int type = Weight.getPlanType(planKey);

        // The newest stored plan of this type is reused, so later edits and saves go to it.
        this.plan = TrackPlanDao.getLatestTrackPlanByType(type);

        if (plan == null) {
            // No stored plan yet: a new plan with only the type set, which is stored on its first
            // save.
            plan = new TrackPlan();
            plan.setType(type);
        }
    }

    private void updateUi() {
        // Defaults to disabled when the preference has never been written.
        boolean isEnabled = WeightUtil.isGoalEnabledFor(getContext(), planKey, false);

        btnEnable.setChecked(isEnabled);
        btnDisable.setChecked(!isEnabled);


        setEnabledColors(isEnabled);

        // When disabled the value labels are not refreshed, only greyed by setEnabledColors.
        if (isEnabled) {
            updateDates();
            updateWeights();
        }
    }

    private void updateDates() {
        // A start or end date of zero or less counts as unset and shows "--".
        dateStartValue.setText(plan.getDateStart() > 0 ? WeightUtil.formatShortDate(plan.getDateStart()) : "--");
        dateEndValue.setText(plan.getDateEnd() > 0 ? WeightUtil.formatShortDate(plan.getDateEnd()) : "--");
    }

    private void updateWeights() {
        // Weights are shown with two decimals and, unlike the dates, have no unset placeholder.
        weightStartValue.setText(WeightUtil.formatTwoDecimal(plan.getStartValue()));
        weightEndValue.setText(WeightUtil.formatTwoDecimal(plan.getEndValue()));
    }

    private void applyTheme() {
        // All tint and background colours derive from the PARAM_THEME preference, which defaults
        // to 0 when unset.
        segment.setTintColor(ThemeHelper.getLightBackgroundColor(WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0)),
                ThemeHelper.getPrimaryColor(WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0)));

        int primaryColor = ThemeHelper.getActionBarColor(WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0));
        segment.setBackgroundColor(primaryColor);
        segmentLayout.setBackgroundColor(primaryColor);
    }

    private void setEnabledColors(boolean isEnabled) {
        // In the disabled state every label uses this fixed grey; when enabled the labels are
        // black and the title takes the theme's action bar colour.
        int greyColor = Color.parseColor("#d8dade");
        int themeColor = ThemeHelper.getActionBarColor(WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0));

        dateStartLabel.setTextColor(isEnabled ? Color.BLACK : greyColor);
        dateEndLabel.setTextColor(isEnabled ? Color.BLACK : greyColor);
        weightStartLabel.setTextColor(isEnabled ? Color.BLACK : greyColor);
        weightEndLabel.setTextColor(isEnabled ? Color.BLACK : greyColor);
        dateStartValue.setTextColor(isEnabled ? Color.BLACK : greyColor);
        dateEndValue.setTextColor(isEnabled ? Color.BLACK : greyColor);
        weightStartValue.setTextColor(isEnabled ? Color.BLACK : greyColor);
        weightEndValue.setTextColor(isEnabled ? Color.BLACK : greyColor);
        weightTitle.setTextColor(isEnabled ? themeColor : greyColor);
    }

    @OnClick(R.id.switch_enable)
    public void clickEnable() {
        WeightUtil.setGoalEnabledFor(getContext(), planKey, true);
        setEnabledColors(true);
        // enablePlan writes the preference again, fills default dates, saves and redraws the whole
        // screen.
        this.enablePlan();
    }

    public void enablePlan() {
        WeightUtil.setGoalEnabledFor(getContext(), planKey, true);

        // An unset start date (zero or less) becomes today.
        if (plan.getDateStart() <= 0) {
            plan.setDateStart(WeightUtil.getTodayDate());
        }

        // Default end date is 30 days ahead
        if (plan.getDateEnd() <= WeightUtil.getTodayDate()) {
            // This also replaces an end date of today or earlier; for example, an end set to
            // yesterday becomes today plus 30 days.
            plan.setDateEnd(WeightUtil.dateToLong(new DateTime().plusDays(30).toDate()));
        }

        // Saved even when no date changed, which also stores a plan that loadPlan has only just
        // created.
        plan.save();
        updateUi();
    }

    @OnClick(R.id.switch_disable)
    public void clickDisable() {
        // Disabling only clears the preference and greys the labels; the plan and its dates are
        // kept for the next enable.
        WeightUtil.setGoalEnabledFor(getContext(), planKey, false);
        setEnabledColors(false);
    }

    @OnClick(R.id.plan_date_start)
    public void clickDateStart() {
        // The picker opens on the stored start date, or on today when none is set.
        DateTime date = plan.getDateStart() > 0
                ? new DateTime(WeightUtil.longToDate(plan.getDateStart()))
                : new DateTime();

        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.YEAR, year);
                cal.set(Calendar.MONTH, monthOfYear);
                cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                long millis = WeightUtil.dateToLong(cal.getTime());

                // No range check here: the picker's max date below already limits the start to
                // today or earlier.
                plan.setDateStart(millis);
                plan.save();
                updateDates();
            }
        };

        Calendar cal = Calendar.getInstance();
        cal.setTime(date.toDate());
        DatePickerDialog dpd = new DatePickerDialog(getActivity(), listener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        // Capping the max date at now keeps the start date from falling in the future.
        dpd.getDatePicker().setMaxDate(System.currentTimeMillis());
        dpd.show();
    }

    @OnClick(R.id.plan_date_end)
    public void clickDateEnd() {
        Calendar calendar = Calendar.getInstance();

        if (plan.getDateEnd() > 0) {
            // The stored end date is read back by parsing its digits as yyyyMMdd text; when it is
            // unset the picker opens on today.
            calendar.setTime(WeightUtil.parseDate(String.valueOf(plan.getDateEnd()), "yyyyMMdd"));
        }

        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH);
        final int day = calendar.get(Calendar.DAY_OF_MONTH);

        // The shared endDateListener validates the choice before saving.
        new DatePickerDialog(getActivity(), endDateListener, year, month, day).show();
    }

    @OnClick(R.id.plan_weight_end)
    public void clickEndValue() {
        NumberPickerBuilder npb = new NumberPickerBuilder()
                .setFragmentManager(getChildFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);

        npb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
            @Override
            public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) {
                // fullNumber carries the whole entered value, including its decimals.
                plan.setEndValue(fullNumber.doubleValue());
                plan.save();

                updateWeights();
            }
        });

        // The picker refuses values below 1.
        npb.setMinNumber(new BigDecimal(1));
        npb.setPlusMinusVisibility(4);
        npb.show();
    }

    @OnClick(R.id.plan_weight_start)
    public void clickStartValue() {
        NumberPickerBuilder npb = new NumberPickerBuilder()
                .setFragmentManager(getChildFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);

        npb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
            @Override
            public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) {
                plan.setStartValue(fullNumber.doubleValue());
                plan.doSave();

                updateWeights();
            }
        });

        npb.setMinNumber(new BigDecimal(1));
        npb.setPlusMinusVisibility(4);
        npb.show();
    }

    /**
     * Has to be called before onCreateView, which reads planKey straight away.
     */
    public void setPlanKey(String planKey) {
        this.planKey = planKey;
    }
}
