/*
 * Backs a list of meal-plan entries for one date, either queried by date and meal time from
 * MealPlanDB or handed in by a caller such as a day row. Each row shows the recipe text and a
 * button with a popup menu. Its delete choice removes the record from storage and from the list,
 * posts a MealPlanEvent, redraws and shows a toast. Neither initData overload notifies, so callers
 * call notifyDataSetChanged themselves.
 */
package com.valberen.weight.widget.adapter;

import android.content.Context;
import androidx.appcompat.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.valberen.weight.R;
import com.valberen.weight.activity.event.MealPlanEvent;
import com.valberen.weight.db.MealPlanDB;
import com.valberen.weight.model.MealPlanItem;
import com.valberen.weight.util.TypefaceUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MealPlanDayDetailItemAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private Context context;

    private List<MealPlanItem> items = new ArrayList<>();

    public MealPlanDayDetailItemAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Replaces the rows with the meals stored for this date and meal time; the caller must notify
     * afterwards.
     */
    public void initData(int date, int time){
        this.items.clear();
        this.items.addAll(MealPlanDB.getMeals(date, time));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MealPlanItem getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The database id is the row id, so each item must carry a non-null id or unboxing throws.
        return items.get(i).getId().longValue();
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        View rowView;

        if (view != null){
            rowView = view;
        }else{
            rowView = inflater.inflate(R.layout.list_diet_plan_day_detail_item, viewGroup, false);
        }

        TextView name = (TextView) rowView.findViewById(R.id.fd_name);

        MealPlanItem item = getItem(i);

        name.setText(item.getRecipe());

        TypefaceUtil.setViewFontType(name);

        View button = rowView.findViewById(R.id.btn_delete);

        // The tag keeps the item bound to this row, so the menu handler acts on the entry the row
        // currently shows.
        button.setTag(item);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                PopupMenu popup = new PopupMenu(context, button);
                popup.getMenuInflater().inflate(R.menu.recipe_popup_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        MealPlanItem bind = (MealPlanItem) v.getTag();
                        // Only the delete menu id is handled; any other choice does nothing but is
                        // still reported as handled.
                        switch (item.getItemId()){
                            case R.id.delete:{
                                MealPlanItem.delete(MealPlanItem.class, bind.getId());
                                for (int i = 0; i < items.size(); i++){
                                    // Ids are compared with equals, so boxed values match by
                                    // value. The event is posted only when a matching entry is
                                    // found in this list, while the redraw and toast happen in
                                    // either case.
                                    if (items.get(i).getId().equals(bind.getId())){
                                        items.remove(i);
                                        EventBus.getDefault().post(new MealPlanEvent(MealPlanEvent.PLAN_MEAL_CHANGE));
                                        break;
                                    }
                                }
                                notifyDataSetChanged();
                                Toast.makeText(context, "Item has been deleted!", Toast.LENGTH_SHORT).show();
                                break;
                            }
                        }
                        return true;
                    }
                });
                popup.show();
            }
        });

        return rowView;
    }

    /**
     * Shows the given items instead; the caller notifies.
     */
    public void initData(List<MealPlanItem> items) {
        this.items.clear();
        this.items.addAll(items);
    }
}
