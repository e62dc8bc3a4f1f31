/*
 * Shows rows taken from a CSV as an editable five-column table (year, month, day, weight, fat) and
 * saves them as Weight records. The caller hands rows in through setCsvRows. onCreateView then
 * schedules LoadDataTask, which fills the shared header and cell lists off the main thread and
 * passes them to the adapter. A cell click travels as a MapEvent through EventBus to
 * onEventMainThread, which opens a number picker whose result is written back into the same
 * cellRows list. The save button runs ImportTask, which checks and saves each row, then either
 * shows the error over the table or finishes the host activity.
 */
package com.valberen.weight.widget.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.codetroopers.betterpickers.numberpicker.NumberPickerBuilder;
import com.codetroopers.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.evrencoskun.tableview.TableView;
import com.google.android.material.snackbar.Snackbar;
import com.valberen.weight.R;
import com.valberen.weight.activity.WeightInputActivity;
import com.valberen.weight.activity.event.MapEvent;
import com.valberen.weight.firebase.FirebaseUtil;
import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.service.BackupService;
import com.valberen.weight.util.FontManager;
import com.valberen.weight.util.UnitManager;
import com.valberen.weight.util.WeightRowParser;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.adapter.FiveColumnTableAdapter;
import com.valberen.weight.widget.table.TableClickListener;
import com.valberen.weight.widget.table.model.CellModel;
import com.valberen.weight.widget.table.model.HeaderCellModel;
import com.valberen.weight.widget.table.model.ValueCellModel;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TableWeightFragment extends Fragment {
    private FiveColumnTableAdapter adapter;

    @BindView(R.id.table_view)
    TableView tableView;
    @BindView(R.id.error_message)
    TextView errorView;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.btn_save)
    View btnSave;

    /**
     * Replaced as a whole by setCsvRows. buildTable reads each array by index 0 to 4, so every row
     * needs at least five entries.
     */
    private List<String[]> csvRows = new ArrayList<>();

    /**
     * buildTable fills these three lists on a background thread. After the first showTable they
     * are the same instances the adapter displays. The picker callback and ImportTask read and
     * change cellRows directly, and their get(row).get(column) calls assume five cells per row.
     */
    private List<HeaderCellModel> columnHeaders = new ArrayList<>();
    private List<ValueCellModel> rowHeaders = new ArrayList<>();
    private List<List<CellModel>> cellRows = new ArrayList<>();
    /**
     * Kept only as the anchor view for the error Snackbar in showImportResult.
     */
    private View rootView;
    /**
     * The first successful showTable only hands the lists to the adapter. Later loads also call
     * adapter.notifyDataSetChanged().
     */
    private boolean loaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.table_weight, container, false);
        ButterKnife.bind(this, view);
        rootView = view;

        // Starts in the loading state, with only the progress bar visible, until LoadDataTask
        // reports back.
        tableView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        btnSave.setVisibility(View.GONE);

        adapter = new FiveColumnTableAdapter(getContext());
        tableView.setAdapter(adapter);
        // The listener does not open pickers itself. It posts a MapEvent that onEventMainThread
        // handles.
        tableView.setTableViewListener(new CellClickListener(tableView));
        FontManager.applyLocalizedFont(errorView);
        loadData();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onEventMainThread receives events only between onStart and onStop. A click event posted
        // while the fragment is stopped is not handled here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    private void loadData() {
        tableView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        btnSave.setVisibility(View.GONE);

        // The Handler is created on the calling main thread, so the task starts from the main
        // thread after 500 ms. csvRows is read only when the task runs, so rows passed to
        // setCsvRows before then are shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The empty String array becomes the params array of doInBackground. buildTable
                // ignores it.
                new LoadDataTask().execute(new String[0]);
            }
        }, 500);
    }

    /**
     * Type 102 is ignored. Type 103 comes from CellClickListener, whose map holds boxed Integers
     * under "row" and "column", so the int casts unbox them.
     */
    public void onEventMainThread(MapEvent event) {
        int type = event.getType();
        Map map;
        switch (type) {
            case 102:
                break;
            // a table cell was clicked
            case 103:
                map = event.getMap();
                if (map != null) {
                    final int row = (int) map.get("row");
                    final int column = (int) map.get("column");
                    // Writes the picked number into the clicked cell. For columns 0 to 2 it keeps
                    // only the integer part, so 12.9 becomes "12". For columns 3 and 4 it keeps
                    // the full decimal, so 72.5 stays "72.5". It then redraws the table.
                    NumberPickerDialogFragment.NumberPickerDialogHandlerV2 numberListener = new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
                        @Override
                        public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean b2, BigDecimal fullNumber) {
                            cellRows.get(row).get(column).setValue(column >= 3 ? String.valueOf(fullNumber) : String.valueOf(fullNumber.intValue()));
                            adapter.notifyDataSetChanged();
                        }
                    };
                    // Weight (column 3) and fat (column 4) share the decimal picker. A click on
                    // any other column opens no picker.
                    CellModel cell = cellRows.get(row).get(column);
                    if (column == 0) {
                        showYearPicker(numberListener, cell);

                    } else if (column == 1) {
                        showMonthPicker(numberListener, cell);

                    } else if (column == 2) {
                        showDayPicker(numberListener, cell);

                    } else if (column == 3) {
                        showDecimalPicker(numberListener, cell);

                    } else if (column == 4) {
                        showDecimalPicker(numberListener, cell);

                    }
                }
                break;
        }
    }

    /**
     * Limits the range to the ten years before the current year, up to the current year. It
     * preselects the cell value cut to an int (a cell of "7.0" parses through Double to 7), or the
     * current year if the cell is not a positive number.
     */
    private void showYearPicker(NumberPickerDialogFragment.NumberPickerDialogHandlerV2 numberListener, CellModel cell) {
        int year = 0;
        Calendar calendar = Calendar.getInstance();
        NumberPickerBuilder npb = new NumberPickerBuilder()
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);
        npb.addNumberPickerDialogHandler(numberListener);
        npb.setMinNumber(new BigDecimal(calendar.get(Calendar.YEAR) - 10));
        npb.setMaxNumber(new BigDecimal(calendar.get(Calendar.YEAR)));
        npb.setPlusMinusVisibility(4);
        npb.setDecimalVisibility(4);
        npb.setLabelText(getString(R.string.label_year));

        Object value = cell.getValue();
        year = calendar.get(Calendar.YEAR);
        if (value != null && WeightRowParser.isPositiveNumber(value.toString())) {
            year = Double.valueOf(value.toString()).intValue();
        }
        // Skips preselection when cutting to an int gives 0.
        if (year != 0) {
            npb.setCurrentNumber(Integer.valueOf(year));
        }
        npb.setPlusMinusVisibility(4);
        npb.show();
    }

    /**
     * Offers 1 to 12 in the order shown to the user and defaults to 1. buildWeight later subtracts
     * 1 for Calendar.
     */
    private void showMonthPicker(NumberPickerDialogFragment.NumberPickerDialogHandlerV2 numberListener, CellModel cell) {
        int month = 0;
        NumberPickerBuilder npb = new NumberPickerBuilder()
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);
        npb.addNumberPickerDialogHandler(numberListener);
        npb.setMinNumber(new BigDecimal(1));
        npb.setMaxNumber(new BigDecimal(12));
        npb.setPlusMinusVisibility(4);
        npb.setDecimalVisibility(4);
        npb.setLabelText(getString(R.string.label_month));

        Object value = cell.getValue();
        month = 1;
        if (value != null && WeightRowParser.isPositiveNumber(value.toString())) {
            month = Double.valueOf(value.toString()).intValue();
        }
        if (month != 0) {
            npb.setCurrentNumber(Integer.valueOf(month));
        }
        npb.setPlusMinusVisibility(4);
        npb.show();
    }

    /**
     * Offers 1 to 31 for every month, with no per-month limit. A day past the month's end is
     * rolled over by the lenient Calendar in buildWeight.
     */
    private void showDayPicker(NumberPickerDialogFragment.NumberPickerDialogHandlerV2 numberListener, CellModel cell) {
        int day = 0;
        NumberPickerBuilder npb = new NumberPickerBuilder()
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);
        npb.addNumberPickerDialogHandler(numberListener);
        npb.setMinNumber(new BigDecimal(1));
        npb.setMaxNumber(new BigDecimal(31));
        npb.setPlusMinusVisibility(4);
        npb.setDecimalVisibility(4);
        npb.setLabelText(getString(R.string.label_day));

        Object value = cell.getValue();
        day = 1;
        if (value != null && WeightRowParser.isPositiveNumber(value.toString())) {
            day = Double.valueOf(value.toString()).intValue();
        }
        if (day != 0) {
            npb.setCurrentNumber(Integer.valueOf(day));
        }
        npb.setPlusMinusVisibility(4);
        npb.show();
    }

    /**
     * Sets a minimum of 1 and no maximum. A positive cell value is preselected, rounded half-up to
     * two decimals, so 72.456 becomes 72.46. Any other value leaves the picker empty.
     */
    private void showDecimalPicker(NumberPickerDialogFragment.NumberPickerDialogHandlerV2 numberListener, CellModel cell) {
        NumberPickerBuilder npb = new NumberPickerBuilder()
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);
        npb.addNumberPickerDialogHandler(numberListener);
        npb.setMinNumber(new BigDecimal(1));
        npb.setPlusMinusVisibility(4);

        Object value = cell.getValue();
        double amount = 0;
        if (value != null && WeightRowParser.isPositiveNumber(value.toString())) {
            amount = Double.valueOf(value.toString());
        }
        if (amount > 0) {
            npb.setCurrentNumber(new BigDecimal(amount).setScale(2, BigDecimal.ROUND_HALF_UP));
        }
        npb.setPlusMinusVisibility(4);
        npb.show();
    }

    /**
     * Called through the debouncing click listener set up in TableWeightFragment_ViewBinding.
     */
    @OnClick(R.id.btn_save)
    public void clickImport() {
        new ImportTask().execute(new String[0]);
    }

    /**
     * Stores the caller's list reference as given. It is shown only if set before LoadDataTask
     * runs.
     */
    public void setCsvRows(List<String[]> csvRows) {
        this.csvRows = csvRows;
    }


    /**
     * Turns each cell click into a MapEvent of type 103 with "row" and "column" keys, read back in
     * onEventMainThread.
     */
    class CellClickListener extends TableClickListener {
        public CellClickListener(TableView tableView) {
            super(tableView);
        }

        @Override
        public void onCellClicked(
                RecyclerView.ViewHolder viewHolder,
                int column,
                int row
        ) {
            Map map = new HashMap();
            map.put("row", row);
            map.put("column", column);
            MapEvent.postMap(103, map);
        }
    }

    class ImportTask extends AsyncTask {
        /**
         * Set only when exactly one row was imported. showImportResult reads it on the main
         * thread.
         */
        Weight lastImported = null;

        @Override
        protected Object doInBackground(Object[] params) {
            return importRows((String[])params);
        }

        @Override
        protected void onPostExecute(Object o) {
            showImportResult((String) o);
        }

        @Override
        protected void onPreExecute() {
            tableView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            btnSave.setVisibility(View.GONE);
        }

        /**
         * Parses year, month, day and weight before weight is assigned, so any parse failure (for
         * example a year of "7.0" given to Integer.valueOf) returns null. The month is made
         * zero-based for Calendar: a month cell of 4 becomes MONTH 3, April. With day 31, the
         * lenient Calendar rolls over to the first of May.
         */
        public Weight buildWeight(List<CellModel> cellModels, int unit) {
            if (cellModels == null) return null;
            Weight weight = null;
            try {
                int year = Integer.valueOf(cellModels.get(0).getValue().toString());
                int month = Integer.valueOf(cellModels.get(1).getValue().toString()) - 1;
                int day = Integer.valueOf(cellModels.get(2).getValue().toString());
                double weightValue = Double.valueOf(cellModels.get(3).getValue().toString());
                double fat = 0;
                Object fatField = cellModels.get(4).getValue();
                // An empty or null fat cell leaves fat at 0, so setFat is skipped and an existing
                // record keeps its fat.
                if (fatField != null && !TextUtils.isEmpty(fatField.toString())) {
                    fat = Double.valueOf(cellModels.get(4).getValue().toString());
                }

                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);

                long dateLong = WeightUtil.dateToLong(calendar.getTime());
                // Reuses the record already stored for that date, so importing a date twice
                // overwrites it instead of adding a second record.
                weight = WeightQuery.getWeightOnDate(dateLong);
                if (weight == null) {
                    weight = new Weight();
                    weight.setDateAdded(dateLong);
                }
                // Every imported record has its sync value reset to 0, whether it is new or
                // reused.
                weight.setSync(0d);
                weight.setWeightOrigin(UnitManager.convertWeightToUnit(unit, weightValue));
                if (fat > 0) {
                    weight.setFat(fat);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return weight;
        }

        /**
         * Runs on the background thread. It returns null on success or a message for the first
         * failing row. Rows saved before a failure stay saved.
         */
        protected String importRows(String... values) {
            String error = null;
            try {
                List<CellModel> row;
                for (int i = 0; i < cellRows.size(); i++) {
                    row = cellRows.get(i);
                    if (!WeightRowParser.isValidWeightRowWithNote(row)) {
                        // Row numbers in the message start at 1, so index 2 is reported as "Row
                        // 3".
                        error = getString(R.string.label_row) + " " + (i + 1) + ": " + getString(R.string.msg_error_file_csv_content_invalid);
                        break;
                    }
                    // Reads the current unit again for each row and narrows it from long to int
                    // before conversion.
                    int unit = Long.valueOf(UnitManager.getWeightUnit()).intValue();
                    Weight weight = buildWeight(row, unit);
                    if (weight == null) {
                        error = getString(R.string.msg_error_file_csv_content_invalid);
                        break;
                    }
                    weight.save();
                    if (i == 0 && cellRows.size() == 1) {
                        lastImported = weight;
                    }
                }
                // Starts the backup whenever the table had rows and the user is logged in, even
                // when the loop stopped at an error.
                if (cellRows.size() > 0 && FirebaseUtil.isLogin() && getActivity() != null) {
                    getActivity().startService(new Intent(getActivity(), BackupService.class));
                }
                return error;
            } catch (Exception e) {
                e.printStackTrace();
                // Any unexpected exception, including one from save, is reported as invalid CSV
                // content.
                return getString(R.string.msg_error_file_csv_content_invalid);
            }
        }

        /**
         * Runs on the main thread with importRows' result. An empty or null value means success.
         */
        protected void showImportResult(String error) {
            if (!TextUtils.isEmpty(error)) {
                Snackbar snackbar = Snackbar
                        .make(rootView, error, Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bpRed));
                snackbar.show();
                // Restores the table and save button so the user can correct cells and import
                // again.
                tableView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                btnSave.setVisibility(View.VISIBLE);
                return;
            }
            Toast.makeText(getActivity(), R.string.label_import_done, Toast.LENGTH_LONG).show();
            // Opens the input screen only when the single imported row is dated today, comparing
            // the long date with WeightUtil.getTodayDate.
            if (lastImported != null && WeightUtil.getTodayDate() == lastImported.getDateAdded()) {
                Intent intent = new Intent(getActivity(), WeightInputActivity.class);
                intent.putExtra("SYNC_CONNECTION_OPTION", "SYNC_CONNECTION_OPTION");
                getActivity().startActivity(intent);
            }
            // Every successful import finishes the host activity.
            getActivity().finish();
        }
    }

    class LoadDataTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return buildTable((String[])params);
        }

        @Override
        protected void onPostExecute(Object o) {
            showTable((String) o);
        }

        @Override
        protected void onPreExecute() {
            tableView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            btnSave.setVisibility(View.GONE);
        }

        /**
         * Returns null when the table was built. An empty csvRows returns the no-data message. A
         * row with fewer than five entries throws, is caught, and also returns the no-data
         * message, leaving the lists partly filled.
         */
        protected String buildTable(String... values) {
            try {
                if (csvRows.size() > 0) {
                    columnHeaders.clear();
                    columnHeaders.add(new HeaderCellModel(getString(R.string.label_year), getString(R.string.label_year)));
                    columnHeaders.add(new HeaderCellModel(getString(R.string.label_month), getString(R.string.label_month)));
                    columnHeaders.add(new HeaderCellModel(getString(R.string.label_day), getString(R.string.label_day)));
                    // Only the weight header adds the current unit label to its display text.
                    columnHeaders.add(new HeaderCellModel(getString(R.string.label_weight), getString(R.string.label_weight) + " " + UnitManager.getWeightUnitLabel()));
                    columnHeaders.add(new HeaderCellModel(getString(R.string.label_fat), getString(R.string.label_fat)));

                    cellRows.clear();
                    rowHeaders.clear();
                    for (int i = 0; i < csvRows.size(); i++) {
                        // The row header uses the zero-based index as text. Each cell id joins
                        // that index with the header's string form.
                        String uid = String.valueOf(i);
                        rowHeaders.add(new ValueCellModel(uid, uid));
                        String[] rowData = csvRows.get(i);
                        List<CellModel> cellColumns = new ArrayList<>();
                        cellColumns.add(new CellModel(uid + columnHeaders.get(0), rowData[0], i - 1, 0));
                        cellColumns.add(new CellModel(uid + columnHeaders.get(1), rowData[1], i - 1, 1));
                        cellColumns.add(new CellModel(uid + columnHeaders.get(2), rowData[2], i - 1, 2));
                        cellColumns.add(new CellModel(uid + columnHeaders.get(3), rowData[3], i - 1, 3));
                        cellColumns.add(new CellModel(uid + columnHeaders.get(4), rowData[4], i - 1, 4));
                        cellRows.add(cellColumns);
                    }
                } else {
                    return getString(R.string.msg_no_data);
                }
                return null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return getString(R.string.msg_no_data);
        }

        /**
         * Null or empty error means success: it shows the table and save button and hands the
         * lists to the adapter. Otherwise it shows only the error text.
         */
        protected void showTable(String error) {
            progressBar.setVisibility(View.GONE);
            tableView.setVisibility(TextUtils.isEmpty(error) ? View.VISIBLE : View.GONE);
            errorView.setVisibility(!TextUtils.isEmpty(error) ? View.VISIBLE : View.GONE);
            btnSave.setVisibility(TextUtils.isEmpty(error) ? View.VISIBLE : View.GONE);
            errorView.setText(error);
            if (TextUtils.isEmpty(error)) {
                adapter.setAllItems(columnHeaders, rowHeaders, cellRows);
                if (loaded) {
                    adapter.notifyDataSetChanged();
                }
                loaded = true;
            }
        }
    }
}
