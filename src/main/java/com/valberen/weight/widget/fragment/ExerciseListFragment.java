/*
 * Lists exercises with search, per-tag filtering and dialogs to add, rename and delete entries.
 * onCreateView binds the views, makes sure a RecentFoodFragment child sits in the content area,
 * and setupList fills an ExerciseAdapter for the current tag. Tapping a row, or receiving an
 * ExerciseEvent of kind 13, posts an ExerciseEvent of kind 4 that carries the exercise; kinds 10
 * and 12 open the rename and delete dialogs. The tag field decides whether the search box or a tag
 * title is shown.
 */
package com.valberen.weight.widget.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valberen.weight.R;
import com.valberen.weight.activity.callback.ProgressCallback;
import com.valberen.weight.activity.event.ExerciseEvent;
import com.valberen.weight.model.Exercise;
import com.valberen.weight.repository.ExerciseRepository;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.AmazingListView;
import com.valberen.weight.widget.StringSpinnerAdapter;
import com.valberen.weight.widget.adapter.ExerciseAdapter;
import com.valberen.weight.widget.uppanel.SlidingUpPanelLayout;

import de.greenrobot.event.EventBus;

public class ExerciseListFragment extends Fragment {

    /**
     * Created in setupList, so it is null until onCreateView has run.
     */
    private ExerciseAdapter listAdapter;

    @BindView(R.id.search_layout)
    View searchLayout;

    @BindView(R.id.tag_title)
    TextView tagTitleView;

    @BindView(R.id.searchText)
    EditText searchText;

    @BindView(R.id.listview)
    AmazingListView listView;

    @BindView(R.id.sliding_layout) SlidingUpPanelLayout slidePanel;

    /**
     * Child fragment placed in R.id.contentLayout.
     */
    private RecentFoodFragment listFragment;

    /**
     * Null or empty means no tag: the search box is shown and the title is hidden.
     */
    private String tag;

    public ExerciseListFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.list_exercise_main, container, false);

        ButterKnife.bind(this, view);

        // A child fragment still held by the child fragment manager is reused first, and a new one
        // is added only when none is found, so repeated view creation does not stack copies.
        if(listFragment == null){
            listFragment = (RecentFoodFragment) getChildFragmentManager().findFragmentById(R.id.contentLayout);
        }
        if(listFragment == null){
            listFragment = new RecentFoodFragment();
            getChildFragmentManager().beginTransaction().add(R.id.contentLayout, listFragment).commit();
        }

        System.out.println("ExerciseListFragment: " + tag);

        setupList();

        return view;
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


    public void onEventMainThread(ExerciseEvent e) {
        Exercise t = e.getExercise();
        // Events without an exercise are ignored, and kinds other than 10, 12 and 13 have no
        // effect.
        if (t == null) return;

        if (13 == e.getKind()) {
            selectExercise(t);
        } else if (10 == e.getKind()) {
            showRenameDialog(t);
        } else if (12 == e.getKind()) {
            showDeleteDialog(t);
        }
    }

    @OnClick(R.id.btn_search)
    public void onSearch(){
        // The keyword is passed to the adapter before redrawing; the visibility lines below depend
        // only on tag, not on the keyword.
        String keyword = searchText.getText().toString();
        listAdapter.search(keyword);
        listAdapter.notifyDataSetChanged();

        searchLayout.setVisibility(TextUtils.isEmpty(tag)?View.VISIBLE:View.GONE);
        tagTitleView.setVisibility(TextUtils.isEmpty(tag)?View.GONE:View.VISIBLE);
        tagTitleView.setText(Exercise.getTagTitle(getContext(), tag));
    }

    private void setupList() {
        // The preset exercises come from the app's asset data/activity.sql on first use.
        if (ExerciseRepository.isPresetMissing()) {
            // The import runs only while the presets are reported missing, not on every list
            // setup.
            ExerciseRepository.importPresetExercises(getActivity());
        }
        // A new adapter is made on every call, so calling setupList again, as the add dialog does,
        // replaces the list contents and the click listener.
        listAdapter = new ExerciseAdapter(getActivity(), tag);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Posts the same event as selectExercise: kind 4 with the tapped row's exercise.
                ExerciseEvent event = new ExerciseEvent(4);
                event.setExercise(listAdapter.getExercise(position));
                EventBus.getDefault().post(event);
            }
        });

        listAdapter.reload();

        // With a tag of "" or null the search box shows and the title hides; any other tag shows
        // its title instead.
        searchLayout.setVisibility(TextUtils.isEmpty(tag)?View.VISIBLE:View.GONE);
        tagTitleView.setVisibility(TextUtils.isEmpty(tag)?View.GONE:View.VISIBLE);
        tagTitleView.setText(Exercise.getTagTitle(getContext(), tag));
    }

    @OnClick(R.id.btn_create)
    public void showAddDialog() {
        final String[] types = new String[] {getString(R.string.label_strength), getString(R.string.label_cardio)};
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle(getString(R.string.title_exercise));

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View parentView = inflater.inflate(R.layout.dialog_exercise_add, null);

        final EditText nameInput = (EditText) parentView.findViewById(R.id.exercise_name);

        // Any search text becomes the default name.
        if(!TextUtils.isEmpty(searchText.getText())) {
            nameInput.setText(searchText.getText());
        }

        final Spinner typeSpinner = (Spinner)parentView.findViewById(R.id.type_value);
        StringSpinnerAdapter aa = new StringSpinnerAdapter(getActivity(), R.layout.simple_spinner_item_normal, types);
        typeSpinner.setAdapter(aa);

        alertDialog.setView(parentView);
        alertDialog.setNegativeButton(getString(R.string.label_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.setPositiveButton(getString(R.string.label_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String name = nameInput.getText().toString();
                // Names made only of whitespace are rejected, but an accepted name is stored as
                // typed, spaces included.
                if (name.trim().length() > 0) {
                    Exercise t = new Exercise();
                    t.setName(name);
                    // The first spinner entry (strength) maps to type 1 and the second (cardio)
                    // maps to type 2.
                    t.setType(typeSpinner.getSelectedItemPosition()==0?1L:2L);
                    t.setDateAdded(WeightUtil.getTodayDate());
                    t.save();
                    // Rebuilds the adapter so that the new exercise appears.
                    setupList();
                    Toast.makeText(getActivity(), R.string.msg_save_success, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), R.string.msg_data_empty, Toast.LENGTH_LONG).show();
                }
                dialog.dismiss();
            }
        });

        alertDialog.create().show();
    }

    private void showRenameDialog(final Exercise t) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle(getString(R.string.label_rename));

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View parentView = inflater.inflate(R.layout.dialog_rename, null);

        final EditText nameInput = (EditText) parentView.findViewById(R.id.name);
        nameInput.setText(t.getName());

        alertDialog.setView(parentView);
        alertDialog.setNegativeButton(getString(R.string.label_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.setPositiveButton(getString(R.string.label_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String name = nameInput.getText().toString();
                // The same exercise object is renamed and saved in place; a blank name leaves it
                // unchanged.
                if (name.trim().length() > 0) {
                    t.setName(name);
                    t.save();
                    listAdapter.notifyDataSetChanged();
                    listAdapter.reload();
                } else {
                    Toast.makeText(getActivity(), R.string.msg_data_empty, Toast.LENGTH_LONG).show();
                }
                dialog.dismiss();
            }
        });

        alertDialog.create().show();
    }

    private void showDeleteDialog(final Exercise t) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle(R.string.label_delete);
        alertDialog.setMessage(R.string.msg_delete_workout_history);
        alertDialog.setNegativeButton(getString(R.string.label_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.setPositiveButton(getString(R.string.label_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Deletes by id, then reloads the list and tells a host activity that implements
                // ProgressCallback to retry.
                ExerciseRepository.deleteExercise(t.getId());
                listAdapter.reload();

                if(getActivity() instanceof ProgressCallback){
                    ((ProgressCallback)getActivity()).onRetry();
                }
                dialog.dismiss();
            }
        });

        alertDialog.create().show();
    }

    private void selectExercise(Exercise t) {
        ExerciseEvent event = new ExerciseEvent(4);
        event.setExercise(t);
        EventBus.getDefault().post(event);
    }

    /**
     * Returns true only when the sliding panel was expanded or anchored and has now been
     * collapsed; false means the caller should handle back itself.
     */
    public boolean handleBackPress(){
        boolean handled = false;
        if (slidePanel != null && (slidePanel.isPanelExpanded() || slidePanel.isPanelAnchored())) {
            handled = true;
            slidePanel.collapsePanel();
        }
        return handled;
    }

    /**
     * Must be called after onCreateView, because listAdapter is created there. The tag goes to the
     * adapter as its category, but the search box and title keep their state until the next
     * setupList or onSearch.
     */
    public void setTag(String tag){
        this.tag = tag;
        listAdapter.setCategory(tag);
    }

}
