/*
 * Home-screen widget provider that renders a time-line chart to a bitmap and shows it in each
 * instance of this widget. onUpdate looks up all widget ids registered for this provider instead
 * of using the ids passed in. For each id it builds a RemoteViews holding a freshly rendered chart
 * and a click that opens NavigatorActivity, then hands it to the manager. Any exception ends the
 * loop and is printed, so widgets not yet reached stay as they were.
 */
package com.valberen.weight.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.RemoteViews;

import com.valberen.weight.R;
import com.valberen.weight.activity.NavigatorActivity;
import com.valberen.weight.widget.chart.TimeLineChartBuilder;

import org.achartengine.GraphicalView;

public class WeightSparkLineWidgetProvider extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        try {
            // Covers every placed instance of this provider, not only those in appWidgetIds.
            int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context, WeightSparkLineWidgetProvider.class));
            for (int widgetId : ids) {
                RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.sparkline);
                // The chart is rendered again for each instance.
                Bitmap chart = createChartBitmap(context);
                view.setImageViewBitmap(R.id.image, chart);
                view.setOnClickPendingIntent(R.id.image, PendingIntent.getActivity(context, 0,
                        new Intent(context, NavigatorActivity.class), 0));
                appWidgetManager.updateAppWidget(widgetId, view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Bitmap createChartBitmap(Context context) {
        GraphicalView view = new TimeLineChartBuilder().createChartView(context);
        // The view is never attached to a window, so it is measured and laid out by hand at
        // 1000×250 px before its drawing cache is read.
        view.measure(1000, 250);
        view.layout(0, 0, 1000, 250);
        view.setDrawingCacheEnabled(true);
        view.setBackgroundColor(Color.TRANSPARENT);
        return view.getDrawingCache();
    }
}
