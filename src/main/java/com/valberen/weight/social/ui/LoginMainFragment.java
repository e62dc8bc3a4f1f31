/*
 * Shows two buttons on a themed background and only posts events. It never registers with the bus,
 * so the host that handles CountEvent must be registered itself.
 */
package com.valberen.weight.social.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.valberen.weight.R;
import com.valberen.weight.activity.event.CountEvent;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.WeightUtil;

import de.greenrobot.event.EventBus;

/**
 * The choice between signing in (CountEvent 10) and creating an account (CountEvent 11); the host
 * shows the chosen form.
 */
public class LoginMainFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_main, container, false);
        // The saved theme index, or 0 when none was saved, picks the action bar colour, so this
        // screen matches the app's theme.
        view.findViewById(R.id.theme_layout).setBackgroundColor(ThemeHelper.getActionBarColor(WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0)));
        view.findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment holds no reference to its host; the host reacts to the event.
                EventBus.getDefault().post(new CountEvent(10));
            }
        });
        view.findViewById(R.id.btn_signup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new CountEvent(11));
            }
        });
        return view;
    }
}
