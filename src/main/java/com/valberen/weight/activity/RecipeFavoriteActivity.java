/*
 * Lists favorite recipes page by page, either all favorites or only those of one album named by
 * the "ano" extra, narrowed by a meal-type segment and a search keyword. Every change goes through
 * the adapter's reset with the current meal filter, keyword and album id, followed by change and
 * more-pages notifications. refreshList, run on each resume, also clears the keyword and swaps the
 * list for the empty layout when nothing matches. filterList, used by the segment buttons and the
 * search box, leaves that visibility as it is. onCreate must run first, since it fixes albumId and
 * creates the adapter both paths use.
 */
package com.valberen.weight.activity;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.BindView;
import butterknife.OnClick;

import com.valberen.weight.R;
import com.valberen.weight.WeightApplication;
import com.valberen.weight.db.RecipeAlbumDB;
import com.valberen.weight.model.RecipeAlbum;
import com.valberen.weight.util.FontManager;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.NetworkUtil;
import com.valberen.weight.widget.AmazingListView;
import com.valberen.weight.widget.SegmentedGroup;
import com.valberen.weight.widget.adapter.RecipeFavoritePageAdapter;

public class RecipeFavoriteActivity extends AppCompatActivity {

    private Toolbar toolbar;
    @BindView(R.id.empty_layout)
    View emptyLayout;

    private AmazingListView listView;

    /**
     * Meal type code handed to the adapter: 0 for all, 1 breakfast, 3 lunch, 5 dinner and 6 snack,
     * as set by the segment handlers below.
     */
    private int mealFilter;

    private RecipeFavoritePageAdapter adapter;

    private SearchView searchView;

    @BindView(R.id.segment)
    SegmentedGroup segment;
    @BindView(R.id.all)
    RadioButton btnAll;

    /**
     * Stays null unless the "ano" extra names an album found in RecipeAlbumDB; that null is what
     * the adapter receives when no valid album was given.
     */
    private String albumId;

    /**
     * Reloads with a null keyword, so returning to the screen drops any search text while keeping
     * the chosen meal type; the empty check runs after reset so it reflects the reloaded data.
     */
    private void refreshList() {
        adapter.reset(mealFilter, null, albumId);
        adapter.notifyDataSetChanged();
        adapter.notifyMayHaveMorePages();
        listView.setVisibility(adapter.isEmpty() ? View.GONE : View.VISIBLE);
        emptyLayout.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Unlike refreshList this leaves the list and empty layout visibility untouched, so a search
     * or segment with no hits shows an empty list rather than the empty layout.
     */
    private void filterList(String keyword) {
        adapter.reset(mealFilter, keyword, albumId);
        adapter.notifyDataSetChanged();
        adapter.notifyMayHaveMorePages();
    }

    @OnClick(R.id.all)
    public void clickAll() {
        // Each segment handler stores its code and reloads with a null keyword, so switching meal
        // type also drops any typed text from the filter.
        mealFilter = 0;
        filterList(null);
    }

    @OnClick(R.id.breakfast)
    public void clickBreakfast() {
        mealFilter = 1;
        filterList(null);
    }

    @OnClick(R.id.lunch)
    public void clickLunch() {
        mealFilter = 3;
        filterList(null);
    }

    @OnClick(R.id.dinner)
    public void clickDinner() {
        mealFilter = 5;
        filterList(null);
    }

    @OnClick(R.id.snack)
    public void clickSnack() {
        mealFilter = 6;
        filterList(null);
    }

    @Override
    public void onBackPressed() {

        // Back first collapses an expanded search view and only leaves the screen once the search
        // is already iconified.
        if (!searchView.isIconified()) {
            searchView.onActionViewCollapsed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_recipe_favorite);
        ButterKnife.bind(this);
        albumId = NetworkUtil.getStringExtra(getIntent(), "ano");
        String title;
        // An empty extra and an id with no stored album both fall back to the general title with
        // albumId cleared, so the adapter never receives an unknown album id.
        if (!TextUtils.isEmpty(albumId)) {
            RecipeAlbum album = RecipeAlbumDB.getRecipeAlbum(albumId);
            if (album != null) {
                title = album.getName();
            } else {
                albumId = null;
                title = "Favorite recipes";
            }
        } else {
            albumId = null;
            title = "Favorite recipes";
        }
        toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        // Theme, action bar and font setup failures are printed and otherwise ignored, so the list
        // below is still built.
        try {
            ThemeHelper.applyStatusBarTheme(this);
            setSupportActionBar(toolbar);
            int count = toolbar.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = toolbar.getChildAt(i);
                if (child instanceof TextView) {
                    // Style the toolbar's text views
                    FontManager.applyRegularFont(child);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The "All" segment is checked to match the initial filter 0 given to the adapter.
        mealFilter = 0;
        btnAll.setChecked(true);
        adapter = new RecipeFavoritePageAdapter(this, mealFilter);
        listView = (AmazingListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        listView.setAdapter(adapter);

        FontManager.applyRegularFont(findViewById(R.id.all));
        FontManager.applyRegularFont(findViewById(R.id.breakfast));
        FontManager.applyRegularFont(findViewById(R.id.lunch));
        FontManager.applyRegularFont(findViewById(R.id.dinner));
        FontManager.applyRegularFont(findViewById(R.id.snack));
        FontManager.applyRegularFont(findViewById(R.id.empty_msg));

        segment.setTintColor(0xFFFFFFFF);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_recipe_search2, menu);

        // Get the SearchView and set the searchable configuration
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // searchView is only assigned here, once the options menu is created; onBackPressed reads
        // it.
        searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        // Swapping the search icon is best effort: if that view is missing or not an ImageView,
        // the exception is ignored and the default icon stays.
        try {
            ImageView searchButton = (ImageView) searchView.findViewById(R.id.search_button);
            searchButton.setImageResource(R.drawable.ic_search_white_24dp);
        } catch (Exception ex) {
        }
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // Filtering runs on every text change, so the list follows the query as it is typed;
            // returning true on submit marks the query as handled by this listener.
            @Override
            public boolean onQueryTextChange(String newText) {
                filterList(newText);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                filterList(query);
                return true;
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                filterList(null);
                return false;
            }
        });

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        // Reloading on each resume picks up favorites changed while another screen was in front.
        refreshList();
    }

    @Override
    public void onStart() {
        super.onStart();
        WeightApplication.analytics().reportActivityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        WeightApplication.analytics().reportActivityStop(this);
    }
}
