/*
 * Shows four body measurements and the waist-to-hip ratio of the host WeightActivity's current
 * Weight, and lets the user edit each measurement with a number picker. The host is captured in
 * onAttach, and it supplies the typeface, the fragment manager for the dialogs and the Weight
 * object that all rows read and the pickers write. onCreateView finds the views, applies the
 * typeface, wires the four row layouts to onClick and fills the rows through initData. Each picker
 * result is written into the same Weight and initData runs again, so the screen always redraws
 * from that shared object.
 */
package com.valberen.weight.widget.fragment;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.doomonafireball.betterpickers.numberpicker.NumberPickerBuilder;
import com.doomonafireball.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.valberen.weight.R;
import com.valberen.weight.activity.WeightActivity;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.util.FatUtil;

import java.text.DecimalFormat;

public class MeasuresFragment extends Fragment implements
        View.OnClickListener {

    /**
     * Host activity. It is set in onAttach and cleared in onDetach, and every use of it assumes
     * the fragment is attached.
     */
    private WeightActivity context;
    /**
     * Label views for the five rows. They only receive the typeface and never change text.
     */
    private TextView vWaist;
    private TextView vWrist;
    private TextView vHip;
    private TextView vForearm;
    private TextView vWhr;

    /**
     * Value views that initData rewrites. They stay null until initView runs.
     */
    private TextView vWaistValue;
    private TextView vWristValue;
    private TextView vHipValue;
    private TextView vForearmValue;
    private TextView vWhrValue;
    /**
     * Formatter with at most two decimals and no trailing zeros, so 72.456 shows as "72.46" and
     * 80.0 as "80". It is built in onCreate, which runs before onCreateView calls initData.
     */
    private DecimalFormat df;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        df = new DecimalFormat("#.##");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tab_meature, container, false);
        initView(rootView);
        initData();
        return rootView;
    }

    private void initView(View view) {
        vWaist = (TextView) view.findViewById(R.id.im_waist_label);
        vWrist = (TextView) view.findViewById(R.id.im_wrist_label);
        vHip = (TextView) view.findViewById(R.id.im_hip_label);
        vForearm = (TextView) view.findViewById(R.id.im_foream_label);
        vWhr = (TextView) view.findViewById(R.id.im_whr_label);
        vWaistValue = (TextView) view.findViewById(R.id.im_waist_value);
        vWristValue = (TextView) view.findViewById(R.id.im_wrist_value);
        vHipValue = (TextView) view.findViewById(R.id.im_hip_value);
        vForearmValue = (TextView) view.findViewById(R.id.im_foream_value);
        vWhrValue = (TextView) view.findViewById(R.id.im_whr_value);

        initTypeface(view);

        // Only the four measurement rows are clickable. The ratio row has no listener because it
        // is derived from waist and hip.
        view.findViewById(R.id.im_waist_layout).setOnClickListener(this);
        view.findViewById(R.id.im_wrist_layout).setOnClickListener(this);
        view.findViewById(R.id.im_hip_layout).setOnClickListener(this);
        view.findViewById(R.id.im_foream_layout).setOnClickListener(this);
    }

    private void initTypeface(View view) {
        Typeface tf = CUtil.newTypeFaceInstance(context);
        vWaist.setTypeface(tf);
        vWrist.setTypeface(tf);
        vHip.setTypeface(tf);
        vForearm.setTypeface(tf);
        vWhr.setTypeface(tf);
        vWaistValue.setTypeface(tf);
        vWristValue.setTypeface(tf);
        vHipValue.setTypeface(tf);
        vForearmValue.setTypeface(tf);
        vWhrValue.setTypeface(tf);
    }

    /**
     * Public so the host can refresh the rows. The null check turns a call made before the view
     * exists into a no-op instead of a crash.
     */
    public void initData() {
        if (vWaistValue != null) {
            Weight weight = context.getWeight();

            // A value of zero or less counts as not measured and shows "--". Storing 0 from a
            // picker therefore blanks that row.
            vWaistValue.setText(weight.getWaist() > 0 ? df.format(weight.getWaist()) : "--");
            vWristValue.setText(weight.getWrist() > 0 ? df.format(weight.getWrist()) : "--");
            vHipValue.setText(weight.getHip() > 0 ? df.format(weight.getHip()) : "--");
            vForearmValue.setText(weight.getForearm() > 0 ? df.format(weight.getForearm()) : "--");
            // The ratio stays 0, and the row shows "--", unless both waist and hip are positive.
            // This also keeps a zero hip out of the division.
            double whr = 0.0;

            if (weight.getWaist() > 0 && weight.getHip() > 0) {
                whr = CUtil.numDivide(weight.getWaist(), weight.getHip());
            }
            vWhrValue.setText(whr > 0 ? df.format(FatUtil.getWHR(weight.getWaist(), weight.getHip())) : "--");
            // The ratio row ends up showing whr formatted by df, for example 0.8333 as "0.83".
            vWhrValue.setText(whr > 0 ? df.format(whr) : "--");
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch stores the picked number through the matching setter. It then calls
        // initData so the row shows the new value at once.
        if (v.getId() == R.id.im_waist_layout) {
            showNumberPicker(new NumberPickerDialogFragment.NumberPickerDialogHandler() {
                @Override
                public void onDialogNumberSet(int exampleNumberPickerId, int number,
                                              double decimal, boolean isNegative, double fullNumber) {
                    context.getWeight().setWaist(fullNumber);
                    initData();
                }
            });
        } else if (v.getId() == R.id.im_wrist_layout) {
            showNumberPicker(new NumberPickerDialogFragment.NumberPickerDialogHandler() {
                @Override
                public void onDialogNumberSet(int exampleNumberPickerId, int number,
                                              double decimal, boolean isNegative, double fullNumber) {
                    context.getWeight().setWrist(fullNumber);
                    initData();
                }
            });
        } else if (v.getId() == R.id.im_hip_layout) {
            showNumberPicker(new NumberPickerDialogFragment.NumberPickerDialogHandler() {
                @Override
                public void onDialogNumberSet(int exampleNumberPickerId, int number,
                                              double decimal, boolean isNegative, double fullNumber) {
                    context.getWeight().setHip(fullNumber);
                    initData();
                }
            });
        } else if (v.getId() == R.id.im_foream_layout) {
            showNumberPicker(new NumberPickerDialogFragment.NumberPickerDialogHandler() {
                @Override
                public void onDialogNumberSet(int exampleNumberPickerId, int number,
                                              double decimal, boolean isNegative, double fullNumber) {
                    context.getWeight().setForearm(fullNumber);
                    initData();
                }
            });
        }

    }


    /**
     * Each call builds a new builder, so the dialog reports only to the one handler passed in. The
     * minimum of 0 and the hidden plus/minus key keep negative values from being entered.
     */
    private void showNumberPicker(NumberPickerDialogFragment.NumberPickerDialogHandler handler) {
        NumberPickerBuilder dpb = new NumberPickerBuilder()
                .setFragmentManager(context.getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);
        dpb.addNumberPickerDialogHandler(handler);
        dpb.setMinNumber(0);
        dpb.setPlusMinusVisibility(View.INVISIBLE);
        dpb.show();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the fragment is attached to any activity other
        // than WeightActivity.
        context = (WeightActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After this the fragment holds no activity reference.
        context = null;
    }
}
