/*
 * Draws a list of workout logs: type 1 becomes a strength row whose sets sit in a nested read-only
 * WorkSetAdapter, and any other type becomes a cardio row with duration, distance, heart rate and
 * calories. Both row builders inflate a new view on every call and ignore the recycled view passed
 * to getView. Tapping a row posts ExerciseEvent(12), with the log id set through setTime.
 * deleteWorkout removes a log by id from storage, from the list and its sets from storage, then
 * posts ExerciseEvent(7). The distance unit and the typeface are read once in the constructor.
 */
package com.valberen.weight.widget.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.activity.DashboardActivity;
import com.valberen.weight.activity.event.ExerciseEvent;
import com.valberen.weight.model.Exercise;
import com.valberen.weight.model.WorkoutLog;
import com.valberen.weight.repository.ExerciseRepository;
import com.valberen.weight.util.FontManager;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.ExpandableHeightListView;

import java.util.List;

import de.greenrobot.event.EventBus;

public class WorkoutLogAdapter extends BaseAdapter {
    private Context context;
    private List<WorkoutLog> workouts;
    private LayoutInflater inflater;
    private Typeface typeface;
    private String distanceUnit;

    public WorkoutLogAdapter(Context context,List<WorkoutLog> workouts){
        this.context = context;
        this.workouts = workouts;
        // A weight unit setting of 0 gives km, and any other value gives mi.
        distanceUnit = WeightUtil.getWeightUnit(context)==0?"km":"mi";
        typeface = WeightUtil.getRegularTypeface(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Object getItem(int position) {
        return getWorkout(position);
    }

    @Override
    public int getCount() {
        return workouts.size();
    }

    public WorkoutLog getWorkout(int position){
        return workouts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return workouts.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        final WorkoutLog workoutLog = getWorkout(position);
        // Only type 1 is a strength row; every other type, including 0, is drawn as cardio.
        if(workoutLog.getType() == 1){
            return createStrengthView(workoutLog,parent);
        }else{
            return createCardioView(workoutLog, parent);
        }

    }

    /**
     * A linear search that stops at the first log with this id; a null or empty list, or an id
     * with no match, leaves everything unchanged.
     */
    public void deleteWorkout(long id){
        if(workouts!=null && !workouts.isEmpty()){
            for (int i = 0; i < workouts.size(); i++) {
                WorkoutLog workout = workouts.get(i);
                if (workout.getId() == id) {
                    workout.delete();
                    workouts.remove(i);
                    // The sets are deleted by the removed log's id, which stays readable from the
                    // local variable after the list entry is gone.
                    ExerciseRepository.deleteSetsForLog(workout.getId());
                    notifyDataSetChanged();
                    ExerciseEvent event = new ExerciseEvent(7);
                    EventBus.getDefault().post(event);
                    break;
                }

            }
        }

    }

    /**
     * Strength Workout View
     */
    private View createStrengthView(WorkoutLog workoutLog,ViewGroup parent){
        View view = inflater.inflate(R.layout.list_item_workout, parent, false);
        TextView workoutName = (TextView) view.findViewById(R.id.workout_name);
        TextView workoutTime = (TextView) view.findViewById(R.id.workout_time);
        // The exercise is loaded by the id stored on the log, and its name becomes the row title.
        Exercise exercise = Exercise.load(Exercise.class,workoutLog.getExcercise());
        workoutName.setText(exercise.getName());
        workoutTime.setText(WeightUtil.formatLocaleDate(workoutLog.getTimeAddedValue()));
        ExpandableHeightListView listView = (ExpandableHeightListView) view.findViewById(R.id.listview);
        // Passing false hides the delete button on every nested set row.
        WorkSetAdapter adapter = new WorkSetAdapter(context,workoutLog.getWorkSets(),false);
        listView.setAdapter(adapter);
        listView.setExpanded(true);
        listView.setEnabled(false);
        listView.setClickable(false);
        listView.setScrollContainer(false);
        workoutName.setTypeface(typeface);
        workoutTime.setTypeface(typeface);
        // The log is kept as the view's tag so the click listener can read it back from the tapped
        // view.
        view.setTag(workoutLog);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object obj = v.getTag();
                if(obj instanceof WorkoutLog){
                    WorkoutLog tapped = (WorkoutLog)obj;
                    ExerciseEvent exerciseEvent = new ExerciseEvent(12);
                    // setTime carries the tapped log's id, not a time value.
                    exerciseEvent.setTime(tapped.getId());
                    EventBus.getDefault().post(exerciseEvent);
                }
            }
        });
        return view;
    }

    private View createCardioView(final WorkoutLog workoutLog, ViewGroup parent){
        View view = inflater.inflate(R.layout.list_item_workout_cardio, parent, false);
        TextView workoutName = (TextView) view.findViewById(R.id.workout_name);
        TextView workoutTime = (TextView) view.findViewById(R.id.workout_time);
        TextView duration = (TextView) view.findViewById(R.id.duration);
        TextView distance = (TextView) view.findViewById(R.id.distance);
        TextView heartRate = (TextView) view.findViewById(R.id.heartRate);
        TextView calorie = (TextView) view.findViewById(R.id.calorie);
        TextView distanceUnitView = (TextView) view.findViewById(R.id.distance_unit);
        final View deleteLayout = view.findViewById(R.id.delete_layout);
        // The delete area is shown only when the context is a DashboardActivity.
        deleteLayout.setVisibility(context instanceof DashboardActivity?View.VISIBLE:View.GONE);
        view.setTag(workoutLog);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object obj = v.getTag();
                if(obj instanceof WorkoutLog){
                    WorkoutLog tapped = (WorkoutLog)obj;
                    ExerciseEvent exerciseEvent = new ExerciseEvent(12);
                    exerciseEvent.setTime(tapped.getId());
                    EventBus.getDefault().post(exerciseEvent);
                }
            }
        });
        Exercise exercise = Exercise.load(Exercise.class,workoutLog.getExcercise());
        workoutName.setText(exercise.getName());
        workoutTime.setText(WeightUtil.formatLocaleDate(workoutLog.getTimeAddedValue()));
        long totalSeconds = workoutLog.getDuration();
        // Splits seconds into h:m:s without zero padding: 3725 gives 1 hour with 125 left, then 2
        // minutes and 5 seconds, shown as "1:2:5".
        long hours = totalSeconds/3600;
        long left = totalSeconds%3600;
        long minutes = left/60;
        long seconds = left%60;
        duration.setText(String.valueOf(hours+":"+minutes+":"+seconds));
        // Distance, heart rate and calories of zero or below are shown as "--".
        distance.setText(workoutLog.getVirtualDicance()>0?String.valueOf(workoutLog.getVirtualDicance()):"--");
        distanceUnitView.setText(distanceUnit);
        heartRate.setText(workoutLog.getHeartRate()>0?String.valueOf(workoutLog.getHeartRate()):"--");
        calorie.setText(workoutLog.getCalories()>0?String.valueOf(workoutLog.getCalories()):"--");
        workoutTime.setTypeface(typeface);
        duration.setTypeface(typeface);
        distance.setTypeface(typeface);
        heartRate.setTypeface(typeface);
        calorie.setTypeface(typeface);
        distanceUnitView.setTypeface(typeface);
        // The unit labels get the localized font; distance_unit gets the typeface first and then
        // this font, so the later call wins where the two overlap.
        FontManager.applyLocalizedFont(view.findViewById(R.id.heartRate_unit));
        FontManager.applyLocalizedFont(view.findViewById(R.id.duration_unit));
        FontManager.applyLocalizedFont(view.findViewById(R.id.calorie_unit));
        FontManager.applyLocalizedFont(view.findViewById(R.id.distance_unit));
        return view;
    }
}
