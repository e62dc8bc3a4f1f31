package com.valberen.weight.sync;

import android.content.Intent;

import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.valberen.weight.R;
import com.valberen.weight.activity.TableWeightActivity;
import com.valberen.weight.db.WeightDB;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.FitWeightSync;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The Google Fit import: a day's weight summary read from Fit becomes a row of the import table
 * (the rows SyncGoogleFitActivity hands to TableWeightActivity), and Save stores it.
 */
@RunWith(RobolectricTestRunner.class)
public class FitImportTableTest {

    @Test
    public void aFitWeightSummaryReachesTheTableAndIsSaved() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        DataSource source = new DataSource.Builder().setAppPackageName(RuntimeEnvironment.getApplication())
                .setDataType(DataType.AGGREGATE_WEIGHT_SUMMARY).setType(DataSource.TYPE_DERIVED).build();
        Calendar day = Calendar.getInstance();
        day.set(2024, Calendar.MARCH, 5, 8, 0);
        DataPoint point = DataPoint.builder(source).setField(Field.FIELD_AVERAGE, 77.5f)
                .setTimeInterval(day.getTimeInMillis(), day.getTimeInMillis() + 1000, TimeUnit.MILLISECONDS).build();
        DataSet summary = DataSet.builder(source).add(point).build();

        ArrayList<String[]> rows = new ArrayList<>(FitWeightSync.toRecords(summary));
        TableWeightActivity table = Robolectric.buildActivity(TableWeightActivity.class,
                new Intent().putExtra("PARAM_VALUE", rows)).setup().get();
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        table.findViewById(R.id.btn_save).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(table.isFinishing());
        Weight saved = WeightDB.getWeightByDate(20240305);
        assertEquals(77.5, saved.getWeight(), 0.001);
    }
}
