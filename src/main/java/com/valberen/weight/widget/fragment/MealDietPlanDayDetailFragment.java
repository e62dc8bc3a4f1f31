/*
 * Shows the five meals of one diet-plan day (breakfast, morning snack, lunch, afternoon snack,
 * dinner). Each meal has its own list, backed by an adapter that is created on first load and
 * reloads its rows from the plan id, the day index and a meal code from 1 to 5. Plan and day
 * arrive only through a type 3 MealEvent, which then reloads every list; each load reads the
 * plan's id, so that event must come before any load. Add buttons open a reused pick dialog that
 * announces itself with a type 1 event, and a type 8 event reloads the picked meal. A type 10
 * event offers to copy the day's items into another day.
 */
package com.valberen.weight.widget.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Toast;

import java.util.List;

import butterknife.ButterKnife;
import butterknife.BindView;
import butterknife.OnClick;

import de.greenrobot.event.EventBus;

import com.valberen.weight.R;
import com.valberen.weight.db.MealDietPlanItemDB;
import com.valberen.weight.activity.RecipeCreateActivity;
import com.valberen.weight.activity.RecipeDetailWebActivity;
import com.valberen.weight.activity.event.MealEvent;
import com.valberen.weight.model.DietMealPlan;
import com.valberen.weight.model.DietMealPlanItem;
import com.valberen.weight.util.ShareUtil;
import com.valberen.weight.util.FontManager;
import com.valberen.weight.widget.ExpandableHeightListView;
import com.valberen.weight.widget.adapter.MealDietPlanDayDetailItemAdapter;

public class MealDietPlanDayDetailFragment extends Fragment {

    /**
     * Bound by ButterKnife in onCreateView; bfSnackList holds the morning snack and luSnackList
     * the afternoon snack.
     */
    @BindView(R.id.snack_morning_list)
    ExpandableHeightListView bfSnackList;

    @BindView(R.id.snack_afternoon_list)
    ExpandableHeightListView luSnackList;

    @BindView(R.id.breakfast_list)
    ExpandableHeightListView breakfastList;

    @BindView(R.id.lunch_list)
    ExpandableHeightListView lunchList;

    @BindView(R.id.dinner_list)
    ExpandableHeightListView dinnerList;

    private MealDietPlanDayDetailItemAdapter breakfastAdapter;

    private MealDietPlanDayDetailItemAdapter morningSnackAdapter;

    private MealDietPlanDayDetailItemAdapter lunchAdapter;

    private MealDietPlanDayDetailItemAdapter afternoonSnackAdapter;

    private MealDietPlanDayDetailItemAdapter dinnerAdapter;

    //The meal plan the user is watching
    private DietMealPlan mealPlan;

    //Day of the diet plan being shown,
    //NOT a calendar date
    private int dayIndex;

    @OnClick(R.id.btn_back)
    public void clickBack() {
        getActivity().onBackPressed();
    }

    /**
     * Each add button passes its meal's code, matching the RC_MEAL constants: 1 breakfast, 2
     * morning snack, 3 lunch, 4 afternoon snack, 5 dinner.
     */
    @OnClick(R.id.bf_add_food)
    public void clickAddBreakfast() {
        showMealPicker(1);
    }

    @OnClick(R.id.lu_add_food)
    public void clickAddLunch() {
        showMealPicker(3);
    }

    @OnClick(R.id.di_add_food)
    public void clickAddDinner() {
        showMealPicker(5);
    }


    @OnClick(R.id.sn_morning_add_food)
    public void clickAddSnackMorning() {
        showMealPicker(2);
    }

    @OnClick(R.id.sn_afternoon_add_food)
    public void clickAddSnackAfternoon() {
        showMealPicker(4);
    }


    /**
     * These codes are used in four ways: as activity request codes, as the meal code posted in
     * pick events, as the meal-time argument (as a long) passed to each adapter's initData, and as
     * the value saved by showMealPicker.
     */
    private static final int RC_MEAL_BREAKFAST = 1;
    private static final int RC_MEAL_SNACK_MORNING = 2;
    private static final int RC_MEAL_LUNCH = 3;
    private static final int RC_MEAL_SNACK_AFTERNOON = 4;
    private static final int RC_MEAL_DINNER = 5;

    /**
     * Each load touches only its own adapter and list, so the order here does not change the
     * result.
     */
    private void refreshAllMeals() {
        loadBreakfast();
        loadLunch();
        loadDinner();
        loadMorningSnack();
        loadAfternoonSnack();
    }

    /**
     * Maps a meal code back to its loader; any code outside 1 to 5, such as 0, reloads nothing.
     */
    private void refreshMeal(int requestCode) {
        if (requestCode == RC_MEAL_BREAKFAST) {
            loadBreakfast();
        } else if (requestCode == RC_MEAL_LUNCH) {
            loadLunch();
        } else if (requestCode == RC_MEAL_DINNER) {
            loadDinner();
        } else if (requestCode == RC_MEAL_SNACK_MORNING) {
            loadMorningSnack();
        } else if (requestCode == RC_MEAL_SNACK_AFTERNOON) {
            loadAfternoonSnack();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result reloads, and only the meal whose code was the request code; a
        // cancelled detail screen leaves the lists as they were. Recipes opened in the editor are
        // started without a request code, so their return never reaches this method.
        if (resultCode == Activity.RESULT_OK) {
            refreshMeal(requestCode);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is not attached to the container here; the lists stay empty until a type 3
        // event triggers the first load.
        View v = inflater.inflate(R.layout.diet_plan_day_detail, container, false);
        ButterKnife.bind(this, v);

        applyMealViewStyles(v);
        return v;
    }

    /**
     * Applies the regular font to the title and add button of each of the five meal sections; no
     * data is touched.
     */
    private void applyMealViewStyles(View v) {
        //Style the meal titles and buttons
        FontManager.applyRegularFont(v.findViewById(R.id.bf_title));
        FontManager.applyRegularFont(v.findViewById(R.id.bf_btn_food));

        FontManager.applyRegularFont(v.findViewById(R.id.sn_morning_title));
        FontManager.applyRegularFont(v.findViewById(R.id.sn_morning_btn_food));

        FontManager.applyRegularFont(v.findViewById(R.id.lu_title));
        FontManager.applyRegularFont(v.findViewById(R.id.lu_btn_food));

        FontManager.applyRegularFont(v.findViewById(R.id.sn_afternoon_title));
        FontManager.applyRegularFont(v.findViewById(R.id.sn_afternoon_btn_food));

        FontManager.applyRegularFont(v.findViewById(R.id.di_title));
        FontManager.applyRegularFont(v.findViewById(R.id.di_btn_food));

    }

    private void loadBreakfast() {
        // The adapter and click listener are set up only on the first call; later calls skip this
        // block and just reload the rows.
        if (breakfastAdapter == null) {
            breakfastAdapter = new MealDietPlanDayDetailItemAdapter(getActivity());
            breakfastList.setAdapter(breakfastAdapter);
            breakfastList.setExpanded(true);
            breakfastList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Items whose album is "recipe_self" open in the recipe editor by recipe id,
                    // passed as a Long, and no result is expected. All other items open the web
                    // detail screen with the item id and recipe id, started for result with the
                    // breakfast code, so an OK return reloads only breakfast.
                    if ("recipe_self".equals(breakfastAdapter.getItem(i).getAlbum())) {
                        Intent openRecipe = new Intent(getActivity(), RecipeCreateActivity.class);
                        openRecipe.putExtra("PARAM_ID", Long.valueOf(breakfastAdapter.getItem(i).getRecipeId()));
                        getActivity().startActivity(openRecipe);
                    } else {
                        Intent openRecipe = new Intent(getActivity(), RecipeDetailWebActivity.class);
                        DietMealPlanItem item = breakfastAdapter.getItem(i);
                        openRecipe.putExtra("id", item.getId());
                        openRecipe.putExtra("num", item.getRecipeId());
                        startActivityForResult(openRecipe, RC_MEAL_BREAKFAST);
                    }
                }
            });
        }
        //Load or refresh the data
        breakfastAdapter.initData(mealPlan.getId(), dayIndex, 1L);
        // initData above receives meal code 1 as a long; notifying afterwards makes the list
        // redraw with the reloaded rows.
        breakfastAdapter.notifyDataSetChanged();
    }

    private void showMealPicker(int meal) {
        // Saves the meal code under MEAL_PICK_TIME before the dialog opens; the task then hands
        // the same code to onPostExecute on the main thread.
        ShareUtil.setValue("MEAL_PICK_TIME", meal);
        new ShowMealPickDialogTask().execute(meal);
    }

    /**
     * Works like loadBreakfast for the lunch list, with meal code 3 and RC_MEAL_LUNCH as the
     * request code.
     */
    private void loadLunch() {
        if (lunchAdapter == null) {
            lunchAdapter = new MealDietPlanDayDetailItemAdapter(getActivity());
            lunchList.setAdapter(lunchAdapter);
            lunchList.setExpanded(true);
            lunchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    if ("recipe_self".equals(lunchAdapter.getItem(i).getAlbum())) {
                        Intent openRecipe = new Intent(getActivity(), RecipeCreateActivity.class);
                        openRecipe.putExtra("PARAM_ID", Long.valueOf(lunchAdapter.getItem(i).getRecipeId()));
                        getActivity().startActivity(openRecipe);
                    } else {
                        Intent openRecipe = new Intent(getActivity(), RecipeDetailWebActivity.class);
                        DietMealPlanItem item = lunchAdapter.getItem(i);
                        openRecipe.putExtra("id", item.getId());
                        openRecipe.putExtra("num", item.getRecipeId());
                        startActivityForResult(openRecipe, RC_MEAL_LUNCH);
                    }
                }
            });
        }
        //Load or refresh the data
        lunchAdapter.initData(mealPlan.getId(), dayIndex, 3L);
        lunchAdapter.notifyDataSetChanged();
    }

    /**
     * Works like loadBreakfast for the dinner list, with meal code 5 and RC_MEAL_DINNER as the
     * request code.
     */
    private void loadDinner() {
        if (dinnerAdapter == null) {
            dinnerAdapter = new MealDietPlanDayDetailItemAdapter(getActivity());
            dinnerList.setAdapter(dinnerAdapter);
            dinnerList.setExpanded(true);
            dinnerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    if ("recipe_self".equals(dinnerAdapter.getItem(i).getAlbum())) {
                        Intent openRecipe = new Intent(getActivity(), RecipeCreateActivity.class);
                        openRecipe.putExtra("PARAM_ID", Long.valueOf(dinnerAdapter.getItem(i).getRecipeId()));
                        getActivity().startActivity(openRecipe);
                    } else {
                        Intent openRecipe = new Intent(getActivity(), RecipeDetailWebActivity.class);
                        DietMealPlanItem item = dinnerAdapter.getItem(i);
                        openRecipe.putExtra("id", item.getId());
                        openRecipe.putExtra("num", item.getRecipeId());
                        startActivityForResult(openRecipe, RC_MEAL_DINNER);
                    }
                }
            });
        }
        //Load or refresh the data
        dinnerAdapter.initData(mealPlan.getId(), dayIndex, 5L);
        dinnerAdapter.notifyDataSetChanged();
    }

    /**
     * Works like loadBreakfast for bfSnackList, with meal code 2 and RC_MEAL_SNACK_MORNING as the
     * request code.
     */
    private void loadMorningSnack() {
        if (morningSnackAdapter == null) {
            morningSnackAdapter = new MealDietPlanDayDetailItemAdapter(getActivity());
            bfSnackList.setAdapter(morningSnackAdapter);
            bfSnackList.setExpanded(true);
            bfSnackList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    if ("recipe_self".equals(morningSnackAdapter.getItem(i).getAlbum())) {
                        Intent openRecipe = new Intent(getActivity(), RecipeCreateActivity.class);
                        openRecipe.putExtra("PARAM_ID", Long.valueOf(morningSnackAdapter.getItem(i).getRecipeId()));
                        getActivity().startActivity(openRecipe);
                    } else {
                        Intent openRecipe = new Intent(getActivity(), RecipeDetailWebActivity.class);
                        DietMealPlanItem item = morningSnackAdapter.getItem(i);
                        openRecipe.putExtra("id", item.getId());
                        openRecipe.putExtra("num", item.getRecipeId());
                        startActivityForResult(openRecipe, RC_MEAL_SNACK_MORNING);
                    }
                }
            });
        }
        //Load or refresh the data
        morningSnackAdapter.initData(mealPlan.getId(), dayIndex, 2L);
        morningSnackAdapter.notifyDataSetChanged();
    }

    /**
     * Works like loadBreakfast for luSnackList, with meal code 4 and RC_MEAL_SNACK_AFTERNOON as
     * the request code.
     */
    private void loadAfternoonSnack() {
        if (afternoonSnackAdapter == null) {
            afternoonSnackAdapter = new MealDietPlanDayDetailItemAdapter(getActivity());
            luSnackList.setAdapter(afternoonSnackAdapter);
            luSnackList.setExpanded(true);
            luSnackList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    if ("recipe_self".equals(afternoonSnackAdapter.getItem(i).getAlbum())) {
                        Intent openRecipe = new Intent(getActivity(), RecipeCreateActivity.class);
                        openRecipe.putExtra("PARAM_ID", Long.valueOf(afternoonSnackAdapter.getItem(i).getRecipeId()));
                        getActivity().startActivity(openRecipe);
                    } else {
                        Intent openRecipe = new Intent(getActivity(), RecipeDetailWebActivity.class);
                        DietMealPlanItem item = afternoonSnackAdapter.getItem(i);
                        openRecipe.putExtra("id", item.getId());
                        openRecipe.putExtra("num", item.getRecipeId());
                        startActivityForResult(openRecipe, RC_MEAL_SNACK_AFTERNOON);
                    }
                }
            });
        }
        //Load or refresh the data
        afternoonSnackAdapter.initData(mealPlan.getId(), dayIndex, 4L);
        afternoonSnackAdapter.notifyDataSetChanged();
    }

    /**
     * Created on the first pick and reused for all later picks; a type 8 event dismisses it.
     */
    private AlertDialog pickDialog;

    /**
     * doInBackground returns the meal code unchanged, so the dialog work in onPostExecute runs on
     * the main thread with that code.
     */
    class ShowMealPickDialogTask extends AsyncTask<Integer, Void, Integer> {

        @Override
        protected Integer doInBackground(Integer... integers) {
            return integers[0];
        }

        @Override
        protected void onPostExecute(final Integer time) {
            // Built only once, with an empty title and the dialog_meal_diet_pick layout as its
            // content.
            if(pickDialog == null){
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("");
                LayoutInflater inflater = getLayoutInflater(null);
                builder.setView(inflater.inflate(R.layout.dialog_meal_diet_pick,null));
                pickDialog = builder.create();
            }
            // The listener is replaced on every pick so that it captures the current code; for
            // example, picking breakfast and then dinner makes the second show post data 5, not 1.
            pickDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    MealEvent event = new MealEvent(1);
                    event.setDay(dayIndex);
                    event.setData(time);
                    event.setPlan(mealPlan);

                    EventBus.getDefault().post(event);
                }
            });
            // Showing fires onShow, which posts a type 1 MealEvent carrying the day index, the
            // meal code and the plan.
            pickDialog.show();
            //Let the soft keyboard appear for inputs inside the dialog
            pickDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
    }


    /**
     * Greenrobot EventBus delivers events to methods named onEventMainThread on the main thread,
     * and only while this fragment is registered between onStart and onStop. Event types other
     * than 3, 8 and 10 are ignored.
     */
    public void onEventMainThread(MealEvent event) {
        /**
         * Type 3 switches to another diet plan day
         */
        if (event.getType() == 3) {
            mealPlan = event.getPlan();
            dayIndex = event.getDay();
            refreshAllMeals();
        } else if (event.getType() == 8) {
            // For type 8, the data is the picked meal code as an Integer; only that meal is
            // reloaded before the pick dialog closes.
            int timeID = (Integer) event.getData();
            refreshMeal(timeID);
            pickDialog.dismiss();
        } else if (event.getType() == 10) {
            // The copy dialog does not block, so the reload and the type 9 event happen right
            // away, before a day is chosen; the copy itself runs later, on OK.
            showCopyDialog();
            refreshAllMeals();
            EventBus.getDefault().post(new MealEvent(9));
        }
    }

    /**
     * Zero-based index of the row chosen in the copy dialog.
     */
    private int selectedDay = 0;

    private void showCopyDialog() {
        // Reset on every open so that an earlier choice does not carry over and matches the
        // preselected first row, "Day 1".
        selectedDay = 0;
        // One row per plan day, labelled from 1; a day count of 3 gives "Day 1" to "Day 3". With a
        // count of 0 the list is empty, and OK still copies into day 1 because selectedDay stays
        // 0.
        String[] days = new String[mealPlan.getDayCount()];
        for (int i = 0; i < days.length; i++) {
            days[i] = "Day " + (i + 1);
        }
        new AlertDialog.Builder(getActivity())
                .setTitle("Copy items to another day")
                .setSingleChoiceItems(days, selectedDay, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        //user selected one day
                        selectedDay = whichButton;
                    }
                })

                // Set the action buttons
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    // Choosing "Day 3" sets selectedDay to 2, so the copy goes to day 3.
                    public void onClick(DialogInterface dialog, int btnID) {
                        //Days are numbered from 1
                        copyItemsToDay(selectedDay + 1);
                        dialog.dismiss();
                    }
                })

                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Copies every item of the current plan day into the target day as new saved rows, each
     * stamped with the current time; the source rows stay. Only name, recipe id, album, meal time
     * and plan are carried over. Choosing the current day doubles each item.
     */
    private void copyItemsToDay(int day) {
        // The source rows are those of the day on screen, dayIndex, not the day chosen in the
        // dialog.
        List<DietMealPlanItem> items = MealDietPlanItemDB.getPlanItems(mealPlan.getId(), dayIndex);
        for (DietMealPlanItem item : items) {
            DietMealPlanItem dItem = new DietMealPlanItem();
            dItem.setDay(day);
            dItem.setCreateTime(System.currentTimeMillis());
            dItem.setName(item.getName());
            dItem.setRecipeId(item.getRecipeId());
            dItem.setAlbum(item.getAlbum());
            dItem.setMealTime(item.getMealTime());
            // The plan is taken from each source item, not from mealPlan.
            dItem.setPlan(item.getPlan());
            // Each copy is saved one at a time; the visible lists are not reloaded here.
            dItem.save();
        }
        // The toast appears even when the day had no items to copy.
        Toast.makeText(getActivity(), "Items have been added into plan!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Register event listener
     */
    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so MealEvents reach this fragment only while it is
        // started; events posted while it is stopped are not delivered here.
        EventBus.getDefault().register(this);
    }

    /**
     * Remove event listener
     */
    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
