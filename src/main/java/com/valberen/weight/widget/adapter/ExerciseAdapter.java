/*
 * Pages exercise search results for one category into a list, loading the first page synchronously
 * and later pages on background tasks. reload and search reset the list, fetch page 1 through
 * ExerciseRepository, notify the view and then call startLoading, after which the base class
 * requests further pages through loadPage. Each background result is appended, the page counter is
 * advanced, and loading continues or finishes according to the result's boolean. Each reset and
 * each new page cancels the previous task, so only one load task runs at a time. Row menus post
 * ExerciseEvents on the default EventBus.
 */
package com.valberen.weight.widget.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import de.greenrobot.event.EventBus;

import com.valberen.weight.R;
import com.valberen.weight.activity.event.ExerciseEvent;
import com.valberen.weight.model.Exercise;
import com.valberen.weight.repository.ExerciseRepository;
import com.valberen.weight.util.WeightUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ExerciseAdapter extends SectionAdapter {

	private List<Exercise> exercises = new ArrayList<Exercise>();
	private String category;
	private String query;
	private Context context;
	/**
	 * The single in-flight page task, kept so that a reset or a newer page can cancel it.
	 */
	private AsyncTask<Integer, Void, Pair<Boolean, List<Exercise>>> loadTask;
	private LayoutInflater inflater;

	@Override
	public Object getItem(int i) {
		return this.getExercise(i);
	}

	public ExerciseAdapter(Context context, String category) {
		this.context = context;
		this.category = category;

		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/**
	 * Cancels the pending task first so its results cannot be appended to the fresh list, then
	 * drops the query and fetches page 1 for the category on the calling thread.
	 */
	public void reload() {
		if (loadTask != null) {
			loadTask.cancel(false);
		}
		exercises.clear();
		this.query = null;
		// The field now holds the repository's list, and later pages are appended into that list.
		exercises = ExerciseRepository.searchExercises(1, null, category).second;

		notifyDataSetChanged();
		startLoading();
	}

	public void search(String query) {
		// A null, empty or all-whitespace query falls back to the unfiltered reload.
		if (query == null || query.trim().length() == 0) {
			reload();
		} else {
			if (loadTask != null) {
				loadTask.cancel(false);
			}
			exercises.clear();
			this.query = query;
			exercises = ExerciseRepository.searchExercises(1, query, category).second;
			notifyDataSetChanged();
			startLoading();
		}
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		if (view == null) {
			view = inflater.inflate(R.layout.list_item_exercise, parent, false);
		}

		final TextView labelTV = (TextView) view
				.findViewById(R.id.exercise_label);
		final Exercise exercise = exercises.get(position);

		labelTV.setText(exercise.getName());
		labelTV.setTypeface(WeightUtil.getRegularTypeface(context));

		final TextView detailTV = (TextView) view
				.findViewById(R.id.exercise_detail);
		// Detail and cover start hidden on every bind, so a recycled row does not keep them from a
		// previous exercise.
		detailTV.setVisibility(View.GONE);

		final ImageView cover = (ImageView) view.findViewById(R.id.img_sn);
		cover.setVisibility(View.GONE);

		// Only exercises whose first extra field equals this marker get a thumbnail. It loads
		// asynchronously from a URL built from the activity number, with a placeholder shown until
		// it arrives.
		if("wl_5m".equals(exercise.getField1())) {
			cover.setVisibility(View.VISIBLE);

			String video = "https://img.youtube.com/vi/" + exercise.getActivityNo() + "/default.jpg";
			Picasso.with(context)
					.load(video)
					.placeholder(R.drawable.placeholder)
					.into(cover);

		}

		final View moreButton = view.findViewById(R.id.img_more);
		// The listener captures this row's exercise, so the menu acts on the item bound last to
		// the row.
		moreButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PopupMenu popup = new PopupMenu(context, moreButton);
				popup.getMenu().add(0, 1, 1,
						context.getString(R.string.label_rename));
				popup.getMenu().add(0, 2, 2,
						context.getString(R.string.label_delete));
				popup.getMenu().add(0, 3, 3,
						context.getString(R.string.label_add_workout));

				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						ExerciseEvent exerciseEvent;
						// Menu ids 1 and 2 map to event codes 10 and 12; id 3, and any other id,
						// maps to 13.
						if (item.getItemId() == 1) {
							exerciseEvent = new ExerciseEvent(10);
						} else if (item.getItemId() == 2) {
							exerciseEvent = new ExerciseEvent(12);
						} else {
							exerciseEvent = new ExerciseEvent(13);
						}
						exerciseEvent.setExercise(exercise);
						// Post the event
						EventBus.getDefault().post(exerciseEvent);
						return true;
					}
				});

				popup.show();
			}
		});

		return view;
	}

	@Override
	public void onBindItemView(View v, int section, int index) {
	}

	@Override
	protected void onBindSectionView(View v, int section, boolean collapsed) {
	}

	@Override
	public int getCount() {
		return exercises.size();
	}

	public Exercise getExercise(int position) {
		// Returns null for a position at or beyond the list size, so getItemId, which dereferences
		// the result, needs a valid position.
		if (exercises != null && exercises.size() > position)
			return exercises.get(position);
		return null;
	}

	@Override
	public long getItemId(int i) {
		return getExercise(i).getId();
	}

	@Override
	protected synchronized void loadPage(int page) {

		if (loadTask != null) {
			loadTask.cancel(false);
		}

		loadTask = new AsyncTask<Integer, Void, Pair<Boolean, List<Exercise>>>() {

			@Override
			protected Pair<Boolean, List<Exercise>> doInBackground(
					Integer... params) {
				return runLoad(params);
			}

			@Override
			protected void onPostExecute(Pair<Boolean, List<Exercise>> results) {
				showResult(results);
			}

			private Pair<Boolean, List<Exercise>> runLoad(Integer... params) {

				int page = params[0];
				// Reads query and category from the adapter at the moment the background work
				// runs, on the worker thread.
				return ExerciseRepository.searchExercises(page, query, category);
			}

			private void showResult(Pair<Boolean, List<Exercise>> results) {
				// A task cancelled by a reset or a newer page drops its results instead of
				// appending them to the new list.
				if (isCancelled())
					return;

				exercises.addAll(results.second);
				nextPage();
				notifyDataSetChanged();
				// A true first value keeps paging through startLoading; false ends it with
				// finishLoading.
				if (results.first) {
					startLoading();
				} else {
					finishLoading();
				}
			}
		};
		loadTask.execute(page);

	}

	public void setCategory(String category) {
		this.category = category;
	}

	@Override
	public int getPositionForSection(int section) {
		return 0;
	}

	@Override
	public int getSectionForPosition(int pos) {
		return 0;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

}
