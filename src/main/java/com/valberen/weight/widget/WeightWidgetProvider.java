/*
 * Fills each instance of the detail widget with the latest weight, a BMI line that adds fat and
 * muscle when present, and a progress bar toward the goal. The goal and the latest and first
 * weights are read once before the loop and shared by all instances. The add button opens
 * WeightInputActivity with PARAM_REQUEST 6, and the weight area opens DashboardActivity. An
 * exception at any point stops the update and is printed, leaving any widgets not yet reached
 * unchanged.
 */
package com.valberen.weight.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.valberen.weight.R;
import com.valberen.weight.activity.DashboardActivity;
import com.valberen.weight.activity.WeightInputActivity;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.GoalDao;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.util.WeightUtil;

import java.text.DecimalFormat;

public class WeightWidgetProvider extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        try {
            Goal goal = GoalDao.getGoal();
            Weight weight = WeightQuery.getLatestWeight();
            Weight weightFirst = WeightQuery.getFirstWeight();
            // "#.##" prints at most two decimals and drops trailing zeros, so 72.50 shows as 72.5.
            DecimalFormat df = new DecimalFormat("#.##");
            int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context, WeightWidgetProvider.class));
            for (int widgetId : ids) {
                RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.widget_detail);
                Intent inputIntent = new Intent(context, WeightInputActivity.class);
                inputIntent.putExtra("PARAM_REQUEST", 6);
                view.setOnClickPendingIntent(R.id.wd_add, PendingIntent.getActivity(context, 0,
                        inputIntent, 0));
                Intent graphIntent = new Intent(context, DashboardActivity.class);
                inputIntent.putExtra("PARAM_REQUEST", 6);
                view.setOnClickPendingIntent(R.id.wd_layout_weight, PendingIntent.getActivity(context, 0,
                        graphIntent, 0));
                view.setTextViewText(R.id.wd_weight, df.format(weight.getWeight()));
                // BMI is computed from the height stored on the goal and the latest weight.
                double bmi = WeightUtil.calculateBmi(goal.getHeight(), weight.getWeight());
                double fatPercent = weight.getFat();
                String bmiText = "BMI " + df.format(bmi) + "  ";
                // Fat and muscle are appended only when positive, so zero values leave no text at
                // all.
                if (fatPercent > 0)
                    bmiText += context.getString(R.string.label_fat) + " " + df.format(fatPercent) + "%  ";
                if (weight.getMuscle() > 0)
                    bmiText += context.getString(R.string.label_muscle) + " " + df.format(weight.getMuscle()) + "%";
                view.setTextViewText(R.id.wd_bmi, bmiText);
                // The direction follows the goal. If the latest weight is at or below the goal,
                // the bar measures gain since the first record; otherwise it measures loss.
                // Example: first 80, goal 70 and latest 75 take the else branch, giving progress 5
                // of max 10. Differences are truncated to whole units by intValue.
                if (goal.getWeight() >= weight.getWeight()) {
                    int progress = Double.valueOf(weight.getWeight() - weightFirst.getWeight()).intValue();
                    int max = Double.valueOf(goal.getWeight() - weightFirst.getWeight()).intValue();
                    view.setProgressBar(R.id.wd_progress, max, progress,
                            false);
                } else {
                    int progress = Double.valueOf(weightFirst.getWeight() - weight.getWeight()).intValue();
                    int max = Double.valueOf(weightFirst.getWeight() - goal.getWeight()).intValue();
                    view.setProgressBar(R.id.wd_progress, max, progress,
                            false);
                }
                appWidgetManager.updateAppWidget(widgetId, view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
