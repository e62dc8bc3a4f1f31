/*
 * Lists recent workout titles from ExerciseRepository in a ListView, reusing the exercise row
 * layout with only its label filled. reload swaps the data in place without notifying, so callers
 * call notifyDataSetChanged next.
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
import com.valberen.weight.model.WorkoutLog;
import com.valberen.weight.repository.ExerciseRepository;
import com.valberen.weight.util.WeightUtil;

import java.util.ArrayList;
import java.util.List;

public class WorkoutLogAdapter2 extends BaseAdapter {

    private List<WorkoutLog> workoutLogs=new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    private Typeface typeface;

    @Override
    public Object getItem(int i) {
        return this.getWorkoutLog(i);
    }

    public WorkoutLogAdapter2(Context context) {
        this.context = context;

        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.typeface = WeightUtil.getRegularTypeface(context);
    }

    public void reload() {
        workoutLogs.clear();
        // Clears and refills the list on the calling thread.
        workoutLogs.addAll(ExerciseRepository.getRecentTitles());
    }

    @Override
    public int getCount() {
        return workoutLogs.size();
    }

    public WorkoutLog getWorkoutLog(int position) {
        return workoutLogs.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // Reuses a recycled row when one is offered; otherwise inflates a fresh row without
        // attaching it to parent.
        if (convertView == null) {
            view = inflater.inflate(R.layout.list_item_exercise, parent, false);
        }else{
            view = convertView;
        }
        final TextView labelTV 	= (TextView) view.findViewById(R.id.exercise_label);
        // Hides the row's more button on every bind; this adapter attaches no menu to it.
        view.findViewById(R.id.img_more).setVisibility(View.GONE);
        WorkoutLog wl = workoutLogs.get(position);
        labelTV.setText(wl.getTitle());
        labelTV.setTypeface(typeface);
        return view;
    }

    @Override
    public long getItemId(int i) {
        // Ids are row positions, so they change whenever the order of the titles changes.
        return i;
    }


}
