/*
 * Copies weight entries between the local WeightDB and the Google Fit history store. upload pages
 * through local rows fifty at a time. For each page it first deletes Fit weight data over the
 * page's whole days (getTimes) and waits for that delete, then inserts the page as raw points
 * (doUpload). restore reads each calendar year from 2012 to the current one as daily averages and
 * writes them into local rows through update, overwriting a row that already exists for that day.
 * doDeleteData stands apart and only logs its result.
 */
package com.valberen.weight.util;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.DataDeleteRequest;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResult;
import com.valberen.weight.db.WeightDB;
import com.valberen.weight.model.Weight;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Pushes local weights to Google Fit in pages and reads daily weight summaries back into the local
 * database. Every Fit call here except doDeleteData's blocks for up to one minute, so these methods
 * block the calling thread.
 */
public class GoogleFitUtil {
    /**
     * Log tag for every message written by this class.
     */
    private final String TAG = "Weight";
    /**
     * Row count asked of WeightDB.getWeightByPage per page; the upload loop stops when a page
     * comes back null or empty.
     */
    private final int pageSize = 50;

    public void upload(Context context, GoogleApiClient mClient) {
        // Cursor handed to getLocalWeights; it starts at 0 and is moved past the current page
        // before the next fetch.
        long start = 0;
        List<Weight> localWeightDBs = getLocalWeights(start);
        // Pages fetched so far, counting the first; used for the limit check at the end of the
        // loop.
        long maxQuery = 1;
        while (localWeightDBs != null && localWeightDBs.size() > 0) {
            for (int i = 0; i < localWeightDBs.size(); i++) {
                Weight weight = localWeightDBs.get(i);
                // Each row raises start to its dateAdded if larger and then adds one, so start
                // ends above every date in the page. Example: dates 100 then 200 give 101, then
                // 201; dates 200 then 100 give 201, then 202, because the increment runs for every
                // row.
                if (start < weight.getDateAdded()) {
                    start = weight.getDateAdded();
                }
                start++;
            }
            Log.i(TAG, "Next start date: " + start);

            // The delete range spans the whole calendar days of the page's earliest and latest
            // dateAdded.
            long[] times = getTimes(localWeightDBs);
            // The delete is awaited here so that it completes before the insert below.
            Status deleteStatus = Fitness.HistoryApi.deleteData(mClient, new DataDeleteRequest.Builder()
                    .setTimeInterval(times[0], times[1], TimeUnit.MILLISECONDS)
                    .addDataType(DataType.TYPE_WEIGHT)
                    .build()).await(1, TimeUnit.MINUTES);
            Log.i(TAG, "Delete status: " + deleteStatus.toString());

            // doUpload catches its own errors and returns false, so this is the only place an
            // insert failure stops the loop; pages sent before it stay in Fit.
            boolean upload = doUpload(context, mClient, localWeightDBs);
            if (!upload) {
                throw new RuntimeException("Fails to upload data to Google Fit!");
            }

            localWeightDBs.clear();
            // Fetches the next page from the advanced cursor; the null or empty check in the while
            // condition ends the loop.
            localWeightDBs = getLocalWeights(start);
            maxQuery++;
            // Checked after the next page is already fetched, so the 99th uploaded page always
            // ends in this exception, even when no more rows remain.
            if (maxQuery >= 100) {
                throw new RuntimeException("Too much query local weight!");
            }
        }

        Log.i(TAG, "Upload to Google Fit successfully!");
    }

    /**
     * Needs a non-empty list, since the first element seeds both bounds; upload only calls it with
     * a page that has rows. Returns millisecond bounds for a Fit time interval.
     */
    public long[] getTimes(List<Weight> lw) {
        long tStart = lw.get(0).getDateAdded();
        long tEnd = lw.get(0).getDateAdded();
        for (Weight w : lw) {
            long date = w.getDateAdded();
            if (date > tEnd) {
                tEnd = w.getDateAdded();
            }

            if (date < tStart) {
                tStart = date;
            }
        }

        Log.i(TAG, "Delete time: " + tStart + " - " + tEnd);
        // The start keeps the earliest entry's calendar day with its clock set to 01:01:01, so
        // anything earlier than that on the first day is outside the range; the end is the latest
        // day at 23:59:59. Milliseconds stay as CUtil.getDate returned them.
        Calendar scal = Calendar.getInstance();
        scal.setTime(CUtil.getDate(tStart));
        scal.set(Calendar.HOUR_OF_DAY, 1);
        scal.set(Calendar.MINUTE, 1);
        scal.set(Calendar.SECOND, 1);

        Calendar ecal = Calendar.getInstance();
        ecal.setTime(CUtil.getDate(tEnd));
        ecal.set(Calendar.HOUR_OF_DAY, 23);
        ecal.set(Calendar.MINUTE, 59);
        ecal.set(Calendar.SECOND, 59);

        return new long[]{scal.getTimeInMillis(), ecal.getTimeInMillis()};
    }

    /**
     * Builds one raw data set under this app's package and inserts it with a blocking call.
     * Returns true only when the insert reports success; any exception, including the one thrown
     * for a failed status, is printed and turned into false.
     */
    public boolean doUpload(Context context, GoogleApiClient mClient, List<Weight> weightList) {
        boolean result = false;
        try {
            DataSource dataSource =
                    new DataSource.Builder()
                            .setAppPackageName(context)
                            .setDataType(DataType.TYPE_WEIGHT)
                            .setType(DataSource.TYPE_RAW)
                            .build();

            // Create a data set
            DataSet dataSet = DataSet.create(dataSource);
            for (Weight weight : weightList) {
                // Points are timestamped with getDateSync, not with the dateAdded value that
                // paging and the delete range use.
                DataPoint dataPoint =
                        dataSet.createDataPoint().setTimestamp(weight.getDateSync().getTime(), TimeUnit.MILLISECONDS);
                // The stored weight goes through double to a float, the type the weight field
                // takes.
                dataPoint.getValue(Field.FIELD_WEIGHT).setFloat(Double.valueOf(weight.getWeightOrigin()).floatValue());
                dataSet.add(dataPoint);
                Log.i(TAG, "Inserting weight: " + weight.getDateAdded() + " - " + weight.getWeightOrigin());
            }
            com.google.android.gms.common.api.Status insertStatus =
                    Fitness.HistoryApi.insertData(mClient, dataSet).await(1, TimeUnit.MINUTES);

            if (!insertStatus.isSuccess()) {
                // Thrown only to reach the catch below, which prints it; callers see false, not
                // this message.
                throw new RuntimeException("Too much query local weight! " + insertStatus.toString());
            }

            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private List<Weight> getLocalWeights(long start) {
        // Passes the cursor and page size straight through to WeightDB.
        return WeightDB.getWeightByPage(start, pageSize);
    }

    /**
     * Runs one blocking read per calendar year, 2012 through the current year inclusive; a failed
     * read throws and skips the remaining years.
     */
    public void restore(GoogleApiClient mClient) {
        int currYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int start = 2012; start <= currYear; start++) {
            doRestore(mClient, start);
        }

        Log.i(TAG, "Restore from Google Fit successfully!");
    }

    /**
     * Reads the year in one-day buckets of the weight summary, starting at Jan 1 00:00:00. The end
     * is Jan 1 of the next year at the same clock time.
     */
    private void doRestore(GoogleApiClient mClient, int year) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.DAY_OF_YEAR, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        // The millisecond field keeps the current time's value, so the range start can be up to
        // 999 ms after midnight.
        cal.set(Calendar.SECOND, 0);

        Log.i(TAG, "Start: " + CUtil.getDateFormatFull(cal.getTime()));
        long startTime = cal.getTimeInMillis();

        // Adding one year keeps the same clock time, so the window is exactly one calendar year.
        cal.add(Calendar.YEAR, 1);
        long endTime = cal.getTimeInMillis();
        Log.i(TAG, "End: " + CUtil.getDateFormatFull(cal.getTime()));

        DataReadRequest readRequest = new DataReadRequest.Builder()
                .aggregate(DataType.TYPE_WEIGHT, DataType.AGGREGATE_WEIGHT_SUMMARY)
                        // Analogous to a "Group By" in SQL, defines how data should be aggregated.
                        // bucketByTime allows for a time span, whereas bucketBySession would allow
                        // bucketing by "sessions", which would need to be defined in code.
                .bucketByTime(1, TimeUnit.DAYS)
                .setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS)
                .build();

        // Blocks for up to one minute before the status is checked below.
        DataReadResult dataReadResult =
                Fitness.HistoryApi.readData(mClient, readRequest).await(1, TimeUnit.MINUTES);
        Status status = dataReadResult.getStatus();
        if (!status.isSuccess()) {
            throw new RuntimeException("Fails to read data from Google Fit! " + status.toString());
        }
        // Each one-day bucket carries its summary data sets; every set goes to dumpDataSet.
        if (dataReadResult.getBuckets().size() > 0) {
            Log.i(TAG, "Number of returned buckets of DataSets is: "
                    + dataReadResult.getBuckets().size());
            for (Bucket bucket : dataReadResult.getBuckets()) {
                List<DataSet> dataSets = bucket.getDataSets();
                for (DataSet dataSet : dataSets) {
                    dumpDataSet(dataSet);
                }
            }
        }
    }

    /**
     * One Date is reused for every point; only points with an average above zero are written
     * locally.
     */
    private void dumpDataSet(DataSet dataSet) {
        Date date = new Date();
        for (DataPoint dp : dataSet.getDataPoints()) {
            // Summary points carry the day's average in FIELD_AVERAGE; that is the value restored,
            // not a single reading.
            float weight = dp.getValue(Field.FIELD_AVERAGE).asFloat();
            if (weight > 0) {
                date.setTime(dp.getTimestamp(TimeUnit.MILLISECONDS));
                // CUtil.getDateFormat turns the point's timestamp into the long key that local
                // rows store as dateAdded and that update looks up by.
                long dateAdded = CUtil.getDateFormat(date);
                update(dateAdded, weight);
                Log.i(TAG, "Date: " + dateAdded + " Value: " + weight);
            }
        }
    }

    /**
     * Upsert keyed by date: a missing row is created with that date and weight, while an existing
     * one only has its weight replaced and saved.
     */
    private void update(long date, float value) {
        Weight tDb = WeightDB.getWeightByDate(date);
        if (tDb == null) {
            Weight weightDb = new Weight();
            weightDb.setDateAdded(date);
            weightDb.setWeightOrigin(value);
            weightDb.save();
        } else {
            tDb.setWeightOrigin(value);
            tDb.save();
        }
    }

    /**
     * Unlike the other Fit calls here this does not block; it returns at once and the outcome is
     * only logged from the callback.
     */
    public void doDeleteData(GoogleApiClient mClient, long startTime, long endTime) {
        DataDeleteRequest request = new DataDeleteRequest.Builder()
                .setTimeInterval(startTime, endTime, TimeUnit.MILLISECONDS)
                .addDataType(DataType.TYPE_WEIGHT)
                .build();

        Fitness.HistoryApi.deleteData(mClient, request)
                .setResultCallback(new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                        if (status.isSuccess()) {
                            Log.i(TAG, "Successfully deleted today's step count data");
                        } else {
                            // The deletion will fail if the requesting app tries to delete data
                            // that it did not insert.
                            Log.i(TAG, "Failed to delete today's step count data");
                        }
                    }
                });
    }
}
