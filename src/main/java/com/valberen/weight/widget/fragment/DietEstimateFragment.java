/*
 * Shows and edits a weight goal used for a diet plan: the goal's target date, its goal weight and,
 * through a weekly rate, a computed target date. onCreateView loads the goal, the latest weight
 * and the plan's first weight from the database helpers before inflating, because the click
 * handlers built in initView read goal and start later. Each editor (date picker, number pickers,
 * activity dialog) writes into goal, calls goal.save() and then initData(). The build button posts
 * a FoodEvent on the default EventBus instead of calling the host directly. The guide row calls
 * the host only when it implements IDietNavigator.
 */
package com.valberen.weight.widget.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.codetroopers.betterpickers.numberpicker.NumberPickerBuilder;
import com.codetroopers.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.valberen.weight.R;
import com.valberen.weight.activity.event.FoodEvent;
import com.valberen.weight.activity.navigator.IDietNavigator;
import com.valberen.weight.db.DietDB;
import com.valberen.weight.db.GoalDB;
import com.valberen.weight.db.WeightDB;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.util.ThemeUtil;
import com.valberen.weight.util.Unit;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

import org.joda.time.DateTime;

@SuppressLint("ValidFragment")
public class DietEstimateFragment extends Fragment {
    private TextView dateView;
    private TextView activityView;
    private TextView currCalorieView;
    private TextView targCalorieView;
    private TextView weightView;
    private TextView wcView;
    private TextView wrView;
    private ImageView wcImage;
    private Button btnBuild;
    /**
     * Goal being edited. Every handler mutates and saves this one instance, so it must be non-null
     * before any click is handled.
     */
    private Goal goal;
    private Weight weight;
    /**
     * Plan's first weight; its weight and its date added are the starting point when a weekly rate
     * is turned into a target date.
     */
    private Weight start;
    /**
     * Labels for the activity dialog, in the order the dialog indexes them.
     */
    private String[] activityLievels;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Called for its effect only, and it runs before initView reads Unit.getWeightUnit(); any
        // return value is discarded.
        CUtil.getUnit(getActivity());
        activityLievels = getActivity().getResources().getStringArray(R.array.activity_list);
        // All three records are read before initView, so the listeners it creates reach loaded
        // values through these fields.
        goal = GoalDB.getGoal();
        weight = WeightDB.getLastWeight();
        start = WeightDB.getPlanFirstWeight(getActivity());
        View view = inflater.inflate(R.layout.diet_plan, container, false);
        initView(view);
        initData();
        return view;
    }

    private void initData() {
    }

    private void initView(final View view) {
        dateView = (TextView) view.findViewById(R.id.pl_date_value);
        activityView = (TextView) view.findViewById(R.id.pl_activity_value);
        currCalorieView = (TextView) view.findViewById(R.id.curr_value);
        targCalorieView = (TextView) view.findViewById(R.id.goal_value);
        weightView = (TextView) view.findViewById(R.id.pl_goal_weight_value);
        btnBuild = (Button) view.findViewById(R.id.btn_build);
        wcImage = (ImageView) view.findViewById(R.id.pl_weekly_img);
        wcView = (TextView) view.findViewById(R.id.pl_weekly_value);
        wrView = (TextView) view.findViewById(R.id.pl_weekly__label_sub);
        String healthyTxt = getString(R.string.label_recommended_change);
        // The recommended weekly change text depends on the weight unit code: for 2 the range is
        // given in kg, and for any other code in lbs.
        if (Unit.getWeightUnit() == 2L) {
            wrView.setText(healthyTxt + " 0.45 - 0.9 kg ");
        } else {
            wrView.setText(healthyTxt + " 1 - 2 lbs ");
        }
        view.findViewById(R.id.pl_date_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // date picker
                final Calendar c = Calendar.getInstance();
                long dateTarget = goal.getDateTarget();
                // A target date of 0 or less means none is set, and the picker opens on today.
                // Otherwise the stored number is turned into its decimal string and parsed as
                // yyyyMMdd.
                if (dateTarget > 0) {
                    c.setTime(CUtil.getDate(String.valueOf(dateTarget), "yyyyMMdd"));
                }
                int year = c.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, which is what DatePickerDialog expects, so no
                // shift is needed.
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dialog = new DatePickerDialog(CUtil.getDatePickerContext(getActivity()), datePickerListener, year, month, day);
                DatePicker dp = dialog.getDatePicker();
                // The earliest selectable date is 100 years before now; no upper bound is set.
                Calendar cd = Calendar.getInstance();
                cd.add(Calendar.YEAR, -100);
                dp.setMinDate(cd.getTimeInMillis());
                dialog.show();
            }
        });

        view.findViewById(R.id.pl_activity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        view.findViewById(R.id.pl_guild).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the host does not implement IDietNavigator the tap is ignored instead of
                // failing on a cast.
                if (getActivity() instanceof IDietNavigator) {
                    ((IDietNavigator) getActivity()).goGuild();
                }
            }
        });


        view.findViewById(R.id.pl_goal_weight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Minimum 0 and a hidden sign toggle keep entries non-negative. fullNumber, the
                // combined whole and decimal value, becomes the goal weight.
                NumberPickerBuilder dpb = new NumberPickerBuilder()
                        .setFragmentManager(getActivity().getSupportFragmentManager())
                        .setStyleResId(R.style.BetterPickersDialogFragment_Light);
                dpb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandler() {
                    @Override
                    public void onDialogNumberSet(int reference, int number, double decimal, boolean isNegative, double fullNumber) {
                        goal.setWeight(fullNumber);
                        goal.save();
                        initData();
                    }
                });
                dpb.setMinNumber(0);
                dpb.setPlusMinusVisibility(View.INVISIBLE);
                dpb.show();
            }
        });

        // The build button shows only while DietDB reports no diet plan. The check runs once, when
        // the view is built.
        btnBuild.setVisibility(DietDB.hasDietPlan() ? View.GONE : View.VISIBLE);
        btnBuild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // FoodEvent(1) reaches whatever subscribers are registered on the default bus;
                // this fragment does not handle it itself.
                EventBus.getDefault().post(new FoodEvent(1));
            }
        });
        view.findViewById(R.id.pl_weekly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                NumberPickerBuilder dpb = new NumberPickerBuilder()
                        .setFragmentManager(getActivity().getSupportFragmentManager())
                        .setStyleResId(R.style.BetterPickersDialogFragment_Light);
                dpb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandler() {
                    @Override
                    public void onDialogNumberSet(int reference, int number, double decimal, boolean isNegative, double fullNumber) {
                        // A rate of 0 is rejected here; passing it on would make days zero and
                        // hand a zero divisor to numDivide.
                        if (fullNumber <= 0) return;
                        // abs drops the direction of change, so losing weight and gaining weight
                        // give the same count of days.
                        double delta = Math.abs(CUtil.numSubtract(goal.getWeight(), start.getWeight()));
                        double days = CUtil.numDivide(fullNumber, 7);
                        // The weekly rate becomes a daily rate, and the distance divided by that
                        // rate gives days, truncated by intValue. Example, if the helpers return
                        // the plain difference and quotient: start 80, goal 70 and rate 0.7 give
                        // delta 10, days 0.1 and dayRemain 100.
                        int dayRemain = Double.valueOf(CUtil.numDivide(delta, days)).intValue();
                        // Counting starts from the date the plan's first weight was added, not
                        // from today, so the target is that date plus dayRemain days.
                        DateTime dt = new DateTime(start.getDateAddedValue());
                        long targetDate = CUtil.getDateFormat(dt.plusDays(dayRemain).toDate());
                        goal.setDateTarget(targetDate);
                        goal.save();
                        initData();
                    }
                });
                dpb.setMinNumber(0);
                dpb.setPlusMinusVisibility(View.INVISIBLE);
                dpb.show();
            }
        });

        // Both section headers take the action bar color of the stored theme, or of theme 0 when
        // none is saved.
        int mTheme = CUtil.getSharingValue(getActivity(), "PARAM_THEME", 0);
        int mActionBarColor = ThemeUtil.getActionBarColor(mTheme);
        view.findViewById(R.id.goal_layout_title).setBackgroundColor(mActionBarColor);
        view.findViewById(R.id.guild_layout_title).setBackgroundColor(mActionBarColor);
        initTypeFace(view);
    }

    /**
     * Index into activityLievels, kept across the dialog's callbacks; the single-choice listener
     * updates it on every tap.
     */
    int itemSelected = 0;

    private void showActivityDialog(int workoutLevel) {
        // Workout levels start at 1 while list indexes start at 0. Level 3 selects index 2, and
        // levels of 0 or below fall back to index 0.
        itemSelected = workoutLevel > 0 ? workoutLevel - 1 : 0;
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setSingleChoiceItems(activityLievels, itemSelected, new AlertDialog.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                itemSelected = which;
            }
        });
        builder.setNegativeButton(getString(R.string.label_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(getString(R.string.label_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int w) {
                goal.save();
                initData();
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            // The Calendar starts at the current instant and only the year, month and day are
            // replaced, so the time of day stays as now. monthOfYear is zero-based, like
            // Calendar.MONTH.
            Calendar c = Calendar.getInstance();
            c.set(Calendar.YEAR, year);
            c.set(Calendar.MONTH, monthOfYear);
            c.set(Calendar.DATE, dayOfMonth);
            // Stored through CUtil.getDateFormat, the same conversion the weekly-rate handler uses
            // for its target.
            goal.setDateTarget(CUtil.getDateFormat(c.getTime()));
            goal.save();
            initData();
        }
    };

    private void initTypeFace(View view) {
        Typeface mTypeFace = CUtil.newTypeFaceInstance(getActivity());
        ((TextView) view.findViewById(R.id.pl_date_label)).setTypeface(mTypeFace);
        ((TextView) view.findViewById(R.id.pl_date_value)).setTypeface(mTypeFace);
        ((TextView) view.findViewById(R.id.pl_activity_label)).setTypeface(mTypeFace);
        ((TextView) view.findViewById(R.id.pl_activity_value)).setTypeface(mTypeFace);

        ((TextView) view.findViewById(R.id.curr_title)).setTypeface(mTypeFace);
        ((TextView) view.findViewById(R.id.curr_detail)).setTypeface(mTypeFace);
        ((TextView) view.findViewById(R.id.curr_value)).setTypeface(mTypeFace);
        ((TextView) view.findViewById(R.id.curr_unit)).setTypeface(mTypeFace);
        ((TextView) view.findViewById(R.id.chg_title)).setTypeface(mTypeFace);
        ((TextView) view.findViewById(R.id.chg_detail)).setTypeface(mTypeFace);

        ((TextView) view.findViewById(R.id.goal_title)).setTypeface(mTypeFace);
        ((TextView) view.findViewById(R.id.goal_detail)).setTypeface(mTypeFace);
        ((TextView) view.findViewById(R.id.goal_value)).setTypeface(mTypeFace);
        ((TextView) view.findViewById(R.id.goal_unit)).setTypeface(mTypeFace);

        ((TextView) view.findViewById(R.id.goal_layout_title)).setTypeface(mTypeFace);
        ((TextView) view.findViewById(R.id.guild_layout_title)).setTypeface(mTypeFace);
        ((TextView) view.findViewById(R.id.pl_goal_weight_label)).setTypeface(mTypeFace);
        ((TextView) view.findViewById(R.id.pl_goal_weight_value)).setTypeface(mTypeFace);
        // These three views were already found in initView, so their fields are used here instead
        // of new lookups.
        wcView.setTypeface(mTypeFace);
        wrView.setTypeface(mTypeFace);
        btnBuild.setTypeface(mTypeFace);
    }

}
