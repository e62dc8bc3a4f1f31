/*
 * Builds one row per workout log, choosing a strength layout or a cardio layout from the log's
 * type. Both layouts look up the exercise by the log's exercise id and show its name and time.
 * Strength rows nest a read-only WorkoutStrengthAdapter list of the log's sets. Cardio rows show
 * duration, distance, heart rate and calories as labelled text. convertView is ignored, so every
 * call inflates a new row, and the two layouts are never mixed up.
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
import com.valberen.weight.model.Exercise;
import com.valberen.weight.model.WorkoutLog;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.widget.ExpandableHeightListView;

import java.util.List;

public class WorkoutAdapter extends BaseAdapter {
    private Context context;
    private String distanceUnitStr;
    private List<WorkoutLog> logs;
    private Typeface fontType;
    private LayoutInflater inflater;

    public WorkoutAdapter(Context context, List<WorkoutLog> logs) {
        this.context = context;
        this.logs = logs;
        // The label is fixed at construction: unit setting 0 gives "km" and any other value gives
        // "mi". The distance number itself is not converted here.
        this.distanceUnitStr = (CUtil.getUnit(context) == 0) ? "km" : "mi";
        this.fontType = CUtil.newTypeFaceInstance(context);
        this.inflater = (LayoutInflater) this.context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
    }

    @Override
    public int getCount() {
        return this.logs.size();
    }

    @Override
    public WorkoutLog getItem(int i) {
        return this.logs.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the log's database id, not its position.
        return this.logs.get(i).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        WorkoutLog log = getItem(position);

        // Only type 1 gets the strength layout; every other type value is shown as cardio.
        if (log.getType() == 1) { // strength
            view = initStrengthView(log, parent);
        } else {    // cardio
            view = initCardioView(log, parent);
        }
        return view;
    }

    private View initStrengthView(WorkoutLog log, ViewGroup parent) {
        View strengthView = inflater.inflate(R.layout.list_item_workout, parent, false);
        TextView title = (TextView) strengthView.findViewById(R.id.workout_name);
        TextView time = (TextView) strengthView.findViewById(R.id.workout_time);
        Exercise exe = Exercise.load(Exercise.class, log.getExcercise());
        title.setText(exe.getName());
        time.setText(CUtil.formateTime(log.getTimeAddedValue()));

        ExpandableHeightListView listview = (ExpandableHeightListView) strengthView.findViewById(R.id.listview);
        // Passing false hides the delete buttons in the nested set rows.
        WorkoutStrengthAdapter adapter = new WorkoutStrengthAdapter(this.context, log.getWorkSets(), false);
        listview.setAdapter(adapter);
        listview.setDivider(null);
        listview.setExpanded(true);
        // The nested list is made non-interactive: it is disabled, not clickable and not a scroll
        // container.
        listview.setEnabled(false);
        listview.setClickable(false);
        listview.setScrollContainer(false);
        title.setTypeface(this.fontType);
        time.setTypeface(this.fontType);

        return strengthView;
    }

    private View initCardioView(WorkoutLog log, ViewGroup parent) {
        View v = inflater.inflate(R.layout.list_item_workout_cardio, parent, false);
        TextView title = (TextView) v.findViewById(R.id.workout_name);
        TextView time = (TextView) v.findViewById(R.id.workout_time);
        TextView duration = (TextView) v.findViewById(R.id.duration);
        TextView distance = (TextView) v.findViewById(R.id.distance);
        TextView heart = (TextView) v.findViewById(R.id.heartRate);
        TextView calorie = (TextView) v.findViewById(R.id.calorie);

        Exercise exe = Exercise.load(Exercise.class, log.getExcercise());
        title.setText(exe.getName());
        time.setText(CUtil.formateTime(log.getTimeAddedValue()));
        // Duration in seconds is split into hours, minutes and seconds. Example: 3725 gives 1
        // hour, with 125 left over, which is 2 minutes and 5 seconds. It shows as "1:2:5", with no
        // zero padding.
        long duaration = log.getDuration();
        long hour = duaration/3600L;
        duaration %= 3600L;
        long minute = duaration/60L;
        long second = duaration%60L;

        duration.setText(this.context.getString(R.string.label_duration) +": "
                + hour + ":"
                    + minute + ":"
                    + second);
        // The value from getVirtualDicance is printed as returned, followed by the unit label.
        distance.setText(this.context.getString(R.string.label_distance) + ": "
                + log.getVirtualDicance() + " "
                + this.distanceUnitStr);
        // A heart rate or calorie value of zero or less shows "--" instead of a number.
        String hr = "--";
        if(log.getHeartRate() > 0) {
            hr = String.valueOf(log.getHeartRate()) + " bpm";
        }
        heart.setText(this.context.getString(R.string.label_heart_rate) + ": " + hr);

        String cal = "--";
        if(log.getCalories() > 0) {
            cal = String.valueOf(log.getCalories()) + " kcal";
        }
        calorie.setText(this.context.getString(R.string.label_calorie) + ": " + cal);


        title.setTypeface(fontType);
        time.setTypeface(fontType);
        duration.setTypeface(fontType);
        distance.setTypeface(fontType);
        heart.setTypeface(fontType);
        calorie.setTypeface(fontType);
        return v;
    }
}
