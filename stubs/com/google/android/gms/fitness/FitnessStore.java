// Stand-in for Google Fit (play-services-fitness, not served): the history the Fit service keeps, here
// in process: data points of any type (weight, body fat ...) that writes add to and reads answer from.
// Reads aggregate weights into time buckets (average, max, min). putWeight is for tests: a weight put
// into Fit by a scale or another app.
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.DataDeleteRequest;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.request.DataUpdateRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import static java.util.concurrent.TimeUnit.MILLISECONDS;

public final class FitnessStore {
    private static final List<DataPoint> points = new ArrayList<>();

    private FitnessStore() {
    }

    public static void putWeight(long timeMillis, float kg) {
        DataSource scale = new DataSource.Builder().setDataType(DataType.TYPE_WEIGHT).setType(DataSource.TYPE_RAW).build();
        insert(DataSet.builder(scale).add(DataPoint.builder(scale).setField(Field.FIELD_WEIGHT, kg)
                .setTimeInterval(timeMillis, timeMillis, MILLISECONDS).build()).build());
    }

    static synchronized void insert(DataSet dataSet) {
        points.addAll(dataSet.getDataPoints());
    }

    static synchronized void delete(DataDeleteRequest request) {
        long start = request.getStartTime(MILLISECONDS);
        long end = request.getEndTime(MILLISECONDS);
        points.removeIf(p -> request.getDataTypes().contains(p.getDataType()) && within(p, start, end));
    }

    /** The data set's source's points within the interval are replaced by the data set's. */
    static synchronized void update(DataUpdateRequest request) {
        long start = request.getStartTime(MILLISECONDS);
        long end = request.getEndTime(MILLISECONDS);
        DataSource source = request.getDataSet().getDataSource();
        points.removeIf(p -> p.getDataType() == source.getDataType()
                && Objects.equals(p.getDataSource().getAppPackageName(), source.getAppPackageName()) && within(p, start, end));
        insert(request.getDataSet());
    }

    /** One bucket per bucket-long span of the range that holds data, with a summary data set of each type. */
    static synchronized List<Bucket> read(DataReadRequest request) {
        List<Bucket> buckets = new ArrayList<>();
        long end = request.getEndTime(MILLISECONDS);
        long step = request.getBucketDuration(MILLISECONDS);
        for (long from = request.getStartTime(MILLISECONDS); from < end; from += step) {
            List<DataSet> dataSets = new ArrayList<>();
            for (DataType type : request.getAggregatedDataTypes()) {
                DataSet summary = summarize(type, from, Math.min(from + step, end));
                if (summary != null) dataSets.add(summary);
            }
            if (!dataSets.isEmpty()) buckets.add(new Bucket(dataSets));
        }
        return buckets;
    }

    /** Average, max and min of the type's points from start (inclusive) to end, over their time span. */
    private static DataSet summarize(DataType type, long start, long end) {
        // Only weight is aggregated here; the Google Fit service also aggregates other types, such
        // as step counts.
        if (type != DataType.TYPE_WEIGHT) throw new IllegalArgumentException("Unsupported input data type for aggregation: " + type);
        float sum = 0, max = Float.NEGATIVE_INFINITY, min = Float.POSITIVE_INFINITY;
        long first = Long.MAX_VALUE, last = Long.MIN_VALUE;
        int count = 0;
        for (DataPoint p : points) {
            long time = p.getEndTime(MILLISECONDS);
            if (p.getDataType() != type || time < start || time >= end) continue;
            float v = p.getValue(Field.FIELD_WEIGHT).asFloat();
            sum += v;
            max = Math.max(max, v);
            min = Math.min(min, v);
            first = Math.min(first, p.getStartTime(MILLISECONDS));
            last = Math.max(last, time);
            count++;
        }
        if (count == 0) return null;
        DataSource derived = new DataSource.Builder().setDataType(DataType.AGGREGATE_WEIGHT_SUMMARY).setType(DataSource.TYPE_DERIVED).build();
        return DataSet.builder(derived).add(DataPoint.builder(derived).setField(Field.FIELD_AVERAGE, sum / count)
                .setField(Field.FIELD_MAX, max).setField(Field.FIELD_MIN, min)
                .setTimeInterval(first, last, MILLISECONDS).build()).build();
    }

    private static boolean within(DataPoint p, long start, long end) {
        return p.getStartTime(MILLISECONDS) >= start && p.getEndTime(MILLISECONDS) <= end;
    }
}
