// Stand-in for CardsUI (nadavfima, not served): CardUI, a vertically scrolling list of cards. Cards
// added with addCard are shown by refresh(); cards cannot be swiped away here (every caller turns
// swiping off).
package com.fima.cardsui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.fima.cardsui.objects.Card;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the added cards in order, and refresh rebuilds a vertical stack inside a scroll view from
 * each card's getView. Every card's view therefore exists at once, unlike CardsUI, which lists its
 * cards in a ListView.
 */
public class CardUI extends FrameLayout {

    private final List<Card> cards = new ArrayList<>();
    private ScrollView scrollView;
    private LinearLayout stack;

    public CardUI(Context context) {
        super(context);
        init(context);
    }

    public CardUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CardUI(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        scrollView = new ScrollView(context);
        scrollView.setFillViewport(true);
        stack = new LinearLayout(context);
        stack.setOrientation(LinearLayout.VERTICAL);
        int padding = Math.round(4 * context.getResources().getDisplayMetrics().density);
        stack.setPadding(0, padding, 0, padding);
        scrollView.addView(stack, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Appends a card; it shows after the next refresh(). */
    public void addCard(Card card) {
        cards.add(card);
    }

    /** Removes every card; the list empties at the next refresh(). */
    public void clearCards() {
        cards.clear();
    }

    /** Rebuilds the list: each card's view is made again from getCardContent. */
    public void refresh() {
        stack.removeAllViews();
        for (Card card : cards) {
            stack.addView(card.getView(getContext()));
        }
    }

    /** Scrolls so that the card at index (in the order added) is at the top. */
    public void scrollToCard(final int index) {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                if (index >= 0 && index < stack.getChildCount()) {
                    View card = stack.getChildAt(index);
                    scrollView.smoothScrollTo(0, card.getTop());
                }
            }
        });
    }

    /** Cards never swipe away in this stand-in, which is what every caller asks for (false). */
    public void setSwipeable(boolean swipeable) {
    }

    public ScrollView getScrollView() {
        return scrollView;
    }
}
