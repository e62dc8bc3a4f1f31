/*
 * Shows one day of the active diet plan: a header with the date, a day label and that day's
 * calorie total, then five meal lists. Each meal list has its own adapter, subtotal and empty
 * label. The previous and next buttons move dayIndex around the plan's days with wrap-around,
 * recompute selectedDate and redraw everything. Between onStart and onStop the fragment listens on
 * the default EventBus, and a type 3 SessionEvent redraws one meal plus the header and closes the
 * item dialog. Tapping an item opens a shared dialog and posts a type 4 event carrying that item's
 * id. Cancelling resets the plans through DietQuery and switches to the empty state with its add
 * button.
 */
package com.valberen.weight.widget.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valberen.weight.R;
import com.valberen.weight.activity.FoodPlanActivity;
import com.valberen.weight.activity.event.SessionEvent;
import com.valberen.weight.model.DietPlan;
import com.valberen.weight.repository.DietQuery;
import com.valberen.weight.util.MealType;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.ExpandableHeightListView;
import com.valberen.weight.widget.adapter.CheckedDietAdapter;

import de.greenrobot.event.EventBus;

import java.text.MessageFormat;
import java.util.Date;

public class FoodPlanDayStartDetailFragment extends Fragment {
    @BindView(R.id.title)
    TextView titleView;
    @BindView(R.id.calories)
    TextView calTotalView;
    @BindView(R.id.day)
    TextView dayView;
    @BindView(R.id.breakfast_list)
    ExpandableHeightListView breakfastList;
    @BindView(R.id.lunch_list)
    ExpandableHeightListView lunchList;
    @BindView(R.id.dinner_list)
    ExpandableHeightListView dinnerList;
    @BindView(R.id.snack_list)
    ExpandableHeightListView snackNoonList;
    @BindView(R.id.bf_cal)
    TextView bfTotalView;
    @BindView(R.id.lu_cal)
    TextView luTotalView;
    @BindView(R.id.di_cal)
    TextView diTotalView;
    @BindView(R.id.sn_cal)
    TextView snTotalView;
    @BindView(R.id.bf_title)
    TextView bfTitleView;
    @BindView(R.id.lu_title)
    TextView luTitleView;
    @BindView(R.id.di_title)
    TextView diTitleView;
    @BindView(R.id.sn_title)
    TextView snTitleView;
    @BindView(R.id.empty_label)
    TextView eLabelView;
    @BindView(R.id.empty_message)
    TextView eMsgView;
    @BindView(R.id.bf_empty)
    TextView bfEmptyView;
    @BindView(R.id.lu_empty)
    TextView luEmptyView;
    @BindView(R.id.di_empty)
    TextView diEmptyView;
    @BindView(R.id.sn_empty)
    TextView snEmptyView;
    @BindView(R.id.planView)
    View planView;
    @BindView(R.id.btn_add)
    View emptyView;
    @BindView(R.id.cancel)
    View cancelView;
    @BindView(R.id.snack_moring_list)
    ExpandableHeightListView snackMorningList;
    @BindView(R.id.sn_morning_cal)
    TextView snMorningTotalView;
    @BindView(R.id.sn_morning_title)
    TextView snMorningTitleView;
    @BindView(R.id.sn_morning_empty)
    TextView snMorningEmptyView;

    private CheckedDietAdapter breakfastAdapter;
    private CheckedDietAdapter lunchAdapter;
    private CheckedDietAdapter dinnerAdapter;
    private CheckedDietAdapter snackNoonAdapter;
    private CheckedDietAdapter snackMorningAdapter;
    /**
     * Queried once, when the fragment object is constructed, not on each onCreateView.
     * cancelPlan() sets it to null, and every refresh method dereferences it.
     */
    private DietPlan dietPlan = DietQuery.getActiveDietPlan();
    /**
     * Starts as the current time. It is replaced with dietPlan.getDateByDay(dayIndex) whenever the
     * day changes.
     */
    private Date selectedDate = new Date();
    /**
     * Created on the first item tap and reused for later taps. A type 3 event dismisses it.
     */
    private AlertDialog dialog;
    /**
     * The day number within the plan, counted from 1. preDate() and nextDate() keep it in the
     * range 1 to dietPlan.getDays().
     */
    private long dayIndex = 1;
    private boolean hasActivePlan;

    public FoodPlanDayStartDetailFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.food_plan_day_start_detail, container, false);
        ButterKnife.bind(this, view);
        // The adapters are reset because a recreated view has new list views. Without this, the
        // refresh methods would see non-null adapters, skip setAdapter and leave the new lists
        // empty.
        breakfastAdapter = lunchAdapter = dinnerAdapter = snackNoonAdapter = snackMorningAdapter = null;
        // A plan counts only if it exists and isWorking() returns true. Otherwise only the empty
        // state and its add button are shown.
        hasActivePlan = dietPlan != null && dietPlan.isWorking();
        planView.setVisibility(hasActivePlan ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(hasActivePlan ? View.GONE : View.VISIBLE);
        cancelView.setVisibility(hasActivePlan ? View.VISIBLE : View.GONE);
        // The background colour comes from the int preference PARAM_THEME, which defaults to 0
        // when unset.
        view.findViewById(R.id.theme_layout).setBackgroundColor(
                ThemeHelper.getLightBackgroundColor(WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0)));
        // Refreshing needs a non-null dietPlan, because every refresh method calls
        // dietPlan.getId().
        if (hasActivePlan) {
            refreshAll();
        }
        applyTypeface();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events are received only while the fragment is started. Pairing registration with onStop
        // keeps one registration per start, so the bus does not keep a stopped fragment
        // registered.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }


    /**
     * Steps back one day and wraps from the first day to the last. With getDays() equal to 7,
     * dayIndex goes from 1 to 7, and from 5 to 4.
     */
    @OnClick(R.id.pre_date)
    public void preDate() {
        if (dayIndex == 1) {
            dayIndex = dietPlan.getDays();
        } else {
            --dayIndex;
        }
        selectedDate = dietPlan.getDateByDay(dayIndex);
        refreshAll();
    }


    /**
     * Steps forward one day and wraps from the last day to the first. With getDays() equal to 7,
     * dayIndex goes from 7 to 1, and from 3 to 4.
     */
    @OnClick(R.id.next_date)
    public void nextDate() {
        if (dayIndex == dietPlan.getDays()) {
            dayIndex = 1;
        } else {
            ++dayIndex;
        }
        selectedDate = dietPlan.getDateByDay(dayIndex);
        refreshAll();
    }

    @OnClick(R.id.btn_add)
    public void goPlanList() {
        getActivity().startActivity(new Intent(getActivity(), FoodPlanActivity.class));
    }

    /**
     * The meal adapters and header keep their old contents. They are only hidden by the visibility
     * changes below.
     */
    @OnClick(R.id.cancel)
    public void cancelPlan() {
        DietQuery.resetDietPlans();
        dietPlan = null;
        planView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        cancelView.setVisibility(View.GONE);

    }

    /**
     * Called by EventBus on the main thread, so views can be updated directly. Only type 3 events
     * are handled, and their updatedAt field carries a MealType value that selects the one meal to
     * reload. This fragment's own type 4 events reach this method too and are ignored.
     */
    public void onEventMainThread(SessionEvent event) {
        if (3 == event.getType()) {
            long mealType = event.getUpdatedAt();
            if (mealType == MealType.BREAKFAST) {
                refreshBreakfast();
                refreshHeader();
            } else if (mealType == MealType.LUNCH) {
                refreshLunch();
                refreshHeader();
            } else if (mealType == MealType.DINNER) {
                refreshDinner();
                refreshHeader();
            } else if (mealType == MealType.SNACK_NOON) {
                refreshSnackNoon();
                refreshHeader();
            } else if (mealType == MealType.SNACK_MORNING) {
                refreshSnackMorning();
                refreshHeader();
            }
            // The dialog is closed for any type 3 event, even one whose meal type matched none of
            // the branches above.
            if (null != dialog && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * The header is refreshed first, then each meal in display order. Every step reads dietPlan,
     * dayIndex and selectedDate as they are at that moment.
     */
    private void refreshAll() {
        refreshHeader();
        refreshBreakfast();
        refreshLunch();
        refreshDinner();
        refreshSnackNoon();
        refreshSnackMorning();
    }

    /**
     * The day label fills the label_one_day pattern with dayIndex, so day 3 becomes that pattern
     * with 3 in place of its argument. It shows "--" only when dayIndex is 0 or less.
     */
    private void refreshHeader() {
        titleView.setText(WeightUtil.formatLocaleDate(selectedDate));
        calTotalView.setText(String.valueOf(
                DietQuery.sumCaloriesOfDay(dietPlan.getId().longValue(), dayIndex)));
        dayView.setText(
                dayIndex > 0 ? new MessageFormat(getString(R.string.label_one_day)).format(new Object[]{dayIndex}) : "--");
    }

    /**
     * The adapter is built and attached only on the first call for the current view. Later calls
     * just reload it for the plan id, dayIndex, breakfast meal type and selected date. The total
     * text is left blank when it is 0, and the empty label shows when the adapter has no rows.
     */
    private void refreshBreakfast() {
        if (null == breakfastAdapter) {
            breakfastAdapter = new CheckedDietAdapter(getActivity());
            breakfastList.setAdapter(breakfastAdapter);
            breakfastList.setExpanded(true);
            breakfastList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The id passed on comes from the adapter's getItemId, not from the listener's
                    // own id argument.
                    showItemDialog(breakfastAdapter.getItemId(position));
                }
            });
        }

        breakfastAdapter.reload(dietPlan.getId().longValue(), dayIndex, MealType.BREAKFAST, WeightUtil.dateToLong(selectedDate));
        breakfastAdapter.notifyDataSetChanged();
        long total = breakfastAdapter.totalCalories();
        // A total of 0 shows an empty string rather than "0". For example, a total of 450 shows
        // "450".
        bfTotalView.setText(total > 0L ? String.valueOf(total) : "");
        bfEmptyView.setVisibility(breakfastAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Same lazy setup and reload as breakfast, using the lunch meal type and lunch views.
     */
    private void refreshLunch() {
        if (null == lunchAdapter) {
            lunchAdapter = new CheckedDietAdapter(getActivity());
            lunchList.setAdapter(lunchAdapter);
            lunchList.setExpanded(true);
            lunchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    showItemDialog(lunchAdapter.getItemId(position));
                }
            });
        }

        lunchAdapter.reload(dietPlan.getId().longValue(), dayIndex, MealType.LUNCH, WeightUtil.dateToLong(selectedDate));
        lunchAdapter.notifyDataSetChanged();
        long total = lunchAdapter.totalCalories();
        luTotalView.setText(total > 0L ? String.valueOf(total) : "");
        luEmptyView.setVisibility(lunchAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Same lazy setup and reload as breakfast, using the dinner meal type and dinner views.
     */
    private void refreshDinner() {
        if (null == dinnerAdapter) {
            dinnerAdapter = new CheckedDietAdapter(getActivity());
            dinnerList.setAdapter(dinnerAdapter);
            dinnerList.setExpanded(true);
            dinnerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    showItemDialog(dinnerAdapter.getItemId(position));
                }
            });
        }

        dinnerAdapter.reload(dietPlan.getId().longValue(), dayIndex, MealType.DINNER, WeightUtil.dateToLong(selectedDate));
        dinnerAdapter.notifyDataSetChanged();
        long total = dinnerAdapter.totalCalories();
        diTotalView.setText(total > 0L ? String.valueOf(total) : "");
        diEmptyView.setVisibility(dinnerAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * This meal is bound to the snack_list and sn_* views, and it loads MealType.SNACK_NOON.
     */
    private void refreshSnackNoon() {
        if (null == snackNoonAdapter) {
            snackNoonAdapter = new CheckedDietAdapter(getActivity());
            snackNoonList.setAdapter(snackNoonAdapter);
            snackNoonList.setExpanded(true);
            snackNoonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    showItemDialog(snackNoonAdapter.getItemId(position));
                }
            });
        }

        snackNoonAdapter.reload(dietPlan.getId().longValue(), dayIndex, MealType.SNACK_NOON, WeightUtil.dateToLong(selectedDate));
        snackNoonAdapter.notifyDataSetChanged();
        long total = snackNoonAdapter.totalCalories();
        snTotalView.setText(total > 0L ? String.valueOf(total) : "");
        snEmptyView.setVisibility(snackNoonAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * This meal is bound to the morning snack list and sn_morning_* views, and it loads
     * MealType.SNACK_MORNING.
     */
    private void refreshSnackMorning() {
        if (null == snackMorningAdapter) {
            snackMorningAdapter = new CheckedDietAdapter(getActivity());
            snackMorningList.setAdapter(snackMorningAdapter);
            snackMorningList.setExpanded(true);
            snackMorningList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    showItemDialog(snackMorningAdapter.getItemId(position));
                }
            });
        }

        snackMorningAdapter.reload(dietPlan.getId().longValue(), dayIndex, MealType.SNACK_MORNING, WeightUtil.dateToLong(selectedDate));
        snackMorningAdapter.notifyDataSetChanged();
        long total = snackMorningAdapter.totalCalories();
        snMorningTotalView.setText(total > 0L ? String.valueOf(total) : "");
        snMorningEmptyView.setVisibility(snackMorningAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Applies one regular typeface, fetched once, to the header, meal titles, totals, empty labels
     * and empty-state texts. It runs whether or not a plan is active.
     */
    private void applyTypeface() {
        Typeface tf = WeightUtil.getRegularTypeface(getActivity());
        bfTotalView.setTypeface(tf);
        bfTitleView.setTypeface(tf);
        luTotalView.setTypeface(tf);
        luTitleView.setTypeface(tf);
        diTotalView.setTypeface(tf);
        diTitleView.setTypeface(tf);
        snTotalView.setTypeface(tf);
        snTitleView.setTypeface(tf);
        titleView.setTypeface(tf);
        calTotalView.setTypeface(tf);

        bfEmptyView.setTypeface(tf);
        luEmptyView.setTypeface(tf);
        diEmptyView.setTypeface(tf);
        snEmptyView.setTypeface(tf);

        snMorningTitleView.setTypeface(tf);

        eMsgView.setTypeface(tf);
        eLabelView.setTypeface(tf);

        dayView.setTypeface(tf);
    }

    /**
     * The first call builds the dialog with an empty title and the dialog_plan_item_selected
     * layout, and shows it. Later calls re-show the same dialog. After that, a type 4 event is
     * posted with the item id in finishedAt, the value 2 in scheduledAt and the selected date, as
     * a long, in createdAt.
     */
    private void showItemDialog(long dietItemId) {
        if (null == dialog) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("");
            builder.setView(LayoutInflater.from(getActivity()).inflate(R.layout.dialog_plan_item_selected, null, false));
            dialog = builder.show();
        } else {
            dialog.show();
        }
        SessionEvent event = new SessionEvent(4);
        event.setFinishedAt(dietItemId);
        event.setScheduledAt(2L);
        event.setCreatedAt(WeightUtil.dateToLong(selectedDate));
        EventBus.getDefault().post(event);
    }
}
