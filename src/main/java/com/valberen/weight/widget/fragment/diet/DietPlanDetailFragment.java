/*
 * onCreateView builds the WebView and loads url when it is non-empty, otherwise value, and leaves
 * a blank page when both are empty. setUrl and setValue take effect only if called before that.
 * The fragment is registered on the default EventBus only between onStart and onStop, so
 * FoodEvents posted outside that window never reach onEventMainThread.
 */
package com.valberen.weight.widget.fragment.diet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.valberen.weight.activity.event.FoodEvent;

import de.greenrobot.event.EventBus;

/**
 * A diet plan's page: the web page at the url, or else the HTML given as value. Shown in a dialog,
 * it loads the page a FoodEvent 4 names.
 */
public class DietPlanDetailFragment extends Fragment {

    private String url;
    private String value;
    private WebView webView;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else if (!TextUtils.isEmpty(value)) {
            webView.loadData(value, "text/html; charset=utf-8", "UTF-8");
        }
        return webView;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void onEventMainThread(FoodEvent event) {
        if (event.getValue() == 4) {
            // url is overwritten as well, so it names the page last loaded.
            url = event.getContent();
            webView.loadUrl(url);
        }
    }
}
