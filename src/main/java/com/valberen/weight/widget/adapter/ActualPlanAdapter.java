/*
 * Backs a list of one plan's actual day entries. initData loads them from DietDB by plan id into a
 * list the adapter owns and tells the attached view to redraw. getView renders each row with its
 * full date, or the today label, and a status icon chosen by comparing the item's status and date
 * with CUtil.getCurrentDate(). getCountCompleted counts over whatever initData or clearData last
 * left in the list.
 */
package com.valberen.weight.widget.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.db.DietDB;
import com.valberen.weight.model.ActualPlanItem;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.util.Constant;

import java.util.ArrayList;
import java.util.List;

public class ActualPlanAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private Typeface fontType;
    private List<ActualPlanItem> items;

    public ActualPlanAdapter(Context c) {
        context = c;
        inflater = (LayoutInflater) c.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        fontType = CUtil.newTypeFaceInstance(context);
        
        items = new ArrayList<ActualPlanItem>();
    }

    /**
     * The contents are replaced but the list object stays the same, so the reference held here
     * never changes; the notify call makes the list redraw.
     */
    public void initData(long planId) {
        items.clear();
        items.addAll(DietDB.getActualPlanItems(planId));
        this.notifyDataSetChanged();
    }
    
    public void clearData() {
        items.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ActualPlanItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from the item's own id, so an id stays tied to its entry rather than to its
        // position.
        return items.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ActualPlanItem item = getItem(position);
        View view;
        if (convertView != null)
            view = convertView;
        else
            view = inflater.inflate(R.layout.list_item_plan_actual, parent, false);

        TextView date = (TextView) view.findViewById(R.id.title);
        ImageView status = (ImageView) view.findViewById(R.id.status);
        status.setImageResource(getStatusIcon(item));
        
        // set date, or "today" label for the current date
        date.setText(CUtil.getDateFormatFull(item.getDate()));
        // The full date is set first so a reused view never keeps a stale today label; the label
        // replaces it only when the item's date equals the current date value exactly, since ==
        // compares the raw values.
        if(CUtil.getCurrentDate() == item.getDate()) {
        	date.setText(context.getString(R.string.label_today));
        }
        
        // Set font
        date.setTypeface(fontType);
        return view;
    }
    
    /**
     * Picks one of three icons. A completed item gets the checked box. Otherwise an item dated on
     * or before now gets the empty box and a later one gets the clock. For example, an uncompleted
     * item whose date equals now takes the empty-box branch because the test is >=.
     */
    private int getStatusIcon(ActualPlanItem item) {
        // show status
        int statusRes;
        if (item.getStatus() == Constant.DIET_PLAN_STATUS_COMPLETED) {
            statusRes = R.drawable.ic_check_box_grey600;
        } else {
            long now = CUtil.getCurrentDate();
            if (now >= item.getDate()) {
                // not check and pass - means failed
                statusRes = R.drawable.ic_check_box_outline_blank_grey600;
            } else {
                // not check but not pass yet
                statusRes = R.drawable.ic_query_builder_grey600;
            }
            
        }
        
        return statusRes;
    }
    
    /**
     * Walks the loaded items on each call, so the cost grows with the list size; it returns 0
     * after clearData.
     */
    public int getCountCompleted() {
    	int result = 0;
    	for(ActualPlanItem item : items) {
    		if (item.getStatus() == Constant.DIET_PLAN_STATUS_COMPLETED) {
    			result++;
            }
    	}
    	
    	return result;
    }
}
