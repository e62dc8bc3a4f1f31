/*
 * Lists food count items loaded from CountItemQuery. reload replaces the whole list, and getView
 * binds name, calories and servings into recycled list_food_item rows, applying the regular
 * typeface to each text view.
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
import com.valberen.weight.model.CountItem;
import com.valberen.weight.repository.CountItemQuery;
import com.valberen.weight.util.FontManager;

import java.util.ArrayList;
import java.util.List;

public class FoodCountAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private List<CountItem> items;
	private Typeface typeface;
	
	public FoodCountAdapter(Context context) {
		items = new ArrayList<CountItem>();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Fetched once and shared by every row.
		typeface = FontManager.getRegularTypeface();
	}
	
	/**
	 * Does not call notifyDataSetChanged; the caller must do so after reloading, or the list keeps
	 * showing the old counts.
	 */
	public void reload(){
		//clear 
		items.clear();
		//reload		
		items.addAll(CountItemQuery.getFoodTitlesType1());
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getCountItem(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, so ids are not stable across reloads.
		return position;
	}
	
	public CountItem getCountItem(int position){
		return items.get(position);
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		View convertView = view;
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_food_item, viewGroup,
					false);
		}

		final TextView name = (TextView) convertView.findViewById(R.id.name);
		final TextView desc = (TextView) convertView.findViewById(R.id.desc);
		final TextView calories = (TextView) convertView.findViewById(R.id.calories);
		final TextView servings = (TextView) convertView.findViewById(R.id.servings);

		CountItem item = items.get(position);
		name.setText(item.getTitle());
		
		// Shows the value followed by " kcal", for example 250 kcal.
		calories.setText(new StringBuffer()
			.append(item.getFoodCalories())
			.append(" kcal"));
		servings.setText(item.getFoodServings());
		
		name.setTypeface(typeface);
		desc.setTypeface(typeface);
		calories.setTypeface(typeface);
		servings.setTypeface(typeface);
		
		return convertView;
	}

}
