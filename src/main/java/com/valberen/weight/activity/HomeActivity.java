/*
 * Hosts three swipeable pages under a circle indicator, along with a sliding side menu, action bar
 * buttons and ad hooks. The page listener sets the title and shows History only on page 0 and
 * Statistics only on page 2, while pagePosition records the page for the landscape check. Tapping
 * History or Statistics flips a mode stored in SharedPreferences and swaps the fragment in that
 * button's page slot. Ads are shown on back and on a NOTIF_ADS broadcast unless
 * CUtil.installAdsPlugin returns true.
 */
package com.valberen.weight.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.KeyEvent;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.androidquery.service.MarketService;
import com.appbrain.AppBrain;
import com.google.analytics.tracking.android.EasyTracker;
import com.valberen.weight.R;
import com.valberen.weight.WeightApplication;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.widget.TypefaceSpan;
import com.valberen.weight.widget.adapter.MainFragmentAdapter;
import com.valberen.weight.widget.fragment.AnalysisFragment;
import com.valberen.weight.widget.fragment.AnalyzeWeightFragment;
import com.valberen.weight.widget.fragment.CalendarFragment;
import com.valberen.weight.widget.fragment.SlideMenuFragment;
import com.valberen.weight.widget.fragment.TimelineFragment;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;
import com.viewpagerindicator.CirclePageIndicator;

public class HomeActivity extends SlidingFragmentActivity {
	private ViewPager pager;
	private CirclePageIndicator indicator;
	private MainFragmentAdapter adapter;
	private MenuItem historyAction;
	private MenuItem statAction;
	private SharedPreferences settingFile;
	/**
	 * Starts at 1 to match indicator.setCurrentItem(1) in initView, which is the middle page.
	 */
	private int pagePosition = 1;
	private AdsReceiver adsReceiver = new AdsReceiver();
	/**
	 * The receiver is registered in onResume and unregistered in onPause, so broadcasts with this
	 * action are handled only while the activity is in the foreground.
	 */
	private IntentFilter adsFilter = new IntentFilter("NOTIF_ADS");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setBehindContentView(R.layout.menu_frame);

		this.setContentView(R.layout.main);

		// Loaded here so it exists before onCreateOptionsMenu reads it; the lifecycle calls that
		// method later.
		settingFile = this.getSharedPreferences("worktrack_setting",
				Context.MODE_PRIVATE);
		
		this.checkViersion();

	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, not only on create, so the adapter, pager and slide menu fragment
		// are rebuilt each time the activity becomes visible again.
		this.initView();

		EasyTracker.getInstance(this).activityStart(this);
		
	}
	
	@Override
	public void onResume(){
		super.onResume();
		registerReceiver(adsReceiver, adsFilter);
	}
	
	@Override
	public void onPause(){
		super.onPause();
		// Pairs with the registration in onResume; unregistering a receiver that is not registered
		// throws.
		unregisterReceiver(adsReceiver);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
	
	/**
	 * Runs only when CUtil.isMarketInstalled reports the market app. Any exception is printed and
	 * swallowed, so a failed check does not stop startup.
	 */
	private void checkViersion(){
		try {
			if (CUtil.isMarketInstalled(this)) {
				MarketService ms = new MarketService(this);
				ms.level(1).checkVersion(); // check version
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initView() {

		this.setTitle(this.getString(R.string.title_recent_detail));
		getSupportActionBar().setBackgroundDrawable(
				CUtil.getABColor(this));

		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		adapter = new MainFragmentAdapter(this, getSupportFragmentManager());

		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);
		// Keeps up to three pages on each side alive, so all three fragments stay built while
		// swiping.
		pager.setOffscreenPageLimit(3);

		indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		indicator.setFillColor(Color.GREEN);
		indicator.setCurrentItem(1);

		// remember the current selected tab
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int page, float offset, int offsetPixels) {

			}

			@Override
			public void onPageSelected(int page) {
				// Both buttons are hidden first, then the one for the new page is shown. The null
				// checks cover a page change that happens before onCreateOptionsMenu has created
				// the items.
				if (historyAction != null)
					historyAction.setVisible(false);
				if (statAction != null)
					statAction.setVisible(false);
				if (page == 0) {
					HomeActivity.this.setTitle(HomeActivity.this
							.getString(R.string.title_history));

					if (historyAction != null)
						historyAction.setVisible(true);
				} else if (page == 1) {

					HomeActivity.this.setTitle(HomeActivity.this
							.getString(R.string.title_recent_detail));
				} else if (page == 2) {

					HomeActivity.this.setTitle(HomeActivity.this
							.getString(R.string.title_stat));
					if (statAction != null)
						statAction.setVisible(true);
				}
				pagePosition = page;
			}

		});
		
		this.initSlideMenu();

	}
	
	private void initSlideMenu(){
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.menu_frame, new SlideMenuFragment()).commit();

		// customize the SlidingMenu
		SlidingMenu sm = getSlidingMenu();
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setTouchModeAbove(2);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// onConfigurationChanged runs only for changes the manifest declares as handled; turning
		// to landscape on the middle page opens the full-screen chart.
		if(pagePosition == 1){
			if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
				Intent intent = new Intent(this, ChartFullActivity.class);
				startActivity(intent);
			}
		}
	}
	


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.statAction = menu.add("Statistics");
		statAction.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		statAction.setVisible(false);
		// The stored mode picks the icon, and with no saved value the text mode is assumed.
		String stype = settingFile.getString("TYPE_STAT",
				"PARAM_STAT_TEXT");
		if ("PARAM_STAT_TEXT".equals(stype)) {
			statAction.setIcon(R.drawable.ic_ab_analysis);
		} else {
			statAction.setIcon(R.drawable.ic_chart);
		}

		statAction
				.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

					@Override
					public boolean onMenuItemClick(MenuItem item) {
						// Reads the mode again on each tap, so it flips from whatever is saved.
						// Text becomes chart with AnalysisFragment; anything else becomes text
						// with AnalyzeWeightFragment; either way the fragment goes in slot 2.
						String type = settingFile.getString(
								"TYPE_STAT", "PARAM_STAT_TEXT");
						if ("PARAM_STAT_TEXT".equals(type)) {
							statAction.setIcon(R.drawable.ic_chart);
							adapter.setFramgment(new AnalysisFragment(),
									2);
							settingFile
									.edit()
									.putString("TYPE_STAT",
											"PARAM_STAT_CHART")
									.commit();
						} else {
							statAction.setIcon(R.drawable.ic_ab_analysis);
							// analyzeFragment
							adapter.setFramgment(
									new AnalyzeWeightFragment(), 2);
							settingFile
									.edit()
									.putString("TYPE_STAT",
											"PARAM_STAT_TEXT")
									.commit();
						}
						// Returning false leaves the event unconsumed, so it also reaches
						// onOptionsItemSelected, which ignores it.
						return false;
					}
				});

		historyAction = menu.add("History");
		historyAction.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		historyAction.setVisible(false);

		String type = settingFile.getString("TYPE_HISTORY",
				"PARAM_HISTORY_TIMELINE");
		if ("PARAM_HISTORY_TIMELINE".equals(type)) {
			historyAction.setIcon(R.drawable.ic_ab_history);
		} else {
			historyAction.setIcon(R.drawable.ic_ab_calendar);
		}

		historyAction
				.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

					@Override
					public boolean onMenuItemClick(MenuItem item) {
						// The same flip for slot 0: timeline becomes calendar with
						// CalendarFragment, and anything else becomes timeline with
						// TimelineFragment.
						String type = settingFile.getString(
								"TYPE_HISTORY",
								"PARAM_HISTORY_TIMELINE");
						if ("PARAM_HISTORY_TIMELINE".equals(type)) {
							historyAction
									.setIcon(R.drawable.ic_ab_calendar);
							adapter.setFramgment(new CalendarFragment(), 0);
							settingFile
									.edit()
									.putString("TYPE_HISTORY",
											"PARAM_HISTORY_CALENDAR")
									.commit();
						} else {
							historyAction.setIcon(R.drawable.ic_ab_history);
							adapter.setFramgment(new TimelineFragment(), 0);
							settingFile
									.edit()
									.putString("TYPE_HISTORY",
											"PARAM_HISTORY_TIMELINE")
									.commit();
						}
						return false;
					}
				});

		// add
		MenuItem addAction = menu.add("Add");
		addAction.setIcon(R.drawable.ic_ab_add_w);
		addAction.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		addAction.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				goInputActivity();
				return false;
			}
		});
		return true;
	}

	private void goInputActivity() {
		// On the calendar page the entry opens for the selected date, with the selected record's
		// id when one exists. Any other page opens an empty entry with only the request code.
		int page = pager.getCurrentItem();
		Fragment fmt = adapter.getItem(page);
		if (page == 0 && fmt instanceof CalendarFragment) {
			CalendarFragment calFragment = (CalendarFragment) fmt;
			long date = calFragment.getSelectedDate();
			Intent intent = new Intent(this, WeightDetailActivity.class);
			intent.putExtra("PARAM_REQUEST", 6);
			Weight w = calFragment.getWeightSelected();
			if (w != null) {
				intent.putExtra("PARAM_ID", w.getId());
			}
			intent.putExtra("PARAM_DATE", date);
			this.startActivity(intent);
		} else {
			// Add a new one.
			Intent intent = new Intent(this, WeightDetailActivity.class);
			intent.putExtra("PARAM_REQUEST", 6);
			this.startActivity(intent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 keeps a held back key from acting more than once. The press is
		// consumed after the interstitial, so the default back handling never runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if(!CUtil.installAdsPlugin(this)){
				AppBrain.getAds().showInterstitial(this);
			}
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// toggle opens or closes the sliding menu; this is the only item the method handles.
			toggle();
			return true;
		}
		return false;
	}

	/**
	 * Takes a String, so the String calls in this class resolve here instead of
	 * Activity.setTitle(CharSequence). The span covers the whole title, from 0 to its length.
	 */
	private void setTitle(String title) {
		SpannableString s = new SpannableString(title);
		s.setSpan(new TypefaceSpan(this), 0, s.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		getSupportActionBar().setTitle(s);
	}
	
	/**
	 * Not static, so it can reach the activity for installAdsPlugin and getApplication.
	 */
	class AdsReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(!CUtil.installAdsPlugin(HomeActivity.this)){
				((WeightApplication)getApplication()).showAds();
			}
		}
		
	}

}
