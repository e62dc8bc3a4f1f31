/*
 * Feeds a paged diary of weight entries to an AmazingAdapter list. The constructor loads page 1
 * synchronously from WeightDB, and onNextPageRequested loads later pages on an AsyncTask and
 * appends them to the same list. Each WeightDB result pairs a more-pages flag with the entries,
 * and that flag decides whether the base adapter keeps asking for pages. reset cancels any pending
 * load and reloads page 1. Rows show the date, the weight with its unit label and the diary text;
 * the section and pinned-header hooks do nothing.
 */
package com.valberen.weight.widget.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.db.WeightDB;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.util.Unit;

import java.util.List;

public class DiaryAdapter extends AmazingAdapter{
    private LayoutInflater mInflater;
    private List<Weight> list;
    private int unit;

    private Typeface fontType;
    
    /**
     * Holds the most recent page load so that reset and the next page request can cancel it before
     * anything else touches the list.
     */
    private AsyncTask<Integer, Void, Pair<Boolean, List<Weight>>> backgroundTask;
    
    @SuppressLint("SimpleDateFormat")
    public DiaryAdapter(Context ac) {
        super();
        mInflater = (LayoutInflater) ac.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        
        SharedPreferences sp = ac.getSharedPreferences("worktrack_setting", Context.MODE_PRIVATE);
        unit = sp.getInt("PARAM_UNIT", 0);
        
        list = WeightDB.getWeightDiaryList(1).second;
        fontType = CUtil.newTypeFaceInstance(ac);
        
    }
    
    /**
     * The cancel passes false, so a running query is not interrupted, but its rows are still
     * dropped because onPostExecute checks isCancelled(). After page 1 is reloaded the base
     * adapter is told more pages may exist, which starts paging again.
     */
    public void reset() {
    	if(backgroundTask != null) backgroundTask.cancel(false);
    	
    	list.clear();
    	list = WeightDB.getWeightDiaryList(1).second;
    	this.notifyDataSetChanged();
    	notifyMayHaveMorePages();
    }
    
    @Override
    public int getCount() {
    	return list.size();
    }

    /**
     * Returns null instead of throwing when the list is null or the position is at or past its
     * size.
     */
    @Override
    public Weight getItem(int position) {
        if (list != null && list.size() > position)
            return list.get(position);
        else
            return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are only positions, so they carry no identity across a reset.
        return position;
    }

    @Override
    protected void bindSectionHeader(View view, int position,
            boolean displaySectionHeader) {
    	
    }

    @Override
    public View getAmazingView(int position, View convertView, ViewGroup parent) {
        View view;
        if(convertView != null) view = convertView;
        else view = mInflater.inflate(R.layout.list_item_diary, parent, false);
        
        
        Weight weight = getItem(position);
        
        // Date
        TextView vDate = (TextView) view.findViewById(R.id.d_date);
        TextView vWeight = (TextView) view.findViewById(R.id.d_weight);
        TextView vDiary = (TextView) view.findViewById(R.id.d_content);
        
        // bind data
        vDate.setText(CUtil.getDateFormatFull(weight.getDateAdded()));
        vWeight.setText(CUtil.formatDouble2String(weight.getWeight()) + " " + Unit.getWeightUnitStr());
        vDiary.setText(weight.getDiary());
        
        // Set font
        vDate.setTypeface(fontType);
        vWeight.setTypeface(fontType);
        vDiary.setTypeface(fontType);
        return view;
    }

    /**
     * synchronized so two page requests cannot interleave the cancel-and-replace of
     * backgroundTask; the page number is passed to execute and read back as params[0].
     */
    @Override
    protected synchronized void onNextPageRequested(final int page) {
    	if(backgroundTask != null) backgroundTask.cancel(false);

    	backgroundTask = new AsyncTask<Integer, Void, Pair<Boolean, List<Weight>>>() {

			@Override
			protected Pair<Boolean, List<Weight>> doInBackground(Integer... params) {
				int page = params[0];
				
				return WeightDB.getWeightDiaryList(page);
			}

			@Override
			protected void onPostExecute(Pair<Boolean, List<Weight>> result) {
				// Runs on the UI thread. Appending the rows, advancing the page counter with
				// nextPage and notifying happen only for a task that was not cancelled, so a reset
				// between the query and this point discards the stale page.
				if(!isCancelled()){
					list.addAll(result.second);
					nextPage();
					notifyDataSetChanged();
					// When result.first is true, paging stays open; when it is false, the base
					// adapter is told to stop requesting pages.
					if(result.first){
						notifyMayHaveMorePages();
					}else{
						notifyNoMorePages();
					}
				}
			}
    	};
				
		backgroundTask.execute(page);
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
    }

    @Override
    public int getPositionForSection(int section) {
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        return null;
    }
}
