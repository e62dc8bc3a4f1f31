/*
 * A horizontal bar in which addItem builds one child per tab, a vertical layout holding an
 * ImageView and then a TextView. Each tab is appended to the bar and to tabViews, so tab i matches
 * items.get(i). currentItem and the style fields are the shared state. Every setter and every
 * selection calls updateTabs, which repaints all tabs from that state, so settings may change in
 * any order, before or after tabs exist. A tap goes through setCurrentItem, the same path as a
 * call from code.
 */
package com.valberen.weight.widget.bottomnavigation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom bar of tabs, each an icon over a title, side by side with equal widths. The selected
 * tab is drawn in the accent colour, the others in the inactive colour. Selecting a tab, by a tap
 * or by setCurrentItem, calls the OnTabSelectedListener.
 */
public class AHBottomNavigation extends LinearLayout {

    /** Called for every selection; wasSelected is true when the tab was already the current one. */
    public interface OnTabSelectedListener {
        void onTabSelected(int position, boolean wasSelected);
    }

    /**
     * Default tab colours used until setAccentColor or setInactiveColor replace them.
     */
    private static final int DEFAULT_ACCENT = 0xFF3F51B5;
    private static final int DEFAULT_INACTIVE = 0xFF747474;

    private final List<BottomTabItem> items = new ArrayList<BottomTabItem>();
    /**
     * Parallel to items: index i of both lists is the same tab. updateTabs relies on child 0 being
     * the icon and child 1 the title.
     */
    private final List<View> tabViews = new ArrayList<View>();
    /**
     * Starts at 0, so the first tab added is drawn selected without any listener call.
     */
    private int currentItem = 0;
    private int accentColor = DEFAULT_ACCENT;
    private int inactiveColor = DEFAULT_INACTIVE;
    private int defaultBackgroundColor = Color.WHITE;
    private boolean colored = false;
    private boolean forceTint = false;
    private boolean forceTitlesDisplay = false;
    private OnTabSelectedListener listener;

    public AHBottomNavigation(Context context) {
        this(context, null);
    }

    public AHBottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(defaultBackgroundColor);
    }

    public void addItem(BottomTabItem item) {
        // Captured before the add, so the click listener selects this tab's own index; for
        // example, the third addItem call captures 2.
        final int position = items.size();
        items.add(item);

        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);
        int pad = dp(6);
        tab.setPadding(pad, pad, pad, pad);
        tab.setClickable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentItem(position);
            }
        });

        ImageView icon = new ImageView(getContext());
        tab.addView(icon, new LayoutParams(dp(24), dp(24)));

        TextView title = new TextView(getContext());
        title.setText(item.getTitle());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        title.setSingleLine(true);
        title.setGravity(Gravity.CENTER);
        tab.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Zero width with weight 1 gives each tab an equal share of the bar's width.
        addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        tabViews.add(tab);
        // Repaints all tabs so the new one gets its icon, colour and title visibility at once.
        updateTabs();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Selects the tab at position and calls the listener; a position outside the tabs is ignored.
     */
    public void setCurrentItem(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        // Computed before currentItem changes, so tapping the current tab reports true, and the
        // listener is still called.
        boolean wasSelected = position == currentItem;
        currentItem = position;
        updateTabs();
        if (listener != null) {
            listener.onTabSelected(position, wasSelected);
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public void setAccentColor(int color) {
        this.accentColor = color;
        updateTabs();
    }

    public void setInactiveColor(int color) {
        this.inactiveColor = color;
        updateTabs();
    }

    public void setDefaultBackgroundColor(int color) {
        this.defaultBackgroundColor = color;
        updateTabs();
    }

    /** When true the bar takes the accent colour and the tabs are drawn in white. */
    public void setColored(boolean colored) {
        this.colored = colored;
        updateTabs();
    }

    /** When true the icons are tinted with the tab colours; otherwise they keep their own colours. */
    public void setForceTint(boolean forceTint) {
        this.forceTint = forceTint;
        updateTabs();
    }

    /** When true every tab shows its title; otherwise only the selected tab does. */
    public void setForceTitlesDisplay(boolean forceTitlesDisplay) {
        this.forceTitlesDisplay = forceTitlesDisplay;
        updateTabs();
    }

    /**
     * Whether the bar should slide away while content scrolls under it. This bar is laid out as a
     * plain view and always stays in place, which is what false asks for.
     */
    public void setBehaviorTranslationEnabled(boolean enabled) {
    }

    private void updateTabs() {
        // The background is rewritten on each repaint, which is why setDefaultBackgroundColor and
        // setColored both go through updateTabs.
        setBackgroundColor(colored ? accentColor : defaultBackgroundColor);
        for (int i = 0; i < tabViews.size(); i++) {
            LinearLayout tab = (LinearLayout) tabViews.get(i);
            ImageView icon = (ImageView) tab.getChildAt(0);
            TextView title = (TextView) tab.getChildAt(1);
            boolean selected = i == currentItem;
            int color;
            if (colored) {
                // In coloured mode the selected tab is white and the others use the fixed
                // constant, so accentColor tints only the bar and inactiveColor is unused.
                color = selected ? Color.WHITE : 0xB3FFFFFF;
            } else {
                color = selected ? accentColor : inactiveColor;
            }
            // The drawable is reloaded on every repaint. mutate before tinting keeps the tint from
            // reaching other users of the same resource drawable.
            Drawable drawable = ContextCompat.getDrawable(getContext(), items.get(i).getDrawableRes());
            if (drawable != null && forceTint) {
                drawable = DrawableCompat.wrap(drawable.mutate());
                DrawableCompat.setTint(drawable, color);
            }
            icon.setImageDrawable(drawable);
            title.setTextColor(color);
            title.setVisibility(forceTitlesDisplay || selected ? VISIBLE : GONE);
            tab.setSelected(selected);
        }
    }

    private int dp(int value) {
        // Converts dp to pixels with the screen density, rounded; for example, 24 dp at density
        // 2.0 gives 48 px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
