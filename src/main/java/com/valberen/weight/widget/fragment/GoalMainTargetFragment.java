/*
 * Shows and edits the user's weight goal: a target weight, a target date, and an on/off switch
 * kept in the boolean preference "PARAM_GOAL_ENABLE". onCreateView binds the views, loads the goal
 * from GoalDao, colours the views from the saved theme and fills them in. The weight picker, the
 * date picker and the enable/disable buttons each change the shared goal or the preference and
 * then refresh the screen through updateViews. Of the handlers shown, only clickEnable calls
 * goal.save().
 */
package com.valberen.weight.widget.fragment;

import android.app.DatePickerDialog;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valberen.weight.R;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.GoalDao;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.SegmentedGroup;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Calendar;

import org.joda.time.DateTime;

public class GoalMainTargetFragment extends Fragment {

    /**
     * Loaded once in onCreateView and then read and changed by every click handler, so it must be
     * set before any click can arrive.
     */
    private Goal goal;
    @BindView(R.id.detail_layout)
    View detailLayoutView;
    @BindView(R.id.img_weight_setup)
    ImageView imgWeight;
    @BindView(R.id.segment)
    SegmentedGroup segment;
    @BindView(R.id.enable)
    RadioButton btnEnable;
    @BindView(R.id.disable)
    RadioButton btnDisable;
    @BindView(R.id.msg_content)
    TextView descView;
    @BindView(R.id.weight_value)
    TextView weightView;
    @BindView(R.id.date_desc)
    TextView dateDescView;
    @BindView(R.id.date)
    TextView dateView;
    @BindView(R.id.container)
    View contentView;

    /**
     * Becomes true the first time the weight picker fills in a target date, so later weight picks
     * in this fragment never recompute that date.
     */
    private boolean dateAutoSet = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.goal_main_target, null);
        // Binding must come before applyTheme and updateViews, because both use the bound view
        // fields.
        ButterKnife.bind(this, view);
        // The goal has to be in place before updateViews reads its weight and date.
        goal = GoalDao.getGoal();
        applyTheme();
        updateViews();
        return view;
    }

    private void applyTheme() {
        // The theme id is read from preferences with a default of 0; the segment is tinted with
        // that theme's light background and primary colours.
        segment.setTintColor(ThemeHelper.getLightBackgroundColor(WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0)),
                ThemeHelper.getPrimaryColor(WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0)));
        int themeId = WeightUtil.getIntPref(getContext(), "PARAM_THEME", 0);
        int themeBaseColor = ThemeHelper.getActionBarColor(themeId);
        imgWeight.setColorFilter(themeBaseColor, PorterDuff.Mode.SRC_ATOP);
        descView.setTextColor(themeBaseColor);
        dateDescView.setTextColor(themeBaseColor);
        contentView.setBackgroundColor(ThemeHelper.getLightBackgroundColor(themeId));
    }

    /**
     * The enable state is always refreshed, but the weight and date texts are only rewritten while
     * the goal is enabled.
     */
    private void updateViews() {
        updateEnableState();
        if (!WeightUtil.getBooleanPref(getContext(), "PARAM_GOAL_ENABLE", true)) return;

        // A weight of zero or less shows as "--".
        weightView.setText(goal.getWeight() > 0 ? WeightUtil.formatTwoDecimal(goal.getWeight()) : "--");
        dateView.setText(goal.getDateTarget() > 0 ? WeightUtil.formatShortDate(goal.getDateTarget()) : "--");
    }

    private void updateEnableState() {
        boolean enable = WeightUtil.getBooleanPref(getContext(), "PARAM_GOAL_ENABLE", true);
        btnEnable.setChecked(enable);
        btnDisable.setChecked(!enable);
        detailLayoutView.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.goal_layout)
    public void clickWeight() {
        // The child fragment manager makes this fragment the owner of the picker dialog.
        com.codetroopers.betterpickers.numberpicker.NumberPickerBuilder npb = new com.codetroopers.betterpickers.numberpicker.NumberPickerBuilder()
                .setFragmentManager(getChildFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);
        npb.addNumberPickerDialogHandler(new com.codetroopers.betterpickers.numberpicker.NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
            @Override
            public void onDialogNumberSet(int reference, BigInteger number, double decimal,
                                          boolean isNegative, BigDecimal fullNumber) {
                goal.setWeight(fullNumber.doubleValue());

                // auto set date target
                if (!dateAutoSet && goal.getDateTarget() == 0) {
                    Weight currentWeight = WeightQuery.getLatestWeight();
                    double weightDiff = WeightUtil.subtractPrecise(goal.getWeight(), currentWeight.getWeight());
                    // The days are the absolute weight difference divided by 0.064285, cut to an
                    // int; a difference of 4.5 gives 4.5 / 0.064285 ≈ 70.0008, so 70 days.
                    int days = Double.valueOf(WeightUtil.dividePrecise(Math.abs(weightDiff), 0.064285)).intValue();
                    Calendar calendar = Calendar.getInstance();
                    // The days are counted forward from now, so a new weight on either side of the
                    // current one gives a future date.
                    calendar.add(Calendar.DAY_OF_YEAR, days);
                    goal.setDateTarget(WeightUtil.dateToLong(calendar.getTime()));
                    dateAutoSet = true;
                }
                updateViews();
            }
        });
        // The picker does not accept values below 1.
        npb.setMinNumber(new BigDecimal(1));
        npb.setPlusMinusVisibility(4);
        npb.show();
    }

    @OnClick(R.id.date_layout)
    public void clickDate() {
        Calendar calendar = Calendar.getInstance();
        // With no stored date, the dialog opens on today.
        if (goal.getDateTarget() > 0) {
            // The stored long is turned into its decimal string and parsed as yyyyMMdd, so it has
            // to hold exactly those eight digits.
            calendar.setTime(WeightUtil.parseDate(String.valueOf(goal.getDateTarget()), "yyyyMMdd"));
        }
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which matches the month argument that DatePickerDialog
        // expects.
        int month = calendar.get(Calendar.MONTH);
        int date = calendar.get(Calendar.DATE);
        new DatePickerDialog(getActivity(), dateSetListener, year, month, date).show();
    }

    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            Calendar calendar = Calendar.getInstance();
            // The dialog's month is already zero-based, so it goes straight into Calendar.set; the
            // time of day is left as it is now.
            calendar.set(year, month, dayOfMonth);
            goal.setDateTarget(WeightUtil.dateToLong(calendar.getTime()));
            updateViews();
        }
    };

    @OnClick(R.id.enable)
    public void clickEnable() {
        WeightUtil.putBooleanPref(getContext(), "PARAM_GOAL_ENABLE", true);
        // A missing weight gets the default from the BMI range; if that calculation fails, 0 is
        // stored again.
        if (goal.getWeight() <= 0) {
            goal.setWeight(calculateDefaultWeight());
            goal.save();
        }
        // A target date of today or earlier is moved to 30 days from now; this needs getTodayDate
        // to use the same long encoding as the goal.
        if (goal.getDateTarget() <= WeightUtil.getTodayDate()) {
            goal.setDateTarget(WeightUtil.dateToLong(new DateTime().plusDays(30).toDate()));
            goal.save();
        }
        updateViews();
        detailLayoutView.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.disable)
    public void clickDisable() {
        // Only the switch and the visibility change; the goal's weight and date are left as they
        // are.
        WeightUtil.putBooleanPref(getContext(), "PARAM_GOAL_ENABLE", false);
        detailLayoutView.setVisibility(View.GONE);
    }

    // Midpoint between the weights at BMI 18.8 and 24.99 for the goal's height
    private double calculateDefaultWeight() {
        // Stays 0 if any step below throws, and the caller then treats 0 as the weight.
        double weight = 0;
        try {
            double minWeight = WeightUtil.bmiToWeight(goal.getHeight(), 18.8);
            double maxWeight = WeightUtil.bmiToWeight(goal.getHeight(), 24.99);
            // If the two weights come out as 57.58 and 76.53, their sum 134.11 halved gives
            // 67.055.
            weight = WeightUtil.dividePrecise(WeightUtil.addPrecise(minWeight, maxWeight), 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return weight;
    }
}
