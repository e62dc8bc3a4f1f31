/*
 * Backs a list of diet-plan entries for one plan, day and meal time, loaded from
 * MealDietPlanItemDB or handed in by a caller. Each row shows the entry's recipe text and a button
 * that opens a popup menu. Choosing delete removes the record from storage and from the in-memory
 * list, redraws the list and posts a DietPlanEvent. Any other menu choice opens a recipe screen
 * for the entry. Neither initData overload calls notifyDataSetChanged, so callers must call it
 * after replacing the data.
 */
package com.valberen.weight.widget.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.appcompat.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.valberen.weight.R;
import com.valberen.weight.activity.RecipeCreateActivity;
import com.valberen.weight.activity.RecipeDetailWebActivity;
import com.valberen.weight.activity.event.DietPlanEvent;
import com.valberen.weight.db.MealDietPlanItemDB;
import com.valberen.weight.model.DietMealPlanItem;
import com.valberen.weight.util.TypefaceUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MealDietPlanDayDetailItemAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private Context context;

    /**
     * Backing list, cleared and refilled in place by both initData overloads, so the instance
     * never changes while the adapter lives.
     */
    private List<DietMealPlanItem> items = new ArrayList<>();

    public MealDietPlanDayDetailItemAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Replaces the rows with those stored for this plan, day and time; the list shows them only
     * after the caller notifies.
     */
    public void initData(long mplan, long day, long time){
        this.items.clear();
        this.items.addAll(MealDietPlanItemDB.getPlanItems(mplan, day, time));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public DietMealPlanItem getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The database id serves as the row id, so every item needs a non-null id; a null id would
        // throw when unboxed here.
        return items.get(i).getId().longValue();
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        View rowView;

        // A recycled row is reused as is; every view in it is rebound below, so content left from
        // its previous position is overwritten.
        if (view != null){
            rowView = view;
        }else{
            rowView = inflater.inflate(R.layout.list_diet_plan_day_detail_item, viewGroup, false);
        }

        TextView name = (TextView) rowView.findViewById(R.id.fd_name);

        DietMealPlanItem item = getItem(i);

        name.setText(item.getRecipe());

        TypefaceUtil.setViewFontType(name);

        View button = rowView.findViewById(R.id.btn_delete);

        // The bound item is stored on the button, so the menu handler reads the item this row
        // shows when clicked rather than a value captured earlier.
        button.setTag(item);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The popup is anchored to the row's button and built from the shared recipe popup
                // menu resource.
                PopupMenu popup = new PopupMenu(context, button);
                popup.getMenuInflater().inflate(R.menu.recipe_popup_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // The item comes from the clicked view's tag, which getView resets on
                        // every bind, so a recycled row acts on its current entry.
                        DietMealPlanItem bind = (DietMealPlanItem) v.getTag();
                        if (item.getItemId() == R.id.delete) {
                            // Deletes the stored record first, then removes the first list entry
                            // whose id matches, redraws, posts DietPlanEvent(9) for other
                            // listeners and shows a toast.
                            DietMealPlanItem.delete(DietMealPlanItem.class, bind.getId());
                            for (int i = 0; i < items.size(); i++){
                                if (items.get(i).getId() == bind.getId()){
                                    items.remove(i);
                                    break;
                                }
                            }
                            notifyDataSetChanged();
                            EventBus.getDefault().post(new DietPlanEvent(9));
                            Toast.makeText(context, "Item has been deleted!", Toast.LENGTH_SHORT).show();
                            return true;
                        }else{
                            if ("recipe_self".equals(bind.getAlbum())) {
                                Intent intent = new Intent(context, RecipeCreateActivity.class);
                                intent.putExtra("PARAM_ID", Long.valueOf(bind.getRecipeNum()));
                                context.startActivity(intent);
                            }else{
                                Intent intent = new Intent(context, RecipeDetailWebActivity.class);
                                intent.putExtra("id", bind.getId());
                                intent.putExtra("num", bind.getRecipeNum());
                                context.startActivity(intent);
                            }
                        }
                        // Both branches report the menu click as handled.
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
    public void initData(List<DietMealPlanItem> items) {
        this.items.clear();
        this.items.addAll(items);
    }
}
