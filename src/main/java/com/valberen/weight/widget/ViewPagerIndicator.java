/*
 * Row of dot images that marks the current page of a ViewPager. setupWithViewPager builds one dot
 * per adapter page through setPageCount and registers a PageChangeForwarder. The forwarder's
 * onPageSelected moves the enlarged state from the old dot to the new one, and every callback is
 * passed on to pageChangeListener when one is set. Each dot sits centred in a FrameLayout sized
 * for its grown scale, so enlarging it does not shift its neighbours. In the layout editor, five
 * sample dots are shown instead, with the second one larger.
 */
package com.valberen.weight.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valberen.weight.R;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerIndicator extends LinearLayoutCompat {
    private int dotSize = 10;
    private int dotSpacing = 10;
    /**
     * Scale of the selected dot; containers are sized dotSize times this so that a grown dot fits,
     * for example 16 by 16 px for a dotSize of 10.
     */
    private static final float GROWN_DOT_RATIO = 1.6f;
    private static final int DOT_COUNT = 5;

    private int pageCount;
    private int selectedIndex;
    /**
     * Dot views in page order, so index i belongs to page i; createDotContainer fills the list.
     */
    private final List<ImageView> dots = new ArrayList<ImageView>();
    private ViewPager.OnPageChangeListener pageChangeListener;

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setOrientation(HORIZONTAL);

        // Index 1 is read as the dot size and index 0 as the spacing, both in pixels with 10 px
        // defaults.
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ViewPagerIndicator, 0, 0);
        try {
            dotSize = array.getDimensionPixelSize(1, 10);
            dotSpacing = array.getDimensionPixelSize(0, 10);
        } finally {
            array.recycle();
        }

        if (isInEditMode()) addDots();
    }

    private void addDots() {
        for (int i = 0; i < DOT_COUNT; i++) {
            FrameLayout container = createDotContainer(i);
            addView(container);
            // The editor preview enlarges the second dot through its layout size instead of its
            // scale, since no animation runs there.
            if (i == 1) {
                View view = container.getChildAt(0);
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                lp.height = (int)(lp.height*GROWN_DOT_RATIO);
                lp.width = (int)(lp.width*GROWN_DOT_RATIO);
                view.setLayoutParams(lp);
            }
        }
    }

    public void setupWithViewPager(ViewPager viewPager) {
        // The page count is read only once, so the adapter must already be set, and later changes
        // to its count are not reflected.
        PagerAdapter adapter = viewPager.getAdapter();
        setPageCount(adapter.getCount());
        viewPager.addOnPageChangeListener(new PageChangeForwarder());
    }

    private class PageChangeForwarder implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            setSelectedIndex(position);
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }

    private void setSelectedIndex(int selectedIndex) {
        // Out-of-range positions are ignored, which also covers a page count of 0, where the dots
        // list is empty.
        if (selectedIndex < 0 || selectedIndex > pageCount - 1) return;
        // The previous dot shrinks back to scale 1 while the new one grows, both over 300 ms.
        dots.get(this.selectedIndex).animate().scaleX(1).scaleY(1).setDuration(300).start();
        dots.get(selectedIndex).animate().scaleX(GROWN_DOT_RATIO).scaleY(GROWN_DOT_RATIO).setDuration(300).start();
        this.selectedIndex = selectedIndex;
    }

    private void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        // selectedIndex is reset before the rebuild so that the following setSelectedIndex works
        // on dot 0 of the new list instead of an index from the old one.
        selectedIndex = 0;
        removeAllViews();
        dots.clear();
        //populate the container
        for (int i = 0; i < pageCount; i++) {
            View view = createDotContainer(i);
            addView(view);
        }
        setSelectedIndex(selectedIndex);
    }

    private FrameLayout createDotContainer(int index) {
        FrameLayout container = new FrameLayout(getContext());
        ImageView dot = createDot();
        container.addView(dot);
        dots.add(dot);
        LayoutParams lp = new LayoutParams((int)(dotSize*GROWN_DOT_RATIO), (int)(dotSize*GROWN_DOT_RATIO));
        // Only dots after the first get a left margin, so spacing appears between the dots and not
        // before the row.
        if (index > 0) {
            lp.setMargins(dotSpacing, 0, 0, 0);
        }
        container.setLayoutParams(lp);
        return container;
    }

    private ImageView createDot() {
        ImageView dot = new ImageView(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dotSize, dotSize);
        params.gravity = Gravity.CENTER;
        dot.setLayoutParams(params);
        dot.setImageResource(R.drawable.white_circle);
        dot.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return dot;
    }

}
