/*
 * Shows a list of articles with a footer bar for choosing a category, and opens a tapped article
 * in WebActivity. onCreateView builds the list and starts an unfiltered load through
 * ArticleAdapter. It keeps the list hidden behind a progress bar. The footer's popup menu stores a
 * category code and reloads the adapter with it. The list is revealed only when a StatusEvent with
 * status 10 reaches onEventMainThread, and that can happen only between onStart and onStop, the
 * span during which the fragment is registered on the default EventBus.
 */
package com.valberen.weight.widget.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;

import com.valberen.weight.R;
import com.valberen.weight.activity.WebActivity;
import com.valberen.weight.activity.event.StatusEvent;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.AmazingListView;
import com.valberen.weight.widget.VisibilityListener;
import com.valberen.weight.widget.adapter.ArticleAdapter;

import de.greenrobot.event.EventBus;

public class StoryListFragment2 extends Fragment {
    private ArticleAdapter adapter;
    private AmazingListView storyList;
    private TextView categoryText;
    /**
     * Category code passed to adapter.reload. It starts at 0, which goes with the "all" label set
     * in onCreateView, and the popup menu replaces it with the code of the chosen item.
     */
    private int selectedCategory = 0;
    private ProgressBar progress;
    private View footer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle args) {
        View view = inflater.inflate(R.layout.list_story, parent, false);

        categoryText = (TextView) view.findViewById(R.id.cate);
        categoryText.setText(R.string.label_all);

        storyList = (AmazingListView) view.findViewById(R.id.listview);
        storyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                // The page address is built from the tapped article's number, so position must
                // index the adapter's current article list.
                intent.putExtra("url", "https://content.example/articles/" + adapter.getArticle(position).getNum() + ".html");
                startActivity(intent);
            }
        });

        // These callbacks read the footer field, which is only assigned a few lines further down,
        // so they rely on no scroll callback firing before onCreateView has finished.
        storyList.setOnDetectScrollListener(new VisibilityListener() {
            @Override
            public void onShow() {
                footer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onHide() {
                footer.setVisibility(View.INVISIBLE);
            }
        });

        adapter = new ArticleAdapter(getActivity());
        storyList.setAdapter(adapter);
        // The first load is unfiltered, with null as the first argument and category 0, matching
        // the initial label.
        adapter.reload(null, 0);

        // The footer takes the primary colour of the saved theme index, which falls back to theme
        // 0 when PARAM_THEME was never stored.
        int theme = WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0);
        int colorPrimary = ThemeHelper.getPrimaryColor(theme);
        footer = view.findViewById(R.id.footer);
        footer.setBackgroundColor(colorPrimary);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCategoryMenu();
            }
        });

        progress = (ProgressBar) view.findViewById(R.id.progress);
        // Loading state: the progress bar shows and the list stays gone until onEventMainThread
        // sees status 10.
        progress.setVisibility(View.VISIBLE);
        storyList.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void showCategoryMenu() {
        // The popup is anchored to the category label, not to the footer that was clicked.
        PopupMenu popup = new PopupMenu(getActivity(), categoryText);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.story_cate_popup_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // Each branch pairs a code with a label; for example, picking the exercise item
                // sets selectedCategory to 2 and shows the exercise label before the reload below.
                // An item that matches no branch leaves both unchanged, yet the reload still runs
                // with the previous code.
                if (item.getItemId() == R.id.st_all) {
                    selectedCategory = 0;
                    categoryText.setText(getString(R.string.label_all));
                } else if (item.getItemId() == R.id.st_diet_101) {
                    selectedCategory = 6;
                    categoryText.setText(getString(R.string.label_diet_101));
                } else if (item.getItemId() == R.id.st_food_mood) {
                    selectedCategory = 7;
                    categoryText.setText(getString(R.string.label_food_mood));
                } else if (item.getItemId() == R.id.st_meal_plan) {
                    selectedCategory = 8;
                    categoryText.setText(getString(R.string.label_meal_planning));
                } else if (item.getItemId() == R.id.st_vitamins) {
                    selectedCategory = 9;
                    categoryText.setText(getString(R.string.label_vitamins_and_supplements));
                } else if (item.getItemId() == R.id.st_weight_loss) {
                    selectedCategory = 3;
                    categoryText.setText(getString(R.string.label_weight_loss));
                } else if (item.getItemId() == R.id.st_calorie) {
                    selectedCategory = 1;
                    categoryText.setText(getString(R.string.label_calorie));
                } else if (item.getItemId() == R.id.st_exercise) {
                    selectedCategory = 2;
                    categoryText.setText(getString(R.string.label_exercise));
                } else if (item.getItemId() == R.id.st_weight_loss_surgrey) {
                    selectedCategory = 5;
                    categoryText.setText(getString(R.string.label_weight_management));
                } else if (item.getItemId() == R.id.chest) {
                    selectedCategory = 4;
                    categoryText.setText(getString(R.string.label_weight_management));
                }

                // Returns to the loading state before reloading, so the old rows stay hidden until
                // the next status 10 event.
                progress.setVisibility(View.VISIBLE);
                storyList.setVisibility(View.GONE);
                adapter.reload(null, selectedCategory);
                return true;
            }
        });
        popup.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop bound the window in which StatusEvent is
        // received.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void onEventMainThread(StatusEvent statusEvent) {
        // Any other status is ignored, so the progress bar keeps showing.
        if (statusEvent.getStatus() == 10) {
            progress.setVisibility(View.GONE);
            storyList.setVisibility(View.VISIBLE);
        }
    }

}
