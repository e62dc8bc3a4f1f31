/*
 * Lists meal recipes, optionally limited to one album named by the "ano" intent extra, and lets
 * the user narrow them by meal category through a popup on the footer and by text through a
 * toolbar SearchView. Every change goes through filterRecipes, which hands the current category,
 * query and album to the adapter together. onResume reloads the list with no query, so the list is
 * rebuilt each time the screen returns. Tapping an item opens either the recipe editor or a web
 * detail page, depending on the item's album.
 */
package com.valberen.weight.activity;

import com.valberen.weight.util.WeightUtil;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.core.view.ViewCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.BindView;
import butterknife.OnClick;

import com.valberen.weight.R;
import com.valberen.weight.WeightApplication;
import com.valberen.weight.db.RecipeAlbumDB;
import com.valberen.weight.model.MealRecipe;
import com.valberen.weight.model.RecipeAlbum;

import com.valberen.weight.util.FontManager;
import com.valberen.weight.util.CommonUtils;
import com.valberen.weight.util.NetworkUtil;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.widget.AmazingListView;
import com.valberen.weight.widget.adapter.RecipePageAdapter;
import com.valberen.weight.widget.OnScrollDetectListener;

public class RecipeActivity extends AppCompatActivity {

  private RecipePageAdapter adapter;

  private AmazingListView listView;

  private Toolbar recipeToolbar;

  private int category;

  private String albumId;

  private SearchView searchView;

  @BindView(R.id.btn_float_add)
  FloatingActionButton actionButton;

  @BindView(R.id.footer)
  View footer;

  @BindView(R.id.cate)
  TextView cateText;

  /**
   * The adapter always gets all three filter values at once. A category change passes a null
   * query, and a search keeps the current category and album. resetPage is called only after the
   * list has been told its data changed.
   */
  private void filterRecipes(String query) {
    adapter.reset(category, query, albumId);
    adapter.notifyDataSetChanged();
    adapter.resetPage();
  }

  @OnClick(R.id.footer)
  public void clickCategory() {
    // The popup is anchored to the category label, which is inside the footer that triggers it.
    PopupMenu popup = new PopupMenu(RecipeActivity.this, cateText);
    MenuInflater inflater = popup.getMenuInflater();
    inflater.inflate(R.menu.recipe_time_popup_menu, popup.getMenu());
    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
      public boolean onMenuItemClick(MenuItem item) {
        // Each menu item maps to the category code that is later passed to the adapter. An id
        // matched by no branch leaves category and label unchanged but still reloads the list.
        if (item.getItemId() == R.id.recipe_all) {
          category = 0;
          cateText.setText(getString(R.string.label_recipe_all));
        } else if (item.getItemId() == R.id.recipe_breakfast) {
          category = 1;
          cateText.setText(getString(R.string.label_breakfast));
        } else if (item.getItemId() == R.id.recipe_lunch) {
          category = 3;
          cateText.setText(getString(R.string.label_lunch));
        } else if (item.getItemId() == R.id.recipe_dinner) {
          category = 5;
          cateText.setText(getString(R.string.label_dinner));
        } else if (item.getItemId() == R.id.recipe_snack) {
          category = 6;
          cateText.setText(getString(R.string.label_snack));
        }
        // Null drops any search text from the filter, so picking a category always shows the whole
        // category.
        filterRecipes(null);
        return true;
      }
    });
    popup.show();
  }

  @Override
  public void onBackPressed() {
    // Back first collapses an expanded search view. Only a collapsed one lets the activity close.
    if(searchView.isIconified()) {
      super.onBackPressed();
    } else {
      searchView.onActionViewCollapsed();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.list_recipe_main);

    ButterKnife.bind(this);

    String title = getString(R.string.label_recipe_all);
    // The album id decides the title. An id found in RecipeAlbumDB uses that album's title, and
    // "recipe_self" uses the self-recipe label. Any other id, for example one with no stored
    // album, is cleared to null, so the adapter is never filtered by an unknown album.
    albumId = NetworkUtil.getStringExtra(getIntent(), "ano");
    RecipeAlbum album;
    if (!TextUtils.isEmpty(albumId) && (album = RecipeAlbumDB.getRecipeAlbum(albumId)) != null) {
      title = album.getTitle();
    } else if ("recipe_self".equals(albumId)) {
      title = getString(R.string.label_self_recipe);
    } else {
      albumId = null;
    }

    recipeToolbar = (Toolbar) findViewById(R.id.toolbar);
    recipeToolbar.setTitle(title);
    // Failures while setting the action bar or bolding the toolbar's title views are only logged.
    // The title and navigation listener are still applied.
    try {
      setSupportActionBar(recipeToolbar);
      for (int i = 0; i < recipeToolbar.getChildCount(); i++) {
        View view = recipeToolbar.getChildAt(i);
        if (view instanceof TextView) {
          FontManager.applyBoldFont(view);
        }
      }
    } catch (Throwable ignore) {
      ignore.printStackTrace();
    }
    recipeToolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });

    // Category 0 matches the "all" label set on the next line and the recipe_all menu item.
    category = 0;
    cateText.setText(R.string.label_recipe_all);

    // The adapter starts with only the category. The album filter first reaches it through the
    // reset in onResume.
    adapter = new RecipePageAdapter(this, category);
    listView = (AmazingListView) findViewById(R.id.listView);
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MealRecipe recipe = adapter.getItem(position);
        // Recipes in the self album open the editor with their id. All others open the web detail
        // page by their num.
        if ("recipe_self".equals(recipe.getAno())) {
          Intent intent = new Intent(RecipeActivity.this, RecipeCreateActivity.class);
          intent.putExtra("PARAM_ID", recipe.getId());
          startActivity(intent);
        } else {
          Intent intent = new Intent(RecipeActivity.this, RecipeDetailWebActivity.class);
          intent.putExtra("num", adapter.getItem(position).getNum());
          startActivity(intent);
        }
      }
    });

    // Scrolling up shows the category footer and scrolling down hides it. INVISIBLE keeps its
    // space in the layout.
    listView.setOnDetectScrollListener(new OnScrollDetectListener() {
      @Override
      public void onScrollUp() {
        footer.setVisibility(View.VISIBLE);
      }

      @Override
      public void onScrollDown() {
        footer.setVisibility(View.INVISIBLE);
      }
    });

    // The add button only appears when viewing the self-recipe album.
    actionButton.setVisibility("recipe_self".equals(albumId)? View.VISIBLE : View.GONE);
    // From API M the theme-aware getColorStateList overload is used. Older versions go through
    // ViewCompat. Both take the colour from the PARAM_THEME preference, defaulting to theme 0.
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      actionButton.setBackgroundTintList(getResources().getColorStateList(
          ThemeHelper.getActionBarColorRes(WeightUtil.getIntPref(this, "PARAM_THEME", 0)), this.getTheme()));
    } else {
      ViewCompat.setBackgroundTintList(actionButton, getResources().getColorStateList(
          ThemeHelper.getActionBarColorRes(WeightUtil.getIntPref(this, "PARAM_THEME", 0))));
    }

    actionButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // No PARAM_ID is passed, unlike item taps, so the editor opens without an existing recipe
        // id.
        Intent intent = new Intent(RecipeActivity.this, RecipeCreateActivity.class);
        startActivity(intent);
      }
    });

    int mainColor = ThemeHelper.getPrimaryColor(WeightUtil.getIntPref(this, "PARAM_THEME",0));
    footer.setBackgroundColor(mainColor);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.menu_recipe_search2, menu);
    SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
    // The field stored here is what onBackPressed checks.
    searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
    // Swapping the search icon is best effort. Any failure keeps the default icon.
    try {
      int searchImgId = R.id.search_button; // explicit layout ID of the SearchView's ImageView
      ImageView v = (ImageView) searchView.findViewById(searchImgId);
      v.setImageResource(R.drawable.ic_search_white_24dp);
    } catch (Exception ignore) {
    }
    searchView.setSearchableInfo(searchManager
        .getSearchableInfo(getComponentName()));
    // Both submit and every text change refilter, so the list follows each keystroke.
    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
      // Override onQueryTextSubmit method which is call when submit query is searched
      @Override
      public boolean onQueryTextSubmit(String query) {
        filterRecipes(query);
        return true;
      }

      // This method is overrided to auto filter the search data as user search
      @Override
      public boolean onQueryTextChange(String newText) {
        filterRecipes(newText);
        return true;
      }
    });
    // Closing the search clears the query filter. Returning false lets the SearchView run its own
    // close handling.
    searchView.setOnCloseListener(new SearchView.OnCloseListener() {
      @Override
      public boolean onClose() {
        filterRecipes(null);
        return false;
      }
    });
    return super.onPrepareOptionsMenu(menu);
  }

  @Override
  public void onResume() {
    super.onResume();
    // The navigation icon is reapplied each time the activity resumes.
    recipeToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
    // Called from onResume on the main thread, runOnUiThread runs this at once. It repeats
    // filterRecipes(null) with the current category and album.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        adapter.reset(category, null, albumId);
        adapter.notifyDataSetChanged();
        adapter.resetPage();
      }
    });
  }

  @Override
  public void onStart() {
    super.onStart();
    // Start and stop are reported in pairs, matching the visible lifetime.
    WeightApplication.analytics().reportActivityStart(this);
  }

  @Override
  public void onStop() {
    super.onStop();
    WeightApplication.analytics().reportActivityStop(this);
  }

}
