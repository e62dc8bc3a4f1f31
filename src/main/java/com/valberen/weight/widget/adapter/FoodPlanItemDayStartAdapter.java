/*
 * Lists the diet items of one plan, day and time period, and strikes through each item that
 * already has a logged CountItem for a chosen date. initData loads the rows from DietDB and stores
 * that date. getView then asks CalorieDB about each row on every bind, so initData has to run
 * before the list is bound, and again whenever the plan, day, period or date changes.
 * getTotalCalories sums the same loaded rows.
 */
package com.valberen.weight.widget.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.db.CalorieDB;
import com.valberen.weight.db.DietDB;
import com.valberen.weight.model.CountItem;
import com.valberen.weight.model.DietItem;
import com.valberen.weight.util.CUtil;

import java.util.ArrayList;
import java.util.List;

public class FoodPlanItemDayStartAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Replaced as a whole by initData; until then it is empty and the list shows no rows.
	 */
	private List<DietItem> items = new ArrayList<>();
    private Typeface tf;
    /**
     * Date passed to CalorieDB.getItemByPlanItem for every row; it stays zero until initData sets
     * it.
     */
    private long date;
    private Context contex;

	public FoodPlanItemDayStartAdapter(Context context) {
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        tf = CUtil.newTypeFaceInstance(context);
        contex = context;
	}

	public void initData(long planId, long day, long timePeriod, long date){
		this.items.clear();
		this.items.addAll(DietDB.getPlanItems(planId, day, timePeriod));
        this.date = date;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public DietItem getItem(int i) {
		return this.items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return this.items.get(i).getId();
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		View v = convertView;
		// A recycled row keeps its old text, strike-through and visibility, so every state below
		// is set explicitly on each bind.
		if (v == null) {
			v = inflater.inflate(R.layout.list_food_daily_item, viewGroup, false);
		}
		TextView name = (TextView) v.findViewById(R.id.fd_name);
        TextView cal = (TextView) v.findViewById(R.id.fd_cal);
        TextView num = (TextView) v.findViewById(R.id.fd_num);
        TextView status = (TextView) v.findViewById(R.id.status);
        name.setTypeface(tf);
        cal.setTypeface(tf);
        num.setTypeface(tf);
        status.setTypeface(tf);
		DietItem dietItem = getItem(i);
        name.setText(dietItem.getContent());
		cal.setText(String.valueOf(dietItem.getColories()));
        // A serving count of zero or less leaves the text empty and hides the view; a count of 2
        // shows the servings label, a space and 2.
        num.setText(dietItem.getFoodServingNum() > 0 ? contex.getString(R.string.label_servings_num) + " " + dietItem.getFoodServingNum() : "");
        num.setVisibility(dietItem.getFoodServingNum() > 0 ? View.VISIBLE : View.GONE);

        // Items already logged for this date are struck through
        CountItem itm = CalorieDB.getItemByPlanItem(dietItem.getId(), date);
        if(itm != null) {
            name.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            status.setVisibility(View.VISIBLE);
        }else{
            // Clearing the flags undoes a strike-through left on a recycled row by an earlier
            // logged item.
            name.getPaint().setFlags(0);
            status.setVisibility(View.GONE);
        }

		return v;
	}

    public long getTotalCalories(){

        // Adds the calories of every loaded item, so items of 200 and 350 give 550; with nothing
        // loaded the total is 0.
        long itm = 0;
        for(DietItem item : this.items){
            itm += item.getColories();
        }
        return itm;
    }
}
