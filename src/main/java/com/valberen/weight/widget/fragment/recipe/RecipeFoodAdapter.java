/*
 * Feeds the recipe search list with Food rows fetched from FoodDao page by page, filtered by the
 * keyword and category last set on it. reload() cancels the running page task and loads page one
 * at once on the calling thread. It swaps that page in and then calls the base class's
 * startLoading(). Later pages come through loadPage(), which fetches on an AsyncTask and appends
 * on the main thread. Each fetch returns a Pair whose second part holds the rows and whose first
 * flag decides whether loading continues or finishes.
 */
package com.valberen.weight.widget.fragment.recipe;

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
import com.valberen.weight.util.FontManager;
import com.valberen.weight.widget.BadgeDrawable;
import com.valberen.weight.widget.adapter.SectionAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RecipeFoodAdapter extends SectionAdapter {

    private LayoutInflater inflater;
    private List<Food> foods;
    private Typeface typeface;
    private Context context;
    private String keyword;
    private String cateId;
    /**
     * The in-flight page fetch, kept so reload() and the next loadPage() can cancel it; a
     * cancelled task's rows are not published.
     */
    private AsyncTask<Integer, Void, Pair<Boolean, List<Food>>> loadTask;


    @Override
    public Object getItem(int position) {
        return getFood(position);
    }

    public RecipeFoodAdapter(Context context) {
        this.foods = new ArrayList<>();
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.typeface = FontManager.getRegularTypeface();
    }

    /**
     * Set the category and keyword first, since the page-one query below reads them directly.
     */
    public void reload() {

        if(loadTask != null) {
            loadTask.cancel(false);
        }

        foods.clear();

        // Page one is queried here on the calling thread, not through the AsyncTask in loadPage().
        Pair<Boolean, List<Food>> pair = FoodDao.getFoodPageByGroup(1, keyword, cateId);

        // From here on, later pages are appended to the list object the DAO returned.
        foods = pair.second;

        notifyDataSetChanged();
        startLoading();

    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {

        View view = convertView;

        if(view == null) {

            view = inflater.inflate(R.layout.list_food_recipe_item, parent, false);

        }

        TextView txtName = ((TextView)view.findViewById(R.id.name));
        TextView txtDescription = ((TextView)view.findViewById(R.id.desc));
        ImageView cover = (ImageView) view.findViewById(R.id.cover);

        // Hidden first because a recycled row may still show a cover from an earlier recipe entry;
        // only the recipe branch below shows it again.
        cover.setVisibility(View.GONE);

        Food food = foods.get(position);

        txtName.setText(food.getName());
        txtDescription.setText(food.getDesc());
        // An empty or null description collapses the line; the recipe branch below overrides both
        // the text and the visibility.
        txtDescription.setVisibility(!TextUtils.isEmpty(food.getDesc())?View.VISIBLE:View.GONE);

        // Only these rows get a cover and badges, and they always show the description line
        // because the badges replace its text.
        if("L".equals(food.getCate()) && "R".equals(food.getTag())) {

            cover.setVisibility(View.VISIBLE);

            // The address is the fixed prefix plus the food's number and ".png", so number 123
            // maps to 123.png under that prefix.
            String url = "http://images.example/recipe/images/image/"+ food.getNo() + ".png";

            Picasso.with(context).load(url).placeholder(R.drawable.placeholder).into(cover);

            // Both badges share mode, colour and size; calories of 250 render as the padded
            // calorie label followed by "  250  kCal".
            BadgeDrawable cBadge = new BadgeDrawable.Builder()
                    .setMode(4)
                    .setBackgroundColor(Color.parseColor("#ffff8800"))
                    .setLabel("  " + context.getString(R.string.label_calorie) + "  ")
                    .setCount("  " + food.getCalories()+"  kCal")
                    .setTextSize(24.0F)
                    .build();

            BadgeDrawable sBadge = new BadgeDrawable.Builder()
                    .setMode(4)
                    .setBackgroundColor(Color.parseColor("#ffff8800"))
                    .setLabel("  " + context.getString(R.string.label_servings) + "  ")
                    .setCount("  " + food.getServing()+ "  ")
                    .setTextSize(24.0F)
                    .build();


            // Joined with three spaces so both badges sit on the single description line.
            CharSequence s = TextUtils.concat(cBadge.toSpannable(), "   ", sBadge.toSpannable());

            txtDescription.setText(new SpannableString(s));

            txtDescription.setVisibility(View.VISIBLE);
        }

        txtName.setTypeface(typeface);
        txtDescription.setTypeface(typeface);

        return view;
    }

    @Override
    public int getCount() {
        return foods.size();
    }

    /**
     * Returns null at or past the end, or when there is no list; with 20 rows, position 20 yields
     * null.
     */
    public Food getFood(int position) {

        if(foods == null || foods.size() <= position) {
            return null;
        }

        return foods.get(position);
    }

    /**
     * Expects a position below getCount(), since getFood gives null otherwise.
     */
    @Override
    public long getItemId(int position) {

        return getFood(position).getId();
    }

    @Override
    protected void onBindSectionView(View convertView, int position, boolean isExpanded) {
        // do nothing.
    }

    /**
     * The list is treated as a single section, so every position maps to section 0 and no section
     * index is offered.
     */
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

    @Override
    public void onBindItemView(View convertView, int position, int itemType) {
        // do nothing.
    }

    /**
     * Any earlier task is cancelled before a new one starts, so only the newest task publishes
     * rows; cancel(false) lets a running query finish, but its result is dropped.
     */
    @Override
    protected synchronized void loadPage(int nextPage) {

        if(loadTask != null) {
            loadTask.cancel(false);
        }

        loadTask = new AsyncTask<Integer, Void, Pair<Boolean, List<Food>>>() {


            @Override
            protected Pair<Boolean, List<Food>> doInBackground(Integer... params) {

                return fetchPage(params);
            }

            @Override
            protected void onPostExecute(Pair<Boolean, List<Food>> pair) {
                publishPage(pair);
            }

            // keyword and cateId are read when the background work runs, so a change made after
            // execute() still affects this fetch.
            protected Pair<Boolean, List<Food>> fetchPage(Integer... params) {

                return FoodDao.getFoodPageByGroup(params[0], keyword, cateId);
            }

            protected void publishPage(Pair<Boolean, List<Food>> pair) {

                if (isCancelled()) {

                    return;
                }

                // Rows are appended before nextPage() and the refresh; the first flag then picks
                // startLoading() to continue or finishLoading() to stop.
                foods.addAll(pair.second);
                RecipeFoodAdapter.this.nextPage();
                RecipeFoodAdapter.this.notifyDataSetChanged();

                if (pair.first) {
                    RecipeFoodAdapter.this.startLoading();
                } else {
                    RecipeFoodAdapter.this.finishLoading();
                }
            }
        }.execute(nextPage);

    }

    /**
     * Neither setter reloads; the new value applies at the next reload() or page fetch.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

}
