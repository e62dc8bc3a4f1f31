/*
 * newInstance puts the text into the arguments Bundle, and onCreateView reads it back into a
 * TextView built in code. The text is therefore restored when the system recreates the fragment
 * from its arguments.
 */
package com.valberen.weight.widget.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * A pager page that shows only the text it is made with; the screen draws the page's content
 * itself.
 */
public class TestFragment extends Fragment {
    private static final String ARG_CONTENT = "content";

    public static TestFragment newInstance(String content) {
        TestFragment fragment = new TestFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CONTENT, content);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(inflater.getContext());
        // requireArguments throws IllegalStateException if the fragment was made without
        // newInstance and so has no arguments.
        text.setText(requireArguments().getString(ARG_CONTENT));
        return text;
    }
}
