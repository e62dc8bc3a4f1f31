/*
 * Shows a paged list of foods from FoodDB, either all foods or those matching a search key, with
 * the name, description, calories and serving of each. reset, empty and searchData rebuild the
 * list on the calling thread, with reset and searchData loading page 1, while later pages arrive
 * through onNextPageRequested, which loads a page on an AsyncTask and appends it. The items list,
 * searchKey and backgroundTask are shared between these paths. Each path cancels any running task
 * first, so a page from an old query is not appended to a newly rebuilt list.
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
import com.valberen.weight.db.FoodDB;
import com.valberen.weight.model.Food;
import com.valberen.weight.util.CUtil;

import java.util.ArrayList;
import java.util.List;

public class FoodAmazingAdapter extends AmazingAdapter {
    private List<Food> items;
    private Context context;
    private Typeface fontType;
    private LayoutInflater inflater;
    /**
     * Page load in flight, if any. Its result pairs a flag telling whether more pages exist with
     * the foods of that page.
     */
    private AsyncTask<Integer, Void, Pair<Boolean, List<Food>>> backgroundTask;
    /**
     * Search key used for paging; null means pages of all foods.
     */
    private String searchKey;


    public FoodAmazingAdapter(Context context) {
        super();
        this.items = new ArrayList<>();
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fontType = CUtil.newTypeFaceInstance(context);
    }

    public void reset() {
        if (backgroundTask != null) {
            backgroundTask.cancel(false);
        }

        this.items.clear();
        this.searchKey = null;
        // Page 1 is loaded synchronously with no key, which gives the unfiltered list.
        this.items = FoodDB.getFoods(1, null).second;
        notifyDataSetChanged();
        notifyMayHaveMorePages();

    }

    public void empty() {
        if (backgroundTask != null) {
            backgroundTask.cancel(false);
        }
        this.items.clear();
        notifyDataSetChanged();
        notifyMayHaveMorePages();
    }

    public void searchData(String key) {
        // A null, empty or whitespace-only key such as " " falls back to the unfiltered list via
        // reset.
        if (key == null || key.trim().length() == 0){
            reset();
            return;
        }

        if (backgroundTask != null) {
            backgroundTask.cancel(false);
        }
        items.clear();
        // The search key is kept so that pages requested later are queried with it too.
        this.searchKey = key;
        this.items = FoodDB.getFoods(1, key).second;
        notifyDataSetChanged();
        notifyMayHaveMorePages();
    }

    @Override
    public View getAmazingView(int position, View convertView, ViewGroup parent) {
        View viewRow;
        if (convertView == null) {
            viewRow = inflater.inflate(R.layout.list_food_item, parent, false);
        } else {
            viewRow = convertView;
        }

        TextView name = (TextView) viewRow.findViewById(R.id.name);
        TextView desc = (TextView) viewRow.findViewById(R.id.desc);
        TextView cali = (TextView) viewRow.findViewById(R.id.calories);
        TextView servings = (TextView) viewRow.findViewById(R.id.servings);
        // position must be below items.size(); unlike getItem, this lookup throws on an
        // out-of-range index.
        Food item = items.get(position);

        name.setText(item.getName());
        desc.setText(item.getDesc());
        cali.setText(item.getCalories() + " kcal");
        servings.setText(item.getServing());

        name.setTypeface(fontType);
        desc.setTypeface(fontType);
        cali.setTypeface(fontType);
        servings.setTypeface(fontType);

        return viewRow;
    }

    /**
     * The list has no sections: the header hooks do nothing, every position maps to section 0 and
     * no section array is supplied.
     */
    @Override
    protected void bindSectionHeader(View view, int i, boolean b) {
        // Do nothing
    }

    @Override
    public void configurePinnedHeader(View view, int i, int i1) {
        // Do nothing
    }

    @Override
    public int getPositionForSection(int i) {
        return 0;
    }

    @Override
    public int getSectionForPosition(int i) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Food getItem(int position) {
        // Returns null for a position past the loaded items instead of throwing.
        if (items == null || items.size() <= position) {
            return null;
        } else {
            return items.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    @Override
    protected synchronized void onNextPageRequested(int page) {
        if (this.backgroundTask != null) {
            this.backgroundTask.cancel(false);
        }
        // The key is copied to a final local so the background query uses the key in force when
        // the page was requested, even if a new search changes searchKey in the meantime.
        final String key = this.searchKey;
        this.backgroundTask = new AsyncTask<Integer, Void, Pair<Boolean, List<Food>>>() {
            @Override
            protected Pair<Boolean, List<Food>> doInBackground(final Integer... params) {
                return FoodDB.getFoods(params[0], key);
            }

            @Override
            protected void onPostExecute(final Pair<Boolean, List<Food>> result) {
                // The cancelled check keeps a superseded page out of the list. After appending,
                // result.first decides whether paging continues (true) or stops (false).
                if (!isCancelled()) {
                    items.addAll(result.second);
                    nextPage();
                    notifyDataSetChanged();
                    if (result.first) {
                        notifyMayHaveMorePages();
                    } else {
                        notifyNoMorePages();
                    }
                }
            }
        };
        this.backgroundTask.execute(page);
    }
}
