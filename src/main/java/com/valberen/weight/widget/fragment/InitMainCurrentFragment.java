/*
 * Collects a starting profile of birthday, height, current weight and gender into a Goal and a
 * Weight, and shows the values alongside a BMI gauge. onCreateView loads the stored goal, or a
 * blank one, plus a weight dated today. Each edit dialog then writes into those two objects and
 * calls refreshDisplay. Events are received only between onStart and onStop. Type 1 redraws the
 * screen, while type 12 saves both objects when hasCompleteInput passes, then posts type 14, and
 * otherwise shows a red Snackbar.
 */
package com.valberen.weight.widget.fragment;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.codetroopers.betterpickers.numberpicker.NumberPickerBuilder;
import com.codetroopers.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.google.android.material.snackbar.Snackbar;
import com.valberen.weight.R;
import com.valberen.weight.activity.event.TypeEvent;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.GoalDao;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.util.UnitManager;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.BmiSesameView;
import com.valberen.weight.widget.spinnerwheel.AbstractWheel;
import com.valberen.weight.widget.spinnerwheel.adapters.NumericWheelAdapter;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.util.Calendar;

public class InitMainCurrentFragment extends Fragment {

    private BmiSesameView bmiView;
    @BindView(R.id.birthday_value)
    TextView birthdayView;
    @BindView(R.id.height_value)
    TextView heightView;
    @BindView(R.id.weight_value)
    TextView weightView;
    @BindView(R.id.gender_value)
    TextView genderView;
    @BindView(R.id.layout)
    View containerView;
    private DecimalFormat decimalFormat;
    /**
     * Goal and weight are the in-memory form state. They survive view recreation because
     * onCreateView only loads them while weight is null.
     */
    private Goal goal;
    private Weight weight;
    /**
     * For year Y, picker month m and day d the stored value is Y*10000 + (m+1)*100 + d. Month and
     * day each fit in two digits, so the result keeps yyyyMMdd digit order.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            // Stored as yyyyMMdd. The picker's month is zero-based.
            goal.setAge(year * 10000 + (month + 1) * 100 + dayOfMonth);
            refreshDisplay();
        }
    };
    /**
     * The working choice while the gender dialog is open. It is written to the goal only when OK
     * is pressed.
     */
    int selectedGender;

    /**
     * Opens a number picker on the child fragment manager, labelled with the weight unit. The
     * entered BigDecimal becomes the weight, which is redrawn and announced with type 2 but not
     * saved until a type 12 event arrives.
     */
    @OnClick(R.id.init_weight)
    public void clickWeight() {

        NumberPickerBuilder npb = new NumberPickerBuilder()
                .setFragmentManager(getChildFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);
        npb.setLabelText(UnitManager.getWeightUnitLabel());
        npb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
            @Override
            public void onDialogNumberSet(int i, BigInteger bigInteger, double v, boolean b, BigDecimal bigDecimal) {
                weight.setWeight(bigDecimal.doubleValue());
                refreshDisplay();
                EventBus.getDefault().post(new TypeEvent(2));
            }
        });
        npb.setMinNumber(new BigDecimal(1));
        // Passes 4, the value of View.INVISIBLE, as the plus/minus visibility, together with a
        // minimum of 1.
        npb.setPlusMinusVisibility(4);
        npb.show();


    }

    @OnClick(R.id.init_height)
    public void clickHeight() {
        // Height unit 1 takes a decimal entry in that unit. Any other unit uses the feet and inch
        // wheels in showHeightPicker.
        if (1 == UnitManager.getHeightUnit()) {
            NumberPickerBuilder npb = new NumberPickerBuilder()
                    .setFragmentManager(getChildFragmentManager())
                    .setStyleResId(R.style.BetterPickersDialogFragment_Light);
            npb.setLabelText(UnitManager.getHeightUnitLabel());
            npb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
                @Override
                public void onDialogNumberSet(int i, BigInteger bigInteger, double v, boolean b, BigDecimal bigDecimal) {
                    goal.setHeight(bigDecimal.doubleValue());
                    refreshDisplay();
                    // Type 3 is posted after either height path, so listeners see the same event
                    // whichever picker was used.
                    EventBus.getDefault().post(new TypeEvent(3));
                }
            });
            npb.setMinNumber(new BigDecimal(1));
            npb.setPlusMinusVisibility(4);
            npb.show();
        }else{
            showHeightPicker();
        }

    }

    @OnClick(R.id.init_birthday)
    public void clickBirthday() {
        Calendar cal = Calendar.getInstance();
        // An age of 0 or less leaves the calendar at today. Otherwise the stored yyyyMMdd number
        // is parsed back to seed the picker.
        if (goal.getAge() > 0) {
            cal.setTime(WeightUtil.parseDate(String.valueOf(goal.getAge()), "yyyyMMdd"));
        }
        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, like the picker's month argument, so no adjustment is made
        // here; the +1 happens only when storing.
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new DatePickerDialog(getActivity(), dateSetListener, year, month, day);
        dialog.show();
    }

    @OnClick(R.id.init_gender)
    public void clickGender() {
        // The goal's sex value is used directly as a list index: 0 selects the first entry and 1
        // the second. A negative value, which refreshDisplay shows as "--", gives the dialog no
        // checked item.
        selectedGender = Long.valueOf(goal.getSex()).intValue();
        String[] genderSelections = {getString(R.string.label_male), getString(R.string.label_female)};
        AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
        adb.setTitle(R.string.label_gender);
        adb.setSingleChoiceItems(genderSelections, selectedGender, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int indexSelected) {
                // Tapping an item only updates selectedGender. Cancel dismisses without touching
                // the goal, and the next open re-reads the goal's value.
                selectedGender = indexSelected;
            }
        }).setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                goal.setSex(selectedGender);
                dialog.dismiss();
                refreshDisplay();
            }
        }).setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        adb.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent and bound before anything reads the @BindView fields.
        View view = inflater.inflate(R.layout.init_main_current, null);
        ButterKnife.bind(this, view);
        bmiView = (BmiSesameView) view.findViewById(R.id.sesame_view);
        // The form edits the stored goal, or a new one, and a new weight dated today.
        if (weight == null) {
            // Runs only while weight is null. When the view is recreated for the same fragment
            // instance, the edits held in goal and weight are kept instead of reloaded.
            goal = GoalDao.getGoal();
            if (goal == null) goal = new Goal();
            weight = new Weight();
            weight.setDateAdded(WeightUtil.getTodayDate());
        }

        // Prints at most two decimals and no trailing zeros: 72.0 becomes "72" and 72.456 becomes
        // "72.46".
        decimalFormat = new DecimalFormat("#.##");
        // Show value
        refreshDisplay();
        tintIcons(view);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop limits event delivery to the started
        // state, so a type 12 posted while the fragment is stopped is not saved here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Applies one fixed colour to the four edit icons with SRC_ATOP. Any failure, such as a
     * missing id giving a null view, is caught and printed so onCreateView still returns its view.
     */
    private void tintIcons(View view) {
        try {
            ((ImageView) view.findViewById(R.id.ic_height_edit)).setColorFilter(Color.parseColor("#41f28c"), PorterDuff.Mode.SRC_ATOP);
            ((ImageView) view.findViewById(R.id.ic_weight_edit)).setColorFilter(Color.parseColor("#41f28c"), PorterDuff.Mode.SRC_ATOP);
            ((ImageView) view.findViewById(R.id.ic_gender_edit)).setColorFilter(Color.parseColor("#41f28c"), PorterDuff.Mode.SRC_ATOP);
            ((ImageView) view.findViewById(R.id.ic_birthday_edit)).setColorFilter(Color.parseColor("#41f28c"), PorterDuff.Mode.SRC_ATOP);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * EventBus calls a method with this name on the main thread, so views and dialogs can be
     * touched directly. Types other than 1 and 12 are ignored.
     */
    public void onEventMainThread(TypeEvent event) {
        if (event.getType() == 1) {
            refreshDisplay();
        }else if(event.getType() == 12) {
            // Save goal setting and current weight
            if(hasCompleteInput()){
                // Both objects are saved only when the form is complete. The weight's sync value
                // is reset to 0, and entries on its date are deleted first so that the saved
                // weight takes their place.
                goal.save();
                weight.setSync(0d);
                WeightQuery.deleteOnDate(weight.getDateAdded());
                weight.save();
                // Type 14 is posted only after a save, never on the incomplete path.
                EventBus.getDefault().post(new TypeEvent(14));
            }else{
                // Anchored to containerView, the Snackbar reports the incomplete form instead of
                // saving.
                Snackbar snackbar = Snackbar.make(containerView, R.string.msg_form_empty, Snackbar.LENGTH_LONG);
                View snackBarView = snackbar.getView();
                snackBarView.setBackgroundColor(Color.RED);
                snackbar.show();
            }
        }
    }

    private void refreshDisplay() {
        // Draws nothing while goal or weight is null. Each value shows "--" when unset, which
        // means sex below 0, or a weight, age or height of 0 or less.
        if(weight != null && goal != null) {
            genderView.setText(goal.getSex() >= 0 ? goal.getSexValue(getActivity()) : "--");
            weightView.setText(weight.getWeight() > 0 ? decimalFormat.format(weight.getWeight()) : "--");
            birthdayView.setText(goal.getAge() > 0 ? WeightUtil.formatLongDate(goal.getAge()) : "--");

            // Unit 1 shows the height as a decimal number; other units format it as feet and
            // inches after UnitManager converts it.
            if (UnitManager.getHeightUnit() == 1L) {
                heightView.setText(goal.getHeight() > 0 ? decimalFormat.format(goal.getHeight()) : "--");
            } else {
                heightView.setText(goal.getHeight() > 0 ? WeightUtil.toFeetInches(UnitManager.toStoredHeight(goal.getHeight())) : "--");
            }

            // The gauge updates only when input is complete, so an incomplete form leaves the
            // gauge as it was.
            if(hasCompleteInput()){
                final double bmi = weight.getBMI(goal);
                // The values 18.8 and 24.99 are passed to bmiToWeight with the goal's height,
                // giving the two weights shown as the healthy range.
                final double minBMIWeight = WeightUtil.bmiToWeight(goal.getHeight(), 18.8);
                final double maxBMIWeight = WeightUtil.bmiToWeight(goal.getHeight(), 24.99);

                final String healthy = getString(R.string.label_healthy_range) + ": " + WeightUtil.formatTwoDecimal(minBMIWeight) + " " + UnitManager.getWeightUnitLabel() + " - " + WeightUtil.formatTwoDecimal(maxBMIWeight) + " " + UnitManager.getWeightUnitLabel();
                // The gauge takes BMI times ten, truncated to an int: a BMI of 22.57 becomes 225.
                bmiView.setValueAndMessage(Double.valueOf(bmi * 10).intValue(), healthy);
            }
        }

    }

    private boolean hasCompleteInput() {
        // Gates both the BMI gauge and the save on a type 12 event.
        return goal.isCompleted() && weight.getWeight() > 0;
    }

    private void showHeightPicker(){
        // Calculate feet and inches from the current or a default height
        final double cm;
        // A height of 0 or less falls back to 160, but only for the initial wheel positions; the
        // goal changes only when OK is pressed.
        if (goal.getHeight() > 0) {
            cm = goal.getHeight();
        } else {
            cm = WeightUtil.roundFourPlaces(160);
        }

        // Set feet and inch initial value
        int initFeet = Long.valueOf(Math.round(cm) / 12).intValue();
        // The height is split by 12 into wheel values: 70 gives 70 / 12 = 5 and 70 % 12 = 10.
        int initInch = Long.valueOf(Math.round(cm) % 12).intValue();
        final View vv = LayoutInflater.from(getActivity()).inflate(R.layout.height_picker, null);
        final AbstractWheel feet = (AbstractWheel) vv.findViewById(R.id.feet);
        feet.setViewAdapter(new NumericWheelAdapter(getActivity(), 1, 9));
        feet.setCyclic(true);
        // The feet wheel lists 1 to 9, so its index is the feet count minus 1; 5 selects index 4.
        feet.setCurrentItem(initFeet - 1);
        final AbstractWheel inch = (AbstractWheel) vv.findViewById(R.id.inch);
        inch.setViewAdapter(new NumericWheelAdapter(getActivity(), 0, 11));
        inch.setCyclic(true);
        // The inch wheel lists 0 to 11, so its index equals the inch count.
        inch.setCurrentItem(initInch);

        AlertDialog.Builder adb = new AlertDialog.Builder(WeightUtil.wrapContext(getActivity()));
        adb.setView(vv);
        // Not cancelable, so the dialog closes only through its two buttons.
        adb.setTitle(R.string.label_height)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.label_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Reverses the split: index 4 and inch 10 give (4 + 1) * 12 + 10 = 70,
                        // which becomes the goal height.
                        int i = feet.getCurrentItem() + 1;
                        int j = inch.getCurrentItem();
                        double currentHeight = i * 12 + j;

                        goal.setHeight(currentHeight);
                        dialog.dismiss();
                        refreshDisplay();
                        EventBus.getDefault().post(new TypeEvent(3));
                    }
                }).setNegativeButton(getString(R.string.label_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        adb.show();
    }
}
