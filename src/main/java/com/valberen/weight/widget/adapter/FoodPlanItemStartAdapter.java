/*
 * Builds one row per calendar day of a diet plan, starting at the plan's start date and running
 * for days times recurrence. Each row shows the weekday name, the full date and an icon telling
 * whether the day lies before, on or after today. The constructor fixes today once and fills the
 * date list, so the rows do not move on if the adapter outlives the current day. getTodayPosition
 * lets a caller find today's row, or learn that there is none.
 */
package com.valberen.weight.widget.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.model.DietPlan;
import com.valberen.weight.util.CUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FoodPlanItemStartAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Date> dates = new ArrayList<>();
	/**
	 * The EEEE pattern gives the full weekday name in the default locale.
	 */
	private SimpleDateFormat dateFm = new SimpleDateFormat("EEEE");
	/**
	 * Taken from CUtil.getCurrentDate and compared with CUtil.getDateFormat of each row date, both
	 * for equality and for order.
	 */
	private long today;
    private Typeface fontType;
    private Context context;

	public FoodPlanItemStartAdapter(Context context, DietPlan plan) {
        this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fontType = CUtil.newTypeFaceInstance(context);
		this.today = CUtil.getCurrentDate();
		initData(plan);
    }

    private void initData(DietPlan plan){
		Date dateStart = CUtil.getDate(plan.getPlanStart());
        Calendar c = Calendar.getInstance();
        c.setTime(dateStart);
		dates.clear();
        // A 7 day plan with recurrence 2 gives 14 rows; a product of zero or less leaves the list
        // empty.
        long totalDay = plan.getDays() * plan.getRecurrence();
        for(int i = 0; i < totalDay; i++){
			// A new Date is made on each pass because the same Calendar keeps moving forward one
			// day.
			Date itm = new Date(c.getTimeInMillis());
			dates.add(itm);
			c.add(Calendar.DAY_OF_YEAR, 1);
        }
    }

	@Override
	public int getCount() {
		return this.dates.size();
	}

	@Override
	public Date getItem(int i) {
		return this.dates.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The dates have no database id, so the position serves as the id.
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		View v = convertView;
		if (v == null) {
			v = inflater.inflate(R.layout.list_item_plan_start, viewGroup, false);
		}
		Date date = getItem(i);
		TextView day = (TextView) v.findViewById(R.id.day);
		TextView date1 = (TextView) v.findViewById(R.id.date);
		ImageView status = (ImageView) v.findViewById(R.id.status);
        status.setImageResource(getStatusIcon(date));

		// Today's row shows the today label in the primary color instead of the weekday name;
		// every other row uses the blue_dark color.
		boolean isToday = CUtil.getDateFormat(date) == today;
		day.setText(isToday ? context.getString(R.string.label_today) : dateFm.format(date));
		day.setTextColor(isToday ? context.getResources().getColor(R.color.primary) : context.getResources().getColor(R.color.blue_dark));
		date1.setText(CUtil.getDateFormatFull(date));

        day.setTypeface(fontType);
        date1.setTypeface(fontType);

		return v;
	}

	private int getStatusIcon(Date date){
        long targetDate = CUtil.getDateFormat(date);

        // Chosen by the numeric order of the date values: a smaller value gets the archive icon,
        // an equal value gets the assignment icon, and a larger value gets the query builder icon.
        if(targetDate == today){
            return R.drawable.ic_assignment_grey600;
        }else if(targetDate < today){
            return R.drawable.ic_archive_grey600_24dp;
        }else{
            return R.drawable.ic_query_builder_grey600;
        }
    }

	public int getTodayPosition(){
		// Returns the first matching row, or -1 when today falls outside the plan's span of days.
		int x = -1;
		for(int i = 0; i < dates.size(); i++){
			long cd = CUtil.getDateFormat(dates.get(i));
			if(cd == today){
				x = i;
				break;
			}
		}

		return x;
	}
}
