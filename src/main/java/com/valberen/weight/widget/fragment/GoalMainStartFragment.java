/*
 * Lets the user pick the start date of weight tracking and shows it as a day line and a year line.
 * The date shown comes from WeightQuery.getWeightBeforeStart. Picking a new date writes it to the
 * PARAM_FIRST_DATE preference, may add a weight entry for today, and then redraws the labels from
 * the same query. A single SimpleDateFormat is reused by changing its pattern before each format.
 */
package com.valberen.weight.widget.fragment;

import android.app.DatePickerDialog;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valberen.weight.R;
import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.WeightUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.joda.time.DateTime;

public class GoalMainStartFragment extends Fragment {
    @BindView(R.id.container)
    View contentView;
    @BindView(R.id.msg_content)
    TextView textMessage;
    @BindView(R.id.img_date_setup)
    ImageView imgDate;
    @BindView(R.id.text_year_date_setup)
    TextView textYearDate;
    @BindView(R.id.layout_day_date_setup)
    TextView textDayDate;

    /**
     * Its pattern is reapplied before each use, so the order of the applyLocalizedPattern and
     * format calls decides each label's text.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat();
    /**
     * Date the labels show and the picker opens on; updateDateLabels resets it from the query each
     * time.
     */
    private DateTime selectedDate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.goal_main_start, null);
        ButterKnife.bind(this, view);

        applyTheme();
        updateDateLabels();

        return view;
    }

    private void applyTheme() {
        // Theme errors are printed and ignored, leaving the layout's own colours.
        try {
            int theme = WeightUtil.getIntPref(getContext(), "PARAM_THEME", 0);
            int color = ThemeHelper.getActionBarColor(theme);

            contentView.setBackgroundColor(color);
            color = ThemeHelper.getLightAccentColor(theme);
            textMessage.setTextColor(color);
            imgDate.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateDateLabels() {
        // Redrawn from the query rather than from the picker, so after a pick the labels show
        // whatever date the query returns.
        selectedDate = new DateTime(WeightQuery.getWeightBeforeStart(getActivity()).getDateAddedValue());

        dateFormat.applyLocalizedPattern("EEE, MMM d");
        textDayDate.setText(dateFormat.format(selectedDate.toDate()));

        dateFormat.applyLocalizedPattern("yyyy");
        textYearDate.setText(dateFormat.format(selectedDate.toDate()));

        dateFormat.applyLocalizedPattern("hh:mm aaa");
    }

    @OnClick(R.id.layout_date_setup)
    public void clickDate() {
        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Picker months are zero-based and DateTime's are one-based, hence the +1; the
                // time of day is kept.
                selectedDate = selectedDate.withDate(year, monthOfYear + 1, dayOfMonth);
                long millis = WeightUtil.dateToLong(selectedDate.toDate());

                // The chosen date is saved before the today check below, whatever that check
                // finds.
                WeightUtil.putLongPref(getContext(), "PARAM_FIRST_DATE", millis);

                //try to add weight for the current day immediately
                if (WeightUtil.getTodayDate() == millis
                        && WeightQuery.getWeightOnDate(millis) == null) {
                    // The new entry copies the latest recorded weight, so today starts with that
                    // same value.
                    Weight weight = new Weight();
                    weight.weight = WeightQuery.getLatestWeight().weight;
                    weight.setDateAdded(millis);
                    weight.save();
                }

                updateDateLabels();
            }
        };

        Calendar cal = Calendar.getInstance();
        cal.setTime(selectedDate.toDate());

        DatePickerDialog dpd = new DatePickerDialog(WeightUtil.wrapContext(getActivity()), listener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        // Start dates after today cannot be picked.
        dpd.getDatePicker().setMaxDate(System.currentTimeMillis());
        dpd.show();
    }
}
