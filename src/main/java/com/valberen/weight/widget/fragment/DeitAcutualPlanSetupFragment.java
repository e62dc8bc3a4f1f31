/*
 * Lets the user set up an ActualPlan by choosing a diet plan, a start date and a cycle length,
 * then saving it and building from it. onCreateView runs three steps in order. initActualPlan
 * loads the ActualPlan for id, or makes one dated today, and fills the index-aligned plans and
 * planNames lists. initView wires the pickers. initData then renders the three values. Each picker
 * writes into the shared actualPlan and calls initData again, and setActualPlanId and setPlanId
 * must run before the view is created because initActualPlan reads both.
 */
package com.valberen.weight.widget.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.doomonafireball.betterpickers.numberpicker.NumberPickerBuilder;
import com.doomonafireball.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.valberen.weight.R;
import com.valberen.weight.activity.DietPlanActivity;
import com.valberen.weight.activity.navigator.IDietActualNavigator;
import com.valberen.weight.db.DietDB;
import com.valberen.weight.model.ActualPlan;
import com.valberen.weight.model.DietPlan;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.util.DietUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@SuppressLint("ValidFragment")
public class DeitAcutualPlanSetupFragment extends Fragment {
    /**
     * Row id of the ActualPlan to edit, read only by initActualPlan.
     */
    private long id;
    private ActualPlan actualPlan;
    private TextView planView;
    private TextView dateView;
    private TextView cycleView;
    /**
     * Plan to preselect; it is applied only if it equals the id of one of the loaded diet plans.
     */
    private long planId;
    /**
     * Built from plans in the same order, so an index chosen in the list dialog maps straight back
     * through plans.get.
     */
    private String[] planNames;
    private List<DietPlan> plans = new ArrayList<DietPlan>();

    /**
     * Pending choice in the plan dialog; radio taps update it, and only the OK button copies it
     * into actualPlan.
     */
    int itemSelected = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.diet_setup_actural, container, false);

        initActualPlan();
        initView(view);
        initData();

        return view;
    }

    public void setActualPlanId(long id) {
        this.id = id;
    }

    private void initActualPlan() {
        // When no row loads for id, a fresh plan starts with today's date and no plan or cycle
        // set.
        actualPlan = ActualPlan.load(ActualPlan.class, id);
        if (actualPlan == null) {
            actualPlan = new ActualPlan();
            actualPlan.setDate(CUtil.getCurrentDate());
        }

        plans.addAll(DietDB.getDietPlans());
        planNames = new String[plans.size()];

        for (int i = 0; i < plans.size(); i++) {
            planNames[i] = plans.get(i).getName();
            // With no match, actualPlan keeps the plan it was loaded with, or none for a new one.
            if (planId == plans.get(i).getId()) {
                actualPlan.setPlan(planId);
            }
        }
    }

    private void initView(View view) {
        planView = (TextView) view.findViewById(R.id.pl_plan_value);
        dateView = (TextView) view.findViewById(R.id.pl_date_value);
        cycleView = (TextView) view.findViewById(R.id.pl_cycle_value);

        view.findViewById(R.id.pl_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                // The date is stored as a long whose decimal digits follow yyyyMMdd, so it is
                // turned into a string and parsed; a value of 0 or less leaves the dialog on
                // today.
                long date = actualPlan.getDate();
                if (date > 0) {
                    c.setTime(CUtil.getDate(String.valueOf(date), "yyyyMMdd"));
                }
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dialog = new DatePickerDialog(getActivity(), datePickerListener, year, month, day);

                //Set min date
                DatePicker dp = dialog.getDatePicker();
                // The picker floor is 100 years before now, measured from the current time rather
                // than from the stored date.
                Calendar cd = Calendar.getInstance();
                cd.add(Calendar.YEAR, -100);
                dp.setMinDate(cd.getTimeInMillis());

                dialog.show();
            }
        });

        view.findViewById(R.id.pl_plan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no diet plans there is nothing to pick, so the user is offered the plan
                // builder instead.
                if (planNames == null || planNames.length <= 0) {
                    showBuildDialog();
                } else {
                    // An unset or unknown plan id gives position 0, so the first plan is
                    // preselected.
                    showPlanListDialog(getPlanListPosition(actualPlan.getPlan()));
                }
            }
        });

        view.findViewById(R.id.pl_cycle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NumberPickerBuilder dpb = new NumberPickerBuilder()
                        .setFragmentManager(getActivity().getSupportFragmentManager())
                        .setStyleResId(R.style.BetterPickersDialogFragment_Light);

                dpb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandler() {
                    @Override
                    public void onDialogNumberSet(int reference, int number, double decimal, boolean isNegative, double fullNumber) {
                        // Only the integer part is stored; with decimals hidden and a minimum of
                        // 1, the cycle is a whole number of at least 1.
                        actualPlan.setCycle(number);
                        initData();
                    }
                });

                dpb.setMinNumber(1);
                dpb.setDecimalVisibility(View.GONE);
                dpb.show();
            }
        });

        view.findViewById(R.id.btn_do).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last actual plan is looked up before this one is saved and handed to
                // DietUtil.DeleteCurrentActualPlans; this plan is then saved and passed to
                // DietUtil.buildActualPlans. The host activity must implement
                // IDietActualNavigator, or the cast fails.
                if (actualPlan.isValid()) {
                    ActualPlan lastPlan = DietDB.getLastActualPlan();
                    if (lastPlan != null)
                        DietUtil.DeleteCurrentActualPlans(lastPlan);
                    actualPlan.save();
                    DietUtil.buildActualPlans(actualPlan);
                    ((IDietActualNavigator) getActivity()).goActualDetail(actualPlan);
                } else {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.msg_data_empty), Toast.LENGTH_SHORT).show();
                }
            }
        });

        initTypeFace(view);
    }

    private void initTypeFace(View view) {
        Typeface tf = CUtil.newTypeFaceInstance(getActivity());
        ((TextView) view.findViewById(R.id.pl_plan_label)).setTypeface(tf);
        planView.setTypeface(tf);
        ((TextView) view.findViewById(R.id.pl_date_label)).setTypeface(tf);
        dateView.setTypeface(tf);
        ((TextView) view.findViewById(R.id.pl_cycle_label)).setTypeface(tf);
        cycleView.setTypeface(tf);
    }

    private void initData() {
        // Each value shows "--" while it is 0 or less, the state of a new plan before a choice is
        // made.
        planView.setText(actualPlan.getPlan() > 0 ? getPlanName(actualPlan.getPlan()) : "--");
        dateView.setText(actualPlan.getDate() > 0 ? CUtil.getDateFormatFull(actualPlan.getDate()) : "--");
        cycleView.setText(actualPlan.getCycle() > 0 ? String.valueOf(actualPlan.getCycle()) : "--");
    }

    /**
     * The chosen year, month and day are set on a calendar that starts at the current time, and
     * CUtil.getDateFormat turns the result into the stored long.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Calendar c = Calendar.getInstance();
            c.set(Calendar.YEAR, year);
            c.set(Calendar.MONTH, monthOfYear);
            c.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            actualPlan.setDate(CUtil.getDateFormat(c.getTime()));

            initData();
        }
    };

    /**
     * Preselects position, and reopening always starts from the plan currently stored, not from an
     * earlier choice that was cancelled.
     */
    private void showPlanListDialog(int position) {
        itemSelected = position;

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        DialogInterface.OnClickListener itemListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                itemSelected = which;
            }
        };

        builder.setSingleChoiceItems(planNames, itemSelected, itemListener);

        builder.setNegativeButton(getString(R.string.label_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(getString(R.string.label_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // itemSelected indexes plans directly because planNames was built from plans in
                // the same order.
                actualPlan.setPlan(plans.get(itemSelected).getId());
                initData();
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * OK only opens DietPlanActivity; this fragment reads its plan list only in initActualPlan.
     */
    private void showBuildDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getActivity().getString(R.string.title_no_diet_plan));
        builder.setMessage(getActivity().getString(R.string.msg_build_diet));

        builder.setNegativeButton(getString(R.string.label_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(getString(R.string.label_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(getActivity(), DietPlanActivity.class);
                getActivity().startActivity(intent);
            }
        });
        builder.create().show();
    }

    /**
     * Linear search over the loaded plans, with "--" when the id has no match.
     */
    private String getPlanName(long id) {
        for (DietPlan plan : plans) {
            if (plan.getId() == id) {
                return plan.getName();
            }
        }
        return "--";
    }

    /**
     * Returns 0 when no plan has the id, which is also the index of a real plan, so a miss looks
     * like the first entry.
     */
    private int getPlanListPosition(long id) {
        for (int i = 0; i < plans.size(); i++) {
            DietPlan plan = plans.get(i);
            if (plan.getId() == id) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Takes effect only if called before onCreateView, when initActualPlan applies it.
     */
    public void setPlanId(long planId) {
        this.planId = planId;
    }
}
