/*
 * Attaches a diary note to an existing weight record. initDates fetches candidate dates from
 * WeightDB.getLastWeightWithoutDiaryDates and formats them into dateNames at the same indexes. The
 * date row opens a single-choice dialog whose OK button loads the Weight for that date into the
 * weight field. doSave, called by the host, writes the typed text onto that record, saves it and
 * asks an IDiaryNavigator host to show the list.
 */
package com.valberen.weight.widget.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valberen.weight.R;
import com.valberen.weight.activity.navigator.IDiaryNavigator;
import com.valberen.weight.db.WeightDB;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.CUtil;

@SuppressLint("ValidFragment")
public class DiaryAddFragment extends Fragment {
    private Weight weight;
    private TextView dateView;
    private EditText diaryText;
    /**
     * dates and dateNames are index-aligned, so an index picked in the dialog selects its raw
     * date.
     */
    private long[] dates;
    private String[] dateNames;

    /**
     * Starts at 0 and is never reset, so reopening the dialog preselects the last date chosen.
     */
    int dateSelectedIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.diary_add, container, false);

        initDates();
        initView(rootView);

        return rootView;
    }

    private void initDates() {
        dates = WeightDB.getLastWeightWithoutDiaryDates();
        dateNames = new String[dates.length];
        for (int i = 0; i < dates.length; i++) {
            dateNames[i] = CUtil.getDateFormatFull(dates[i]);
        }
    }

    private void initView(View view) {
        dateView = (TextView) view.findViewById(R.id.pl_date_value);
        diaryText = (EditText) view.findViewById(R.id.sl_diary);
        diaryText.setTypeface(CUtil.newTypeFaceInstance(getActivity()));

        view.findViewById(R.id.pl_date_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no candidate dates, a plain message dialog appears instead of the list.
                if (dates == null || dates.length == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(R.string.msg_empty_weight_record);
                    builder.show();
                } else {
                    showDatesDialog();
                }
            }
        });

        Typeface tf = CUtil.newTypeFaceInstance(getActivity());
        dateView.setTypeface(tf);
        diaryText.setTypeface(tf);
        ((TextView) view.findViewById(R.id.pl_date_label)).setTypeface(tf);
    }

    public void doSave() {
        String diary = diaryText.getText().toString();
        // Saving needs a date to have been picked and text that is not blank; whitespace-only text
        // is rejected, but accepted text is stored untrimmed.
        if (weight != null && diary != null && diary.trim().length() > 0) {
            weight.setDiary(diary);
            weight.save();
            // A host that does not implement IDiaryNavigator just stays on this screen after the
            // save.
            if (getActivity() instanceof IDiaryNavigator) {
                ((IDiaryNavigator) getActivity()).onList();
            }
        } else {
            Toast.makeText(getActivity(), getActivity().getString(R.string.msg_data_empty), Toast.LENGTH_LONG).show();
        }
    }

    private void showDatesDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        DialogInterface.OnClickListener itemListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dateSelectedIndex = which;
            }
        };

        builder.setSingleChoiceItems(dateNames, dateSelectedIndex, itemListener);

        builder.setNegativeButton(getString(R.string.label_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(getString(R.string.label_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Pressing OK without tapping an item uses the preselected index, which is 0 on
                // first use, so the first date is taken.
                weight = WeightDB.getWeightByDate(dates[dateSelectedIndex]);
                dateView.setText(CUtil.getDateFormatFull(weight.getDateAdded()));
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
