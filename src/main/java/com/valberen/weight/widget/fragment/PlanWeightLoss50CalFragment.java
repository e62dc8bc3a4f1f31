/*
 * Shows a fixed weight-loss plan screen of 50 lbs over 5 months, starting from the current weight,
 * along with the user's activity levels and a start button. onCreateView binds the views, loadData
 * fills startWeight, plan and goalWeight, and refreshViews writes them into the bound views, so
 * refreshViews depends on both earlier steps having run. The start-weight picker and the activity
 * dialog change that shared state and call refreshViews again; the dialog also saves the plan.
 * Starting the plan posts an event carrying the start weight and the plan.
 */
package com.valberen.weight.widget.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valberen.weight.R;
import com.valberen.weight.activity.event.LabeledEvent;
import com.valberen.weight.model.CaloriePlan;
import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.CaloriePlanQuery;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.util.FontManager;
import com.valberen.weight.util.UnitManager;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.BadgeDrawable;
import com.valberen.weight.widget.StringSpinnerAdapter;
import com.codetroopers.betterpickers.numberpicker.NumberPickerBuilder;
import com.codetroopers.betterpickers.numberpicker.NumberPickerDialogFragment;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;

public class PlanWeightLoss50CalFragment extends Fragment {
    /**
     * Calorie plan whose activity and leisure-activity indices drive the activity badges and the
     * dialog's spinners. It is non-null once loadData has run.
     */
    private CaloriePlan plan;
    /**
     * Weight the plan starts from. Fields outlive view recreation, so loadData fills this only
     * while it is still null.
     */
    private Weight startWeight;
    /**
     * Target weight, derived from startWeight's origin value minus 22.6796; for example, an origin
     * value of 90 gives 67.3204.
     */
    private Weight goalWeight;
    @BindView(R.id.pl_activity_value)
    TextView activityValueView;
    @BindView(R.id.pl_start_weight_value)
    TextView startWeightView;
    @BindView(R.id.pl_date_start_value)
    TextView startDateView;
    @BindView(R.id.pl_date_end_value)
    TextView endDateView;
    @BindView(R.id.pl_goal_weight_value)
    TextView endWeightView;
    /**
     * Built on the first tap and then kept, so later taps reuse the same dialog and its spinners.
     */
    private AlertDialog activityDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.plan_lw_5m, container, false);
        // Binding has to happen before refreshViews below, which writes into the bound TextViews.
        ButterKnife.bind(this, view);
        loadData();

        //Set the spannable string
        final float textSize = 25;
        // The "5 months" and "50 lbs" counts are fixed literals, not derived from the plan or the
        // weights; only the labels come from string resources.
        BadgeDrawable.Builder sb = new BadgeDrawable.Builder()
                .setMode(4).setBackgroundColor(Color.parseColor("#ff2ecc71"))
                .setLabel(" " + getString(R.string.label_to_goal_lc) + "  ").setCount(" 5 months  ").setTextSize(textSize);
        BadgeDrawable drawable = sb.build();

        TextView detailView = view.findViewById(R.id.pl_date_end_detail);
        detailView.setText(new SpannableString(drawable.toSpannable()));

        drawable =
                new BadgeDrawable.Builder().setMode(4)
                        .setBackgroundColor(Color.parseColor("#ff2ecc71"))
                        .setLabel(" " + getString(R.string.label_weight_loss) + "  ")
                        .setCount(" 50 lbs  ")
                        .setTextSize(textSize)
                        .build();
        detailView = view.findViewById(R.id.pl_weight_end_detail);
        detailView.setText(new SpannableString(drawable.toSpannable()));
        // Called last, after loadData and both badges, because it reads startWeight, goalWeight
        // and plan.
        refreshViews();

        return view;
    }

    private void loadData() {
        //Init weight
        if (startWeight == null) {
            // Today's recorded weight is preferred. Failing that, a new Weight dated today, not
            // saved here, takes the origin value of the most recent entry.
            startWeight = WeightQuery.getWeightOnDate(WeightUtil.getTodayDate());
            if (startWeight == null) {
                startWeight = new Weight();
                startWeight.setDateAdded(WeightUtil.getTodayDate());

                //Get latest weight
                Weight w = WeightQuery.getLatestWeight();
                startWeight.setWeightOrigin(w.getWeightOrigin());
            }
        }

        // A plan already loaded or saved here is kept when the view is made again, e.g. on coming
        // back from the plan screen.
        if (plan == null) plan = CaloriePlanQuery.getCaloriePlan();
        // Without a stored plan a new one is started, so plan is non-null from here on.
        if (plan == null) plan = new CaloriePlan();

        // Runs on every call, so the plan's start date always follows the start weight's date,
        // even for a plan read from storage.
        plan.setDateStart(startWeight.getDateAdded());

        // Skipped on later calls so that a goal recomputed by the picker is not overwritten.
        if (goalWeight == null) {
            goalWeight = new Weight();
            // 50 lbs in kilograms
            goalWeight.setWeightOrigin(WeightUtil.subtractPrecise(startWeight.getWeightOrigin(), 22.6796));
        }
    }

    private void refreshViews() {
        //Refresh activity display
        SpannableString activityStr = null;

        BadgeDrawable activity1 = null;
        BadgeDrawable activity2 = null;
        // A negative index skips that badge. getActivityName receives 1 for the work level here
        // and 2 for the leisure level below.
        if (plan != null && plan.getActivity() >= 0) {
            BadgeDrawable.Builder sb = new BadgeDrawable.Builder()
                    .setMode(2).setBackgroundColor(Color.parseColor("#ff2ecc71"))
                    .setLabel(" " + ((plan != null) ? plan.getActivityName(getContext(), 1, plan.getActivity()) : "") + "  ").setTextSize((float) 30);
            activity1 = sb.build();
        }

        if (plan != null && plan.getLeisureActivity() >= 0) {
            BadgeDrawable.Builder sb2 = new BadgeDrawable.Builder()
                    .setMode(2).setBackgroundColor(Color.parseColor("#ff2ecc71"))
                    .setLabel(" " + ((plan != null) ? plan.getActivityName(getContext(), 2, plan.getLeisureActivity()) : "") + "  ").setTextSize((float) 30);
            activity2 = sb2.build();
        }

        // With neither badge, the text is just the two-space separator; with only one badge, the
        // separator still sits on that badge's side.
        activityStr = new SpannableString(TextUtils.concat(
                (activity1 != null) ? activity1.toSpannable() : "",
                "  ",
                (activity2 != null) ? activity2.toSpannable() : ""
        ));

        activityValueView.setText(plan == null ? "--" : activityStr);

        //Refresh start end weight
        DateTime dt = new DateTime(new Date());
        startDateView.setText(WeightUtil.formatMonthDayYear(dt.toDate()));
        // The start and goal are shown through getWeight with the current unit label, while the
        // goal itself is computed from origin values.
        startWeightView.setText(WeightUtil.formatTwoDecimal(startWeight.getWeight()) + " " + UnitManager.getWeightUnitLabel());

        dt = dt.plusMonths(5);
        endDateView.setText(WeightUtil.formatMonthDayYear(dt.toDate()));
        endWeightView.setText(WeightUtil.formatTwoDecimal(goalWeight.getWeight()) + " " + UnitManager.getWeightUnitLabel());
    }

    @OnClick(R.id.start)
    public void startPlan() {
        if (plan == null) return;

        // Event code 14 carries extras keyed by class names, so a receiver has to read them with
        // Weight.class.getName() and CaloriePlan.class.getName().
        LabeledEvent event = new LabeledEvent(14);
        Map<String, Object> extra = new HashMap<>();
        extra.put(Weight.class.getName(), startWeight);
        extra.put(CaloriePlan.class.getName(), plan);
        event.setExtras(extra);
        // Posted to greenrobot EventBus's default instance; this method takes no further action
        // after posting.
        de.greenrobot.event.EventBus.getDefault().post(event);

    }

    @OnClick(R.id.pl_start_weight)
    public void clickStartWeight() {
        NumberPickerBuilder npb =
                new NumberPickerBuilder()
                        .setFragmentManager(getActivity().getSupportFragmentManager())
                        .setStyleResId(R.style.BetterPickersDialogFragment_Light);
        npb.setPlusMinusVisibility(4);
        // Sets 1 as the lowest number the picker accepts.
        npb.setMinNumber(new BigDecimal(1));
        npb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
            @Override
            public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean notANumber, BigDecimal fullNumber) {
                // fullNumber holds the whole entered value, decimals included. The goal is then
                // recomputed from startWeight's origin value, which keeps it 22.6796 below, before
                // the screen is redrawn.
                startWeight.setWeight(fullNumber.doubleValue());
                goalWeight.setWeightOrigin(
                        WeightUtil.subtractPrecise(startWeight.getWeightOrigin(), 22.6796)
                );

                refreshViews();
            }
        });
        npb.show();
    }


    @OnClick(R.id.pl_activity)
    public void showActivityDialog() {
        // The dialog is created only once, and spinner selections are read from plan only here.
        // Reopening after Cancel therefore shows the positions left from the previous time, not
        // the saved plan.
        if (activityDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.title_activity_estimate);

            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_activity_estimate, null);
            // The four title and description views in the dialog get the localized font.
            FontManager.applyLocalizedFont(view.findViewById(R.id.activity_work_title));
            FontManager.applyLocalizedFont(view.findViewById(R.id.activity_work_desc));
            FontManager.applyLocalizedFont(view.findViewById(R.id.activity_leisure_title));
            FontManager.applyLocalizedFont(view.findViewById(R.id.activity_leisure_desc));

            final TextView workDescView = (TextView) view.findViewById(R.id.activity_work_desc);
            final TextView leisureDescView = (TextView) view.findViewById(R.id.activity_leisure_desc);

            final Spinner spinner = (Spinner) view.findViewById(R.id.activity_work_spinner);

            // Work levels have four entries, so plan.getActivity must be within 0..3 to be a valid
            // selection below.
            StringSpinnerAdapter adapter = new StringSpinnerAdapter(getActivity(), R.layout.simple_spinner_item_normal, new String[]{
                    getString(R.string.label_activity_very_light),
                    getString(R.string.label_activity_light),
                    getString(R.string.label_activity_moderate),
                    getString(R.string.label_activity_heavy)
            });

            spinner.setAdapter(adapter);
            spinner.setSelection(plan != null ? plan.getActivity() : 0);

            //Listener
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    String text = "";
                    if (i == 0) {
                        text = getString(R.string.desc_activity_work_very_light);
                    } else if (i == 1) {
                        text = getString(R.string.desc_activity_work_light);
                    } else if (i == 2) {
                        text = getString(R.string.desc_activity_work_moderate);
                    } else if (i == 3) {
                        text = getString(R.string.desc_activity_work_heavy);
                    }

                    workDescView.setText(text);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            final Spinner spinnerLeisure = (Spinner) view.findViewById(R.id.activity_leisure_spinner);
            //Simple adapter for spinner
            adapter = new StringSpinnerAdapter(getActivity(), R.layout.simple_spinner_item_normal, new String[]{
                    getString(R.string.label_activity_very_light),
                    getString(R.string.label_activity_light),
                    getString(R.string.label_activity_moderate),
                    getString(R.string.label_activity_active),
                    getString(R.string.label_activity_very_activity)
            });

            spinnerLeisure.setAdapter(adapter);
            spinnerLeisure.setSelection(plan != null ? plan.getLeisureActivity() : 0);

            //Listener
            spinnerLeisure.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    String text = "";
                    if (i == 0) {
                        text = getString(R.string.desc_activity_leisure_very_light);
                    } else if (i == 1) {
                        text = getString(R.string.desc_activity_leisure_light);
                    } else if (i == 2) {
                        text = getString(R.string.desc_activity_leisure_moderate);
                    } else if (i == 3) {
                        text = getString(R.string.desc_activity_leisure_active);
                    } else if (i == 4) {
                        text = getString(R.string.desc_activity_leisure_very_activity);
                    }

                    leisureDescView.setText(text);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            builder.setView(view);

            // Cancel only dismisses, so plan and the shown badges stay unchanged.
            builder.setNegativeButton(getString(R.string.label_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });

            builder.setPositiveButton(getString(R.string.label_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (plan == null) {
                        // A plan created here starts from the start weight's date, as loadData
                        // does.
                        plan = new CaloriePlan();
                        plan.setDateStart(startWeight.getDateAdded());
                    }

                    // Spinner positions are stored directly as the indices that refreshViews
                    // passes to getActivityName.
                    plan.setActivity(spinner.getSelectedItemPosition());
                    plan.setLeisureActivity(spinnerLeisure.getSelectedItemPosition());
                    // Saved before refreshViews so that the stored plan and the shown badges
                    // agree.
                    plan.save();

                    refreshViews();

                    dialogInterface.dismiss();
                }
            });

            activityDialog = builder.create();
        }
        activityDialog.show();
    }
}
