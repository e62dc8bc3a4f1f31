/*
 * Shows one row per date in an int array, with the day name, a medium-format date and that date's
 * planned meals read from MealPlanDB. Each row holds an ExpandableHeightListView that is filled by
 * a new MealPlanDayDetailItemAdapter when the date has meals. When it has none, the row shows an
 * empty layout instead. initData swaps the dates and refreshes the list straight away.
 */
package com.valberen.weight.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.db.MealPlanDB;
import com.valberen.weight.model.MealPlanItem;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.util.DateUtil;
import com.valberen.weight.util.ThemeUtil;
import com.valberen.weight.util.TypefaceUtil;
import com.valberen.weight.widget.ExpandableHeightListView;

import java.util.List;

public class MealPlanDayAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private Context context;

    /**
     * Date values passed unchanged to DateUtil and MealPlanDB; one row per entry, in array order.
     */
    private int[] dates;

    public MealPlanDayAdapter(Context context, int[] dates) {
        this.dates = dates;
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void initData(int[] dates) {
        this.dates = dates;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dates.length;
    }

    @Override
    public Integer getItem(int i) {
        return dates[i];
    }

    @Override
    public long getItemId(int i) {
        // Row ids are positions plus one, e.g. the third date gets id 3, so they follow position
        // and not the date value.
        return i + 1;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        View rowView;

        if (view != null) {
            rowView = view;
        } else {
            rowView = inflater.inflate(R.layout.list_meal_plan_day_item, viewGroup, false);
        }

        TextView date = (TextView) rowView.findViewById(R.id.date);
        TextView title = (TextView) rowView.findViewById(R.id.title);

        title.setText(DateUtil.formatDay(getItem(i)));
        date.setText(DateUtil.formatDateMedium(getItem(i)));

        TypefaceUtil.setViewFontTypeBold(date);
        TypefaceUtil.setViewFontTypeBold(title);

        // Meals are read from the database each time the row is bound, so a redraw picks up
        // changes in storage.
        List<MealPlanItem> items = MealPlanDB.getMeals(getItem(i));
        // Exactly one of the empty layout and the inner list is visible, chosen by whether this
        // date has any meals.
        rowView.findViewById(R.id.empty_layout).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        ExpandableHeightListView listView = (ExpandableHeightListView) rowView.findViewById(R.id.listView);
        listView.setDivider(null);
        // The inner list's background follows the theme stored under PARAM_THEME, with 0 when none
        // is saved.
        listView.setBackgroundColor(ThemeUtil.getDashboardBackground(CUtil.getSharingValue(context, "PARAM_THEME", 0)));
        listView.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
        if (!items.isEmpty()) {
            MealPlanDayDetailItemAdapter adapter = new MealPlanDayDetailItemAdapter(context);
            listView.setAdapter(adapter);
            listView.setExpanded(true);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                }
            });
            // Items are set after the adapter is attached, then notified, because initData(List)
            // does not notify on its own.
            adapter.initData(items);
            adapter.notifyDataSetChanged();
        }
        // These settings run for rows with and without meals, so a recycled row never keeps an
        // enabled or clickable inner list.
        listView.setEnabled(false);
        listView.setClickable(false);
        listView.setScrollContainer(false);
        listView.setFocusableInTouchMode(false);

        return rowView;
    }
}
