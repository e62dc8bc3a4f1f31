/*
 * Shows a single black TextView with fixed demo text, built in code with no layout file, as this
 * fragment's whole content.
 */
package com.valberen.weight.widget.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class DemoFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView tv = new TextView(this.getActivity());
        tv.setText("Demo content");
        tv.setTextColor(Color.BLACK);
        return tv;
    }
}
