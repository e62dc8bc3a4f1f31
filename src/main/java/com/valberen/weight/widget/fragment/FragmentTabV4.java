/*
 * Returns a bare View created in code from every onCreateView, without inflating any layout.
 */
package com.valberen.weight.widget.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * The page of a FragmentTabHost tab whose content the host shows in its own layout, so the page
 * itself is empty.
 */
public class FragmentTabV4 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fresh View each time, with no children and no content, so the page draws nothing of
        // its own.
        return new View(getActivity());
    }
}
