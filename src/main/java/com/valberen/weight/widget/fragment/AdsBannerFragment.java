/*
 * Shows a banner ad inside the fragment's inflated layout unless the ads plugin check passes or
 * the Play Store check fails, in which case the layout is returned untouched. When ads are
 * allowed, onCreateView initializes the Mobile Ads SDK and then loads a request into the layout's
 * AdView. The whole banner view stays hidden until the ad listener reports a loaded ad.
 */
package com.valberen.weight.widget.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.valberen.weight.R;
import com.valberen.weight.util.WeightUtil;

public class AdsBannerFragment extends Fragment  {

    private AdView adView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ads_image_banner, container, false);

        // Either condition skips SDK setup and ad loading entirely.
        if (WeightUtil.isAdsPluginInstalled(getActivity()) || !WeightUtil.isPlayStoreInstalled(getActivity())) {
            return view;
        }
        initializeAdMob();
        setupAdView(view);

        return view;
    }

    private void initializeAdMob() {
        MobileAds.initialize(getContext(), AdsBannerFragment::onAdsInitialized);
    }

    /**
     * The initialization status is ignored, and loading does not wait for this callback.
     */
    private static void onAdsInitialized(InitializationStatus status) {
        // Intentionally empty.
    }

    private void setupAdView(View view) {
        try {
            adView = view.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            // Hidden until onAdLoaded makes it visible, so a slow or failed load takes up no
            // layout space.
            view.setVisibility(View.GONE);

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    view.setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            view.setVisibility(View.GONE);
        }
    }

}
