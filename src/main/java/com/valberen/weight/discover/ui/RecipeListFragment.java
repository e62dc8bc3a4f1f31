/*
 * Shows the recipes of one category in a list and turns taps into events on the shared bus. The
 * category id comes from setCategoryId before the view is built or, after recreation, from the
 * saved state; without one the hosting activity is finished. initViews wires a RecipeAdapter to
 * the list and starts its first page with the progress bar. The fragment receives bus events only
 * between onStart and onStop.
 */
package com.valberen.weight.discover.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.valberen.weight.R;
import com.valberen.weight.activity.event.ParamsEvent;
import com.valberen.weight.activity.event.StatusEvent;
import com.valberen.weight.widget.AmazingListView;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

public class RecipeListFragment extends Fragment {
    private AmazingListView listView;
    private RecipeAdapter adapter;
    private ProgressBar progressBar;
    private String categoryId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.discover_list_recipe,
                container, false);
        // A value set through setCategoryId takes precedence; the saved one is read only when the
        // field is still empty.
        if (TextUtils.isEmpty(categoryId) && savedInstanceState != null) {
            categoryId = savedInstanceState.getString("categoryId");
        }
        if (TextUtils.isEmpty(categoryId)) {
            getActivity().finish();
        }
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        adapter = new RecipeAdapter(getContext(), categoryId);
        listView = (AmazingListView) view.findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the category id under "CID" and the tapped recipe's database key under
                // "RID", looked up by the list position.
                ParamsEvent event = new ParamsEvent(21);
                Map<String, String> params = new HashMap<>();
                params.put("CID", categoryId);
                params.put("RID", adapter.getKey(position));
                event.setParams(params);
                EventBus.getDefault().post(event);
            }
        });
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.startLoading();
        adapter.loadNextPage(progressBar);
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

    /**
     * Called by the bus on the main thread while registered; a status of 40 is answered by posting
     * a new StatusEvent with status 100, and other statuses are ignored.
     */
    public void onEventMainThread(StatusEvent event) {
        if (event.getStatus() == 40) {
            EventBus.getDefault().post(new StatusEvent(100));
        }
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the id under the same key that onCreateView reads back.
        outState.putString("categoryId", categoryId);
    }
}
