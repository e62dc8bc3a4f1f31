/*
 * Fills a grid with recipe rows held as raw Maps, showing each row's title in bold and loading its
 * photo address through a single Picasso instance.
 */
package com.valberen.weight.widget.adapter;

import android.content.Context;
import android.net.Uri;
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
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class RecipeGridAdapter extends BaseAdapter {
	private Picasso picasso;
	private List<Map> items;
	private LayoutInflater inflater;
	
	public RecipeGridAdapter(Context context){
		this.items = new ArrayList<Map>();
		
		this.picasso = Picasso.with(context);
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Appends without notifying, unlike clear, so callers must call notifyDataSetChanged after
	 * adding.
	 */
	public void addItems(Map[] items){
		this.items.addAll(Arrays.asList(items));
	}
	
	public void clear(){
		this.items.clear();
		notifyDataSetChanged();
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

	public Map getRow(int position){
		return items.get(position);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		
		if(view == null){
			// Inflated with a null parent, so the root's layout parameters are not applied.
			view = inflater.inflate(R.layout.grid_recipe_item, null);
		}
		
		
		TextView textView = (TextView)view.findViewById(R.id.grid_item_label);
		Map row = items.get(position);				
		
		// Each row needs "title" and "photo" entries; a missing one makes toString fail with a
		// NullPointerException.
		textView.setText(row.get("title").toString());
		ImageView imgView = (ImageView)view.findViewById(R.id.grid_item_image);		
		picasso.load(Uri.parse(row.get("photo").toString())).into(imgView);		
		
		FontManager.applyBoldFont(textView);
		
		return view;
	}
	

}
