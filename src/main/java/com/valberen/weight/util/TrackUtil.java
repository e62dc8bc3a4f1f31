/*
 * Builds Google Analytics hit maps: events with a category, action and label, and non-fatal
 * exception hits. Except for trackEvent, nothing here sends anything; callers pass the returned
 * map to a tracker's send. Most builders fix the category to CATE and vary only the action or the
 * label.
 */
package com.valberen.weight.util;

import android.content.Context;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.valberen.weight.WeightApplication;

import java.util.Map;

public class TrackUtil {

    /**
     * Default category for every event builder except the three-argument buildUIAction.
     */
    public static final String CATE = "user_action";
    public static final String ACTION_CLICK = "item_click";
    /**
     * Action names for buildChallengeEvent, which takes its action from the caller instead of
     * fixing it.
     */
    public static final String ACTION_CHALLENGE_CREATE = "challenge create";
    public static final String ACTION_CHALLENGE_DELETE = "challenge delete";
    public static final String ACTION_CHALLENGE_PICK = "challenge pick";
    public static final String ACTION_CHALLENGE_DO = "challenge do";
    public static final String BTN_WEIXIN = "weixin";
    public static final String BTN_FOOD_CREATE = "food_create";
    public static final String BTN_FOOD_DOWNLOAD = "food_download";
    public static final String BTN_FOOD_PLAN_CREATE = "food_plan_create";
    public static final String BTN_FOOD_PLAN_START = "food_plan_start";
    public static final String BTN_FOOD_LOG_SAVE = "log_food";
    public static final String BTN_RATE = "rate";
    public static final String BTN_PLUGIN = "ads-plugin";

    /**
     * Lets the caller set all three parts, including a category other than CATE.
     */
    public static Map<String, String> buildUIAction(String category, String action, String label) {
        return new HitBuilders.EventBuilder(category, action).setLabel(label).build();
    }

    /**
     * Every hit from here uses action "button_press" under CATE; trackEvent sends these.
     */
    public static Map<String, String> buildUIAction(String label) {
        return new HitBuilders.EventBuilder(CATE, "button_press").setLabel(label).build();
    }

    /**
     * The label is "install" when isSaved is true, otherwise "uninstall", under action
     * "retention".
     */
    public static Map<String, String> buildInstallEvent(boolean isSaved) {
        return new HitBuilders.EventBuilder(CATE, "retention").setLabel(isSaved ? "install" : "uninstall").build();
    }

    /**
     * The label is "Lose" when isLose is true, otherwise "Gain".
     */
    public static Map<String, String> buildUserTypeEvent(boolean isLose) {
        return new HitBuilders.EventBuilder(CATE, "user_type").setLabel(isLose ? "Lose" : "Gain").build();
    }

    public static Map<String, String> buildArticleEvent(String label) {
        return new HitBuilders.EventBuilder(CATE, "article").setLabel(label).build();
    }

    public static Map<String, String> buildRecipeDownloadEvent(String label) {
        return new HitBuilders.EventBuilder(CATE, "RecipeDownload").setLabel(label).build();
    }

    public static Map<String, String> buildTipAlbumEvent(String label) {
        return new HitBuilders.EventBuilder(CATE, "TipAlbum").setLabel(label).build();
    }

    public static Map<String, String> buildChartEvent(String type) {
        return new HitBuilders.EventBuilder(CATE, "chart").setLabel(type).build();
    }

    public static Map<String, String> buildChallengeEvent(String action, String label) {
        return new HitBuilders.EventBuilder(CATE, action).setLabel(label).build();
    }

    /**
     * The parser gets no package list (null) and describes the exception together with the current
     * thread's name; the hit is always marked non-fatal.
     */
    public static Map<String, String> buildException(Context context, Exception exception) {
        StandardExceptionParser exceptionParser = new StandardExceptionParser(context, null);
        String exceptionDescription = exceptionParser.getDescription(Thread.currentThread().getName(), exception);
        return new HitBuilders.ExceptionBuilder()
                .setDescription(exceptionDescription)
                .setFatal(false)
                .build();
    }

    /**
     * Sends a button press (see buildUIAction) through the application's tracker.
     */
    public static void trackEvent(String label) {
        WeightApplication.tracker().send(buildUIAction(label));
    }
}
