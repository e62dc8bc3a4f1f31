/*
 * Builds SettingActivity with Robolectric and changes the units in two ways: the pounds radio
 * button of the unit dialog, and the Units spinner after onboarding. Each change is checked by the
 * unit summary text, the spinner, and what UnitManager.toDisplayWeight and Unit.convertWeight make
 * of a stored 80 kg.
 */
package com.valberen.weight.settings;

import android.content.DialogInterface;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.valberen.weight.R;
import com.valberen.weight.activity.InitActivity;
import com.valberen.weight.activity.SettingActivity;
import com.valberen.weight.util.Unit;
import com.valberen.weight.util.UnitManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

/**
 * Settings -> units: the dialog's unit choice (UnitSettingFragment) and the Units spinner change
 * how stored kilograms are shown.
 */
@RunWith(RobolectricTestRunner.class)
public class UnitSettingTest {

    @Test
    public void poundsChosenInTheUnitDialogShowStoredKilogramsInPounds() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Before any choice 80 shows as 80, so the starting unit is kilograms.
        assertEquals(80, UnitManager.toDisplayWeight(80), 0.001);

        settings.findViewById(R.id.unit_setting_layout).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.radio_pounds).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idled so that the result of the dialog reaches the settings screen before it is read.
        ShadowLooper.idleMainLooper();

        assertEquals("lb, cm", ((TextView) settings.findViewById(R.id.st_unit_detail)).getText().toString());
        // 80 kg at about 2.2046 lb per kg is 176.37 lb, and both conversion paths must give it.
        assertEquals(176.37, UnitManager.toDisplayWeight(80), 0.01);
        assertEquals(176.37, Unit.convertWeight(80), 0.01);
        // The spinner follows the dialog, moving to position 1 from the metric position 0.
        assertEquals(1, ((Spinner) settings.findViewById(R.id.st_unit_value)).getSelectedItemPosition());
    }

    @Test
    public void unitsSpinnerShowsOnboardingsPoundsAndMetricThereShowsKilograms() {
        // onboarding in a lb/in country (the host's locale is US) sets lb and in
        Robolectric.buildActivity(InitActivity.class).setup();
        // Settings is opened after onboarding, so it shows the units onboarding stored.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        Spinner units = settings.findViewById(R.id.st_unit_value);
        assertEquals("Imperial (lb, ft/in)", units.getSelectedItem());
        assertEquals("lb, in", ((TextView) settings.findViewById(R.id.st_unit_detail)).getText().toString());

        // Position 0 is the metric entry; idling lets the selection listener run before the texts
        // are read.
        units.setSelection(0);
        ShadowLooper.idleMainLooper();

        assertEquals("kg, cm", ((TextView) settings.findViewById(R.id.st_unit_detail)).getText().toString());
        // Back on metric, 80 kg converts to 80.
        assertEquals(80, Unit.convertWeight(80), 0.001);
    }
}
