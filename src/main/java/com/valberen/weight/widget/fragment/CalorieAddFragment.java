/*
 * Lets the user create or edit one calorie entry. onCreateView reads the item id and date from the
 * arguments, and initCountItem loads the matching CountItem or builds a new one. initView then
 * wires the title, date, count, calculator and history panel to that one shared item. Every
 * picker, calculator and history pick writes into countItem first and then calls initData to
 * redraw the fields from it. The hosting code calls save, which copies the typed title into the
 * item and stores it only when isValid returns no message.
 */
package com.valberen.weight.widget.fragment;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.doomonafireball.betterpickers.numberpicker.NumberPickerBuilder;
import com.doomonafireball.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.valberen.weight.R;
import com.valberen.weight.model.CountItem;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.widget.adapter.AutoAdapter;
import com.valberen.weight.widget.adapter.DetailAdapter;
import com.valberen.weight.widget.calculator.CalculatorDialog;
import com.valberen.weight.widget.uppanel.SlidingUpPanelLayout;

import java.util.Calendar;

/**
 * The item id and date are passed in through the constructor and kept in the arguments, so a
 * fragment the system makes again through the no-argument constructor edits the same item.
 */
@SuppressLint("ValidFragment")
public class CalorieAddFragment extends Fragment {
    /**
     * Id handed to CountItem.load; when load returns null for it, a new entry is built instead.
     */
    private long id;
    /**
     * Date for a new entry, applied only when greater than zero; it is ignored when an existing
     * item is loaded.
     */
    private long dateAdded;
    private AutoCompleteTextView titleView;
    private TextView countView;
    private TextView dateView;
    private SharedPreferences settingFile;
    /**
     * The single item that every listener edits and initData reads; it must be set before initView
     * runs, because initView ends with initData.
     */
    private CountItem countItem;
    private AutoAdapter autoAdapter;
    private Typeface fontType;
    private SlidingUpPanelLayout mLayout;

    public CalorieAddFragment() {
    }

    public CalorieAddFragment(long id, long dateAdded) {
        super();
        this.id = id;
        this.dateAdded = dateAdded;
        Bundle args = new Bundle();
        args.putLong("PARAM_ID", id);
        args.putLong("PARAM_DATE", dateAdded);
        setArguments(args);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.calorie_input, container, false);
        // Values from the arguments replace the fields, so a fragment remade through the empty
        // constructor still gets the id and date it was first given.
        if (getArguments() != null) {
            id = getArguments().getLong("PARAM_ID");
            dateAdded = getArguments().getLong("PARAM_DATE");
        }

        // Runs before initView, since initView's final initData call reads countItem.
        initCountItem(id, dateAdded);

        // init view
        initView(view);

        return view;
    }

    private void initCountItem(long id, long dateAdded) {
        settingFile = getActivity().getSharedPreferences("worktrack_setting",
                Context.MODE_PRIVATE);
        countItem = CountItem.load(id);

        // No stored item for this id: start a new one whose target is CAL_TARGET_VALUE, or 0 when
        // that key was never saved.
        if (countItem == null) {
            countItem = new CountItem();
            // set up default counter
            long target = settingFile.getInt("CAL_TARGET_VALUE", 0);
            countItem.setTarget(target);

            // A zero or negative date leaves the new item's own date untouched.
            if (dateAdded > 0) {
                countItem.setDateAdded(dateAdded);
            }
        }
    }

    @SuppressLint({"InflateParams"})
    private void initView(View view) {
        // Layout from SlidingUpPanelLayout
        mLayout = (SlidingUpPanelLayout) view.findViewById(R.id.sliding_layout);
        mLayout.setEnableDragViewTouchEvents(true);
        mLayout.setSlidingEnabled(true);

        // font
        fontType = CUtil.newTypeFaceInstance(getActivity());

        countView = (TextView) view.findViewById(R.id.count);
        dateView = (TextView) view.findViewById(R.id.date);
        titleView = (AutoCompleteTextView) view.findViewById(R.id.title);
        autoAdapter = new AutoAdapter(getActivity());
        titleView.setAdapter(autoAdapter);

        titleView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a suggestion sets the title at once, but save later overwrites it with
                // whatever text is in the field.
                CalorieAddFragment.this.countItem.setTitle(autoAdapter.getItem(position));
            }
        });

        titleView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including the setText done by initData, reloads the suggestions for
                // the current text.
                autoAdapter.refreshData(s.toString());
            }
        });

        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored dates are read back as yyyyMMdd digits; with no date the picker opens on
                // today.
                long date = countItem.getDateAdded();

                Calendar c = Calendar.getInstance();
                if (date > 0) {
                    c.setTime(CUtil.getDate(String.valueOf(date), "yyyyMMdd"));
                }
                // show DatePicker
                int year = c.get(Calendar.YEAR);
                // Calendar months run from 0 to 11, the same range DatePickerDialog takes, so the
                // value is passed without shifting.
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog picker = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                  int dayOfMonth) {
                                // The chosen day is set on a fresh Calendar and stored through
                                // getDateFormat before the fields are redrawn.
                                Calendar c = Calendar.getInstance();
                                c.set(Calendar.YEAR, year);
                                c.set(Calendar.MONTH, monthOfYear);
                                c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                // add data
                                countItem.setDateAdded(CUtil.getDateFormat(c.getTime()));

                                initData();
                            }
                        }, year, month, day);
                picker.show();
            }
        });

        countView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // show NumberPicker
                NumberPickerBuilder dpb = new NumberPickerBuilder()
                        .setFragmentManager(getActivity().getSupportFragmentManager())
                        .setStyleResId(R.style.BetterPickersDialogFragment_Light);
                // Only the int number argument is used; decimal, isNegative and fullNumber are
                // ignored, so any fraction or minus sign the user enters is not stored.
                dpb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandler() {
                    @Override
                    public void onDialogNumberSet(int reference, int number, double decimal,
                                                  boolean isNegative, double fullNumber) {
                        // set count
                        countItem.setCount(Double.valueOf(number).longValue());
                        initData();
                    }
                });
                dpb.show();
            }
        });

        view.findViewById(R.id.cal_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Creates an instance of the dialog fragment and shows it
                FragmentManager fm = getActivity().getSupportFragmentManager();
                CalculatorDialog editNameDialog = new CalculatorDialog();
                editNameDialog.setEqualCallback(new CalculatorDialog.OnCalculateListener() {
                    @Override
                    public void onCalculate(long rlt) {
                        // The calculator's long result replaces the count directly.
                        countItem.setCount(rlt);
                        initData();
                    }
                });
                editNameDialog.show(fm, "calculator");
            }
        });

        // list view
        ListView hsitorylistView = (ListView) view.findViewById(R.id.listView);
        final DetailAdapter historyAdapter = new DetailAdapter(getActivity());
        // Loaded with no date argument, so the history is not limited to one day.
        historyAdapter.initData();
        hsitorylistView.setAdapter(historyAdapter);
        historyAdapter.notifyDataSetChanged();
        hsitorylistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // A history pick copies only the count and title; the item keeps its own date and
                // id.
                CountItem temp = historyAdapter.getItem(position);
                if (countItem != null) {
                    countItem.setCount(temp.getCount());
                    countItem.setTitle(temp.getTitle());
                    initData();
                }

                // The panel closes after any pick, even when no item was updated.
                mLayout.collapsePanel();
            }
        });

        view.findViewById(R.id.panel_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the panel: open or anchored closes it, otherwise it opens with 0.7.
                if (mLayout.isPanelExpanded() || mLayout.isPanelAnchored()) {
                    mLayout.collapsePanel();
                } else {
                    mLayout.expandPanel(0.7f);
                }
            }
        });

        initFontType(view);
        initData();
    }

    private void initFontType(View view) {
        titleView.setTextColor(Color.parseColor("#2c3e50"));
        titleView.setTypeface(fontType);
        countView.setTypeface(fontType);
        ((TextView) view.findViewById(R.id.panel_title)).setTypeface(fontType);
        ((TextView) view.findViewById(R.id.date)).setTypeface(fontType);
    }

    private void initData() {
        // A count of 0 shows an empty field rather than "0", so a new entry starts blank.
        countView.setText(countItem.getCount() != 0 ? String.valueOf(countItem.getCount()) : "");
        // The title is rewritten only when it differs from the typed text, because setText fires
        // afterTextChanged, which reloads the suggestions on each redraw.
        if (countItem.getTitle() != null && !countItem.getTitle().equals(titleView.getText().toString())) {
            titleView.setText(countItem.getTitle());
        }
        dateView.setText(CUtil.getDateFormatFull(countItem.getDateAdded()));
    }

    /**
     * Returns the item's date, which reflects any change made through the date picker.
     */
    public long getDateAdded() {
        return countItem.getDateAdded();
    }

    /**
     * Returns true only when the item passed isValid and was saved; otherwise the validation
     * message is shown and nothing is stored.
     */
    public boolean save() {
        boolean rlt = false;
        // take the title from the input
        countItem.setTitle(titleView.getText().toString());
        // isValid signals a valid item with null and an invalid one with a message to show.
        String msg = countItem.isValid();
        if (msg != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
        } else {
            countItem.save();
            rlt = true;
        }
        return rlt;
    }
}
