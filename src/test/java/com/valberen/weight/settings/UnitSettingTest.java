package com.valberen.weight.settings;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.valberen.weight.R;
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
 * Settings -> units: the dialog's unit choice (UnitSettingFragment) changes how stored kilograms
 * are shown.
 */
@RunWith(RobolectricTestRunner.class)
public class UnitSettingTest {

    @Test
    public void poundsChosenInTheUnitDialogShowStoredKilogramsInPounds() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(80, UnitManager.toDisplayWeight(80), 0.001);

        settings.findViewById(R.id.unit_setting_layout).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.radio_pounds).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("lb, cm", ((TextView) settings.findViewById(R.id.st_unit_detail)).getText().toString());
        assertEquals(176.37, UnitManager.toDisplayWeight(80), 0.01);
        assertEquals(176.37, Unit.convertWeight(80), 0.01);
    }
}
