/*
 * Shows a searchable list of recipes and, when one is tapped, saves it as a meal item for the
 * current time slot and day, then posts events so other screens refresh. The list loads through
 * initData, which resets the adapter with a time value, the typed search key and the saved default
 * album. The EventBus handlers set the fields time, date and plan, and the fragment only receives
 * those events between onStart and onStop. The tap handler reads these fields, so a pick uses
 * whatever the most recent event left there.
 */
package com.valberen.weight.widget.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;

import com.valberen.weight.R;
import com.valberen.weight.activity.event.MealEvent;
import com.valberen.weight.activity.event.MealPlanEvent;
import com.valberen.weight.model.DietMealPlan;
import com.valberen.weight.model.DietMealPlanItem;
import com.valberen.weight.model.MealPlanItem;
import com.valberen.weight.model.MealRecipe;
import com.valberen.weight.util.ShareUtil;
import com.valberen.weight.widget.AmazingListView;
import com.valberen.weight.widget.adapter.RecipePageAdapter;

import de.greenrobot.event.EventBus;

public class RecipePickListFragment extends Fragment {

    /**
     * The paged recipe adapter, created in onCreateView. The event handlers can call initData only
     * after onStart, and by then this adapter already exists.
     */
    private RecipePageAdapter adapter;
    /**
     * The meal time slot used by picks and list reloads. It is set by setTime or by either event
     * handler, and it stays 0 until then.
     */
    private int time;
    /**
     * The day stored on saved items and posted in the change events. It stays 0 until an event
     * sets it.
     */
    private int date;
    /**
     * The plan is null at start, so picks are saved as meal plan items until a MealEvent of type 1
     * supplies a plan.
     */
    private DietMealPlan plan;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.list_recipe_pick, container,
                false);

        adapter = new RecipePageAdapter(getActivity(), 1);

        AmazingListView listView = (AmazingListView) view.findViewById(R.id.listView);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MealRecipe recipe = adapter.getItem(position);
                // A null plan sends picks to the meal plan. The last plan event decides: a
                // MealPlanEvent clears plan and a MealEvent sets it.
                if(plan == null){
                    MealPlanItem item = new MealPlanItem();
                    item.setTime(time);
                    item.setDate(date);
                    item.setRecipe(recipe.getName());
                    item.setRecipeNum(recipe.getNum());
                    item.setAlbum(recipe.getAlbum());
                    item.setTimeCreated(System.currentTimeMillis());
                    item.save();

                    // Each save is followed by two posts: the first carries the time slot and the
                    // second carries the day.
                    MealPlanEvent mealPlanEvent = new MealPlanEvent(MealPlanEvent.PLAN_MEAL_PICK_DONE);
                    mealPlanEvent.setParam(time);
                    EventBus.getDefault().post(mealPlanEvent);
                    mealPlanEvent = new MealPlanEvent(MealPlanEvent.PLAN_MEAL_CHANGE);
                    mealPlanEvent.setDay(date);
                    EventBus.getDefault().post(mealPlanEvent);
                }
                else{
                    DietMealPlanItem item = new DietMealPlanItem();
                    item.setTime(time);
                    item.setDay(date);
                    item.setPlan(plan.getId());
                    item.setRecipe(recipe.getName());
                    item.setRecipeNum(recipe.getNum());
                    item.setAlbum(recipe.getAlbum());
                    item.setTimeCreated(System.currentTimeMillis());
                    item.save();

                    // The diet plan path makes the same pair of posts, using MealEvent types 8 and
                    // 9 with the time slot and the day.
                    MealEvent mealPlanEvent = new MealEvent(8);
                    mealPlanEvent.setData(time);
                    EventBus.getDefault().post(mealPlanEvent);
                    mealPlanEvent = new MealEvent(9);
                    mealPlanEvent.setDay(date);
                    EventBus.getDefault().post(mealPlanEvent);
                }
            }
        });

        // The first load uses the stored pick time, which defaults to 1, and no search key. The
        // time field itself is left unchanged, so later reloads and picks still use the field.
        int defaultMealTime = ShareUtil.getValue("MEAL_PICK_TIME", 1);

        initData(defaultMealTime, null);

        EditText query = (EditText) view.findViewById(R.id.edit_query);
        // Focusing the box and asking for the soft keyboard lets the user type a search without
        // tapping first.
        query.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(query, InputMethodManager.SHOW_IMPLICIT);
        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit reloads the list using the whole current text as the key. An empty box
                // passes an empty string, not null.
                initData(time, s.toString());
            }
        });

        view.findViewById(R.id.btn_clean).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the text to empty fires afterTextChanged, which reloads the list with an
                // empty key.
                query.setText("");
            }
        });

        return view;
    }

    private void initData(int time, String key) {
        String album = ShareUtil.getValue("RECIPE_ALBUM_DEFAULT", "");

        // The time values 2 and 4 are both sent to the adapter as 6, and any other value passes
        // through unchanged. For example, time 4 gives reset(6, key, album) and time 3 gives
        // reset(3, key, album).
        adapter.reset(
                4 == time || 2 == time? 6 : time, key, album);
        adapter.notifyDataSetChanged();
        adapter.notifyMayHaveMorePages();

    }

    /**
     * PLAN_LIST_REFRESH takes the time and day from the event and clears plan, so later picks
     * become meal plan items. RECIPE_ALBUM_CHANGE only reloads, which makes initData read the
     * album setting again.
     */
    public void onEventMainThread(MealPlanEvent event) {
        if(event.getValue() == MealPlanEvent.PLAN_LIST_REFRESH){
            time = (int) event.getParam();
            date = event.getDay();
            plan = null;
            initData(time, null);
        }
        else if(event.getValue() == MealPlanEvent.RECIPE_ALBUM_CHANGE){
            initData(time, null);
        }
    }

    /**
     * Type 1 takes the time, day and plan from the event, so later picks go into that diet plan.
     * Type 14 only reloads with the current time.
     */
    public void onEventMainThread(MealEvent event) {
        if(event.getType() == 1){
            time = (int) event.getData();
            date = event.getDay();
            plan = event.getPlan();
            initData(time, null);
        }
        else if(event.getType() == 14){
            initData(time, null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The fragment is registered only while started. Events posted while it is stopped are
        // missed, and the fields keep their last values.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * This changes the time used by later picks and reloads but does not reload the list itself.
     */
    public void setTime(int time) {
        this.time = time;
    }
}
