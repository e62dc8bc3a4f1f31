// Part of the QuickReturn stand-in (lawloretienne, not served): the header movement both listeners
// share. Scrolling down moves the header by the scrolled distance towards minHeaderTranslation
// (negative: up off a top bar; positive: down off a bottom bar), scrolling up brings it back to 0.
package com.etiennelawlor.quickreturn.library.listeners;

import android.view.View;

class HeaderTranslation {

    private final View header;
    private final int minHeaderTranslation;
    private int headerTranslation;

    HeaderTranslation(View header, int minHeaderTranslation) {
        this.header = header;
        this.minHeaderTranslation = minHeaderTranslation;
    }

    void scrolledBy(int dy) {
        int moved = headerTranslation + (minHeaderTranslation < 0 ? -dy : dy);
        headerTranslation = Math.max(Math.min(minHeaderTranslation, 0), Math.min(Math.max(minHeaderTranslation, 0), moved));
        if (header != null) {
            header.setTranslationY(headerTranslation);
        }
    }
}
