/*
 * Lets the user choose a CSV file and a weight unit, then hands both to the rest of the app for
 * import, while a fixed sample table shows the expected column layout. onCreateView binds the
 * views, styles them, fills the sample table and syncs the controls from the two state fields,
 * filePath and unit. The unit buttons and the file-picker result each change one field and then
 * call updateViews to redraw. clickImport reads both fields and posts them as a map event.
 */
package com.valberen.weight.widget.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrencoskun.tableview.TableView;
import com.google.android.material.snackbar.Snackbar;
import com.valberen.weight.R;
import com.valberen.weight.activity.event.MapEvent;
import com.valberen.weight.util.FontManager;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.UnitManager;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.SegmentedGroup;
import com.valberen.weight.widget.adapter.FourColumnTableAdapter;
import com.valberen.weight.widget.table.TableClickListener;
import com.valberen.weight.widget.table.model.CellModel;
import com.valberen.weight.widget.table.model.HeaderCellModel;
import com.valberen.weight.widget.table.model.ValueCellModel;
import com.nononsenseapps.filepicker.FilePickerActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BackupCsvFragment extends Fragment {
    @BindView(R.id.segment_unit)
    SegmentedGroup segUnit;
    @BindView(R.id.unit_kg)
    RadioButton unitKg;
    @BindView(R.id.unit_lb)
    RadioButton unitLb;
    @BindView(R.id.unit_st)
    RadioButton unitSt;
    @BindView(R.id.title)
    TextView titleView;
    @BindView(R.id.label_file)
    TextView fileLabel;
    @BindView(R.id.file_location)
    TextView fileLocation;
    @BindView(R.id.sample_title)
    TextView sampleTitle;
    @BindView(R.id.sample_message)
    TextView sampleMsg;
    @BindView(R.id.error_title)
    TextView errorTitle;
    @BindView(R.id.error_desc)
    TextView errorDesc;
    @BindView(R.id.error_layout)
    View errorLayout;
    @BindView(R.id.table_view)
    TableView tableView;

    private FourColumnTableAdapter adapter;
    private View rootView;
    private String filePath;
    /**
     * Starts from the app's current weight unit; the code maps 2 to the kg button, 1 to lb and 3
     * to st.
     */
    private long unit = UnitManager.getWeightUnit();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.backup_cvs, container, false);
        ButterKnife.bind(this, view);
        applyTheme();
        setupTable();
        updateViews();
        // Kept for clickImport, which anchors its snackbar on it.
        rootView = view;

        return view;
    }

    private void applyTheme() {
        // Both colors come from the same stored theme index, which defaults to 0 when unset.
        int bgColor = ThemeHelper.getLightBackgroundColor(WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0));
        int actBgColor = ThemeHelper.getActionBarColor(WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0));

        // Tints the segment group with the action bar color, paired with opaque white.
        segUnit.setTintColor(actBgColor, 0xFFFFFFFF);
        segUnit.setBackgroundColor(bgColor);
        FontManager.applyLocalizedFont(unitKg);
        FontManager.applyLocalizedFont(unitLb);
        FontManager.applyLocalizedFont(unitSt);
        FontManager.applyLocalizedFont(titleView);
        FontManager.applyLocalizedFont(fileLabel);
        FontManager.applyLocalizedFont(fileLocation);
        FontManager.applyLocalizedFont(sampleTitle);
        FontManager.applyLocalizedFont(sampleMsg);
        FontManager.applyLocalizedFont(errorTitle);
        FontManager.applyLocalizedFont(errorDesc);
    }

    private void updateViews() {
        // Exactly one of the prompt label and the chosen path is visible: the label while no file
        // is picked, the path once filePath is set.
        fileLabel.setVisibility(TextUtils.isEmpty(filePath) ? View.VISIBLE: View.GONE);
        fileLocation.setVisibility(!TextUtils.isEmpty(filePath) ? View.VISIBLE: View.GONE);
        fileLocation.setText(filePath);
        // Checking the button that matches unit keeps the segment group in step on first draw and
        // after every change.
        unitKg.setChecked(unit == 2L);
        unitLb.setChecked(unit == 1L);
        unitSt.setChecked(unit == 3L);
    }

    private void onUnitChanged(View rb) {
        // An unchecked button leaves unit unchanged, so only a selection can change it.
        boolean checked = ((RadioButton) rb).isChecked();
        switch(rb.getId()) {
            case R.id.unit_kg: {
                unit = checked ? 2L : unit;
                break;
            }
            case R.id.unit_lb: {
                unit = checked ? 1L : unit;
                break;
            }
            case R.id.unit_st: {
                unit = checked ? 3L : unit;
                break;
            }
        }
        updateViews();
    }

    private void setupTable() {
        // Create TableView Adapter
        adapter = new FourColumnTableAdapter(getContext());
        tableView.setAdapter(adapter);
        tableView.setHasFixedWidth(false);
        // Create listener
        tableView.setTableViewListener(new TableClickListener(tableView));

        // Row headers 1 through 5 also serve as the row ids used in the cell ids below.
        List<ValueCellModel> list = new ArrayList<>();
        for (int i = 1; i <= 5; i ++) {
            String v = String.valueOf(i);
            list.add(new ValueCellModel(v, v));
        }

        List<HeaderCellModel> heads = new ArrayList<>();
        heads.add(new HeaderCellModel(getString(R.string.label_year), getString(R.string.label_year)));
        heads.add(new HeaderCellModel(getString(R.string.label_month), getString(R.string.label_month)));
        heads.add(new HeaderCellModel(getString(R.string.label_day), getString(R.string.label_day)));
        heads.add(new HeaderCellModel(getString(R.string.label_weight), getString(R.string.label_weight)));

        List<List<CellModel>> cells = new ArrayList<>();
        // Sample dates start on the first day of the current month and advance a day per row, with
        // the month shifted by one because Calendar months count from 0; weights run 80.1, 80.2 up
        // to 80.5, formatted to one decimal so the repeated 0.1 additions show cleanly.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        double w = 80.1;
        for (int i = 0; i < 5; i ++) {
            List<CellModel> l = new ArrayList<>();
            String rowId = list.get(i).getId();
            l.add(new CellModel(rowId + heads.get(0), calendar.get(Calendar.YEAR)));
            l.add(new CellModel(rowId + heads.get(1), (calendar.get(Calendar.MONTH) + 1)));
            l.add(new CellModel(rowId + heads.get(2), calendar.get(Calendar.DAY_OF_MONTH)));
            l.add(new CellModel(rowId + heads.get(3), WeightUtil.formatOneDecimal(w)));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            cells.add(l);
            w += 0.1;
        }

        // Column headers, row headers and the 5 by 4 grid reach the adapter in one call.
        adapter.setAllItems(heads, list, cells);

    }

    @OnClick(R.id.unit_kg)
    public void clickUnitKg() {
        onUnitChanged(unitKg);
    }
    @OnClick(R.id.unit_lb)
    public void clickUnitLb() {
        onUnitChanged(unitLb);
    }
    @OnClick(R.id.unit_st)
    public void clickUnitSt() {
        onUnitChanged(unitSt);
    }

    /**
     * Opens a single-file picker at the external storage root with directory creation and
     * multi-select turned off; 10001 is the request code that onActivityResult checks for.
     */
    @OnClick(R.id.file_layout)
    public void selectFile() {
        Intent i = new Intent(getActivity(), FilePickerActivity.class);
        i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        i.putExtra(FilePickerActivity.EXTRA_ALLOW_CREATE_DIR, false);
        i.putExtra(FilePickerActivity.EXTRA_MODE, FilePickerActivity.MODE_FILE);
        i.putExtra(FilePickerActivity.EXTRA_START_PATH, Environment.getExternalStorageDirectory().getPath());
        getActivity().startActivityForResult(i, 10001);
    }

    @OnClick(R.id.btn_import)
    public void clickImport() {

        // With no file chosen, a red long snackbar is shown and nothing is posted.
        if (TextUtils.isEmpty(filePath)) {
            Snackbar ab = Snackbar.make(rootView, R.string.msg_file_not_select, Snackbar.LENGTH_LONG);
            ab.getView().setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bpRed));
            ab.show();
            return;
        }
        // The unit travels as its number in text, for example "2" when kg is selected, under event
        // id 101.
        Map<String, String> data = new HashMap<>();
        data.put("PARAM_PATH", this.filePath);
        data.put("PARAM_UNIT", String.valueOf(this.unit));
        MapEvent.postMap(101, data);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed pick results are dropped before the request code is even checked.
        if (resultCode != android.app.Activity.RESULT_OK) {
            return;
        }

        if (requestCode == 10001 && data != null && data.getData() != null) {
            Uri u = data.getData();
            // Only the Uri's path part is kept; updateViews then hides the prompt and shows this
            // path.
            this.filePath = u.getPath();
            updateViews();
        }
    }
}
