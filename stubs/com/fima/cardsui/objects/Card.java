// Stand-in for CardsUI (nadavfima, not served): Card, one entry of a CardUI list. Only the members
// the app's cards use; the card frame is a plain white rounded box around getCardContent's view.
package com.fima.cardsui.objects;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Subclasses supply the content view, and getView wraps that view in a new padded frame that
 * carries the click listener.
 */
public abstract class Card {

    protected String title;
    private View.OnClickListener onClickListener;

    public Card() {
    }

    public Card(String title) {
        this.title = title;
    }

    /** The card's own view; it is called again each time the list is refreshed. */
    public abstract View getCardContent(Context context);

    /** Called when the card's frame is clicked. */
    public void setOnClickListener(View.OnClickListener listener) {
        this.onClickListener = listener;
    }

    /** Builds the framed view CardUI shows: the content inside a rounded white box. */
    public View getView(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        int margin = Math.round(8 * density);
        int padding = Math.round(4 * density);

        FrameLayout frame = new FrameLayout(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(3 * density);
        background.setStroke(Math.max(1, Math.round(density)), 0xFFD8D8D8);
        frame.setBackground(background);
        frame.setPadding(padding, padding, padding, padding);

        View content = getCardContent(context);
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        frame.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (onClickListener != null) {
            frame.setOnClickListener(onClickListener);
        }

        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(margin, margin / 2, margin, margin / 2);
        frame.setLayoutParams(params);
        return frame;
    }
}
