/*
 * Wraps Google Fit access for one signed-in account. A single FitnessOptions set drives the
 * account lookup, the permission check, the permission prompt and the history read, so all of them
 * agree on the data types involved. Callers check or request authorization first, then call
 * readWeight, whose result arrives asynchronously through ReadCallback. When authorization is
 * missing, readWeight posts an IntEvent on the default EventBus instead of calling back. disable
 * turns Fit off for the same account.
 */
package com.valberen.weight.integration.googlefit;

import de.greenrobot.event.EventBus;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.valberen.weight.activity.event.IntEvent;

import java.util.concurrent.TimeUnit;

public class GoogleFitHelper {
    /**
     * Write access for weight and body-fat percentage; changing this set changes what isAuthorized
     * demands and what the permission prompt asks for.
     */
    private static final FitnessOptions fitnessOptions = FitnessOptions.builder()
            .addDataType(DataType.TYPE_WEIGHT, FitnessOptions.ACCESS_WRITE)
            .addDataType(DataType.TYPE_BODY_FAT_PERCENTAGE, FitnessOptions.ACCESS_WRITE)
            .build();

    public static boolean isAuthorized(Context context) {
        return GoogleSignIn.hasPermissions(getGoogleAccount(context), fitnessOptions);
    }

    public static GoogleSignInAccount getGoogleAccount(Context context) {
        return GoogleSignIn.getAccountForExtension(context, fitnessOptions);
    }

    public static void requestAuthorization(Activity activity, int requestCode) {
        // Prompts only when permissions are missing; the outcome is delivered to the activity's
        // onActivityResult under requestCode.
        if (!isAuthorized(activity)) {
            GoogleSignIn.requestPermissions(
                    activity,
                    requestCode,
                    getGoogleAccount(activity),
                    fitnessOptions);
        }
    }

    public static void disable(Context context) {
        Fitness.getConfigClient(context, GoogleSignIn.getAccountForExtension(context, fitnessOptions)).disableFit();
    }

    public static void readWeight(Context context, long start, long end, final ReadCallback callback) {
        // start and end are epoch milliseconds, and the aggregate request returns one bucket per
        // day in that range.
        DataReadRequest readRequest = new DataReadRequest.Builder()
                .aggregate(DataType.TYPE_WEIGHT)
                .setTimeRange(start, end, TimeUnit.MILLISECONDS)
                .bucketByTime(1, TimeUnit.DAYS)
                .build();

        // Without permission the callback is never invoked, so callers must react to IntEvent(4)
        // on the EventBus instead.
        if(!isAuthorized(context)) {
            EventBus.getDefault().post(new IntEvent(4));
        } else {
            Fitness.getHistoryClient(context, getGoogleAccount(context))
                    .readData(readRequest)
                    .addOnSuccessListener(response -> GoogleFitHelper.deliverResponse(callback, response))
                    .addOnFailureListener(e -> GoogleFitHelper.deliverError(callback, e));
        }
    }

    private static void deliverResponse(ReadCallback callback, DataReadResponse response) {
        callback.action(response);
    }

    private static void deliverError(ReadCallback callback, Exception e) {
        // A failure reaches the caller only as a null response; the exception itself is not passed
        // on.
        callback.action(null);
    }

    public interface ReadCallback {
        void action(DataReadResponse response);
    }
}
