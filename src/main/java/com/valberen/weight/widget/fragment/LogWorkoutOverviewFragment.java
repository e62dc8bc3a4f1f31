/*
 * Summarises the workouts logged on one day: a theme-coloured title with the workout date, plus
 * lines for the exercise, set, rep, lift and calorie totals. onCreateView resolves the weight
 * unit, starts on today, caches the views, fills them and styles them. refreshSummary recomputes
 * every total from the repository's logs through WorkoutStatHelper and hides each line whose value
 * is zero. While started, the fragment refreshes on a status-7 event and switches to another date
 * on a type-1 DateChangedEvent.
 */
package com.valberen.weight.widget.fragment;

import com.valberen.weight.util.WeightUtil;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.activity.event.DateChangedEvent;
import com.valberen.weight.activity.event.StatusEvent;
import com.valberen.weight.repository.ExerciseRepository;
import com.valberen.weight.model.WorkoutLog;
import com.valberen.weight.util.StringResolver;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.FontManager;
import com.valberen.weight.util.WorkoutStatHelper;

import java.util.List;

import de.greenrobot.event.EventBus;

public class LogWorkoutOverviewFragment extends Fragment {

    private TextView lastWorkoutTitle;
    private TextView exerciseCountView;
    private TextView setCountView;
    private TextView repCountView;
    private TextView liftCountView;
    private TextView calorieView;
    private View contentContainer;

    /**
     * Both this and weightUnit are set in onCreateView and read by refreshSummary, so they must be
     * assigned before the first refresh.
     */
    private long selectedDate;
    private String weightUnit;

    /**
     * Caches the views for refreshSummary, which writes to these fields and so needs this to run
     * first.
     */
    private void bindViews(View root) {
        contentContainer = root.findViewById(R.id.content);
        lastWorkoutTitle = (TextView) root.findViewById(R.id.title_last);
        exerciseCountView = (TextView) root.findViewById(R.id.st_exercise);
        setCountView = (TextView) root.findViewById(R.id.st_set);
        repCountView = (TextView) root.findViewById(R.id.st_rep);
        liftCountView = (TextView) root.findViewById(R.id.st_lift);
        calorieView = (TextView) root.findViewById(R.id.st_calorie);
    }

    /**
     * Sets only typefaces and colour, never text, so it can run after the first fill without
     * undoing it. The title colour comes from the theme index stored under "PARAM_THEME", which
     * defaults to 0 when unset.
     */
    private void applyStyle(View root) {
        Typeface typeface = WeightUtil.getRegularTypeface(getActivity());
        ((TextView) root.findViewById(R.id.st_exercise)).setTypeface(typeface);
        ((TextView) root.findViewById(R.id.st_rep)).setTypeface(typeface);
        ((TextView) root.findViewById(R.id.st_set)).setTypeface(typeface);
        ((TextView) root.findViewById(R.id.st_lift)).setTypeface(typeface);
        ((TextView) root.findViewById(R.id.st_calorie)).setTypeface(typeface);

        TextView lastWorkoutTextView = (TextView) root.findViewById(R.id.title_last);
        lastWorkoutTextView.setTextColor(ThemeHelper.getPrimaryColor(WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0)));
        FontManager.applyBoldFont(lastWorkoutTextView);
    }

    /**
     * Although public, this depends on the views and fields set in onCreateView; calling it
     * earlier dereferences null views. Each call rebuilds the statistics from the logs for
     * selectedDate.
     */
    public void refreshSummary() {
        StringResolver res = new StringResolver(getActivity());

        List<WorkoutLog> logs = ExerciseRepository.getLogsForDate(selectedDate);
        WorkoutStatHelper stats = new WorkoutStatHelper(logs);

        // A trailing space is appended to the date; most counts below also get " " added before
        // being passed into their format strings.
        String workoutDate = stats.getWorkoutDate() + " ";
        lastWorkoutTitle.setText(res.format(R.string.label_latest_workout, workoutDate));

        final int exerciseCount = stats.getExercise();
        exerciseCountView.setText(res.format(R.string.msg_exercise_completed, String.valueOf(exerciseCount)));
        exerciseCountView.setVisibility(exerciseCount == 0 ? View.GONE : View.VISIBLE);

        final int setCount = stats.getWorkoutSets();
        setCountView.setText(res.format(R.string.msg_set_completed, setCount + " "));
        setCountView.setVisibility(setCount == 0 ? View.GONE : View.VISIBLE);

        final int repCount = stats.getWorkoutReps();
        repCountView.setText(res.format(R.string.msg_rep_completed, repCount + " "));
        repCountView.setVisibility(repCount == 0 ? View.GONE : View.VISIBLE);

        final int liftCount = stats.getWorkoutLift();
        // The unit label is joined to the number as one argument: a lift of 1200 with the kg label
        // becomes "1200" + label + " ".
        liftCountView.setText(res.format(R.string.msg_lift_completed, liftCount + weightUnit + " "));
        liftCountView.setVisibility(liftCount == 0 ? View.GONE : View.VISIBLE);

        final long calorieCount = stats.getCalorie();
        calorieView.setText(res.format(R.string.msg_calorie_completed, calorieCount + " "));
        calorieView.setVisibility(calorieCount == 0 ? View.GONE : View.VISIBLE);

        // The whole summary is hidden when no exercise was logged
        contentContainer.setVisibility(exerciseCount == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.log_workout_overview, container, false);

        // Unit code 0 selects the kg label and any other value selects lbs. The unit is resolved
        // once per view creation, so a changed preference appears only after the view is
        // recreated.
        weightUnit = WeightUtil.getWeightUnit((Context) getActivity()) == 0 ? getString(R.string.label_unit_kg) : getString(R.string.label_unit_lbs);
        selectedDate = WeightUtil.getTodayDate();

        bindViews(root);
        refreshSummary();
        applyStyle(root);

        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so events are handled only while the views
        // set in onCreateView exist.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Only status 7 triggers a refresh, and it keeps the current selectedDate.
     */
    public void onEventMainThread(StatusEvent e) {
        if (e.getStatus() == 7) {

            refreshSummary();

        }
    }

    /**
     * Only type 1 replaces selectedDate, taking the event's date, before refreshing.
     */
    public void onEventMainThread(DateChangedEvent e) {
        if (e.getType() == 1) {

            selectedDate = e.getDate();
            refreshSummary();

        }
    }
}
