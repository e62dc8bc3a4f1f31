/*
 * Shows one row per date returned by ExerciseRepository.getDatesSince, loaded once in the
 * constructor. Each bind queries that date's workout logs and puts them in a new WorkoutLogAdapter
 * inside a nested list that takes no touches, so a row shows what storage holds when it is drawn.
 * The row's delete button removes the date's logs from storage and the date from the list, then
 * redraws.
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
import com.valberen.weight.model.WorkoutLog;
import com.valberen.weight.repository.ExerciseRepository;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.ExpandableHeightListView;

import java.util.ArrayList;
import java.util.List;

public class TimelineAdapter2 extends BaseAdapter {
    private Context context;
    private Typeface typeface;
    private LayoutInflater inflater;
    private List<Long> dates;

    public TimelineAdapter2(Context context,long startDate){
        typeface = WeightUtil.getRegularTypeface(context);
        dates = new ArrayList<>();
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dates.addAll(ExerciseRepository.getDatesSince(startDate));
    }

    @Override
    public Object getItem(int position) {
        return getDate(position);
    }

    @Override
    public int getCount() {
        return dates.size();
    }

    public Long getDate(int pos){
        return dates.get(pos);
    }

    @Override
    public long getItemId(int position) {
        // The date value itself is the item id, and getView hands it to getLogsForDate.
        return dates.get(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if(view == null){
            view = inflater.inflate(R.layout.list_item_timeline_workout,parent,false);
        }
        final long date = getDate(position);
        TextView tvTitle = (TextView) view.findViewById(R.id.title_date);
        tvTitle.setText(WeightUtil.formatLongDate(date));
        tvTitle.setTypeface(typeface);

        List<WorkoutLog> logs = ExerciseRepository.getLogsForDate(getItemId(position));

        ExpandableHeightListView listView = (ExpandableHeightListView) view.findViewById(R.id.listview);
        // A new adapter is built on every bind, so a recycled row never keeps the previous date's
        // logs.
        WorkoutLogAdapter adapter = new WorkoutLogAdapter(context,logs);
        listView.setAdapter(adapter);
        listView.setExpanded(true);
        listView.setEnabled(false);//disable touch events
        listView.setClickable(false);
        listView.setScrollContainer(false);
        listView.setDivider(null);

        ImageButton deleteButton = (ImageButton) view.findViewById(R.id.btn_delete);
        // The listener is replaced on each bind, so a recycled row's button deletes the date
        // captured for the current row.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeDate(date);
            }
        });

        return view;
    }

    public void removeDate(long timestamp) {
        ExerciseRepository.deleteLogsForDate(timestamp);
        // Matches with Long.equals, so only the first entry with that exact millisecond value is
        // removed.
        dates.remove((Long) timestamp); // 날짜 리스트에서 제거
        notifyDataSetChanged(); // 변경 사항 반영
    }
}
