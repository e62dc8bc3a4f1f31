/*
 * Lets the user set up a water-drinking profile (unit, cup size, get-up and bed times, and target
 * intake) and then saves it. onCreateView loads the cached profile, the default cup and the latest
 * weight, or builds defaults, and then refreshViews draws every value. Each picker dialog writes
 * its result into the shared waterProfile or cup field and calls refreshViews again. Saving
 * happens either from the Save button, which also updates today's drink summary and posts a
 * DrinkEvent, or from a NamedEvent with code 0, which checks completeness first and answers with a
 * NamedEvent of code 1. EventBus reaches this fragment only between onStart and onStop.
 */
package com.valberen.weight.widget.fragment;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.codetroopers.betterpickers.numberpicker.NumberPickerBuilder;
import com.codetroopers.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.valberen.weight.R;
import com.valberen.weight.activity.event.DrinkEvent;
import com.valberen.weight.activity.event.NamedEvent;
import com.valberen.weight.repository.CupQuery;
import com.valberen.weight.repository.WaterProfileCacheDao;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.model.Cup;
import com.valberen.weight.model.DrinkSummary;
import com.valberen.weight.model.WaterProfile;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.DateFormatter;
import com.valberen.weight.util.FontManager;
import com.valberen.weight.util.UnitManager;
import com.valberen.weight.util.WaterIntakeManager;
import com.valberen.weight.util.WeightFormatter;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.math.BigInteger;

public class InitWaterProfileFragment extends Fragment {
    @BindView(R.id.cup_value)
    TextView cupView;
    @BindView(R.id.get_up_value)
    TextView getupView;
    @BindView(R.id.go_bed_value)
    TextView gobedView;
    @BindView(R.id.intake_value)
    TextView intakeView;
    @BindView(R.id.suggest_intake_value)
    TextView intakeSuggestView;

    /**
     * The dialogs edit this cup in place, and only doSave or the code-0 event writes it to
     * storage. After onCreateView it is never null, because a blank default cup replaces a null
     * lookup.
     */
    private Cup cup;
    /**
     * Read once in onCreateView and may be null, in which case the suggestion line shows "--".
     */
    private Weight weight;
    /**
     * Times are held as minutes since midnight, so 8 * 60 = 480 means 08:00; refreshViews and the
     * time dialogs split them back with / 60 and % 60.
     */
    private WaterProfile waterProfile;
    @BindView(R.id.unit_oz)
    RadioButton radioOz;
    @BindView(R.id.unit_ml)
    RadioButton radioMl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.water_profile_init, container, false);
        // Binding must run before refreshViews, which writes into the bound text views and radio
        // buttons.
        ButterKnife.bind(this, view);

        // A cached profile keeps its own values; only a newly built one gets the 08:00 and 20:00
        // defaults.
        waterProfile = WaterProfileCacheDao.getWaterProfile();
        if (waterProfile == null) {
            waterProfile = new WaterProfile();
            waterProfile.setGetupTime(8 * 60);
            waterProfile.setBedTime(20 * 60);
        }

        // No size is set on the fallback cup here, and isProfileComplete needs getSize() above
        // zero before the code-0 event will save.
        cup = CupQuery.getOrCreateDefaultCup();
        if (cup == null) {
            cup = new Cup();
            cup.setIsDefault(1);
            cup.setIcon(0);
        }

        weight = WeightQuery.getLatestWeight();

        // refreshViews dereferences waterProfile without a check, which the defaults above make
        // safe to call.
        refreshViews();
        styleViews(view);

        return view;
    }

    private void styleViews(View root) {
        FontManager.applyLocalizedFont(root.findViewById(R.id.unit_water_label));
        FontManager.applyLocalizedFont(root.findViewById(R.id.unit_oz));
        FontManager.applyLocalizedFont(root.findViewById(R.id.unit_ml));
        FontManager.applyLocalizedFont(root.findViewById(R.id.get_up_label));
        FontManager.applyLocalizedFont(root.findViewById(R.id.get_up_value));
        FontManager.applyLocalizedFont(root.findViewById(R.id.go_bed_label));
        FontManager.applyLocalizedFont(root.findViewById(R.id.go_bed_value));
        FontManager.applyLocalizedFont(root.findViewById(R.id.intake_label));
        FontManager.applyLocalizedFont(root.findViewById(R.id.intake_value));
        FontManager.applyLocalizedFont(root.findViewById(R.id.cup_label));
        FontManager.applyLocalizedFont(root.findViewById(R.id.cup_value));
        FontManager.applyLocalizedFont(root.findViewById(R.id.suggest_intake_label));
        FontManager.applyLocalizedFont(root.findViewById(R.id.suggest_intake_value));
        FontManager.applyBoldFont(root.findViewById(R.id.btn_save));
    }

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
     * Runs on the main thread while registered. For code 0 it saves only a complete profile, and
     * it replies with code 1 either way: a null name means the records were saved, otherwise the
     * name carries the error message.
     */
    public void onEventMainThread(NamedEvent event) {
        if (event.matchesCode(0)) {
            String msg = null;

            if (isProfileComplete()) {
                waterProfile.save();
                cup.save();
            } else {
                msg = getString(R.string.msg_error_profile_empty);
            }

            NamedEvent rsEvent = new NamedEvent(1);
            rsEvent.setName(msg);
            EventBus.getDefault().post(rsEvent);
        }
    }

    /**
     * True only when a profile exists and reports itself complete, and a cup exists with a size
     * greater than zero; a size of 0, which the cup picker's minimum allows, still fails.
     */
    private boolean isProfileComplete() {
        //check valid
        return waterProfile != null && waterProfile.isCompleted()
                && cup != null && cup.getSize() > 0;
    }

    private void refreshViews() {
        // Both buttons are set from the stored unit, so exactly one is checked for the values 0 or
        // 1, and neither for any other value.
        radioOz.setChecked(UnitManager.getWaterUnit() == 0L);
        radioMl.setChecked(UnitManager.getWaterUnit() == 1L);

        // When there is no cup, the fallback shows dashes followed by the current unit label.
        cupView.setText(cup != null ? cup.getSizeStr() : " -- " + UnitManager.getWaterUnitLabel());
        // A time of 0 (midnight) or less prints "--"; otherwise a value such as 480 becomes hour
        // 8, minute 0.
        String getupStr = waterProfile.getGetupTime() > 0 ? DateFormatter.formatHourMinute(waterProfile.getGetupTime() / 60, waterProfile.getGetupTime() % 60) : "--";
        getupView.setText(getupStr);
        String gotobedStr = waterProfile.getBedTime() > 0 ? DateFormatter.formatHourMinute(waterProfile.getBedTime() / 60, waterProfile.getBedTime() % 60) : "--";
        gobedView.setText(gotobedStr);
        intakeView.setText(waterProfile.getTargetIntakeString());
        intakeSuggestView.setText(weight != null ? WeightFormatter.formatWeightWithUnit(weight.getWeightOrigin()) : "--");
    }

    @OnClick(R.id.unit_oz)
    public void clickWaterOz() {
        selectUnit(radioOz);
    }

    @OnClick(R.id.unit_ml)
    public void clickWaterMl() {
        selectUnit(radioMl);
    }

    /**
     * Reads the checked state after the click, so tapping an already checked button stores the
     * same unit again; refreshViews then syncs both buttons from the stored unit.
     */
    private void selectUnit(View v) {
        boolean checked = ((RadioButton) v).isChecked();
        switch (v.getId()) {
            case R.id.unit_ml:
                if (checked) UnitManager.setWaterUnit(1);
                break;
            case R.id.unit_oz:
                if (checked) UnitManager.setWaterUnit(0);
                break;
        }
        refreshViews();
    }

    @OnClick(R.id.cup)
    public void showCupDialog() {
        // The dialog is hosted by the activity's support fragment manager, so the fragment must be
        // attached when this runs.
        NumberPickerBuilder npb = new NumberPickerBuilder()
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);
        npb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
            @Override
            public void onDialogNumberSet(int i, BigInteger bigInteger, double v, boolean b, BigDecimal bigDecimal) {
                // Recreates the default cup if it is missing, so the chosen size always has a cup
                // to land on.
                if (cup == null) {
                    cup = new Cup();
                    cup.setIsDefault(1);
                    cup.setIcon(0);
                }
                // Only the BigDecimal argument is used, and its double value becomes the cup size,
                // e.g. 250 entered gives 250.0.
                cup.setSize(bigDecimal.doubleValue());
                refreshViews();
            }
        });
        // Zero is an allowed pick, which leaves the size check in isProfileComplete to catch an
        // empty cup on the event path.
        npb.setMinNumber(new BigDecimal(0));
        npb.setPlusMinusVisibility(4);
        npb.show();
    }

    @OnClick(R.id.get_up)
    public void showGetupDialog() {
        int hour = waterProfile.getGetupTime() / 60;
        int minute = waterProfile.getGetupTime() % 60;

        // A stored time of 0 or less opens the dialog at 08:00 instead of at 00:00.
        if (waterProfile.getGetupTime() <= 0) { // set default value
            hour = 8;
            minute = 0;
        }

        // The final true asks for 24-hour format; getupTimeListener receives the picked hour and
        // minute.
        TimePickerDialog tpd = new TimePickerDialog(getActivity(), getupTimeListener,
                hour, minute, true);
        tpd.show();
    }

    private TimePickerDialog.OnTimeSetListener getupTimeListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // Packs the picked time into minutes, e.g. 07:30 gives 7 * 60 + 30 = 450.
            waterProfile.setGetupTime(hourOfDay * 60 + minute);
            refreshViews();
        }
    };

    @OnClick(R.id.go_bed)
    public void showBedDialog() {
        int hour = waterProfile.getBedTime() / 60;
        int minute = waterProfile.getBedTime() % 60;

        // Same fallback as the get-up dialog, here opening at 20:00.
        if (waterProfile.getBedTime() <= 0) { // set default value
            hour = 20;
            minute = 0;
        }

        TimePickerDialog dialog = new TimePickerDialog(getActivity(), bedTimeListener,
                hour, minute, true);
        dialog.show();
    }

    private TimePickerDialog.OnTimeSetListener bedTimeListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // Stored as minutes, e.g. 22:15 gives 22 * 60 + 15 = 1335.
            waterProfile.setBedTime(hourOfDay * 60 + minute);
            refreshViews();
        }
    };

    @OnClick(R.id.intake)
    public void showIntakeDialog() {
        NumberPickerBuilder npb = new NumberPickerBuilder()
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);
        npb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
            @Override
            public void onDialogNumberSet(int i, BigInteger bigInteger, double v, boolean b, BigDecimal bigDecimal) {
                // Stored as a double, and refreshViews shows it through getTargetIntakeString.
                waterProfile.setTargetIntake(bigDecimal.doubleValue());
                refreshViews();
            }
        });
        npb.setMinNumber(new BigDecimal(0));
        npb.setPlusMinusVisibility(4);
        npb.show();
    }

    @OnClick(R.id.btn_save)
    public void doSave() {
        // Writes both records without the isProfileComplete check that the code-0 event applies.
        waterProfile.save();
        cup.save();

        // The summary key comes from the current time. Only when a summary comes back is its
        // target overwritten with the profile's target intake and saved.
        DrinkSummary summary = WaterIntakeManager.getOrCreateSummary(DateFormatter.toDateKey(System.currentTimeMillis()));
        if (summary != null) {
            summary.setTargetIntake(waterProfile.getTargetIntake());
            summary.save();
        }

        // make toast here
        Toast.makeText(getContext(), R.string.msg_save_success, Toast.LENGTH_SHORT).show();

        // Broadcasts a DrinkEvent with code 2 to registered subscribers once the save is done.
        EventBus.getDefault().post(new DrinkEvent(2));
    }
}
