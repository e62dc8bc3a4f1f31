/*
 * Pages a recipe list on top of SectionAdapter, without real sections. reload fetches the first
 * page on the calling thread, while later pages come from loadPage, which SectionAdapter triggers
 * when the last row is bound and loading is on. Each page runs in an AsyncTask, appends its
 * recipes, advances the page counter, and then keeps or stops loading based on the result's first
 * flag.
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
import com.valberen.weight.model.MealRecipe;
import com.valberen.weight.repository.MealRecipeDao;
import com.valberen.weight.util.FontManager;

import java.util.ArrayList;
import java.util.List;

public class LocalRecipeAdapter extends SectionAdapter {

    private List<MealRecipe> recipes;
    private LayoutInflater inflater;
    private AsyncTask<Integer, Void, Pair<Boolean, List<MealRecipe>>> loadTask;

    @Override
    public Object[] getSections() {
        return null;
    }

    public LocalRecipeAdapter(Context context){
        recipes = new ArrayList<MealRecipe>();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Resets to the first page and cancels a pending task, so that task's late result cannot
     * append to the fresh list. The view is not notified here.
     */
    public void reload(){
        // clear
        recipes.clear();

        // reset page
        resetPage();

        // cancel loading if available
        if(loadTask != null){
            loadTask.cancel(false);
        }

        // load
        recipes.addAll(MealRecipeDao.getOnlineMealRecipePage(1).second);
    }

    @Override
    public int getCount() {
        return recipes.size();
    }

    @Override
    public Object getItem(int i) {
        return getRecipe(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Both section lookups return 0, so the whole list is one section and only position 0 counts
     * as a section start.
     */
    @Override
    public int getPositionForSection(int i) {
        return 0;
    }

    @Override
    public int getSectionForPosition(int i) {
        return 0;
    }

    public MealRecipe getRecipe(int position){
        // Returns null for any position past the end instead of throwing.
        return recipes != null && recipes.size() > position ? recipes.get(position) : null;
    }

    /**
     * With page at 1 after reload, SectionAdapter asks for page 2; on success nextPage sets page
     * to 2, so the next request is for page 3. Starting a new task cancels the previous one, whose
     * result is then dropped in onPostExecute.
     */
    @Override
    protected synchronized void loadPage(int page) {
        //init load task
        if(loadTask != null){
            loadTask.cancel(false);
        }

        loadTask = new AsyncTask<Integer, Void, Pair<Boolean, List<MealRecipe>>>() {
            @Override
            protected Pair<Boolean, List<MealRecipe>> doInBackground(Integer... integers) {
                return MealRecipeDao.getOnlineMealRecipePage(integers[0]);
            }

            @Override
            protected void onPostExecute(Pair<Boolean, List<MealRecipe>> result) {
                // ignore cancelled
                if(isCancelled()){
                    return;
                }

                recipes.addAll(result.second);

                nextPage();
                notifyDataSetChanged();

                // startLoading leaves loading on, so reaching the bottom fetches again;
                // finishLoading stops further requests. Both notify the listener.
                if(result.first){
                    startLoading();
                }else{
                    finishLoading();
                }
            }
        };

        loadTask.execute(page);
    }

    @Override
    public View getItemView(int position, View view, ViewGroup viewGroup) {
        View convertView = view;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_recipe_local_item, viewGroup,false);
        }

        final TextView title = (TextView) convertView.findViewById(R.id.title);
        MealRecipe recipe = getRecipe(position);
        title.setText(recipe.getName());

        FontManager.applyRegularFont(title);
        return convertView;
    }

    @Override
    public void onBindItemView(View itemView, int position, int type) {

    }

    @Override
    protected void onBindSectionView(View convertView, int position, boolean isSection) {

    }
}
