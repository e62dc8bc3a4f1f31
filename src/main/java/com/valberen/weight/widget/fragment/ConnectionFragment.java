/*
 * Shows one of three status panels for a login and sync screen: connecting, error or processing.
 * onCreateView stores the inflated root and starts in the connecting state, and failLogin shows a
 * long toast before switching to the error panel.
 */
package com.valberen.weight.widget.fragment;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.valberen.weight.R;
import com.valberen.weight.util.CUtil;

@SuppressLint("ValidFragment")
public class ConnectionFragment extends Fragment {
    public static final int STATUS_CONNECTING = 1;
    public static final int STATUS_ERROR = 2;
    public static final int STATUS_PROCESSING = 3;
    /**
     * Set in onCreateView; switchView and failLogin both read it, so calling them before the view
     * exists fails with a null pointer.
     */
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.connection, container, false);
        view = rootView;
        switchView(STATUS_CONNECTING);

        Typeface tf = CUtil.newTypeFaceInstance(getActivity());
        TextView loginText = (TextView) view.findViewById(R.id.msg_login);
        TextView processText = (TextView) view.findViewById(R.id.msg_processing);
        loginText.setTypeface(tf);
        processText.setTypeface(tf);
        return rootView;
    }

    public void failLogin() {
        Toast.makeText(getActivity(), R.string.msg_sync_login_fail, Toast.LENGTH_LONG).show();
        switchView(STATUS_ERROR);
    }

    /**
     * Exactly one panel is visible for a known status; any other value, such as 0, hides all
     * three.
     */
    public void switchView(int status) {
        view.findViewById(R.id.login_on).setVisibility(status == STATUS_CONNECTING ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.login_error).setVisibility(status == STATUS_ERROR ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.sync).setVisibility(status == STATUS_PROCESSING ? View.VISIBLE : View.GONE);
    }
}
