/*
 * Shows the workout list with a category footer. initViews tints the footer with the theme's
 * primary color, hides and shows it as the list scrolls, and starts an unfiltered load. A tapped
 * row opens FitnessDetailActivity with that item's key. Tapping the footer opens a popup menu, and
 * the chosen entry's index picks a name from categories, which is turned into a key and passed to
 * adapter.reload.
 */
package com.valberen.weight.discover.ui;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;

import com.valberen.weight.R;
import com.valberen.weight.activity.FitnessDetailActivity;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.AmazingListView;
import com.valberen.weight.widget.VisibilityListener;

public class FitnessFragment extends Fragment {

    private ProgressBar progressBar;
    private AmazingListView listView;
    private FitnessAdapter adapter;
    private View footer;
    private TextView categoryView;
    /**
     * Category names in menu order. Index 0 is All; the other names are turned into keys by
     * removing spaces and slashes.
     */
    private String[] categories;
    /**
     * Index into categories for the last menu pick; 0 stands for All.
     */
    private int selectedCategory;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.discover_list_fitness, container, false);
        // The array order must match the menu item ids m00 to m16, 17 entries in all, because the
        // click handler maps each id to the same index.
        categories = new String[]{"All", "Core", "Lower Body", "Total Body", "Upper Body", "Balance / Agility", "Barre", "Cardiovascular", "HIIT", "Kettlebell", "Low Impact", "Pilates", "Plyometric", "Strength Training", "Toning", "Warm Up / Cool Down", "Yoga / Stretching / Flexibility"};
        initViews(v);
        return v;
    }

    private void initViews(View v) {
        progressBar = (ProgressBar) v.findViewById(R.id.progress);
        categoryView = (TextView) v.findViewById(R.id.cate);
        categoryView.setText(R.string.label_all);

        // Theme index stored under PARAM_THEME, 0 when unset; its primary color becomes the footer
        // background.
        int theme = WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0);
        int color = ThemeHelper.getPrimaryColor(theme);
        footer = v.findViewById(R.id.footer);
        footer.setBackgroundColor(color);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCategoryMenu();
            }
        });

        listView = (AmazingListView) v.findViewById(R.id.listView);
        adapter = new FitnessAdapter(getContext());

        // The footer becomes visible on onShow and invisible on onHide; while invisible it still
        // takes up its space.
        listView.setOnDetectScrollListener(new VisibilityListener() {
            @Override
            public void onShow() {
                footer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onHide() {
                footer.setVisibility(View.INVISIBLE);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position,
                                    long arg3) {
                Intent intent = new Intent(getActivity(), FitnessDetailActivity.class);
                intent.putExtra("PARAM_ID", adapter.getKey(position));
                startActivity(intent);

            }
        });
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.startLoading();
        // null loads all items. reload's own notification runs before the observer below is
        // registered, so the progress bar stays up until the first item is added.
        adapter.reload(null);

        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                progressBar.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        });
    }

    public void showCategoryMenu() {
        // The popup is anchored to the category label.
        PopupMenu popupMenu = new PopupMenu(getActivity(), categoryView);
        popupMenu.getMenuInflater().inflate(R.menu.fitness_cate_popup_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {

                // Reset first, so an id outside m00 to m16 falls back to All.
                selectedCategory = 0;

                if (item.getItemId() == R.id.m00) {
                    selectedCategory = 0;
                } else if (item.getItemId() == R.id.m01) {
                    selectedCategory = 1;
                } else if (item.getItemId() == R.id.m02) {
                    selectedCategory = 2;
                } else if (item.getItemId() == R.id.m03) {
                    selectedCategory = 3;
                } else if (item.getItemId() == R.id.m04) {
                    selectedCategory = 4;
                } else if (item.getItemId() == R.id.m05) {
                    selectedCategory = 5;
                } else if (item.getItemId() == R.id.m06) {
                    selectedCategory = 6;
                } else if (item.getItemId() == R.id.m07) {
                    selectedCategory = 7;
                } else if (item.getItemId() == R.id.m08) {
                    selectedCategory = 8;
                } else if (item.getItemId() == R.id.m09) {
                    selectedCategory = 9;
                } else if (item.getItemId() == R.id.m10) {
                    selectedCategory = 10;
                } else if (item.getItemId() == R.id.m11) {
                    selectedCategory = 11;
                } else if (item.getItemId() == R.id.m12) {
                    selectedCategory = 12;
                } else if (item.getItemId() == R.id.m13) {
                    selectedCategory = 13;
                } else if (item.getItemId() == R.id.m14) {
                    selectedCategory = 14;
                } else if (item.getItemId() == R.id.m15) {
                    selectedCategory = 15;
                } else if (item.getItemId() == R.id.m16) {
                    selectedCategory = 16;
                }

                String title = item.getTitle().toString();
                // The label shows the menu item's title, while the key passed below comes from the
                // categories array.
                categoryView.setText(title);

                // Category keys are the names without spaces and slashes
                adapter.reload(selectedCategory == 0 ? null : categories[selectedCategory].replace(" ", "").replace("/", ""));

                return true;
            }
        });
        popupMenu.show();

    }
}
