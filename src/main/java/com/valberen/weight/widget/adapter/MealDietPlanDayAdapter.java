/*
 * Lists the days of a DietMealPlan, one row per day numbered from 1, and fills each row with that
 * day's meal items. On every bind, getView loads the items for the plan id and the day number from
 * MealDietPlanItemDB. It hands them to a nested MealDietPlanDayDetailItemAdapter inside an
 * ExpandableHeightListView, or shows an empty layout when the day has no items. reset swaps in a
 * new plan and redraws the list.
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
import com.valberen.weight.db.MealDietPlanItemDB;
import com.valberen.weight.model.DietMealPlan;
import com.valberen.weight.model.DietMealPlanItem;
import com.valberen.weight.util.TypefaceUtil;
import com.valberen.weight.widget.ExpandableHeightListView;

import java.util.List;

public class MealDietPlanDayAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private long days;
    private Context context;
    private DietMealPlan plan;

    public MealDietPlanDayAdapter(Context context, DietMealPlan plan){
        this.days = plan.getDays();
        this.plan = plan;
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Both fields are replaced together, so the day count and the plan id used for the queries
     * always come from the same plan.
     */
    public void reset(DietMealPlan plan){
        this.days = plan.getDays();
        this.plan = plan;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        // The row count is the plan's long days value narrowed to an int.
        return Long.valueOf(days).intValue();
    }

    @Override
    public Integer getItem(int i)
    {
        // Day numbers start at 1, so position 0 is day 1 and a 7 day plan shows days 1 to 7.
        return i+1;
    }

    @Override
    public long getItemId(int i)
    {
        return i+1;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent)
    {
        View v = view;
        if (v == null) {
            v = this.inflater.inflate(R.layout.list_diet_plan_day_item, parent, false);
        }
        TextView title = (TextView) v.findViewById(R.id.title);
        title.setText(getItem(i) + " DAY");
        TypefaceUtil.setViewFontType(title);

        // Queried again on every bind, so each row shows the database as it is after reset or
        // notifyDataSetChanged.
        List<DietMealPlanItem> items = MealDietPlanItemDB.getPlanItems(this.plan.getId(), getItem(i));

        View emptyLayout = v.findViewById(R.id.empty_layout);
        // The empty layout and the inner list are toggled in opposite ways, so only one of them
        // shows in a recycled row.
        emptyLayout.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);

        ExpandableHeightListView listView = (ExpandableHeightListView) v.findViewById(R.id.listView);
        listView.setDivider(null);
        listView.setVisibility(!items.isEmpty() ? View.VISIBLE : View.GONE);

        if (!items.isEmpty()) {
            // A new inner adapter is created on each bind that has items, so no item data carries
            // over between recycled rows.
            final MealDietPlanDayDetailItemAdapter adapter = new MealDietPlanDayDetailItemAdapter(this.context);
            listView.setAdapter(adapter);
            listView.setExpanded(true);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                }
            });
            adapter.initData(items);
            adapter.notifyDataSetChanged();
        }
        // Applied on every bind whether or not the day has items, so the inner list is disabled,
        // not clickable and not a scroll container.
        listView.setEnabled(false);
        listView.setClickable(false);
        listView.setScrollContainer(false);
        listView.setFocusableInTouchMode(false);

        return v;
    }
}
