/*
 * Shows a CSV file of weight records as an editable four-column table and imports its rows. A
 * MapEvent with type 102 supplies the file path and unit, and two seconds later LoadCsvTask reads
 * the file on a background thread, fills the shared rows, header and cell lists, and hands them to
 * the table adapter. Tapping a cell posts a type 103 event back to this fragment, which opens a
 * number picker for that column and writes the chosen value into the same CellModel. The save
 * button runs ImportTask, which validates and stores each row as a Weight and then closes the
 * activity.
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
import com.valberen.weight.activity.event.MapEvent;
import com.valberen.weight.firebase.FirebaseUtil;
import com.valberen.weight.model.Weight;
import com.valberen.weight.service.BackupService;
import com.valberen.weight.util.FontManager;
import com.valberen.weight.util.UnitManager;
import com.valberen.weight.util.WeightRowParser;
import com.valberen.weight.widget.adapter.FourColumnTableAdapter;
import com.valberen.weight.widget.table.TableClickListener;
import com.valberen.weight.widget.table.model.CellModel;
import com.valberen.weight.widget.table.model.HeaderCellModel;
import com.valberen.weight.widget.table.model.ValueCellModel;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CsvTableFragment extends Fragment {

    /**
     * Raw lines of the file split on commas; index 0 is the first line, which the table skips as a
     * header.
     */
    private List<String[]> rows = new ArrayList<>();

    /**
     * Table model lists rebuilt by each load on the background thread and then passed to the
     * adapter; cells holds one list of four CellModels per data row, indexed the same way as
     * rowHeaders.
     */
    private List<HeaderCellModel> columnHeaders = new ArrayList<HeaderCellModel>();
    private List<ValueCellModel> rowHeaders = new ArrayList<>();
    private List<List<CellModel>> cells = new ArrayList<>();

    private FourColumnTableAdapter tableAdapter;

    /**
     * Set from the type 102 event; while it is empty, pressing save only shows a snackbar.
     */
    private String filePath;

    /**
     * Unit code kept as a string and parsed with Integer.valueOf, both for the weight header label
     * and for parseWeight.
     */
    private String unit;

    @BindView(R.id.table_view)
    TableView tableView;
    @BindView(R.id.error_message)
    TextView errorView;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.btn_save)
    View btnSave;

    private View rootView;
    /**
     * False until the first successful load; only loads after that also call notifyDataSetChanged
     * after setAllItems.
     */
    private boolean loaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View selectionLayout = inflater.inflate(R.layout.table_cvs, container, false);
        ButterKnife.bind(this, selectionLayout);

        rootView = selectionLayout;

        // Hide me at initial loading
        tableView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        btnSave.setVisibility(View.GONE);

        // Create TableView Adapter
        tableAdapter = new FourColumnTableAdapter(getContext());

        tableView.setAdapter(tableAdapter);
        // Cell taps go through CellClickListener, which posts a type 103 event rather than opening
        // a picker directly.
        tableView.setTableViewListener(new CellClickListener(tableView));

        FontManager.applyLocalizedFont(errorView);

        return selectionLayout;
    }

    /**
     * Registered here and unregistered in onStop, so type 102 and 103 events are handled only
     * while the fragment is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Runs on the main thread, so it can change views directly. Type 102 starts a reload, type 103
     * opens a picker for one cell, and other types are ignored.
     */
    public void onEventMainThread(MapEvent event) {
        if (event.getType() == 102) {

            // Refresh table
            tableView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            btnSave.setVisibility(View.GONE);

            Map map = event.getMap();
            // Both keys must be present, because toString on a missing value throws here before
            // any load is scheduled.
            filePath = map.get("PARAM_PATH").toString();
            unit = map.get("PARAM_UNIT").toString();

            // Automatic load to table
            new Handler().postDelayed(
                    // This method will be executed once the timer is over.
                    new Runnable() {
                        @Override
                        public void run() {
                            // Load CSV
                            new LoadCsvTask().execute(new String[0]);
                        }
                    },
                    2000
            );
        } else if (event.getType() == 103) {
            Map map = event.getMap();
            if (map != null) {
                // These are the CellModel's own indexes set at load time, so they index cells
                // directly: row 0 is the first data line of the file.
                final int row = (int) map.get("row");
                final int column = (int) map.get("column");
                // Picker callback that writes the chosen number back into the cell
                NumberPickerDialogFragment.NumberPickerDialogHandlerV2 listener = new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
                    @Override
                    public void onDialogNumberSet(int reference, BigInteger number, double decimal,
                                                  boolean isNegative, BigDecimal fullNumber) {
                        // The weight column keeps the full decimal text and the other columns keep
                        // only the integer part; for example 72.50 in column 3 is stored as
                        // "72.50", while 7 in column 1 is stored as "7".
                        cells.get(row).get(column).setValue(
                                column == 3 ? String.valueOf(fullNumber) : String.valueOf(fullNumber.intValue()));

                        tableAdapter.notifyDataSetChanged();
                    }
                };
                // The column decides which picker opens, and each picker starts from this cell's
                // current value.
                CellModel cellModel = cells.get(row).get(column);
                if (column == 0) {
                    showYearPicker(listener, cellModel);
                } else if (column == 1) {
                    showMonthPicker(listener, cellModel);
                } else if (column == 2) {
                    showDayPicker(listener, cellModel);
                } else if (column == 3) {
                    showWeightPicker(listener, cellModel);
                }
            }
        }
    }

    private void showYearPicker(NumberPickerDialogFragment.NumberPickerDialogHandlerV2 listener, CellModel cellModel) {
        Calendar cal = Calendar.getInstance();

        NumberPickerBuilder npb = new NumberPickerBuilder()
            .setFragmentManager(getActivity().getSupportFragmentManager())
            .setStyleResId(R.style.BetterPickersDialogFragment_Light);

        npb.addNumberPickerDialogHandler(listener);
        // Years are limited to the ten years before the current one plus the current year; the
        // picker starts at the current year unless the cell holds a positive number.
        npb.setMinNumber(new BigDecimal(cal.get(Calendar.YEAR) - 10));
        npb.setMaxNumber(new BigDecimal(cal.get(Calendar.YEAR)));
        npb.setPlusMinusVisibility(4);
        npb.setDecimalVisibility(4);
        npb.setLabelText(getString(R.string.label_year));

        Object cellValue = cellModel.getValue();
        int year = cal.get(Calendar.YEAR);
        if (cellValue != null && WeightRowParser.isPositiveNumber(cellValue.toString())) {
            // A value such as "12.0" is parsed as a double and truncated, giving 12.
            year = Double.valueOf(cellValue.toString()).intValue();
        }

        if (year != 0) {
            npb.setCurrentNumber(Integer.valueOf(year));
        }
        npb.setPlusMinusVisibility(4);
        npb.show();
    }

    private void showMonthPicker(NumberPickerDialogFragment.NumberPickerDialogHandlerV2 listener, CellModel cellModel) {
        NumberPickerBuilder npb = new NumberPickerBuilder()
            .setFragmentManager(getActivity().getSupportFragmentManager())
            .setStyleResId(R.style.BetterPickersDialogFragment_Light);

        npb.addNumberPickerDialogHandler(listener);
        // Months run from 1 to 12, and the picker falls back to 1 when the cell is empty or not a
        // positive number.
        npb.setMinNumber(new BigDecimal(1));
        npb.setMaxNumber(new BigDecimal(12));
        npb.setPlusMinusVisibility(4);
        npb.setDecimalVisibility(4);
        npb.setLabelText(getString(R.string.label_month));

        Object cellValue = cellModel.getValue();
        int month = 1;
        if (cellValue != null && WeightRowParser.isPositiveNumber(cellValue.toString())) {
            month = Double.valueOf(cellValue.toString()).intValue();
        }

        if (month != 0) {
            npb.setCurrentNumber(Integer.valueOf(month));
        }

        npb.setPlusMinusVisibility(4);
        npb.show();
    }

    private void showDayPicker(NumberPickerDialogFragment.NumberPickerDialogHandlerV2 listener, CellModel cellModel) {
        NumberPickerBuilder npb = new NumberPickerBuilder()
            .setFragmentManager(getActivity().getSupportFragmentManager())
            .setStyleResId(R.style.BetterPickersDialogFragment_Light);

        npb.addNumberPickerDialogHandler(listener);
        // Days run from 1 to 31 for every month; month length is not checked here.
        npb.setMinNumber(new BigDecimal(1));
        npb.setMaxNumber(new BigDecimal(31));
        npb.setPlusMinusVisibility(4);
        npb.setDecimalVisibility(4);
        npb.setLabelText(getString(R.string.label_day));

        Object cellValue = cellModel.getValue();
        int day = 1;
        if (cellValue != null && WeightRowParser.isPositiveNumber(cellValue.toString())) {
            day = Double.valueOf(cellValue.toString()).intValue();
        }

        if (day != 0) {
            npb.setCurrentNumber(Integer.valueOf(day));
        }

        npb.setPlusMinusVisibility(4);
        npb.show();
    }

    private void showWeightPicker(NumberPickerDialogFragment.NumberPickerDialogHandlerV2 listener, CellModel cellModel) {
        NumberPickerBuilder npb = new NumberPickerBuilder()
            .setFragmentManager(getActivity().getSupportFragmentManager())
            .setStyleResId(R.style.BetterPickersDialogFragment_Light);

        npb.addNumberPickerDialogHandler(listener);

        // Weight has a minimum of 1 and no maximum, and unlike the date pickers its decimal key
        // stays visible.
        npb.setMinNumber(new BigDecimal(1));
        npb.setPlusMinusVisibility(4);
        npb.setLabelText(getString(R.string.label_weight));

        Object cellValue = cellModel.getValue();
        double weight = 0;
        if (cellValue != null && WeightRowParser.isPositiveNumber(cellValue.toString())) {
            weight = Double.valueOf(cellValue.toString());
        }

        if (weight > 0) {
            // The starting value is rounded to two decimals, so a cell value of 72.5 opens the
            // picker at 72.50.
            npb.setCurrentNumber(new BigDecimal(weight).setScale(2, BigDecimal.ROUND_HALF_UP));
        }

        npb.setPlusMinusVisibility(4);
        npb.show();
    }

    @OnClick(R.id.btn_save)
    public void clickImport() {
        // Without a file path there is nothing to import, so a red snackbar is shown instead.
        if (TextUtils.isEmpty(filePath)) {
            Snackbar snackbar = Snackbar.make(rootView, R.string.msg_file_not_select, Snackbar.LENGTH_LONG);
            snackbar.getView().setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bpRed));
            snackbar.show();
        } else {
            new ImportTask().execute(new String[0]);
        }
    }

    /**
     * Turns a tap on a cell into a type 103 MapEvent with that cell's row and column, which
     * onEventMainThread handles.
     */
    class CellClickListener extends TableClickListener {

        public CellClickListener(TableView tableView) {
            super(tableView);
        }

        @Override
        public void onCellClicked(RecyclerView.ViewHolder cellView, int columnPos, int rowPos) {
            // The cell is read back from the adapter by position, and the row and column stored in
            // it are sent instead of the positions.
            CellModel cell = (CellModel) tableView.getAdapter().getCellItem(columnPos, rowPos);
            Map<String, Object> mapData = new HashMap();
            mapData.put("row", cell.getRow());
            mapData.put("column", cell.getColumn());
            MapEvent.postMap(103, mapData);
        }
    }

    // Load CSV File
    class LoadCsvTask extends AsyncTask {

        /**
         * No path is passed in; loadCsv reads the file path and unit from the fragment fields set
         * by the type 102 event.
         */
        @Override
        protected Object doInBackground(Object[] objects) {
            return loadCsv((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object objects) {
            showLoadResult((String) objects);
        }

        /**
         * Runs on the main thread before the read starts and puts the views back in the loading
         * state.
         */
        @Override
        protected void onPreExecute() {
            // Refresh table
            tableView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            btnSave.setVisibility(View.GONE);
        }

        /**
         * Returns null on success or a message to show. A missing file, a file with one line or
         * none, a row with fewer than four fields and a non-numeric unit each end in a message
         * instead of a thrown exception.
         */
        protected String loadCsv(String... strings) {
            String errorMsg;
            try {
                File file = new File(filePath);
                if (file.exists()) {
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(new FileInputStream(file)));
                    String line;
                    // Cleared only once the file is found, so a missing file leaves the previous
                    // rows as they were.
                    rows.clear();
                    while ((line = reader.readLine()) != null) {
                        String[] cols = line.split(",");
                        rows.add(cols);
                    }
                } else {
                    errorMsg = getString(R.string.msg_error_file_empty);
                    return errorMsg;
                }
                // The first line counts as a header, so at least two lines are needed; a file with
                // three lines gives two table rows numbered 1 and 2.
                if (rows.size() > 1) {
                    // Create Column Headers...
                    columnHeaders.clear();
                    columnHeaders.add(new HeaderCellModel(getString(R.string.label_year),
                            getString(R.string.label_year)));
                    columnHeaders.add(new HeaderCellModel(getString(R.string.label_month),
                            getString(R.string.label_month)));
                    columnHeaders.add(new HeaderCellModel(getString(R.string.label_day),
                            getString(R.string.label_day)));
                    columnHeaders.add(new HeaderCellModel(getString(R.string.label_weight),
                            getString(R.string.label_weight) + " (" + UnitManager.getUnitLabel(Integer.valueOf(unit)) + ")"));

                    cells.clear();
                    // Create Row Headers...
                    rowHeaders.clear();
                    // File line i becomes row header i and cell row i - 1; only the first four
                    // fields are used, and any extra fields are ignored.
                    for (int i = 1; i < rows.size(); i++) {
                        String rC = String.valueOf(i);
                        rowHeaders.add(new ValueCellModel(rC, rC));

                        String[] cols = rows.get(i);
                        // Create cells
                        List<CellModel> listCells = new ArrayList();
                        // Double quotes are removed from each field after splitting, so a field
                        // written as "72.5" is stored as 72.5.
                        listCells.add(new CellModel(rC + columnHeaders.get(0), cols[0].replace("\"", ""), i - 1, 0));
                        listCells.add(new CellModel(rC + columnHeaders.get(1), cols[1].replace("\"", ""), i - 1, 1));
                        listCells.add(new CellModel(rC + columnHeaders.get(2), cols[2].replace("\"", ""), i - 1, 2));
                        listCells.add(new CellModel(rC + columnHeaders.get(3), cols[3].replace("\"", ""), i - 1, 3));
                        cells.add(listCells);
                    }
                } else {
                    errorMsg = getString(R.string.msg_error_file_empty);
                    return errorMsg;
                }
            } catch (Exception e) {
                e.printStackTrace();
                errorMsg = getString(R.string.msg_error_file_csv_invalid);
                return errorMsg;
            }
            return null;
        }

        /**
         * Runs on the main thread. A null or empty message means success and shows the table and
         * save button; any other message shows only the error text.
         */
        protected void showLoadResult(String error) {
            progressBar.setVisibility(View.GONE);
            tableView.setVisibility(TextUtils.isEmpty(error) ? View.VISIBLE : View.GONE);
            errorView.setVisibility(!TextUtils.isEmpty(error) ? View.VISIBLE : View.GONE);
            btnSave.setVisibility(TextUtils.isEmpty(error) ? View.VISIBLE : View.GONE);
            errorView.setText(error);
            if (TextUtils.isEmpty(error)) {
                tableAdapter.setAllItems(columnHeaders, rowHeaders, cells);

                if (loaded) {
                    tableAdapter.notifyDataSetChanged();
                }

                loaded = true;
            }
        }
    }

    // Import CSV Data
    class ImportTask extends AsyncTask {

        /**
         * Imports the cells as they are shown now, including values changed with the pickers, on a
         * background thread.
         */
        @Override
        protected Object doInBackground(Object[] objects) {
            return doImport((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object objects) {
            showImportResult((String) objects);
        }

        @Override
        protected void onPreExecute() {
            // Refresh table
            tableView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            btnSave.setVisibility(View.GONE);
        }

        protected String doImport(String... strings) {
            String errorMsg;
            try {
                // Rows are checked and saved one at a time in order, so an invalid row stops the
                // import after every row before it has already been saved.
                for (int i = 0; i < cells.size(); i++) {
                    List<CellModel> cols = cells.get(i);
                    boolean valid = WeightRowParser.isValidWeightRow(cols);
                    if (!valid) {
                        // Row numbers in the message are 1-based, matching the row headers: cell
                        // row 2 is reported as row 3.
                        errorMsg = getString(R.string.label_row) + " " + (i + 1) + ": " + getString(R.string.msg_error_file_csv_content_invalid);
                        return errorMsg;
                    }

                    Weight wh = WeightRowParser.parseWeight(cols, Integer.valueOf(unit));
                    if (wh == null) {
                        errorMsg = getString(R.string.msg_error_file_csv_content_invalid);
                        return errorMsg;
                    } else {
                        wh.save();
                    }
                }

                // The backup service starts only after every row was saved, and only when there
                // was at least one row, the user is logged in and the fragment is still attached.
                if (cells.size() > 0 && FirebaseUtil.isLogin() && getActivity() != null) {
                    getActivity().startService(
                            new Intent(getActivity(), BackupService.class));
                }
            } catch (Exception e) {
                // Any exception while parsing or saving, such as a non-numeric unit, is reported
                // as invalid content.
                e.printStackTrace();
                errorMsg = getString(R.string.msg_error_file_csv_content_invalid);
                return errorMsg;
            }
            return null;
        }

        /**
         * On error the table and save button come back so cells can be corrected and saved again;
         * on success the hosting activity is closed.
         */
        protected void showImportResult(String error) {
            if (!TextUtils.isEmpty(error)) {
                Snackbar snackbar = Snackbar.make(rootView, error, Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bpRed));
                snackbar.show();

                tableView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                btnSave.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(getActivity(), R.string.label_import_done, Toast.LENGTH_LONG).show();
                getActivity().finish();
            }
        }
    }

}
