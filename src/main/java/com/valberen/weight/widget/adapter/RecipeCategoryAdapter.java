/*
 * Fills a grid with a fixed list of recipe categories. The constructor builds twenty-two rows,
 * each an array of a localized label, a category id string and an icon file name. getView shows
 * the label in bold and has Picasso load the icon from a remote address formed from the file name,
 * showing a placeholder until it arrives.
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
import com.valberen.weight.util.FontManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RecipeCategoryAdapter extends BaseAdapter {

	/**
	 * Each row is {label, id, icon file}. getView reads indices 0 and 2, and getRow returns the
	 * full array, so the id at index 1 is available to callers too.
	 */
	private List<Object[]> items;
	private Context context;
	private LayoutInflater inflater;
	
	public RecipeCategoryAdapter(Context context) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Runs before the context field is assigned, so loadCategories works from the parameter.
		loadCategories(context);
		
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getRow(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public Object[] getRow(int position){
		return items.get(position);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		
		if(view == null){
			// Inflated without a parent, so the inflater does not apply layout parameters from the
			// item's root.
			view = inflater.inflate(R.layout.grid_recipe_cate_item, null);
		}
		
		
		TextView textView = (TextView)view.findViewById(R.id.grid_item_label);
		Object[] row = items.get(position);				
		
		textView.setText(row[0].toString());
		ImageView imgView = (ImageView)view.findViewById(R.id.grid_item_image);
		
		// The address is a fixed base followed by the icon file name from index 2.
		Picasso.with(context)
			.load("http://recipes.example/recipe/cate/"+row[2].toString())
			.placeholder(R.drawable.placeholder)
			.into(imgView);
		
		FontManager.applyBoldFont(textView);
		
		return view;
	}
	
	/**
	 * The order of the adds is the order shown in the grid. Each icon name repeats its row's id,
	 * so a new category needs a label resource, an id and a matching icon file.
	 */
	private void loadCategories(Context context){

		items = new ArrayList<Object[]>();

		items.add(new Object[]{context.getString(R.string.label_fg_76), "76", "ic_76.png"});
		items.add(new Object[]{context.getString(R.string.label_fg_88), "88", "ic_88.png"});
		items.add(new Object[]{context.getString(R.string.label_fg_156), "156", "ic_156.png"});
		items.add(new Object[]{context.getString(R.string.label_fg_78), "78", "ic_78.png"});
		items.add(new Object[]{context.getString(R.string.label_fg_79), "79", "ic_79.png"});
		items.add(new Object[]{context.getString(R.string.label_fg_17562), "17562", "ic_17562.png"});
		items.add(new Object[]{context.getString(R.string.label_fg_77), "77", "ic_77.png"});
		items.add(new Object[]{context.getString(R.string.label_fg_1642), "1642", "ic_1642.png"});
		items.add(new Object[]{context.getString(R.string.label_fg_1116), "1116", "ic_1116.png"});
		items.add(new Object[]{context.getString(R.string.label_fg_84), "84", "ic_84.png"});
		items.add(new Object[]{context.getString(R.string.label_fg_17567), "17567", "ic_17567.png"});
		items.add(new Object[]{context.getString(R.string.label_fg_17561), "17561", "ic_17561.png"});
		items.add(new Object[]{context.getString(R.string.label_fg_80), "80", "ic_80.png"});
		items.add(new Object[]{context.getString(R.string.label_fg_92), "92", "ic_92.png"});
		items.add(new Object[]{context.getString(R.string.label_fg_95), "95", "ic_95.png"});
		items.add(new Object[]{context.getString(R.string.label_fg_96), "96", "ic_96.png"});
		items.add(new Object[]{context.getString(R.string.label_fg_93), "93", "ic_93.png"});
		items.add(new Object[]{context.getString(R.string.label_fg_81), "81", "ic_81.png"});
		items.add(new Object[]{context.getString(R.string.label_fg_94), "94", "ic_94.png"});
		items.add(new Object[]{context.getString(R.string.label_fg_82), "82", "ic_82.png"});
		items.add(new Object[]{context.getString(R.string.label_fg_236), "236", "ic_236.png"});
		items.add(new Object[]{context.getString(R.string.label_fg_86), "86", "ic_86.png"});
	}

}
