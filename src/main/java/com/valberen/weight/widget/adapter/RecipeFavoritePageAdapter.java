/*
 * Pages favourite recipes from RecipeDB, filtered by meal time, search key and optional album, and
 * shows each recipe's name in a row. reset reads page 1 at once on the calling thread. Later pages
 * are requested through AmazingAdapter's onNextPageRequested, fetched on an AsyncTask and appended
 * on the main thread. Only the latest fetch counts: each new request or reset cancels the previous
 * task, and a cancelled task adds nothing. The section and pinned-header hooks return nothing
 * useful, so the list is one block without headers.
 */
package com.valberen.weight.widget.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.db.RecipeDB;
import com.valberen.weight.model.MealRecipe;
import com.valberen.weight.util.TypefaceUtil;

import java.util.ArrayList;
import java.util.List;

public class RecipeFavoritePageAdapter extends AmazingAdapter {

    private LayoutInflater mInflater;
    private List<MealRecipe> list = new ArrayList<>();
    /**
     * The most recent page fetch, cancelled when a newer one starts or the filters are reset.
     */
    private AsyncTask<Integer, Void, Pair<Boolean, List<MealRecipe>>> backgroundTask;
    /**
     * time, key and ano are read by the fetch task when it runs, so they must be set before a page
     * is requested.
     */
    private int time;
    private String key;
    private String ano;

    public RecipeFavoritePageAdapter(Context context, int time) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.time = time;
    }

    /**
     * Resets with no album filter value (null).
     */
    public void reset(int time, String key) {
        reset(time, key, null);
    }

    /**
     * Order matters: the list and page counter are cleared, the new filters stored and any running
     * fetch cancelled before page 1 is read. Only the rows of that result are used, and nothing is
     * notified, so the caller must refresh the list.
     */
    public void reset(int time, String key, String ano) {
        list.clear();
        resetPage();
        this.time = time;
        this.key = key;
        this.ano = ano;
        if (backgroundTask != null) {
            backgroundTask.cancel(false);
        }
        list.addAll(RecipeDB.getFavoriteRecipes(1, time, key, ano).second);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MealRecipe getItem(int i) {
        // Returns null for a position past the end instead of throwing.
        return list != null && list.size() > i ? list.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Synchronized so two page requests cannot replace backgroundTask at the same time; the page
     * number comes from AmazingAdapter.
     */
    @Override
    protected synchronized void onNextPageRequested(int page) {
        if (backgroundTask != null) {
            backgroundTask.cancel(false);
        }
        backgroundTask = new AsyncTask<Integer, Void, Pair<Boolean, List<MealRecipe>>>() {

            @Override
            protected Pair<Boolean, List<MealRecipe>> doInBackground(Integer... ints) {
                int page = ints[0];
                return RecipeDB.getFavoriteRecipes(page, time, key, ano);
            }

            @Override
            protected void onPostExecute(Pair<Boolean, List<MealRecipe>> result) {
                // A task cancelled by reset or by a newer request adds nothing, so stale rows
                // cannot follow the new page 1.
                if (isCancelled()) {
                    return;
                }

                list.addAll(result.second);

                // The page counter moves on before the redraw. A true first value in the result
                // leaves more pages open, and false marks the end.
                nextPage();
                notifyDataSetChanged();
                if (result.first) {
                    notifyMayHaveMorePages();
                } else {
                    notifyNoMorePages();
                }
            }

        }.execute(page);
    }

    @Override
    protected void bindSectionHeader(View view, int i, boolean b) {

    }

    @Override
    public View getAmazingView(int i, View view, ViewGroup viewGroup) {

        View rowView;

        if (view != null) {
            rowView = view;
        } else {
            rowView = mInflater.inflate(R.layout.list_recipe_item, viewGroup, false);
        }

        TextView content = (TextView) rowView.findViewById(R.id.title);

        MealRecipe item = getItem(i);

        content.setText(item.getName());
        TypefaceUtil.setViewFontType(content);

        return rowView;
    }

    @Override
    public void configurePinnedHeader(View view, int i, int i1) {

    }

    @Override
    public int getPositionForSection(int i) {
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
