/*
 * Builds rows for the sets of one workout, each showing its 1-based set number, reps, and weight
 * followed by the unit label chosen at construction. The list is held by reference, so removals in
 * the delete handler change the caller's list too, and setSets swaps the list without redrawing.
 * When editable is true each row shows a delete button. Deleting removes the set from the list and
 * from storage, and when it is the only set the owning WorkoutLog is deleted as well; in both
 * cases ExerciseEvent(7) is then posted.
 */
package com.valberen.weight.widget.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.activity.event.ExerciseEvent;
import com.valberen.weight.model.WorkSet;
import com.valberen.weight.model.WorkoutLog;
import com.valberen.weight.util.WeightUtil;

import java.util.List;

import de.greenrobot.event.EventBus;

public class WorkSetAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<WorkSet> sets;
    private String unitLabel;
    private boolean editable;
    private Typeface typeface;

    public WorkSetAdapter(Context context,List<WorkSet> sets,boolean editable){
        this.context = context;
        this.editable = editable;
        this.sets = sets;
        // A weight unit setting of 0 selects the kg label, and any other value selects lbs.
        unitLabel = context.getString(WeightUtil.getWeightUnit(context)==0?R.string.label_unit_kg:R.string.label_unit_lbs);
        typeface = WeightUtil.getRegularTypeface(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setSets(List<WorkSet> sets) {
        this.sets = sets;
    }

    @Override
    public Object getItem(int position) {
        return getSet(position);
    }

    @Override
    public int getCount() {
        return sets.size();
    }

    public WorkSet getSet(int position){
        return sets.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the set's stored id, not its position.
        return sets.get(position).getId();
    }


    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final WorkSet set = getSet(position);
        if(view == null){
            view = inflater.inflate(R.layout.list_item_workout_streght,parent,false);
        }
        TextView setNo = (TextView) view.findViewById(R.id.set_no);
        TextView repValue = (TextView) view.findViewById(R.id.rep_value);
        TextView weightValue = (TextView) view.findViewById(R.id.weight_value);
        ImageButton btnDelete = (ImageButton) view.findViewById(R.id.btn_delete);
        // Set numbers come from the position, so after a deletion the remaining sets are numbered
        // again from 1.
        setNo.setText(String.valueOf(position+1));
        repValue.setText(String.valueOf(set.getReps()));
        weightValue.setText(set.getWeight()+" "+unitLabel);
        btnDelete.setVisibility(editable?View.VISIBLE:View.GONE);
        // The listener is set on every bind and captures this bind's position, which stays valid
        // because every deletion redraws the list.
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WorkSet workSet = sets.get(position);
                // With more than one set, only this set is removed from the list and from storage.
                if (getCount() > 1) {
                    sets.remove(position);
                    workSet.delete();
                    notifyDataSetChanged();
                } else {
                    // last set removed: drop the whole workout log
                    sets.remove(position);
                    notifyDataSetChanged();
                    // Deletes the log row whose id is workSet.getActivity(), then deletes the set
                    // by its own id.
                    WorkoutLog.delete(WorkoutLog.class,workSet.getActivity());
                    WorkSet.delete(WorkSet.class,workSet.getId());
                }
                // Posted after either branch, so listeners hear about every deletion.
                EventBus.getDefault().post(new ExerciseEvent(7));
            }
        });
        TextView labelOrder = (TextView) view.findViewById(R.id.set_label);
        TextView labelReps = (TextView) view.findViewById(R.id.rep_label);
        TextView labelAt = (TextView) view.findViewById(R.id.at_label);
        // Typefaces are set on every bind because recycled rows also pass through here.
        labelOrder.setTypeface(typeface);
        labelReps.setTypeface(typeface);
        labelAt.setTypeface(typeface);
        setNo.setTypeface(typeface);
        repValue.setTypeface(typeface);
        weightValue.setTypeface(typeface);

        return view;
    }
}
