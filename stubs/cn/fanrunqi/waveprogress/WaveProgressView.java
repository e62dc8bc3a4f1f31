// Stand-in for WaveProgress (fanrunqi; not served): a round View filled with water up to
// current / max, its surface drawn as a wave, with the given text in the middle.
package cn.fanrunqi.waveprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class WaveProgressView extends View {
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path circle = new Path();
    private final Path wave = new Path();
    private int maxProgress = 100;
    private int currentProgress;
    private String text = "";

    public WaveProgressView(Context context) {
        this(context, null);
    }

    public WaveProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        wavePaint.setColor(Color.parseColor("#5b9ef4"));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.LTGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(16 * density);
    }

    /** Colour of the water, as "#rrggbb". */
    public void setWaveColor(String color) {
        wavePaint.setColor(Color.parseColor(color));
        invalidate();
    }

    /** Colour ("#rrggbb") and size in pixels of the middle text. */
    public void setText(String color, int textSize) {
        textPaint.setColor(Color.parseColor(color));
        textPaint.setTextSize(textSize);
        invalidate();
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    /** Fills the view to current / max and writes the text in the middle. */
    public void setCurrent(int currentProgress, String text) {
        this.currentProgress = currentProgress;
        this.text = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(width, height) / 2f - borderPaint.getStrokeWidth();
        if (radius <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        float fraction = maxProgress > 0 ? Math.max(0f, Math.min(1f, currentProgress / (float) maxProgress)) : 0f;
        float level = cy + radius - 2 * radius * fraction;
        float amplitude = radius * 0.06f;

        circle.reset();
        circle.addCircle(cx, cy, radius, Path.Direction.CW);
        wave.reset();
        wave.moveTo(cx - radius, level);
        float step = radius / 8f;
        for (float x = cx - radius; x <= cx + radius + step; x += step) {
            double phase = (x - cx + radius) / (radius * 2) * 4 * Math.PI;
            wave.lineTo(x, level + (float) (amplitude * Math.sin(phase)));
        }
        wave.lineTo(cx + radius + step, cy + radius);
        wave.lineTo(cx - radius, cy + radius);
        wave.close();

        canvas.save();
        canvas.clipPath(circle);
        if (fraction > 0) {
            canvas.drawPath(wave, wavePaint);
        }
        canvas.restore();
        canvas.drawCircle(cx, cy, radius, borderPaint);
        canvas.drawText(text, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
    }
}
