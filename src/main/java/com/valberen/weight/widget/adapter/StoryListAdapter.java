/*
 * Shows a paged, searchable list of stories for one user, each row a bold title over a
 * description. search clears the list and stores the user and keyword. It then loads page one on
 * the calling thread and calls startLoading. loadPage fetches later pages on an AsyncTask using
 * the stored user and keyword and appends them on the UI thread. The pair from StoryDao carries a
 * more-pages flag that picks between startLoading and finishLoading. The list stays empty until
 * search is called.
 */
package com.valberen.weight.widget.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.model.Story;
import com.valberen.weight.repository.StoryDao;
import com.valberen.weight.util.FontManager;

import java.util.ArrayList;
import java.util.List;

public class StoryListAdapter extends SectionAdapter {
    private LayoutInflater inflater;
    private List<Story> stories;
    /**
     * keyword and userId are read when a background load runs, so a search changes every page load
     * that starts afterwards.
     */
    private String keyword;
    private int userId;
    private AsyncTask<Integer, Void, Pair<Boolean, List<Story>>> loadTask;

    public StoryListAdapter(Context context, int userId) {
        stories = new ArrayList<>();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.userId = userId;
    }

    public void search(int userId, String keyword) {
        // The list and page state are reset and the new filter stored before the old task is
        // cancelled and page one is fetched. That order keeps results from the previous search out
        // of the new list.
        stories.clear();
        resetPage();
        this.keyword = keyword;
        this.userId = userId;

        if (loadTask != null) {
            loadTask.cancel(false);
        }

        // Only the list part of the pair from page one is used. startLoading then hands further
        // paging to SectionAdapter.
        this.stories.addAll(StoryDao.getStoryPage(1, userId, keyword).second);

        notifyDataSetChanged();

        startLoading();
    }

    @Override
    public int getCount() {
        return stories.size();
    }

    @Override
    public Object getItem(int position) {
        return getStory(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public Story getStory(int position) {
        // A position past the end gives null rather than an exception.
        return (this.stories != null && this.stories.size() > position) ? this.stories.get(position) : null;
    }

    @Override
    protected synchronized void loadPage(int page) {
        // A new page load first cancels the previous task. With cancel(false), AsyncTask skips
        // onPostExecute for that task, so only the newest task appends rows.
        if (loadTask != null) {
            loadTask.cancel(false);
        }

        loadTask = new AsyncTask<Integer, Void, Pair<Boolean, List<Story>>>() {

            @Override
            protected Pair<Boolean, List<Story>> doInBackground(Integer... params) {
                return loadInBackground(params);
            }

            @Override
            protected void onPostExecute(Pair<Boolean, List<Story>> result) {
                publishResult(result);
            }

            protected Pair<Boolean, List<Story>> loadInBackground(Integer... params) {
                // The adapter's userId and keyword are read when the task runs, not when it was
                // created.
                return StoryDao.getStoryPage(params[0], StoryListAdapter.this.userId, StoryListAdapter.this.keyword);
            }

            /**
             * Called on the UI thread with the result of the load operation.
             * @param result the result of the load operation. *
             */
            protected void publishResult(Pair<Boolean, List<Story>> result) {

                // A task cancelled after its query finished adds nothing, so a search that cleared
                // the list is not refilled with old rows.
                if (isCancelled()) {
                    return;
                }

                // Rows are appended to the existing list, and nextPage is called only after they
                // are in.
                StoryListAdapter.this.stories.addAll(result.second);
                nextPage();
                notifyDataSetChanged();
                if (result.first) {
                    startLoading();
                } else {
                    finishLoading();
                }
            }
        }.execute(page);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_tip_article_item, parent, false);
        }

        final TextView txtTitle = (TextView) convertView.findViewById(R.id.title);
        final TextView txtDesc = (TextView) convertView.findViewById(R.id.desc);
        FontManager.applyBoldFont(txtTitle);
        FontManager.applyLocalizedFont(txtDesc);

        // getStory gives null for a position at or past getCount, so getView relies on the list
        // asking only for positions within the count.
        Story story = getStory(position);
        txtTitle.setText(story.getTitle());
        txtDesc.setText(story.getDesc());

        return convertView;
    }

    @Override
    protected void onBindSectionView(View convertView, int section, boolean collapsed) {

    }

    @Override
    public void onBindItemView(View convertView, int section, int position) {

    }

    /**
     * There are no sections: getSections is null and every position and section maps to 0.
     */
    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public int getPositionForSection(int section) {
        return 0;
    }
}
