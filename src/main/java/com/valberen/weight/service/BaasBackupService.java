/*
 * Background sync-up service that runs its steps in a fixed order and reports the outcome: doSync
 * chains the goal, delete and add steps, and response stores the result in shared preferences and
 * broadcasts it. Any exception during the run is reported as status 500.
 */
package com.valberen.weight.service;

import android.app.IntentService;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valberen.weight.db.WeightDB;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.CUtil;

import java.util.ArrayList;
import java.util.List;

public class BaasBackupService extends IntentService {
    /**
     * HTTP-style status codes; this class only ever sends REST_STATUS_SUCCESS or
     * REST_STATUS_ERROR.
     */
    public static final int REST_STATUS_ERROR_NETWORK = 404;
    public static final int REST_STATUS_ERROR_AUTHEN = 401;
    public static final int REST_STATUS_ERROR = 500;
    public static final int REST_STATUS_SUCCESS = 200;

    public BaasBackupService() {
        // The worker name matches the broadcast action used in response.
        super("SERVICE_NAME_SYNC");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            boolean rlt = doSync();
            // Maps the boolean result to a status: true gives 200, false gives 500.
            response(rlt ? REST_STATUS_SUCCESS : REST_STATUS_ERROR);
        } catch (Exception e) {
            e.printStackTrace();
            response(REST_STATUS_ERROR);
        }
    }

    private boolean doDelete(List<Long> dates) {
        return false;
    }

    private boolean doSync() {
        // && short-circuits, so the steps run in order and a false from one skips the rest; delete
        // and add run only once syncGoal has returned true.
        return syncGoal() && syncDelete() && syncAdd();
    }

    private boolean syncGoal() {
        return false;
    }


    private boolean syncDelete() {
        boolean isDone = true;
        try {
            // Pending deleted dates are kept as a JSON array of longs in the PARAM_WEIGHT_DATES
            // preference; a missing or blank value means nothing to delete and leaves isDone true,
            // while a malformed value throws inside the try and yields false.
            String datestr = CUtil.getSharingValue(this, "PARAM_WEIGHT_DATES", null);
            if (datestr != null && datestr.trim().length() > 0) {
                List<Long> dates = new Gson().fromJson(datestr, new TypeToken<List<Long>>() {
                }.getType());
                isDone = doDelete(dates);
            }
        } catch (Exception e) {
            e.printStackTrace();
            isDone = false;
        }
        return isDone;
    }

    private boolean syncAdd() {
        boolean isDone = true;
        try {
            List<Weight> weights = getSyncWeights();
            do {
                weights.clear();
                weights = getSyncWeights();
            } while (weights != null && weights.size() > 0);

        } catch (Exception e) {
            e.printStackTrace();
            isDone = false;
        }
        return isDone;
    }

    /**
     * Returns a new ArrayList filled from WeightDB.getWeightLocal(), so clearing it never changes
     * the list WeightDB handed back.
     */
    private List<Weight> getSyncWeights() {
        List<Weight> weights = new ArrayList<Weight>();
        weights.addAll(WeightDB.getWeightLocal());
        return weights;
    }


    private void response(int st) {
        // Three preferences record whether the run succeeded, when it ended and that it was an
        // upload; they are written before the broadcast, so they are already set when the
        // broadcast goes out.
        CUtil.setSharingValue(this, "SYNC_DONE", st == REST_STATUS_SUCCESS);
        CUtil.setSharingValue(this, "SYNC_TIME", CUtil.getCurrentDate());
        CUtil.setSharingValue(this, "SYNC_OPERATION", "SYNC_UP");
        // Receivers match the SERVICE_NAME_SYNC action and read the status from the PARAM_CODE int
        // extra, for example 200 after success.
        Intent i = new Intent("SERVICE_NAME_SYNC");
        i.putExtra("PARAM_CODE", st);
        sendBroadcast(i);
    }
}
