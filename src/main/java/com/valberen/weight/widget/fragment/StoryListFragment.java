/*
 * Lists stories from a local store and opens a tapped story in WebActivity. The adapter runs
 * search(0, null) when the view is created and again on every resume. If that finds no rows,
 * LoadStoriesTask imports stories from the app's assets in the background behind a progress
 * dialog, then searches again so the imported rows appear.
 */
package com.valberen.weight.widget.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valberen.weight.R;
import com.valberen.weight.activity.WebActivity;
import com.valberen.weight.repository.StoryDao;
import com.valberen.weight.widget.AmazingListView;
import com.valberen.weight.widget.adapter.StoryListAdapter;

public class StoryListFragment extends Fragment {

    private AmazingListView listView;
    private TextView categoryText;
    private StoryListAdapter adapter;
    private View footer;
    private int page = 0;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_story, container, false);
        this.categoryText = (TextView) view.findViewById(R.id.cate);
        this.categoryText.setText(R.string.label_all);
        // Setup list
        this.listView = (AmazingListView) view.findViewById(R.id.listview);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                // The story's number is put into a fixed address pattern, which is passed to
                // WebActivity under the "url" extra.
                intent.putExtra("url", "https://stories.example/articles/" + adapter.getStory(position).getNum() + ".html");
                startActivity(intent);
            }
        });
        this.adapter = new StoryListAdapter(this.getActivity(), 0);
        this.listView.setAdapter(this.adapter);
        // page is still 0 here, so this is the same query that onResume repeats.
        this.adapter.search(page, null);
        // Footer
        this.footer = view.findViewById(R.id.footer);
        this.footer.setVisibility(View.GONE);
        return view;
    }

    public void onResume() {
        super.onResume();
        // onResume already runs on the main thread, so runOnUiThread runs the block right away
        // instead of queuing it.
        this.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                StoryListFragment.this.adapter.search(0, null);
                // An empty result is taken to mean the store has not been filled yet, and that
                // starts the asset import.
                if (StoryListFragment.this.adapter.getCount() == 0) {
                    StoryListFragment.this.new LoadStoriesTask().execute(new String[0]);
                }
            }
        });
    }

    /**
     * onPreExecute shows the dialog on the main thread, doInBackground imports off it, and
     * onPostExecute dismisses the dialog and reruns the search back on the main thread.
     */
    class LoadStoriesTask extends AsyncTask {
        /**
         * Built from the fragment's activity when the task object is created, so the task must be
         * created while the fragment is attached.
         */
        private final ProgressDialog progressDialog = new ProgressDialog(StoryListFragment.this.getActivity());

        @Override
        protected Object doInBackground(Object[] objects) {
            return this.loadStories((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object obj) {
            this.finishLoading((Boolean) obj);
        }

        @Override
        protected void onPreExecute() {
            this.progressDialog.setMessage(StoryListFragment.this.getActivity().getString(R.string.msg_loading_waite));
            this.progressDialog.show();
        }

        /**
         * Import errors are printed and the method still returns true, so finishLoading runs the
         * same way whether or not the import worked.
         */
        protected Boolean loadStories(final String... params) {
            try {
                StoryDao.importStoriesFromAssets(StoryListFragment.this.getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        /**
         * The returned flag is not read; the method always dismisses the dialog and reloads the
         * list.
         */
        protected void finishLoading(final Boolean returned) {
            this.progressDialog.dismiss();
            StoryListFragment.this.adapter.search(0, null);
        }
    }
}
