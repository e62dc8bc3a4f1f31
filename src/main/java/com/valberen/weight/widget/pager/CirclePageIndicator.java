/*
 * Draws one outlined circle per page of a ViewPager, plus a filled circle that slides between them
 * as the pager scrolls. The view registers itself as the pager's page change listener. Each
 * callback stores the page and scroll offset, redraws, and is passed on to one optional outer
 * listener. The page count is read from the pager's adapter at measure and draw time, so
 * notifyDataSetChanged must be called after the count changes to resize the row.
 */
package com.valberen.weight.widget.pager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of small circles, one per page of a ViewPager, centred; the current page's circle is
 * filled with the fill colour and moves along while the user swipes.
 */
public class CirclePageIndicator extends View implements PageIndicator {
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 3 dp. It also sets the spacing: circle centres are 4 radii apart, leaving a gap of one
     * diameter between circles.
     */
    private final float radius;
    private ViewPager viewPager;
    /**
     * The outer listener, which gets every pager callback after the indicator has used it.
     */
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;
    /**
     * Fraction of the way from currentPage towards the next page during a swipe, from 0 to below
     * 1.
     */
    private float pageOffset;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        strokePaint.setStyle(Paint.Style.STROKE);
        // At least 1 px, so the outline stays visible on low density screens.
        strokePaint.setStrokeWidth(Math.max(1, density));
        strokePaint.setColor(0xFFDDDDDD);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0xFFFFFFFF);
    }

    public void setFillColor(int fillColor) {
        fillPaint.setColor(fillColor);
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Setting the same pager again would otherwise register the indicator as its listener
        // twice.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            // Detaches from the old pager so its scrolling no longer moves this indicator.
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        if (view != null) {
            view.addOnPageChangeListener(this);
            currentPage = view.getCurrentItem();
        }
        // Layout is redone because the view's width depends on the new pager's page count.
        requestLayout();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        if (viewPager != null) {
            // Moves the pager too; currentPage is also set here, so the circle is right even
            // without a pager.
            viewPager.setCurrentItem(item);
        }
        currentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    private int pageCount() {
        // Zero when there is no pager or no adapter.
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPage = position;
        pageOffset = positionOffset;
        invalidate();
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        pageOffset = 0;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Keeps room for at least one circle, so the view has a size before a pager is set.
        int count = Math.max(1, pageCount());
        // Diameters, plus gaps of one diameter, plus 2 px for the outline: 3 pages at radius 6 px
        // need 36 + 24 + 2 = 62 px besides padding.
        int wanted = Math.round(getPaddingLeft() + getPaddingRight() + count * 2 * radius + (count - 1) * radius * 2 + 2);
        int height = Math.round(getPaddingTop() + getPaddingBottom() + 2 * radius + 2);
        setMeasuredDimension(resolveSize(wanted, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = pageCount();
        if (count == 0) {
            return;
        }
        float step = 4 * radius;
        float total = (count - 1) * step;
        // Centres the row: with 3 pages and a 24 px step the centres span 48 px, and the first one
        // sits half of the remaining inner width from the left padding.
        float startX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2f;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * step, y, radius, strokePaint);
        }
        // Drawn last so it covers the outline; at page 1 with offset 0.5 it sits halfway between
        // the second and third circles.
        canvas.drawCircle(startX + (currentPage + pageOffset) * step, y, radius, fillPaint);
    }
}
