/*
 * Shows the days of one diet meal plan as a list, and lets the user open a day in a sliding layer,
 * follow the plan from a chosen start date, rename or resize it, copy it, or delete it. The plan
 * must be passed in through setPlan before the view is created, because the adapter and the
 * completion check both read it. Most actions arrive as MealEvent objects on the greenrobot
 * EventBus while the fragment is started, and onEventMainThread dispatches them by type. Two flags
 * link the pieces: planChanged records that a day was edited while the layer was open, and
 * planCompleted, read from the database, decides whether following is allowed and how the follow
 * button looks.
 */
package com.valberen.weight.widget.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.BindView;

import com.valberen.weight.R;
import com.valberen.weight.activity.event.MealEvent;
import com.valberen.weight.db.MealDietPlanItemDB;
import com.valberen.weight.model.DietMealPlan;
import com.valberen.weight.model.DietMealPlanItem;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.util.DateFormatter;
import com.valberen.weight.util.DietPlanHelper;
import com.valberen.weight.util.FontManager;
import com.valberen.weight.widget.adapter.MealDietPlanDayAdapter;
import com.valberen.weight.widget.slidelayer.SlidingLayer;

import java.util.Calendar;
import java.util.List;

public class MealDietPlanDetailFragment extends Fragment {
    /**
     * Plan on display. It is set by setPlan and read by the adapter, the dialogs and the copy
     * logic, so it must be non-null once the view is created.
     */
    private DietMealPlan plan;
    private MealDietPlanDayAdapter planAdapter;
    private Button followButton;
    /**
     * Cleared when a day is opened and set by event type 9. When event type 20 closes the layer,
     * this flag decides whether the list and completion state are reloaded.
     */
    private boolean planChanged;
    /**
     * Cached result of MealDietPlanItemDB.isPlanItemsCompleted. It gates the follow action and
     * chooses the follow button colour.
     */
    private boolean planCompleted;

    /**
     * Bound by ButterKnife.bind in onCreateView, so it is null until the view is created.
     */
    @BindView(R.id.slidingLayer)
    SlidingLayer mSlidingLayer;

    public MealDietPlanDetailFragment() {
    }

    public void setPlan(DietMealPlan plan) {
        this.plan = plan;
    }

    /**
     * Recomputes both flags from the database and restyles the button. followButton must already
     * be assigned.
     */
    private void reloadPlanState() {
        planChanged = false;
        planCompleted = MealDietPlanItemDB.isPlanItemsCompleted(plan);
        updateFollowButton();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.list_meal_diet_plan_day, container, false);
        ButterKnife.bind(this, rootView);

        setupViews(rootView);

        // Must come after setupViews, because updateFollowButton uses followButton, which
        // setupViews assigns.
        reloadPlanState();

        return rootView;
    }

    private void setupViews(View rootView) {
        ListView listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setDivider(null);

        planAdapter = new MealDietPlanDayAdapter(getActivity(), plan);
        listView.setAdapter(planAdapter);
        planAdapter.notifyDataSetChanged();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Resets the change flag so that only edits made while this day's layer is open
                // mark the plan as changed.
                planChanged = false;
                int day = planAdapter.getItem(position);
                // Posts type 3 with the plan and the tapped day. This fragment's own handler
                // reacts to type 3 by opening the sliding layer.
                MealEvent event = new MealEvent(3);
                event.setPlan(plan);
                event.setDay(day);
                de.greenrobot.event.EventBus.getDefault().post(event);
            }
        });

        followButton = (Button) rootView.findViewById(R.id.btn_follow);
        FontManager.applyRegularFont(followButton);
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // planCompleted is refreshed only by reloadPlanState, so edits count here only
                // after the layer closes with planChanged set.
                if (planCompleted) {
                    showStartDatePicker(Calendar.getInstance());
                } else {
                    Toast.makeText(getActivity(), R.string.msg_plan_uncompleted, Toast.LENGTH_LONG).show();
                }
            }
        });

        // The follow button is driven as a quick-return header by the list's scrolling, translated
        // by at most headerHeight pixels, taken from the button_follow dimension.
        int headerHeight = getActivity().getResources().getDimensionPixelSize(R.dimen.button_follow);

        listView.setOnScrollListener(new com.etiennelawlor.quickreturn.library.listeners.QuickReturnListViewOnScrollListener.Builder(
                com.etiennelawlor.quickreturn.library.enums.QuickReturnViewType.HEADER)
                .header(followButton)
                .minHeaderTranslation(headerHeight)
                .build());

        // Reports the layer state through type 11 events, with data 3 on open and 2 on close. This
        // fragment's own handler does not act on type 11.
        mSlidingLayer.setOnInteractListener(new SlidingLayer.OnInteractListener() {
            @Override
            public void onOpen() {
                MealEvent event = new MealEvent(11);
                event.setData(Integer.valueOf(3));
                de.greenrobot.event.EventBus.getDefault().post(event);
            }

            @Override
            public void onShowPreview() {

            }

            @Override
            public void onClose() {
                MealEvent event = new MealEvent(11);
                event.setData(Integer.valueOf(2));
                de.greenrobot.event.EventBus.getDefault().post(event);
            }

            @Override
            public void onOpened() {

            }

            @Override
            public void onPreviewShowed() {

            }

            @Override
            public void onClosed() {

            }
        });
    }

    /**
     * Loads the source plan's items for one day and saves a new item for each one under the copy's
     * id. Each new item gets a fresh creation time and keeps the same day, recipe, count, album,
     * name and meal type (stored through setMealTime). The copy must already be saved so that
     * getId returns its id.
     */
    private void copyDayItems(DietMealPlan copy, int day) {
        List<DietMealPlanItem> items = MealDietPlanItemDB.getPlanItems(plan.getId(), day);
        DietMealPlanItem newItem;
        for (DietMealPlanItem item : items) {
            newItem = new DietMealPlanItem();
            newItem.setDay(day);
            newItem.setCreatedAt(System.currentTimeMillis());
            newItem.setRecipeId(item.getRecipeId());
            newItem.setRecipeNum(item.getRecipeNum());
            newItem.setAlbum(item.getAlbum());
            newItem.setMealTime(item.getMealType());
            newItem.setName(item.getName());
            newItem.setPlanId(copy.getId());
            newItem.save();
        }
        Toast.makeText(getActivity(), R.string.msg_item_add_plan, Toast.LENGTH_SHORT).show();
    }

    /**
     * Saves the new plan first so it has an id, then copies days 1 through getDays inclusive. For
     * a 3-day plan, copyDayItems runs for days 1, 2 and 3. The source plan itself is only read.
     */
    private void copyPlan(String name) {
        DietMealPlan copy = new DietMealPlan();
        copy.setCreatedAt(System.currentTimeMillis());
        copy.setName(name);
        copy.setDays(plan.getDays());
        copy.save();

        for (int day = 1; day <= plan.getDays(); day++) {
            copyDayItems(copy, day);
        }
    }


    /**
     * Seeds the picker from the given calendar. DatePickerDialog uses the same zero-based month as
     * Calendar, so the values pass through unchanged.
     */
    private void showStartDatePicker(Calendar current) {
        int year = current.get(Calendar.YEAR);
        int month = current.get(Calendar.MONTH);
        int day = current.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // Only year, month and day are replaced, so the time of day stays at the
                        // moment of picking. DateFormatter.toDateKey turns the millis into the key
                        // stored as the plan's start date.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month);
                        calendar.set(Calendar.DAY_OF_MONTH, day);
                        DietPlanHelper.setStartDate(plan, String.valueOf(DateFormatter.toDateKey(calendar.getTimeInMillis())));
                        Toast.makeText(getActivity(), R.string.msg_plan_followed, Toast.LENGTH_SHORT).show();
                    }
                }, year, month, day);
        dialog.setTitle(R.string.label_start_date_choose);
        dialog.show();
    }

    /**
     * Green when the plan can be followed and grey otherwise. The label is the same in both cases.
     */
    private void updateFollowButton() {
        if (planCompleted) {
            followButton.setBackgroundColor(ContextCompat.getColor(getActivity(), android.R.color.holo_green_light));
        } else {
            followButton.setBackgroundColor(ContextCompat.getColor(getActivity(), android.R.color.darker_gray));
        }
        followButton.setText(R.string.label_plan_follow);
    }

    /**
     * Fills the create-plan layout with the current name and day count so the user can change
     * both.
     */
    private void showEditDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.label_plan_edit);
        LayoutInflater inflater = getLayoutInflater(null);
        View dialogView = inflater.inflate(R.layout.dialog_meal_diet_plan_create, null);
        final EditText nameField = (EditText) dialogView.findViewById(R.id.fd_name_value);
        nameField.setText(plan.getName());
        final EditText dayField = (EditText) dialogView.findViewById(R.id.fd_day_value);
        dayField.setText(String.valueOf(plan.getDays()));
        builder.setView(dialogView);
        builder.setNegativeButton(getString(R.string.label_cancel), new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setPositiveButton(getString(R.string.label_ok), new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = nameField.getText().toString();
                        String value = dayField.getText().toString();
                        // The day text goes through CUtil.parseValue and is cast to int. An empty
                        // name, empty text, or a count of zero or less rejects the whole edit. For
                        // example, "0" shows the empty-data message and leaves the plan unchanged.
                        int days = (int) CUtil.parseValue(value);
                        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value) && days > 0) {
                            plan.setName(name);
                            plan.setDays(days);
                            plan.save();
                            // Hands the saved plan to the adapter through reset. The dialog is
                            // dismissed whether the edit succeeds or is rejected.
                            planAdapter.reset(plan);
                            Toast.makeText(getActivity(), R.string.msg_save_success, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), R.string.msg_data_empty, Toast.LENGTH_SHORT).show();
                        }
                        dialog.dismiss();
                    }
                });
        AlertDialog dlg = builder.create();
        dlg.show();
    }

    /**
     * Asks for a name. A non-empty name duplicates the plan through copyPlan, and an empty name
     * only shows a message.
     */
    private void showCopyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.label_plan_edit);
        LayoutInflater inflater = getLayoutInflater(null);
        View dialogView = inflater.inflate(R.layout.dialog_meal_diet_plan_copy, null);
        final EditText nameField = (EditText) dialogView.findViewById(R.id.fd_name_value);
        builder.setView(dialogView);
        builder.setNegativeButton(getString(R.string.label_cancel), new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setPositiveButton(getString(R.string.label_ok), new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = nameField.getText().toString();
                        if (!TextUtils.isEmpty(name)) {
                            copyPlan(name);
                            Toast.makeText(getActivity(), R.string.msg_copy_success, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), R.string.msg_data_empty, Toast.LENGTH_SHORT).show();
                        }
                        dialog.dismiss();
                    }
                });
        AlertDialog dlg = builder.create();
        dlg.show();
    }

    /**
     * Event begin
     **/

    public void onEventMainThread(MealEvent event) {
        // EventBus calls this on the main thread, and only between register and unregister. Type 5
        // deletes the plan and posts 6, 3 opens the day layer with sliding disabled, 9 marks the
        // plan changed, 12 and 13 open the edit and copy dialogs, and 20 closes an open layer or
        // otherwise posts 6.
        if (event.getType() == 5) {
            plan.delete();
            de.greenrobot.event.EventBus.getDefault().post(new MealEvent(6));
        } else if (event.getType() == 3) {
            mSlidingLayer.setStickTo(-2);
            mSlidingLayer.setSlidingEnabled(false);
            mSlidingLayer.openLayer(true);
        } else if (event.getType() == 9) {
            planChanged = true;
        } else if (event.getType() == 12) {
            showEditDialog();
        } else if (event.getType() == 13) {
            showCopyDialog();
        } else if (event.getType() == 20) {
            // An open layer is closed, and the list and completion flag are reloaded only if a day
            // changed. With the layer already closed, type 6 is posted instead, the same event
            // sent after a delete.
            if (mSlidingLayer.isOpened()) {
                mSlidingLayer.closeLayer(true);
                if (planChanged) {
                    planAdapter.notifyDataSetChanged();
                    reloadPlanState();
                }
            } else {
                de.greenrobot.event.EventBus.getDefault().post(new MealEvent(6));
            }
        }
    }

    /**
     * Event end
     **/
    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means events posted while the fragment is
        // stopped are not delivered to it.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
