/*
 * Adapts a fixed string array for a spinner, styling both the closed view and the dropdown rows
 * with the app's regular typeface at 18 sp. The closed view uses the layout passed to the
 * constructor and a dark text colour. Dropdown rows always use a separate spinner layout and a
 * fixed width.
 */
package com.valberen.weight.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.util.WeightUtil;

public class StringSpinnerAdapter extends ArrayAdapter<String> {
	private String[] items = new String[] {};
	private int layoutResId;
	private int textColor = Color.rgb(44, 62, 80);
	private Typeface typeface;
	private Context context;

	public StringSpinnerAdapter(Context context, int textViewResourceId,
			String[] objects) {
		super(context, textViewResourceId, objects);
		this.layoutResId = textViewResourceId;
		this.items = objects;
		this.context = context;
		this.typeface = WeightUtil.getRegularTypeface(context);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(this.context);
			view = inflater.inflate(R.layout.simple_spinner_item_normal,
					parent, false);
		}

		// Both layouts must hold a TextView with the id android.R.id.text1, since recycled rows
		// are looked up by it.
		TextView text = (TextView) view.findViewById(android.R.id.text1);
		text.setText(items[position]);
		text.setTypeface(typeface);
		text.setTextSize(18);
		// The width is in pixels, not dp, so its physical size varies across screens.
		text.setWidth(500);

		return view;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(this.context);
			view = inflater.inflate(layoutResId, parent, false);
		}

		TextView text = (TextView) view.findViewById(android.R.id.text1);
		text.setText(items[position]);
		text.setTypeface(typeface);
		text.setTextSize(18);
		text.setTextColor(textColor);

		return view;
	}
}
