/*
 * Lists recommended and discouraged foods in eight collapsible groups, six marked good and two
 * bad, each filled from a string-array resource. onCreateView inflates the layout and lets
 * ButterKnife fill the list and icon fields. bindAdapters then loads every list and hides it. Each
 * group header has a click handler that toggles its own list and swaps the arrow icon beside it,
 * always pairing list n with icon n of the same kind. No data is read beyond the resources.
 */
package com.valberen.weight.widget.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valberen.weight.R;
import com.valberen.weight.widget.ExpandableHeightListView;
import com.valberen.weight.widget.adapter.StringArrayAdapter;

public class PlanWeightLoss50FoodFragment extends Fragment {
  /**
   * These are the lists for the six good groups, filled from the arrays wl_5m_food_good_c1 through
   * c6.
   */
  @BindView(R.id.list_good_c1) ExpandableHeightListView goodList1;
  @BindView(R.id.list_good_c2) ExpandableHeightListView goodList2;
  @BindView(R.id.list_good_c3) ExpandableHeightListView goodList3;
  @BindView(R.id.list_good_c4) ExpandableHeightListView goodList4;
  @BindView(R.id.list_good_c5) ExpandableHeightListView goodList5;
  @BindView(R.id.list_good_c6) ExpandableHeightListView goodList6;

  /**
   * These are the lists for the two bad groups, filled from the arrays wl_5m_food_bad_c1 and c2.
   */
  @BindView(R.id.list_bad_c1) ExpandableHeightListView badList1;
  @BindView(R.id.list_bad_c2) ExpandableHeightListView badList2;

  /**
   * These arrow icons sit beside the group headers; each handler updates only the icon whose
   * number matches its list.
   */
  @BindView(R.id.wl_5m_food_good_c1_ic) ImageView gIc1;
  @BindView(R.id.wl_5m_food_good_c2_ic) ImageView gIc2;
  @BindView(R.id.wl_5m_food_good_c3_ic) ImageView gIc3;
  @BindView(R.id.wl_5m_food_good_c4_ic) ImageView gIc4;
  @BindView(R.id.wl_5m_food_good_c5_ic) ImageView gIc5;
  @BindView(R.id.wl_5m_food_good_c6_ic) ImageView gIc6;
  @BindView(R.id.wl_5m_food_bad_c1_ic) ImageView bIc1;
  @BindView(R.id.wl_5m_food_bad_c2_ic) ImageView bIc2;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.weight_loss_5m_food, container, false);
    // Binding must come before bindAdapters, which dereferences the list fields the binder sets.
    ButterKnife.bind(this, view);
    bindAdapters();
    return view;
  }

  /**
   * Runs the same sequence for each of the eight lists. It attaches a new StringArrayAdapter over
   * the group's string array, calls setExpanded(true), notifies the adapter and then hides the
   * list. Every list therefore starts GONE, and the first click on its header reveals it.
   */
  private void bindAdapters() {
    goodList1.setAdapter(new StringArrayAdapter(getContext(), getResources().getStringArray(R.array.wl_5m_food_good_c1)));
    goodList1.setExpanded(true);
    // The cast relies on StringArrayAdapter being a BaseAdapter; getAdapter only promises a
    // ListAdapter, so a different adapter type would throw ClassCastException here.
    BaseAdapter adapter = ((BaseAdapter)goodList1.getAdapter());
    adapter.notifyDataSetChanged();
    // Starting hidden means the first tap on the header takes the GONE branch and shows the list.
    goodList1.setVisibility(View.GONE);

    goodList2.setAdapter(new StringArrayAdapter(getContext(), getResources().getStringArray(R.array.wl_5m_food_good_c2)));
    goodList2.setExpanded(true);
    adapter = ((BaseAdapter)goodList2.getAdapter());
    adapter.notifyDataSetChanged();
    goodList2.setVisibility(View.GONE);

    goodList3.setAdapter(new StringArrayAdapter(getContext(), getResources().getStringArray(R.array.wl_5m_food_good_c3)));
    goodList3.setExpanded(true);
    adapter = ((BaseAdapter)goodList3.getAdapter());
    adapter.notifyDataSetChanged();
    goodList3.setVisibility(View.GONE);

    goodList4.setAdapter(new StringArrayAdapter(getContext(), getResources().getStringArray(R.array.wl_5m_food_good_c4)));
    goodList4.setExpanded(true);
    adapter = ((BaseAdapter)goodList4.getAdapter());
    adapter.notifyDataSetChanged();
    goodList4.setVisibility(View.GONE);

    goodList5.setAdapter(new StringArrayAdapter(getContext(), getResources().getStringArray(R.array.wl_5m_food_good_c5)));
    goodList5.setExpanded(true);
    adapter = ((BaseAdapter)goodList5.getAdapter());
    adapter.notifyDataSetChanged();
    goodList5.setVisibility(View.GONE);

    goodList6.setAdapter(new StringArrayAdapter(getContext(), getResources().getStringArray(R.array.wl_5m_food_good_c6)));
    goodList6.setExpanded(true);
    adapter = ((BaseAdapter)goodList6.getAdapter());
    adapter.notifyDataSetChanged();
    goodList6.setVisibility(View.GONE);

    // The bad groups follow the same sequence with their own arrays.
    badList1.setAdapter(new StringArrayAdapter(getContext(), getResources().getStringArray(R.array.wl_5m_food_bad_c1)));
    badList1.setExpanded(true);
    adapter = ((BaseAdapter)badList1.getAdapter());
    adapter.notifyDataSetChanged();
    badList1.setVisibility(View.GONE);

    badList2.setAdapter(new StringArrayAdapter(getContext(), getResources().getStringArray(R.array.wl_5m_food_bad_c2)));
    badList2.setExpanded(true);
    adapter = ((BaseAdapter)badList2.getAdapter());
    adapter.notifyDataSetChanged();
    badList2.setVisibility(View.GONE);
  }

  /**
   * Toggles good group 1: GONE or INVISIBLE becomes VISIBLE, and VISIBLE becomes GONE. The icon is
   * picked after the toggle, so an open list shows the down arrow and a closed one the up arrow.
   */
  @OnClick(R.id.wl_5m_food_good_c1)
  public void clickGList1() {
    goodList1.setVisibility(goodList1.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    gIc1.setImageResource(goodList1.getVisibility() == View.VISIBLE
      ? R.drawable.ic_keyboard_arrow_down_grey_600_24dp
      : R.drawable.ic_keyboard_arrow_up_grey_600_24dp);
  }

  @OnClick(R.id.wl_5m_food_good_c2)
  public void clickGList2() {
    goodList2.setVisibility(goodList2.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    gIc2.setImageResource(goodList2.getVisibility() == View.VISIBLE
      ? R.drawable.ic_keyboard_arrow_down_grey_600_24dp
      : R.drawable.ic_keyboard_arrow_up_grey_600_24dp);
  }

  /**
   * Good groups 3 to 6 repeat the toggle, each touching only its own numbered list and icon.
   */
  @OnClick(R.id.wl_5m_food_good_c3)
  public void clickGList3() {
      goodList3.setVisibility(goodList3.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    gIc3.setImageResource(goodList3.getVisibility() == View.VISIBLE
      ? R.drawable.ic_keyboard_arrow_down_grey_600_24dp
      : R.drawable.ic_keyboard_arrow_up_grey_600_24dp);
  }

  @OnClick(R.id.wl_5m_food_good_c4)
  public void clickGList4() {
      goodList4.setVisibility(goodList4.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    gIc4.setImageResource(goodList4.getVisibility() == View.VISIBLE
      ? R.drawable.ic_keyboard_arrow_down_grey_600_24dp
      : R.drawable.ic_keyboard_arrow_up_grey_600_24dp);
  }

  @OnClick(R.id.wl_5m_food_good_c5)
  public void clickGList5() {
      goodList5.setVisibility(goodList5.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    gIc5.setImageResource(goodList5.getVisibility() == View.VISIBLE
      ? R.drawable.ic_keyboard_arrow_down_grey_600_24dp
      : R.drawable.ic_keyboard_arrow_up_grey_600_24dp);
  }

  @OnClick(R.id.wl_5m_food_good_c6)
  public void clickGList6() {
      goodList6.setVisibility(goodList6.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    gIc6.setImageResource(goodList6.getVisibility() == View.VISIBLE
      ? R.drawable.ic_keyboard_arrow_down_grey_600_24dp
      : R.drawable.ic_keyboard_arrow_up_grey_600_24dp);
  }

  /**
   * Bad group 1 uses the same toggle, pairing badList1 with bIc1.
   */
  @OnClick(R.id.wl_5m_food_bad_c1)
  public void clickBList1() {
      badList1.setVisibility(badList1.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    bIc1.setImageResource(badList1.getVisibility() == View.VISIBLE
      ? R.drawable.ic_keyboard_arrow_down_grey_600_24dp
      : R.drawable.ic_keyboard_arrow_up_grey_600_24dp);
  }

  /**
   * Bad group 2 works the same way: because its list starts GONE, the first tap shows badList2 and
   * switches bIc2 to the down arrow.
   */
  @OnClick(R.id.wl_5m_food_bad_c2)
  public void clickBList2() {
      badList2.setVisibility(badList2.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    bIc2.setImageResource(badList2.getVisibility() == View.VISIBLE
      ? R.drawable.ic_keyboard_arrow_down_grey_600_24dp
      : R.drawable.ic_keyboard_arrow_up_grey_600_24dp);
  }
}
