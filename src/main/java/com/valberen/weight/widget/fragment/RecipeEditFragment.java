/*
 * Edits a recipe's name, ingredients, directions and nutrition text. loadRecipe must run before
 * onCreateView, because refreshValues reads recipe while the view is being built. Tapping one of
 * four rows opens a dialog whose OK button writes the text into recipe and refreshes the labels.
 * Nothing is stored until a ParamsEvent of type 1 arrives while the fragment is started, and that
 * save needs a non-empty name.
 */
package com.valberen.weight.widget.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valberen.weight.R;
import com.valberen.weight.activity.event.ParamsEvent;
import com.valberen.weight.model.MealRecipe;
import com.valberen.weight.util.FontManager;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.WeightUtil;

import de.greenrobot.event.EventBus;

public class RecipeEditFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.name_title)
    TextView nameTitleView;
    @BindView(R.id.ingredient_title)
    TextView ingredientTitleView;
    @BindView(R.id.direction_title)
    TextView directionTitleView;
    @BindView(R.id.nutrition_title)
    TextView nutritionTitleView;
    @BindView(R.id.name_label)
    TextView nameValueView;
    @BindView(R.id.ingredient_label)
    TextView ingredientValueView;
    @BindView(R.id.direction_label)
    TextView directionValueView;
    @BindView(R.id.nutrition_label)
    TextView nutritionValueView;


    /**
     * The recipe being edited. Only loadRecipe assigns it, and the other methods dereference it
     * without a null check.
     */
    private MealRecipe recipe;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recipe_edit, container, false);
        ButterKnife.bind(this, view);
        // setupViews runs after ButterKnife.bind, because it applies fonts and colours to the
        // bound fields.
        setupViews(view);
        refreshValues();
        return view;
    }


    private void setupViews(View view) {
        applyFonts();
        applyThemeColor();
        // All four rows share this fragment as their listener, and onClick passes the tapped row's
        // id on to showEditDialog.
        view.findViewById(R.id.name_layout).setOnClickListener(this);
        view.findViewById(R.id.ingredient_layout).setOnClickListener(this);
        view.findViewById(R.id.direction_layout).setOnClickListener(this);
        view.findViewById(R.id.nutrition_layout).setOnClickListener(this);

    }

    private void applyThemeColor() {
        // The stored theme index, or 0 if none is stored, picks one primary colour for all four
        // section headers.
        int theme = WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0);
        int color = ThemeHelper.getPrimaryColor(theme);
        nameTitleView.setBackgroundColor(color);
        ingredientTitleView.setBackgroundColor(color);
        directionTitleView.setBackgroundColor(color);
        nutritionTitleView.setBackgroundColor(color);
    }

    /**
     * An id of 0 or less skips the lookup. A new recipe is created only when none is held, so a
     * later call with 0 keeps the recipe already loaded, while a positive id whose lookup returns
     * null also ends with a new recipe.
     */
    public void loadRecipe(long recipeId) {
        if (recipeId > 0) {
            recipe = MealRecipe.load(MealRecipe.class, recipeId);
        }
        if (recipe == null) {
            recipe = new MealRecipe();
            recipe.setAlbum("recipe_self");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }


    private void refreshValues() {
        // TextUtils.isEmpty treats null and an empty string alike, so any unset field shows the
        // label_not_set text.
        nameValueView.setText(TextUtils.isEmpty(recipe.getName()) ? getString(R.string.label_not_set) : recipe.getName());
        ingredientValueView.setText(TextUtils.isEmpty(recipe.getIngredient()) ? getString(R.string.label_not_set) : recipe.getIngredient());
        directionValueView.setText(TextUtils.isEmpty(recipe.getDirection()) ? getString(R.string.label_not_set) : recipe.getDirection());
        nutritionValueView.setText(TextUtils.isEmpty(recipe.getNutrition()) ? getString(R.string.label_not_set) : recipe.getNutrition());
    }


    private void applyFonts() {
        FontManager.applyLocalizedFont(nameTitleView);
        FontManager.applyLocalizedFont(ingredientTitleView);
        FontManager.applyLocalizedFont(directionTitleView);
        FontManager.applyLocalizedFont(nutritionTitleView);
        FontManager.applyLocalizedFont(nameValueView);
        FontManager.applyLocalizedFont(ingredientValueView);
        FontManager.applyLocalizedFont(directionValueView);
        FontManager.applyLocalizedFont(nutritionValueView);
    }

    /**
     * Only type 1 triggers a save. A blank name shows a toast and leaves the recipe unsaved.
     */
    public void onEventMainThread(ParamsEvent pe) {
        if (pe.getType() == 1) {
            if (TextUtils.isEmpty(recipe.getName())) {
                Toast.makeText(getActivity(), R.string.msg_data_empty, Toast.LENGTH_SHORT).show();
            } else {
                recipe.save();
                // num is filled from the id read after the first save and then saved again, so a
                // new recipe stored with id 42 gets num "42". A recipe that already has a num is
                // saved only once.
                if (TextUtils.isEmpty(recipe.getNum())) {
                    recipe.setNum(String.valueOf(recipe.getId()));
                    recipe.save();
                }
                Toast.makeText(getActivity(), R.string.msg_save_success, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void showEditDialog(final int viewId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.recipe_field_edit, null);
        final EditText quickField = (EditText) dialogView.findViewById(R.id.field);
        // The field is cleared first, so an id outside the four rows opens an empty dialog with no
        // title.
        quickField.setText("");
        if (R.id.name_layout == viewId) {
            quickField.setText(recipe.getName());
            builder.setTitle(R.string.label_recipe_name);
        } else if (R.id.ingredient_layout == viewId) {
            quickField.setText(recipe.getIngredient());
            builder.setTitle(R.string.label_recipe_ingredient);
        } else if (R.id.direction_layout == viewId) {
            quickField.setText(recipe.getDirection());
            builder.setTitle(R.string.label_direction);
        } else if (R.id.nutrition_layout == viewId) {
            quickField.setText(recipe.getNutrition());
            builder.setTitle(R.string.label_nutrition);
        }
        builder.setView(dialogView);
        builder.setNegativeButton(getString(R.string.label_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(getString(R.string.label_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reads the text when OK is clicked and writes it only to the field that matches
                // viewId. The change stays in memory until a type 1 event saves it.
                String value = quickField.getText().toString();
                if (R.id.name_layout == viewId) {
                    recipe.setName(value);
                } else if (R.id.ingredient_layout == viewId) {
                    recipe.setIngredient(value);
                } else if (R.id.direction_layout == viewId) {
                    recipe.setDirection(value);
                } else if (R.id.nutrition_layout == viewId) {
                    recipe.setNutrition(value);
                }
                refreshValues();
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    @Override
    public void onClick(View v) {
        showEditDialog(v.getId());
    }
}
