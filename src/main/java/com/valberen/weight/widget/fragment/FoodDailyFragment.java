/*
 * Shows one day's food log in five meal sections with daily calorie and nutrient totals, and lets
 * the user change the day and add entries. onCreateView binds and themes the views, and onResume
 * calls refreshAll, which reloads each meal's adapter for selectedDate before updateTotals queries
 * the day's sums and hides empty sections. The floating actions set inputMode and open a meal
 * menu. That menu leads either to a direct calorie dialog that saves a CountItem itself, or to a
 * picker dialog that only posts a SessionEvent. Between onStart and onStop the fragment is
 * registered on the default EventBus, and type-3 and type-7 SessionEvents refresh meals or close
 * dialogs.
 */
package com.valberen.weight.widget.fragment;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.valberen.weight.R;
import com.valberen.weight.activity.RecipeMainActivity;
import com.valberen.weight.activity.event.SessionEvent;
import com.valberen.weight.model.CountItem;
import com.valberen.weight.repository.CountItemQuery;
import com.valberen.weight.util.FontManager;
import com.valberen.weight.util.MealType;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.ExpandableHeightListView;
import com.valberen.weight.widget.adapter.CountItemAdapter;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.Date;

public class FoodDailyFragment extends Fragment{

	/**
	 * Values for inputMode: an add action sets one, and the meal menu reads it when a meal is
	 * picked.
	 */
	private final int modeFood = 1;
	private final int modeCalorie = 2;
	
	/**
	 * Kept so updateTotals can find the section layouts, which have no bound fields.
	 */
	private View rootView;

	@BindView(R.id.date_text) TextView dateView;
	@BindView(R.id.scrollView) ScrollView scollView;
	
	@BindView(R.id.cal_total_value) TextView totalValueView;
	@BindView(R.id.cal_total_label) TextView totalValueLabel;
	@BindView(R.id.cal_nur) TextView totalDetailValueView;

	@BindView(R.id.bf_title) TextView bfTitleView;
	@BindView(R.id.bf_cal) TextView bfTotalView;
	@BindView(R.id.breakfast_list) ExpandableHeightListView breakfastList;
	/**
	 * Each meal adapter is created on that meal's first refresh and reused afterwards;
	 * updateTotals reads all five counts, so every refresh must have run before it.
	 */
	private CountItemAdapter breakfastAdapter;
	
	@BindView(R.id.lu_title) TextView luTitleView;
	@BindView(R.id.lu_cal) TextView luTotalView;
	@BindView(R.id.lunch_list) ExpandableHeightListView lunchList;
	private CountItemAdapter lunchAdapter;
	
	@BindView(R.id.di_title) TextView diTitleView;
	@BindView(R.id.di_cal) TextView diTotalView;
	@BindView(R.id.dinner_list) ExpandableHeightListView dinnerList;
	private CountItemAdapter dinnerAdapter;
	
	@BindView(R.id.sn_afternoon_title) TextView snNoonTitleView;
	@BindView(R.id.sn_afternoon_cal) TextView snNoonTotalView;
	@BindView(R.id.snack_afternoon_list) ExpandableHeightListView snackNoonList;
	private CountItemAdapter snackNoonAdapter;
	
	@BindView(R.id.sn_morning_title) TextView snMorningTitleView;
	@BindView(R.id.sn_morning_cal) TextView snMorningTotalView;
	@BindView(R.id.snack_morning_list) ExpandableHeightListView snackMorningList;
	private CountItemAdapter snackMorningAdapter;
	
	@BindView(R.id.multiple_actions) FloatingActionsMenu actionsMenu;

	/**
	 * Starts as the current moment, including time of day; every query passes it through
	 * WeightUtil.dateToLong.
	 */
	private Date selectedDate = new Date();
	
	/**
	 * The four dialogs stay null until first needed, then are cached and shown again rather than
	 * rebuilt.
	 */
	private AlertDialog itemDialog; //dialog for item
	private AlertDialog recipeDialog; //dialog for recipe
    private AlertDialog pickerDialog;
    private AlertDialog mealMenuDialog; // dialog for selecting meal type
	
	private int inputMode = modeFood;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The local is copied to the field because updateTotals looks section layouts up through
		// it.
		View rootView = inflater.inflate(R.layout.food_input_daily, container, false);
		ButterKnife.bind(this, rootView);
		this.rootView = rootView;
		setupView();
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		//scroll to top
		scollView.fullScroll(ScrollView.FOCUS_UP);
		scollView.pageScroll(ScrollView.FOCUS_UP);
		// onResume already runs on the UI thread, where runOnUiThread runs the action at once, so
		// the refresh finishes before onResume returns.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				refreshAll();
			}
		});
	}
	
	private void setupView() {
		applyTheme();
    }

	private void refreshAll(){
		// The meal refreshes create and load the adapters, and only then can updateTotals read
		// their counts.
		dateView.setText(WeightUtil.formatLocaleDate(selectedDate));
		refreshBreakfast();
		refreshLunch();
		refreshDinner();
		refreshSnackAfternoon();
		refreshSnackMorning();
		updateTotals();
	}
	
	private void updateTotals(){
		// All four daily sums come from the repository for the day, not from the adapters.
		long date = WeightUtil.dateToLong(selectedDate);
		long total = CountItemQuery.getTotalCountOnDate(date);
		long pro=CountItemQuery.getTotalProteinOnDate(date);
		long carbo=CountItemQuery.getTotalCarbOnDate(date);
		long fat=CountItemQuery.getTotalFatOnDate(date);
		totalValueView.setText(String.valueOf(total));
		
		//Nutrition - 营养
		totalDetailValueView.setVisibility(pro>0&&carbo>0&&fat>0?View.VISIBLE:View.GONE);
		totalDetailValueView.setText(getString(R.string.label_protein)+" "+formatPercent(pro*4,total)+", "+
				getString(R.string.label_carbohydrates)+" "+formatPercent(carbo*4,total)+", "+
				getString(R.string.label_food_fat)+" "+formatPercent(fat*9,total));
		
		// A meal section disappears when its adapter has no rows for the day.
		rootView.findViewById(R.id.bf_layout).setVisibility(breakfastAdapter.getCount()==0?View.GONE:View.VISIBLE);
		rootView.findViewById(R.id.di_layout).setVisibility(dinnerAdapter.getCount()==0?View.GONE:View.VISIBLE);
		rootView.findViewById(R.id.lu_layout).setVisibility(lunchAdapter.getCount()==0?View.GONE:View.VISIBLE);
		rootView.findViewById(R.id.sn_afternoon_layout).setVisibility(snackNoonAdapter.getCount()==0?View.GONE:View.VISIBLE);
		rootView.findViewById(R.id.sn_morning_layout).setVisibility(snackMorningAdapter.getCount()==0?View.GONE:View.VISIBLE);
	}
	
	/**
	 * Divides, scales by 100, and truncates with longValue, so 100 of 300 gives 33.33 and shows
	 * "33%".
	 */
	private String formatPercent(long upper, long total){
		return Double.valueOf(WeightUtil.multiplyPrecise(WeightUtil.dividePrecise(upper, total),100.0))
				.longValue()+"%";
	}
	
	/**
	 * Reattaches the same adapter and listener on every refresh, then reloads the rows for the
	 * current day.
	 */
	private void refreshBreakfast(){
		if(breakfastAdapter==null)
			breakfastAdapter = new CountItemAdapter(getActivity());
		breakfastList.setAdapter(breakfastAdapter);
		breakfastList.setExpanded(true);
		breakfastList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row id is used as a CountItem id, so the adapter's getItemId must return
				// each item's database id.
				showItemDialog(id);
			}
		});
		// Rows are filtered by the day and the breakfast meal type.
		breakfastAdapter.loadItems(WeightUtil.dateToLong(selectedDate), MealType.BREAKFAST);
		breakfastAdapter.notifyDataSetChanged();
		
		//set total
		long total = breakfastAdapter.getTotalCount();
		// A zero total shows nothing rather than "0 kCal".
		bfTotalView.setText(total>0?String.valueOf(total)+" kCal":"");
	}
	
	/**
	 * Same steps as refreshBreakfast, for MealType.LUNCH.
	 */
	private void refreshLunch(){
		if(lunchAdapter==null)
			lunchAdapter = new CountItemAdapter(getActivity());
		lunchList.setAdapter(lunchAdapter);
		lunchList.setExpanded(true);
		lunchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				showItemDialog(id);
			}
		});
		lunchAdapter.loadItems(WeightUtil.dateToLong(selectedDate), MealType.LUNCH);
		lunchAdapter.notifyDataSetChanged();
		
		//set total
		long total = lunchAdapter.getTotalCount();
		luTotalView.setText(total>0?String.valueOf(total)+" kCal":"");
	}
	
	/**
	 * Same steps as refreshBreakfast, for MealType.DINNER.
	 */
	private void refreshDinner(){
		if(dinnerAdapter==null)
			dinnerAdapter = new CountItemAdapter(getActivity());
		dinnerList.setAdapter(dinnerAdapter);
		dinnerList.setExpanded(true);
		dinnerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				showItemDialog(id);
			}
		});
		dinnerAdapter.loadItems(WeightUtil.dateToLong(selectedDate), MealType.DINNER);
		dinnerAdapter.notifyDataSetChanged();
		
		//set total
		long total = dinnerAdapter.getTotalCount();
		diTotalView.setText(total>0?String.valueOf(total)+" kCal":"");
	}
	
	/**
	 * Same steps as refreshBreakfast, for MealType.SNACK_AFTERNOON.
	 */
	private void refreshSnackAfternoon(){
		if(snackNoonAdapter==null)
			snackNoonAdapter = new CountItemAdapter(getActivity());
		snackNoonList.setAdapter(snackNoonAdapter);
		snackNoonList.setExpanded(true);
		snackNoonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				showItemDialog(id);
			}
		});
		snackNoonAdapter.loadItems(WeightUtil.dateToLong(selectedDate), MealType.SNACK_AFTERNOON);
		snackNoonAdapter.notifyDataSetChanged();
		
		//set total
		long total = snackNoonAdapter.getTotalCount();
		snNoonTotalView.setText(total>0?String.valueOf(total)+" kCal":"");
	}
	
	/**
	 * Same steps as refreshBreakfast, for MealType.SNACK_MORNING.
	 */
	private void refreshSnackMorning(){
		if(snackMorningAdapter==null)
			snackMorningAdapter = new CountItemAdapter(getActivity());
		snackMorningList.setAdapter(snackMorningAdapter);
		snackMorningList.setExpanded(true);
		snackMorningList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				showItemDialog(id);
			}
		});
		snackMorningAdapter.loadItems(WeightUtil.dateToLong(selectedDate), MealType.SNACK_MORNING);
		snackMorningAdapter.notifyDataSetChanged();
		
		//set total
		long total = snackMorningAdapter.getTotalCount();
		snMorningTotalView.setText(total>0?String.valueOf(total)+" kCal":"");
	}
	
	@OnClick(R.id.date_prev)
	public void preDate(){
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(selectedDate.getTime());
		c.add(Calendar.DAY_OF_YEAR, -1);
		selectedDate = new Date(c.getTimeInMillis());
		refreshAll();
	}
	
	@OnClick(R.id.date_next)
	public void nextDate(){
		// Moves one day forward with the same rollover as preDate.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(selectedDate.getTime());
		c.add(Calendar.DAY_OF_YEAR, 1);
		selectedDate = new Date(c.getTimeInMillis());
		refreshAll();
	}
	
	@OnClick(R.id.date_text)
	public void showDateDialog(){
		// The picker opens on today's date, not on selectedDate.
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog dialog = new DatePickerDialog(WeightUtil.wrapContext(getActivity()), 
				new DatePickerDialog.OnDateSetListener() {
			
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				// The calendar starts at the current moment, so the chosen day keeps the current
				// time of day; the month is zero-based on both sides.
				Calendar cal = Calendar.getInstance();
				cal.set(Calendar.YEAR, year);
				cal.set(Calendar.MONTH, month);
				cal.set(Calendar.DAY_OF_MONTH, day);
				selectedDate = new Date(cal.getTimeInMillis());
				refreshAll();
			}
		}, year, month, day);
		
		dialog.show();
	}

	@OnClick(R.id.action_add_food)
	public void addFood(){
        // The mode must be set before the menu opens, because the menu's listener reads it only
        // when a meal is tapped.
        actionsMenu.collapse();
		inputMode=modeFood;
		showMealMenu();
	}
	
	@OnClick(R.id.action_add_recipe)
	public void addRecipe(){
        actionsMenu.collapse();
		// Recipes are added in a separate activity, without the meal menu.
		startActivity(new Intent(getActivity(),RecipeMainActivity.class));
	}
	
	@OnClick(R.id.action_add_calorie)
	public void addCalorie(){
        actionsMenu.collapse();
		inputMode=modeCalorie;
		showMealMenu();
	}
	
	/**
	 * Builds a new dialog on each call and saves a CountItem for mealType on the selected day when
	 * OK holds a positive calorie count.
	 */
	private void showDirectInputDialog(final long mealType){
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.label_input_direct);
		View layoutView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_food_input_direct, null);
		final EditText nameInput = (EditText)layoutView.findViewById(R.id.fd_name_value);
		final EditText calsInput = (EditText)layoutView.findViewById(R.id.fd_calories_value);
		builder.setView(layoutView);
		builder.setPositiveButton(getString(R.string.label_ok), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String name = nameInput.getText().toString();
				String calStr = calsInput.getText().toString();
				long cal;
				try {
					// Empty or non-numeric text becomes 0, so both cases fall into the rejection
					// below.
					cal = TextUtils.isEmpty(calStr) ? 0 : Long.parseLong(calStr);
				} catch (NumberFormatException e) {
					cal = 0;
				}
				// Returning here only skips the save; the dialog's button still closes it, so a
				// rejected entry is discarded after the toast.
				if(cal<=0){
					Toast.makeText(getActivity(), getString(R.string.msg_data_empty), Toast.LENGTH_LONG).show();
					return;
				}
				CountItem item = new CountItem();
				item.setTimePeriod(mealType);
				// calStr parsed above as a positive number, so parsing it again here cannot throw.
				item.setCount(Long.valueOf(calStr));
				// A blank name falls back to the generic calorie label.
				item.setTitle(TextUtils.isEmpty(name)?getString(R.string.label_calorie):name);
				item.setDateAdded(WeightUtil.dateToLong(selectedDate));
				item.save();
				// Only the section for the chosen meal is reloaded, then the daily totals.
				if(mealType==MealType.BREAKFAST)
					refreshBreakfast();
				else if(mealType==MealType.LUNCH)
					refreshLunch();
				else if(mealType==MealType.DINNER)
					refreshDinner();
				else if(mealType==MealType.SNACK_AFTERNOON)
					refreshSnackAfternoon();
				else if(mealType==MealType.SNACK_MORNING)
					refreshSnackMorning();
				updateTotals();
				dialog.dismiss();
				
				// Announces the change on the default EventBus after the save and refresh.
				SessionEvent sessionEvent = new SessionEvent(6);
				sessionEvent.setScheduledAt(10003L);
				EventBus.getDefault().post(sessionEvent);
			}
		});
		builder.setNegativeButton(getString(R.string.label_cancel), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.show();
	}
	
	
	private void applyTheme(){
		// Only the breakdown line gets the regular typeface; titles, meal totals and the total
		// label get the bold font.
		Typeface f = WeightUtil.getRegularTypeface(getActivity());
		
		FontManager.applyBoldFont(bfTitleView);
		FontManager.applyBoldFont(bfTotalView);
		FontManager.applyBoldFont(luTotalView);
		FontManager.applyBoldFont(luTitleView);
		FontManager.applyBoldFont(diTotalView);
		FontManager.applyBoldFont(diTitleView);
		FontManager.applyBoldFont(snNoonTotalView);
		FontManager.applyBoldFont(snNoonTitleView);
		FontManager.applyBoldFont(snMorningTotalView);
		FontManager.applyBoldFont(snMorningTitleView);
		
		FontManager.applyBoldFont(totalValueLabel);
		totalDetailValueView.setTypeface(f);
		
		// With no stored theme, theme 0 supplies the primary color for meal titles and totals.
		int theme = WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0);
		int primaryColor = ThemeHelper.getPrimaryColor(theme);
		
		bfTitleView.setTextColor(primaryColor);
		bfTotalView.setTextColor(primaryColor);
		luTitleView.setTextColor(primaryColor);
		luTotalView.setTextColor(primaryColor);
		diTitleView.setTextColor(primaryColor);
		diTotalView.setTextColor(primaryColor);
		snMorningTitleView.setTextColor(primaryColor);
		snMorningTotalView.setTextColor(primaryColor);
		snNoonTitleView.setTextColor(primaryColor);
		snNoonTotalView.setTextColor(primaryColor);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Registering here and unregistering in onStop limits event delivery to while the fragment
		// is started.
		EventBus.getDefault().register(this);
	}
	
	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}
	
	/**
	 * EventBus calls this method on the main thread because of its name. Type 3 carries a meal
	 * type in updatedAt; a value matching no meal refreshes nothing but still closes the item
	 * dialogs and posts the follow-up event.
	 */
	public void onEventMainThread(SessionEvent event){
		if(3==event.getType()){
			long mealType = event.getUpdatedAt();
			//call update
			if(mealType==MealType.BREAKFAST) {
				refreshBreakfast();
				updateTotals();
			} else if(mealType==MealType.LUNCH){
				refreshLunch();
				updateTotals();
			} else if(mealType==MealType.DINNER){
				refreshDinner();
				updateTotals();
			} else if(mealType==MealType.SNACK_AFTERNOON){
				refreshSnackAfternoon();
				updateTotals();
			} else if(mealType==MealType.SNACK_MORNING){
				refreshSnackMorning();
				updateTotals();
			}
			// Dismiss keeps both cached dialogs for reuse by showItemDialog.
			if(itemDialog!=null)
				itemDialog.dismiss();
			if(recipeDialog!=null)
				recipeDialog.dismiss();
			SessionEvent refreshEvent = new SessionEvent(6);
			refreshEvent.setScheduledAt(10006L);
			EventBus.getDefault().post(refreshEvent);
		}
		else if(7==event.getType()){
			//close dialog
			if(pickerDialog!=null)
				pickerDialog.dismiss();
		}
	}
	
	/**
	 * Each type has its own dialog, built once with its layout, because the layout's fragment can
	 * be inflated only once. Later calls reuse the dialog of the item's type.
	 */
	private void showItemDialog(long countItemId){
		// An id with no stored item opens nothing and posts no event.
		CountItem item = CountItem.load(countItemId);
		if(item==null) return;
		// Recipe entries and plain food entries each use their own cached dialog.
		AlertDialog dialog = item.getType() == MealType.TYPE_RECIPE ? recipeDialog : itemDialog;
		if(dialog==null){
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("");
	        
	        if(item.getType() == MealType.TYPE_RECIPE){
	        	View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_recipe_log_selector, null);
	            builder.setView(v);
	            // show() both creates and displays the dialog, and the returned instance is cached
	            // for later taps.
	            recipeDialog = builder.show();
	        } else {
	        	View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_food_select, null);
	            builder.setView(v);
	            itemDialog = builder.show();
	        }
		} else {
			dialog.show();
		}
		
        // The event carries the item id in finishedAt and the day in createdAt.
        SessionEvent event = new SessionEvent(4);
        event.setFinishedAt(countItemId);
        event.setCreatedAt(WeightUtil.dateToLong(selectedDate));
        event.setScheduledAt(1L);

        //post event
        EventBus.getDefault().post(event);
	}
	
	/**
	 * Builds the picker once, then reshows it and posts the chosen meal and day.
	 */
	private void showPickerDialog(long mealType){
		if(pickerDialog==null){
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("");
			
			View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_food_picker, null);
	        builder.setView(v);
	        pickerDialog = builder.show();
		} else {
			pickerDialog.show();
		}
		
		//resize dialog
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		Window window = pickerDialog.getWindow();
		lp.copyFrom(window.getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		
        // The meal type travels in updatedAt, the same field onEventMainThread reads for meal
        // types.
        SessionEvent event = new SessionEvent(2);
        event.setUpdatedAt(mealType);
        event.setCreatedAt(WeightUtil.dateToLong(selectedDate));

        //post event
        EventBus.getDefault().post(event);
	}
	
	/**
	 * Does not refresh; the new day appears at the next refreshAll, as in onResume.
	 */
	public void setDate(Date date){
		selectedDate = date;
	}
	
	private void showMealMenu(){
        if(mealMenuDialog == null) {
            // Each meal is passed on as its list index plus one, so the fourth entry passes 4; the
            // order here must follow the numbering of the MealType constants compared in
            // showDirectInputDialog and onEventMainThread.
            String[] dialogItems = new String[]{
                    getString(R.string.label_breakfast),
                    getString(R.string.label_lunch),
                    getString(R.string.label_dinner),
                    getString(R.string.label_snack_morning),
                    getString(R.string.label_snack_afternoon)
            };
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                    android.R.layout.select_dialog_item,
                    dialogItems);
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // inputMode is read at tap time, so the one cached menu serves both food and
                    // calorie input.
                    if (inputMode == modeCalorie)// direct calorie input
                        showDirectInputDialog(which + 1);
                    else {
                        showPickerDialog(which + 1);
                    }
                }
            });
            // Created once and reused on every later add.
            mealMenuDialog = builder.create();
        }
        mealMenuDialog.show();
    }

    /**
     * This page has no slide panel, so there is nothing to close.
     */
    public boolean closeSlidePanel() {
        return false;
    }
}
