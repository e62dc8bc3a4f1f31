/*
 * Shows one day of a diet plan as five meal lists, each with its own calorie total, plus a day
 * line with total calories and the protein, carbohydrate and fat shares; all figures are read for
 * the plan id and day number the fragment holds. onCreateView restores plan and day from the
 * arguments when needed, binds the views, styles them and fills every list. Items are added either
 * by typing a name and calories into a dialog, which saves at once, or by posting a SessionEvent
 * and opening a sliding layer. Between onStart and onStop the fragment listens on EventBus,
 * refreshing one meal and the totals when a type 3 SessionEvent names it.
 */
package com.valberen.weight.widget.fragment;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valberen.weight.R;
import com.valberen.weight.activity.event.DietPlanEvent;
import com.valberen.weight.activity.event.SessionEvent;
import com.valberen.weight.model.DietItem;
import com.valberen.weight.model.DietPlan;
import com.valberen.weight.repository.DietQuery;
import com.valberen.weight.util.MealType;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.ExpandableHeightListView;
import com.valberen.weight.widget.adapter.DailyDietAdapter;
import com.valberen.weight.widget.slidelayer.SlidingLayer;

import de.greenrobot.event.EventBus;

import java.text.MessageFormat;

public class FoodPlanDayDetailFragment extends Fragment {
    /**
     * Opened by openFoodSearch; a type 6 DietPlanEvent closes it when it is open.
     */
    @BindView(R.id.slidingLayer)
    SlidingLayer mSlidingLayer;

    @BindView(R.id.breakfast_list)
    ExpandableHeightListView breakfastList;
    @BindView(R.id.lunch_list)
    ExpandableHeightListView lunchList;
    @BindView(R.id.dinner_list)
    ExpandableHeightListView dinnerList;
    @BindView(R.id.snack_list)
    ExpandableHeightListView snackList;
    @BindView(R.id.snack_morning_list)
    ExpandableHeightListView snackMorningList;

    @BindView(R.id.calories)
    TextView dayCalView;
    @BindView(R.id.cal_nur)
    TextView dayNurView;

    @BindView(R.id.title)
    TextView dayTitleView;
    @BindView(R.id.bf_title)
    TextView bfTitleView;
    @BindView(R.id.lu_title)
    TextView luTitleView;
    @BindView(R.id.di_title)
    TextView diTitleView;
    @BindView(R.id.sn_title)
    TextView snTitleView;
    @BindView(R.id.sn_morning_title)
    TextView snMorningTitleView;

    @BindView(R.id.bf_cal)
    TextView bfCalView;
    @BindView(R.id.lu_cal)
    TextView luCalView;
    @BindView(R.id.di_cal)
    TextView diCalView;
    @BindView(R.id.sn_cal)
    TextView snCalView;
    @BindView(R.id.sn_morning_cal)
    TextView snMorningCalView;
    @BindView(R.id.bf_btn_cal)
    TextView bfCalButtonView;
    @BindView(R.id.bf_btn_food)
    TextView bfFoodButtonView;
    @BindView(R.id.lu_btn_cal)
    TextView luCalButtonView;
    @BindView(R.id.lu_btn_food)
    TextView luFoodButtonView;
    @BindView(R.id.di_btn_cal)
    TextView diCalButtonView;
    @BindView(R.id.di_btn_food)
    TextView diFoodButtonView;
    @BindView(R.id.sn_btn_cal)
    TextView snCalButtonView;
    @BindView(R.id.sn_btn_food)
    TextView snFoodButtonView;
    @BindView(R.id.sn_morning_btn_cal)
    TextView snMorningCalButtonView;
    @BindView(R.id.sn_morning_btn_food)
    TextView snMorningFoodButtonView;

    /**
     * Each adapter is created on the first refresh of its meal and kept, so later refreshes only
     * reload data into the same adapter and list.
     */
    private DailyDietAdapter breakfastAdapter;
    private DailyDietAdapter lunchAdapter;
    private DailyDietAdapter dinnerAdapter;
    private DailyDietAdapter snackAdapter;
    private DailyDietAdapter snackMorningAdapter;

    /**
     * Set by the two-argument constructor, or loaded from the stored id in onCreateView when the
     * fragment was made through the empty constructor.
     */
    private DietPlan plan;
    private long day;
    /**
     * Selected-item dialog, built on the first item click and shown again on later clicks; the
     * type 3 SessionEvent handler dismisses it.
     */
    private AlertDialog dialog;
    private View rootView;

    /**
     * Used when the fragment is recreated; plan is then null until onCreateView loads it from the
     * arguments.
     */
    public FoodPlanDayDetailFragment() {
    }

    /**
     * Every query and every saved item uses this plan's id and this day number. Both are kept in
     * the arguments, so a fragment made again after a rotation or a restore shows the same day.
     */
    public FoodPlanDayDetailFragment(DietPlan plan, long day) {
        this.plan = plan;
        this.day = day;
        Bundle args = new Bundle();
        args.putLong("PARAM_ID", plan.getId());
        args.putLong("PARAM_DAY", day);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.food_plan_day_detail, container, false);
        // Only the empty-constructor path leaves plan null, so a plan handed in directly is never
        // reloaded; every refresh below reads plan.getId(), so plan must be set before
        // refreshLists runs.
        if (plan == null && getArguments() != null) {
            plan = DietPlan.load(DietPlan.class, getArguments().getLong("PARAM_ID"));
            day = getArguments().getLong("PARAM_DAY");
        }
        // Binding must come before applyTypeface and refreshLists, because the annotated view
        // fields are null until then.
        ButterKnife.bind(this, rootView);
        // applyTypeface looks up the title bars through the field, so it is set before that call.
        this.rootView = rootView;
        applyTypeface();
        refreshLists();
        return rootView;
    }

    private void refreshLists() {
        refreshTotals();
        refreshBreakfast();
        refreshLunch();
        refreshDinner();
        refreshSnack();
        refreshSnackMorning();
    }

    private void refreshTotals() {
        // day is the first format argument; MessageFormat formats a Long with digit grouping, so
        // day 1200 shows as 1,200 in an English locale.
        dayTitleView.setText(new MessageFormat(getString(R.string.label_one_day)).format(new Object[]{day}));
        long total = DietQuery.sumCaloriesOfDay(plan.getId(), day);
        dayCalView.setText(String.valueOf(total));

        long pro = DietQuery.sumProteinOfDay(plan.getId(), day);
        long car = DietQuery.sumCarbOfDay(plan.getId(), day);
        long fat = DietQuery.sumFatOfDay(plan.getId(), day);
        // The breakdown line shows only when all three sums are above zero; its text is still set
        // when it is hidden.
        dayNurView.setVisibility((pro <= 0 || car <= 0 || fat <= 0) ? View.GONE : View.VISIBLE);
        // calories per gram: 4 for protein and carbohydrates, 9 for fat
        dayNurView.setText(getString(R.string.label_protein) + " "
                + this.getPercentage(pro * 4, total) + ", "
                + getString(R.string.label_carbohydrates) + " "
                + this.getPercentage(car * 4, total) + ", "
                + getString(R.string.label_food_fat) + " "
                + this.getPercentage(fat * 9, total));
    }

    /**
     * val is scaled to a share of total and then times 100; longValue drops any fraction, so 26.65
     * becomes 26 and the three shares can sum below 100.
     */
    private String getPercentage(long val, long total) {
        return Double.valueOf(WeightUtil.multiplyPrecise(WeightUtil.dividePrecise(val, total), 100.0)).longValue() + "%";
    }

    /**
     * Each meal has two buttons: the cal button opens the direct-entry dialog and the food button
     * opens the sliding layer, both with that meal's MealType value.
     */
    @OnClick(R.id.bf_btn_cal)
    public void addBreadfastCalorie() {
        showAddDirectItemDialog(MealType.BREAKFAST);
    }

    @OnClick(R.id.bf_btn_food)
    public void addBreadfastFood() {
        openFoodSearch(MealType.BREAKFAST);
    }

    @OnClick(R.id.lu_btn_cal)
    public void addLunchCalorie() {
        showAddDirectItemDialog(MealType.LUNCH);
    }

    @OnClick(R.id.lu_btn_food)
    public void addLunchFood() {
        openFoodSearch(MealType.LUNCH);
    }

    @OnClick(R.id.di_btn_cal)
    public void addDinnerCalorie() {
        showAddDirectItemDialog(MealType.DINNER);
    }

    @OnClick(R.id.di_btn_food)
    public void addDinnerFood() {
        openFoodSearch(MealType.DINNER);
    }

    @OnClick(R.id.sn_btn_cal)
    public void addSnackCalorie() {
        showAddDirectItemDialog(MealType.SNACK);
    }

    @OnClick(R.id.sn_btn_food)
    public void addSnackFood() {
        openFoodSearch(MealType.SNACK);
    }

    @OnClick(R.id.sn_morning_btn_cal)
    public void addSnackCalorieMorning() {
        showAddDirectItemDialog(MealType.MORNING_SNACK);
    }

    @OnClick(R.id.sn_morning_btn_food)
    public void addSnackFoodMorning() {
        openFoodSearch(MealType.MORNING_SNACK);
    }

    /**
     * The five refresh methods share one pattern: build the adapter and click listener once, then
     * reload that meal's items for this plan and day on every call.
     */
    private void refreshBreakfast() {
        if (breakfastAdapter == null) {
            breakfastAdapter = new DailyDietAdapter(getActivity());
            breakfastList.setAdapter(breakfastAdapter);
            breakfastList.setExpanded(true);
            breakfastList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The list row position is mapped to the stored item id through the adapter,
                    // and that id is what the item dialog receives.
                    long itemId = breakfastAdapter.getItemId(position);
                    showSelectedItemDialog(itemId);
                }
            });
        }

        // Reload fills the adapter from storage and notifyDataSetChanged redraws the list with the
        // new rows.
        breakfastAdapter.reload(plan.getId(), day, MealType.BREAKFAST);
        breakfastAdapter.notifyDataSetChanged();

        long total = breakfastAdapter.totalCalories();
        // A meal with no calories shows an empty label instead of 0.
        bfCalView.setText(total > 0 ? String.valueOf(total) : "");
    }

    /**
     * Same pattern as refreshBreakfast, for the lunch list and label.
     */
    private void refreshLunch() {
        if (lunchAdapter == null) {
            lunchAdapter = new DailyDietAdapter(getActivity());
            lunchList.setAdapter(lunchAdapter);
            lunchList.setExpanded(true);
            lunchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    long itemId = lunchAdapter.getItemId(position);
                    showSelectedItemDialog(itemId);
                }
            });
        }

        lunchAdapter.reload(plan.getId(), day, MealType.LUNCH);
        lunchAdapter.notifyDataSetChanged();

        long total = lunchAdapter.totalCalories();
        luCalView.setText(total > 0 ? String.valueOf(total) : "");
    }

    /**
     * Same pattern as refreshBreakfast, for the dinner list and label.
     */
    private void refreshDinner() {
        if (dinnerAdapter == null) {
            dinnerAdapter = new DailyDietAdapter(getActivity());
            dinnerList.setAdapter(dinnerAdapter);
            dinnerList.setExpanded(true);
            dinnerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    long itemId = dinnerAdapter.getItemId(position);
                    showSelectedItemDialog(itemId);
                }
            });
        }

        dinnerAdapter.reload(plan.getId(), day, MealType.DINNER);
        dinnerAdapter.notifyDataSetChanged();

        long total = dinnerAdapter.totalCalories();
        diCalView.setText(total > 0 ? String.valueOf(total) : "");
    }

    /**
     * Same pattern as refreshBreakfast, for the snack list and label.
     */
    private void refreshSnack() {
        if (snackAdapter == null) {
            snackAdapter = new DailyDietAdapter(getActivity());
            snackList.setAdapter(snackAdapter);
            snackList.setExpanded(true);
            snackList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    long itemId = snackAdapter.getItemId(position);
                    showSelectedItemDialog(itemId);
                }
            });
        }

        snackAdapter.reload(plan.getId(), day, MealType.SNACK);
        snackAdapter.notifyDataSetChanged();

        long total = snackAdapter.totalCalories();
        snCalView.setText(total > 0 ? String.valueOf(total) : "");
    }

    /**
     * Same pattern as refreshBreakfast, for the morning snack list and label.
     */
    private void refreshSnackMorning() {
        if (snackMorningAdapter == null) {
            snackMorningAdapter = new DailyDietAdapter(getActivity());
            snackMorningList.setAdapter(snackMorningAdapter);
            snackMorningList.setExpanded(true);
            snackMorningList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    long itemId = snackMorningAdapter.getItemId(position);
                    showSelectedItemDialog(itemId);
                }
            });
        }

        snackMorningAdapter.reload(plan.getId(), day, MealType.MORNING_SNACK);
        snackMorningAdapter.notifyDataSetChanged();

        long total = snackMorningAdapter.totalCalories();
        snMorningCalView.setText(total > 0 ? String.valueOf(total) : "");
    }

    /**
     * session is a MealType value; it is stored on the new item and picks which list to refresh
     * after saving.
     */
    private void showAddDirectItemDialog(long session) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(R.string.label_input_direct);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_plan_day_item, null);
        final EditText nameIpt = dialogView.findViewById(R.id.name);
        final EditText calIpt = dialogView.findViewById(R.id.value);
        alertDialogBuilder.setView(dialogView);

        // Each call inflates a new dialog view, so both fields always start empty.
        nameIpt.setText("");
        calIpt.setText("");
        alertDialogBuilder.setPositiveButton(getString(R.string.label_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        String name = nameIpt.getText().toString();
                        String calStr = calIpt.getText().toString();

                        // Both fields are required and the calories must be above zero.
                        // Text that is not a whole number in long range is rejected.
                        long cal = 0;
                        try {
                            cal = Long.parseLong(calStr);
                        } catch (NumberFormatException e) {
                            cal = 0;
                        }
                        // Examples: name "Apple" with "95" is saved; "abc" or "" fails parsing and
                        // leaves cal at 0, and "-5" parses but is not above zero, so both are
                        // refused.
                        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(calStr) && cal > 0) {
                            DietItem item = new DietItem();
                            // A typed entry is stored as one serving whose calories are the typed
                            // value, with this day and plan id.
                            item.setColories((int) cal);
                            item.setFoodServingNum(1.0);
                            item.setContent(name);
                            item.setSession(session);
                            item.setDay(day);
                            item.setPlan(plan.getId());
                            item.save();

                            // Only the list of the chosen meal is reloaded; an unknown session
                            // saves the item but refreshes no list.
                            if (session == MealType.BREAKFAST) {
                                refreshBreakfast();
                            } else if (session == MealType.LUNCH) {
                                refreshLunch();
                            } else if (session == MealType.DINNER) {
                                refreshDinner();
                            } else if (session == MealType.MORNING_SNACK) {
                                refreshSnackMorning();
                            } else if (session == MealType.SNACK) {
                                refreshSnack();
                            }
                            // The day totals are recomputed after the meal so the header matches
                            // the newly saved item.
                            refreshTotals();
                            // This dialog is the listener's parameter, the entry dialog itself,
                            // not the selected-item dialog field.
                            dialog.dismiss();
                        } else {
                            // AlertDialog closes on a button click by default, so the toast
                            // appears after the dialog has gone and the typed text is lost.
                            Toast toast = Toast.makeText(getActivity(),
                                    getString(R.string.msg_data_empty), Toast.LENGTH_LONG);
                            toast.show();
                        }
                    }
                });

        alertDialogBuilder.setNegativeButton(getString(R.string.label_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        // show builds the dialog and displays it; no reference is kept, as it is only closed from
        // its own buttons.
        alertDialogBuilder.show();
    }

    /**
     * Applies one regular typeface to every title, calorie label and button, then colours the
     * title bars.
     */
    private void applyTypeface() {
        Typeface typeface = WeightUtil.getRegularTypeface(getActivity());
        bfCalView.setTypeface(typeface);
        bfTitleView.setTypeface(typeface);
        bfCalButtonView.setTypeface(typeface);
        bfFoodButtonView.setTypeface(typeface);

        luCalView.setTypeface(typeface);
        luTitleView.setTypeface(typeface);
        luCalButtonView.setTypeface(typeface);
        luFoodButtonView.setTypeface(typeface);

        diCalView.setTypeface(typeface);
        diTitleView.setTypeface(typeface);
        diCalButtonView.setTypeface(typeface);
        diFoodButtonView.setTypeface(typeface);

        snCalView.setTypeface(typeface);
        snTitleView.setTypeface(typeface);
        snCalButtonView.setTypeface(typeface);
        snFoodButtonView.setTypeface(typeface);

        snMorningCalView.setTypeface(typeface);
        snMorningTitleView.setTypeface(typeface);
        snMorningCalButtonView.setTypeface(typeface);
        snMorningFoodButtonView.setTypeface(typeface);

        dayTitleView.setTypeface(typeface);
        dayCalView.setTypeface(typeface);
        dayNurView.setTypeface(typeface);

        // The theme index comes from the PARAM_THEME preference, 0 when unset, and ThemeHelper
        // maps it to the primary colour.
        int mainColor = ThemeHelper.getPrimaryColor(WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0));
        rootView.findViewById(R.id.bf_title_layout).setBackgroundColor(mainColor);
        rootView.findViewById(R.id.di_title_layout).setBackgroundColor(mainColor);
        rootView.findViewById(R.id.lu_title_layout).setBackgroundColor(mainColor);
        rootView.findViewById(R.id.sn_title_layout).setBackgroundColor(mainColor);
        dayTitleView.setBackgroundColor(mainColor);
    }

    /**
     * The event's time-named fields carry the meal, the day and the plan id, so whoever handles
     * type 2 must read them from updatedAt, createdAt and finishedAt in that way.
     */
    private void openFoodSearch(long meal) {
        SessionEvent myEvent = new SessionEvent(2);
        myEvent.setUpdatedAt(meal);
        myEvent.setCreatedAt(day);
        myEvent.setFinishedAt(plan.getId());
        EventBus.getDefault().post(myEvent);

        // Sliding by hand is turned off, so the layer is opened here and closed through the type 6
        // DietPlanEvent path.
        mSlidingLayer.setStickTo(-2);
        mSlidingLayer.setSlidingEnabled(false);
        mSlidingLayer.openLayer(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means events are only handled while the
        // fragment is started; events posted at other times do not reach it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Unregistering before super.onStop stops any event arriving while the fragment is being
        // stopped.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * EventBus calls onEventMainThread methods on the main thread, so views can be touched
     * directly here.
     */
    public void onEventMainThread(DietPlanEvent event) {
        // A type 6 event first closes an open layer; only when the layer is already closed is it
        // passed on as a type 4 DietPlanEvent carrying this plan.
        if (event.getType() == 6) {
            if (mSlidingLayer.isOpened()) {
                mSlidingLayer.closeLayer(true);
            } else {
                DietPlanEvent myEvent = new DietPlanEvent(4);
                myEvent.setDietPlan(plan);
                EventBus.getDefault().post(myEvent);
            }
        }
    }

    /**
     * Type 3 events carry a MealType in updatedAt; the named meal and the day totals are reloaded,
     * and any other value reloads nothing.
     */
    public void onEventMainThread(SessionEvent event) {
        if (3 == event.getType()) {
            long session = event.getUpdatedAt();
            if (session == MealType.BREAKFAST) {
                refreshBreakfast();
                refreshTotals();
            } else if (session == MealType.LUNCH) {
                refreshLunch();
                refreshTotals();
            } else if (session == MealType.DINNER) {
                refreshDinner();
                refreshTotals();
            } else if (session == MealType.MORNING_SNACK) {
                refreshSnackMorning();
                refreshTotals();
            } else if (session == MealType.SNACK) {
                refreshSnack();
                refreshTotals();
            }

            // The selected-item dialog is closed after any type 3 event, whether or not a meal was
            // matched.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * item is the stored id of the clicked row, sent on to the dialog's content through a type 4
     * SessionEvent.
     */
    private void showSelectedItemDialog(long item) {
        // The dialog and its inflated layout are made once; later clicks reuse them and only a new
        // event changes what they show.
        if (dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("");
            LayoutInflater inflater = getLayoutInflater(null);
            builder.setView(inflater.inflate(R.layout.dialog_plan_item_selected, null));
            dialog = builder.show();
        } else {
            dialog.show();
        }

        // finishedAt carries the item id and scheduledAt is set to 1; a receiver reads the id from
        // finishedAt.
        SessionEvent myEvent = new SessionEvent(4);
        myEvent.setFinishedAt(item);
        myEvent.setScheduledAt(1L);
        // The dialog's FoodPlanItemDetailFragment starts (and registers) once the dialog is
        // attached, so the event is posted from the dialog's view, which runs it after the attach.
        dialog.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(myEvent);
            }
        });
    }
}
