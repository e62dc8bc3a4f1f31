/*
 * Shows one day's water intake as a wave gauge or a plain total, a grid of that day's drinks, and
 * buttons to add a drink with the current cup, open history, or set the goal and cup. refreshUi is
 * the single redraw path: it reloads the adapter for the day held in startTime and rereads that
 * day's summary, and every add, copy, delete or incoming event ends by calling it. Events from the
 * greenrobot EventBus arrive only between onStart and onStop. They change the day, reload the cup,
 * or open the goal, cup and drink dialogs, which are built lazily and kept in fields for reuse.
 */
package com.valberen.weight.widget.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fanrunqi.waveprogress.WaveProgressView;

import com.valberen.weight.R;
import com.valberen.weight.activity.DrinkHistoryActivity;
import com.valberen.weight.activity.event.DrinkEvent;
import com.valberen.weight.activity.event.RangeEvent;
import com.valberen.weight.model.Cup;
import com.valberen.weight.model.Drink;
import com.valberen.weight.model.DrinkSummary;
import com.valberen.weight.repository.CupQuery;
import com.valberen.weight.widget.adapter.DrinkGridAdapter;
import com.valberen.weight.util.DateFormatter;
import com.valberen.weight.util.DecimalUtils;
import com.valberen.weight.util.IconResources;
import com.valberen.weight.util.UnitManager;
import com.valberen.weight.util.WaterIntakeManager;
import com.valberen.weight.util.WeightUtil;

import java.sql.Date;
import java.text.DecimalFormat;

public class LogWaterProgressFragment extends Fragment {

    @BindView(R.id.waveProgressbar)
    WaveProgressView waveProgressbar;
    @BindView(R.id.drink_grid)
    GridView gridView;
    @BindView(R.id.cup_size_icon)
    ImageView cupIconView;
    @BindView(R.id.cup_size_value)
    TextView cupSizeView;
    @BindView(R.id.total_intake_view)
    TextView totalIntakeView;
    @BindView(R.id.total_view)
    View totalView;
    @BindView(R.id.unit_view)
    TextView unitView;

    private DecimalFormat intakeFormat;
    private AlertDialog goalDialog;
    private AlertDialog cupDialog;
    private AlertDialog drinkDialog;
    private DrinkGridAdapter drinkAdapter;
    /**
     * Summary for the displayed day. It is replaced on every refreshUi and handed to
     * WaterIntakeManager when a drink is saved, so clickDrink relies on refreshUi having run at
     * least once.
     */
    private DrinkSummary drinkSummary;
    /**
     * Cup used for new drinks and for the add button's icon and size label; it is loaded in
     * onCreateView and reloaded only when a code-105 event arrives.
     */
    private Cup cup;
    /**
     * Moment whose day is displayed. It starts at creation time and is replaced by type-1 range
     * events; new drinks are stamped with this value, so drinks added after picking another day
     * are logged to that day.
     */
    private long startTime = System.currentTimeMillis();

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.log_water_progress, container, false);

        // Binding must come first because setupViews and refreshUi both touch the bound views.
        ButterKnife.bind(this, fragmentView);

        intakeFormat = DecimalUtils.createDecimalFormat();
        // The cup is loaded before setupViews because setupViews reads its icon and size.
        cup = CupQuery.getOrCreateDefaultCup();

        setupViews(fragmentView);
        // setupViews creates drinkAdapter, which refreshUi uses, so these two calls cannot swap.
        refreshUi();

        return fragmentView;
    }

    private void setupViews(View fragmentView) {
        waveProgressbar.setWaveColor("#5b9ef4");
        waveProgressbar.setText("#FFFF00", 30);
        ImageView emptyCup = (ImageView) fragmentView.findViewById(R.id.empty_cup);
        emptyCup.setColorFilter(Color.parseColor("#707070"), PorterDuff.Mode.SRC_ATOP);

        // The empty view replaces the grid while the adapter holds no drinks.
        gridView.setEmptyView(fragmentView.findViewById(R.id.empty));
        // Long press and plain tap open the same delete/copy menu; returning true consumes the
        // long press so the item click does not fire as well.
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Drink drink = drinkAdapter.getDrink(position);

                showDrinkMenu(view, drink);
                return true;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Drink drink = drinkAdapter.getDrink(position);

                showDrinkMenu(view, drink);
            }
        });
        drinkAdapter = new DrinkGridAdapter(getContext());
        gridView.setAdapter(drinkAdapter);

        // selectedIconIds is indexed by the cup's icon number, so that number has to be a valid
        // index into the array.
        cupIconView.setImageResource(IconResources.selectedIconIds[cup.getIcon()]);
        cupSizeView.setText(getString(R.string.label_add) + "  " + cup.getSizeStr());
    }

    /**
     * Builds a fresh popup on each call, anchored to the tapped cell and bound to its drink; both
     * actions change the adapter and then redraw through refreshUi.
     */
    private void showDrinkMenu(View view, final Drink drink) {
        PopupMenu popupMenu = new PopupMenu(getContext(), view);
        popupMenu.getMenuInflater().inflate(R.menu.drink_poupup_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.delete) {
                    // A failed delete is caught and printed, and refreshUi is then skipped, so the
                    // screen stays as it was.
                    try {
                        drinkAdapter.deleteDrink(drink);
                        refreshUi();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (item.getItemId() == R.id.copy) {
                    drinkAdapter.copyDrink(drink);
                    refreshUi();
                }
                return true;
            }
        });
        popupMenu.show();
    }

    /**
     * Redraws from storage for the day in startTime. The adapter reloads that day's drinks by the
     * long day value from WeightUtil.dateToLong, while the summary is looked up, or created, by
     * the separate key from DateFormatter.toDateKey.
     */
    private void refreshUi() {
        drinkAdapter.loadDrinksOfDay(WeightUtil.dateToLong(new Date(startTime)));
        drinkAdapter.notifyDataSetChanged();

        long curDate = DateFormatter.toDateKey(startTime);

        drinkSummary = WaterIntakeManager.getOrCreateSummary(curDate);
        // Intake values are scaled by ten and truncated by intValue so the wave view's integer
        // progress keeps one decimal: a 2.5 target gives max 25, and 1.27 drunk gives progress 12.
        int max = Double.valueOf(WeightUtil.multiplyPrecise(drinkSummary.getTargetIntake(), 10d)).intValue();

        // A zero or negative target hides the wave and shows the plain total instead, so
        // setMaxProgress never receives a non-positive max.
        if (max > 0) {
            waveProgressbar.setMaxProgress(max);
            int progress = Double.valueOf(WeightUtil.multiplyPrecise(drinkSummary.getCurIntake(), 10d)).intValue();
            String strDraw = intakeFormat.format(drinkSummary.getCurIntake()) + UnitManager.getWaterUnitLabel()
                    + " / " + intakeFormat.format(drinkSummary.getTargetIntake());
            waveProgressbar.setCurrent(progress, strDraw);

            waveProgressbar.invalidate();
        }

        waveProgressbar.setVisibility(max > 0 ? View.VISIBLE : View.GONE);
        totalView.setVisibility(max > 0 ? View.GONE : View.VISIBLE);

        // The plain total is written on every call, even while hidden, so it is current whenever
        // the target drops to zero.
        totalIntakeView.setText(intakeFormat.format(drinkSummary.getCurIntake()));
        unitView.setText(UnitManager.getWaterUnitLabel());
    }

    @Override
    public void onStart() {
        super.onStart();

        // Paired with the unregister in onStop, so events posted while the fragment is stopped are
        // not delivered here.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        de.greenrobot.event.EventBus.getDefault().unregister(this);

        super.onStop();
    }

    /**
     * EventBus finds this handler by its method name and calls it on the main thread. Only type-1
     * events switch the day; their start value goes through WeightUtil.longToDate before it
     * becomes startTime.
     */
    public void onEventMainThread(RangeEvent event) {
        if (event.getType() == 1) {
            this.startTime = WeightUtil.longToDate(event.getStartTime()).getTime();

            refreshUi();
        }
    }

    /**
     * Dispatches on event code. 3 opens the drink dialog for the carried drink; 2 closes the goal
     * dialog and redraws; 4 redraws; 103 and 104 open the goal and cup dialogs; 105 rereads the
     * cup and closes the cup dialog. Other codes are ignored.
     */
    public void onEventMainThread(DrinkEvent event) {
        if (event.matchesCode(3)) {
            showDrinkDialog(event.getDrink());
        } else if (event.matchesCode(2)) {
            if (goalDialog != null) {
                goalDialog.dismiss();
            }

            refreshUi();
            drinkAdapter.notifyDataSetChanged();

            // This branch redraws the add button from the cup already held and does not reread it
            // from CupQuery.
            cupIconView.setImageResource(IconResources.selectedIconIds[cup.getIcon()]);
            cupSizeView.setText(getString(R.string.label_add) + "  " + cup.getSizeStr());
        } else if (event.matchesCode(4)) {
            refreshUi();
        } else if (event.matchesCode(103)) {
            showGoalDialog();
        } else if (event.matchesCode(104)) {
            showDialogCupSetting();
        } else if (event.matchesCode(105)) {
            // refresh icon
            cup = CupQuery.getOrCreateDefaultCup();
            // The icon and label are redrawn from the cup just reread, which is also the cup later
            // drinks will use.
            cupIconView.setImageResource(IconResources.selectedIconIds[cup.getIcon()]);
            cupSizeView.setText(getString(R.string.label_add) + "  " + cup.getSizeStr());

            if (cupDialog != null) {
                cupDialog.dismiss();
            }
        }
    }

    @OnClick(R.id.goal_layout)
    public void clickGoalSetting() {
        showGoalDialog();
    }


    @OnClick(R.id.history_layout)
    public void clickHistory() {
        startActivity(new Intent(getActivity(), DrinkHistoryActivity.class));
    }

    /**
     * Logs one drink of the current cup at startTime. The drink is stored through
     * WaterIntakeManager against the current summary, added to the adapter and the screen redrawn;
     * then a code-5 event carrying the drink is posted for other subscribers.
     */
    @OnClick(R.id.add_layout)
    public void clickDrink() {
        Drink drink = new Drink(cup, startTime);
        WaterIntakeManager.saveDrink(drinkSummary, drink);

        drinkAdapter.addDrink(drink);

        refreshUi();

        DrinkEvent event = new DrinkEvent(5);
        event.setDrink(drink);
        de.greenrobot.event.EventBus.getDefault().post(event);
    }

    /**
     * Each dialog is built once and kept, and later calls reshow the same dialog and view. The
     * goal and cup dialogs have no buttons of their own, and this fragment closes them only on
     * code-2 and code-105 events.
     */
    private void showGoalDialog() {
        if (goalDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("");
            LayoutInflater factory = LayoutInflater.from(getActivity());
            final View view = factory.inflate(R.layout.dialog_water_goal_select, null);
            builder.setView(view);
            goalDialog = builder.show();
        } else {
            goalDialog.show();
        }
    }

    /**
     * Save posts a code-1 event and dismisses, while Cancel cancels. After the dialog is shown,
     * whether new or reused, a code-0 event carrying the drink is posted, so subscribers get the
     * drink on every opening.
     */
    private void showDrinkDialog(Drink drink) {
        if (drinkDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("");
            LayoutInflater factory = LayoutInflater.from(getActivity());
            final View view = factory.inflate(R.layout.dialog_drink_detail, null);
            builder.setView(view);
            builder.setPositiveButton(R.string.label_save,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            de.greenrobot.event.EventBus.getDefault().post(new DrinkEvent(1));

                            dialog.dismiss();
                        }
                    }
            );
            builder.setNegativeButton(R.string.label_cancel,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    }
            );

            drinkDialog = builder.show();
        } else {
            drinkDialog.show();
        }
        DrinkEvent event = new DrinkEvent(0);
        event.setDrink(drink);
        de.greenrobot.event.EventBus.getDefault().post(event);
    }

    /**
     * Reached from the settings button and also from code-104 events.
     */
    @OnClick(R.id.setting_layout)
    public void showDialogCupSetting() {
        if (cupDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("");
            LayoutInflater factory = LayoutInflater.from(getActivity());
            final View view = factory.inflate(R.layout.dialog_water_cup_select, null);
            builder.setView(view);
            cupDialog = builder.show();
        } else {
            cupDialog.show();
        }
    }
}
