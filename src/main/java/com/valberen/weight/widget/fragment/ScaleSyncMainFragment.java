/*
 * Offers three sync services and routes a tap to the matching sync screen. onCreateView inflates
 * scale_sync_main and binds it, which wires the fit, withings and fitbit views to the three click
 * methods below. Google Fit and Fitbit open their sync activity directly, while Withings first
 * checks for a stored login.
 */
package com.valberen.weight.widget.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valberen.weight.R;
import com.valberen.weight.activity.SyncFitbitActivity;
import com.valberen.weight.activity.SyncGoogleFitActivity;
import com.valberen.weight.activity.SyncWithingsActivity;
import com.valberen.weight.integration.withings.auth.WithingsAuth;

public class ScaleSyncMainFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.scale_sync_main, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.fit)
    public void clickGoogle() {
        startActivity(new Intent(getActivity(), SyncGoogleFitActivity.class));
        // Finishing the host after starting the sync screen takes this chooser off the back stack,
        // so Back from the sync screen does not return here.
        getActivity().finish();
    }

    @OnClick(R.id.withings)
    public void clickWithings() {
        // Without a login the host stays open and the authorization page is shown instead; this
        // method reaches the sync screen only when isLoggedIn reports true.
        if (WithingsAuth.isLoggedIn(getContext())) {
            startActivity(new Intent(getActivity(), SyncWithingsActivity.class));
            getActivity().finish();
        } else {
            WithingsAuth.openAuthorizePage(getActivity());
        }
    }

    @OnClick(R.id.fitbit)
    public void clickFitbit() {
        startActivity(new Intent(getActivity(), SyncFitbitActivity.class));
        getActivity().finish();
    }

}
