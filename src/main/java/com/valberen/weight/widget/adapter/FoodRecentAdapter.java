/*
 * Shows recently logged food entries from CalorieDB.getRecentDiets as rows with a title, calories
 * and servings text, all in the shared CUtil typeface. The list stays empty until initData is
 * called. Each call replaces all rows with the result of a fresh query, and callers then need
 * notifyDataSetChanged to redraw the list.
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
import com.valberen.weight.db.CalorieDB;
import com.valberen.weight.model.CountItem;
import com.valberen.weight.util.CUtil;

import java.util.ArrayList;
import java.util.List;

public class FoodRecentAdapter extends BaseAdapter {

	private Typeface fontType;
	private LayoutInflater inflater;
	private Context context;

	private List<CountItem> items = new ArrayList<>();

	public FoodRecentAdapter(Context context){
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fontType = CUtil.newTypeFaceInstance(context);
    }

    public void initData(){
        // Clearing first keeps a reload from adding duplicate rows on top of the old ones.
        items.clear();
        items.addAll(CalorieDB.getRecentDiets());
    }

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public CountItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Rows are identified by their position, so the ids shift whenever initData reloads the
		// list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// The list_food_item layout is inflated only when no recycled view is offered; a recycled
		// row has its fields overwritten below.
		if(view == null){
			view = inflater.inflate(R.layout.list_food_item, parent, false);
		}
		TextView name = (TextView)view.findViewById(R.id.name);
		TextView desc = (TextView)view.findViewById(R.id.desc);
		TextView calories = (TextView)view.findViewById(R.id.calories);
		TextView servings = (TextView)view.findViewById(R.id.servings);		

		CountItem countItem = items.get(position);		
		name.setText(countItem.getTitle());
		calories.setText(String.valueOf(countItem.getFoodCalories()));
		servings.setText(countItem.getFoodServings());

		name.setTypeface(fontType);
		desc.setTypeface(fontType);
		calories.setTypeface(fontType);
		servings.setTypeface(fontType);
		
		return view;
	}

}
