/*
 * Builds a plain list of favourite titles from a live database query and opens the detail screen
 * with the tapped item's key. Two parallel stores stay in step: keys holds each child's key and
 * the adapter holds its title. Both are appended in the same callback, so a row position finds its
 * key. The listener is attached when the view is created and removed when it is destroyed, and
 * only additions are followed.
 */
package com.valberen.weight.discover.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.Query;
import com.valberen.weight.activity.FitnessDetailActivity;
import com.valberen.weight.firebase.BasicChildEventListener;
import com.valberen.weight.firebase.FirebaseUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's favourite workout videos, newest first, as the video screen stores them
 * (guide/fitness/users/<uid>/favorites); a tap opens the video. Signed out, the list is empty.
 */
public class FavoriteFitnessFragment extends Fragment {

    /**
     * Outlives the view, so it is cleared each time a new view and empty adapter are built.
     */
    private final List<String> keys = new ArrayList<>();
    private Query favoritesQuery;
    private ChildEventListener favoritesListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        keys.clear();
        ListView listView = new ListView(getActivity());
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(getActivity(), FitnessDetailActivity.class);
            intent.putExtra("PARAM_ID", keys.get(position));
            startActivity(intent);
        });
        String uid = FirebaseUtil.getUid();
        if (uid != null) {
            favoritesQuery = FirebaseUtil.buildRef("guide/fitness/users").child(uid + "/favorites").orderByPriority();
            favoritesListener = favoritesQuery
                    .addChildEventListener(new BasicChildEventListener() {
                        @Override
                        public void onChildAdded(DataSnapshot favorite, String previous) {
                            keys.add(favorite.getKey());
                            // String.valueOf turns a missing title into the text "null" rather
                            // than failing.
                            adapter.add(String.valueOf(favorite.child("title").getValue()));
                        }
                    });
        }
        return listView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when no one was signed in, so there is nothing to remove.
        if (favoritesQuery != null) {
            favoritesQuery.removeEventListener(favoritesListener);
            favoritesQuery = null;
            favoritesListener = null;
        }
    }
}
