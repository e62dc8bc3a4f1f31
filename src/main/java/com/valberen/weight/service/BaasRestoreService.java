/*
 * Restore-side service that shares the sync-up service's status codes and worker name, and offers
 * a helper that turns weights into their dates.
 */
package com.valberen.weight.service;

import android.app.IntentService;
import android.content.Intent;

import com.valberen.weight.model.Weight;

import java.util.ArrayList;
import java.util.List;

public class BaasRestoreService extends IntentService {
    public static final int REST_STATUS_ERROR_NETWORK = 404;
    public static final int REST_STATUS_ERROR_AUTHEN = 401;
    public static final int REST_STATUS_ERROR = 500;
    public static final int REST_STATUS_SUCCESS = 200;

    public BaasRestoreService() {
        super("SERVICE_NAME_SYNC");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }

    /**
     * Collects getDateAdded() of each weight in list order, so [w1, w2] gives [w1's date, w2's
     * date]; null or empty input yields an empty list, never null, and duplicate dates are kept.
     */
    public List<Long> getWeightDates(List<Weight> weights) {
        List<Long> dates = new ArrayList<Long>();
        if (weights != null && weights.size() > 0) {
            for (Weight w : weights) {
                dates.add(w.getDateAdded());
            }
        }
        return dates;
    }
}
