// Stand-in for MPAndroidChart v3.0.x (not served): a chart View: its data, legend and description, and a
// note when there is no data.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Base chart View: draws a grey note when there is no data, and otherwise the subclass's chart,
 * then the legend and the description.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {
    private static final String NO_DATA_TEXT = "No chart data available.";

    protected T data;
    protected final ViewPortHandler viewPortHandler = new ViewPortHandler();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final NumberFormat defaultFormat = new DecimalFormat("#.##");
    private Description description = new Description();
    private final Legend legend = new Legend();
    private int maxVisibleValueCount = 100;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() {
        return data;
    }

    /** Redraws with the current contents of the data. */
    public void notifyDataSetChanged() {
        // Only redraws, since the ranges are recomputed on every draw, while the library
        // recalculates its min, max and offsets here.
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    /** Value texts are drawn only while the data holds at most this many entries. */
    public void setMaxVisibleValueCount(int count) {
        this.maxVisibleValueCount = count;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setPathEffect(null);
        if (data == null || data.getEntryCount() == 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.GRAY);
            paint.setTextSize(dp(12));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(NO_DATA_TEXT, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        drawChart(canvas);
        paint.setPathEffect(null);
        if (legend.isEnabled()) {
            drawLegend(canvas);
        }
        String text = description.getText();
        if (description.isEnabled() && text != null && text.length() > 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(description.getTextColor());
            paint.setTextSize(dp(description.getTextSize()));
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(text, getWidth() - dp(5), getHeight() - dp(5) + dp(description.getYOffset()), paint);
        }
    }

    /** Draws the data; called only when there is data. */
    protected abstract void drawChart(Canvas canvas);

    /** The height the legend takes at the bottom of the view; 0 when it is off. */
    protected float getLegendHeight() {
        return legend.isEnabled() ? dp(legend.getTextSize()) * 2 : 0;
    }

    /** One form and label per data set, along the bottom. */
    protected void drawLegend(Canvas canvas) {
        // Line sets get a line form here, while the library draws the legend's form, a square by
        // default, unless the set names its own.
        float x = dp(5);
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = data.getDataSetByIndex(i);
            x = drawLegendItem(canvas, x, set.getLabel(), set.getColor(0),
                    set instanceof LineDataSet ? (LineDataSet) set : null);
        }
    }

    /**
     * Draws a square in the colour (a line in the set's form style for a line set) and the label;
     * returns where the next item starts.
     */
    protected float drawLegendItem(Canvas canvas, float x, String label, int color, LineDataSet lineSet) {
        float textSize = dp(legend.getTextSize());
        float baseline = getHeight() - textSize * 0.7f + dp(legend.getYOffset());
        float formSize = lineSet != null ? dp(lineSet.getFormSize()) : textSize * 0.8f;
        paint.setColor(color);
        if (lineSet != null) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(lineSet.getFormLineWidth()));
            paint.setPathEffect(lineSet.getFormLineDashEffect());
            canvas.drawLine(x, baseline - textSize / 3, x + formSize, baseline - textSize / 3, paint);
            paint.setPathEffect(null);
        } else {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(x, baseline - formSize, x + formSize, baseline, paint);
        }
        x += formSize + dp(4);
        if (label == null || label.length() == 0) {
            return x + dp(4);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(legend.getTextColor());
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(label, x, baseline, paint);
        return x + paint.measureText(label) + dp(10);
    }

    /** Whether the value texts of the data set are drawn. */
    protected boolean isDrawingValues(IDataSet<? extends Entry> set) {
        // Here a count equal to the limit still shows values, while the library needs fewer
        // entries than the limit times the X zoom.
        return set.isDrawValuesEnabled() && data.getEntryCount() <= maxVisibleValueCount;
    }

    /** The text drawn for a value, by the data set's formatter if it has one. */
    protected String formatValue(IDataSet<? extends Entry> set, float value, Entry entry, int dataSetIndex) {
        IValueFormatter formatter = set.getValueFormatter();
        return formatter != null ? formatter.getFormattedValue(value, entry, dataSetIndex, viewPortHandler)
                : defaultFormat.format(value);
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }
}
