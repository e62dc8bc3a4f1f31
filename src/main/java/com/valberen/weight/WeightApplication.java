package com.valberen.weight;

import android.app.Application;

import com.activeandroid.ActiveAndroid;
import com.valberen.weight.util.ContextHolder;
import com.valberen.weight.util.FontManager;
import com.valberen.weight.util.SettingsPrefs;
import com.valberen.weight.util.ShareUtil;
import com.valberen.weight.util.Unit;
import com.valberen.weight.util.UnitManager;

/**
 * The app's process-wide set-up: opens the storage (tables of the models named in the manifest's
 * AA_MODELS) and hands the application context to the helpers that keep one. UnitManager and
 * Unit then read the weight, height and water units; UnitManager goes first, as it stores the
 * units that Unit reads.
 */
public class WeightApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ActiveAndroid.initialize(this);
        SettingsPrefs.setAppContext(this);
        ContextHolder.setAppContext(this);
        FontManager.setAppContext(this);
        ShareUtil.init(this);
        UnitManager.init(this);
        Unit.initWeightHeightUnit(this);
    }
}
