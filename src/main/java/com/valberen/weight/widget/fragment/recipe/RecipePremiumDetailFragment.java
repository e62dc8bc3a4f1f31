/*
 * Shows one premium recipe read from the realtime database and lets the user add it to a diet
 * plan. The host must call setCategoryAndRecipe before the view is created, because onCreateView
 * binds the views, styles the toolbar and then calls loadRecipe, which queries the category's
 * child for that recipe key. A matching snapshot is decoded from Base64 to JSON and parsed into
 * the shared recipeData map. bindRecipe then fills the cover, the time badges, the ingredient and
 * direction lists and the nutrition rows. The add button opens a date picker and then a dialog for
 * meal and servings, whose save writes an Image entry that refers back to this recipe.
 */
package com.valberen.weight.widget.fragment.recipe;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valberen.weight.R;
import com.valberen.weight.activity.ImageActivity;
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

public class RecipePremiumDetailFragment extends Fragment {
	private Gson gson;
	private DatabaseReference databaseRef;
	private String recipeKey;
	private String categoryKey;
	/**
	 * Kept together with recipeListener so onDestroyView can detach the exact listener that
	 * loadRecipe registered.
	 */
	private Query recipeQuery;
	private ChildEventListener recipeListener;
	/**
	 * Recipe fields keyed by name, parsed from the decoded JSON; null until the first snapshot
	 * arrives, which the save handler checks before writing a plan entry.
	 */
	private Map<String, String> recipeData;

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

	@BindView(R.id.nutrition_title)
	TextView nutritionTitle;

	@BindView(R.id.nutrition_layout)
	View nutritionLayout;

	@BindView(R.id.ingredient_list)
	ExpandableHeightListView intListView;

	@BindView(R.id.direction_list)
	ExpandableHeightListView dirListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		View view = inflater.inflate(R.layout.premium_recipe_online_detail, container, false);
		// Binding must come before setupToolbar and loadRecipe, since both use the bound toolbar
		// and views.
		ButterKnife.bind(this, view);
		this.gson = new GsonBuilder().create();
		setupToolbar();
		// Recipes sit under this path with one child per category; loadRecipe narrows it to a
		// single recipe inside categoryKey.
		this.databaseRef = FirebaseUtil.buildRef("guide/recipes/premium");
		loadRecipe();
		return view;
	}

	@Override
	public void onDestroyView() {
		// Detaches the listener so a late snapshot cannot call bindRecipe against views this
		// fragment is giving up.
		recipeQuery.removeEventListener(recipeListener);
		super.onDestroyView();
	}

	public void loadRecipe() {
		// Ordering by key and filtering with equalTo on recipeKey matches at most one child,
		// because keys are unique under a parent; both keys must already be set through
		// setCategoryAndRecipe.
		recipeQuery = this.databaseRef.child(categoryKey).orderByKey().equalTo(recipeKey);
		recipeListener = recipeQuery.addChildEventListener(new BasicChildEventListener() {
					@Override
					public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
						try {
							// The recipe is stored as Base64-encoded JSON
							String str = dataSnapshot.getValue().toString();
							// Treats the stored value's text as Base64 and reads the decoded bytes
							// back as UTF-8 JSON; any decode or parse failure lands in the catch
							// and leaves the screen unfilled.
							str = new String(Base64.decode(str.getBytes("UTF-8"), Base64.DEFAULT), "UTF-8");
							// Gson with the raw Map type yields a map from field names to values,
							// which bindRecipe reads with get.
							recipeData = gson.fromJson(str, Map.class);
							bindRecipe();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}
		);
	}

	private void bindRecipe() {
		// A snapshot that parsed to nothing leaves the views at their layout defaults.
		if (recipeData == null || recipeData.isEmpty()) return;
		// The recipe's cover value is appended to a fixed image base, and the same full address is
		// passed to ImageActivity on tap.
		final String url = "http://recipes.example/recipe/" + recipeData.get("cover");
		Picasso.with(getContext()).load(url).placeholder(R.drawable.placeholder).into(coverView);
		coverView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getContext(), ImageActivity.class);
				intent.putExtra("url", url);
				startActivity(intent);
			}
		});

		// Strips every platform line separator so a multi-line name shows on one line; the save
		// handler applies the same cleanup to the plan title.
		titleView.setText(recipeData.get("name").replace(System.getProperty("line.separator"), ""));
		String prepMinutes = recipeData.get("prepMinutes");
		BadgeDrawable drawable1 = null, drawable2 = null;
		// A badge is built only when its minutes field is non-empty; for example prepMinutes 15
		// gives a count text of 15 followed by the minutes label, padded with spaces.
		if (!TextUtils.isEmpty(prepMinutes))
			drawable1 = new BadgeDrawable.Builder()
					.setMode(4)
					.setBackgroundColor(Color.parseColor("#ffff8800"))
					.setLabel("  Prepare  ")
					.setCount(" " + prepMinutes + " " + getString(R.string.minutes_label_description) + " ")
					.setTextSize(35.0F)
					.build();

		String cookMinutes = recipeData.get("cookMinutes");
		if (!TextUtils.isEmpty(cookMinutes))
			drawable2 = new BadgeDrawable.Builder()
					.setMode(4)
					.setBackgroundColor(Color.parseColor("#ffff8800"))
					.setLabel("  Cook  ")
					.setCount(" " + cookMinutes + " " + getString(R.string.minutes_label_description) + " ")
					.setTextSize(35.0F)
					.build();

		// A missing badge becomes an empty string, so with only cookMinutes set the line is three
		// spaces followed by the cook badge.
		CharSequence cs = TextUtils.concat(
				((drawable1 != null) ? drawable1.toSpannable() : ""),
				"   ",
				((drawable2 != null) ? drawable2.toSpannable() : "")
		);
		tagView.setText(new SpannableString(cs));
		// The tag row is hidden only when both time fields are empty.
		tagView.setVisibility(TextUtils.isEmpty(prepMinutes) && TextUtils.isEmpty(cookMinutes) ? View.GONE : View.VISIBLE);

		String str = recipeData.get("ingredient");
		if (!TextUtils.isEmpty(str)) {
			// Splits on LF or CRLF, one list row per line; for example "eggs\r\nmilk" gives two
			// rows. An empty or missing field leaves the list untouched.
			String[] arr = str.split("\\r?\\n");
			StringArrayAdapter sAdapter = new StringArrayAdapter(getContext(), arr);
			intListView.setAdapter(sAdapter);
			intListView.setExpanded(true);
			sAdapter.notifyDataSetChanged();
		}

		// Directions follow the same one-row-per-line rule as ingredients.
		str = recipeData.get("direction");
		if (!TextUtils.isEmpty(str)) {
			String[] arr = str.split("\\r?\\n");
			StringArrayAdapter sAdapter = new StringArrayAdapter(getContext(), arr);
			dirListView.setAdapter(sAdapter);
			dirListView.setExpanded(true);
			sAdapter.notifyDataSetChanged();
		}

		// Text is set from the raw value first and visibility is decided separately, so the row
		// for a missing value is hidden rather than shown.
		calorieView.setText(recipeData.get("calorie") + " kcal");
		proteinView.setText(recipeData.get("protein") + " g");
		fatView.setText(recipeData.get("fat") + " g");
		carbView.setText(recipeData.get("carbohydrates") + " g");
		calorieView.setVisibility(TextUtils.isEmpty(recipeData.get("calorie")) ? View.GONE : View.VISIBLE);
		proteinView.setVisibility(TextUtils.isEmpty(recipeData.get("protein")) ? View.GONE : View.VISIBLE);
		fatView.setVisibility(TextUtils.isEmpty(recipeData.get("fat")) ? View.GONE : View.VISIBLE);
		carbView.setVisibility(TextUtils.isEmpty(recipeData.get("carbohydrates")) ? View.GONE : View.VISIBLE);

		// Reads back the visibilities just set; the nutrition header and block disappear only when
		// all four rows are hidden.
		boolean nutritionEmpty = (calorieView.getVisibility() == View.GONE && proteinView.getVisibility() == View.GONE && fatView.getVisibility() == View.GONE && carbView.getVisibility() == View.GONE);
		nutritionLayout.setVisibility(nutritionEmpty ? View.GONE : View.VISIBLE);
		nutritionTitle.setVisibility(nutritionEmpty ? View.GONE : View.VISIBLE);

		// Defers the scroll to the top by 100 ms so it runs after this bind pass has returned, not
		// during it.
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
		// Reapplied on every resume rather than set once in setupToolbar.
		toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
	}

	private void setupToolbar() {
		collapsingToolbarLayout.setTitleEnabled(false);
		// Theme index from saved preferences, 0 when unset, mapped to the action bar color; the
		// same color is used for both scrims so the collapsed toolbar and the status bar match.
		int theme = WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0);
		int color = ThemeHelper.getActionBarColor(theme);
		collapsingToolbarLayout.setContentScrimColor(color);
		collapsingToolbarLayout.setStatusBarScrimColor(color);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The navigation button ends the whole host activity, not just this fragment.
				getActivity().finish();
			}
		});
	}

	@OnClick(R.id.btn_add)
	public void clickPlan() {
		DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
								  int dayOfMonth) {
				// Keeps the picked date but fixes the hour, minute and second at 12:00:00 before
				// the plan dialog opens.
				Calendar cal = Calendar.getInstance();
				cal.set(Calendar.YEAR, year);
				cal.set(Calendar.MONTH, monthOfYear);
				cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				cal.set(Calendar.HOUR_OF_DAY, 12);
				cal.set(Calendar.MINUTE, 0);
				cal.set(Calendar.SECOND, 0);
				showPlanDialog(cal);
			}
		};

		// The picker opens on today's date.
		Calendar calendar = Calendar.getInstance();
		DatePickerDialog mDatePicker = new DatePickerDialog(WeightUtil.wrapContext(getActivity()),
				dateListener, calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		mDatePicker.setTitle(R.string.label_plan_calendar);
		mDatePicker.show();
	}

	private void showPlanDialog(final Calendar cal) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
		alertDialog.setTitle(R.string.title_diet_plan);
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View subView = inflater.inflate(R.layout.discover_recipe_plan_dialog, null);
		final Spinner spinner = (Spinner) subView.findViewById(R.id.time);
		// Meal options in spinner order; their positions drive the period switch in the save
		// handler.
		List<String> list = new ArrayList<>();
		list.add(getString(R.string.label_breakfast));
		list.add(getString(R.string.label_snack_morning));
		list.add(getString(R.string.label_lunch));
		list.add(getString(R.string.label_snack_afternoon));
		list.add(getString(R.string.label_dinner));
		list.add(getString(R.string.label_dessert));

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.simple_spinner_item_normal, list);
		adapter.setDropDownViewResource(R.layout.simple_spinner_item_center_2);
		spinner.setAdapter(adapter);

		final EditText servings = (EditText) subView.findViewById(R.id.servings);
		alertDialog.setView(subView);
		alertDialog.setPositiveButton(getString(R.string.label_to_save),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Rejects a recipe not loaded yet and empty and non-positive servings.
						// AlertDialog closes on any button press, so after the toast the user
						// has to start over.
						double servingNum;
						try {
							// Non-numeric text such as "abc" throws NumberFormatException and is
							// treated like an empty field, as 0.
							servingNum = TextUtils.isEmpty(servings.getText()) ? 0 : Double.valueOf(servings.getText().toString());
						} catch (NumberFormatException e) {
							servingNum = 0;
						}
						if (recipeData == null || servingNum <= 0) {
							Toast.makeText(getContext(), R.string.msg_error_data_empty, Toast.LENGTH_SHORT).show();
							return;
						}
						int sPos = spinner.getSelectedItemPosition();
						// Positions 0 to 4 map to periods 1 to 5 and position 5 maps to 7, so
						// picking the sixth option stores 7; any other position keeps the default
						// of 1.
						int period = 1;
						switch (sPos) {
							case 0:
								period = 1;
								break;
							case 1:
								period = 2;
								break;
							case 2:
								period = 3;
								break;
							case 3:
								period = 4;
								break;
							case 4:
								period = 5;
								break;
							case 5:
								period = 7;
								break;
						}

						Image item = new Image();
						// Category 1, dated with the picked day at noon through dateToLong.
						item.setCate(1L);
						item.setDateAdded(WeightUtil.dateToLong(cal.getTime()));
						item.setTitle(recipeData.get("name").replace(System.getProperty("line.separator"), ""));
						item.setFoodServingNum(Double.valueOf(servings.getText().toString()));
						item.setMealPeriod(period);
						// The reference packs this class's canonical name, recipeKey and
						// categoryKey as query parameters, the same pair that setCategoryAndRecipe
						// takes.
						item.setReference("wta://challenges?PARAM_FRAGMENT=" + RecipePremiumDetailFragment.class.getCanonicalName() + "&PARAM_PATH=" + recipeKey + "&PARAM_CID=" + categoryKey);
						item.saveWithSync();
						dialog.dismiss();
						Snackbar.make(nestedScrollView, R.string.msg_save_success, Snackbar.LENGTH_SHORT).show();
					}
				});
		alertDialog.setNegativeButton(getString(android.R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		alertDialog.create().show();
	}

	/**
	 * Must be called before the view is created: loadRecipe, run from onCreateView, reads both
	 * keys, and the save handler copies them into the plan reference.
	 */
	public void setCategoryAndRecipe(String categoryKey, String recipeKey) {
		this.categoryKey = categoryKey;
		this.recipeKey = recipeKey;
	}
}
