/*
 * Shows the details of the active five-month calorie plan tagged "wl_5m" for a selected date, with
 * shortcuts to the plan detail, history, exercise picker and plan deletion. updateDetails is the
 * single refresh path. It reloads the plan and hides the container when no tagged plan exists or
 * the date falls outside the plan window. Otherwise it fills four text views with badge spans. It
 * runs on every resume and from EventBus handlers, which are live only between onStart and onStop,
 * and selectedDate starts at today and changes only through a RangeEvent.
 */
package com.valberen.weight.widget.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valberen.weight.R;
import com.valberen.weight.activity.CommentFragmentActivity;
import com.valberen.weight.activity.WeightLoss50Activity;
import com.valberen.weight.activity.event.ExerciseEvent;
import com.valberen.weight.activity.event.LabeledEvent;
import com.valberen.weight.activity.event.RangeEvent;
import com.valberen.weight.activity.event.SessionEvent;
import com.valberen.weight.repository.CaloriePlanQuery;
import com.valberen.weight.repository.CountItemQuery;
import com.valberen.weight.repository.GoalDao;
import com.valberen.weight.model.CaloriePlan;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.BadgeDrawable;

import de.greenrobot.event.EventBus;

import java.util.Date;

import org.joda.time.DateTime;

public class PlanWeightLoss50Fragment  extends Fragment {

    @BindView(R.id.container)
    View containerLayout;

    /**
     * Date shown by updateDetails, in the long form WeightUtil uses; set to today in onCreateView
     * and replaced by a RangeEvent of type 1.
     */
    private long selectedDate;
    /**
     * Replaced on every updateDetails call and may be null; the delete dialog clears the tag on
     * this instance and saves it.
     */
    private CaloriePlan caloriePlan;
    /**
     * Built on the first exercise click and reused for every later click.
     */
    private AlertDialog exerciseDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.log_wl5m_view, container, false);
        ButterKnife.bind(this, rootView);
        // Reset to today each time the view is created, so a date picked earlier does not survive
        // view recreation.
        selectedDate = WeightUtil.getTodayDate();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here picks up changes made while the fragment was stopped and its EventBus
        // handlers were unregistered.
        updateDetails();
    }

    private void updateDetails() {
        // Re-queried on each call rather than reusing the field, so a plan saved elsewhere is
        // seen.
        caloriePlan = CaloriePlanQuery.getCaloriePlan();
        // Only a plan carrying the "wl_5m" tag counts; deleting clears the tag, so a deleted plan
        // falls to the else branch and hides the container.
        if (caloriePlan != null && "wl_5m".equals(caloriePlan.getTag())) {
            // The window ends five calendar months after the start; Joda clamps to the last valid
            // day, so a plan starting on the 31st ends on the 30th of a 30-day month.
            Date endDate = new DateTime(WeightUtil.longToDate(caloriePlan.getDateStart())).plusMonths(5).toDate();
            // Both bounds are inclusive: a selected date equal to the start or to the computed end
            // still shows the details.
            if (selectedDate < caloriePlan.getDateStart() || selectedDate > WeightUtil.dateToLong(endDate)) {
                containerLayout.setVisibility(View.GONE);
                return;
            } else {
                containerLayout.setVisibility(View.VISIBLE);
            }
            long calorieOnSelectedDate = CountItemQuery.getTotalCountOnDate(selectedDate);
            long calorieDiff = caloriePlan.getCalories();
            // Example: with 1800 kCal logged and a plan value of 1500, the label is the exceed
            // text and the badge shows 300 kCal; with 1200 logged it shows the to-goal text and
            // 300; equal values show to-goal with 0.
            String caloTab = calorieOnSelectedDate > calorieDiff ? getString(R.string.label_exceed) : getString(R.string.label_to_goal_lc);
            BadgeDrawable bd = new BadgeDrawable.Builder()
                    .setMode(4)
                    .setBackgroundColor(Color.parseColor("#ff2ecc71"))
                    .setLabel(" " + caloTab + "  ")
                    .setCount(" " + Math.abs(calorieOnSelectedDate - calorieDiff) + " kCal ")
                    .setTextSize(25)
                    .build();
            TextView caloriesTextView = containerLayout.findViewById(R.id.diet_detail);
            caloriesTextView.setText(new SpannableString(bd.toSpannable()));
            //fitness_detail
            BadgeDrawable bdWeek = new BadgeDrawable.Builder()
                    .setMode(4)
                    .setBackgroundColor(Color.parseColor("#ff2ecc71"))
                    .setLabel(" " + getString(R.string.label_week_each) + "  ")
                    .setCount(" " + getString(R.string.label_custom_days).replace("{0}", "1 - 2") + " ")
                    .setTextSize(25)
                    .build();
            BadgeDrawable bdDay = new BadgeDrawable.Builder()
                    .setMode(4)
                    .setBackgroundColor(Color.parseColor("#ff2ecc71"))
                    .setLabel(" " + getString(R.string.label_day_each) + "  ")
                    .setCount(" " + getString(R.string.label_times_3) + " ")
                    .setTextSize(25)
                    .build();
            TextView fitnessTextView = containerLayout.findViewById(R.id.fitness_detail);
            // Both fitness badges are joined with three spaces into one styled text for a single
            // view.
            SpannableString ss1 = new SpannableString(TextUtils.concat(bdWeek.toSpannable(), "   ", bdDay.toSpannable()));
            fitnessTextView.setText(ss1);
            //plan_title_detail
            BadgeDrawable bdStart = new BadgeDrawable.Builder()
                    .setMode(4)
                    .setBackgroundColor(Color.parseColor("#707070"))
                    .setLabel(" " + getString(R.string.label_start) + "  ")
                    .setCount(" " + WeightUtil.formatMonthDayYear(WeightUtil.longToDate(WeightUtil.getLongPref(getContext(), "PARAM_FIRST_DATE", WeightUtil.getTodayDate()))) + "  ")
                    .setTextSize(25)
                    .build();
            // The end date comes from the stored goal, not from the five-month window used for
            // visibility above; the start badge before it reads the PARAM_FIRST_DATE preference,
            // defaulting to today.
            BadgeDrawable bdEnd = new BadgeDrawable.Builder()
                    .setMode(4)
                    .setBackgroundColor(Color.parseColor("#ff2ecc71"))
                    .setLabel(" " + getString(R.string.label_end) + "  ")
                    .setCount(" " + WeightUtil.formatMonthDayYear(GoalDao.getGoal().getDateTargetValue()) + "  ")
                    .setTextSize(25)
                    .build();
            TextView planTitle = containerLayout.findViewById(R.id.plan_title_detail);
            SpannableString ss2 = new SpannableString(TextUtils.concat(bdStart.toSpannable(), "   ", bdEnd.toSpannable()));
            planTitle.setText(new SpannableString(ss2));

            TextView titleTextView = containerLayout.findViewById(R.id.wl_detail_p1_title);
            String plan_wl_lw_detail_text = titleTextView.getText().toString();
            // Replaces every "1000" in the view's current text with the plan's calorie value; for
            // a plan of 1500, a text mentioning 1000 kCal then reads 1500 kCal.
            plan_wl_lw_detail_text = plan_wl_lw_detail_text.replace("1000", String.valueOf(caloriePlan.getCalories()));
            titleTextView.setText(plan_wl_lw_detail_text);
        } else {
            containerLayout.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.calorie_plan_layout)
    public void showCaloriePlan() {
        // Opens the host activity and names the fragment it should show by canonical class name
        // under PARAM_FRAGMENT; showHistory does the same with HistoryFragment.
        Intent intent = new Intent(getActivity(), CommentFragmentActivity.class);
        intent.putExtra("PARAM_FRAGMENT", PlanWeightLoss50DetailFragment.class.getCanonicalName());
        startActivity(intent);
    }

    @OnClick(R.id.history)
    public void showHistory() {
        Intent intent = new Intent(getActivity(), CommentFragmentActivity.class);
        intent.putExtra("PARAM_FRAGMENT", HistoryFragment.class.getCanonicalName());
        startActivity(intent);
    }

    @OnClick(R.id.exercise_layout)
    public void showExercise() {
        if (exerciseDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("");
            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.dialog_exercise_select, null);
            // If the child fragment is found, it gets the selected date and the plan tag as search
            // text before the dialog is built.
            LogExerciseMainFragment exerciseFragment = (LogExerciseMainFragment) getChildFragmentManager().findFragmentById(R.id.exercise_fragment);
            if (exerciseFragment != null) {
                exerciseFragment.setDate(selectedDate);
                exerciseFragment.setSearchText("wl_5m");
            }
            builder.setView(dialogView);
            exerciseDialog = builder.create();
            Window window = exerciseDialog.getWindow();
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        // An ExerciseEvent built with 15 and the "wl_5m" note is posted before the dialog shows,
        // and one built with 5 after it.
        ExerciseEvent event = new ExerciseEvent(15);
        event.setNote("wl_5m");
        EventBus.getDefault().post(event);
        exerciseDialog.show();
        // After show, the window's current attributes are copied, widened to MATCH_PARENT in both
        // directions and written back, in addition to the setLayout call made when the dialog was
        // created.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = exerciseDialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        EventBus.getDefault().post(new ExerciseEvent(5));
    }

    @OnClick(R.id.detail)
    public void clickDetail() {
        startActivity(new Intent(getActivity(), WeightLoss50Activity.class));
    }

    @OnClick(R.id.cancel)
    public void clickCancel() {
        // Asks for confirmation; only the positive button changes stored data.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.msg_confirm_delete);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View layout = inflater.inflate(R.layout.delete_text_layout, null);
        builder.setView(layout);
        builder.setPositiveButton(R.string.label_delete, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // The null check covers the case where the last updateDetails found no plan; the
                // toast and the event still fire then.
                if (caloriePlan != null) {
                    // Clearing the tag instead of removing the record is what makes updateDetails
                    // treat the plan as gone.
                    caloriePlan.setTag(null);
                    caloriePlan.save();
                }
                Toast.makeText(getContext(), R.string.msg_delete_success, Toast.LENGTH_LONG).show();
                // 11 is the code the LabeledEvent handler below refreshes on, so this fragment
                // hides its container, and every other registered subscriber receives it too.
                EventBus.getDefault().post(new LabeledEvent(11));
            }
        });
        builder.setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with onStart and onStop, so the handlers below run only while the
        // fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * EventBus delivers the onEventMainThread methods on the main thread, so view updates here are
     * allowed. Only code 11 triggers a refresh.
     */
    public void onEventMainThread(LabeledEvent event) {
        switch (event.getCode()) {
            case 11:
                updateDetails();
                break;
        }
    }

    /**
     * Type 1 moves selectedDate to the event's start time before refreshing; other types are
     * ignored.
     */
    public void onEventMainThread(RangeEvent event) {
        switch (event.getType()) {
            case 1:
                selectedDate = event.getStartTime();
                updateDetails();
                break;
        }
    }

    /**
     * Only type 6 triggers a refresh; other types are ignored.
     */
    public void onEventMainThread(SessionEvent event) {
        switch (event.getType()) {
            case 6:
                updateDetails();
                break;
        }
    }

    /**
     * Values 7 and 12 both refresh; any other value is ignored.
     */
    public void onEventMainThread(ExerciseEvent event) {
        switch (event.getKind()) {
            case 7:
                updateDetails();
                break;
            case 12:
                updateDetails();
                break;
        }
    }
}
