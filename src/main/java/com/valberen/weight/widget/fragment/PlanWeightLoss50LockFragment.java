/*
 * Shows the five-month, 50 lbs weight-loss plan summary with start and goal weight and dates, plus
 * buttons to open the plan screen or delete the plan. onCreateView draws two fixed badges. Each
 * onResume runs initData, which loads the plan and both weights only while their fields are still
 * null, and then refreshView, which shows the values only when the stored plan carries the "wl_5m"
 * tag. Deletion clears that tag on the cached plan, redraws, and broadcasts a LabeledEvent so
 * other screens can refresh.
 */
package com.valberen.weight.widget.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valberen.weight.R;
import com.valberen.weight.activity.WeightLoss50Activity;
import com.valberen.weight.activity.event.LabeledEvent;
import com.valberen.weight.repository.CaloriePlanQuery;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.model.CaloriePlan;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.UnitManager;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.BadgeDrawable;

import de.greenrobot.event.EventBus;

import java.util.Date;

import org.joda.time.DateTime;

public class PlanWeightLoss50LockFragment extends Fragment {

    @BindView(R.id.pl_start_weight_value)
    TextView startWeightView;
    @BindView(R.id.pl_date_start_value)
    TextView startDateView;
    @BindView(R.id.pl_date_end_value)
    TextView endDateView;
    @BindView(R.id.pl_goal_weight_value)
    TextView endWeightView;
    @BindView(R.id.container)
    View containerView;

    /**
     * Loaded once by initData and kept; the delete handler changes and saves this instance.
     */
    private CaloriePlan caloriePlan;
    /**
     * Today's logged weight, or one created in memory and dated today when none is logged; kept
     * across resumes once set.
     */
    private Weight startWeight;
    /**
     * Never read from storage; initData derives it from startWeight.
     */
    private Weight endWeight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.plan_lw_5m_lock, container, false);
        ButterKnife.bind(this, rootView);
        // Fixed badge texts, a five-month span and a 50 lbs loss, that do not depend on stored
        // data.
        BadgeDrawable bd = new BadgeDrawable.Builder()
                .setMode(4)
                .setBackgroundColor(Color.parseColor("#ff2ecc71"))
                .setLabel(" " + getString(R.string.label_to_goal_lc) + "  ")
                .setCount(" " + 5 + " " + getString(R.string.label_month) + " ")
                .setTextSize(25)
                .build();
        TextView 日Textview = rootView.findViewById(R.id.pl_date_end_detail);
        日Textview.setText(new SpannableString(bd.toSpannable()));
        BadgeDrawable bd2 = new BadgeDrawable.Builder()
                .setMode(4)
                .setBackgroundColor(Color.parseColor("#ff2ecc71"))
                .setLabel(" " + getString(R.string.label_weight_loss) + "  ")
                .setCount(" " + 50 + " lbs" + "  ")
                .setTextSize(25)
                .build();
        TextView 体重Textview = rootView.findViewById(R.id.pl_weight_end_detail);
        体重Textview.setText(new SpannableString(bd2.toSpannable()));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
        refreshView();
    }

    private void initData() {
        // Each field is filled only while it is null, so values found on the first resume stay for
        // the life of the fragment even if the data changes.
        if (caloriePlan == null) {
            caloriePlan = CaloriePlanQuery.getCaloriePlan();
        }
        if (startWeight == null) {
            startWeight = WeightQuery.getWeightOnDate(WeightUtil.getTodayDate());
            // With no weight logged today, the origin value of the latest stored weight is used,
            // dated today.
            if (startWeight == null) {
                startWeight = new Weight();
                startWeight.setDateAdded(WeightUtil.getTodayDate());
                startWeight.setWeightOrigin(WeightQuery.getLatestWeight().getWeightOrigin());
            }
        }
        if (endWeight == null) {
            endWeight = new Weight();
            double weight = startWeight.getWeightOrigin();
            // The goal origin is the start origin minus the fixed 22.6796, computed through
            // subtractPrecise; a start origin of 90 gives 67.3204.
            endWeight.setWeightOrigin(WeightUtil.subtractPrecise(weight, 22.6796));
        }
    }

    private void refreshView() {
        // Unlike initData, this re-queries the plan, so after deletion clears the tag this call
        // hides the container.
        CaloriePlan plan = CaloriePlanQuery.getCaloriePlan();
        if (plan != null && "wl_5m".equals(plan.getTag())) {
            containerView.setVisibility(View.VISIBLE);
            // Both dates come from the current moment, not from the plan's stored start, so the
            // end shown is today plus five months.
            DateTime startDateTime = new DateTime(new Date());
            startDateView.setText(WeightUtil.formatMonthDayYear(startDateTime.toDate()));
            // Each weight shows getWeight at two decimals followed by the current unit label.
            startWeightView.setText(WeightUtil.formatTwoDecimal(startWeight.getWeight()) + " " + UnitManager.getWeightUnitLabel());
            endDateView.setText(WeightUtil.formatMonthDayYear(startDateTime.plusMonths(5).toDate()));
            endWeightView.setText(WeightUtil.formatTwoDecimal(endWeight.getWeight()) + " " + UnitManager.getWeightUnitLabel());
        } else {
            containerView.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.start)
    public void startPlan() {
        startActivity(new Intent(getActivity(), WeightLoss50Activity.class));
    }

    @OnClick(R.id.delete_plan)
    public void clickCancel() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.msg_confirm_delete);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View layout = inflater.inflate(R.layout.delete_text_layout, null);
        builder.setView(layout);
        builder.setPositiveButton(R.string.label_delete, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Works on the cached plan; the refreshView after the save re-queries and hides
                // the container once the tag is gone.
                caloriePlan.setTag(null);
                caloriePlan.save();
                refreshView();
                Toast.makeText(getContext(), R.string.msg_delete_success, Toast.LENGTH_LONG).show();
                // Posts code 11, which PlanWeightLoss50Fragment answers by refreshing; this
                // fragment does not register with EventBus itself.
                EventBus.getDefault().post(new LabeledEvent(11));
            }
        });
        builder.setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
