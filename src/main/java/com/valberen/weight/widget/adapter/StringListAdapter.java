/*
 * Shows a list of strings in list_item_simple rows with the regular font.
 */
package com.valberen.weight.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.util.FontManager;

import java.util.ArrayList;
import java.util.List;

public class StringListAdapter extends BaseAdapter {
	private List<String> items;
	private LayoutInflater inflater;
	
	public StringListAdapter(Context context){		
		this.items = new ArrayList<String>();
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Copies the given strings into the adapter's own list, so later changes to the caller's list
	 * have no effect; it does not notify the view.
	 */
	public void setItems(List<String> items){
		this.items.clear();
		this.items.addAll(items);
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it is not stable when the items change.
		return position;
	}

	public String getItemAt(int position){
		return items.get(position);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		
		if(v == null){
			v = inflater.inflate(R.layout.list_item_simple, parent, false);
		}
		
		TextView tv = (TextView)v.findViewById(R.id.text);
		tv.setText(items.get(position));
		
		FontManager.applyRegularFont(tv);
		
		return v;
	}

}
