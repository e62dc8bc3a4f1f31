/*
 * Lists the sets of a strength workout as numbered rows of reps and weight, and in editable mode
 * lets each row delete its set. Deleting a set removes it from the list and the database and
 * refreshes the rows. Deleting the only remaining set instead deletes the whole workout log and
 * that set. The hosting context, which must implement IWorkoutNavigator, is then asked to go to
 * the list.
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
import com.valberen.weight.activity.navigator.IWorkoutNavigator;
import com.valberen.weight.model.WorkSet;
import com.valberen.weight.model.WorkoutLog;
import com.valberen.weight.util.CUtil;

import java.util.List;

public class WorkoutStrengthAdapter extends BaseAdapter {

	private Context context;
	private List<WorkSet> worksets;
	private String weightUnitStr;
	private LayoutInflater inflater;
	private boolean editable;
	private Typeface fontType;

	public WorkoutStrengthAdapter(Context context, List<WorkSet> sets,
			boolean editable) {
		this.context = context;
		this.editable = editable;
		this.worksets = sets;

		// The unit label is fixed at construction: unit setting 0 gives the kg string and any
		// other value gives lbs.
		this.weightUnitStr = (CUtil.getUnit(context) == 0) ? context
				.getString(R.string.label_unit_kg) : context
				.getString(R.string.label_unit_lbs);

		this.fontType = CUtil.newTypeFaceInstance(this.context);
		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Only swaps the list reference; the caller must call notifyDataSetChanged to redraw the rows.
	 */
	public void initData(List<WorkSet> sets) {
		this.worksets = sets;
	}

	@Override
	public int getCount() {
		return this.worksets.size();
	}

	@Override
	public WorkSet getItem(int position) {
		return this.worksets.get(position);
	}

	@Override
	public long getItemId(int position) {
		return this.worksets.get(position).getId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final WorkSet set = getItem(position);

		View view = null;

		if (convertView != null)
			view = convertView;
		else
			view = inflater.inflate(R.layout.list_item_workout_streght, parent,
					false);

		TextView setNo = (TextView) view.findViewById(R.id.set_no);
		TextView rep = (TextView) view.findViewById(R.id.rep_value);
		TextView weight = (TextView) view.findViewById(R.id.weight_value);
		ImageButton btnDelete = (ImageButton) view.findViewById(R.id.btn_delete);

		// Set numbers start at 1, so position 0 shows "1".
		setNo.setText(String.valueOf(position + 1));
		rep.setText(String.valueOf(set.getReps()));
		weight.setText(set.getWeight() + " " + weightUnitStr);
		btnDelete.setVisibility(this.editable ? View.VISIBLE : View.GONE);

		btnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// remove record
				WorkSet ws = worksets.get(position);
				if (getCount() > 1) {
					worksets.remove(position);
					ws.delete();
					notifyDataSetChanged();
				} else {
					// The last set is being deleted, so the parent log, found by ws.getActivity(),
					// goes too. Casting the context throws ClassCastException if it does not
					// implement IWorkoutNavigator.
					WorkoutLog.delete(WorkoutLog.class, ws.getActivity());
					WorkSet.delete(WorkSet.class, ws.getId());
					((IWorkoutNavigator) context).goList(1);
				}
			}
		});

		// set font
		TextView setLabel = (TextView) view.findViewById(R.id.set_label);
		TextView repLabel = (TextView) view.findViewById(R.id.rep_label);
		TextView atLabel = (TextView) view.findViewById(R.id.at_label);

		// Fonts are set on every bind, so recycled views get them too.
		setLabel.setTypeface(fontType);
		repLabel.setTypeface(fontType);
		atLabel.setTypeface(fontType);
		setNo.setTypeface(fontType);
		rep.setTypeface(fontType);
		weight.setTypeface(fontType);

		return view;
	}
}
