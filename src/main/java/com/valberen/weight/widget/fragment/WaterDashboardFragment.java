/*
 * Shows one day's water intake: a progress arc and text against the day's target, the day's drink
 * list, the current default cup, and a floating menu for adding a drink or changing the cup.
 * onCreateView binds the views, loads the default cup and the summary for selectedTime, and fills
 * the list. Between onStart and onStop the fragment is registered on the default EventBus.
 * onEventMainThread reacts to DrinkEvent codes by opening dialogs or refreshing the summary, list
 * and cup views. Adding a drink saves it, refreshes the views and posts a DrinkEvent so other
 * subscribers receive the new drink.
 */
package com.valberen.weight.widget.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.valberen.weight.R;
import com.valberen.weight.activity.event.CodeEvent;
import com.valberen.weight.activity.event.DrinkEvent;
import com.valberen.weight.model.Cup;
import com.valberen.weight.model.Drink;
import com.valberen.weight.model.DrinkSummary;
import com.valberen.weight.repository.CupQuery;
import com.valberen.weight.util.DateFormatter;
import com.valberen.weight.util.DecimalUtils;
import com.valberen.weight.util.FontManager;
import com.valberen.weight.util.IconResources;
import com.valberen.weight.util.UnitManager;
import com.valberen.weight.util.WaterIntakeManager;
import com.valberen.weight.widget.ExpandableHeightListView;
import com.valberen.weight.widget.adapter.DrinkListAdapter;
import com.valberen.weight.widget.circleprogress.ArcProgress;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;

public class WaterDashboardFragment extends Fragment {

    @BindView(R.id.cup_size_icon) ImageView cupIconView;
    @BindView(R.id.cup_size_value) TextView cupSizeView;
    @BindView(R.id.txt_progress) TextView textPrgView;
    @BindView(R.id.actual_progress) ArcProgress actualPrg;
    @BindView(R.id.list_view) ExpandableHeightListView listView;
    @BindView(R.id.summary_no_progress) View summaryNoProgress;
    @BindView(R.id.summary_progress) View summaryProgress;
    @BindView(R.id.date_view) TextView dateView;
    @BindView(R.id.total_intake_view) TextView totalIntakeView;
    @BindView(R.id.unit_view) TextView unitView;
    @BindView(R.id.multiple_actions) FloatingActionsMenu actionsMenu;
    @BindView(R.id.action_add) FloatingActionButton addDrinkAction;

    private DrinkListAdapter drinkAdapter;
    /**
     * Each dialog is built on first use and then re-shown, so its inflated layout lives as long as
     * the fragment.
     */
    private AlertDialog goalDialog, drinkDialog, cupDialog;
    private DrinkSummary summary;
    private DecimalFormat decimalFormat;
    private Cup cup;
    /**
     * Day that is shown, defaulting to when the fragment was created; a new value from
     * setSelectedTime is picked up only by the next updateSummary or setupCupAndList.
     */
    private long selectedTime = System.currentTimeMillis();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.water_dashboard, container, false);
        ButterKnife.bind(this, view);
        decimalFormat = DecimalUtils.createDecimalFormat();
        drinkAdapter = new DrinkListAdapter(getActivity());
        cup = CupQuery.getOrCreateDefaultCup();
        // The button title repeats the cup size, so it is rebuilt here, on code 2 and on code 105,
        // wherever the cup may have changed.
        addDrinkAction.setTitle(getString(R.string.label_water_intake) + "  " + cup.getSizeStr());

        // setupCupAndList must come after the cup load and setupViews, since it reads cup and
        // attaches the adapter to the configured list.
        setupViews();
        setupCupAndList();
        applyFonts(view);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so events arrive only while the fragment is
        // started; with this EventBus, the onEventMainThread method name makes delivery happen on
        // the main thread.
        EventBus.getDefault().register(this);
    }

    private void applyFonts(View view) {
        FontManager.applyLocalizedFont(view.findViewById(R.id.txt_progress));
        FontManager.applyLocalizedFont(view.findViewById(R.id.cup_size_value));
        FontManager.applyLocalizedFont(dateView);
        FontManager.applyBoldFont(totalIntakeView);
        FontManager.applyLocalizedFont(unitView);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Dispatches on the event's numeric code, and codes not tested here are ignored; code 4
     * refreshes only the summary, while code 2 also redraws the list and title and closes the goal
     * dialog.
     */
    public void onEventMainThread(DrinkEvent event) {
        if (event.matchesCode(3)) {
            showDrinkDialog(event.getDrink());
        } else if (event.matchesCode(2)) {
            if (goalDialog != null) {
                goalDialog.dismiss();
            }

            updateSummary();
            drinkAdapter.notifyDataSetChanged();
            addDrinkAction.setTitle(getString(R.string.label_water_intake) + "  " + cup.getSizeStr());
        } else if (event.matchesCode(4)) {
            updateSummary();
        } else if (event.matchesCode(103)) {
            showGoalDialog();
        } else if (event.matchesCode(104)) {
            showDialogCupSetting();
        } else if (event.matchesCode(105)) {
            // Reloaded from storage rather than reusing the field, so the newly chosen cup is
            // shown; the index from getIcon must lie within unselectedIconIds or the lookup
            // throws.
            cup = CupQuery.getOrCreateDefaultCup();
            addDrinkAction.setTitle(getString(R.string.label_water_intake) + "  " + cup.getSizeStr());
            cupIconView.setImageResource(IconResources.unselectedIconIds[cup.getIcon()]);
            cupSizeView.setText(cup.getSizeStr());
            if (cupDialog != null) {
                cupDialog.dismiss();
            }
        }
    }

    private void setupViews() {
        actualPrg.setStrokeWidth(30);
        listView.setClickable(false);
        listView.setScrollContainer(false);
        listView.setExpanded(true);
        listView.setDivider(null);
    }

    /**
     * Must run before any clickDrink, because it sets summary, which clickDrink passes to
     * saveDrink.
     */
    private void setupCupAndList() {
        updateSummary();
        cupIconView.setImageResource(IconResources.unselectedIconIds[cup.getIcon()]);
        cupSizeView.setText(cup.getSizeStr());

        // Loads only the drinks of selectedTime's day; the adapter is attached afterwards and told
        // to redraw.
        drinkAdapter.loadDrinksOfDay((long) DateFormatter.toDateKey(selectedTime));
        listView.setAdapter(drinkAdapter);
        drinkAdapter.notifyDataSetChanged();
    }

    /**
     * Re-reads or creates the summary for selectedTime's day and pushes it to every summary view.
     */
    private void updateSummary() {
        summary = WaterIntakeManager.getOrCreateSummary(DateFormatter.toDateKey(selectedTime));

        actualPrg.setBottomText(DateFormatter.formatMonthDay(selectedTime));
        actualPrg.setMax(100);
        // The arc runs from 0 to 100 as a percentage: with 1500 drunk of a 2000 target,
        // 1500*100.0/2000 gives 75; above the target, for example 2500, the next line clamps it to
        // 100.
        int percent = Double.valueOf(summary.getCurIntake() * 100.0 / summary.getTargetIntake()).intValue();
        actualPrg.setProgress(summary.getCurIntake() > summary.getTargetIntake() ? 100 : percent);

        textPrgView.setText(decimalFormat.format(summary.getCurIntake()) + " / " + summary.getTargetIntakeStr());

        dateView.setText(DateFormatter.formatDateWithWeekday(summary.getDate()));
        unitView.setText(UnitManager.getWaterUnitLabel());
        totalIntakeView.setText(decimalFormat.format(summary.getCurIntake()));

        // Only a zero target shows the no-progress view, and only a positive target shows the
        // progress view.
        summaryNoProgress.setVisibility(summary.getTargetIntake() == 0 ? View.VISIBLE : View.GONE);
        summaryProgress.setVisibility(!(summary.getTargetIntake() > 0) ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.btn_goal_create) public void clickGoalSetting() {
        showGoalDialog();
    }

    @OnClick(R.id.cup_setting) public void clickCupSetting() {
        // Unlike the menu's setting action, this opens nothing itself; it posts CodeEvent 3 for
        // another subscriber to handle.
        EventBus.getDefault().post(new CodeEvent(3));
    }

    /**
     * The new drink takes the current cup and selectedTime. It is saved against the summary loaded
     * earlier and added to the list without reloading it. updateSummary then re-fetches the totals
     * before DrinkEvent 5 announces the drink.
     */
    @OnClick(R.id.action_add) public void clickDrink() {
        actionsMenu.collapse();

        Drink drink = new Drink(cup, selectedTime);
        WaterIntakeManager.saveDrink(summary, drink);
        drinkAdapter.addDrink(drink);

        updateSummary();

        DrinkEvent update = new DrinkEvent(5);
        update.setDrink(drink);
        EventBus.getDefault().post(update);
    }

    private void showGoalDialog() {
        if (goalDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("");
            builder.setView(LayoutInflater.from(getActivity()).inflate(R.layout.dialog_water_goal_select, null));
            goalDialog = builder.show();
        } else {
            goalDialog.show();
        }
    }

    /**
     * The dialog is created once with save and cancel buttons, and save posts DrinkEvent 1 before
     * closing. On every call, whether new or reused, DrinkEvent 0 carrying the given drink is
     * posted after the dialog is shown.
     */
    private void showDrinkDialog(Drink drink) {
        if (drinkDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("");
            builder.setView(LayoutInflater.from(getActivity()).inflate(R.layout.dialog_drink_detail, null));

            builder.setPositiveButton(R.string.label_save, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    EventBus.getDefault().post(new DrinkEvent(1));
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            drinkDialog = builder.show();
        } else {
            drinkDialog.show();
        }

        DrinkEvent event = new DrinkEvent(0);
        event.setDrink(drink);
        EventBus.getDefault().post(event);
    }

    @OnClick(R.id.action_setting)
    public void showDialogCupSetting() {
        // Collapses the floating menu first, because this method is bound to one of its actions
        // and is also reached from event code 104.
        actionsMenu.collapse();
        if (cupDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("");
            builder.setView(LayoutInflater.from(getActivity()).inflate(R.layout.dialog_water_cup_select, null));
            cupDialog = builder.show();
        } else {
            cupDialog.show();
        }
    }

    /**
     * Only stores the time; no view is refreshed here.
     */
    public void setSelectedTime(long time) {
        selectedTime = time;
    }
}
