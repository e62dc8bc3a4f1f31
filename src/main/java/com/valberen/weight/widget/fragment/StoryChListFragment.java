/*
 * Lists stories from the local database and opens the tapped one as a web page, sending a tracker
 * event with the story number. Each resume searches again. If the list is still empty, a
 * background task runs the bundled Chinese story SQL script behind a progress dialog and then
 * searches once more. The footer is hidden when the view is created.
 */
package com.valberen.weight.widget.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.WeightApplication;
import com.valberen.weight.activity.WebActivity;
import com.valberen.weight.db.StoryDB;
import com.valberen.weight.util.TrackUtil;
import com.valberen.weight.widget.AmazingListView;
import com.valberen.weight.widget.adapter.StoryListAdapter;

public class StoryChListFragment extends Fragment {

    private StoryListAdapter adapter;

    /**
     * The category passed to the first search; it starts at 0.
     */
    private int cate = 0;

    private View footer;
    private TextView cateText;
    private AmazingListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.list_story, container,
                false);

        cateText = (TextView) rootView.findViewById(R.id.cate);
        cateText.setText(R.string.label_all);

        listView = (AmazingListView) rootView.findViewById(R.id.listview);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                // The page address is built from the tapped story's number.
                intent.putExtra("url","https://health-articles.example/articles/" + adapter.getStory(position).getNum() + ".html");
                startActivity(intent);

                WeightApplication.tracker().send(TrackUtil.buildArticleEvent(adapter.getStory(position).getNum()));
            }
        });

        adapter = new StoryListAdapter(getActivity(), 0);
        listView.setAdapter(adapter);
        // This first search runs during view creation, and onResume searches again right after.
        adapter.search(cate, null);

        footer = rootView.findViewById(R.id.footer);
        footer.setVisibility(View.GONE);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume already runs on the main thread, so runOnUiThread runs this block at once.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.search(0, null);

                // An empty result is what triggers running the script; if the database already
                // holds stories, the script is skipped.
                if(adapter.getCount() == 0){
                    new LoadTask().execute();
                }
            }
        });
    }

    class LoadTask extends AsyncTask<String, Void, Boolean> {
        /**
         * The dialog is built from the activity when the task is constructed, so the task must be
         * created while the fragment is attached.
         */
        private final ProgressDialog progress = new ProgressDialog(getActivity());

        @Override
        protected void onPreExecute() {
            progress.setMessage(
                    getActivity().getString(R.string.msg_loading_waite));
            progress.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Any failure is only printed, and the task returns true either way, so onPostExecute
            // always dismisses the dialog and searches again.
            try
            {
                StoryDB.executeChineseStorySqlScript(getActivity());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // This runs on the main thread after the script finishes, which makes it the place to
            // close the dialog and refresh the adapter.
            progress.dismiss();

            adapter.search(0, null);
        }
    }
}
