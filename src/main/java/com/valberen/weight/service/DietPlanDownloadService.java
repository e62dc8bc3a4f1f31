/*
 * Background service that downloads diet plans through StoreUtil on its worker thread, then stamps
 * DIET_PLAN_DATE_UPDATE with the current date.
 */
package com.valberen.weight.service;

import android.app.IntentService;
import android.content.Intent;

import com.valberen.weight.util.CUtil;
import com.valberen.weight.util.StoreUtil;

public class DietPlanDownloadService extends IntentService {

    public DietPlanDownloadService() {
        super("DietPlanDownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            StoreUtil storeUtil = new StoreUtil();
            storeUtil.downloadPlans();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Written outside the try, so the stamp is set even when the download throws; it marks the
        // last attempt rather than the last success.
        CUtil.setSharingValue(this, "DIET_PLAN_DATE_UPDATE", CUtil.getCurrentDate());
    }
}
