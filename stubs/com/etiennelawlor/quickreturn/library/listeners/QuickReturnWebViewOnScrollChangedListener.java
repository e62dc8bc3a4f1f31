// Stand-in for QuickReturn (lawloretienne, not served): moves a header view (HeaderTranslation)
// with the scrolling of a NotifyingWebView.
package com.etiennelawlor.quickreturn.library.listeners;

import android.view.View;
import android.webkit.WebView;

import com.etiennelawlor.quickreturn.library.enums.QuickReturnViewType;
import com.etiennelawlor.quickreturn.library.views.NotifyingWebView;

public class QuickReturnWebViewOnScrollChangedListener implements NotifyingWebView.OnScrollChangedListener {

    private final HeaderTranslation headerTranslation;

    private QuickReturnWebViewOnScrollChangedListener(Builder builder) {
        this.headerTranslation = new HeaderTranslation(builder.header, builder.minHeaderTranslation);
    }

    @Override
    public void onScrollChanged(WebView who, int l, int t, int oldl, int oldt) {
        int dy = t - oldt;
        headerTranslation.scrolledBy(dy);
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
