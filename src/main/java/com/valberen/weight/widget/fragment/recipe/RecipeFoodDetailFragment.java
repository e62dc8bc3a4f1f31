/*
 * Shows one recipe read from the realtime database and lets the user log it for a meal or plan it
 * for a day. onCreateView binds views, sets up the toolbar and the hidden bottom-sheet menu, then
 * queries the recipe under a language node by recipeId. The matching child's Base64 value is
 * decoded to JSON, parsed into recipeData and bound to the cover, title, time badges, ingredient
 * and direction lists and nutrition fields. The menu's log action opens a meal picker and then a
 * dialog that is handed a SessionEvent, while the plan action picks a date and saves an Image
 * record. recipeId must be set through setRecipeId before onCreateView, since the query reads it
 * once there.
 */
package com.valberen.weight.widget.fragment.recipe;

import de.greenrobot.event.EventBus;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.google.gson.GsonBuilder;
import com.valberen.weight.R;
import com.valberen.weight.activity.event.SessionEvent;
import com.valberen.weight.firebase.BasicChildEventListener;
import com.valberen.weight.firebase.FirebaseUtil;
import com.valberen.weight.model.Image;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.BadgeDrawable;
import com.valberen.weight.widget.ExpandableHeightListView;
import com.valberen.weight.widget.adapter.StringArrayAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class RecipeFoodDetailFragment extends Fragment {
    @BindView(R.id.cover)
    ImageView coverView;
    @BindView(R.id.tags)
    TextView tagView;
    @BindView(R.id.title)
    TextView titleView;
    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.nut_calorie)
    TextView calorieView;
    @BindView(R.id.nut_protein)
    TextView proteinView;
    @BindView(R.id.nut_fat)
    TextView fatView;
    @BindView(R.id.nut_carb)
    TextView carbView;
    @BindView(R.id.bottom_sheet)
    View bottomSheet;
    @BindView(R.id.mask)
    public View mask;
    @BindView(R.id.ingredient_list)
    ExpandableHeightListView intListView;
    @BindView(R.id.direction_list)
    ExpandableHeightListView dirListView;

    /**
     * Created in setupToolbar during onCreateView, so it exists before any click handler uses it.
     */
    private BottomSheetBehavior bottomSheetBehavior;

    /**
     * Used when setRecipeId is never called; read by the query, the cover URL, the logged event's
     * label and the saved plan's reference.
     */
    private String recipeId = "148877";

    private DatabaseReference recipeRef;
    /**
     * The query and its listener are kept so onDestroyView can remove exactly the listener added
     * in loadRecipe.
     */
    private Query recipeQuery;
    private ChildEventListener recipeListener;

    /**
     * Null until the first matching snapshot arrives; the plan save checks it before reading the
     * name.
     */
    private Map<String, String> recipeData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recipe_online_detail, container, false);
        // Binding has to come first because setupToolbar and the listener's bindRecipeViews use
        // the bound views.
        ButterKnife.bind(this, view);
        setupToolbar();
        recipeRef = FirebaseUtil.buildRef("guide/recipes/database");
        loadRecipe();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Detaching here stops later snapshots from binding into views that are being destroyed.
        recipeQuery.removeEventListener(recipeListener);
        super.onDestroyView();
    }


    public void loadRecipe() {
        // Children of the language node are ordered by key and filtered to the one whose key
        // equals recipeId, so with unique keys onChildAdded fires for that recipe only, or not at
        // all when it is absent.
        recipeQuery = recipeRef.child(getLanguageCode()).orderByKey().equalTo(recipeId);
        recipeListener = recipeQuery.addChildEventListener(new BasicChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
                try {
                    // The value is Base64 text of a JSON object, and flag 0 is Base64.DEFAULT; a
                    // null value, bad Base64 or malformed JSON ends in the catch, printed, with
                    // the views left as inflated.
                    String base64 = dataSnapshot.getValue().toString();
                    String encoded = new String(Base64.decode(base64.getBytes("UTF-8"), 0), "UTF-8");
                    // Gson reads the JSON into a plain map, and each arriving snapshot replaces
                    // recipeData and rebinds every view.
                    recipeData = new GsonBuilder().create().fromJson(encoded, Map.class);
                    bindRecipeViews();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void bindRecipeViews() {
        // Returns early so an empty object binds nothing.
        if (recipeData == null || recipeData.isEmpty()) return;

        //Cover
        final String image = "http://media.example/recipe/images/image/" + recipeId + ".png";
        Picasso.with(this.getContext())
                .load(image)
                .placeholder(R.drawable.placeholder)
                .into(coverView);

        //Title
        titleView.setText(recipeData.get("name").replace(System.getProperty("line.separator"), ""));

        //Tags
        BadgeDrawable prepTag = new BadgeDrawable.Builder()
                .setMode(4)
                .setBackgroundColor(Color.parseColor("#ffff8800"))
                .setLabel("  Prepare  ")
                .setCount(" " + recipeData.get("prepMinutes") + " " + getString(R.string.minutes_label_description) + " ")
                .setTextSize(35.0F)
                .build();
        BadgeDrawable cookTag = new BadgeDrawable.Builder()
                .setMode(4)
                .setBackgroundColor(Color.parseColor("#ffff8800"))
                .setLabel("  Cook  ")
                .setCount(" " + recipeData.get("cookMinutes") + " " + getString(R.string.minutes_label_description) + " ")
                .setTextSize(35.0F)
                .build();
        // Three spaces separate the two badge spannables so both fit in the single tags TextView.
        CharSequence charSequence = TextUtils.concat(prepTag.toSpannable(), "   ", cookTag.toSpannable());
        tagView.setText(new SpannableString(charSequence));
        //Ingredients
        String intString = recipeData.get("ingredient");
        if (!TextUtils.isEmpty(intString)) {
            // Splitting on \n with an optional \r makes each line one row, so "2 eggs\r\n1 cup
            // milk" gives two rows; trailing empty lines are dropped by split, and an empty or
            // missing value leaves the list untouched.
            String intArray[] = intString.split("\\r?\\n");
            StringArrayAdapter intArrayAdapter =
                    new StringArrayAdapter(getContext(), intArray);
            intListView.setAdapter(intArrayAdapter);
            intListView.setExpanded(true);
            intArrayAdapter.notifyDataSetChanged();
        }
        //Directions
        String dirString = recipeData.get("direction");
        if (!TextUtils.isEmpty(dirString)) {
            // Directions follow the same one-row-per-line rule as ingredients.
            String dirArray[] = dirString.split("\\r?\\n");
            StringArrayAdapter dirArrayAdapter =
                    new StringArrayAdapter(getContext(), dirArray);
            dirListView.setAdapter(dirArrayAdapter);
            dirListView.setExpanded(true);
            dirArrayAdapter.notifyDataSetChanged();
        }

        //Nutrition
        calorieView.setText(recipeData.get("calorie") + " kcal");
        proteinView.setText(recipeData.get("protein") + " g");
        fatView.setText(recipeData.get("fat") + " g");
        carbView.setText(recipeData.get("carbohydrates") + " g");

        // The scroll to the top is posted 100 ms later on the current thread's looper rather than
        // run at once, giving the views filled above time to be laid out first.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                nestedScrollView.scrollTo(0, 0);
            }
        }, 100);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The close icon is set on each resume; the listener set in setupToolbar gives it its
        // action.
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void setupToolbar() {
        collapsingToolbarLayout.setTitleEnabled(false);
        // The saved theme index, 0 when unset, is mapped to one colour used for both scrims, so
        // the collapsed toolbar and the status bar match.
        int theme = WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0);
        int color = ThemeHelper.getActionBarColor(theme);
        collapsingToolbarLayout.setContentScrimColor(color);
        collapsingToolbarLayout.setStatusBarScrimColor(color);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation finishes the whole host activity rather than popping this fragment.
                getActivity().finish();
            }
        });

        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // A peek height of 0 in the collapsed state hides the sheet fully until clickAdd expands
        // it.
        bottomSheetBehavior.setPeekHeight(0);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // The mask shows in every state except collapsed, including dragging and settling,
                // and a tap on it collapses the sheet through clickMask.
                mask.setVisibility(newState == BottomSheetBehavior.STATE_COLLAPSED ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });
    }

    /**
     * Each dialog is built on first use and reused on later clicks; planDialog is also dismissed
     * by onEventMainThread.
     */
    private AlertDialog mealDialog;
    private AlertDialog planDialog;

    @OnClick(R.id.menu_log)
    public void clickLog() {
        // The menu sheet is closed before the picker opens.
        clickMask();
        // Show meal time picker
        showMealPicker();
    }

    private void showMealPicker() {
        if (mealDialog == null) {
            // The list order sets the meal number passed on: saveRecipeLog receives position plus
            // one, so breakfast gives 1, lunch 2 and the afternoon snack 5.
            String[] meals = {
                    getString(R.string.label_breakfast),
                    getString(R.string.label_lunch),
                    getString(R.string.label_dinner),
                    getString(R.string.label_snack_morning),
                    getString(R.string.label_snack_afternoon)
            };
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                    android.R.layout.select_dialog_item, meals);

            AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
            dialog.setAdapter(adapter, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    saveRecipeLog(item + 1);
                }
            });

            mealDialog = dialog.create();
        }
        mealDialog.show();
    }

    private void saveRecipeLog(long meal) {
        if (planDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("");
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_recipe_log_selector, null);
            builder.setView(view);
            planDialog = builder.create();
        }
        planDialog.show();
        // The event carries today's date as createdAt, the meal number in updatedAt and recipeId
        // as the label.
        SessionEvent sh = new SessionEvent(2);
        sh.setCreatedAt(WeightUtil.getTodayDate());
        sh.setUpdatedAt(meal);
        sh.setLabel(recipeId);
        // The dialog's RecipeDetailLogFragment starts (and registers) once the dialog is attached,
        // so the event is posted from the dialog's view, which runs it after the attach.
        planDialog.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(sh);
            }
        });
    }

    @OnClick(R.id.menu_calendar)
    public void clickPlan() {
        clickMask();
        // The chosen day is set to 12:00:00 local time, with milliseconds left from the current
        // instant, and becomes the plan's date.
        DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.YEAR, year);
                cal.set(Calendar.MONTH, month);
                cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                cal.set(Calendar.HOUR_OF_DAY, 12);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                showPlanDialog(cal);
            }
        };
        // The picker opens on today's date.
        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(WeightUtil.wrapContext(getActivity()), onDateSetListener,
                year, month, dayOfMonth);
        dialog.show();
    }

    private void showPlanDialog(final Calendar calendar) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
        builder.setTitle(R.string.title_diet_plan);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.discover_recipe_plan_dialog, null);

        // The spinner's order differs from the meal picker's: breakfast, morning snack, lunch,
        // afternoon snack, dinner, dessert.
        final Spinner timeSpinner = (Spinner) view.findViewById(R.id.time);
        List<String> timeList = new ArrayList<>();
        timeList.add(getString(R.string.label_breakfast));
        timeList.add(getString(R.string.label_snack_morning));
        timeList.add(getString(R.string.label_lunch));
        timeList.add(getString(R.string.label_snack_afternoon));
        timeList.add(getString(R.string.label_dinner));
        timeList.add(getString(R.string.label_dessert));


        // Spinner adapter
        ArrayAdapter<String> timeAdapter = new ArrayAdapter<String>(getContext(),
                R.layout.simple_spinner_item_normal, timeList);
        // Drop down layout style
        timeAdapter.setDropDownViewResource(R.layout.simple_spinner_item_center_2);
        // attaching data adapter to spinner
        timeSpinner.setAdapter(timeAdapter);


        final EditText servingsInput = ((EditText) view.findViewById(R.id.servings));
        builder.setView(view);
        // Set up the buttons
        builder.setPositiveButton(getString(R.string.label_to_save), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The recipe must have loaded and servings must be a positive number. Returning
                // only skips the save, because the dialog still closes as AlertDialog buttons do by
                // default.
                double servings;
                try {
                    servings = TextUtils.isEmpty(servingsInput.getText()) ? 0 : Double.valueOf(servingsInput.getText().toString());
                } catch (NumberFormatException e) {
                    servings = 0;
                }
                if (recipeData == null || servings <= 0) {
                    Toast.makeText(getContext(), R.string.msg_error_data_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                int position = timeSpinner.getSelectedItemPosition();
                // Positions 0 to 4 map to 1 to 5, and dessert at 5 maps to 7, so lunch at position
                // 2 gives 3; any other position, such as -1 with nothing selected, falls back to
                // 1.
                int meal = position == 0 ? 1 :
                        (position == 1 ? 2 :
                                (position == 2 ? 3 :
                                        (position == 3 ? 4 :
                                                (position == 4 ? 5 :
                                                        (position == 5 ? 7 : 1)))));
                // The plan is saved as an Image record in category 1, dated the chosen day at
                // noon, titled with the recipe name without line separators, with servings and
                // meal period taken from the dialog.
                Image image = new Image();
                image.setCate(1L);
                image.setDateAdded(WeightUtil.dateToLong(calendar.getTime()));
                image.setTitle((recipeData.get("name").replace(System.getProperty("line.separator"), "")));
                // Parsing again cannot throw here, since the same text already parsed to a
                // positive value above.
                image.setFoodServingNum(Double.valueOf(servingsInput.getText().toString()));
                image.setMealPeriod(meal);
                // The reference is a link whose parameters name this fragment class and carry
                // recipeId as PARAM_PATH.
                image.setReference("wta://challenges?PARAM_FRAGMENT=" + RecipeFoodDetailFragment.class.getCanonicalName()
                        + "&PARAM_PATH=" + recipeId);
                image.saveWithSync();
                dialog.dismiss();
                Snackbar.make(nestedScrollView, R.string.msg_save_success, Snackbar.LENGTH_SHORT).show();
            }
        });
        builder.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {dialog.dismiss();}
        });
        builder.create().show();
    }

    @OnClick(R.id.btn_add)
    public void clickAdd() {
        // The button toggles the sheet; on expand the mask is shown at once, ahead of the state
        // callback.
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            mask.setVisibility(View.VISIBLE);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @OnClick(R.id.mask)
    public void clickMask() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    public void onEventMainThread(SessionEvent event) {
        // Only type 3 events are handled, and only after saveRecipeLog has built planDialog; the
        // dialog is closed and a success snackbar is shown.
        if (event.getType() == 3) {
            if (planDialog != null) {
                planDialog.dismiss();
                Snackbar.make(nestedScrollView, R.string.msg_save_success, Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Because the fragment is registered only while started, SessionEvents posted while it is
        // stopped are not delivered here; the method name makes EventBus deliver on the main
        // thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void setRecipeId(String id) {
        // Only takes effect for the query when called before onCreateView, because loadRecipe runs
        // from there; later calls still change the id used for logging, planning and the cover on
        // a rebind.
        this.recipeId = id;
    }

    private String getLanguageCode() {
        // Fixed, so the query always reads the en node.
        return "en";
    }

}
