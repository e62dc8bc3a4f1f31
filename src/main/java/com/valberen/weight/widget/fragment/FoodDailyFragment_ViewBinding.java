/*
 * Connects a FoodDailyFragment to its inflated layout. The constructor finds each required view by
 * id, stores it in the fragment's fields, and attaches click listeners that forward to the
 * fragment's two date-step methods, its date dialog and its three add methods. The six clickable
 * views are also kept in this object's own fields so that unbind can detach their listeners later.
 * The binder needs the layout to be inflated before it is built. unbind may run only once, because
 * the second call finds target already null and throws.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.valberen.weight.R;
import com.valberen.weight.widget.ExpandableHeightListView;

public class FoodDailyFragment_ViewBinding implements Unbinder {
  /**
   * The fragment that receives the views; unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private FoodDailyFragment target;

  /**
   * This field and the five below are held only so unbind can remove their listeners; the fragment
   * has no field for these views.
   */
  private View dateLeftView;

  private View dateRightView;

  private View dateBtnView;

  private View actionFoodView;

  private View actionRecipeView;

  private View actionCalorieView;

  public FoodDailyFragment_ViewBinding(final FoodDailyFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from the layout or the view is not of the given
    // class, and the quoted text names the field in that error. A layout change that drops or
    // retypes one of these ids therefore fails at bind time rather than later with a null.
    target.totalValueLabel = Utils.findRequiredViewAsType(source, R.id.cal_total_label, "field 'totalValueLabel'", TextView.class);
    target.totalValueView = Utils.findRequiredViewAsType(source, R.id.cal_total_value, "field 'totalValueView'", TextView.class);
    target.totalDetailValueView = Utils.findRequiredViewAsType(source, R.id.cal_nur, "field 'totalDetailValueView'", TextView.class);
    target.scollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scollView'", ScrollView.class);
    target.breakfastList = Utils.findRequiredViewAsType(source, R.id.breakfast_list, "field 'breakfastList'", ExpandableHeightListView.class);
    target.bfTotalView = Utils.findRequiredViewAsType(source, R.id.bf_cal, "field 'bfTotalView'", TextView.class);
    target.bfTitleView = Utils.findRequiredViewAsType(source, R.id.bf_title, "field 'bfTitleView'", TextView.class);
    target.lunchList = Utils.findRequiredViewAsType(source, R.id.lunch_list, "field 'lunchList'", ExpandableHeightListView.class);
    target.luTotalView = Utils.findRequiredViewAsType(source, R.id.lu_cal, "field 'luTotalView'", TextView.class);
    target.luTitleView = Utils.findRequiredViewAsType(source, R.id.lu_title, "field 'luTitleView'", TextView.class);
    target.dinnerList = Utils.findRequiredViewAsType(source, R.id.dinner_list, "field 'dinnerList'", ExpandableHeightListView.class);
    target.diTotalView = Utils.findRequiredViewAsType(source, R.id.di_cal, "field 'diTotalView'", TextView.class);
    target.diTitleView = Utils.findRequiredViewAsType(source, R.id.di_title, "field 'diTitleView'", TextView.class);
    target.snackNoonList = Utils.findRequiredViewAsType(source, R.id.snack_afternoon_list, "field 'snackNoonList'", ExpandableHeightListView.class);
    target.snNoonTotalView = Utils.findRequiredViewAsType(source, R.id.sn_afternoon_cal, "field 'snNoonTotalView'", TextView.class);
    target.snNoonTitleView = Utils.findRequiredViewAsType(source, R.id.sn_afternoon_title, "field 'snNoonTitleView'", TextView.class);
    target.snackMorningList = Utils.findRequiredViewAsType(source, R.id.snack_morning_list, "field 'snackMorningList'", ExpandableHeightListView.class);
    target.snMorningTotalView = Utils.findRequiredViewAsType(source, R.id.sn_morning_cal, "field 'snMorningTotalView'", TextView.class);
    target.snMorningTitleView = Utils.findRequiredViewAsType(source, R.id.sn_morning_title, "field 'snMorningTitleView'", TextView.class);
    target.actionsMenu = Utils.findRequiredViewAsType(source, R.id.multiple_actions, "field 'actionsMenu'", FloatingActionsMenu.class);
    // Views bound only to a method are found without a type check, since setOnClickListener exists
    // on every View.
    view = Utils.findRequiredView(source, R.id.date_prev, "method 'preDate'");
    dateLeftView = view;
    // ButterKnife's debouncing listener collapses quick repeated taps, so a double tap does not
    // step the date twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.preDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.date_next, "method 'nextDate'");
    dateRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.nextDate();
      }
    });
    // date_text is both a field and a click target, so it is found once and then cast for the
    // field; the description string covers both uses in the error message.
    view = Utils.findRequiredView(source, R.id.date_text, "field 'dateView' and method 'showDateDialog'");
    target.dateView = Utils.castView(view, R.id.date_text, "field 'dateView'", TextView.class);
    dateBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showDateDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_add_food, "method 'addFood'");
    actionFoodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addFood();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_add_recipe, "method 'addRecipe'");
    actionRecipeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addRecipe();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_add_calorie, "method 'addCalorie'");
    actionCalorieView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addCalorie();
      }
    });
  }

  @Override
  public void unbind() {
    // The member is copied to a local and nulled first, so this call can still clear the
    // fragment's fields while any later call sees null and throws.
    FoodDailyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field makes the fragment drop its references to the old view tree; fragment
    // code that touches these after unbind will see null.
    target.totalValueLabel = null;
    target.totalValueView = null;
    target.totalDetailValueView = null;
    target.scollView = null;
    target.dateView = null;
    target.breakfastList = null;
    target.bfTotalView = null;
    target.bfTitleView = null;
    target.lunchList = null;
    target.luTotalView = null;
    target.luTitleView = null;
    target.dinnerList = null;
    target.diTotalView = null;
    target.diTitleView = null;
    target.snackNoonList = null;
    target.snNoonTotalView = null;
    target.snNoonTitleView = null;
    target.snackMorningList = null;
    target.snMorningTotalView = null;
    target.snMorningTitleView = null;
    target.actionsMenu = null;

    // Each anonymous listener captures target, so listeners are removed before the references are
    // dropped; otherwise the views would still reach the fragment.
    dateLeftView.setOnClickListener(null);
    dateLeftView = null;
    dateRightView.setOnClickListener(null);
    dateRightView = null;
    dateBtnView.setOnClickListener(null);
    dateBtnView = null;
    actionFoodView.setOnClickListener(null);
    actionFoodView = null;
    actionRecipeView.setOnClickListener(null);
    actionRecipeView = null;
    actionCalorieView.setOnClickListener(null);
    actionCalorieView = null;
  }
}
