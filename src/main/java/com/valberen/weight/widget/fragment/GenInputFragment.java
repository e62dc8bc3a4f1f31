/*
 * Records one measurement value for a chosen date, with the column named by key. setInputParams
 * must supply key and label before the view is created. onCreateView then applies the theme, loads
 * the stored entry for the calendar's date and fills the year, date and input text. Picking
 * another date reloads the entry and refreshes the views. clickSave writes the converted value
 * into that same Weight and closes the activity.
 */
package com.valberen.weight.widget.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.valberen.weight.R;
import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.UnitManager;
import com.valberen.weight.util.WeightUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class GenInputFragment extends Fragment {

    @BindView(R.id.year)
    TextView yearText;
    @BindView(R.id.date)
    TextView dateText;
    @BindView(R.id.input_text)
    AppCompatEditText inputText;
    @BindView(R.id.container)
    View containerView;

    /**
     * Column name passed to WeightQuery and to Weight's getValue and setValue. If it is empty,
     * onCreateView closes the activity.
     */
    private String key;
    private String label;

    /**
     * Entry for the selected date, either loaded or newly created and unsaved; clickSave saves
     * whichever it is.
     */
    private Weight weight;

    /**
     * Selected date, starting at the moment the fragment is constructed.
     */
    private Calendar calendar = Calendar.getInstance();
    private SimpleDateFormat dateFormat = new SimpleDateFormat();
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {

            // The calendar is updated before loadWeight, which reads its date to choose the entry.
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            loadWeight();
            updateViews();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.gen_input, container, false);

        ButterKnife.bind(this, view);

        // Without a key no column can be read or written, so the hosting activity is closed.
        if (TextUtils.isEmpty(key))
            getActivity().finish();

        int currentTheme = WeightUtil.getIntPref(getContext(), "PARAM_THEME", 0);
        containerView.setBackgroundResource(ThemeHelper.getDashboardRes(currentTheme));

        loadWeight();
        updateViews();

        inputText.setHint(label);
        inputText.setHintTextColor(ThemeHelper.getTranslucentColor(currentTheme));

        return view;
    }

    private void loadWeight() {
        // Entries are looked up by the long that WeightUtil.dateToLong gives for the selected
        // date.
        long today = WeightUtil.dateToLong(calendar.getTime());
        weight = WeightQuery.getWeightOnDateByColumn(key, today);

        if (weight == null) {
            // No entry for this date yet
            weight = new Weight();
            // The new entry carries the date, so a later save lands on that day.
            weight.setDateAdded(today);
        }

    }

    private void updateViews() {
        // One formatter is reused: its pattern is switched to the year alone, then to month, day
        // and weekday.
        dateFormat.applyLocalizedPattern("yyyy");
        yearText.setText(dateFormat.format(calendar.getTime()));
        dateFormat.applyLocalizedPattern("MMM d EEE");
        dateText.setText(dateFormat.format(calendar.getTime()));

        // A stored value of 0 or less shows as an empty field so the label hint appears; a
        // positive value is shown through formatTwoDecimal.
        inputText.setText(weight.getValue(key) > 0 ? WeightUtil.formatTwoDecimal(weight.getValue(key)) : "");
    }

    public void setInputParams(String key, String label) {
        this.key = key;
        this.label = label;
    }

    @OnClick(R.id.btn_save)
    public void clickSave() {
        String value = inputText.getText() != null ? inputText.getText().toString() : "";

        double newValue = 0;

        try {
            // Empty or unparsable text leaves newValue at 0, which the check below refuses.
            newValue = Double.valueOf(value);
        } catch (Exception e) {

        }

        // Only values above zero are stored. For example, "72.5" is saved, while "0" and "-1" are
        // refused. The value is typed in the display unit of the measurement columns that open
        // this screen (lengths), and stored in the stored unit.
        if (newValue > 0) {
            weight.setValue(key, UnitManager.toStoredHeight(newValue));
            weight.save();

            Toast.makeText(getActivity(), R.string.msg_save_success, Toast.LENGTH_LONG).show();
            // The activity closes only after a successful save, so a refused value can be
            // corrected on the same screen.
            getActivity().finish();
        } else {
            Snackbar snackbar = Snackbar
                    .make(containerView, R.string.msg_data_empty, Snackbar.LENGTH_LONG);

            View sbView = snackbar.getView();
            sbView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bpRed));
            snackbar.show();
        }
    }

    @OnClick(R.id.date_layout)
    public void clickDate() {
        // The picker opens on the currently selected date, and its result goes to dateSetListener.
        DatePickerDialog dateDialog = new DatePickerDialog(
                WeightUtil.wrapContext(getActivity()),
                dateSetListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );

        dateDialog.show();
    }
}
