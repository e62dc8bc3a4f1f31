// Stand-in for android-spinnerwheel (antistatic; JitPack only, not served): a wheel of adapter
// items. It keeps its current item, shows it between its neighbours, and moves it by a vertical
// drag or a tap above or below the middle; a cyclic wheel wraps round at the ends.
// WheelVerticalView is the one to put in a layout.
package antistatic.spinnerwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import antistatic.spinnerwheel.adapters.NumericWheelAdapter;

public abstract class AbstractWheel extends View {
    private static final int VISIBLE_ITEMS = 5;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private NumericWheelAdapter adapter;
    private int currentItem;
    private boolean cyclic;
    private float downY;
    private float lastY;
    private boolean dragged;

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(22 * density);
        textPaint.setColor(Color.BLACK);
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(density);
    }

    public void setViewAdapter(NumericWheelAdapter adapter) {
        this.adapter = adapter;
        setCurrentItem(currentItem);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Makes this item current: wrapped round on a cyclic wheel, else kept within the items. */
    public void setCurrentItem(int index) {
        // Without an adapter the index is stored as given, and on a non-cyclic wheel an
        // out-of-range index is clamped to the first or last item; android-spinnerwheel's own
        // AbstractWheel instead ignores both cases and leaves the current item unchanged. This
        // stub also has no listeners, so a change here notifies nobody.
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count > 0) {
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else {
                index = Math.max(0, Math.min(count - 1, index));
            }
        }
        currentItem = index;
        invalidate();
    }

    private float itemHeight() {
        return getHeight() > 0 ? getHeight() / (float) VISIBLE_ITEMS : textPaint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(Math.round(textPaint.getTextSize() * 3), widthMeasureSpec);
        int height = resolveSize(Math.round(textPaint.getTextSize() * 2 * VISIBLE_ITEMS), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || adapter == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                dragged = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Each item height dragged moves one item; dragging up shows the next ones.
                int steps = (int) ((lastY - event.getY()) / itemHeight());
                if (steps != 0) {
                    dragged = true;
                    lastY -= steps * itemHeight();
                    setCurrentItem(currentItem + steps);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragged && Math.abs(event.getY() - downY) < itemHeight() / 2) {
                    int offset = Math.round((event.getY() - getHeight() / 2f) / itemHeight());
                    setCurrentItem(currentItem + offset);
                }
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null || adapter.getItemsCount() <= 0) {
            return;
        }
        int count = adapter.getItemsCount();
        float itemHeight = itemHeight();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float textOffset = -(textPaint.descent() + textPaint.ascent()) / 2f;
        for (int offset = -VISIBLE_ITEMS / 2; offset <= VISIBLE_ITEMS / 2; offset++) {
            int index = currentItem + offset;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            textPaint.setAlpha(offset == 0 ? 255 : 255 / (Math.abs(offset) + 1));
            canvas.drawText(adapter.getItemText(index).toString(), cx, cy + offset * itemHeight + textOffset, textPaint);
        }
        canvas.drawLine(0, cy - itemHeight / 2, getWidth(), cy - itemHeight / 2, linePaint);
        canvas.drawLine(0, cy + itemHeight / 2, getWidth(), cy + itemHeight / 2, linePaint);
    }
}
