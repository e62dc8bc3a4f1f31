/*
 * Shows and edits the diet plan goal: its target date, goal weight and weekly rate of change.
 * onCreateView loads the stored goal, the latest weight and the weight before the start into
 * fields. bindViews then wires each row to a picker whose callback writes into that shared Goal,
 * saves it and calls refresh. The weekly-rate picker turns a rate into a target date, counted from
 * the first weight's date and the size of the gap to the goal. A build button posts a
 * DietPlanEvent on the EventBus and is shown only while no diet plan exists.
 */
package com.valberen.weight.widget.fragment;

import android.app.DatePickerDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.codetroopers.betterpickers.numberpicker.NumberPickerBuilder;
import com.codetroopers.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.valberen.weight.R;
import com.valberen.weight.activity.callback.SimpleCallback;
import com.valberen.weight.activity.event.DietPlanEvent;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.DietQuery;
import com.valberen.weight.repository.GoalDao;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.UnitManager;
import com.valberen.weight.util.WeightUtil;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;

public class DietPlanFragment extends Fragment {
    private String[] activityNames;
    int selection = 0;
    private Goal goal;
    private Weight currentWeight;
    private Weight firstWeight;
    private TextView dateValue;
    private TextView activityValue;
    private TextView currentValue;
    private TextView goalValue;
    private TextView goalWeightValue;
    private Button buildButton;
    private ImageView weeklyImage;
    private TextView weeklyValue;
    private TextView weeklyLabel;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        activityNames = this.getActivity().getResources().getStringArray(R.array.activity_list);
        // These three fields must be filled before any picker can fire, because the date,
        // goal-weight and weekly callbacks read or write goal and firstWeight directly.
        goal = GoalDao.getGoal();
        currentWeight = WeightQuery.getLatestWeight();
        firstWeight = WeightQuery.getWeightBeforeStart(getActivity());

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.diet_plan, container, false);
        bindViews(view);
        // refresh runs after bindViews so that every view field it could touch is already
        // assigned.
        refresh();
        return view;
    }

    private void bindViews(View view) {
        dateValue = (TextView) view.findViewById(R.id.pl_date_value);
        activityValue = (TextView) view.findViewById(R.id.pl_activity_value);
        currentValue = (TextView) view.findViewById(R.id.curr_value);
        goalValue = (TextView) view.findViewById(R.id.goal_value);
        goalWeightValue = (TextView) view.findViewById(R.id.pl_goal_weight_value);
        buildButton = (Button) view.findViewById(R.id.btn_build);
        weeklyImage = (ImageView) view.findViewById(R.id.pl_weekly_img);
        weeklyValue = (TextView) view.findViewById(R.id.pl_weekly_value);

        weeklyLabel = (TextView) view.findViewById(R.id.pl_weekly__label_sub);
        String label = getString(R.string.label_recommended_change);

        // A unit code of 2 gets the recommended range in kilograms; any other value gets the range
        // in pounds.
        long weightUnit = UnitManager.getWeightUnit();
        if (weightUnit == 2L) {
            weeklyLabel.setText(label + " 0.45 - 0.9 kg ");
        } else {
            weeklyLabel.setText(label + " 1 - 2 lbs ");
        }

        //Start date listener
        view.findViewById(R.id.pl_date_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                // A target of 0 or less means none is set, so the calendar stays on today;
                // otherwise the dialog opens on the saved target.
                long dateTarget = goal.getDateTarget();
                if (dateTarget > 0) {
                    // The target is kept as a number whose decimal digits read as yyyyMMdd, so its
                    // string form parses with that pattern.
                    Date date = WeightUtil.parseDate(String.valueOf(dateTarget), "yyyyMMdd");
                    c.setTime(date);
                }
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);
                // Calendar.MONTH is zero-based, as DatePickerDialog expects, so the month passes
                // through unchanged.
                DatePickerDialog dialog = new DatePickerDialog(WeightUtil.wrapContext(getActivity()), dateSetListener, year, month, day);
                //DatePicker is the field of the Dialog which you can get as:
                DatePicker datePicker = dialog.getDatePicker();
                // The earliest selectable day is 100 years before today; no maximum is set, so
                // future days can be picked.
                Calendar minDate = Calendar.getInstance();
                minDate.add(Calendar.YEAR, -100);

                datePicker.setMinDate(minDate.getTimeInMillis());
                dialog.show();
            }
        });

        //Activity selector
        view.findViewById(R.id.pl_activity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        view.findViewById(R.id.pl_guild).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guide row does nothing unless the host activity implements SimpleCallback;
                // if it does, the row forwards the tap as onReady.
                if (getActivity() instanceof SimpleCallback) {
                    ((SimpleCallback) getActivity()).onReady();
                }
            }
        });

        //Goal weight
        view.findViewById(R.id.pl_goal_weight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NumberPickerBuilder npb = new NumberPickerBuilder()
                        .setFragmentManager(getActivity().getSupportFragmentManager())
                        .setStyleResId(R.style.BetterPickersDialogFragment_Light);

                npb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
                    @Override
                    public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) {
                        // fullNumber holds the whole entered value, signed and with decimals; it
                        // becomes the goal weight, is saved, and then the screen refreshes.
                        goal.setWeight(fullNumber.doubleValue());
                        goal.save();
                        refresh();
                    }
                });

                // A minimum of 0 keeps the picker from accepting a negative goal weight.
                npb.setMinNumber(new BigDecimal(0));
                npb.setPlusMinusVisibility(4);
                npb.show();
            }
        });

        // Visibility is decided once, at bind time: the button is hidden when DietQuery reports an
        // existing plan.
        buildButton.setVisibility(DietQuery.hasDietPlan() ? View.GONE : View.VISIBLE);

        buildButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment only posts the event; building the plan is left to whatever
                // EventBus subscriber handles DietPlanEvent.
                EventBus.getDefault().post(new DietPlanEvent(1));
            }
        });

        view.findViewById(R.id.pl_weekly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                NumberPickerBuilder npb = new NumberPickerBuilder()
                        .setFragmentManager(getActivity().getSupportFragmentManager())
                        .setStyleResId(R.style.BetterPickersDialogFragment_Light);

                npb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
                    @Override
                    public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) {
                        final double weight = fullNumber.doubleValue();
                        // A rate of zero or less is ignored, which also keeps the division below
                        // from dividing by zero.
                        if (weight <= 0) {
                            return;
                        }
                        // Math.abs makes the gap positive whether the goal is below or above the
                        // first weight, so losing and gaining both give a forward date.
                        double raw = Math.abs(WeightUtil.subtractPrecise(goal.getWeight(), firstWeight.getWeight()));
                        // For example, goal 70 and first 80
                        // give raw 10; at 1 per week that is 10 / (1/7) = 70 days.
                        double dayCount = WeightUtil.dividePrecise(raw, WeightUtil.dividePrecise(weight, 7.0));
                        // intValue truncates toward zero. For example, a gap of 10 at 1.5 per week
                        // gives 10 / (1.5 / 7) = 46.67, which becomes 46 days.
                        int days = Double.valueOf(dayCount).intValue();

                        // The target counts from the date the first weight was added, not from
                        // today; Joda's plusDays carries across month and year ends.
                        DateTime targetDay = new DateTime(firstWeight.getDateAddedValue()).plusDays(days);
                        Date targetDate = targetDay.toDate();
                        long targetDateValue = WeightUtil.dateToLong(targetDate);
                        goal.setDateTarget(targetDateValue);
                        goal.save();
                        refresh();
                    }
                });

                npb.setMinNumber(new BigDecimal(0));
                npb.setPlusMinusVisibility(4);
                npb.show();
            }
        });

        //Theme
        int theme = WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0);
        int color = ThemeHelper.getPrimaryColor(theme);
        view.findViewById(R.id.goal_layout_title).setBackgroundColor(color);
        view.findViewById(R.id.guild_layout_title).setBackgroundColor(color);

        // applyTypeface must run last here, because it sets fonts on weeklyValue, weeklyLabel and
        // buildButton, which are only assigned earlier in this method.
        applyTypeface(view);
    }


    /**
     * Every id listed here must resolve to a TextView or a subclass such as Button, otherwise the
     * cast throws when the fragment is built.
     */
    private void applyTypeface(View view) {
        Typeface regularTypeface = WeightUtil.getRegularTypeface(getActivity());

        ((TextView) view.findViewById(R.id.pl_date_label)).setTypeface(regularTypeface);
        ((TextView) view.findViewById(R.id.pl_date_value)).setTypeface(regularTypeface);

        ((TextView) view.findViewById(R.id.pl_activity_label)).setTypeface(regularTypeface);
        ((TextView) view.findViewById(R.id.pl_activity_value)).setTypeface(regularTypeface);

        ((TextView) view.findViewById(R.id.curr_title)).setTypeface(regularTypeface);
        ((TextView) view.findViewById(R.id.curr_detail)).setTypeface(regularTypeface);
        ((TextView) view.findViewById(R.id.curr_value)).setTypeface(regularTypeface);
        ((TextView) view.findViewById(R.id.curr_unit)).setTypeface(regularTypeface);
        ((TextView) view.findViewById(R.id.chg_title)).setTypeface(regularTypeface);
        ((TextView) view.findViewById(R.id.chg_detail)).setTypeface(regularTypeface);

        ((TextView) view.findViewById(R.id.goal_title)).setTypeface(regularTypeface);
        ((TextView) view.findViewById(R.id.goal_detail)).setTypeface(regularTypeface);
        ((TextView) view.findViewById(R.id.goal_value)).setTypeface(regularTypeface);
        ((TextView) view.findViewById(R.id.goal_unit)).setTypeface(regularTypeface);
        ((TextView) view.findViewById(R.id.goal_layout_title)).setTypeface(regularTypeface);
        ((TextView) view.findViewById(R.id.guild_layout_title)).setTypeface(regularTypeface);

        ((TextView) view.findViewById(R.id.pl_goal_weight_label)).setTypeface(regularTypeface);
        ((TextView) view.findViewById(R.id.pl_goal_weight_value)).setTypeface(regularTypeface);

        weeklyValue.setTypeface(regularTypeface);
        weeklyLabel.setTypeface(regularTypeface);
        buildButton.setTypeface(regularTypeface);
    }

    private void refresh() {
    }

    /**
     * Kept as a field so that the date-row click can pass it to each DatePickerDialog it creates.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // The Calendar starts at the current moment; only year, month and day are replaced,
            // and the month stays zero-based as both DatePicker and Calendar use it.
            Calendar c = Calendar.getInstance();
            c.set(Calendar.YEAR, year);
            c.set(Calendar.MONTH, month);
            c.set(Calendar.DAY_OF_MONTH, day);
            // The chosen day is converted with dateToLong, saved on the shared goal, and the
            // screen is refreshed.
            goal.setDateTarget(WeightUtil.dateToLong(c.getTime()));
            goal.save();
            refresh();
        }
    };
}
