/*
 * Builds a challenge card from a Challenge filled with fixed values, then shows its title, applies
 * fonts and fills a grid through an adapter that holds that same challenge.
 */
package com.valberen.weight.widget.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.model.Challenge;
import com.valberen.weight.util.TypefaceUtil;
import com.valberen.weight.widget.ExpandableHeightGridView;
import com.valberen.weight.widget.calendar.ChallengeGridAdapter;

public class ChallengesFragment extends Fragment {

    private ExpandableHeightGridView gridView;
    private ChallengeGridAdapter adapter;
    private int type = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.challenge, container, false);

        // The challenge is created here from literal values rather than passed in, so every
        // instance of this fragment shows the same title and grid contents.
        Challenge challenge = new Challenge();
        challenge.setNum("exe_1");
        challenge.setIsSystem(1);
        challenge.setType(1);
        challenge.setMaxServings(10);
        challenge.setServings(7);
        challenge.setProgress(3);

        TextView titleView = (TextView) view.findViewById(R.id.title);
        // The title text is resolved against the activity context, which is attached while
        // onCreateView runs.
        titleView.setText(challenge.getChallengeTitle(getActivity()));

        TypefaceUtil.setViewFontTypeBold(titleView);
        TypefaceUtil.setViewFontType(view.findViewById(R.id.message));
        TypefaceUtil.setViewFontType(view.findViewById(R.id.txt_delete));
        TypefaceUtil.setViewFontType(view.findViewById(R.id.txt_edit));

        // The adapter and the title read from one Challenge object, so changes to it affect both.
        adapter = new ChallengeGridAdapter(getActivity(), challenge);
        gridView = (ExpandableHeightGridView) view.findViewById(R.id.grid_view);
        gridView.setAdapter(adapter);
        return view;
    }
}
