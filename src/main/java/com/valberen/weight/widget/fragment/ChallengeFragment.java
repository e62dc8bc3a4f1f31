/*
 * Displays and edits the progress of one Challenge, which must be supplied through setChallenge
 * before the view is created. When max servings is non-zero, progress is a count of checked cells
 * in a grid. When it is zero, progress is a percentage set with a seek bar and shown in a circle.
 * Every change is saved at once. Delete and edit buttons post LabeledEvents with codes 11 and 12
 * carrying the challenge number. A code 13 event for the same number reloads the challenge through
 * ChallengeQuery and refreshes all views.
 */
package com.valberen.weight.widget.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valberen.weight.R;
import com.valberen.weight.activity.event.LabeledEvent;
import com.valberen.weight.model.Challenge;
import com.valberen.weight.repository.ChallengeQuery;
import com.valberen.weight.util.FontManager;
import com.valberen.weight.widget.ExpandableHeightGridView;
import com.valberen.weight.widget.calendar.ChallengeGridAdapter;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import de.greenrobot.event.EventBus;

public class ChallengeFragment extends Fragment {

    private TextView titleView;
    private TextView messageView;
    /**
     * Read as soon as the view is created. refreshChallenge replaces it with the instance loaded
     * by number.
     */
    private Challenge challenge;
    private ChallengeGridAdapter challengeAdapter;
    private ExpandableHeightGridView challengeGrid;
    private TextView progressText;
    private CircularProgressBar progressCircle;
    private SeekBar progressSeekBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.challenge, container, false);

        titleView = (TextView) rootView.findViewById(R.id.title);
        String title = challenge.getChallengeTitle(getActivity());
        // "{0}" in the title is filled with the value parameter. If the parameter is zero or
        // negative, "1" is used instead; for example, a parameter of 3 produces "3".
        if (title.contains("{0}")) {
            title = title.replace("{0}", challenge.getValueParam() > 0 ? String.valueOf(challenge.getValueParam()) : "1");
        }
        titleView.setText(title);

        messageView = (TextView) rootView.findViewById(R.id.message);
        // The message shows when, in grid mode, progress has reached the servings count, or, in
        // percent mode, progress is exactly 100. For example, 5 servings with progress 5 shows it.
        messageView.setVisibility((challenge.getMaxServings() > 0
                && challenge.getServings() <= challenge.getProgress())
                || (challenge.getMaxServings() == 0
                && challenge.getProgress() == 100)
                ? View.VISIBLE : View.INVISIBLE);

        challengeAdapter = new ChallengeGridAdapter(getActivity(), challenge);
        challengeGrid = (ExpandableHeightGridView) rootView.findViewById(R.id.grid_view);
        challengeGrid.setExpanded(true);
        challengeGrid.setAdapter(challengeAdapter);
        challengeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the next unchecked cell (index progress) or the last checked cell (index
                // progress - 1) responds, so checked cells always form a prefix. With progress 2,
                // tapping cell 2 makes it 3, tapping cell 1 makes it 1, and other cells do
                // nothing.
                if (position == challenge.getProgress()) {
                    // Complete
                    view.findViewById(R.id.container).setBackgroundResource(R.drawable.ic_check_done);
                    view.findViewById(R.id.text).setVisibility(View.INVISIBLE);
                    challenge.setProgress(challenge.getProgress() + 1);
                    challenge.save();
                } else if (position == challenge.getProgress() - 1) {
                    // Incomplete
                    view.findViewById(R.id.container).setBackgroundResource(R.drawable.bk_circle_grey);
                    view.findViewById(R.id.text).setVisibility(View.VISIBLE);
                    challenge.setProgress(challenge.getProgress() - 1);
                    challenge.save();
                }
                // After a tap, the message shows only when some progress exists and it has reached
                // the servings count.
                messageView.setVisibility((challenge.getProgress() > 0 && challenge.getServings() <= challenge.getProgress()) ? View.VISIBLE : View.INVISIBLE);
            }
        });

        progressText = (TextView) rootView.findViewById(R.id.txt_progress);
        // Progress is shown as a percentage, for example "40 %".
        progressText.setText(challenge.getProgress() + " %");

        progressCircle = (CircularProgressBar) rootView.findViewById(R.id.circularProgressbar);
        progressCircle.setProgressWithAnimation(challenge.getProgress());

        progressSeekBar = (SeekBar) rootView.findViewById(R.id.seekBarProgress);
        progressSeekBar.setProgress(challenge.getProgress());
        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                progressCircle.setProgress(progress);
                challenge.setProgress(progress);
                progressText.setText(challenge.getProgress() + " %");
                // Each step of a drag is saved, so one drag can cause many saves.
                challenge.save();
                messageView.setVisibility(challenge.getProgress() == 100 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // The percent controls are shown only for challenges with zero max servings.
        rootView.findViewById(R.id.progress_layout).setVisibility(challenge.getMaxServings() != 0 ? View.GONE : View.VISIBLE);

        rootView.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 11 asks for this challenge to be deleted. The challenge number is the
                // label.
                LabeledEvent event = new LabeledEvent(11);
                event.setLabel(challenge.getNum());
                EventBus.getDefault().post(event);
            }
        });

        rootView.findViewById(R.id.edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 12 asks for this challenge to be edited, again using the number as the
                // label.
                LabeledEvent event = new LabeledEvent(12);
                event.setLabel(challenge.getNum());
                EventBus.getDefault().post(event);
            }
        });

        FontManager.applyBoldFont(titleView);
        FontManager.applyLocalizedFont(rootView.findViewById(R.id.message));
        FontManager.applyLocalizedFont(rootView.findViewById(R.id.txt_delete));
        FontManager.applyLocalizedFont(rootView.findViewById(R.id.txt_edit));

        return rootView;
    }

    private void refreshChallenge() {
        // Reloaded by number so that saved edits appear. A new grid adapter is built because each
        // adapter is built around one challenge instance.
        challenge = ChallengeQuery.getChallengeByNum(challenge.getNum());
        String title = challenge.getChallengeTitle(getActivity());
        if (title.contains("{0}")) {
            title = title.replace("{0}", challenge.getValueParam() > 0 ? String.valueOf(challenge.getValueParam()) : "1");
        }
        titleView.setText(title);
        challengeAdapter = new ChallengeGridAdapter(getActivity(), challenge);
        challengeGrid.setAdapter(challengeAdapter);
        progressText.setText(challenge.getProgress() + "%");
        progressSeekBar.setProgress(challenge.getProgress());
        progressCircle.setProgressWithAnimation(challenge.getProgress());
        messageView.setVisibility((challenge.getMaxServings() > 0
                && challenge.getServings() <= challenge.getProgress())
                || (challenge.getMaxServings() == 0
                && challenge.getProgress() == 100)
                ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refresh events are received only from start to stop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void onEventMainThread(LabeledEvent payload) {
        // Only code 13 events whose label equals this challenge's number trigger a reload.
        if (payload.getCode() == 13 && payload.getLabel().equals(challenge.getNum())) {
            refreshChallenge();
        }
    }

    public Challenge getChallenge() {
        return challenge;
    }

    /**
     * Must be called before onCreateView, which reads the challenge straight away.
     */
    public void setChallenge(Challenge challenge) {
        this.challenge = challenge;
    }

}
