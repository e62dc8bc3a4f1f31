/*
 * Hosts a TimelineFragment for one measurement column and lets the user switch columns from a
 * filter button in the toolbar. The title and starting column come from the PARAM_TITLE and
 * PARAM_CATE extras, falling back to the history label and Weight.COL_WEIGHT when empty. Picking a
 * column from the popup updates the title and the category field, then posts a LabelEvent with the
 * column name on the default EventBus; listeners learn of the change from that event, not from a
 * direct call. A false PARAM_SHOW hides the filter button.
 */
package com.valberen.weight.activity;

import de.greenrobot.event.EventBus;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;

import com.valberen.weight.R;
import com.valberen.weight.activity.event.LabelEvent;
import com.valberen.weight.model.Weight;
import com.valberen.weight.widget.fragment.TimelineFragment;

/**
 * Timeline Activity.
 */
public class TimelineActivity extends BaseActivity {
	/**
	 * Anchor view from the layout that the filter popup is shown against.
	 */
	private View placeHolderView;
	private Toolbar toolbar;

	/**
	 * Holds the column currently chosen: PARAM_CATE at start, which may be empty, and afterwards
	 * the last popup choice.
	 */
	private String category;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.timeline_layout);
		placeHolderView = findViewById(R.id.place_holder);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		String title = getStringParam("PARAM_TITLE");
		toolbar.setTitle(TextUtils.isEmpty(title) ? getString(R.string.label_history) : title);
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		category = getStringParam("PARAM_CATE");

		TimelineFragment timelineFragment = new TimelineFragment();
		// Example: with no PARAM_CATE extra, TextUtils.isEmpty is true for null or an empty
		// string, so the fragment starts on Weight.COL_WEIGHT.
		timelineFragment.setSelectedColumn(TextUtils.isEmpty(category) ? Weight.COL_WEIGHT: category);

		getSupportFragmentManager().beginTransaction().replace(R.id.container, timelineFragment).commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The filter item is built in code with id btn_filter rather than inflated, and
		// SHOW_AS_ACTION_ALWAYS keeps it on the toolbar as an icon.
		MenuItem menuItem = menu.add(0, R.id.btn_filter, 0, R.string.label_add);
		menuItem.setIcon(R.drawable.ic_filter_list_white_24dp);
		menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				clickCategory(placeHolderView);
				// Returning false leaves the click unconsumed, so normal menu handling such as
				// onOptionsItemSelected still runs after the popup is opened.
				return false;
			}
		});
		// The button is shown by default; a caller passes PARAM_SHOW as false to hide it.
		boolean showMenu = getBooleanParam("PARAM_SHOW", true);
		menuItem.setVisible(showMenu);
		return true;
	}

	/**
	 * The popup opens against the given view, and its items come from the
	 * time_line_cate_popup_menu resource.
	 */
	public void clickCategory(View view) {
		PopupMenu popupMenu = new PopupMenu(this, view);
		popupMenu.getMenuInflater().inflate(R.menu.time_line_cate_popup_menu, popupMenu.getMenu());
		popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item) {
				// Each branch pairs one menu id with one Weight column constant and one title
				// string. A menu entry with no branch here leaves category and title unchanged.
				if (item.getItemId() == R.id.weight_avg) {
					category = Weight.COL_WEIGHT;
					toolbar.setTitle(getString(R.string.label_weight));
				} else if (item.getItemId() == R.id.weight_morning) {
					category = Weight.COL_WEIGHT_MORNING;
					toolbar.setTitle(getString(R.string.label_weight_morning));
				} else if (item.getItemId() == R.id.weight_noon) {
					category = Weight.COL_WEIGHT_NOON;
					toolbar.setTitle(getString(R.string.label_weight_noon));
				} else if (item.getItemId() == R.id.weight_night) {
					category = Weight.COL_WEIGHT_NIGHT;
					toolbar.setTitle(getString(R.string.label_weight_night));
				} else if (item.getItemId() == R.id.waist) {
					category = Weight.COL_WAIST;
					toolbar.setTitle(getString(R.string.label_waist));
				} else if (item.getItemId() == R.id.neck) {
					category = Weight.COL_NECK;
					toolbar.setTitle(getString(R.string.label_neck));
				} else if (item.getItemId() == R.id.wrist) {
					category = Weight.COL_WRIST;
					toolbar.setTitle(getString(R.string.label_wrist));
				} else if (item.getItemId() == R.id.hip) {
					category = Weight.COL_HIP;
					toolbar.setTitle(getString(R.string.label_hips));
				} else if (item.getItemId() == R.id.forearm) {
					category = Weight.COL_FOREAM;
					toolbar.setTitle(getString(R.string.label_forearm));
				} else if (item.getItemId() == R.id.bust) {
					category = Weight.COL_BUST;
					toolbar.setTitle(getString(R.string.label_bust));
				} else if (item.getItemId() == R.id.chest) {
					category = Weight.COL_CHEST;
					toolbar.setTitle(getString(R.string.label_chest));
				} else if (item.getItemId() == R.id.belly) {
					category = Weight.COL_BELLY;
					toolbar.setTitle(getString(R.string.label_belly));
				} else if (item.getItemId() == R.id.thighs) {
					category = Weight.COL_THIGHS;
					toolbar.setTitle(getString(R.string.label_thighs));
				} else if (item.getItemId() == R.id.muscle) {
					category = Weight.COL_MUSCLE;
					toolbar.setTitle(getString(R.string.label_muscle));
				} else if (item.getItemId() == R.id.water) {
					category = Weight.COL_WATER;
					toolbar.setTitle(getString(R.string.label_body_water));
				}  else if (item.getItemId() == R.id.heart) {
					category = Weight.COL_HEART_RATE;
					toolbar.setTitle(getString(R.string.label_heart_rate));
				}  else if (item.getItemId() == R.id.bicep) {
					category = Weight.COL_BICEP;
					toolbar.setTitle(getString(R.string.label_bicep));
				} else if (item.getItemId() == R.id.diary) {
					category = Weight.COL_DIARY;
					toolbar.setTitle(getString(R.string.title_card_diary));
				} else if (item.getItemId() == R.id.bmi) {
					category = Weight.COL_BMI;
					toolbar.setTitle(getString(R.string.label_bmi));
				} else if (item.getItemId() == R.id.fat) {
					category = Weight.COL_FAT;
					toolbar.setTitle(getString(R.string.label_fat));
				} else if (item.getItemId() == R.id.visceral_fat) {
					category = Weight.COL_VISCERAL_FAT;
					toolbar.setTitle(getString(R.string.label_visceral_fat));
				} else if (item.getItemId() == R.id.bones) {
					category = Weight.COL_BONES;
					toolbar.setTitle(getString(R.string.label_bones));
				}
				// The event is posted even when no branch matched, in which case it carries the
				// previous category again.
				LabelEvent labelEvent  = new LabelEvent(100);
				labelEvent.setName(category);
				EventBus.getDefault().post(labelEvent);
				return true;
			}
		});

		popupMenu.show();
	}
}
