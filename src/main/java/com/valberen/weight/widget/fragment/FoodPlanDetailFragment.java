/*
 * Shows one diet plan's days in a list, plus a single button that starts or stops the plan.
 * setPlan must be called before the view is created, because setupViews, updateButtonText and
 * clickButton all use plan. Tapping a day posts a DietPlanEvent of type 5 that carries the plan
 * and that day. While the fragment is started, it also listens for type 2, which deletes the plan
 * and posts type 1, and for type 7, which only posts type 1. Starting the plan needs at least
 * getDays() stored days, then a date picker sets the first day.
 */
package com.valberen.weight.widget.fragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.valberen.weight.R;
import com.valberen.weight.activity.DashboardActivity;
import com.valberen.weight.activity.event.DietPlanEvent;
import com.valberen.weight.model.DietPlan;
import com.valberen.weight.repository.DietQuery;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.adapter.DietPlanDayAdapter;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.Date;

public class FoodPlanDetailFragment extends Fragment {

    /**
     * Kept so the Snackbar shown after starting the plan has a view to anchor to.
     */
    private View rootView;
    private DietPlan plan;
    private ListView listView;
    /**
     * Bound in onCreateView; ButterKnife also routes this button's clicks to clickButton.
     */
    @BindView(R.id.btn_do)
    Button actionBtn;

    public FoodPlanDetailFragment() {
        this.plan = this.plan;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.food_plan_detail, container, false);
        // Binding must happen before setupViews, since updateButtonText and setupTypeface use
        // actionBtn.
        ButterKnife.bind(this, fragmentView);
        setupViews(fragmentView);
        this.rootView = fragmentView;
        return fragmentView;
    }

    private void setupViews(View view) {
        this.listView = (ListView) view.findViewById(R.id.listview);
        // The adapter is final so the item listener below can turn a list position into a day with
        // getDay(i).
        final DietPlanDayAdapter adapter = new DietPlanDayAdapter(getActivity(), this.plan);
        this.listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                DietPlanEvent event = new DietPlanEvent(5);
                event.setDietPlan(plan);
                event.setDate(adapter.getDay(i));
                EventBus.getDefault().post(event);
            }
        });
        this.listView.setDivider(null);

        // update buttons text
        updateButtonText();
        // setup font style
        setupTypeface();
    }

    @OnClick(R.id.btn_do)
    public void clickButton() {
        // Stopping resets both planStart and recurrence to 0 and saves; updateButtonText then
        // reads isWorking again to relabel the button.
        if (this.plan.isWorking()) {
            this.plan.setPlanStart(0);
            this.plan.setRecurrence(0);
            this.plan.save();

            Toast.makeText(getActivity(), R.string.msg_plan_stop, Toast.LENGTH_LONG).show();
            updateButtonText();
        } else {
            // The number of stored days for this plan must reach the plan's length: a 7-day plan
            // with 5 stored days only shows the uncompleted message, while 7 or more opens the
            // start dialog.
            long countItems = DietQuery.countDietDays(this.plan.getId());
            if (countItems >= this.plan.getDays()) {
                showStartDialog();
            } else {
                Toast.makeText(getActivity(), R.string.msg_plan_uncompleted, Toast.LENGTH_LONG).show();
            }
        }

    }

    public void showStartDialog() {
        DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                try {
                    Calendar calendar = Calendar.getInstance();
                    // Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH; DatePicker
                    // months are 0-based like Calendar's, so month is passed through unchanged,
                    // and the time of day stays at the current time.
                    calendar.set(1, year);
                    calendar.set(2, month);
                    calendar.set(5, day);

                    DietQuery.resetDietPlans();

                    //Start date
                    plan.setPlanStart(WeightUtil.dateToLong(new Date(calendar.getTimeInMillis())));
                    //Starts
                    plan.setRecurrence(1);
                    //Save action
                    plan.save();

                    // Message
                    Snackbar.make(rootView, R.string.msg_plan_start, Snackbar.LENGTH_LONG).setAction(R.string.label_return, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The Snackbar action reopens DashboardActivity with SCREEN_TARGET
                            // naming the day-start detail fragment class.
                            Intent intent = new Intent(getActivity(), DashboardActivity.class);
                            intent.putExtra("SCREEN_TARGET", FoodPlanDayStartDetailFragment.class.getName());
                            getActivity().startActivity(intent);
                        }
                    }).show();
                } catch (Exception e) {
                    // Any failure while starting is only logged; updateButtonText below still
                    // runs, so the button reflects whatever state was saved.
                    e.printStackTrace();

                }
                // update button text
                updateButtonText();
            }
        };
        //Init default date to today
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        int month = today.get(Calendar.MONTH);
        int day = today.get(Calendar.DAY_OF_MONTH);

        // The dialog opens on today's year, month and day.
        DatePickerDialog dialog = new DatePickerDialog(WeightUtil.wrapContext(getActivity()), ondate, year, month, day);
        dialog.setTitle(R.string.title_setup_first_day);
        // The minimum is the current moment, so no day before today can be picked as the first
        // day.
        dialog.getDatePicker().setMinDate(today.getTimeInMillis());
        dialog.show();
    }

    public DietPlan getPlan() {
        return plan;
    }

    public void setPlan(DietPlan plan) {
        this.plan = plan;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means DietPlanEvents reach this
        // fragment only while it is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * EventBus delivers to this method on the main thread because of its onEventMainThread name.
     */
    public void onEventMainThread(DietPlanEvent event) {
        if (event.getType() == 2 ) {
            this.plan.delete();
            EventBus.getDefault().post(new DietPlanEvent(1));
        } else if (event.getType() == 7) {
            EventBus.getDefault().post(new DietPlanEvent(1));
        }
    }

    private void setupTypeface() {
        Typeface typeface = WeightUtil.getRegularTypeface(getActivity());
        this.actionBtn.setTypeface(typeface);
    }

    private void updateButtonText() {
        if (this.plan.isWorking()) {
            this.actionBtn.setText(R.string.label_plan_stop);
        } else {
            this.actionBtn.setText(R.string.label_plan_start);
        }
    }
}
