// Stand-in for QuickReturn (lawloretienne, not served): moves a header view with the scrolling of a
// NotifyingWebView. Scrolling down moves it by the scrolled distance towards minHeaderTranslation
// (negative: up off a top bar; positive: down off a bottom bar), scrolling up brings it back to 0.
package com.etiennelawlor.quickreturn.library.listeners;

import android.view.View;
import android.webkit.WebView;

import com.etiennelawlor.quickreturn.library.enums.QuickReturnViewType;
import com.etiennelawlor.quickreturn.library.views.NotifyingWebView;

public class QuickReturnWebViewOnScrollChangedListener implements NotifyingWebView.OnScrollChangedListener {

    private final View header;
    private final int minHeaderTranslation;
    private int headerTranslation;

    private QuickReturnWebViewOnScrollChangedListener(Builder builder) {
        this.header = builder.header;
        this.minHeaderTranslation = builder.minHeaderTranslation;
    }

    @Override
    public void onScrollChanged(WebView who, int l, int t, int oldl, int oldt) {
        int dy = t - oldt;
        int moved = headerTranslation + (minHeaderTranslation < 0 ? -dy : dy);
        headerTranslation = Math.max(Math.min(minHeaderTranslation, 0), Math.min(Math.max(minHeaderTranslation, 0), moved));
        if (header != null) {
            header.setTranslationY(headerTranslation);
        }
    }

    public static class Builder {
        private View header;
        private int minHeaderTranslation;

        /** HEADER, the only type there is. */
        public Builder(QuickReturnViewType quickReturnViewType) {
        }

        public Builder header(View header) {
            this.header = header;
            return this;
        }

        public Builder minHeaderTranslation(int minHeaderTranslation) {
            this.minHeaderTranslation = minHeaderTranslation;
            return this;
        }

        public QuickReturnWebViewOnScrollChangedListener build() {
            return new QuickReturnWebViewOnScrollChangedListener(this);
        }
    }
}
