/*
 * Shows one day's drinks as a grid of tiles, each with an icon and an intake label, and keeps that
 * list in step with the stored water-intake data. loadDrinksOfDay replaces the list from
 * DrinkQuery, and addDrink puts a new drink first. deleteDrink and copyDrink change storage
 * through WaterIntakeManager against the summary for the drink's date, then update the list and
 * notify the grid.
 */
package com.valberen.weight.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.repository.DrinkQuery;
import com.valberen.weight.repository.DrinkSummaryDao;
import com.valberen.weight.model.Drink;
import com.valberen.weight.util.FontManager;
import com.valberen.weight.util.IconResources;
import com.valberen.weight.util.WaterIntakeManager;

import java.util.ArrayList;
import java.util.List;

public class DrinkGridAdapter extends BaseAdapter {

    private List<Drink> drinks;
    private LayoutInflater inflater;

    @Override
    public Object getItem(int position) {
        return getDrink(position);
    }

    public DrinkGridAdapter(Context c) {
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        drinks = new ArrayList<>();
    }

    public void addDrink(Drink d) {
        // The drink is inserted at index 0, so the latest addition is the first tile.
        drinks.add(0, d);
        notifyDataSetChanged();
    }

    public void loadDrinksOfDay(long date) {
        drinks.clear();
        drinks.addAll(DrinkQuery.getDrinksOfDay(date));
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView =
                    inflater.inflate(R.layout.grid_drink_item, null);
        }
        ImageView image = convertView.findViewById(R.id.grid_item_image);
        TextView label = convertView.findViewById(R.id.grid_item_label);
        Drink d = drinks.get(position);
        // The drink's icon value is an index into IconResources.ICONS.
        image.setImageResource(IconResources.ICONS[d.getIcon()]);
        label.setText(d.getIntakeStr());

        FontManager.applyBoldFont(label);

        return convertView;
    }

    public int getCount() {
        return drinks.size();
    }

    public long getItemId(int position) {
        return position;
    }

    public Drink getDrink(int position) {
        return drinks.get(position);
    }

    public void deleteDrink(Drink d) {
        // Matches by id and removes only the first match, from both storage and the list. When no
        // id matches, nothing is deleted but the grid is still notified.
        for (int i = 0; i < drinks.size(); i++) {
            Drink ds = drinks.get(i);
            if (ds.getId() == d.getId()) {
                WaterIntakeManager.deleteDrink(DrinkSummaryDao.getDrinkSummaryByDate(d.getDate()), ds);
                drinks.remove(i);
                break;
            }
        }
        notifyDataSetChanged();
    }

    public void copyDrink(Drink d) {
        try {
            // The copy takes the icon and original intake from the source but gets the current
            // time. It is saved against the summary that getOrCreateSummary returns for the copy's
            // own date, and the list then reloads for that date, replacing whatever was shown. Any
            // exception is printed and not rethrown.
            Drink nd = new Drink();
            nd.setIcon(d.getIcon());
            nd.setIntakeOrigin(d.getIntakeOrigin());
            nd.setTime(System.currentTimeMillis());
            WaterIntakeManager.saveDrink(WaterIntakeManager.getOrCreateSummary(nd.getDate()), nd);
            // reload drinks of current day
            loadDrinksOfDay(nd.getDate());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
