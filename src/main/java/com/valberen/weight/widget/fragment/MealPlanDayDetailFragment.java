/*
 * Shows one day's meal plan as five lists, each with its own adapter loaded for currentDate and a
 * meal type number (1 breakfast, 2 morning snack, 3 lunch, 4 afternoon snack, 5 dinner). The same
 * number picks the adapter data, the request code and the refresh branch. The day is not set when
 * the view is created: it arrives in a PLAN_DAY_DETAIL event, which sets currentDate and refreshes
 * all five lists. Add buttons open a shared pick dialog; a later PLAN_MEAL_PICK_DONE event
 * refreshes the matching list and closes it. Tapping an item opens a recipe screen, and a
 * PLAN_MEAL_COPY event copies the day's items to another date.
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

import butterknife.ButterKnife;
import butterknife.BindView;
import butterknife.OnClick;

import com.valberen.weight.R;
import com.valberen.weight.activity.RecipeCreateActivity;
import com.valberen.weight.activity.RecipeDetailWebActivity;
import com.valberen.weight.db.MealPlanDB;
import com.valberen.weight.activity.event.MealPlanEvent;
import com.valberen.weight.model.MealPlanItem;
import com.valberen.weight.util.ShareUtil;
import com.valberen.weight.util.FontManager;
import com.valberen.weight.widget.ExpandableHeightListView;
import com.valberen.weight.widget.adapter.MealPlanDayDetailItemAdapter;

import java.util.List;

import de.greenrobot.event.EventBus;

public class MealPlanDayDetailFragment extends Fragment {
    /**
     * Day key whose meals are shown; it is 0 until a PLAN_DAY_DETAIL event sets it. It is the same
     * key MealPlanDB.getMeals takes, and it is passed to every adapter's initData and to
     * copyMealsToDay.
     */
    private int currentDate;
    @BindView(R.id.breakfast_list)
    ExpandableHeightListView breakfastList;
    @BindView(R.id.lunch_list)
    ExpandableHeightListView lunchList;
    @BindView(R.id.dinner_list)
    ExpandableHeightListView dinnerList;
    @BindView(R.id.snack_morning_list)
    ExpandableHeightListView bfSnackList;
    @BindView(R.id.snack_afternoon_list)
    ExpandableHeightListView luSnackList;
    /**
     * Adapters are created lazily by their refresh method; null means the list has no adapter or
     * click listener yet.
     */
    private MealPlanDayDetailItemAdapter breakfastAdapter;
    private MealPlanDayDetailItemAdapter lunchAdapter;
    private MealPlanDayDetailItemAdapter dinnerAdapter;
    private MealPlanDayDetailItemAdapter bfSnackAdapter;
    private MealPlanDayDetailItemAdapter luSnackAdapter;
    /**
     * Built on the first pick and reused for every meal type afterwards; only its show listener
     * changes per pick.
     */
    private AlertDialog pickDialog;

    @OnClick(R.id.bf_add_food)
    public void clickAddBreakfast() {
        // Breakfast is meal type 1; lunch 3, dinner 5, morning snack 2 and afternoon snack 4
        // follow in the handlers below.
        startMealPick(1);
    }

    @OnClick(R.id.lu_add_food)
    public void clickAddLunch() {
        startMealPick(3);
    }

    @OnClick(R.id.di_add_food)
    public void clickAddDinner() {
        startMealPick(5);
    }

    @OnClick(R.id.sn_morning_add_food)
    public void clickAddSnackMorning() {
        startMealPick(2);
    }

    @OnClick(R.id.sn_afternoon_add_food)
    public void clickAddSnackAfternoon() {
        startMealPick(4);
    }

    @OnClick(R.id.btn_back)
    public void clickBack() {
        getActivity().onBackPressed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.diet_plan_day_detail, container,
                false);
        ButterKnife.bind(this, view);
        // Resetting the adapters on each new view makes the next refresh attach fresh adapters to
        // the newly bound lists. If they were kept, the null checks would skip setAdapter and a
        // recreated view's lists would stay empty.
        breakfastAdapter = lunchAdapter = dinnerAdapter = bfSnackAdapter = luSnackAdapter = null;
        this.initSectionViews(view);
        return view;
    }

    private void refreshAll() {
        refreshBreakfast();
        refreshLunch();
        refreshDinner();
        refreshBfSnack();
        refreshLuSnack();
    }

    /**
     * Maps a meal type to its list's refresh; any other value does nothing. For example, request
     * code 3 from onActivityResult refreshes only lunch.
     */
    private void refreshMealList(int mealType) {
        if (mealType == 1) {
            refreshBreakfast();
        } else if (mealType == 3) {
            refreshLunch();
        } else if (mealType == 5) {
            refreshDinner();
        } else if (mealType == 2) {
            refreshBfSnack();
        } else if (mealType == 4) {
            refreshLuSnack();
        }
    }

    /**
     * Applies the regular font to the title and add-food button of each of the five sections.
     */
    private void initSectionViews(View v) {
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

    /**
     * The first call creates the breakfast adapter, attaches it, expands the list and installs the
     * click listener. Every call then reloads the adapter for currentDate and meal type 1.
     */
    private void refreshBreakfast() {
        if (breakfastAdapter == null) {
            breakfastAdapter = new MealPlanDayDetailItemAdapter(getActivity());
            breakfastList.setAdapter(breakfastAdapter);
            // HACK: force Expandable ListView
            breakfastList.setExpanded(true);
            breakfastList
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                                View view, int position, long id) {
                            // The string literal is on the left, so a null album falls through to
                            // the web detail branch instead of throwing. Items with album
                            // "recipe_self" open RecipeCreateActivity with the recipe id as a Long
                            // PARAM_ID.
                            if ("recipe_self".equals(breakfastAdapter
                                    .getItem(position).getAlbum())) {
                                Intent intent = new Intent(getActivity(),
                                        RecipeCreateActivity.class);
                                intent.putExtra("PARAM_ID",
                                        Long.valueOf(breakfastAdapter.getItem(position)
                                                .getRecipeId()));
                                // Started without a result, so changes made there don't trigger
                                // onActivityResult here.
                                getActivity().startActivity(intent);
                            } else {
                                Intent intent = new Intent(getActivity(),
                                        RecipeDetailWebActivity.class);
                                MealPlanItem item = breakfastAdapter.getItem(position);
                                intent.putExtra("id", item.getId());
                                intent.putExtra("num", item.getRecipeId());
                                // Request code 1 is breakfast's meal type; an OK result makes
                                // onActivityResult refresh this list alone.
                                startActivityForResult(intent, 1);
                            }
                        }
                    });
        }
        breakfastAdapter.initData(currentDate, 1);
        breakfastAdapter.notifyDataSetChanged();
    }

    /**
     * Stores the meal type in ShareUtil under MEAL_PICK_TIME before the dialog appears, then
     * passes the same value through PickDialogTask.
     */
    private void startMealPick(int mealType) {
        ShareUtil.setValue("MEAL_PICK_TIME", mealType);
        PickDialogTask task = new PickDialogTask();
        task.execute(mealType);
    }

    /**
     * doInBackground only hands the meal type back. The dialog is shown in onPostExecute, which
     * runs on the main thread after the click handler has returned.
     */
    class PickDialogTask extends AsyncTask<Integer, Void, Integer> {

        @Override
        protected Integer doInBackground(Integer... meal) {
            return meal[0];
        }

        @Override
        protected void onPostExecute(Integer meal) {
            showPickDialog(meal);
        }

        protected void showPickDialog(final Integer mealType) {
            // The dialog and its inflated layout are created once; later picks reuse the same
            // content view.
            if (pickDialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("");
                // Inflated with no parent, because the dialog owns the view.
                builder.setView(getLayoutInflater(null).inflate(
                        R.layout.dialog_meal_pick, null));
                pickDialog = builder.create();
            }
            // hand the date and meal type to the dialog content once it is shown
            pickDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    MealPlanEvent mealPlanEvent = new MealPlanEvent(MealPlanEvent.PLAN_LIST_REFRESH);
                    mealPlanEvent.setDay(currentDate);
                    mealPlanEvent.setParam(mealType);
                    EventBus.getDefault().post(mealPlanEvent);
                }
            });

            // The flags are cleared after show(), once the dialog has set up its window, so views
            // in the custom layout can take focus and the soft keyboard.
            pickDialog.show();
            pickDialog.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    /**
     * Same lazy setup and reload as breakfast, using meal type and request code 3.
     */
    private void refreshLunch() {
        if (lunchAdapter == null) {
            lunchAdapter = new MealPlanDayDetailItemAdapter(getActivity());
            lunchList.setAdapter(lunchAdapter);
            // HACK: force Expandable ListView
            lunchList.setExpanded(true);
            lunchList
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                                View view, int position, long id) {
                            if ("recipe_self".equals(lunchAdapter
                                    .getItem(position).getAlbum())) {
                                Intent intent = new Intent(getActivity(),
                                        RecipeCreateActivity.class);
                                intent.putExtra("PARAM_ID",
                                        Long.valueOf(lunchAdapter.getItem(position).getRecipeId()));
                                getActivity().startActivity(intent);
                            } else {
                                Intent intent = new Intent(getActivity(),
                                        RecipeDetailWebActivity.class);
                                MealPlanItem item = lunchAdapter.getItem(position);
                                intent.putExtra("id", item.getId());
                                intent.putExtra("num", item.getRecipeId());
                                startActivityForResult(intent, 3);
                            }
                        }
                    });
        }
        lunchAdapter.initData(currentDate, 3);
        lunchAdapter.notifyDataSetChanged();
    }

    /**
     * Appends a copy of every item on currentDate to newDate. Items already on newDate are kept,
     * so copying twice yields duplicates. Only name, recipe id, album and meal time carry over, and
     * each copy gets a fresh creation time.
     */
    private void copyMealsToDay(final int newDate) {
        final List<MealPlanItem> mealPlanItems = MealPlanDB
                .getMeals(currentDate);
        for (MealPlanItem item : mealPlanItems) {
            // Each copy is a new object carrying the target date. Item id, date and creation time
            // are not taken from the source.
            final MealPlanItem _mealPlanItem = new MealPlanItem();
            _mealPlanItem.setDate(newDate);
            _mealPlanItem.setName(item.getName());
            _mealPlanItem.setRecipeId(item.getRecipeId());
            _mealPlanItem.setAlbum(item.getAlbum());
            _mealPlanItem.setMealTime(item.getMealTime());
            _mealPlanItem.setCreatedAt(System.currentTimeMillis());
            _mealPlanItem.save();
        }
        // Posted once after all saves, even when the source day had no items. This fragment's own
        // handler has no branch for PLAN_MEAL_CHANGE.
        EventBus.getDefault().post(new MealPlanEvent(MealPlanEvent.PLAN_MEAL_CHANGE));
        Toast.makeText(getActivity(), "Meals have been copied!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Same lazy setup and reload as breakfast, using meal type and request code 5.
     */
    private void refreshDinner() {
        if (dinnerAdapter == null) {
            dinnerAdapter = new MealPlanDayDetailItemAdapter(getActivity());
            dinnerList.setAdapter(dinnerAdapter);
            // HACK: force Expandable ListView
            dinnerList.setExpanded(true);
            dinnerList
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                                View view, int position, long id) {
                            if ("recipe_self".equals(dinnerAdapter
                                    .getItem(position).getAlbum())) {
                                Intent intent = new Intent(getActivity(),
                                        RecipeCreateActivity.class);
                                intent.putExtra("PARAM_ID",
                                        Long.valueOf(dinnerAdapter.getItem(position).getRecipeId()));
                                getActivity().startActivity(intent);
                            } else {
                                Intent intent = new Intent(getActivity(),
                                        RecipeDetailWebActivity.class);
                                MealPlanItem item = dinnerAdapter.getItem(position);
                                intent.putExtra("id", item.getId());
                                intent.putExtra("num", item.getRecipeId());
                                startActivityForResult(intent, 5);
                            }
                        }
                    });
        }
        dinnerAdapter.initData(currentDate, 5);
        dinnerAdapter.notifyDataSetChanged();
    }

    /**
     * Morning snack section, using meal type and request code 2.
     */
    private void refreshBfSnack() {
        if (bfSnackAdapter == null) {
            bfSnackAdapter = new MealPlanDayDetailItemAdapter(getActivity());
            bfSnackList.setAdapter(bfSnackAdapter);
            // HACK: force Expandable ListView
            bfSnackList.setExpanded(true);
            bfSnackList
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                                View view, int position, long id) {
                            if ("recipe_self".equals(bfSnackAdapter
                                    .getItem(position).getAlbum())) {
                                Intent intent = new Intent(getActivity(),
                                        RecipeCreateActivity.class);
                                intent.putExtra("PARAM_ID",
                                        Long.valueOf(bfSnackAdapter.getItem(position).getRecipeId()));
                                getActivity().startActivity(intent);
                            } else {
                                Intent intent = new Intent(getActivity(),
                                        RecipeDetailWebActivity.class);
                                MealPlanItem item = bfSnackAdapter.getItem(position);
                                intent.putExtra("id", item.getId());
                                intent.putExtra("num", item.getRecipeId());
                                startActivityForResult(intent, 2);
                            }
                        }
                    });
        }
        bfSnackAdapter.initData(currentDate, 2);
        bfSnackAdapter.notifyDataSetChanged();
    }

    /**
     * Afternoon snack section, using meal type and request code 4.
     */
    private void refreshLuSnack() {
        if (luSnackAdapter == null) {
            luSnackAdapter = new MealPlanDayDetailItemAdapter(getActivity());
            luSnackList.setAdapter(luSnackAdapter);
            // HACK: force Expandable ListView
            luSnackList.setExpanded(true);
            luSnackList
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                                View view, int position, long id) {
                            if ("recipe_self".equals(luSnackAdapter
                                    .getItem(position).getAlbum())) {
                                Intent intent = new Intent(getActivity(),
                                        RecipeCreateActivity.class);
                                intent.putExtra("PARAM_ID",
                                        Long.valueOf(luSnackAdapter.getItem(position).getRecipeId()));
                                getActivity().startActivity(intent);
                            } else {
                                Intent intent = new Intent(getActivity(),
                                        RecipeDetailWebActivity.class);
                                MealPlanItem item = luSnackAdapter.getItem(position);
                                intent.putExtra("id", item.getId());
                                intent.putExtra("num", item.getRecipeId());
                                startActivityForResult(intent, 4);
                            }
                        }
                    });
        }
        luSnackAdapter.initData(currentDate, 4);
        luSnackAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results leave the lists unchanged. For example, returning OK from the dinner
        // detail page (code 5) reloads only dinnerAdapter.
        if (resultCode == Activity.RESULT_OK) {
            // request codes are the meal types
            refreshMealList(requestCode);
        }
    }

    /**
     * Registering here and unregistering in onStop means the MealPlanEvent handler only receives
     * events while the fragment is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Called by EventBus on the main thread, so it can touch views and adapters directly. Event
     * values that are not matched here are ignored.
     */
    public void onEventMainThread(MealPlanEvent event) {
        if (event.getValue() == MealPlanEvent.PLAN_DAY_DETAIL) {
            currentDate = event.getDay();
            refreshAll();
        } else if (event.getValue() == MealPlanEvent.PLAN_MEAL_PICK_DONE) {
            // The param is an Integer meal type. This branch expects a pick dialog to have been
            // shown earlier, since pickDialog is only assigned in showPickDialog.
            int kind = (Integer) event.getParam();
            refreshMealList(kind);
            pickDialog.dismiss();
        } else if (event.getValue() == MealPlanEvent.PLAN_MEAL_COPY) {
            // The param is the target day key as an Integer; items are copied from the currently
            // shown day.
            int newDate = (Integer) event.getParam();
            copyMealsToDay(newDate);
        }
    }
}
