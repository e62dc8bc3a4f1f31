/*
 * Pages food records from FoodDao into a list, showing page 1 at once and fetching later pages on
 * background tasks. reload, search and clearFoods each cancel the running task, reset the list,
 * notify the view and call startLoading, after which the base class asks for further pages through
 * loadPage. Results are appended, the page counter is advanced, and loading continues or finishes
 * according to the result's boolean. Rows show name, description, calories and serving. Records
 * matching one category and tag pair also get a cover image and up to two nutrition badges in the
 * description line.
 */
package com.valberen.weight.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.model.Food;
import com.valberen.weight.repository.FoodDao;
import com.valberen.weight.util.WeightFormatter;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.BadgeDrawable;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class FoodAdapter extends SectionAdapter {


	private List<Food> foods = new ArrayList<Food>();
	private Context context;
	/**
	 * The only page task allowed at a time; any reset or new page cancels it.
	 */
	private AsyncTask<Integer, Void, Pair<Boolean, List<Food>>> loadTask;
	private String query;
	private LayoutInflater inflater;
	private Typeface typeface;

	@Override
	public Object getItem(int i) {
		return this.getFood(i);
	}

	public FoodAdapter(Context context) {
		this.context = context;

		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.typeface = WeightUtil.getRegularTypeface(context);
	}

	/**
	 * Drops the search query and cancels the running task before reading page 1 unfiltered on the
	 * calling thread.
	 */
	public void reload() {
		this.query = null;
		if (loadTask != null) {
			loadTask.cancel(false);
		}
		foods.clear();
		foods = FoodDao.getFoodPage(1, null).second;

		notifyDataSetChanged();
		startLoading();
	}

	/**
	 * Empties the list without fetching a first page and keeps the current query, leaving all
	 * items to the paged loading started here.
	 */
	public void clearFoods() {
		if (loadTask != null) {
			loadTask.cancel(false);
		}
		foods.clear();
		notifyDataSetChanged();
		startLoading();
	}

	public void search(String query) {
		// Blank or whitespace-only input falls back to reload, which also clears any earlier
		// query.
		if (query == null || query.trim().length() == 0) {
			reload();
		} else {
			if (loadTask != null) {
				loadTask.cancel(false);
			}
			foods.clear();
			this.query = query;
			foods = FoodDao.getFoodPage(1, query).second;
			notifyDataSetChanged();
			startLoading();
		}
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		View view = null;

		if (convertView == null) {
			view = inflater.inflate(R.layout.list_food_item, parent, false);
		}else{
			view = convertView;
		}

		final TextView nameTV 	= (TextView) view.findViewById(R.id.name);
		final TextView descTV	= (TextView) view.findViewById(R.id.desc);
		final TextView caloriesTV = (TextView) view.findViewById(R.id.calories);
		final TextView servingsTV 	= (TextView) view.findViewById(R.id.servings);
		final ImageView cover = (ImageView) view.findViewById(R.id.cover);

		Food food = foods.get(position);
		nameTV.setText(food.getName());
		descTV.setText(food.getDesc());
		// The description line is hidden when the food has no description text.
		descTV.setVisibility(TextUtils.isEmpty(food.getDesc()) ? View.GONE : View.VISIBLE);

		caloriesTV.setText(food.getCalories()+" kCal");
		servingsTV.setText(food.getServing());

		// The cover is hidden on every bind, so a recycled row does not keep an image from another
		// food.
		cover.setVisibility(View.GONE);

		// Only foods with this category and tag pair get a cover, loaded asynchronously from a URL
		// built from the food number, plus the badges below.
		if("L".equals(food.getCate()) && "R".equals(food.getTag())) {
			cover.setVisibility(View.VISIBLE);

			String img = "http://images.example/recipe/images/image/"+food.getNo()+".png";
			Picasso.with(context)
					.load(img)
					.placeholder(R.drawable.placeholder)
					.into(cover);

			CharSequence span = "";
			String foodGroup = "";
			System.out.println(food.getFoodGroup());
			if (!TextUtils.isEmpty(food.getFoodGroup())) {
				// Turns a group string such as "|A|B|C" into "=A=B=C", then removes the first
				// character, whatever it is, to get "A=B=C", which splits into A, B and C.
				foodGroup = food.getFoodGroup().replace("|", "=");
				foodGroup = foodGroup.substring(1, foodGroup.length());
				String[] nutritions = foodGroup.split("=");
				// at most two badges
				for (int i = 0; (i < 2 && i < nutritions.length); i++) {
					// Each code is turned into a label by WeightFormatter; a code with no label
					// adds no badge, so fewer than two badges can appear.
					String transition = WeightFormatter.getLabelForCode(context, nutritions[i].trim());
					if (!TextUtils.isEmpty(transition)) {
						// Each badge is a drawable span in a fixed ARGB colour, joined to the
						// previous ones with three spaces.
						span = TextUtils.concat(span, "   ", new BadgeDrawable.Builder()
								.setMode(2)
								.setBackgroundColor(Color.parseColor("#ffff8800"))
								.setLabel("  "+transition+"  ")
								.setTextSize(24f)
								.build().toSpannable());
					}
				}
			}

			System.out.println(span);
			// If any badge was built, the badges replace the plain description text.
			if (!TextUtils.isEmpty(span)){
				descTV.setText(new SpannableString(span));
			}

			// Visibility now follows the food group. A food with a group but no resolved badge
			// still shows its description, and one without a group hides the line.
			descTV.setVisibility(TextUtils.isEmpty(food.getFoodGroup()) ? View.GONE : View.VISIBLE);
		}

		nameTV.setTypeface(typeface);
		descTV.setTypeface(typeface);
		caloriesTV.setTypeface(typeface);
		servingsTV.setTypeface(typeface);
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
		return foods.size();
	}

	public Food getFood(int position) {
		if (foods != null && foods.size() > position)
			return foods.get(position);
		return null;
	}

	@Override
	public long getItemId(int i) {
		// Dereferences getFood, which is null for an out-of-range position, so only valid
		// positions may be passed.
		return getFood(i).getId();
	}

	@Override
	protected synchronized void loadPage(int page) {

		if (loadTask != null) {
			loadTask.cancel(false);
		}

		// The query is captured when the page is scheduled, so a later search does not change what
		// this task fetches.
		final String pageQuery = query;
		loadTask = new AsyncTask<Integer, Void, Pair<Boolean, List<Food>>>() {

			@Override
			protected Pair<Boolean, List<Food>> doInBackground(
					Integer... params) {
				return runLoad(params);
			}

			@Override
			protected void onPostExecute(Pair<Boolean, List<Food>> results) {
				showResult(results);
			}

			private Pair<Boolean, List<Food>> runLoad(Integer... params) {

				int page = params[0];
				return FoodDao.getFoodPage(page, pageQuery);
			}

			private void showResult(Pair<Boolean, List<Food>> results) {
				// Results of a cancelled task are dropped so they cannot be appended after a
				// reset.
				if (isCancelled())
					return;

				foods.addAll(results.second);
				nextPage();
				notifyDataSetChanged();
				// A true first value keeps loading further pages; false marks the end.
				if (results.first) {
					startLoading();
				} else {
					finishLoading();
				}
			}
		};
		loadTask.execute(page);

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
