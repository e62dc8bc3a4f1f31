/*
 * Styles each RadioButton child as a segment whenever the set of children or the colours change.
 * updateBackground gives every button a state-dependent background and text colour built from
 * tintColor and checkedTextColor, and rounds only the outer corners of the first and last child.
 * The corner radius and stroke width are set once from the screen density in the constructor.
 */
package com.valberen.weight.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * A RadioGroup drawn as a segmented control: its RadioButtons sit side by side in one
 * outlined box, the checked one filled with the tint colour. The outer corners are rounded.
 */
public class SegmentedGroup extends RadioGroup {
    /**
     * Used until a setTintColor call replaces it.
     */
    private static final int DEFAULT_TINT = 0xFF33B5E5;
    /**
     * Used only to check whether the layout XML set android:orientation itself.
     */
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private int tintColor = DEFAULT_TINT;
    private int checkedTextColor = Color.WHITE;
    private final float cornerRadius;
    private final int strokeWidth;

    public SegmentedGroup(Context context) {
        this(context, null);
    }

    public SegmentedGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // 5 dp in pixels: at density 2 the corners get a 10 px radius.
        cornerRadius = 5 * density;
        // At least one pixel, so the outline never vanishes; at density 1.5 it rounds to 2 px.
        strokeWidth = Math.max(1, Math.round(density));
        // Side by side unless the layout asks otherwise.
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "orientation") == null) {
            setOrientation(HORIZONTAL);
        }
    }

    /**
     * Fills the checked segment and draws the outline and the unchecked labels in tintColor. The
     * checked label is white.
     */
    public void setTintColor(int tintColor) {
        setTintColor(tintColor, Color.WHITE);
    }

    public void setTintColor(int tintColor, int checkedTextColor) {
        this.tintColor = tintColor;
        this.checkedTextColor = checkedTextColor;
        // The new colours apply at once to all buttons already added.
        updateBackground();
    }

    /** Same as setTintColor(int, int). */
    public void setTintColors(int tintColor, int checkedTextColor) {
        setTintColor(tintColor, checkedTextColor);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The background is rebuilt after inflation and after every added or removed child, since
        // which segment is first or last depends on the current children.
        updateBackground();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        updateBackground();
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        updateBackground();
    }

    private void updateBackground() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Other children are skipped but still count for position, so corners follow the child
            // index and not the button index.
            if (!(child instanceof RadioButton)) {
                continue;
            }
            RadioButton button = (RadioButton) child;
            float left = i == 0 ? cornerRadius : 0;
            float right = i == count - 1 ? cornerRadius : 0;
            // GradientDrawable reads these as x and y radius pairs for the top-left, top-right,
            // bottom-right and bottom-left corners; a single child gets all four rounded.
            float[] radii = {left, left, right, right, right, right, left, left};

            StateListDrawable background = new StateListDrawable();
            background.addState(new int[]{android.R.attr.state_checked}, segment(radii, tintColor));
            // A StateListDrawable uses the first state that matches, so the checked state has to
            // come before this empty catch-all.
            background.addState(new int[]{}, segment(radii, Color.TRANSPARENT));
            button.setBackground(background);

            button.setTextColor(new ColorStateList(
                    new int[][]{{android.R.attr.state_checked}, {}},
                    new int[]{checkedTextColor, tintColor}));
            // Removing the radio circle leaves the label alone in its box.
            button.setButtonDrawable(null);
            button.setGravity(Gravity.CENTER);
        }
    }

    private Drawable segment(float[] radii, int fillColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadii(radii);
        drawable.setColor(fillColor);
        // The outline is always tintColor, whatever the fill, so checked and unchecked segments
        // share one border.
        drawable.setStroke(strokeWidth, tintColor);
        return drawable;
    }
}
