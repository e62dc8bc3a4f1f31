/*
 * Edits a diet plan template one day at a time. A spinner picks the day, four meal sections list
 * that day's items, and each section's add button opens a dialog that saves a new DietItem for the
 * selected day and session. The plan must be set with setDietPlan before onCreateView, because
 * initSpinner and initPlanDetail read it without a null check. onCreateView builds the spinner,
 * creates the adapters in initPlanDetail, attaches them in the four section methods and then loads
 * day 1. Spinner positions start at 0 and day numbers at 1, so both the selection listener and
 * addDietItem add one to the position.
 */
package com.valberen.weight.widget.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.valberen.weight.R;
import com.valberen.weight.db.DietDB;
import com.valberen.weight.model.DietItem;
import com.valberen.weight.model.DietPlan;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.util.Constant;
import com.valberen.weight.util.ThemeUtil;
import com.valberen.weight.widget.ExpandableHeightListView;
import com.valberen.weight.widget.SpinnerAdapter;
import com.valberen.weight.widget.adapter.DietDetailAdapter;

import java.util.List;

/**
 * The plan is held only in a field set by setDietPlan, so a recreated fragment starts with a null
 * plan.
 */
@SuppressLint("ValidFragment")
public class DietPlanDefineDetailFragment extends Fragment {

    /**
     * One adapter per meal session, all created in initPlanDetail with the flag true and attached
     * by the section init methods.
     */
    private DietDetailAdapter lunchAdapter;
    private DietDetailAdapter breakfastAdapter;
    private DietDetailAdapter dinnerAdapter;
    private DietDetailAdapter snackAdapter;
    /**
     * Its selected position is the current day minus one; addDietItem reads it to decide which day
     * a new item belongs to.
     */
    private Spinner timeSpinner;

    private DietPlan plan;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.diet_plan_detail, container, false);

        initSpinner(view);
        initPlanDetail(view);
        initBreakfast(view);
        initLunch(view);
        initDinner(view);
        initSnack(view);
        initTypeface(view);
        // Day numbers start at 1, matching spinner position 0.
        initData(1);

        return view;

    }

    /**
     * Session sections with a flag other than 1 are hidden with GONE and take no space.
     */
    private void initPlanDetail(View view) {
        breakfastAdapter = new DietDetailAdapter(getActivity(), true);
        lunchAdapter = new DietDetailAdapter(getActivity(), true);
        dinnerAdapter = new DietDetailAdapter(getActivity(), true);
        snackAdapter = new DietDetailAdapter(getActivity(), true);

        view.findViewById(R.id.break_layout).setVisibility((plan.getBreakfast() == 1) ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.lunch_layout).setVisibility((plan.getLunch() == 1) ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.dinner_layout).setVisibility((plan.getDinner() == 1) ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.snack_layout).setVisibility((plan.getSnack() == 1) ? View.VISIBLE : View.GONE);


    }

    /**
     * Replaces each enabled session's adapter data with the items stored for this plan, day and
     * session. Sessions turned off keep their adapters untouched, and a null plan leaves
     * everything unchanged.
     */
    private void initData(long day) {

        if (plan != null) {

            if (plan.getBreakfast() == 1) {
                List<DietItem> items = DietDB.getPlanItems(plan.getId(), day, Constant.DIET_SESSION_BREAKFAST);
                breakfastAdapter.initData(items);
                breakfastAdapter.notifyDataSetChanged();
            }

            if (plan.getLunch() == 1) {
                List<DietItem> items = DietDB.getPlanItems(plan.getId(), day, Constant.DIET_SESSION_LUNCH);
                lunchAdapter.initData(items);
                lunchAdapter.notifyDataSetChanged();
            }

            if (plan.getDinner() == 1) {
                List<DietItem> items = DietDB.getPlanItems(plan.getId(), day, Constant.DIET_SESSION_DINNER);
                dinnerAdapter.initData(items);
                dinnerAdapter.notifyDataSetChanged();
            }

            if (plan.getSnack() == 1) {
                List<DietItem> items = DietDB.getPlanItems(plan.getId(), day, Constant.DIET_SESSION_SNACK);
                snackAdapter.initData(items);
                snackAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initSpinner(View view) {
        int theme = CUtil.getSharingValue(getActivity(), "PARAM_THEME", 0);
        // One entry per plan day, e.g. a plan of 7 days gives 7 entries; the long day count is
        // narrowed to int for getDays.
        SpinnerAdapter timeAdapter = new SpinnerAdapter(getActivity(), R.layout.simple_spinner_item_center, getDays(Long.valueOf(plan.getDays()).intValue()));
        timeAdapter.setFontColor(Color.WHITE);

        timeSpinner = ((Spinner) view.findViewById(R.id.diet_days));
        timeSpinner.setBackgroundResource(ThemeUtil.getSpinnerBackground(theme));
        timeSpinner.setAdapter(timeAdapter);
        // Position 0 starts the spinner on day 1.
        timeSpinner.setSelection(0);
        
        timeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View listView, int position, long id) {
                // Position 0 loads day 1, position 2 loads day 3, and so on.
                initData(position + 1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }

    /**
     * Builds labels from "1 " plus the label_days text up to n; a count of 0 gives an empty array,
     * and a negative count throws NegativeArraySizeException.
     */
    private String[] getDays(int days) {
        String[] daysArray = new String[days];
        for (int i = 1; i <= days; i++) {
            daysArray[i - 1] = String.valueOf(i) + " " + getActivity().getString(R.string.label_days);
        }

        return daysArray;
    }

    private void initBreakfast(View view) {
        ExpandableHeightListView listView = (ExpandableHeightListView) view.findViewById(R.id.breakfast_list);
        listView.setAdapter(breakfastAdapter);
        listView.setExpanded(true);
        breakfastAdapter.notifyDataSetChanged();

        // Each section's add button opens the same dialog, told which session a new item goes
        // into.
        view.findViewById(R.id.add_breakfast).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInputDialog(Constant.DIET_SESSION_BREAKFAST);
            }
        });
        
        // Display-only list: disabled, not clickable and not a scroll container.
        listView.setEnabled(false);
        listView.setClickable(false);
        listView.setScrollContainer(false);
    }

    private void initLunch(View view) {
        ExpandableHeightListView listView = (ExpandableHeightListView) view.findViewById(R.id.lunch_list);
        listView.setAdapter(lunchAdapter);
        listView.setExpanded(true);
        lunchAdapter.notifyDataSetChanged();

        view.findViewById(R.id.add_lunch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInputDialog(Constant.DIET_SESSION_LUNCH);
            }
        });
        
        listView.setEnabled(false);
        listView.setClickable(false);
        listView.setScrollContainer(false);
        
    }

    private void initDinner(View view) {
        ExpandableHeightListView listView = (ExpandableHeightListView) view.findViewById(R.id.dinner_list);
        listView.setAdapter(dinnerAdapter);
        listView.setExpanded(true);
        dinnerAdapter.notifyDataSetChanged();

        view.findViewById(R.id.add_dinner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInputDialog(Constant.DIET_SESSION_DINNER);
            }
        });
        
        listView.setEnabled(false);
        listView.setClickable(false);
        listView.setScrollContainer(false);
    }

    private void initSnack(View view) {
        ExpandableHeightListView listView = (ExpandableHeightListView) view.findViewById(R.id.snack_list);
        listView.setAdapter(snackAdapter);
        listView.setExpanded(true);
        snackAdapter.notifyDataSetChanged();

        view.findViewById(R.id.add_snack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInputDialog(Constant.DIET_SESSION_SNACK);
            }
        });
        
        listView.setEnabled(false);
        listView.setClickable(false);
        listView.setScrollContainer(false);
        
    }

    private void initTypeface(View view) {
        // All four titles share one typeface and the status-bar colour of the chosen theme.
        int theme = CUtil.getSharingValue(getActivity(), "PARAM_THEME", 0);
        Typeface tf = CUtil.newTypeFaceInstance(getActivity());
        TextView tilteBreakfast = ((TextView) view.findViewById(R.id.title_breakfast));
        TextView tilteLunch = ((TextView) view.findViewById(R.id.title_lunch));
        TextView tilteDinner = ((TextView) view.findViewById(R.id.title_dinner));
        TextView tilteSnack = ((TextView) view.findViewById(R.id.title_snack));

        tilteBreakfast.setTypeface(tf);
        tilteBreakfast.setTextColor(ThemeUtil.getStatusbar(theme));
        tilteLunch.setTypeface(tf);
        tilteLunch.setTextColor(ThemeUtil.getStatusbar(theme));
        tilteDinner.setTypeface(tf);
        tilteDinner.setTextColor(ThemeUtil.getStatusbar(theme));
        tilteSnack.setTypeface(tf);
        tilteSnack.setTextColor(ThemeUtil.getStatusbar(theme));
    }

    @SuppressLint("InflateParams")
    private void showInputDialog(final int session) {
        LayoutInflater li = LayoutInflater.from(getActivity());
        // Inflated with no parent because the dialog takes ownership of the view through setView.
        View promptsView = li.inflate(R.layout.food_input, null);
        
        Typeface tf = CUtil.newTypeFaceInstance(getActivity());
        final EditText content = (EditText) promptsView.findViewById(R.id.content);
        final EditText calorie = (EditText) promptsView.findViewById(R.id.calorie);
        
        ((TextView) promptsView.findViewById(R.id.food_name)).setTypeface(tf);
        ((TextView) promptsView.findViewById(R.id.food_calories)).setTypeface(tf);
        content.setTypeface(tf);
        calorie.setTypeface(tf);
        
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setView(promptsView);
        // Not cancelable, so the back key and touches outside do not close it; only the two
        // buttons do.
        alertDialogBuilder.setCancelable(false).setPositiveButton(getActivity().getString(R.string.label_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                String title = content.getText().toString();
                String value = calorie.getText().toString();

                // Names that are empty or only whitespace are not saved and show a toast; a valid
                // name is passed untrimmed.
                if (title.trim().length() > 0) {
                    // Whatever CUtil.parseValue returns is turned back into text, which
                    // addDietItem parses again.
                    addDietItem(content.getText().toString(), String.valueOf(CUtil.parseValue(value)), session);
                    dialog.cancel();
                } else {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.msg_invalid_data), Toast.LENGTH_SHORT).show();
                }
            }
        }).setNegativeButton(getActivity().getString(R.string.label_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    private void addDietItem(String content, String calories, int session) {
        // The item goes to the day currently shown, e.g. spinner position 2 gives day 3.
        int day = timeSpinner.getSelectedItemPosition() + 1;

        DietItem item = new DietItem();
        item.setContent(content);
        // Blank calories leave the item's calorie field at its default; non-numeric text would
        // make Double.valueOf throw NumberFormatException. A value of "250.7" is stored as 250,
        // because intValue drops the fraction.
        if (calories != null && calories.trim().length() > 0) {
            item.setColories(Double.valueOf(calories).intValue());
        }
        item.setDay(day);
        item.setPlan(plan.getId());
        item.setSession(session);
        // Saved to the database first, then added straight to the adapter instead of reloading the
        // day from DietDB.
        item.save();

        // A session value matching none of the four constants is still saved but appears in no
        // list.
        if (session == Constant.DIET_SESSION_BREAKFAST) {
            breakfastAdapter.addItem(item);
            breakfastAdapter.notifyDataSetChanged();
        } else if (session == Constant.DIET_SESSION_LUNCH) {
            lunchAdapter.addItem(item);
            lunchAdapter.notifyDataSetChanged();
        } else if (session == Constant.DIET_SESSION_DINNER) {
            dinnerAdapter.addItem(item);
            dinnerAdapter.notifyDataSetChanged();
        } else if (session == Constant.DIET_SESSION_SNACK) {
            snackAdapter.addItem(item);
            snackAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Must be called before onCreateView; the view setup reads this plan directly.
     */
    public void setDietPlan(DietPlan plan) {
        this.plan = plan;
    }

    public DietPlan getDietPlan() {
        return plan;
    }
}
