/*
 * Searches foods and hands the chosen one on over the default EventBus instead of acting on it
 * directly. A search fills FoodAdapter and toggles between the result list and a new-food prompt.
 * Tapping a result, or receiving a NameEvent of kind 1, posts a SessionEvent of type 1 labelled
 * with the food. The fragment listens only between onStart and onStop: it collapses its sliding
 * panel on SessionEvent type 5 and clears results on NameEvent kind 2. handleBackPress lets the
 * host collapse the panel before leaving.
 */
package com.valberen.weight.widget.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valberen.weight.R;
import com.valberen.weight.activity.event.NameEvent;
import com.valberen.weight.activity.event.SessionEvent;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.AmazingListView;
import com.valberen.weight.widget.adapter.FoodAdapter;
import com.valberen.weight.widget.uppanel.SlidingUpPanelLayout;

import java.util.Locale;

import de.greenrobot.event.EventBus;

public class FoodSearchFragment extends Fragment {

	@BindView(R.id.sliding_layout)
	SlidingUpPanelLayout slidingLayout;
	@BindView(R.id.dragView_text)
	TextView dragText;
	@BindView(R.id.searchText)
	EditText serachText;
	@BindView(R.id.btn_add)
	View newFoodView;
	@BindView(R.id.store)
	View storeView;

	private FoodAdapter adapter;
	private AmazingListView resultList;

	/**
	 * Created on first use and reused afterwards. It is dismissed when a NameEvent of kind 1
	 * arrives.
	 */
	private AlertDialog newFoodDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View mainView = inflater.inflate(R.layout.food_search_out, container, false);

		ButterKnife.bind(this, mainView);
		setupViews(mainView);
		return mainView;
	}

	private void setupViews(View mainView) {

		resultList = (AmazingListView) mainView.findViewById(R.id.listview);
		adapter = new FoodAdapter(getActivity());
		resultList.setAdapter(adapter);
		resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The event's label is the getNo() value of the tapped food.
				SessionEvent event = new SessionEvent(1);
				event.setLabel(adapter.getFood(position).getNo());
				EventBus.getDefault().post(event);
			}
		});
		resultList.setDivider(null);

		Typeface regularTypeface = WeightUtil.getRegularTypeface(getActivity());
		dragText.setTypeface(regularTypeface);
		serachText.setTypeface(regularTypeface);
	}

	@OnClick(R.id.btn_search)
	public void onSearch() {
		String keyword = serachText.getText().toString();

		adapter.search(keyword);
		adapter.notifyDataSetChanged();

		// Switch
		resultList.setVisibility(adapter.getCount() == 0 ? View.GONE : View.VISIBLE);
		newFoodView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
	}

	@OnClick(R.id.store)
	public void onStore() {
		// Any default language other than English skips the menu and posts NameEvent kind 3 at
		// once, the same event the menu's food item posts.
		if (!Locale.getDefault().getLanguage().equalsIgnoreCase(Locale.ENGLISH.getLanguage())) {
			EventBus.getDefault().post(new NameEvent(3));
			return;
		}
		
		PopupMenu popup = new PopupMenu(getActivity(), storeView);
		popup.getMenuInflater().inflate(R.menu.food_reciep_download_menu, popup.getMenu());
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// Every menu choice first posts SessionEvent type 7, then NameEvent kind 3 for the
				// food item or kind 4 for any other item.
				EventBus.getDefault().post(new SessionEvent(7));
				if (item.getItemId() == R.id.food)
					EventBus.getDefault().post(new NameEvent(3));
				else
					EventBus.getDefault().post(new NameEvent(4));
				// Returning false leaves the menu click unconsumed.
				return false;
			}
		});
		popup.show(); // showing popup menu
	}

	@OnClick(R.id.btn_add)
	public void newFood() {
		showNewFoodDialog();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registration is paired with onStop, so the onEventMainThread handlers run only while the
		// fragment is started. greenrobot EventBus picks them by method name and calls them on the
		// main thread.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	public void onEventMainThread(SessionEvent event) {
		if (event.getType() == 5)
			slidingLayout.collapsePanel();
	}

	public void onEventMainThread(NameEvent event) {

		// Kinds other than 1 and 2 are ignored here.
		if (event.getKind() == 1) {

			if (newFoodDialog != null && newFoodDialog.isShowing())
				newFoodDialog.dismiss();

			// The event's name is passed on as the label, the same shape of SessionEvent that a
			// list tap posts.
			String foodNo = event.getName();
			SessionEvent sessionEvent = new SessionEvent(1);
			sessionEvent.setLabel(foodNo);
			EventBus.getDefault().post(sessionEvent);
		}

		else if (event.getKind() == 2) {
			adapter.clearFoods();

			if (slidingLayout.isPanelExpanded())
				slidingLayout.collapsePanel();
		}
	}

	public boolean handleBackPress() {
		// Returns true when the panel was anchored or expanded and has now been collapsed, telling
		// the caller that the back press is consumed. Returns false to leave the back press to the
		// caller.
		if (slidingLayout.isPanelAnchored() || slidingLayout.isPanelExpanded()) {
			slidingLayout.collapsePanel();
			return true;
		} else {
			return false;
		}
	}

	private void showNewFoodDialog() {
		if (newFoodDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("");

			View layout = getLayoutInflater(null).inflate(R.layout.dialog_food_new, null);
			builder.setView(layout);
			newFoodDialog = builder.show();
		} else {
			newFoodDialog.show();
		}

		// While registered, the fragment receives this NameEvent itself, so opening the dialog
		// also clears the current results and collapses an expanded panel.
		NameEvent event = new NameEvent(2);
		EventBus.getDefault().post(event);

	}

}
