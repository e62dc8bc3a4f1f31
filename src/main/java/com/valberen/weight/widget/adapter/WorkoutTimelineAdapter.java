/*
 * Shows one row per workout date, each holding a nested WorkoutAdapter list of that date's logs
 * and a delete button. The dates are loaded from WorkoutDB only once, at construction. getView
 * queries the logs for a row's date each time the row is bound. removeItem deletes every workout
 * for that date from the database, drops the date from the list and refreshes.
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
import com.valberen.weight.db.WorkoutDB;
import com.valberen.weight.model.WorkoutLog;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.widget.ExpandableHeightListView;

import java.util.ArrayList;
import java.util.List;

public class WorkoutTimelineAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<Long> dates;
	private Typeface tf;

	public WorkoutTimelineAdapter(Context context) {
		this.tf = CUtil.newTypeFaceInstance(context);
		this.dates = new ArrayList<Long>();

		this.context = context;
		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.dates.addAll(WorkoutDB.getWorkoutDates());
	}

	@Override
	public int getCount() {
		return this.dates.size();
	}

	@Override
	public Long getItem(int i) {
		return this.dates.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The id is the date value itself, which getView passes to gettWorkoutLogs.
		return this.dates.get(i);
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		View view = null;

		if (convertView != null)
			view = convertView;
		else
			view = inflater.inflate(R.layout.list_item_timeline_workout,
					viewGroup, false);

		final long dateAdded = getItem(i);

		TextView dateView = (TextView) view.findViewById(R.id.title_date);
		dateView.setText(CUtil.getDateFormatFull(dateAdded));
		dateView.setTypeface(tf);

		// The logs are queried and a new WorkoutAdapter is built on every bind, including for
		// recycled views.
		List<WorkoutLog> logs = WorkoutDB.gettWorkoutLogs(getItemId(i));
		ExpandableHeightListView listView = (ExpandableHeightListView) view.findViewById(R.id.listview);
		WorkoutAdapter adapter = new WorkoutAdapter(this.context, logs);
		listView.setAdapter(adapter);
		listView.setExpanded(true);
		listView.setEnabled(false);
		listView.setClickable(false);
		listView.setScrollContainer(false);
		listView.setDivider(null);

		ImageButton btnDelete = (ImageButton) view.findViewById(R.id.btn_delete);
		btnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// dateAdded is captured per bind, so the button deletes the date this row
				// currently shows.
				removeItem(dateAdded);
			}
		});

		return view;
	}

	public void removeItem(long dateAdded) {
		WorkoutDB.deleteWorkoutByDate(dateAdded);
		// The long argument is boxed to Long, so List.remove(Object) runs and removes the first
		// equal date rather than an index.
		dates.remove(dateAdded);
		notifyDataSetChanged();
	}
}
