/*
 * Shows a body wireframe chosen by the goal's sex and overlays tappable measurement tags. Tapping
 * a tag group opens the link stored as that group's tag. While the fragment is started, it listens
 * on the EventBus, and a payload event with code 37 opens a multi-choice dialog of body
 * measurements. The chosen column names are saved as a JSON string list under
 * PARAM_MEASURE_OPTION. The tags are rebuilt by MeasureTagFactory on every resume and after the
 * dialog's OK.
 */
package com.valberen.weight.widget.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valberen.weight.R;
import com.valberen.weight.activity.event.PayloadEvent;
import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.GoalDao;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.tagViewGroup.MeasureTagFactory;
import com.valberen.weight.widget.tagViewGroup.TagImageView;
import com.licrafter.tagview.TagViewGroup;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MeasurementFragment extends Fragment {

    private TagImageView tagImage;
    private Gson gson = new Gson();
    /**
     * Holds the selected Weight column names; it is mutated by the dialog and written to
     * preferences only on OK.
     */
    private ArrayList<String> selectedOptions;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.measurement_layout, container, false);
        // Any failure while setting up the image or the background is printed, and the view is
        // still returned.
        ButterKnife.bind(this, view);

        try {
            tagImage = (TagImageView) view.findViewById(R.id.tagImageView);
            tagImage.setTagGroupClickListener(tagClickListener);
            long gender = GoalDao.getGoal().getSex();
            // A sex value of 1 selects the woman wireframe; any other value selects the man.
            tagImage.setImage(gender == 1 ? R.drawable.wireframe_woman : R.drawable.wireframe_man);

            int savedTheme = WeightUtil.getIntPref(getContext(), "PARAM_THEME", 0);
            // The saved theme index, 0 when unset, picks the dashboard background resource.
            view.findViewById(R.id.content).setBackgroundResource(ThemeHelper.getDashboardRes(savedTheme));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tags are rebuilt on every resume, so they reflect any changes made while the fragment
        // was away.
        refreshTags();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration spans onStart to onStop, so payload events arrive only while the fragment
        // is started; each register is matched by the unregister below.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * All three gestures on a tag group do the same thing: open that group's link.
     */
    private TagViewGroup.OnTagGroupClickListener tagClickListener = new TagViewGroup.OnTagGroupClickListener() {
        @Override
        public void onCircleClick(TagViewGroup parent) {
            openLink(parent);
        }

        @Override
        public void onTagClick(TagViewGroup parent, com.licrafter.tagview.views.ITagView tag, int position) {
            openLink(parent);
        }

        @Override
        public void onLongPress(TagViewGroup parent) {
            openLink(parent);
        }

        private void openLink(TagViewGroup parent) {
            try {
                Object tag = parent.getTag();
                // A null tag becomes an empty string, so no intent is fired.
                String link = tag != null ? tag.toString() : "";
                System.out.println(link);
                if (!TextUtils.isEmpty(link)) {
                    // ACTION_VIEW with the parsed URI lets the system pick an app that can show
                    // the link.
                    Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    getActivity().startActivity(browse);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * By greenrobot EventBus naming, an onEventMainThread method receives PayloadEvent on the main
     * thread, which the dialog needs.
     */
    public void onEventMainThread(PayloadEvent e) {
        // Only a payload with code 37 opens the option dialog. Other payloads are ignored.
        if (37L == e.getCode()) {
            showOptionDialog();
        }
    }

    private void loadOptions() {
        // The saved value is a JSON array of column names; a missing or blank value leaves
        // selectedOptions as it is.
        String data = WeightUtil.getStringPref(getActivity(), "PARAM_MEASURE_OPTION", null);
        if (data != null && data.trim().length() > 0) {
            java.lang.reflect.Type type = new TypeToken<List<String>>() {
            }.getType();
            selectedOptions = gson.fromJson(data, type);
        }

        // With nothing saved and nothing in memory, all twelve measurements start selected.
        if (selectedOptions == null) {
            selectedOptions = new ArrayList<String>();
            selectedOptions.add(Weight.COL_NECK);
            selectedOptions.add(Weight.COL_CHEST);
            selectedOptions.add(Weight.COL_FOREAM_LEFT);
            selectedOptions.add(Weight.COL_FOREAM_RIGHT);
            selectedOptions.add(Weight.COL_WRIST_LEFT);
            selectedOptions.add(Weight.COL_WRIST_RIGHT);
            selectedOptions.add(Weight.COL_CALF_LEFT);
            selectedOptions.add(Weight.COL_CALF_RIGHT);
            selectedOptions.add(Weight.COL_THIGHS_LEFT);
            selectedOptions.add(Weight.COL_THIGHS_RIGHT);
            selectedOptions.add(Weight.COL_HIP);
            selectedOptions.add(Weight.COL_WAIST);
        }
    }

    private void showOptionDialog() {
        loadOptions();
        // labels and columns are parallel arrays: the label at index i names the column at index
        // i, so both must change together.
        String[] labels = new String[12];
        labels[0] = getString(R.string.label_neck);
        labels[1] = getString(R.string.label_chest);
        labels[2] = getString(R.string.label_forearm_left);
        labels[3] = getString(R.string.label_forearm_right);
        labels[4] = getString(R.string.label_wrist_left);
        labels[5] = getString(R.string.label_wrist_right);

        labels[6] = getString(R.string.label_calf_left);
        labels[7] = getString(R.string.label_calf_right);
        labels[8] = getString(R.string.label_thighs_left);
        labels[9] = getString(R.string.label_thighs_right);
        labels[10] = getString(R.string.label_hips);
        labels[11] = getString(R.string.label_waist);

        final String[] columns = new String[12];
        columns[0] = Weight.COL_NECK;
        columns[1] = Weight.COL_CHEST;
        columns[2] = Weight.COL_FOREAM_LEFT;
        columns[3] = Weight.COL_FOREAM_RIGHT;
        columns[4] = Weight.COL_WRIST_LEFT;
        columns[5] = Weight.COL_WRIST_RIGHT;
        columns[6] = Weight.COL_CALF_LEFT;
        columns[7] = Weight.COL_CALF_RIGHT;
        columns[8] = Weight.COL_THIGHS_LEFT;
        columns[9] = Weight.COL_THIGHS_RIGHT;
        columns[10] = Weight.COL_HIP;
        columns[11] = Weight.COL_WAIST;
        boolean[] selection = new boolean[columns.length];
        //Load options
        for (int i = 0, l = selection.length; i < l; i++) {
            selection[i] = selectedOptions.contains(columns[i]);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.title_input_option);
        builder.setMultiChoiceItems(labels, selection, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                // Edits go straight into selectedOptions; checking adds the column and unchecking
                // removes its first occurrence.
                if (isChecked) {
                    selectedOptions.add(columns[which]);
                } else {
                    selectedOptions.remove(columns[which]);
                }
            }
        }).setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only OK persists the list and rebuilds the tags; Cancel just closes the dialog.
                String data = gson.toJson(selectedOptions);
                WeightUtil.putStringPref(getActivity(), "PARAM_MEASURE_OPTION", data);
                refreshTags();
                dialog.dismiss();
            }
        }).setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void refreshTags() {
        // A fresh set of tags from MeasureTagFactory replaces the old ones, and invalidate redraws
        // the image with them.
        tagImage.setTagList(new MeasureTagFactory().createMeasureTags(getActivity()));
        tagImage.invalidate();
    }
}
