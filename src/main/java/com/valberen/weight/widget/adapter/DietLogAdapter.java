/*
 * Lists daily calorie totals in a sectioned list adapter, one row per CountItem. Each row shows
 * the count, the formatted date and, when the calorie plan gives a positive target, that target.
 * The constructor and reload read page 1 synchronously. loadPage fetches a later page with
 * CountItemQuery.getDailyCountPage on an AsyncTask background thread and appends the result to
 * items on the main thread. Only one load task is held at a time, and starting a load or reloading
 * cancels the previous one.
 */
package com.valberen.weight.widget.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.model.CaloriePlan;
import com.valberen.weight.model.CountItem;
import com.valberen.weight.repository.CaloriePlanQuery;
import com.valberen.weight.repository.CountItemQuery;
import com.valberen.weight.util.WeightUtil;

import java.util.List;

public class DietLogAdapter extends SectionAdapter{

	private Context context;
	private LayoutInflater inflater;

	private List<CountItem> items;

	private Typeface typeface;

	/**
	 * Passed to every page query, so all rows come from this owner's records.
	 */
	private long ownerId;

	/**
	 * Latest background page load, kept so reload and loadPage can cancel it before starting
	 * another.
	 */
	private AsyncTask<Integer, Void, Pair<Boolean, List<CountItem>>> loadTask;

	/**
	 * Read once in the constructor and not refreshed by reload; 0 when no plan exists, which hides
	 * the target label in every row.
	 */
	private long calorieTarget = 0;

	@Override
	public Object getItem( int position ) {
		return getItemAt(position);
	}

	public DietLogAdapter( Context context, long ownerId ) {
		this.inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		this.typeface = WeightUtil.getRegularTypeface( context );
		this.context = context;

        this.ownerId = ownerId;

		final CaloriePlan plan = CaloriePlanQuery.getCaloriePlan();
		calorieTarget = plan != null ? plan.getCalories() : 0;

        // Only the list half of the returned pair is kept; the boolean is acted on only in
        // loadPage's deliver.
        this.items = CountItemQuery.getDailyCountPage( 1, ownerId ).second;

	}

	public void reload() {
		// cancel(false) does not interrupt a running query, but AsyncTask then skips
		// onPostExecute, so that task's page is never appended.
		if (loadTask != null)
			loadTask.cancel( false );

        // Replaces items with a fresh page 1 rather than appending, so rows from later pages are
        // gone until they load again.
        items = CountItemQuery.getDailyCountPage(1, ownerId ).second;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public CountItem getItemAt (int position){
		// Returns null for a position at or past the end, or when items is null, instead of
		// throwing.
		return items != null && items.size() > position ? items.get(position) : null;
	}

	@Override
	public long getItemId( int id ) {
		return id;
	}

	@Override
	protected void onBindSectionView( View view, int section, boolean expanded ) {

	}

	@Override
	protected synchronized  void loadPage(int page) {
		if(loadTask != null)
			loadTask.cancel(false);
		loadTask = new AsyncTask<Integer, Void, Pair<Boolean, List<CountItem>>>() {
			protected Pair<Boolean, List<CountItem>> load(Integer... params) {
				return CountItemQuery.getDailyCountPage(params[0], DietLogAdapter.this.ownerId);
			}

			protected void deliver(Pair<Boolean, List<CountItem>> output) {
				if(isCancelled())
					return;

				// Rows are appended after those already shown, and nextPage is called before the
				// list refresh.
				items.addAll(output.second);
				nextPage();
				DietLogAdapter.this.notifyDataSetChanged();

				// The pair's boolean decides whether startLoading or finishLoading is called next.
				if(output.first)
					startLoading();
				else
					finishLoading();
			}
			@Override
			protected Pair<Boolean, List<CountItem>> doInBackground(Integer... integers){
				return load(integers);
			}

			@Override
			protected void onPostExecute(Pair<Boolean, List<CountItem>>output){
				deliver(output);
			}
		}.execute(page);
	}

	@Override
	public int getPositionForSection( int section ) {
		return 0;
	}

	@Override
	public int getSectionForPosition( int position ) {
		return 0;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public void onBindItemView( View view, int section, int position ) {

	}

	@Override
	public View getItemView( int position, View view, ViewGroup parent ) {

		final CountItem item = getItemAt( position );

		final View itemView;

		// A recycled row is reused when given, which is why every view below is set again on each
		// call.
		if ( view == null ) {
			itemView = inflater.inflate( R.layout.list_diet_log_item, parent, false );
		}
		else
		{
			itemView = view;
		}

		// name is the R.id.count view and shows the calorie count; count is the R.id.date view and
		// shows the date.
		final TextView name = (TextView) itemView.findViewById( R.id.count );
		final TextView count = (TextView) itemView.findViewById( R.id.date );
		final TextView target = (TextView) itemView.findViewById( R.id.target );

		// A count of 1850 shows as "1850 kCal".
		name.setText( item.getCount() + " kCal" );
		count.setText( WeightUtil.formatLongDate(item.getDateAdded()) );
		target.setText( context.getText( R.string.label_calorie_target ) + " "+ calorieTarget + " kCal" );
        // With calorieTarget 2000, the label is the target string followed by " 2000 kCal"; with 0
        // or less, the label is gone.
        target.setVisibility(calorieTarget <= 0 ? View.GONE : View.VISIBLE);

		name.setTypeface( typeface );
		count.setTypeface( typeface );
		target.setTypeface( typeface );

		return itemView;

	}
}
