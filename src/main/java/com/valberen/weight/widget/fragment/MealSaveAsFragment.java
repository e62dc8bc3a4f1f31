/*
 * Saves a range of days from the daily meal plan as a named plan. The range arrives in a
 * PLAN_MEAL_SAVE_AS_INIT event as an int array of yyyyMMdd keys, which also clears the title.
 * Either end can then be changed with a date picker. On save, a DietMealPlan is stored with the
 * day count, and each meal item of each day in the range is copied into a DietMealPlanItem
 * numbered by its day within the plan. A BACK event is posted at the end.
 */
package com.valberen.weight.widget.fragment;

import com.valberen.weight.util.DateUtil;

import android.app.DatePickerDialog;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.BindView;
import butterknife.OnClick;

import com.valberen.weight.R;
import com.valberen.weight.db.MealPlanDB;
import com.valberen.weight.activity.event.MealPlanEvent;
import com.valberen.weight.model.DietMealPlan;
import com.valberen.weight.model.DietMealPlanItem;
import com.valberen.weight.model.MealPlanItem;
import com.valberen.weight.util.DateFormatter;
import com.valberen.weight.util.FontManager;

import java.util.Calendar;
import java.util.List;

import de.greenrobot.event.EventBus;

public class MealSaveAsFragment extends Fragment {
    /**
     * Start and end of the range as yyyyMMdd integers; both are 0 until the init event arrives.
     */
    private int startDate;
    private int endDate;

    @BindView(R.id.fd_name_value)
    EditText titleView;
    @BindView(R.id.start_value)
    TextView startView;
    @BindView(R.id.end_value)
    TextView endView;

    @OnClick(R.id.btn_save)
    public void clickSave() {
        String title = titleView.getText().toString();
        // Rejects an empty title and any range where start is not before end, so a one-day range
        // (start equal to end) is refused too.
        if(TextUtils.isEmpty(title) || startDate >= endDate){
            Toast.makeText(getActivity(), R.string.msg_data_empty, Toast.LENGTH_SHORT).show();
            return;
        }

        DietMealPlan mealPlan = new DietMealPlan();
        mealPlan.setTitle(title);
        int days = DateUtil.betweenDates(
                DateFormatter.parseDate(String.valueOf(startDate), "yyyyMMdd"),
                DateFormatter.parseDate(String.valueOf(endDate), "yyyyMMdd"));
        // Adds one so both ends count, matching the loop below, which visits the start day through
        // the end day inclusive.
        mealPlan.setDays(days + 1);
        mealPlan.setCreatedAt(System.currentTimeMillis());
        // Saved before the loop, which reads mealPlan.getId() for every copied item.
        mealPlan.save();

        // Day number within the plan, starting at 1. It advances for every calendar day, including
        // days with no meals, so later items keep their position in the range.
        int startDay = 1;
        Calendar from = Calendar.getInstance();
        from.setTime(DateFormatter.parseDate(
                String.valueOf(startDate), "yyyyMMdd"));
        // yyyyMMdd keys compare numerically in date order, so this stops after the end day.
        // Calendar.add rolls over month and year ends.
        while(DateFormatter.toDateKey(from.getTimeInMillis()) <= endDate){
            List<MealPlanItem> list = MealPlanDB.getMeals(DateFormatter.toDateKey(from.getTimeInMillis()));
            for(MealPlanItem item : list){
                DietMealPlanItem bid = new DietMealPlanItem();
                bid.setPlanId(mealPlan.getId());
                bid.setRecipeId(item.getRecipeId());
                bid.setAlbum(item.getAlbum());
                bid.setName(item.getName());
                bid.setCreatedAt(System.currentTimeMillis());
                bid.setMealTime(item.getMealTime());
                bid.setDay(startDay);
                bid.save();
            }
            from.add(Calendar.DAY_OF_YEAR, 1);
            startDay++;
        }
        EventBus.getDefault().post(new MealPlanEvent(MealPlanEvent.BACK));
        Toast.makeText(getActivity(), "Save as a plan successfully!",Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.start_layout)
    public void clickStart() {
        final Calendar cal = Calendar.getInstance();
        // The picker opens on the current start date.
        cal.setTime(DateFormatter.parseDate(String.valueOf(startDate), "yyyyMMdd"));
        DatePickerDialog d = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int month, int day) {
                        // A fresh Calendar keeps the current time of day; only its date is
                        // replaced. The picker's zero-based month is passed straight to
                        // Calendar.MONTH.
                        Calendar cal = Calendar.getInstance();
                        cal.set(Calendar.YEAR, year);
                        cal.set(Calendar.MONTH, month);
                        cal.set(Calendar.DAY_OF_MONTH, day);
                        startDate = DateFormatter.toDateKey(cal.getTimeInMillis());
                        startView.setText(DateUtil.formatDateFull(startDate));
                    }
                }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

        d.show();
    }

    @OnClick(R.id.end_layout)
    public void clickEnd() {
        final Calendar cal = Calendar.getInstance();
        // The picker opens on the current end date.
        cal.setTime(DateFormatter.parseDate(String.valueOf(endDate), "yyyyMMdd"));
        DatePickerDialog d = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int month, int day) {
                        Calendar cal = Calendar.getInstance();
                        cal.set(Calendar.YEAR, year);
                        cal.set(Calendar.MONTH, month);
                        cal.set(Calendar.DAY_OF_MONTH, day);
                        endDate = DateFormatter.toDateKey(cal.getTimeInMillis());
                        endView.setText(DateUtil
                                .formatDateFull(endDate));
                    }
                }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

        d.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.meal_plan_save_as, container,
                false);
        ButterKnife.bind(this, view);
        this.initSectionViews(view);
        return view;
    }

    private void refreshDateViews(){
        // Clears the title, so each init event starts a new name alongside the received dates.
        titleView.setText("");
        startView.setText(DateUtil.formatDateFull(startDate));
        endView.setText(DateUtil.formatDateFull(endDate));
    }

    private void initSectionViews(View v){
        FontManager.applyRegularFont(v.findViewById(R.id.desc));
        FontManager.applyRegularFont(v.findViewById(R.id.start_label));
        FontManager.applyRegularFont(v.findViewById(R.id.start_value));
        FontManager.applyRegularFont(v.findViewById(R.id.end_label));
        FontManager.applyRegularFont(v.findViewById(R.id.end_value));
        FontManager.applyRegularFont(v.findViewById(R.id.btn_save));
    }

    public void onEventMainThread(MealPlanEvent event) {
        if (event.getValue() == MealPlanEvent.PLAN_MEAL_SAVE_AS_INIT){
            // The param is expected to hold the start key at index 0 and the end key at index 1.
            int[] planDate = (int[]) event.getParam();
            startDate = planDate[0];
            endDate = planDate[1];
            refreshDateViews();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The init event is only received between onStart and onStop, while this fragment is
        // registered.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

}
