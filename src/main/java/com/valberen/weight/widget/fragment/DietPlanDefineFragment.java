/*
 * Lets the user create or edit a diet plan: a name, a day count picked from a number dialog, and
 * which of four meal sessions (breakfast, lunch, dinner, snack) it includes. onCreateView makes an
 * empty DietPlan unless setDietPlan supplied one first, then finds the views, sets their fonts and
 * fills them from the plan. doSave validates the form and copies its fields into the plan. For a
 * plan that already has a positive id, doSave also removes stored items for unchecked sessions and
 * for days past the new count before saving. The detail button runs doSave and hands the plan to
 * the hosting IDietNavigator, and the other button opens DietActuraPlanActivity with the plan id.
 */
package com.valberen.weight.widget.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.doomonafireball.betterpickers.numberpicker.NumberPickerBuilder;
import com.doomonafireball.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.valberen.weight.R;
import com.valberen.weight.activity.DietActuraPlanActivity;
import com.valberen.weight.activity.navigator.IDietNavigator;
import com.valberen.weight.db.DietDB;
import com.valberen.weight.model.DietPlan;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.util.Constant;

public class DietPlanDefineFragment extends Fragment {

    private EditText name;
    private TextView days;

    private CheckBox breakfast;
    private CheckBox lunch;
    private CheckBox dinner;
    private CheckBox snack;

    /**
     * The plan being edited, shared by every handler here and returned by getDietPlan; setDietPlan
     * stores the caller's reference, so doSave writes into that same object.
     */
    private DietPlan plan;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // For an existing plan to be shown, setDietPlan has to be called before the view is
        // created; otherwise a blank plan is used.
        if (null == plan) {
            plan = new DietPlan();
        }
        View rootView = inflater.inflate(R.layout.diet_plan_define, container,
                false);
        initView(rootView);
        initTypeFace(rootView);
        // Runs after initView because it reads the view fields that initView assigns.
        initData();
        return rootView;
    }

    private void initView(View view) {
        name = (EditText) view.findViewById(R.id.plan_title);
        days = (TextView) view.findViewById(R.id.plan_days);

        breakfast = (CheckBox) view.findViewById(R.id.breakfast);
        lunch = (CheckBox) view.findViewById(R.id.lunch);
        dinner = (CheckBox) view.findViewById(R.id.dinner);
        snack = (CheckBox) view.findViewById(R.id.snack);

        days.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final NumberPickerBuilder dpb = new NumberPickerBuilder()
                        .setFragmentManager(getActivity().getSupportFragmentManager())
                        .setPlusMinusVisibility(View.GONE)
                        .setStyleResId(R.style.BetterPickersDialogFragment_Light);
                // The picker cannot return anything below 1, so choosing a value never sets days
                // to 0.
                dpb.setMinNumber(1);
                dpb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandler() {

                    @Override
                    public void onDialogNumberSet(int reference, int number, double decimal, boolean isNegative, double fullNumber) {
                        // The picked count goes into the plan at once, not in doSave, which is why
                        // validate checks plan.getDays rather than the text view.
                        plan.setDays(number);
                        days.setText(plan.getDays() + " " + getActivity().getString(R.string.label_days));
                    }

                });
                dpb.show();
            }
        });

        view.findViewById(R.id.btn_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // doSave runs first in this condition, so the plan is validated and saved before
                // the host type and plan.isValid are checked.
                if (!doSave() || !(getActivity() instanceof IDietNavigator) || !plan.isValid()) {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.msg_invalid_data), Toast.LENGTH_SHORT).show();
                } else {
                    ((IDietNavigator) getActivity()).goDetail(plan);
                }
            }
        });

        view.findViewById(R.id.btn_do).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof IDietNavigator) {
                    final Intent intent = new Intent(getActivity(), DietActuraPlanActivity.class);
                    // Only a plan with a positive id passes it as PARAM_ID; otherwise the activity
                    // starts with no id extra.
                    if (null != plan && null != plan.getId()
                            && plan.getId() > 0) {
                        intent.putExtra("PARAM_ID", plan.getId());
                    }
                    getActivity().startActivity(intent);
                }
            }
        });

        // Both action buttons appear only when the plan has a positive id; a new plan with a null
        // id hides them.
        final int visible = (plan.getId() != null && plan.getId() > 0) ? View.VISIBLE : View.GONE;
        view.findViewById(R.id.btn_do).setVisibility(visible);
        view.findViewById(R.id.btn_detail).setVisibility(visible);
    }

    private void initData() {
        name.setText(plan.getName());
        // Shows "0 " plus the days label when days is 0 or less; for example, 7 days gives "7 "
        // plus the label.
        days.setText(((plan.getDays() > 0) ? (plan.getDays() + " ") : "0 ") + getActivity().getString(R.string.label_days));

        // Session flags are numbers where 1 means included, and any other value leaves the box
        // unchecked.
        breakfast.setChecked(plan.getBreakfast() == 1);
        lunch.setChecked(plan.getLunch() == 1);
        dinner.setChecked(plan.getDinner() == 1);
        snack.setChecked(plan.getSnack() == 1);
    }

    private void initTypeFace(View view) {
        final Typeface tf = CUtil.newTypeFaceInstance(getActivity());
        ((EditText) view.findViewById(R.id.plan_title)).setTypeface(tf);
        ((TextView) view.findViewById(R.id.plan_days)).setTypeface(tf);
        ((TextView) view.findViewById(R.id.sessions)).setTypeface(tf);
        ((CheckBox) view.findViewById(R.id.breakfast)).setTypeface(tf);
        ((CheckBox) view.findViewById(R.id.lunch)).setTypeface(tf);
        ((CheckBox) view.findViewById(R.id.dinner)).setTypeface(tf);
        ((CheckBox) view.findViewById(R.id.snack)).setTypeface(tf);
        ((Button) view.findViewById(R.id.btn_detail)).setTypeface(tf);
        ((TextView) view.findViewById(R.id.btn_do_text)).setTypeface(tf);
    }

    private boolean validate() {
        boolean valid = true;

        // The checks stop at the first failure, each showing the same message: an empty trimmed
        // name, then a zero day count, then no session checked.
        if (name.getEditableText().toString().trim().length() == 0) {
            Toast.makeText(getActivity(), getActivity().getString(R.string.msg_invalid_data), Toast.LENGTH_LONG).show();
            valid = false;
        } else if (plan.getDays() == 0) {
            Toast.makeText(getActivity(), getActivity().getString(R.string.msg_invalid_data), Toast.LENGTH_LONG).show();
            valid = false;
        } else if (!breakfast.isChecked() && !lunch.isChecked() && !dinner.isChecked() && !snack.isChecked()) {
            Toast.makeText(getActivity(), getActivity().getString(R.string.msg_invalid_data), Toast.LENGTH_LONG).show();
            valid = false;
        }
        return valid;
    }

    public boolean doSave() {
        final boolean valid = validate();
        if (!valid) {
            return false;
        } else {
            // The name is stored trimmed, so "  Week 1 " is saved as "Week 1".
            final String nameStr = name.getEditableText().toString().trim();
            plan.setName(nameStr);
            plan.setBreakfast(breakfast.isChecked() ? 1L : 0L);
            plan.setLunch(lunch.isChecked() ? 1L : 0L);
            plan.setDinner(dinner.isChecked() ? 1L : 0L);
            plan.setSnack(snack.isChecked() ? 1L : 0L);

            //Remove items in case of editing plan
            if (null != plan.getId() && plan.getId() > 0) {
                // Each unchecked session drops that session's stored items for this plan, so
                // stored items match the flags just set.
                if (!breakfast.isChecked()) {
                    DietDB.deletePlanItems(plan.getId(), Constant.DIET_SESSION_BREAKFAST);
                }
                if (!lunch.isChecked()) {
                    DietDB.deletePlanItems(plan.getId(), Constant.DIET_SESSION_LUNCH);
                }

                if (!dinner.isChecked()) {
                    DietDB.deletePlanItems(plan.getId(), Constant.DIET_SESSION_DINNER);
                }

                if (!snack.isChecked()) {
                    DietDB.deletePlanItems(plan.getId(), Constant.DIET_SESSION_SNACK);
                }

                // Passes one past the day count, so 5 days gives 6; DietDB decides which days are
                // removed relative to that bound.
                DietDB.deletePlanItemsExcludeDay(plan.getId(), 1 + plan.getDays());
            }
            // Saving comes after the deletions, and a plan without an id skips them entirely.
            plan.save();
            return true;
        }
    }

    public boolean doDelete() {
        // Items are deleted by plan id before the plan itself, and the method reports true in
        // every case.
        DietDB.deletePlanItems(plan.getId());
        plan.delete();
        return true;
    }

    public DietPlan getDietPlan() {
        return plan;
    }

    public void setDietPlan(DietPlan plan) {
        this.plan = plan;
    }

}
