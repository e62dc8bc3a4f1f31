/*
 * Shows a body-fat summary on the done_input layout: the latest fat reading, the one before it,
 * their difference, and a progress strip coloured by whether that difference follows the direction
 * of the latest fat TrackPlan. onCreateView finds the views, hides the BMI lines, makes the done
 * button post CodedEvent 30, applies the typeface and then calls showData. An exception anywhere
 * in that sequence is printed and the partly filled view is still returned.
 */
package com.valberen.weight.widget.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import de.greenrobot.event.EventBus;
import com.valberen.weight.R;
import com.valberen.weight.activity.event.CodedEvent;
import com.valberen.weight.model.TrackPlan;
import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.TrackPlanDao;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.WeightUtil;

import java.text.DecimalFormat;
import java.util.List;

public class FatSummaryFragment extends Fragment {

    TextView txtMsgDate;
    TextView txtMsgValue;

    TextView txtMsgDateBefore;
    TextView txtMsgValueBefore;

    TextView txtProgress;
    TextView txtChange;

    View vProgress;

    /**
     * One optional decimal and a literal percent sign, e.g. 23.46 gives "23.5%", 20.0 gives "20%"
     * and -0.4 gives "-0.4%".
     */
    DecimalFormat prFormat = new DecimalFormat("#.#'%'");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.done_input, container, false);

        try {
            txtMsgDate = (TextView) view.findViewById(R.id.id_today_date);
            txtMsgValue = (TextView) view.findViewById(R.id.id_today_value);
            TextView txtBMI = (TextView) view.findViewById(R.id.id_today_detail);

            txtMsgDateBefore = (TextView) view.findViewById(R.id.id_before_date);
            txtMsgValueBefore = (TextView) view.findViewById(R.id.id_before_value);
            TextView txtBMIBefore = (TextView) view.findViewById(R.id.id_before_detail);

            txtProgress = (TextView) view.findViewById(R.id.id_progress_value);
            txtChange = (TextView) view.findViewById(R.id.btn_continue);

            vProgress = view.findViewById(R.id.id_progress_view);

            // hide bmi info
            txtBMI.setVisibility(View.GONE);
            txtBMIBefore.setVisibility(View.GONE);

            // close page button
            View vDone = view.findViewById(R.id.btn_done);
            if (vDone != null) {
                vDone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new CodedEvent(30));
                    }
                });
            }

            // set custom typeface
            applyTypeface(view);

            // show info
            showData();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    private void showData() {
        // Asks for the two most recent entries that have a fat value; with none, the views keep
        // their layout defaults.
        List<Weight> recentFatEntries = WeightQuery.getRecentWeightsByColumn(Weight.COL_FAT, 2);
        if (recentFatEntries.size() == 0) {
            return;
        }

        // show today message
        Weight weightProgress = recentFatEntries.get(0);
        txtMsgDate.setText(WeightUtil.formatMonthDayYear(weightProgress.getDateAddedValue()));
        txtMsgValue.setText(prFormat.format(weightProgress.getFat()));

        // show before msg
        Weight weightFatBefore = recentFatEntries.size() == 2 ? recentFatEntries.get(1) : recentFatEntries.get(0);
        txtMsgDateBefore.setText(WeightUtil.formatMonthDayYear(weightFatBefore.getDateAddedValue()));
        txtMsgValueBefore.setText(prFormat.format(weightFatBefore.getFat()));

        // set background color
        int theme = WeightUtil.getIntPref(getContext(), "PARAM_THEME", 0);
        // Latest minus previous fat, e.g. 24.0 after 25.2 gives -1.2, shown as "-1.2%"; a plus
        // sign is added for positive values because the format only writes the minus.
        double diff = WeightUtil.subtractPrecise(weightProgress.getFat(), weightFatBefore.getFat());

        TrackPlan plan = TrackPlanDao.getLatestTrackPlanByType(TrackPlan.T_FAT);

        String change = diff > 0 ? "+" : "";
        change += prFormat.format(diff);
        txtProgress.setText(change);

        // With no plan the change counts as on track. Otherwise a rising plan needs diff >= 0 and
        // a falling plan needs diff <= 0, so zero change is on track either way. A plan whose end
        // equals its start is always off track and gets the fixed colour.
        boolean onTrack = plan == null || (plan.getEndValue() > plan.getStartValue() && diff >= 0) ||
                (plan.getEndValue() < plan.getStartValue() && diff <= 0);

        if (onTrack) {
            vProgress.setBackgroundColor(ThemeHelper.getActionBarColor(theme));
        } else {
            vProgress.setBackgroundColor(Color.rgb(231, 76, 60));
        }

        // The continue text always takes the theme's status-bar colour, whatever the progress.
        txtChange.setTextColor(ThemeHelper.getStatusBarColor(theme));
    }

    /**
     * Sets the regular typeface on a fixed list of views; a missing id throws before showData
     * runs, and onCreateView's catch then leaves the data unfilled.
     */
    private void applyTypeface(View view) {
        Typeface tf = WeightUtil.getRegularTypeface(getActivity());

        TextView tv = (TextView) view.findViewById(R.id.id_before);
        tv.setTypeface(tf);

        tv = (TextView) view.findViewById(R.id.id_before_value);
        tv.setTypeface(tf);

        tv = (TextView) view.findViewById(R.id.id_before_detail);
        tv.setTypeface(tf);

        tv = (TextView) view.findViewById(R.id.id_today_date);
        tv.setTypeface(tf);

        tv = (TextView) view.findViewById(R.id.id_today);
        tv.setTypeface(tf);

        tv = (TextView) view.findViewById(R.id.id_today_detail);
        tv.setTypeface(tf);

        tv = (TextView) view.findViewById(R.id.id_progress_value);
        tv.setTypeface(tf);
    }
}
