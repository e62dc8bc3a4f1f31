/*
 * Wires PlanWeightLoss50FoodFragment to its layout. The constructor fills the fragment's eight
 * list fields and eight icon fields from the source view. It also sets a click listener on each of
 * the eight group headers that calls the handler with the matching number, which then works on
 * list n and icon n. unbind clears those fields and listeners. The constructor must finish before
 * the fragment touches its fields, and unbind is valid once per instance.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;
import com.valberen.weight.widget.ExpandableHeightListView;

public class PlanWeightLoss50FoodFragment_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind, so a null target marks the bindings as already released.
   */
  private PlanWeightLoss50FoodFragment target;

  /**
   * The header views are kept only so unbind can remove their listeners; the fragment itself holds
   * no reference to them.
   */
  private View viewGoodC1;

  private View viewGoodC2;

  private View viewGoodC3;

  private View viewGoodC4;

  private View viewGoodC5;

  private View viewGoodC6;

  private View viewBadC1;

  private View viewBadC2;

  /**
   * target is final so the anonymous listeners below can capture it and call its handlers.
   */
  public PlanWeightLoss50FoodFragment_ViewBinding(final PlanWeightLoss50FoodFragment target,
      View source) {
    this.target = target;

    // This variable is reused for each header lookup in turn, and each result is then copied into
    // its own field.
    View view;
    // Each lookup throws an IllegalStateException naming the quoted field if the id is missing or
    // the view is not of the given class, so a layout change fails here rather than as a null
    // field later.
    target.goodList1 = Utils.findRequiredViewAsType(source, R.id.list_good_c1, "field 'goodList1'", ExpandableHeightListView.class);
    target.goodList2 = Utils.findRequiredViewAsType(source, R.id.list_good_c2, "field 'goodList2'", ExpandableHeightListView.class);
    target.goodList3 = Utils.findRequiredViewAsType(source, R.id.list_good_c3, "field 'goodList3'", ExpandableHeightListView.class);
    target.goodList4 = Utils.findRequiredViewAsType(source, R.id.list_good_c4, "field 'goodList4'", ExpandableHeightListView.class);
    target.goodList5 = Utils.findRequiredViewAsType(source, R.id.list_good_c5, "field 'goodList5'", ExpandableHeightListView.class);
    target.goodList6 = Utils.findRequiredViewAsType(source, R.id.list_good_c6, "field 'goodList6'", ExpandableHeightListView.class);
    target.badList1 = Utils.findRequiredViewAsType(source, R.id.list_bad_c1, "field 'badList1'", ExpandableHeightListView.class);
    target.badList2 = Utils.findRequiredViewAsType(source, R.id.list_bad_c2, "field 'badList2'", ExpandableHeightListView.class);
    target.gIc1 = Utils.findRequiredViewAsType(source, R.id.wl_5m_food_good_c1_ic, "field 'gIc1'", ImageView.class);
    target.gIc2 = Utils.findRequiredViewAsType(source, R.id.wl_5m_food_good_c2_ic, "field 'gIc2'", ImageView.class);
    target.gIc3 = Utils.findRequiredViewAsType(source, R.id.wl_5m_food_good_c3_ic, "field 'gIc3'", ImageView.class);
    target.gIc4 = Utils.findRequiredViewAsType(source, R.id.wl_5m_food_good_c4_ic, "field 'gIc4'", ImageView.class);
    target.gIc5 = Utils.findRequiredViewAsType(source, R.id.wl_5m_food_good_c5_ic, "field 'gIc5'", ImageView.class);
    target.gIc6 = Utils.findRequiredViewAsType(source, R.id.wl_5m_food_good_c6_ic, "field 'gIc6'", ImageView.class);
    target.bIc1 = Utils.findRequiredViewAsType(source, R.id.wl_5m_food_bad_c1_ic, "field 'bIc1'", ImageView.class);
    target.bIc2 = Utils.findRequiredViewAsType(source, R.id.wl_5m_food_bad_c2_ic, "field 'bIc2'", ImageView.class);
    // Header lookups carry 'method ...' descriptions, so a missing header reports the handler that
    // needed it.
    view = Utils.findRequiredView(source, R.id.wl_5m_food_good_c1, "method 'clickGList1'");
    viewGoodC1 = view;
    // The debouncing listener drops a repeat click that arrives before the previous one is
    // handled, so a fast double tap toggles a group only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickGList1();
      }
    });
    view = Utils.findRequiredView(source, R.id.wl_5m_food_good_c2, "method 'clickGList2'");
    viewGoodC2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickGList2();
      }
    });
    view = Utils.findRequiredView(source, R.id.wl_5m_food_good_c3, "method 'clickGList3'");
    viewGoodC3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickGList3();
      }
    });
    view = Utils.findRequiredView(source, R.id.wl_5m_food_good_c4, "method 'clickGList4'");
    viewGoodC4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickGList4();
      }
    });
    view = Utils.findRequiredView(source, R.id.wl_5m_food_good_c5, "method 'clickGList5'");
    viewGoodC5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickGList5();
      }
    });
    view = Utils.findRequiredView(source, R.id.wl_5m_food_good_c6, "method 'clickGList6'");
    viewGoodC6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickGList6();
      }
    });
    // The two bad headers follow the good ones in the same pattern, bound to clickBList1 and
    // clickBList2.
    view = Utils.findRequiredView(source, R.id.wl_5m_food_bad_c1, "method 'clickBList1'");
    viewBadC1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBList1();
      }
    });
    view = Utils.findRequiredView(source, R.id.wl_5m_food_bad_c2, "method 'clickBList2'");
    viewBadC2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBList2();
      }
    });
  }

  @Override
  public void unbind() {
    PlanWeightLoss50FoodFragment target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these fields are nulled, any later handler call on the fragment would dereference
    // null, so the handlers must not run once bindings are cleared.
    target.goodList1 = null;
    target.goodList2 = null;
    target.goodList3 = null;
    target.goodList4 = null;
    target.goodList5 = null;
    target.goodList6 = null;
    target.badList1 = null;
    target.badList2 = null;
    target.gIc1 = null;
    target.gIc2 = null;
    target.gIc3 = null;
    target.gIc4 = null;
    target.gIc5 = null;
    target.gIc6 = null;
    target.bIc1 = null;
    target.bIc2 = null;

    // Detaching each listener frees the anonymous instances, which hold the fragment as target,
    // from the views.
    viewGoodC1.setOnClickListener(null);
    viewGoodC1 = null;
    viewGoodC2.setOnClickListener(null);
    viewGoodC2 = null;
    viewGoodC3.setOnClickListener(null);
    viewGoodC3 = null;
    viewGoodC4.setOnClickListener(null);
    viewGoodC4 = null;
    viewGoodC5.setOnClickListener(null);
    viewGoodC5 = null;
    viewGoodC6.setOnClickListener(null);
    viewGoodC6 = null;
    viewBadC1.setOnClickListener(null);
    viewBadC1 = null;
    // The last header is cleared like the others, so no listener from this binder is left on any
    // view.
    viewBadC2.setOnClickListener(null);
    viewBadC2 = null;
  }
}
