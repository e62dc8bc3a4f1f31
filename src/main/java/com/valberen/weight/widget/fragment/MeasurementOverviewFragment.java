/*
 * Shows the latest reading for each of twelve body sites next to either a body wireframe or a
 * progress photo, and opens MeasureActivity for whichever site row is tapped. onCreateView
 * inflates and binds the layout, tints the labels from the saved theme, routes every site row to
 * onClick and sets the images once through updateImages. Each onResume reloads the twelve latest
 * values on an AsyncTask into the double fields, and the task's main-thread completion formats
 * them into the value views. Between onStart and onStop the fragment is registered on the default
 * EventBus, so two MeasureEvent types refresh the images.
 */
package com.valberen.weight.widget.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valberen.weight.R;
import com.valberen.weight.repository.GoalDao;
import com.valberen.weight.repository.ImageDao;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.activity.MeasureActivity;
import com.valberen.weight.activity.event.MeasureEvent;
import com.valberen.weight.model.Image;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.ThemeUtil;
import com.valberen.weight.util.WeightUtil;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.io.File;

public class MeasurementOverviewFragment extends Fragment implements View.OnClickListener {

    /**
     * Value views show each site's latest reading with one decimal, or "--" when the reading is
     * not positive; each id must exist in measurement_layout, because the binding class looks
     * every one up as required.
     */
    @BindView(R.id.neck_value)
    TextView neckValue;
    @BindView(R.id.chest_value)
    TextView chestValue;
    @BindView(R.id.forearm_left_value)
    TextView forearmLeftValue;
    @BindView(R.id.forearm_right_value)
    TextView forearmRightValue;
    @BindView(R.id.wrist_left_value)
    TextView wristLeftValue;
    @BindView(R.id.wrist_right_value)
    TextView wristRightValue;
    @BindView(R.id.thigh_left_value)
    TextView thighLeftValue;
    @BindView(R.id.thigh_right_value)
    TextView thighRightValue;
    @BindView(R.id.calf_left_value)
    TextView calfLeftValue;
    @BindView(R.id.calf_right_value)
    TextView calfRightValue;
    @BindView(R.id.waist_value)
    TextView waistValue;
    @BindView(R.id.hip_value)
    TextView hipValue;

    /**
     * Label views get the theme's action bar colour in onCreateView and are never changed after
     * that.
     */
    @BindView(R.id.neck_label)
    TextView neckLabel;
    @BindView(R.id.chest_label)
    TextView chestLabel;
    @BindView(R.id.forearm_left_label)
    TextView forearmLeftLabel;
    @BindView(R.id.forearm_right_label)
    TextView forearmRightLabel;
    @BindView(R.id.wrist_left_label)
    TextView wristLeftLabel;
    @BindView(R.id.wrist_right_label)
    TextView wristRightLabel;
    @BindView(R.id.thigh_left_label)
    TextView thighLeftLabel;
    @BindView(R.id.thigh_right_label)
    TextView thighRightLabel;
    @BindView(R.id.calf_left_label)
    TextView calfLeftLabel;
    @BindView(R.id.calf_right_label)
    TextView calfRightLabel;
    @BindView(R.id.waist_label)
    TextView waistLabel;
    @BindView(R.id.hip_label)
    TextView hipLabel;


    /**
     * Di views exist only for the eight paired left/right sites and get the same tint as the
     * labels; neck, chest, waist and hip have none.
     */
    @BindView(R.id.forearm_left_di)
    TextView forearmLeftDi;
    @BindView(R.id.forearm_right_di)
    TextView forearmRightDi;
    @BindView(R.id.wrist_left_di)
    TextView wristLeftDi;
    @BindView(R.id.wrist_right_di)
    TextView wristRightDi;
    @BindView(R.id.thigh_left_di)
    TextView thighLeftDi;
    @BindView(R.id.thigh_right_di)
    TextView thighRightDi;
    @BindView(R.id.calf_left_di)
    TextView calfLeftDi;
    @BindView(R.id.calf_right_di)
    TextView calfRightDi;

    /**
     * updateImages keeps exactly one of wireframe and photoView visible, and showPhoto decides
     * which.
     */
    @BindView(R.id.wireframe)
    ImageView wireframe;
    @BindView(R.id.photo)
    ImageView photoView;
    /**
     * True only when the latest weight entry's date has a progress photo with a non-empty file
     * path and the show-photo preference is on; the preference defaults to off.
     */
    private boolean showPhoto;

    /**
     * Latest readings, written by the background load in onResume and read when it completes; zero
     * or below is shown as missing.
     */
    private double neck;
    private double chest;
    private double forearmLeft;
    private double forearmRight;
    private double wristLeft;
    private double wristRight;
    private double thighLeft;
    private double thighRight;
    private double calfLeft;
    private double calfRight;
    private double waist;
    private double hip;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated without being attached, because the fragment machinery adds the
        // returned view to the container itself.
        View view = inflater.inflate(R.layout.measurement_layout, container, false);
        // Binding has to come before any bound field is used below, or those fields are still
        // null.
        ButterKnife.bind(this, view);

        // The theme index defaults to 0 when it was never saved, and it picks both the background
        // colour and the text colour.
        int theme = WeightUtil.getIntPref(getContext(), "PARAM_THEME", 0);
        view.findViewById(R.id.content).setBackgroundColor(ThemeUtil.getBackground(theme));
        int textColor = ThemeUtil.getActionBarColor(theme);

        neckLabel.setTextColor(textColor);
        chestLabel.setTextColor(textColor);
        hipLabel.setTextColor(textColor);
        waistLabel.setTextColor(textColor);
        forearmLeftLabel.setTextColor(textColor);
        forearmRightLabel.setTextColor(textColor);
        wristLeftLabel.setTextColor(textColor);
        wristRightLabel.setTextColor(textColor);
        calfLeftLabel.setTextColor(textColor);
        calfRightLabel.setTextColor(textColor);
        thighLeftLabel.setTextColor(textColor);
        thighRightLabel.setTextColor(textColor);

        forearmLeftDi.setTextColor(textColor);
        forearmRightDi.setTextColor(textColor);
        wristLeftDi.setTextColor(textColor);
        wristRightDi.setTextColor(textColor);
        calfLeftDi.setTextColor(textColor);
        calfRightDi.setTextColor(textColor);
        thighLeftDi.setTextColor(textColor);
        thighRightDi.setTextColor(textColor);


        // Every site row sends its clicks to onClick, which maps the row id to a measurement
        // column.
        view.findViewById(R.id.neck_layout).setOnClickListener(this);
        view.findViewById(R.id.chest_layout).setOnClickListener(this);
        view.findViewById(R.id.forearm_left_layout).setOnClickListener(this);
        view.findViewById(R.id.forearm_right_layout).setOnClickListener(this);
        view.findViewById(R.id.wrist_left_layout).setOnClickListener(this);
        view.findViewById(R.id.wrist_right_layout).setOnClickListener(this);
        view.findViewById(R.id.thigh_left_layout).setOnClickListener(this);
        view.findViewById(R.id.thigh_right_layout).setOnClickListener(this);
        view.findViewById(R.id.calf_left_layout).setOnClickListener(this);
        view.findViewById(R.id.calf_right_layout).setOnClickListener(this);
        view.findViewById(R.id.waist_layout).setOnClickListener(this);
        view.findViewById(R.id.hip_layout).setOnClickListener(this);

        // Images are set here and again on matching events, but not on resume, so the
        // photo-or-wireframe choice can lag until one of those happens.
        updateImages();
        return view;
    }

    /**
     * Looks up the progress photo stored for the date of the latest weight entry and shows it if
     * showPhoto allows. Otherwise it shows the wireframe, which uses the man drawable when the
     * goal's sex is 0 and the woman drawable for any other value.
     */
    private void updateImages() {
        Weight latestWeight = WeightQuery.getLatestWeight();
        Image image = ImageDao.getProgressPhotoByDate(latestWeight.getDateAdded());

        showPhoto = (image != null && !TextUtils.isEmpty(image.getFile()))
                && WeightUtil.getBooleanPref(getActivity(), "PARAM_SHOW_PHOTO_IN_MEASURE", false);

        photoView.setVisibility(showPhoto ? View.VISIBLE : View.GONE);
        // The stored path becomes a file Uri for Picasso, which shows the placeholder until the
        // image finishes loading in the background.
        if (showPhoto) {
            File file = new File(image.getFile());
            Picasso.with(getActivity())
                    .load(Uri.fromFile(file))
                    .placeholder(R.drawable.placeholder)
                    .into(photoView);
        }

        wireframe.setImageResource(GoalDao.getGoal().getSex() == 0L
                ? R.drawable.wireframe_man : R.drawable.wireframe_woman);
        wireframe.setVisibility(showPhoto ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Values reload on every resume, so the screen shows the current latest readings when the
        // user comes back from another screen. The database queries run in doInBackground, off the
        // main thread, and the view text is set in onPostExecute, on the main thread.
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                return loadMeasurements((String[]) params);
            }

            @Override
            protected void onPostExecute(Object o) {
                updateValues((Boolean) o);
            }

            // Always returns true; the value only travels through onPostExecute to updateValues,
            // which does not read it.
            protected Boolean loadMeasurements(String... params) {
                neck = WeightQuery.getLatestValue(Weight.COL_NECK);
                chest = WeightQuery.getLatestValue(Weight.COL_CHEST);
                forearmLeft = WeightQuery.getLatestValue(Weight.COL_FOREAM_LEFT);
                forearmRight = WeightQuery.getLatestValue(Weight.COL_FOREAM_RIGHT);
                wristLeft = WeightQuery.getLatestValue(Weight.COL_WRIST_LEFT);
                wristRight = WeightQuery.getLatestValue(Weight.COL_WRIST_RIGHT);
                calfLeft = WeightQuery.getLatestValue(Weight.COL_CALF_LEFT);
                calfRight = WeightQuery.getLatestValue(Weight.COL_CALF_RIGHT);
                thighLeft = WeightQuery.getLatestValue(Weight.COL_THIGHS_LEFT);
                thighRight = WeightQuery.getLatestValue(Weight.COL_THIGHS_RIGHT);
                hip = WeightQuery.getLatestValue(Weight.COL_HIP);
                waist = WeightQuery.getLatestValue(Weight.COL_WAIST);

                return true;
            }

            protected void updateValues(Boolean flag) {
                // Example: a neck reading of 38.25 passes the greater-than-zero test and is handed
                // to formatOneDecimal, while 0 or a negative value shows "--".
                neckValue.setText(neck > 0 ? WeightUtil.formatOneDecimal(neck) : "--");
                chestValue.setText(chest > 0 ? WeightUtil.formatOneDecimal(chest) : "--");
                forearmLeftValue.setText(forearmLeft > 0 ? WeightUtil.formatOneDecimal(forearmLeft) : "--");
                forearmRightValue.setText(forearmRight > 0 ? WeightUtil.formatOneDecimal(forearmRight) : "--");
                wristLeftValue.setText(wristLeft > 0 ? WeightUtil.formatOneDecimal(wristLeft) : "--");
                wristRightValue.setText(wristRight > 0 ? WeightUtil.formatOneDecimal(wristRight) : "--");
                calfLeftValue.setText(calfLeft > 0 ? WeightUtil.formatOneDecimal(calfLeft) : "--");
                calfRightValue.setText(calfRight > 0 ? WeightUtil.formatOneDecimal(calfRight) : "--");
                thighLeftValue.setText(thighLeft > 0 ? WeightUtil.formatOneDecimal(thighLeft) : "--");
                thighRightValue.setText(thighRight > 0 ? WeightUtil.formatOneDecimal(thighRight) : "--");
                hipValue.setText(hip > 0 ? WeightUtil.formatOneDecimal(hip) : "--");
                waistValue.setText(waist > 0 ? WeightUtil.formatOneDecimal(waist) : "--");
            }
        }.execute(new String[0]);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop limits event delivery to the time the
        // fragment is started.
        EventBus.getDefault()
                .register(this);
    }

    @Override
    public void onStop() {
        // Matches the onStart registration, so no events reach the fragment while it is stopped.
        EventBus.getDefault()
                .unregister(this);
        super.onStop();
    }

    // Refreshes the photo and wireframe for event codes 38 and 37
    public void onEventMainThread(MeasureEvent measureEvent) {
        // Both codes are long literals compared with getType; any other MeasureEvent type leaves
        // the images as they are.
        if (38L == measureEvent.getType() ||
                37L == measureEvent.getType()) {
            updateImages();
        }
    }

    @Override
    public void onClick(View v) {
        // If the id matches no case, the category stays the weight column and the title stays
        // empty.
        Intent intent = new Intent(getActivity(), MeasureActivity.class);
        String category = Weight.COL_WEIGHT;
        String catTitle = "";

        switch (v.getId()) {
            case R.id.neck_layout:
                category = Weight.COL_NECK;
                catTitle = getString(R.string.label_neck);
                break;
            case R.id.chest_layout:
                category = Weight.COL_CHEST;
                catTitle = getString(R.string.label_chest);
                break;
            case R.id.forearm_left_layout:
                category = Weight.COL_FOREAM_LEFT;
                catTitle = getString(R.string.label_forearm_left);
                break;
            case R.id.forearm_right_layout:
                category = Weight.COL_FOREAM_RIGHT;
                catTitle = getString(R.string.label_forearm_right);
                break;
            case R.id.wrist_left_layout:
                category = Weight.COL_WRIST_LEFT;
                catTitle = getString(R.string.label_wrist_left);
                break;
            case R.id.wrist_right_layout:
                category = Weight.COL_WRIST_RIGHT;
                catTitle = getString(R.string.label_wrist_right);
                break;
            case R.id.thigh_left_layout:
                category = Weight.COL_THIGHS_LEFT;
                catTitle = getString(R.string.label_thighs_left);
                break;
            case R.id.thigh_right_layout:
                category = Weight.COL_THIGHS_RIGHT;
                catTitle = getString(R.string.label_thighs_right);
                break;
            case R.id.calf_left_layout:
                category = Weight.COL_CALF_LEFT;
                catTitle = getString(R.string.label_calf_left);
                break;
            case R.id.calf_right_layout:
                category = Weight.COL_CALF_RIGHT;
                catTitle = getString(R.string.label_calf_right);
                break;
            case R.id.waist_layout:
                category = Weight.COL_WAIST;
                catTitle = getString(R.string.label_waist);
                break;
            case R.id.hip_layout:
                category = Weight.COL_HIP;
                catTitle = getString(R.string.label_hip);
                break;
        }

        // The column name and title travel under these two extra keys, so the receiving screen has
        // to read the same key strings.
        intent.putExtra("PARAM_CATE", category);
        intent.putExtra("PARAM_TITLE", catTitle);
        getActivity().startActivity(intent);
    }
}
