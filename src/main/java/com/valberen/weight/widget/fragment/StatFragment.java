package com.valberen.weight.widget.fragment;

import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.widget.AmazingListView;
import com.valberen.weight.widget.adapter.StaticAdapter;

/**
 * Statistics list with a pinned section header. The adapter's data is loaded off the main thread
 * after the view is built, and the list gets the adapter only once it is filled.
 */
public class StatFragment extends Fragment {

    private StaticAdapter adapter;
    private AmazingListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.main_stat, container, false);
        listView = (AmazingListView) view.findViewById(R.id.stat_list);

        adapter = new StaticAdapter(getActivity());

        // The header is inflated against listView for layout params but not attached. The list
        // pins it itself.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.item_section_header, listView, false);

        TextView lSectionTitle = (TextView) headView.findViewById(R.id.header);
        Typeface tf = CUtil.newTypeFaceInstance(getActivity());
        lSectionTitle.setTypeface(tf);
        listView.setPinnedHeaderView(headView);

        InitTask initTask = new InitTask();
        initTask.execute();
        return view;
    }

    /**
     * initData runs on a worker thread, while no list reads the adapter. It is handed to the list
     * in onPostExecute, which runs on the UI thread. The result is always true.
     */
    class InitTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            adapter.initData();
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            listView.setAdapter(adapter);
        }

    }
}
