/*
 * Loads one recipe from a remote service and shows its photo, title, description, servings, cook
 * time, calories, directions and ingredients, with floating actions to favourite it or log it as a
 * meal. The recipe number and photo URL come from setRecipe before the view exists or from a
 * ParamsEvent of type 21. loadRecipe sends an authorised OkHttp request, parses the JSON reply
 * into a map on the network thread, then posts to the handler where showResult switches views and
 * populateViews fills them. Favourites are MealRecipe rows. Logging posts a SessionEvent of type
 * 8, and a later type 3 event closes the log dialog.
 */
package com.valberen.weight.widget.fragment;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valberen.weight.R;
import com.valberen.weight.activity.RecipeMainActivity;
import com.valberen.weight.activity.event.ParamsEvent;
import com.valberen.weight.activity.event.SessionEvent;
import com.valberen.weight.model.MealRecipe;
import com.valberen.weight.repository.MealRecipeDao;
import com.valberen.weight.util.FontManager;
import com.valberen.weight.util.MealType;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.ExpandableHeightListView;
import com.valberen.weight.widget.adapter.StringListAdapter;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import de.greenrobot.event.EventBus;

public class RecipeDetailFragment extends Fragment {
    /**
     * recipeId is sent as the fno query value and used as the favourite key; photoUrl is only
     * shown and stored, never fetched with the recipe.
     */
    private String recipeId, photoUrl;

    // data object we want to retrieve
    private Map recipeData;
    private OkHttpClient httpClient = new OkHttpClient();
    /**
     * A Handler made with no arguments is tied to the looper of the thread that creates the
     * fragment. showResult relies on this to get off OkHttp's callback thread.
     */
    private final Handler handler = new Handler();
    /**
     * Used only to turn the parsed nutrition map back into a JSON string when saving a favourite.
     */
    private Gson gson = new GsonBuilder().create();

    // shown while the recipe is loading
    @BindView(R.id.loading)
    ProgressBar loadingView;

    @BindView(R.id.content)
    View contentView;
    @BindView(R.id.title)
    TextView titleView;
    @BindView(R.id.ingredient)
    TextView ingredientTitleView;
    @BindView(R.id.direction)
    TextView directionTitleView;
    @BindView(R.id.desc)
    TextView descView;
    @BindView(R.id.servings_value)
    TextView servingValueView;
    @BindView(R.id.nutrition_value)
    TextView nutritionValueView;
    @BindView(R.id.cook_value)
    TextView cookValueView;
    @BindView(R.id.photo)
    ImageView photoView;
    @BindView(R.id.ingredient_list)
    ExpandableHeightListView ingredientList;
    @BindView(R.id.direction_list)
    ExpandableHeightListView directionList;
    @BindView(R.id.multiple_actions)
    FloatingActionsMenu actionsMenu;
    @BindView(R.id.action_favorite)
    FloatingActionButton favoriteAction;

    /**
     * Both dialogs are built on first use and then reused for the fragment's lifetime.
     */
    private AlertDialog logDialog, mealDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.recipe_detail, container, false);
        ButterKnife.bind(this, rootView);

        applyTextStyles();

        // With no recipe number yet, the layout stays as inflated until a ParamsEvent supplies
        // one.
        if (!TextUtils.isEmpty(recipeId))
            loadRecipe(recipeId);

        return rootView;
    }

    private void applyTextStyles() {
        FontManager.applyBoldFont(titleView);
        FontManager.applyRegularFont(descView);
        FontManager.applyBoldFont(servingValueView);
        FontManager.applyBoldFont(nutritionValueView);
        FontManager.applyBoldFont(cookValueView);
        FontManager.applyBoldFont(ingredientTitleView);
        FontManager.applyBoldFont(ingredientTitleView);
        FontManager.applyBoldFont(directionTitleView);
    }

    private void loadRecipe(String recipeNum) {
        try {
            // With no network a toast is shown and nothing else changes. The loading and content
            // views keep their current state.
            if (!WeightUtil.isNetworkAvailable(getContext())) {
                Toast.makeText(getContext(), R.string.msg_network_unavailable, Toast.LENGTH_LONG).show();
                return;
            }
            // Without a token no request is sent, and the screen is left as it is, with no
            // message.
            if (RecipeMainActivity.idToken == null)
                return;

            // Content and actions are hidden while the request runs; showResult restores them.
            loadingView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
            actionsMenu.setVisibility(View.GONE);
            // The recipe number is added as is to the fno query parameter.
            String eUrl = "https://api.recipes.example/recipe/detail?fno=" + recipeNum;

            Request request = new Request.Builder()
                    .url(eUrl)
                    .header("Authorization", RecipeMainActivity.idToken)
                    .build();
            // enqueue runs the request asynchronously and delivers both callbacks on an OkHttp
            // worker thread, so neither may touch views directly.
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    showResult(false);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // recipeData is replaced on the worker thread; it becomes null on a non-2xx
                    // status, an empty body or a parse error, and then showResult reports failure.
                    recipeData = parseResponse(response);
                    showResult((recipeData != null));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gson reads into an untyped Map, so JSON objects become maps, arrays become lists and every
     * number becomes a Double. This is why populateViews parses numbers through Double. Returns
     * null whenever no map could be built.
     */
    private Map<String, Object> parseResponse(Response response) {
        Map<String, Object> desirializedData = null;
        try {
            // A non-2xx reply is only logged, and null is returned.
            if (!response.isSuccessful()) {
                System.out.println("Unexpected code " + response);
            } else {
                if (response.body() != null) {
                    // The body is read in full as a string; an OkHttp body can be consumed only
                    // once.
                    String jsonStr = response.body().string();
                    desirializedData = new GsonBuilder().create().fromJson(jsonStr, Map.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return desirializedData;
    }

    private void showResult(final boolean success) {
        // Visibility changes and toasts run on the handler's thread, not the network thread. A
        // reply that comes after the user has left the screen (its view is gone) is dropped.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getView() == null)
                    return;
                loadingView.setVisibility(View.GONE);
                // Content and the action menu appear together only on success; on failure both
                // stay hidden after the spinner goes.
                contentView.setVisibility(success ? View.VISIBLE : View.GONE);
                actionsMenu.setVisibility(success ? View.VISIBLE : View.GONE);
                if (!success)
                    Toast.makeText(getContext(), R.string.msg_load_fail, Toast.LENGTH_SHORT).show();
                else
                    populateViews();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The subscription lasts only while the fragment is started, so a save confirmation that
        // arrives while stopped is missed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Type 3 is acted on only if the log dialog has been created. The dialog is closed and a
     * snackbar offers a Done action that finishes the host activity.
     */
    public void onEventMainThread(SessionEvent event) {
        if (event.getType() == 3) {
            if (logDialog != null) {
                // dismiss log dialog
                logDialog.dismiss();
                Snackbar.make(contentView, R.string.msg_save_success, Snackbar.LENGTH_LONG)
                        .setAction(R.string.label_done, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // finish
                                getActivity().finish();
                            }
                        }).show();
            }
        }
    }

    /**
     * Type 21 carries the recipe number under "fno" and the photo URL under "photo". Both replace
     * the current values before the load starts again.
     */
    public void onEventMainThread(ParamsEvent event) {
        if (event.getType() == 21) {
            Map<String, String> params = event.getParams();
            this.recipeId = params.get("fno");
            this.photoUrl = params.get("photo");
            loadRecipe(recipeId);
        }
    }

    /**
     * Resets every field to its empty placeholder so values from an earlier recipe never remain
     * after a reload.
     */
    private void clearViews() {
        titleView.setText("");
        descView.setText("");
        servingValueView.setText("--");
        cookValueView.setText("--");
        nutritionValueView.setText("--");
        directionList.setVisibility(View.GONE);
        ingredientList.setVisibility(View.GONE);
        actionsMenu.setVisibility(View.GONE);
        photoView.setImageResource(R.drawable.placeholder);
    }

    private void populateViews() {
        clearViews();

        // An empty JSON object parses to a map printed as "{}", which is treated like no data and
        // leaves the cleared screen.
        if(recipeData == null || "{}".equals(recipeData.toString()))
            return;

        // Without a photo URL, the placeholder set by clearViews stays in place.
        if (!TextUtils.isEmpty(photoUrl)) {
            Picasso.with(getContext())
                    .load(Uri.parse(photoUrl))
                    .placeholder(R.drawable.placeholder)
                    .into(photoView);
        }

        // A missing title or description leaves that field cleared.
        if (recipeData.get("title") != null)
            titleView.setText(recipeData.get("title").toString());
        if (recipeData.get("description") != null)
            descView.setText(recipeData.get("description").toString());
        try {
            Object servingsObj = recipeData.get("servings");
            if (servingsObj != null) {
                // The value is parsed as a double and truncated, so 4.0 shows "4" and 2.7 shows
                // "2". Zero or less shows "--". A non-numeric value throws, is caught, and leaves
                // "--".
                int servings = Double.valueOf(servingsObj.toString()).intValue();
                servingValueView.setText(servings > 0 ? String.valueOf(servings) : "--");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Object cookMinObj = recipeData.get("cookMinutes");
            if (cookMinObj != null) {
                // Same rule as servings: 25.9 minutes shows "25", and a missing or bad value keeps
                // "--".
                int cookMinutes = Double.valueOf(cookMinObj.toString()).intValue();
                cookValueView.setText(cookMinutes > 0 ? String.valueOf(cookMinutes) : "--");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Calories are read from nutrition.calories.amount. If any level is missing or of the
        // wrong type, the exception is caught and calories stays 0, which shows "--". An amount of
        // 412.7 shows "412".
        int calories = 0;
        try {
            Map nutritionData = (Map)recipeData.get("nutrition");
            Map caloriesObj = (Map)nutritionData.get("calories");
            calories = Double.valueOf(caloriesObj.get("amount").toString()).intValue();
        } catch(Exception e) {
            e.printStackTrace();
        }
        nutritionValueView.setText(calories > 0 ? String.valueOf(calories) : "--");

        // load direction, a list of strings
        List<Map<String, Object>> dirData = (ArrayList)recipeData.get("directions");
        // Each direction entry is expected to be a map with a displayValue key; the list is shown
        // only when it has at least one entry.
        if (dirData != null && dirData.size() > 0) {
            List<String> directions = new ArrayList<String>();
            for (int i = 0; i < dirData.size(); i++) {
                directions.add(dirData.get(i).get("displayValue").toString());
            }
            StringListAdapter adapter = new StringListAdapter(getContext());
            adapter.setItems(directions);
            directionList.setVisibility(View.VISIBLE);
            directionList.setExpanded(true);
            directionList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

        // load ingredients, a list of key-value pairs
        List<Map<String, Object>> ingData = (ArrayList)recipeData.get("ingredients");
        // Ingredients follow the same rule as directions: each entry's displayValue becomes one
        // row of text.
        if (ingData != null && ingData.size() > 0) {
            List<String> ingredients = new ArrayList<String>();
            for (int i = 0; i < ingData.size(); i++) {
                ingredients.add(ingData.get(i).get("displayValue").toString());
            }
            StringListAdapter adapter = new StringListAdapter(getContext());
            adapter.setItems(ingredients);
            ingredientList.setVisibility(View.VISIBLE);
            ingredientList.setExpanded(true);
            ingredientList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        // clearViews hid the action menu, so it is shown again once the data has been applied.
        actionsMenu.setVisibility(View.VISIBLE);

        // A saved row for this recipe number means it is already a favourite, so the filled icon
        // is shown.
        MealRecipe mealRecipe = MealRecipeDao.getMealRecipeByNum(recipeId);
        int favoriteIcon = R.drawable.ic_favorite_outline_grey600_24dp;
        if (mealRecipe != null)
            favoriteIcon = R.drawable.ic_favorite_grey600_24dp;

        favoriteAction.setIcon(favoriteIcon);
    }

    @OnClick(R.id.action_log)
    public void clickLog() {
        // The menu is collapsed before any dialog or toast so it does not stay open behind it.
        actionsMenu.collapse();
        showMealPicker();
    }

    @OnClick(R.id.action_favorite)
    public void clickFavorite() {
        actionsMenu.collapse();
        // This toggles the favourite. An existing row is deleted; otherwise a new row is saved
        // with title ("" when absent), number, nutrition JSON ("" when absent), photo URL and the
        // favourite tag.
        MealRecipe mealRecipe = MealRecipeDao.getMealRecipeByNum(recipeId);
        if (mealRecipe == null) {
            // insert new
            MealRecipe favRecipe = new MealRecipe();
            favRecipe.setName(recipeData.get("title") != null ? recipeData.get("title").toString() : "");
            favRecipe.setNum(recipeId);
            // The nutrition map is written back to a JSON string with Gson; a missing key is
            // stored as an empty string.
            favRecipe.setNutrition(recipeData.get("nutrition") != null ? gson.toJson(recipeData.get("nutrition")) : "");
            favRecipe.setPhoto(photoUrl);
            favRecipe.setTag(MealType.FAVORITE_TAG);
            favRecipe.save();
            favoriteAction.setIcon(R.drawable.ic_favorite_grey600_24dp);
            Toast.makeText(getContext(), R.string.msg_favorite_mark, Toast.LENGTH_SHORT).show();
        } else {
            // delete
            mealRecipe.delete();
            favoriteAction.setIcon(R.drawable.ic_favorite_outline_grey600_24dp);
            Toast.makeText(getContext(), R.string.msg_favorite_remove, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The values are only stored here. A load happens only if they are set before onCreateView, or
     * through a later ParamsEvent.
     */
    public void setRecipe(String fno, String photo) {
        this.recipeId = fno;
        this.photoUrl = photo;
    }

    private void showMealPicker() {
        if (mealDialog == null) {
            // The meal names are listed in a fixed order, and their position becomes the meal
            // number sent to showLogDialog.
            final String[] mealArray = { getString(R.string.label_breakfast), getString(R.string.label_lunch),
                    getString(R.string.label_dinner), getString(R.string.label_snack_morning), getString(R.string.label_snack_afternoon) };
            ArrayAdapter<String> itemListAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.select_dialog_item, mealArray);

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

            builder.setAdapter(itemListAdapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // which is 0-based, so the meal number is 1 to 5; picking lunch (index 1)
                    // passes 2.
                    showLogDialog(which+1);
                }
            });
            mealDialog = builder.create();
        }

        mealDialog.show();
    }

    /**
     * The timestamp argument receives the 1-based meal number from the picker, and that number
     * goes into the event's updatedAt.
     */
    private void showLogDialog(long timestamp) {
        if (logDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("");

            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View dialogView = inflater.inflate(R.layout.dialog_recipe_log_selector, null);
            builder.setView(dialogView);
            logDialog = builder.create();
        }
        // The dialog is shown on every call, and a save request is posted right after it. The save
        // result comes back as the SessionEvent of type 3 handled above.
        logDialog.show();

        // request to save
        SessionEvent sessionEvent = new SessionEvent(8);
        sessionEvent.setCreatedAt(WeightUtil.getTodayDate());
        sessionEvent.setUpdatedAt(timestamp);
        // The whole parsed recipe map is attached as the event's extras.
        sessionEvent.setExtras(recipeData);
        EventBus.getDefault().post(sessionEvent);
    }
}
