/*
 * Shows one recipe as a web page in a WebView, keyed by the "num" extra, and lets the user add
 * that recipe to their meal plan or toggle it as a favorite from the toolbar menu. onCreate
 * resolves the recipe id and the local recipe record, then switches among the content, progress
 * and error views as the page loads. Without a network it shows only the error view and leaves
 * recipeId and recipe unset. The menu handlers read those two fields: a date picker feeds either
 * addToPlan directly or, for snacks, showSnackSlotDialog first, which then calls addToPlan with a
 * slot. Favorites are flipped on the cached recipe and saved back.
 */
package com.valberen.weight.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.BindView;

import com.etiennelawlor.quickreturn.library.enums.QuickReturnViewType;
import com.etiennelawlor.quickreturn.library.listeners.QuickReturnWebViewOnScrollChangedListener;
import com.etiennelawlor.quickreturn.library.views.NotifyingWebView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.valberen.weight.R;
import com.valberen.weight.WeightApplication;
import com.valberen.weight.db.RecipeDB;
import com.valberen.weight.model.MealPlanItem;
import com.valberen.weight.model.MealRecipe;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.util.DateFormatter;
import com.valberen.weight.util.FontManager;

import java.util.Calendar;

public class RecipeDetailWebActivity extends AppCompatActivity {

    @BindView(R.id.container)
    View contentView;
    @BindView(R.id.error)
    View errorView;
    @BindView(R.id.progressBar)
    View progressBar;

    private Toolbar toolbar;
    private DatabaseReference databaseRef;
    private String recipeId;
    private MealRecipe recipe;

    /**
     * Index of the entry ticked in the snack slot dialog, 0 for the first and 1 for the second; it
     * is written by the list listener and read by the OK button.
     */
    int selectedSnackSlot = 0;

    /**
     * Asks which snack slot to use for the given date key and recipe, and adds the plan entry only
     * when OK is pressed; Cancel adds nothing.
     */
    private void showSnackSlotDialog(final int date, final MealRecipe recipe) {
        // Reset so a choice left from an earlier dialog cannot carry over; it must match the
        // preselected index 0 below, because pressing OK without touching the list never fires the
        // item listener.
        selectedSnackSlot = 0;
        String[] slotNames = {getString(R.string.label_snack_morning), getString(R.string.label_snack_afternoon)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setSingleChoiceItems(slotNames, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Tapping the second entry stores 1 here, so OK then calls addToPlan with slot 4.
                selectedSnackSlot = which;
            }
        });
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Morning snack is slot 2, afternoon snack is slot 4
                addToPlan(date, recipe, selectedSnackSlot == 0 ? 2 : 4);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * Creates and saves one plan entry whose date is the int date key, whose meal type is the slot
     * and whose creation time is now in milliseconds. The recipe number comes from the recipeId
     * field while the name comes from the passed recipe, so both must describe the same recipe.
     */
    private void addToPlan(int date, final MealRecipe recipe, int slot) {
        MealPlanItem meal = new MealPlanItem();
        meal.setDate(date);
        meal.setCreateTime(System.currentTimeMillis());
        meal.setMealType(slot);
        meal.setRecipeNo(recipeId);
        meal.setName(recipe.getName());
        meal.save();
        Toast.makeText(this, R.string.msg_recipe_added_plan, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recipe_web);
        ButterKnife.bind(this);

        toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.label_detail);
        // Action bar setup and toolbar font styling sit inside a catch that ignores any failure,
        // so the back handler and page loading below are still set up.
        try {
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
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        FontManager.applyLocalizedFont(findViewById(R.id.error_message));

        // With no network the screen stops here showing only the error view; recipeId and recipe
        // stay null, which the menu handlers treat as nothing to add or favorite.
        if (!CUtil.isNetworkAvailable(this)) {
            contentView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            return;
        }

        Bundle bundle = this.getIntent().getExtras();
        // The intent must carry a "num" extra; its value becomes the string id used both for the
        // local lookup and for the page address.
        recipeId = bundle.get("num").toString();
        // May be null when the id is not in RecipeDB; the favorite item then shows the empty star
        // and its clicks do nothing.
        recipe = RecipeDB.getRecipe(recipeId);
        NotifyingWebView webView = (NotifyingWebView) findViewById(R.id.webView);
        webView.loadUrl("http://recipes.example/" + recipeId + ".html");
        webView.setWebViewClient(new WebViewClient() {
            // Set when a load reports an error and cleared when a new page starts, so that
            // onPageFinished, which WebView still calls after a failed load, does not replace the
            // error view with the content view.
            private boolean loadFailed;

            @Override
            public void onPageFinished(WebView view, String url) {
                if (loadFailed) {
                    return;
                }
                contentView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loadFailed = false;
                contentView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                loadFailed = true;
                contentView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
            }
        });

        AdView adView = (AdView) findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // The button_follow dimension in pixels, passed as the minimum header translation to the
        // quick-return listener below, which moves the ad banner as the WebView scrolls.
        int heightP = getResources().getDimensionPixelSize(R.dimen.button_follow);

        webView.setOnScrollChangedListener(new QuickReturnWebViewOnScrollChangedListener.Builder(QuickReturnViewType.HEADER)
                .header(adView).minHeaderTranslation(heightP).build());


        databaseRef = FirebaseDatabase.getInstance().getReferenceFromUrl("https://recipes-db.example");
    }

    /**
     * Adds two always-shown items, one that picks a date and adds the recipe to the plan and a
     * star that flips the favorite flag. Both click listeners return false, so the framework's
     * normal item handling still runs after them.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem add = menu.add("Add to my plan");
        add.setIcon(R.drawable.ic_add_circle_outline_white);
        add.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        add.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // The picker opens on today's date; the callback keeps the current time of day and
                // only replaces year, month and day before turning that moment into an int date
                // key.
                Calendar now = Calendar.getInstance();
                DatePickerDialog dpd = new DatePickerDialog(RecipeDetailWebActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        Calendar cal = Calendar.getInstance();
                        cal.set(Calendar.YEAR, year);
                        cal.set(Calendar.MONTH, month);
                        cal.set(Calendar.DAY_OF_MONTH, day);
                        int date = DateFormatter.toDateKey(cal.getTimeInMillis());
                        // The recipe is read again from RecipeDB rather than taken from the cached
                        // field; finding none, including the offline case where recipeId is null,
                        // adds nothing.
                        MealRecipe rec = recipeId == null ? null : RecipeDB.getRecipe(recipeId);
                        if (rec == null) {
                            return;
                        }
                        // Meal type 6 is a snack, which needs a morning or afternoon slot
                        if (rec.getMealType() == 6) {
                            showSnackSlotDialog(date, rec);
                        } else {
                            // For any other meal type the type value itself is the plan slot, so a
                            // recipe of type 3 is added with meal type 3.
                            addToPlan(date, rec, rec.getMealType());
                        }
                    }
                }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
                dpd.setTitle(R.string.msg_recipe_added_calendar);
                dpd.show();
                return false;
            }
        });

        final MenuItem add2 = menu.add("Favorite");
        // The star reflects the favorite flag when the menu is built; only a value of 1 counts as
        // favorite, and any other value shows the empty star.
        add2.setIcon(recipe != null && recipe.getFavorite() == 1 ? R.drawable.ic_star_on : R.drawable.ic_star_off);
        add2.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        add2.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (recipe != null) {
                    // A flag of 1 becomes 0 and anything else becomes 1; the icon and toast follow
                    // the new value before the record is saved. add2 is final so this listener can
                    // change its icon.
                    if (recipe.getFavorite() == 1) {
                        recipe.setFavorite(0);
                        add2.setIcon(R.drawable.ic_star_off);
                        Toast.makeText(RecipeDetailWebActivity.this, R.string.msg_favorite_remove, Toast.LENGTH_SHORT).show();
                    } else {
                        recipe.setFavorite(1);
                        add2.setIcon(R.drawable.ic_star_on);
                        Toast.makeText(RecipeDetailWebActivity.this, R.string.msg_favorite_mark, Toast.LENGTH_SHORT).show();
                    }
                    recipe.save();
                }
                return false;
            }
        });
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The back arrow is set again on every resume, after setSupportActionBar has installed the
        // toolbar in onCreate.
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Start and stop are reported in matching lifecycle callbacks so analytics sees each
        // visible period of this screen.
        WeightApplication.analytics().reportActivityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        WeightApplication.analytics().reportActivityStop(this);
    }
}
