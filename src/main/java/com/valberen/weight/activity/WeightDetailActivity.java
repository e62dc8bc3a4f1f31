/*
 * Shows and edits one day's body record: overall and morning, noon and night weights, body fat,
 * muscle, body measurements and a diary note, plus BMI and BMR derived from them, split over three
 * pager tabs. onCreate reads the intent extras, loads the goal and the record (or builds a blank
 * one), then fills the views. The action-bar items only exist once onCreateOptionsMenu has run, so
 * every status check tolerates null items. Pickers write straight into the shared weight field and
 * refresh its views; nothing reaches the database until Save or Delete runs an ActiveAndroid
 * transaction that also recomputes the next record's progress and keeps a JSON list of deleted
 * dates and the first-day preference in step.
 */
package com.valberen.weight.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.activeandroid.ActiveAndroid;
import com.doomonafireball.betterpickers.numberpicker.NumberPickerBuilder;
import com.doomonafireball.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valberen.weight.R;
import com.valberen.weight.db.GoalDB;
import com.valberen.weight.db.ImageDB;
import com.valberen.weight.db.WeightDB;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.util.FatUtil;
import com.valberen.weight.widget.TypefaceSpan;
import com.valberen.weight.widget.WeightWidgetProvider;
import com.valberen.weight.widget.adapter.WeightFragmentAdapter;
import com.valberen.weight.widget.fragment.SlideMenuFragment;
import com.valberen.weight.widget.fragment.TestFragment;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;
import com.viewpagerindicator.TabPageIndicator;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Input the daily weight
 * 
 * @category Activity
 */

public class WeightDetailActivity extends SlidingFragmentActivity implements
		View.OnClickListener {
	/**
	 * Defaults to 6 when the intent has no extras; the Save handler picks its next screen from
	 * this value, treating 6 apart from 7 and 8.
	 */
	private int requestCode = 6;
	/**
	 * Id of the record to open. When it is 0 or matches no row, initData falls back to newWeight.
	 */
	private long wid = 0;
	/**
	 * Date handed in by the caller, in the same numeric form as getDateAdded; newWeight uses it
	 * only when it is positive.
	 */
	private long dateSelected = 0;

	/**
	 * Unit code from the shared value PARAM_UNIT, default 0; it is copied onto the goal and onto
	 * each record before display or progress arithmetic.
	 */
	private int unit;
	private Context context;
	/**
	 * "#.##" prints at most two decimals and drops trailing zeros, so 72.50 shows as "72.5" and
	 * 72.456 shows as "72.46".
	 */
	private DecimalFormat df;
	/**
	 * The record currently on screen. changeWeight can swap it, and the diary watcher and every
	 * picker handler write into whichever object it holds at that moment.
	 */
	private Weight weight;
	private Goal goal;
	private EditText diaryText;

	private TextView dateView;
	private TextView weightView;
	private TextView weightMorningView;
	private TextView weightNoonView;
	private TextView weightNightView;
	private TextView fatView;
	private TextView bmiView;
	private TextView bmrView;
	private TextView muscleView;
	private TextView vWaist;
	private TextView vWrist;
	private TextView vHip;
	private TextView vForearm;
	private TextView vWhr;
	private TextView vWaistValue;
	private TextView vWristValue;
	private TextView vHipValue;
	private TextView vForearmValue;
	private TextView vWhrValue;

	/**
	 * These stay null until onCreateOptionsMenu builds the menu, which is why every check method
	 * tests them before use.
	 */
	private com.actionbarsherlock.view.MenuItem deleteAction;
	private com.actionbarsherlock.view.MenuItem firstAction;
	private com.actionbarsherlock.view.MenuItem doneAction;

	/**
	 * isInitFat records that the user answered the fat-method dialog; isEnableFat holds the choice
	 * made there and decides whether the manual fat picker follows.
	 */
	private boolean isInitFat;
	private boolean isEnableFat;
	/**
	 * Private preferences file holding the two fat-method flags, read in onCreate and rewritten by
	 * showFatCalDialog.
	 */
	private SharedPreferences settingFile;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The behind view supplies menu_frame, which initSlideMenu later fills with the slide menu
		// fragment.
		super.onCreate(savedInstanceState);
		setBehindContentView(R.layout.menu_frame);
		this.setContentView(R.layout.weight_detail);
		context = this;
		unit = CUtil.getSharingValue(this, "PARAM_UNIT", 0);
		df = new DecimalFormat("#.##");
		settingFile = context.getSharedPreferences("worktrack_setting", 0);
		isEnableFat = settingFile.getBoolean("FAT_CAL_ENABLE", false);
		isInitFat = settingFile.getBoolean("FAT_CAL_INIT", false);
		// initReqData must run first because it sets wid and dateSelected, which decide which
		// record initData loads. initView must also come before initData, since initData writes
		// into the views it finds.
		initReqData();
		initView();
		initData(requestCode);
		// The menu usually does not exist yet, so these calls may change nothing;
		// onCreateOptionsMenu runs the same checks once the items exist.
		checkDeleteStatus();
		checkFirstStatus();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with activityStop in onStop so the analytics tracker sees when this screen is
		// visible.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	/**
	 * Init goal and weight data
	 * 
	 * @param reqCode
	 */
	private void initData(int reqCode) {
		// The reqCode argument is not read. A null goal would fail at setUnit below, so a goal row
		// is assumed to exist.
		goal = GoalDB.getGoal();
		// ActiveAndroid returns null when no row has this id, and that includes the default id of
		// 0.
		weight = Weight.load(Weight.class, wid);
		if (weight == null)
			weight = newWeight();
		goal.setUnit(unit);
		weight.setUnit(unit);
		initWeightData();
		initMeasureData();
		initDiaryData();
	}

	/**
	 * Create a new weight instance
	 */
	private Weight newWeight() {
		Weight weight = new Weight();
		long vDate=0;
		if (dateSelected>0)vDate=dateSelected;
		else vDate=CUtil.getCurrentDate();
		if(WeightDB.getWeightByDate(vDate)==null)weight.setDateAdded(vDate);
		else weight.setDateAdded(0);
		weight.setProgress(0);
		weight.setWeight(0);
		return weight;
	}

	/**
	 * Builds the action bar, the tab pager, view lookups, click routing and the diary watcher. The
	 * pager pages are empty placeholders; the tabs only serve as a switch for the three layouts in
	 * the main content.
	 */
	private void initView() {
		CharSequence title = getString(R.string.title_input_weight);
		SpannableString s = new SpannableString(title);
		s.setSpan(new TypefaceSpan(this), 0, s.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		getSupportActionBar().setTitle(s);
		getSupportActionBar().setBackgroundDrawable(CUtil.getABColor(this));
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		WeightFragmentAdapter adapter = new WeightFragmentAdapter(
				this, getSupportFragmentManager());
		adapter.addFragment(TestFragment.newInstance(""));
		adapter.addFragment(TestFragment.newInstance(""));
		adapter.addFragment(TestFragment.newInstance(""));

		ViewPager pager = (ViewPager)findViewById(R.id.pager);
		// A limit of 3 covers all three placeholder pages, so none of them is destroyed and
		// rebuilt while the user switches tabs.
		pager.setOffscreenPageLimit(3);
		pager.setAdapter(adapter);
		TabPageIndicator indicator = (TabPageIndicator)findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int selected) {
				// Page 0 shows the weight fields, page 1 the measurements and page 2 the diary;
				// exactly one layout is visible at a time.
				findViewById(R.id.wt_weight_layout).setVisibility(selected==0?View.VISIBLE:View.GONE);
				findViewById(R.id.wt_measure_layout).setVisibility(selected==1?View.VISIBLE:View.GONE);
				findViewById(R.id.wt_diary_layout).setVisibility(selected==2?View.VISIBLE:View.GONE);
			}
		});

		//init
		dateView = (TextView) findViewById(R.id.iw_date_value);
		weightView = (TextView) findViewById(R.id.iw_weight_value);
		weightMorningView = (TextView) findViewById(R.id.iw_weight_morning);
		weightNoonView = (TextView) findViewById(R.id.iw_weight_noon);
		weightNightView = (TextView) findViewById(R.id.iw_weight_night);
		bmiView = (TextView) findViewById(R.id.iw_bmi_value);
		fatView = (TextView) findViewById(R.id.iw_fat_value);
		muscleView = (TextView) findViewById(R.id.iw_muscle_value);
		bmrView = (TextView) findViewById(R.id.iw_bmr_value);

		// Every tappable row routes to onClick, which dispatches on the view id.
		findViewById(R.id.iw_weight_layout_morning).setOnClickListener(this);
		findViewById(R.id.iw_weight_layout_noon).setOnClickListener(this);
		findViewById(R.id.iw_weight_layout_night).setOnClickListener(this);
		findViewById(R.id.iw_fat_layout).setOnClickListener(this);
		findViewById(R.id.iw_date_layout).setOnClickListener(this);
		findViewById(R.id.iw_muscle_layout).setOnClickListener(this);

		vWaist = (TextView) findViewById(R.id.im_waist_label);
		vWrist = (TextView) findViewById(R.id.im_wrist_label);
		vHip = (TextView) findViewById(R.id.im_hip_label);
		vForearm = (TextView) findViewById(R.id.im_foream_label);
		vWhr = (TextView) findViewById(R.id.im_whr_label);
		vWaistValue = (TextView) findViewById(R.id.im_waist_value);
		vWristValue = (TextView) findViewById(R.id.im_wrist_value);
		vHipValue = (TextView) findViewById(R.id.im_hip_value);
		vForearmValue = (TextView) findViewById(R.id.im_foream_value);
		vWhrValue = (TextView) findViewById(R.id.im_whr_value);
		findViewById(R.id.im_waist_layout).setOnClickListener(this);
		findViewById(R.id.im_wrist_layout).setOnClickListener(this);
		findViewById(R.id.im_hip_layout).setOnClickListener(this);
		findViewById(R.id.im_foream_layout).setOnClickListener(this);

		diaryText = (EditText) findViewById(R.id.sl_diary);
		// Each edit is copied into the current record's diary right away. initDiaryData's setText
		// also fires this watcher, which writes the loaded text back unchanged.
		diaryText.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable e) {
				weight.setDiary(e.toString());
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

		});
		initTypeFace();
		initSlideMenu();
	}

	/**
	 * Applies the app's custom typeface to every label and value view. The diary field is given
	 * its own instance.
	 */
	private void initTypeFace() {
		Typeface tf = CUtil.newTypeFaceInstance(context);
		((TextView) findViewById(R.id.iw_date)).setTypeface(tf);
		((TextView) findViewById(R.id.iw_date_value)).setTypeface(tf);
		((TextView) findViewById(R.id.iw_weight)).setTypeface(tf);
		((TextView) findViewById(R.id.iw_weight_value)).setTypeface(tf);
		((TextView) findViewById(R.id.iw_weight_morning_label)).setTypeface(tf);
		((TextView) findViewById(R.id.iw_weight_morning)).setTypeface(tf);
		((TextView) findViewById(R.id.iw_weight_noon_label)).setTypeface(tf);
		((TextView) findViewById(R.id.iw_weight_noon)).setTypeface(tf);
		((TextView) findViewById(R.id.iw_weight_night_label)).setTypeface(tf);
		((TextView) findViewById(R.id.iw_weight_night)).setTypeface(tf);
		((TextView) findViewById(R.id.iw_fat)).setTypeface(tf);
		((TextView) findViewById(R.id.iw_fat_value)).setTypeface(tf);
		((TextView) findViewById(R.id.iw_bmi)).setTypeface(tf);
		((TextView) findViewById(R.id.iw_bmi_value)).setTypeface(tf);
		((TextView) findViewById(R.id.iw_muscle)).setTypeface(tf);
		((TextView) findViewById(R.id.iw_muscle_value)).setTypeface(tf);
		vWaist.setTypeface(tf);
		vWrist.setTypeface(tf);
		vHip.setTypeface(tf);
		vForearm.setTypeface(tf);
		vWhr.setTypeface(tf);
		vWaistValue.setTypeface(tf);
		vWristValue.setTypeface(tf);
		vHipValue.setTypeface(tf);
		vForearmValue.setTypeface(tf);
		vWhrValue.setTypeface(tf);
		diaryText.setTypeface(CUtil.newTypeFaceInstance(context));
	}
	

	private void initSlideMenu() {
		// set the Behind View
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_frame, new SlideMenuFragment()).commit();

		// customize the SlidingMenu
		SlidingMenu sm = getSlidingMenu();
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// With TOUCHMODE_NONE, swiping over the content never opens the slide menu.
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		deleteAction = menu.add("DELETE");
		deleteAction.setIcon(R.drawable.ic_ab_delete);
		deleteAction
				.setShowAsAction(com.actionbarsherlock.view.MenuItem.SHOW_AS_ACTION_ALWAYS);
		// Kept hidden until checkDeleteStatus finds a saved record that may be deleted.
		deleteAction.setVisible(false);
		deleteAction
				.setOnMenuItemClickListener(new com.actionbarsherlock.view.MenuItem.OnMenuItemClickListener() {

					@Override
					public boolean onMenuItemClick(
							com.actionbarsherlock.view.MenuItem item) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								context);
						builder.setMessage(getString(R.string.msg_confirm_delete));
						builder.setPositiveButton(
								getString(R.string.label_ok),
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										// After the delete, CLEAR_TOP returns to an existing
										// HomeActivity and removes this screen from the stack.
										doDelete();
										Intent intent = new Intent(context,
												HomeActivity.class);
										intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(intent);
									}
								});
						builder.setNegativeButton(
								getString(R.string.label_cancel),
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});
						AlertDialog alert = builder.create();
						alert.show();
						// Returning false lets the click fall through to onOptionsItemSelected,
						// which only handles the home item.
						return false;
					}
				});
		
		firstAction = menu.add("Set as first day");
		firstAction.setIcon(R.drawable.ic_ab_start);
		firstAction
				.setShowAsAction(com.actionbarsherlock.view.MenuItem.SHOW_AS_ACTION_ALWAYS);
		firstAction
				.setOnMenuItemClickListener(new com.actionbarsherlock.view.MenuItem.OnMenuItemClickListener() {

					@Override
					public boolean onMenuItemClick(
							com.actionbarsherlock.view.MenuItem item) {
						// Toggles the first-day marker. If this record's date is already the
						// stored first date, the marker is reset to 0; otherwise it takes this
						// date. A record with no date changes nothing, but the icon is still
						// refreshed.
						long first=CUtil.getSharingValue(context, "PARAM_FIRST_DATE", 0l);
						if(weight!=null&&weight.getDateAdded()>0){
							if(first==weight.getDateAdded()){
								CUtil.setSharingValue(context, "PARAM_FIRST_DATE", (long)0);
								Toast.makeText(context, R.string.msg_first_remove, Toast.LENGTH_LONG).show();
							}else{
								CUtil.setSharingValue(context, "PARAM_FIRST_DATE", weight.getDateAdded());
								Toast.makeText(context, R.string.msg_first_set, Toast.LENGTH_LONG).show();
							}
						}
						checkFirstStatus();
						return false;
					}
				});

		doneAction = menu.add("SAVE");
		doneAction.setIcon(R.drawable.ic_ab_done_w);
		doneAction
				.setShowAsAction(com.actionbarsherlock.view.MenuItem.SHOW_AS_ACTION_ALWAYS);
		doneAction
				.setOnMenuItemClickListener(new com.actionbarsherlock.view.MenuItem.OnMenuItemClickListener() {

					@Override
					public boolean onMenuItemClick(
							com.actionbarsherlock.view.MenuItem item) {
						// doSave runs whether or not the item is enabled. Request codes other than
						// 6, 7 and 8, such as the 0 that initReqData reads when PARAM_REQUEST is
						// missing, stay on this screen after saving.
						doSave();
						if (requestCode == 6) {
							// Only an entry dated exactly CUtil.getCurrentDate() leads to
							// InputDoneActivity.
							if (weight.getDateAdded() == CUtil
									.getCurrentDate()) {
								startActivity(new Intent(context,
										InputDoneActivity.class));
							} else {
								Intent intent = new Intent(context,
										HomeActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
							}
						} else if (requestCode == 7 || requestCode == 8) {
							Intent intent = new Intent(context,
									HomeActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						}
						return false;
					}
				});
		
		// The items now exist, so these checks can apply the current record's state.
		checkSaveStatus();
		checkDeleteStatus();
		checkFirstStatus();
		return true;
	}
	
	/**
	 * Adds a date to the JSON list stored under PARAM_WEIGHT_DATES, starting a new list when the
	 * stored text is missing or blank. Duplicates are not filtered, so deleting the same date
	 * twice lists it twice. Any parse or storage error is printed and swallowed, which leaves the
	 * stored list as it was.
	 */
	private void markDelete(long date){
		try{
			Gson gson=new Gson();
			String datesText=CUtil.getSharingValue(this, "PARAM_WEIGHT_DATES", null);
			List<Long> dates=null;
			if(datesText!=null&&datesText.trim().length()>0){
				Type listType=new TypeToken<List<Long>>(){}.getType();
				dates=gson.fromJson(datesText, listType);
			}else{
				dates=new ArrayList<Long>();
			}
			dates.add(date);
			CUtil.setSharingValue(this, "PARAM_WEIGHT_DATES", gson.toJson(dates));
			
			long firstDate=CUtil.getSharingValue(this, "PARAM_FIRST_DATE", (long)0);
			// When the deleted record was the first day, the marker key is removed outright rather
			// than reset to 0 as the menu toggle does.
			if(weight.getDateAdded()==firstDate)CUtil.removeSharingValue(this, "PARAM_FIRST_DATE");
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Save weight data
	 */
	private void doSave() {
		ActiveAndroid.beginTransaction();
		try {
			weight.save();
			Weight bw = WeightDB.getBeforeWeight(weight.getDateAdded());
			if (bw != null) {
				bw.setUnit(unit);
				weight.setProgress(CUtil.numSubtract(weight.getWeight(),
						bw.getWeight()));
			}
			weight.setSync(0);
			weight.save();

			// The next later record measures its progress against this one, so its progress is
			// recomputed and saved too, which keeps the chain consistent after an edit.
			Weight aw = WeightDB.getAfterWeight(weight.getDateAdded());
			if (aw != null) {
				aw.setUnit(unit);
				aw.setProgress(CUtil.numSubtract(aw.getWeight(),
						weight.getWeight()));
				aw.save();
			}

			// Update the widget
			updateWidget(weight);
			ImageDB.updateWeight(weight.getDateAdded(), weight.getWeight());
			// Any exception before this line skips it, so endTransaction rolls everything back and
			// the exception reaches the Save handler uncaught.
			ActiveAndroid.setTransactionSuccessful();
		} finally {
			ActiveAndroid.endTransaction();
		}
		// Runs outside the transaction and only after a successful commit, so re-saving a deleted
		// date takes it off the deleted list.
		removeDeleteMark(weight.getDateAdded());
	}
	
	/**
	 * Removes only the first entry equal to date and writes the list back only when a match was
	 * found. remove(i) takes an int index here, not a Long value. Errors are printed and
	 * swallowed.
	 */
	private void removeDeleteMark(long date){
		try{
			Gson gson=new Gson();
			String datesText=CUtil.getSharingValue(this, "PARAM_WEIGHT_DATES", null);
			if(datesText!=null&&datesText.trim().length()>0){
				Type listType=new TypeToken<List<Long>>(){}.getType();
				List<Long> dates=gson.fromJson(datesText, listType);
				for(int i=0;i<dates.size();i++){
					long sd=dates.get(i);
					if(sd==date){
						dates.remove(i);
						CUtil.setSharingValue(this, "PARAM_WEIGHT_DATES", gson.toJson(dates));
						break;
					}
				}
				
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Widgets refresh only when the saved record carries today's date as CUtil.getDateFormat
	 * computes it. The broadcast carries the ids of every placed WeightWidgetProvider widget.
	 */
	private void updateWidget(Weight weight) {
		if (weight.getDateAdded() == CUtil.getDateFormat(new Date())) {
			Intent intent = new Intent(this, WeightWidgetProvider.class);
			intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			int[] ids = AppWidgetManager.getInstance(getApplication())
					.getAppWidgetIds(
							new ComponentName(getApplication(),
									WeightWidgetProvider.class));
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
			sendBroadcast(intent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first Back press goes to HomeActivity with CLEAR_TOP instead of just finishing.
		// Edits that were not saved are left unpersisted; key repeats fall through to the default
		// handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			Intent intent = new Intent(this, HomeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Unlike Back, the home arrow only finishes this screen and starts nothing.
			finish();
			return true;
		}
		return false;
	}
	
	/**
	 * Switch to a new selected weight
	 * @param date
	 */
	public void changeWeight(long date){
		int unit = weight.getUnit();
		if (weight.getDateAdded() != date) {
			Weight nWeight = WeightDB.getWeightByDate(date);
			if(nWeight==null){
				nWeight=new Weight();
				nWeight.setDateAdded(date);
			}
			weight = nWeight;
			weight.setUnit(unit);
			initWeightData();
			initMeasureData();
			initDiaryData();
		}
		checkSaveStatus();
		checkDeleteStatus();
		checkFirstStatus();
	}

	/**
	 * Shows the first-day item only for a saved record, one with a positive id, that has a date.
	 * The icon switches to the remove variant when this record's date equals the stored first
	 * date.
	 */
	private void checkFirstStatus() {
		if (firstAction != null) {
			long first=CUtil.getSharingValue(context, "PARAM_FIRST_DATE", 0l);
			if (weight != null && weight.getId()!=null&&weight.getId() > 0 && weight.getDateAdded() > 0) {
				firstAction.setVisible(true);
				firstAction.setIcon(first==weight.getDateAdded()?R.drawable.ic_ab_start_remove:R.drawable.ic_ab_start);
			} else
				firstAction.setVisible(false);
		}
	}
	
	/**
	 * Delete appears only for a saved record, and only when WeightDB.hasMore() also returns true.
	 */
	private void checkDeleteStatus() {
		boolean canDel = false;
		if (weight != null && weight.getId()!=null&&weight.getId() > 0 && WeightDB.hasMore())
			canDel = true;
		if (deleteAction != null)
			deleteAction.setVisible(canDel);
	}

	/**
	 * If the save is available, then enable the save option
	 */
	public boolean checkSaveStatus() {
		boolean enabled = weight != null && weight.getDateAdded() > 0
				&& weight.getWeight() > 0;
		if (doneAction != null)
			doneAction.setEnabled(enabled);
		return enabled;
	}

	/**
	 * Perform deletion of this weight
	 */
	private void doDelete() {
		ActiveAndroid.beginTransaction();
		try {
			weight.delete();

			Weight bw = WeightDB.getBeforeWeight(weight.getDateAdded());
			Weight aw = WeightDB.getAfterWeight(weight.getDateAdded());
			if (aw != null) {
				if (bw == null)
					aw.setProgress(0);
				else
					aw.setProgress(CUtil.numSubtract(aw.getWeight(),
							bw.getWeight()));
				aw.save();
			}
			ImageDB.delete(weight.getDateAdded());
			ActiveAndroid.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			ActiveAndroid.endTransaction();
		}
		markDelete(weight.getDateAdded());
	}

	/**
	 * Read the request data from the intent extras
	 */
	private void initReqData() {
		try {
			Bundle data = this.getIntent().getExtras();
			if (data != null) {
				requestCode = this.getIntent().getExtras()
						.getInt("PARAM_REQUEST");
				wid = this.getIntent().getExtras().getLong("PARAM_ID");
				dateSelected=this.getIntent().getExtras().getLong("PARAM_DATE");	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns whichever record is current; changeWeight can replace it, so a held reference may go
	 * stale.
	 */
	public Weight getWeight() {
		return weight;
	}
	
	public Goal getGoal() {
		return goal;
	}

	/**
	 * Init weight data fields
	 */
	public void initWeightData() {
		dateView.setText(weight.getDateAdded() > 0 ? CUtil
				.getDateFormatFull(weight.getDateAdded()) : "--");
		weightView.setText(weight.getWeight() > 0 ? df.format(weight.getWeight()) : "--");
		weightMorningView.setText(weight.getWeightMorning() > 0 ? df.format(weight.getWeightMorning()) : "--");
		weightNoonView.setText(weight.getWeightNoon() > 0 ? df.format(weight.getWeightNoon()) : "--");
		weightNightView.setText(weight.getWeightNight() > 0 ? df.format(weight.getWeightNight()) : "--");
		double bmi = CUtil.getBMI(goal.getHeight(), weight.getWeight());
		bmiView.setText(bmi > 0 ? df.format(bmi) : "--");
		muscleView
				.setText(weight.getMuscle() > 0 ? df.format(weight.getMuscle())
						+ "%" : "--");
		initFat(bmi);
		initBMR();
		checkSaveStatus();
	}

	/**
	 * Init measure data fields
	 */
	public void initMeasureData() {
		// Skips all updates when the views have not been looked up yet.
		if (vWaistValue != null) {
			vWaistValue
					.setText(weight.getWaist() > 0 ? df.format(weight.getWaist()) : "--");
			vWristValue
					.setText(weight.getWrist() > 0 ? df.format(weight.getWrist()) : "--");
			vHipValue
					.setText(weight.getHip() > 0 ? df.format(weight.getHip()) : "--");
			vForearmValue.setText(weight.getForearm() > 0 ? df.format(weight.getForearm())
					: "--");
			// The waist-to-hip ratio is computed only when both waist and hip are positive;
			// otherwise it stays 0 and the field shows "--".
			double whr = 0;
			if (weight.getWaist() > 0 && weight.getHip() > 0) {
				whr = CUtil.numDivide(weight.getWaist(), weight.getHip());
			}
			vWhrValue.setText(whr > 0 ? df.format(FatUtil.getWHR(
					weight.getWaist(), weight.getHip())) : "--");
			vWhrValue.setText(whr > 0 ? df.format(whr) : "--");
		}
	}

	/**
	 * Init diary data
	 */
	public void initDiaryData() {
		// Fetches the diary field again if it is still null. setText triggers the watcher, which
		// copies the same text back into the record.
		try {
			if (diaryText == null)
				diaryText = (EditText) findViewById(R.id.sl_diary);
			diaryText.setText(weight.getDiary());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Init fat data field
	 * 
	 * @param bmi
	 */
	public void initFat(double bmi) {
		double fat = weight.getFat();
		if (isInitFat) {
			if (fat <= 0 && bmi > 0)
				fat = FatUtil.calculateFat(goal.getSex(),
						weight.getAgeValue(goal.getAge()), bmi);
		}
		fatView.setText(fat > 0 ? df.format(fat) + "%" : "--");
	}

	/**
	 * Init bmr data field
	 */
	public void initBMR() {
		// Recomputed on every refresh from the goal height, the day's weight, the age value and
		// sex, and shown only when positive.
		double bmr = FatUtil.calculateBMR(goal.getHeight(), weight.getWeight(),
				weight.getAgeValue(goal.getAge()), goal.getSex());
		bmrView.setText(bmr > 0 ? df.format(bmr) : "--");
	}

	/**
	 * Input the fat data
	 */
	private void inputFat() {
		NumberPickerBuilder dpb = new NumberPickerBuilder()
				.setFragmentManager(getSupportFragmentManager())
				.setStyleResId(R.style.BetterPickersDialogFragment_Light);
		dpb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandler() {

			@Override
			public void onDialogNumberSet(int reference, int number,
					double decimal, boolean isNegative, double fullNumber) {
				weight.setFat(fullNumber);
				initWeightData();
			}
		});
		dpb.setMinNumber(1);
		dpb.setPlusMinusVisibility(View.INVISIBLE);
		dpb.show();
	}

	/**
	 * Index of the choice last tapped in the fat-method dialog. The OK handler reads 0 as turning
	 * automatic calculation on.
	 */
	int fatItemSelected = 0;

	/**
	 * Show the fat dialog option item
	 */
	public void showFatCalDialog() {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setSingleChoiceItems(
					context.getResources()
							.getStringArray(R.array.fat_cal_list), 0,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							fatItemSelected = which;
						}
					});
			builder.setPositiveButton(context.getString(R.string.label_ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							settingFile.edit().putBoolean("FAT_CAL_INIT", true).commit();
							settingFile.edit().putBoolean("FAT_CAL_ENABLE", fatItemSelected == 0).commit();
							isInitFat = true;
							isEnableFat = settingFile.getBoolean("FAT_CAL_ENABLE", false);
							if (!isEnableFat)
								inputFat();
							else
								initWeightData();
							dialog.dismiss();
						}

					});
			AlertDialog dialog = builder.create();
			dialog.setTitle(R.string.title_fat_cal_how);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Show number picker
	 * 
	 * @param handler
	 */
	private void showNumberPicker(NumberPickerDialogFragment.NumberPickerDialogHandler handler) {
		NumberPickerBuilder dpb = new NumberPickerBuilder()
				.setFragmentManager(getSupportFragmentManager())
				.setStyleResId(R.style.BetterPickersDialogFragment_Light);
		dpb.addNumberPickerDialogHandler(handler);
		dpb.setMinNumber(0);
		dpb.setPlusMinusVisibility(View.INVISIBLE);
		dpb.show();
	}

	@Override
	public void onClick(View v) {
		// Each branch opens a picker whose handler writes one field into the current record and
		// then refreshes its section.
		if (v.getId() == R.id.iw_weight_layout) {
			NumberPickerBuilder dpb = new NumberPickerBuilder()
					.setFragmentManager(getSupportFragmentManager())
					.setStyleResId(R.style.BetterPickersDialogFragment_Light);
			dpb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandler() {

				@Override
				public void onDialogNumberSet(int reference, int number,
						double decimal, boolean isNegative, double fullNumber) {
					weight.setWeight(fullNumber);
					initWeightData();
				}
			});
			dpb.setMinNumber(1);
			dpb.setPlusMinusVisibility(View.INVISIBLE);
			dpb.show();
		} else if (v.getId() == R.id.iw_date_layout) {
			// The date's decimal digits are parsed as yyyyMMdd. When parsing gives null, for
			// example for an undated record, the picker opens at today.
			Date date = CUtil
					.getDate(String.valueOf(weight.getDateAdded()), "yyyyMMdd");
			Calendar calendar = Calendar.getInstance();
			if (date != null)
				calendar.setTime(date);
			DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker view, int year,
						int monthOfYear, int dayOfMonth) {
					Calendar cal = Calendar.getInstance();
					cal.set(Calendar.YEAR, year);
					cal.set(Calendar.MONTH, monthOfYear);
					cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
					// The picked day is fixed at noon before CUtil.getDateFormat turns it into the
					// stored date form that changeWeight looks up.
					cal.set(Calendar.HOUR_OF_DAY, 12);
					cal.set(Calendar.MINUTE, 0);
					cal.set(Calendar.SECOND, 0);
					changeWeight(CUtil.getDateFormat(cal.getTime()));
				}
			};
			new DatePickerDialog(context, listener,
					calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH)).show();
		} else if (v.getId() == R.id.iw_fat_layout) {
			// The first tap asks how fat should be obtained; after that, taps go straight to
			// manual entry.
			if (!isInitFat)
				showFatCalDialog();
			else
				inputFat();
		} else if (v.getId() == R.id.iw_weight_layout_morning) {
			NumberPickerBuilder dpb = new NumberPickerBuilder()
					.setFragmentManager(getSupportFragmentManager())
					.setStyleResId(R.style.BetterPickersDialogFragment_Light);
			dpb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandler() {

				@Override
				public void onDialogNumberSet(int reference, int number,
						double decimal, boolean isNegative, double fullNumber) {
					weight.setWeightMorning(fullNumber);
					initWeightData();
				}
			});
			dpb.setMinNumber(1);
			dpb.setPlusMinusVisibility(View.INVISIBLE);
			dpb.show();
		} else if (v.getId() == R.id.iw_weight_layout_noon) {
			NumberPickerBuilder dpb = new NumberPickerBuilder()
					.setFragmentManager(getSupportFragmentManager())
					.setStyleResId(R.style.BetterPickersDialogFragment_Light);
			dpb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandler() {

				@Override
				public void onDialogNumberSet(int reference, int number,
						double decimal, boolean isNegative, double fullNumber) {
					weight.setWeightNoon(fullNumber);
					initWeightData();
				}
			});
			dpb.setMinNumber(1);
			dpb.setPlusMinusVisibility(View.INVISIBLE);
			dpb.show();
		} else if (v.getId() == R.id.iw_weight_layout_night) {
			NumberPickerBuilder dpb = new NumberPickerBuilder()
					.setFragmentManager(getSupportFragmentManager())
					.setStyleResId(R.style.BetterPickersDialogFragment_Light);
			dpb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandler() {

				@Override
				public void onDialogNumberSet(int reference, int number,
						double decimal, boolean isNegative, double fullNumber) {
					weight.setWeightNight(fullNumber);
					initWeightData();
				}
			});
			dpb.setMinNumber(1);
			dpb.setPlusMinusVisibility(View.INVISIBLE);
			dpb.show();
		} else if (v.getId() == R.id.iw_muscle_layout) {
			NumberPickerBuilder dpb = new NumberPickerBuilder()
					.setFragmentManager(getSupportFragmentManager())
					.setStyleResId(R.style.BetterPickersDialogFragment_Light);
			dpb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandler() {

				@Override
				public void onDialogNumberSet(int reference, int number,
						double decimal, boolean isNegative, double fullNumber) {
					weight.setMuscle(fullNumber);
					initWeightData();
				}
			});
			dpb.setMinNumber(1);
			dpb.setPlusMinusVisibility(View.INVISIBLE);
			dpb.show();
		} else if (v.getId() == R.id.im_waist_layout) {
			showNumberPicker(new NumberPickerDialogFragment.NumberPickerDialogHandler() {

				@Override
				public void onDialogNumberSet(int reference, int number,
						double decimal, boolean isNegative, double fullNumber) {
					weight.setWaist(fullNumber);
					// Measurement edits refresh only the measurement section, since they do not
					// affect BMI, fat, BMR or the Save state.
					initMeasureData();
				}
			});

		} else if (v.getId() == R.id.im_wrist_layout) {
			showNumberPicker(new NumberPickerDialogFragment.NumberPickerDialogHandler() {

				@Override
				public void onDialogNumberSet(int reference, int number,
						double decimal, boolean isNegative, double fullNumber) {
					weight.setWrist(fullNumber);
					initMeasureData();
				}
			});
		} else if (v.getId() == R.id.im_hip_layout) {
			showNumberPicker(new NumberPickerDialogFragment.NumberPickerDialogHandler() {

				@Override
				public void onDialogNumberSet(int reference, int number,
						double decimal, boolean isNegative, double fullNumber) {
					weight.setHip(fullNumber);
					initMeasureData();
				}
			});
		} else if (v.getId() == R.id.im_foream_layout) {
			showNumberPicker(new NumberPickerDialogFragment.NumberPickerDialogHandler() {

				@Override
				public void onDialogNumberSet(int reference, int number,
						double decimal, boolean isNegative, double fullNumber) {
					weight.setForearm(fullNumber);
					initMeasureData();
				}
			});
		}
	}
}
