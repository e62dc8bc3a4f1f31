/*
 * Shows one recipe read from Firebase under guide/recipes/list/<categoryId>, keyed by recipeId.
 * The ids come from setRecipeIds() or from a ParamsEvent of type 20 received while the fragment is
 * started. loadRecipe() swaps in a single child listener, and every child it delivers replaces
 * recipe and refills the name, time, servings, cover and line lists through populateRecipe(). The
 * calendar button chains a date picker into a dialog that asks for a meal slot and a servings
 * count. On save, it stores an Image meal entry that points back to the recipe through its deep
 * link.
 */
package com.valberen.weight.discover.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.valberen.weight.R;
import com.valberen.weight.activity.RecipeDetailOnlineActivity;
import com.valberen.weight.activity.event.ParamsEvent;
import com.valberen.weight.discover.model.RecipeItem;
import com.valberen.weight.firebase.BasicChildEventListener;
import com.valberen.weight.firebase.FirebaseUtil;
import com.valberen.weight.model.Image;
import com.valberen.weight.util.FontManager;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.ExpandableHeightListView;
import com.valberen.weight.widget.adapter.StringArrayAdapter;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class RecipeDetailFragment extends Fragment {
    @BindView(R.id.recipe_layout)
    View containerView;
    @BindView(R.id.recipe_name)
    TextView recipeName;
    @BindView(R.id.recipe_time)
    TextView recipeTime;
    @BindView(R.id.recipe_servings)
    TextView recipeServings;
    @BindView(R.id.recipe_desc)
    TextView recipeDesc;
    @BindView(R.id.recipe_cover)
    ImageView recipeCover;
    @BindView(R.id.title_ingredients)
    TextView ingredientName;
    @BindView(R.id.title_directions)
    TextView directionName;
    @BindView(R.id.title_nutrition)
    TextView nutritionName;
    @BindView(R.id.ic_favorite)
    ImageView favoriteImage;
    @BindView(R.id.ingredient_list)
    ExpandableHeightListView intListView;
    @BindView(R.id.direction_list)
    ExpandableHeightListView dirListView;
    @BindView(R.id.nutrition_list)
    ExpandableHeightListView nutListView;
    @BindView(R.id.direction_layout)
    View directionView;
    @BindView(R.id.ingredient_layout)
    View ingredientView;
    @BindView(R.id.nutrition_layout)
    View nutritionView;
    @BindView(R.id.loading)
    ProgressBar progressBar;

    /**
     * Null until the first child is delivered. populateRecipe() and the save dialog both read it.
     */
    private RecipeItem recipe;

    private DatabaseReference recipeRef;
    /**
     * The query and its listener are kept together so that exactly this listener can be removed
     * later.
     */
    private Query recipeQuery;
    private ChildEventListener recipeListener;

    /**
     * Both ids must be set before loadRecipe() runs, because it builds the query path and key
     * filter from them.
     */
    private String categoryId;
    private String recipeId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.discover_recipe_detail, container, false);
        ButterKnife.bind(this, view);

        setupViews(view);

        recipeRef = FirebaseUtil.buildRef("guide/recipes/list");

        // Only a RecipeDetailOnlineActivity host triggers a load here, using ids set beforehand.
        // Other hosts load when the ParamsEvent arrives.
        if(getActivity() instanceof RecipeDetailOnlineActivity){
            loadRecipe();
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        // Removing the listener stops a late child from calling populateRecipe() on views that no
        // longer exist.
        if(recipeQuery != null){
            recipeQuery.removeEventListener(recipeListener);
        }
        super.onDestroyView();
    }

    private void populateRecipe(){
        recipeName.setText(recipe.getName());
        // The time row is hidden when empty, but its text is still set, so a hidden row reads
        // "<label>: ".
        recipeTime.setVisibility(!TextUtils.isEmpty(recipe.getRecipeTime())?View.VISIBLE:View.GONE);
        recipeTime.setText(getString(R.string.label_time)+": "+recipe.getRecipeTime());
        recipeServings.setText(!TextUtils.isEmpty(recipe.getServings())?getString(R.string.label_yield)+": "+recipe.getServings():"");
        recipeDesc.setText(!TextUtils.isEmpty(recipe.getDescription())?recipe.getDescription():"");
        recipeDesc.setVisibility(!TextUtils.isEmpty(recipe.getDescription())?View.VISIBLE:View.GONE);

        ingredientView.setVisibility(!TextUtils.isEmpty(recipe.getIngredients())?View.VISIBLE:View.GONE);
        directionView.setVisibility(!TextUtils.isEmpty(recipe.getDirections())?View.VISIBLE:View.GONE);
        nutritionView.setVisibility(!TextUtils.isEmpty(recipe.getNutrition())?View.VISIBLE:View.GONE);
        ingredientName.setVisibility(!TextUtils.isEmpty(recipe.getIngredients())?View.VISIBLE:View.GONE);
        directionName.setVisibility(!TextUtils.isEmpty(recipe.getDirections())?View.VISIBLE:View.GONE);
        nutritionName.setVisibility(!TextUtils.isEmpty(recipe.getNutrition())?View.VISIBLE:View.GONE);
        recipeCover.setVisibility(!TextUtils.isEmpty(recipe.getImage())?View.VISIBLE:View.GONE);


        // The cover path takes the category up to its first underscore. For example, category
        // "a_b" with image "x.jpg" gives .../recipe/a/x.jpg.
        if(!TextUtils.isEmpty(recipe.getImage())){
            String imageBase = "http://recipe-images.example/recipe/";
            String imageUrl = imageBase + recipe.getCategory().split("_")[0] + "/" + recipe.getImage();
            Picasso.with(getContext())
                    .load(imageUrl)
                    .placeholder(R.drawable.placeholder)
                    .into(recipeCover);
        }

        // The content is revealed as soon as the fields are set, even while the cover image is
        // still loading.
        progressBar.setVisibility(View.GONE);
        containerView.setVisibility(View.VISIBLE);

        // Each section's text is split on LF or CRLF, blank lines are dropped, and the remaining
        // lines fill an expanded list. An empty section leaves its list untouched.
        if(!TextUtils.isEmpty(recipe.getIngredients())){
            String[] items = removeBlankLines(recipe.getIngredients().split("\\r?\\n"));
            StringArrayAdapter itemAdapter = new StringArrayAdapter(getContext(), items);
            intListView.setAdapter(itemAdapter);
            intListView.setExpanded(true);
            itemAdapter.notifyDataSetChanged();
        }

        if(!TextUtils.isEmpty(recipe.getDirections())) {
            String[] items = removeBlankLines(recipe.getDirections().split("\\r?\\n"));
            StringArrayAdapter itemAdapter = new StringArrayAdapter(getContext(), items);
            dirListView.setAdapter(itemAdapter);
            dirListView.setExpanded(true);
            itemAdapter.notifyDataSetChanged();
        }

        if(!TextUtils.isEmpty(recipe.getNutrition())) {
            String[] items = removeBlankLines(recipe.getNutrition().split("\\r?\\n"));
            StringArrayAdapter itemAdapter = new StringArrayAdapter(getContext(), items);
            nutListView.setAdapter(itemAdapter);
            nutListView.setExpanded(true);
            itemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Drops lines that are empty after trimming but keeps the kept lines untrimmed. For example,
     * ["a", " ", "", " b"] becomes ["a", " b"]. A null or empty array gives an empty array.
     */
    private String[] removeBlankLines(String[] items){
        if(items==null||items.length==0){
            return new String[0];
        }

        List<String> filterItems = new ArrayList<>();

        for(String str:items){
            if(TextUtils.isEmpty(str.trim())){
                continue;
            }
            filterItems.add(str);
        }

        return filterItems.toArray(new String[filterItems.size()]);
    }

    private void setupViews(View rootView){
        FontManager.applyBoldFont(recipeName);
        FontManager.applyRegularFont(recipeTime);
        FontManager.applyRegularFont(recipeServings);
        FontManager.applyRegularFont(recipeDesc);

        FontManager.applyBoldFont(ingredientName);
        FontManager.applyBoldFont(directionName);
        FontManager.applyBoldFont(nutritionName);

        FontManager.applyBoldFont(nutritionName);
        FontManager.applyBoldFont(nutritionName);
        FontManager.applyBoldFont(nutritionName);
        FontManager.applyBoldFont(nutritionName);

        // Loading state: the spinner stays up and the content stays hidden until populateRecipe()
        // swaps them.
        progressBar.setVisibility(View.VISIBLE);
        containerView.setVisibility(View.GONE);
    }

    @OnClick(R.id.btn_calendar)
    public void clickPlan(){
        // The picked date is set to 12:00:00 on that day before the save dialog opens.
        DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar c_cal= Calendar.getInstance();
                c_cal.set(Calendar.YEAR, year);
                c_cal.set(Calendar.MONTH, monthOfYear);
                c_cal.set(Calendar.DATE, dayOfMonth);
                c_cal.set(Calendar.HOUR_OF_DAY, 12);
                c_cal.set(Calendar.MINUTE, 0);
                c_cal.set(Calendar.SECOND, 0);
                showSavePlanDialog(c_cal);
            }
        };

        // The picker opens on today's date.
        Calendar cal = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(WeightUtil.wrapContext(getActivity()), onDateSetListener,
                cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.show();
    }

    private void showSavePlanDialog(final Calendar calendar){
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setTitle(R.string.title_diet_plan);
        LayoutInflater factory = LayoutInflater.from(getActivity());
        // The dialog view holds the meal-slot spinner and the servings field read by the save
        // button.
        final View textEntryView = factory.inflate(R.layout.discover_recipe_plan_dialog, null);
        final Spinner timeSpinner = (Spinner)textEntryView.findViewById(R.id.time);

        List<String> spinnerArray =  new ArrayList<String>();
        spinnerArray.add(getString(R.string.label_breakfast));
        spinnerArray.add(getString(R.string.label_snack_morning));
        spinnerArray.add(getString(R.string.label_lunch));
        spinnerArray.add(getString(R.string.label_snack_afternoon));
        spinnerArray.add(getString(R.string.label_dinner));
        spinnerArray.add(getString(R.string.label_dessert));


        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.simple_spinner_item_normal, spinnerArray);
        adapter.setDropDownViewResource(R.layout.simple_spinner_item_center_2);
        timeSpinner.setAdapter(adapter);

        final EditText servingsInput = ((EditText)textEntryView.findViewById(R.id.servings));

        builder.setView(textEntryView);

        builder.setPositiveButton(getString(R.string.label_to_save), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {
                double servings;
                try {
                    // An empty or non-numeric entry becomes 0, and any value of 0 or less is
                    // rejected with a toast. For example, "1.5" gives 1.5 and goes on to save.
                    servings = TextUtils.isEmpty(servingsInput.getText()) ? 0 : Double.valueOf(servingsInput.getText().toString());
                } catch (NumberFormatException e) {
                    servings = 0;
                }
                if( servings<=0 ) {
                    Toast.makeText(getContext(), R.string.msg_error_data_empty, Toast.LENGTH_SHORT).show();
                }else{
                    int selectedTime = timeSpinner.getSelectedItemPosition();

                    // map spinner position to stored meal period
                    int period = 1;
                    if(selectedTime==0){
                        period = 1;
                    }else if(selectedTime==1){
                        period = 2;
                    }else if(selectedTime==2){
                        period = 3;
                    }else if(selectedTime==3){
                        period = 4;
                    }else if(selectedTime==4){
                        period = 5;
                    }else if(selectedTime==5){
                        period = 7;
                    }

                    // The entry records the meal category, the chosen date, the recipe name, the
                    // servings, the period and the recipe's deep link.
                    Image image = new Image();
                    image.setCate(Image.CATE_MEAL);
                    image.setDateAdded(WeightUtil.dateToLong(calendar.getTime()));
                    image.setTitle(recipe.getName());
                    // This line runs only after the parse above succeeded with a positive value,
                    // so parsing again gives the same number.
                    image.setFoodServingNum(Double.valueOf(servingsInput.getText().toString()));
                    image.setMealPeriod(period);
                    image.setReference(recipe.toDeepLink());
                    image.saveWithSync();

                    dialog.dismiss();
                    Toast.makeText(getContext(), R.string.msg_save_success, Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {

                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Shows the spinner, then listens for the child under categoryId whose key equals recipeId.
     * Each matching child replaces recipe and repopulates the views. The listener of the previous
     * load is removed, and the last one when the view is destroyed. If parsing or populating
     * throws, the error is printed and the spinner stays visible.
     */
    public void loadRecipe(){
        progressBar.setVisibility(View.VISIBLE);
        containerView.setVisibility(View.GONE);

        if(recipeQuery != null){
            recipeQuery.removeEventListener(recipeListener);
        }
        recipeQuery = recipeRef.child(categoryId).orderByKey().equalTo(recipeId);

        recipeListener = recipeQuery.addChildEventListener(new BasicChildEventListener(){

            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                try {
                    recipe = RecipeItem.fromSnapshot(categoryId, dataSnapshot);
                    populateRecipe();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so ParamsEvents posted while the fragment is
        // stopped are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(ParamsEvent event) {
        // Only type 20 events are handled, and only when both CID and RID are non-empty. Any other
        // event is ignored.
        if(event.getType()== 20){
            Map<String, String> params = event.getParams();
            String cid = params.get("CID");
            String rid = params.get("RID");

            if(!TextUtils.isEmpty(cid)&&!TextUtils.isEmpty(rid)){
                categoryId = cid;
                recipeId = rid;
                loadRecipe();
            }
        }
    }

    /**
     * Only stores the ids and does not load. The load happens in onCreateView for the online
     * activity, or through a later loadRecipe() call.
     */
    public void setRecipeIds(String cid, String rid){
        categoryId = cid;
        recipeId = rid;
    }

}
