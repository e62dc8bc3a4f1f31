/*
 * Moves weight data in both directions with the Google Fit history API. Incoming data sets become
 * string rows for display, and a single Weight is written out as a raw weight data point over its
 * own time interval. The write runs asynchronously: on success the weight's sync state is set to 3
 * and saved, and on failure the error is only logged.
 */
package com.valberen.weight.util;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.DataUpdateRequest;
import com.valberen.weight.integration.googlefit.GoogleFitHelper;
import com.valberen.weight.model.Weight;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FitWeightSync {
  private final String tag = "Weight";

  public static List<String[]> toRecords(DataSet dataSet) {
    List<String[]> records = new ArrayList<>();

    Calendar calendar = Calendar.getInstance();

    // A single Calendar in the default time zone is reused for each point; points whose average is
    // not above 0 are skipped.
    for (DataPoint dataPoint : dataSet.getDataPoints()) {
      float v = dataPoint.getValue(Field.FIELD_AVERAGE).asFloat();
      if (v > 0) {
        calendar.setTime(new Date(dataPoint.getTimestamp(TimeUnit.MILLISECONDS)));
        // Each row holds year, month, day, display weight and an empty fifth field. One is added
        // to the month because Calendar months start at 0.
        records.add(
            new String[] { String.valueOf(calendar.get(Calendar.YEAR)),
                String.valueOf(calendar.get(Calendar.MONTH) + 1), String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)),
                String.valueOf(UnitManager.toDisplayWeight(v)), "" });
      }

    }

    return records;
  }

  public void syncWeight(final Context context, final Weight weight) {
    if (weight == null) {
      return;
    }

    // The code expects index 0 to be the start and index 1 to be the end, both in milliseconds;
    // they are used for both the point and the request.
    final long[] intervals = weight.getIntervals();

    final DataSource weightDataSource = new DataSource.Builder().setAppPackageName(context).setDataType(DataType.TYPE_WEIGHT).setType(DataSource.TYPE_RAW).build();

    final DataPoint weightPoint = DataPoint.builder(weightDataSource)
        .setField(Field.FIELD_WEIGHT, Double.valueOf(weight.getWeightOrigin()).floatValue())
        .setTimeInterval(intervals[0], intervals[1], TimeUnit.MILLISECONDS).build();

    final DataSet dataSet = DataSet.builder(weightDataSource).add(weightPoint).build();

    final DataUpdateRequest updateRequest = new DataUpdateRequest.Builder().setDataSet(dataSet).setTimeInterval(intervals[0], intervals[1], TimeUnit.MILLISECONDS).build();

    // The call returns at once. Success marks the weight with sync state 3 and saves it; failure
    // only logs and leaves the weight unchanged.
    Fitness.getHistoryClient(context, GoogleFitHelper.getGoogleAccount(context)).updateData(updateRequest).addOnSuccessListener((result) -> onUpdateSuccess(weight, result))
        .addOnFailureListener(this::onUpdateFailure);
  }

  private void onUpdateSuccess(Weight weight, Void result) {
    weight.setSync(3);
    weight.save();

    Log.i(tag, "DataSet updated successfully!");
  }

  private void onUpdateFailure(Exception e) {
    Log.w(tag, "There was an error updating the DataSet", e);
  }
}
