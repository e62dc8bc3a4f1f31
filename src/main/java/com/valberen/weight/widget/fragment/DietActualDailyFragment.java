/*
 * Shows one day of an actual diet plan as four read-only meal lists, plus a button that switches
 * that day between completed and not completed. onCreateView calls initPlanDetail first. It
 * creates the four adapters and fills them from DietDB for the plan and day of the current
 * ActualPlanItem, and the initBreakfast to initSnack methods then attach those adapters, so they
 * depend on running after it. The item comes from setActualItem before the view is built, or else
 * from DietDB.getActualPlanItemToday(). A button click or undo saves the new status and passes
 * control to the hosting activity through one of two navigator interfaces.
 */
package com.valberen.weight.widget.fragment;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.activity.navigator.IDietActualNavigator;
import com.valberen.weight.activity.navigator.IDietDashboardNavigator;
import com.valberen.weight.db.DietDB;
import com.valberen.weight.model.ActualPlanItem;
import com.valberen.weight.model.DietItemFinal;
import com.valberen.weight.model.DietPlanFinal;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.util.Constant;
import com.valberen.weight.util.ThemeUtil;
import com.valberen.weight.widget.ExpandableHeightListView;
import com.valberen.weight.widget.adapter.DietDetailFinalAdapter;

import java.util.List;

/**
 * The shown item and plan live only in fields set through setActualItem, so a fragment recreated
 * by the system starts with both null and initPlanDetail loads today's item instead.
 */
@SuppressLint("ValidFragment")
public class DietActualDailyFragment extends Fragment {

    /**
     * One adapter per meal session, created in initPlanDetail and attached to its list view by the
     * matching init method.
     */
    private DietDetailFinalAdapter lunchAdapter;
    private DietDetailFinalAdapter breakfastAdapter;
    private DietDetailFinalAdapter dinnerAdapter;
    private DietDetailFinalAdapter snackAdapter;
    /**
     * Assigned only when both a plan and an item were found; otherwise it stays null.
     */
    private Button btnDone;

    /**
     * Day record being shown; undo and isCompleted require it to be non-null.
     */
    private ActualPlanItem actualItem;
    /**
     * Template plan that actualItem points to through getPlan(), loaded by id with
     * DietPlanFinal.load.
     */
    private DietPlanFinal plan;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.daily_diet, container, false);
        // Must run before the list setup calls, because it creates the adapters those calls
        // attach.
        initPlanDetail(view);
        initBreakfast(view);
        initLunch(view);
        initDinner(view);
        initSnack(view);

        initTypeface(view);

        initTheme(view);

        return view;
    }

    private void initPlanDetail(View view) {
        breakfastAdapter = new DietDetailFinalAdapter(getActivity(), false);
        lunchAdapter = new DietDetailFinalAdapter(getActivity(), false);
        dinnerAdapter = new DietDetailFinalAdapter(getActivity(), false);
        snackAdapter = new DietDetailFinalAdapter(getActivity(), false);

        // Only when no item was supplied through setActualItem.
        if (actualItem == null) {
            actualItem = DietDB.getActualPlanItemToday();
        }

        // setActualItem already loads the plan, so this load only runs on the fallback path.
        if (plan == null && actualItem != null) {
            plan = DietPlanFinal.load(DietPlanFinal.class, actualItem.getPlan());
        }

        // If either is missing, the adapters stay empty, the section visibility stays as the
        // layout defines it and the button gets no listener.
        if (plan != null && actualItem != null) {

            // A session flag of 1 turns that meal on; its items are read for this plan id, the
            // item's day number and the session constant.
            if (plan.getBreakfast() == 1) {
                List<DietItemFinal> items = DietDB.getDietItemsFinal(plan.getId(),
                        actualItem.getDay(), Constant.DIET_SESSION_BREAKFAST);
                breakfastAdapter.initData(items);
            }

            if (plan.getLunch() == 1) {
                List<DietItemFinal> items = DietDB.getDietItemsFinal(plan.getId(),
                        actualItem.getDay(), Constant.DIET_SESSION_LUNCH);
                lunchAdapter.initData(items);
            }

            if (plan.getDinner() == 1) {
                List<DietItemFinal> items = DietDB.getDietItemsFinal(plan.getId(),
                        actualItem.getDay(), Constant.DIET_SESSION_DINNER);
                dinnerAdapter.initData(items);
            }

            if (plan.getSnack() == 1) {
                List<DietItemFinal> items = DietDB.getDietItemsFinal(plan.getId(),
                        actualItem.getDay(), Constant.DIET_SESSION_SNACK);
                snackAdapter.initData(items);
            }

            // GONE rather than INVISIBLE, so sessions turned off take no space in the layout.
            view.findViewById(R.id.break_layout).setVisibility((plan.getBreakfast() == 1) ? View.VISIBLE : View.GONE);
            view.findViewById(R.id.lunch_layout).setVisibility((plan.getLunch() == 1) ? View.VISIBLE : View.GONE);
            view.findViewById(R.id.dinner_layout).setVisibility((plan.getDinner() == 1) ? View.VISIBLE : View.GONE);
            view.findViewById(R.id.snack_layout).setVisibility((plan.getSnack() == 1) ? View.VISIBLE : View.GONE);

            btnDone = (Button) view.findViewById(R.id.btn_done);
            
            // The button shows only for days whose date is not after CUtil.getCurrentDate(),
            // compared as plain numbers, so an item dated in the future cannot be marked.
            boolean isShowBtn = (actualItem.getDate() <= CUtil.getCurrentDate());
            
            btnDone.setVisibility(isShowBtn ? View.VISIBLE : View.GONE);
            
            // The label names what a click will do: mark done when not completed, otherwise mark
            // incomplete.
            if (actualItem.getStatus() != Constant.DIET_PLAN_STATUS_COMPLETED) {
                btnDone.setText(getActivity().getString(R.string.label_mark_done));
            } else {
                btnDone.setText(getActivity().getString(R.string.label_mark_imcomplete));
            }

            btnDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any status other than COMPLETED becomes COMPLETED, and COMPLETED drops back
                    // to UNKONW, so repeated toggles alternate between these two values.
                    if (actualItem.getStatus() != Constant.DIET_PLAN_STATUS_COMPLETED) {
                        actualItem.setStatus(Constant.DIET_PLAN_STATUS_COMPLETED);
                    } else {
                        actualItem.setStatus(Constant.DIET_PLAN_STATUS_UNKONW);
                    }

                    // The new status is saved before the activity is told, so anything it reloads
                    // from the database already sees the change.
                    actualItem.save();
                    // The button hides after one click, so a second toggle needs the view to be
                    // rebuilt.
                    btnDone.setVisibility(View.GONE);
                    
                    // The dashboard host is checked first, so an activity implementing both
                    // interfaces only gets goDietList.
                    if (getActivity() instanceof IDietDashboardNavigator) {
                        ((IDietDashboardNavigator) getActivity()).goDietList();
                    } else if (getActivity() instanceof IDietActualNavigator) {
                        ((IDietActualNavigator) getActivity()).refreshList();
                    }
                }
            });
        }
    }

    private void initTheme(View view) {
        // Theme index read from the shared value PARAM_THEME, defaulting to 0; all four titles get
        // the same colour from it.
        int theme = CUtil.getSharingValue(getActivity(), "PARAM_THEME", 0);

        ((TextView) view.findViewById(R.id.title_breakfast)).setTextColor(ThemeUtil
                .getDashboardBackground(theme));
        ((TextView) view.findViewById(R.id.title_lunch)).setTextColor(ThemeUtil
                .getDashboardBackground(theme));
        ((TextView) view.findViewById(R.id.title_dinner)).setTextColor(ThemeUtil
                .getDashboardBackground(theme));
        ((TextView) view.findViewById(R.id.title_snack)).setTextColor(ThemeUtil
                .getDashboardBackground(theme));
    }

    /**
     * Resets the status to UNKONW whatever it was and saves it. Only a dashboard host is
     * navigated; an IDietActualNavigator host is not asked to refresh.
     */
    public void undo() {
        actualItem.setStatus(Constant.DIET_PLAN_STATUS_UNKONW);
        actualItem.save();

        if (getActivity() instanceof IDietDashboardNavigator) {
            ((IDietDashboardNavigator) getActivity()).goDietList();
        }
    }
    
    public boolean isCompleted() {
        return actualItem.getStatus() == Constant.DIET_PLAN_STATUS_COMPLETED;
    }

    /**
     * The list is made display-only: disabled, not clickable and not a scroll container, so
     * touches do not select rows.
     */
    private void initBreakfast(View view) {
        ExpandableHeightListView listView = (ExpandableHeightListView) view
                .findViewById(R.id.breakfast_list);
        listView.setAdapter(breakfastAdapter);
        listView.setExpanded(true);
        breakfastAdapter.notifyDataSetChanged();

        listView.setEnabled(false);
        listView.setClickable(false);
        listView.setScrollContainer(false);
    }

    private void initLunch(View view) {
        ExpandableHeightListView listView = (ExpandableHeightListView) view
                .findViewById(R.id.lunch_list);
        listView.setAdapter(lunchAdapter);
        listView.setExpanded(true);

        listView.setEnabled(false);
        listView.setClickable(false);
        listView.setScrollContainer(false);
    }

    private void initDinner(View view) {
        ExpandableHeightListView listView = (ExpandableHeightListView) view
                .findViewById(R.id.dinner_list);
        listView.setAdapter(dinnerAdapter);
        listView.setExpanded(true);

        listView.setEnabled(false);
        listView.setClickable(false);
        listView.setScrollContainer(false);
    }

    private void initSnack(View view) {
        ExpandableHeightListView listView = (ExpandableHeightListView) view
                .findViewById(R.id.snack_list);
        listView.setAdapter(snackAdapter);
        listView.setExpanded(true);
        snackAdapter.notifyDataSetChanged();

        listView.setEnabled(false);
        listView.setClickable(false);
        listView.setScrollContainer(false);
    }

    /**
     * Looks btn_done up again instead of using btnDone, which is still null when no plan was
     * found.
     */
    private void initTypeface(View view) {
        Typeface tf = CUtil.newTypeFaceInstance(getActivity());
        
        ((TextView) view.findViewById(R.id.title_breakfast)).setTypeface(tf);
        ((TextView) view.findViewById(R.id.title_lunch)).setTypeface(tf);
        ((TextView) view.findViewById(R.id.title_dinner)).setTypeface(tf);
        ((TextView) view.findViewById(R.id.title_snack)).setTypeface(tf);

        ((Button) view.findViewById(R.id.btn_done)).setTypeface(tf);
    }

    public ActualPlanItem getActualItem() {
        return actualItem;
    }

    /**
     * Loads the matching plan at once; the item must be non-null and should be set before
     * onCreateView, which is the only place these fields are read for display.
     */
    public void setActualItem(ActualPlanItem actualItem) {
        this.actualItem = actualItem;
        plan = DietPlanFinal.load(DietPlanFinal.class, actualItem.getPlan());
    }

    /**
     * Empty string when no plan has been loaded, for example before the view has been created and
     * without setActualItem.
     */
    public String getPlanName() {
        return (plan != null) ? plan.getName() : "";
    }
}
