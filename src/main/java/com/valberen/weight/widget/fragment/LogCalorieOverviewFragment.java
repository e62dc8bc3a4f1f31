/*
 * Shows a one-day calorie summary: the budget from the calorie plan, food and exercise totals,
 * their net difference and the amount left under budget, plus an arc showing net against budget.
 * selectedDate is the shared state. The arrow buttons, the date dialog and a RangeEvent of type 1
 * move it, and each change, every onResume and DietPlan, Exercise and Session events with
 * particular type codes call updateOverview to query the stores again and redraw. When no plan is
 * valid today, the progress area is hidden and a create button posts a DietPlanEvent of type 9
 * instead.
 */
package com.valberen.weight.widget.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valberen.weight.R;
import com.valberen.weight.activity.event.DietPlanEvent;
import com.valberen.weight.activity.event.ExerciseEvent;
import com.valberen.weight.activity.event.RangeEvent;
import com.valberen.weight.activity.event.SessionEvent;
import com.valberen.weight.repository.CaloriePlanQuery;
import com.valberen.weight.repository.CountItemQuery;
import com.valberen.weight.repository.ExerciseRepository;
import com.valberen.weight.model.CaloriePlan;
import com.valberen.weight.util.FontManager;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.circleprogress.ArcProgress;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.Date;

public class LogCalorieOverviewFragment extends Fragment {
    @BindView(R.id.ls_budget_value)
    TextView budgetText;
    @BindView(R.id.ls_food_value)
    TextView foodText;
    @BindView(R.id.ls_net_value)
    TextView netText;
    @BindView(R.id.ls_under_value)
    TextView underText;
    @BindView(R.id.ls_exercise_value)
    TextView exerciseText;
    @BindView(R.id.progress)
    ArcProgress actualPrg;
    @BindView(R.id.date_text)
    TextView dateView;
    @BindView(R.id.txt_progress)
    TextView textProgress;
    @BindView(R.id.progress_layout)
    View progressLayout;
    @BindView(R.id.btn_create)
    Button btnCreate;

    /**
     * Read again from storage on every updateOverview call.
     */
    CaloriePlan caloriePlan;
    /**
     * Starts at the current time and is converted with WeightUtil.dateToLong before each query.
     */
    private Date selectedDate = new Date();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.log_calorie_overview, container, false);
        ButterKnife.bind(this, view);
        styleViews(view);
        // The arc's stroke and bottom label are set once per view creation; updateOverview later
        // changes only its max and progress.
        actualPrg.setStrokeWidth(50.0F);
        actualPrg.setBottomText(getString(R.string.label_calorie));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws on every resume, so data that changed while the fragment was paused is read
        // again.
        updateOverview(WeightUtil.dateToLong(selectedDate));
    }

    @OnClick(R.id.date_left)
    public void preDate() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(selectedDate.getTime());
        // Calendar.add rolls across month and year boundaries, e.g. 1 March steps back to the last
        // day of February.
        c.add(Calendar.DAY_OF_YEAR, -1);
        selectedDate = new Date(c.getTimeInMillis());

        updateOverview(WeightUtil.dateToLong(selectedDate));
    }

    @OnClick(R.id.date_right)
    public void nextDate() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(selectedDate.getTime());
        c.add(Calendar.DAY_OF_YEAR, 1);
        selectedDate = new Date(c.getTimeInMillis());

        updateOverview(WeightUtil.dateToLong(selectedDate));
    }

    @OnClick(R.id.btn_create)
    public void createPlan() {
        //create plan here
        DietPlanEvent event = new DietPlanEvent(9);
        EventBus.getDefault().post(event);

    }

    @OnClick(R.id.date_btn)
    public void showDateDialog() {
        // The dialog opens on today's date, not on selectedDate.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int date = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dpd = new DatePickerDialog(WeightUtil.wrapContext(getActivity()), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int date) {
                // Only year, month and day are replaced, so the time of day carries over from the
                // moment of the pick.
                Calendar c = Calendar.getInstance();
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, month);
                c.set(Calendar.DAY_OF_MONTH, date);

                selectedDate = new Date(c.getTimeInMillis());
                updateOverview(WeightUtil.dateToLong(selectedDate));
            }
        }, year, month, date);

        dpd.show();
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
     * Type 1 jumps to the event's start time, and both the date field and the query use it.
     */
    public void onEventMainThread(RangeEvent statsEvent) {
        if (statsEvent.getType() == 1) {
            selectedDate = WeightUtil.longToDate(statsEvent.getStartTime());

            updateOverview(statsEvent.getStartTime());
        }
    }

    public void onEventMainThread(DietPlanEvent event) {
        if (event.getType() == 10) {
            updateOverview(WeightUtil.dateToLong(selectedDate));
        }
    }

    public void onEventMainThread(ExerciseEvent event) {
        if (event.getKind() == 7) {
            updateOverview(WeightUtil.dateToLong(selectedDate));
        }
    }

    public void onEventMainThread(SessionEvent event) {
        if (event.getType() == 6) {
            updateOverview(WeightUtil.dateToLong(selectedDate));
        }
    }

    /**
     * The date argument keys the food and exercise queries, while the budget check and the date
     * label use selectedDate; each caller passes the value that matches selectedDate.
     */
    private void updateOverview(long date) {
        caloriePlan = CaloriePlanQuery.getCaloriePlan();
        long budget = 0;

        // No plan, or a plan not valid on selectedDate, leaves budget at 0, which blanks the
        // budget and under fields and resets the arc.
        if (caloriePlan != null && caloriePlan.isAvailable(selectedDate))
            budget = caloriePlan.getCalories();

        long food = CountItemQuery.getTotalCountOnDate(date);
        long exercise = ExerciseRepository.getTotalCalories(date);
        // Example: food 1800, exercise 300 and budget 2000 give net 1500 and under 500; with no
        // budget, under stays 0 and shows "--".
        long net = food - exercise;
        long under = budget > 0 ? budget - net : 0;

        dateView.setText(WeightUtil.formatLocaleDate(selectedDate));
        budgetText.setText(budget > 0 ? String.valueOf(budget) : "--");
        foodText.setText(food > 0 ? String.valueOf(food) : "--");
        exerciseText.setText(exercise > 0 ? String.valueOf(exercise) : "--");
        // Only zero values print "--"; a negative net or under still prints as a number.
        netText.setText(net != 0 ? String.valueOf(net) : "--");
        underText.setText(under != 0 ? String.valueOf(under) : "--");

        //set text progress
        textProgress.setText(budget > 0 ? net + " / " + budget + " kCal" : "");

        //chart view below
        if (budget > 0) {
            // The long values are narrowed to int for the arc, and net can exceed max when it is
            // over budget.
            actualPrg.setMax(Long.valueOf(budget).intValue());
            actualPrg.setProgress(Long.valueOf(net).intValue());
        } else {
            // With no budget only the progress is reset, and the max from an earlier call stays on
            // the arc.
            actualPrg.setProgress(0);
        }

        // Visibility depends on a plan being valid today, not on selectedDate, so browsing to
        // another day keeps the same layout.
        boolean hasPlan = (caloriePlan != null && caloriePlan.isAvailable(new Date()));
        progressLayout.setVisibility(hasPlan ? View.VISIBLE : View.GONE);
        // Exactly one of the progress area and the create button is visible.
        btnCreate.setVisibility(hasPlan ? View.GONE : View.VISIBLE);
    }

    private void styleViews(View root) {
        FontManager.applyLocalizedFont(root.findViewById(R.id.ls_budget_label));
        FontManager.applyLocalizedFont(root.findViewById(R.id.ls_food_label));
        FontManager.applyLocalizedFont(root.findViewById(R.id.ls_exercise_label));
        FontManager.applyLocalizedFont(root.findViewById(R.id.ls_net_label));
        FontManager.applyLocalizedFont(root.findViewById(R.id.ls_under_label));
        FontManager.applyLocalizedFont(budgetText);
        FontManager.applyLocalizedFont(foodText);
        FontManager.applyLocalizedFont(exerciseText);
        FontManager.applyLocalizedFont(netText);
        FontManager.applyLocalizedFont(underText);
        FontManager.applyBoldFont(dateView);
        FontManager.applyBoldFont(btnCreate);
    }
}
