/*
 * Connects the fragment's view fields and click methods to views in the inflated layout, and
 * undoes that in unbind. The constructor looks up each required view by id and assigns it to the
 * matching field. A missing view or one of the wrong type fails with an exception naming that
 * field or method. Four views get debouncing click listeners that call clickMask, clickLog,
 * clickPlan and clickAdd. Those four views are kept here so unbind can detach their listeners
 * after nulling every field; unbind works once per binding.
 */
package com.valberen.weight.widget.fragment.recipe;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.valberen.weight.R;
import com.valberen.weight.widget.ExpandableHeightListView;

public class RecipeFoodDetailFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which uses null to detect a second call.
   */
  private RecipeFoodDetailFragment target;

  private View maskView;

  private View menuLogView;

  private View menuCalendarView;

  private View addButtonView;

  public RecipeFoodDetailFragment_ViewBinding(final RecipeFoodDetailFragment target, View source) {
    this.target = target;

    View view;
    target.coverView = Utils.findRequiredViewAsType(source, R.id.cover, "field 'coverView'", ImageView.class);
    target.tagView = Utils.findRequiredViewAsType(source, R.id.tags, "field 'tagView'", TextView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.calorieView = Utils.findRequiredViewAsType(source, R.id.nut_calorie, "field 'calorieView'", TextView.class);
    target.proteinView = Utils.findRequiredViewAsType(source, R.id.nut_protein, "field 'proteinView'", TextView.class);
    target.fatView = Utils.findRequiredViewAsType(source, R.id.nut_fat, "field 'fatView'", TextView.class);
    target.carbView = Utils.findRequiredViewAsType(source, R.id.nut_carb, "field 'carbView'", TextView.class);
    target.bottomSheet = Utils.findRequiredView(source, R.id.bottom_sheet, "field 'bottomSheet'");
    // The mask is both a bound field and a click target, so one lookup serves both and its
    // description names both.
    view = Utils.findRequiredView(source, R.id.mask, "field 'mask' and method 'clickMask'");
    target.mask = view;
    maskView = view;
    // A DebouncingOnClickListener drops clicks that arrive before the main thread has moved past
    // the one being handled, so a double tap calls clickMask once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMask();
      }
    });
    target.intListView = Utils.findRequiredViewAsType(source, R.id.ingredient_list, "field 'intListView'", ExpandableHeightListView.class);
    target.dirListView = Utils.findRequiredViewAsType(source, R.id.direction_list, "field 'dirListView'", ExpandableHeightListView.class);
    // The menu_log, menu_calendar and btn_add views have no fields on the fragment; they are kept
    // only here so unbind can clear their listeners.
    view = Utils.findRequiredView(source, R.id.menu_log, "method 'clickLog'");
    menuLogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickLog();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_calendar, "method 'clickPlan'");
    menuCalendarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPlan();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add, "method 'clickAdd'");
    addButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAdd();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field is cleared first, so any later unbind throws
    // while this one finishes nulling the fragment's fields.
    RecipeFoodDetailFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.coverView = null;
    target.tagView = null;
    target.titleView = null;
    target.collapsingToolbarLayout = null;
    target.nestedScrollView = null;
    target.toolbar = null;
    target.calorieView = null;
    target.proteinView = null;
    target.fatView = null;
    target.carbView = null;
    target.bottomSheet = null;
    target.mask = null;
    target.intListView = null;
    target.dirListView = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which hold
    // the fragment.
    maskView.setOnClickListener(null);
    maskView = null;
    menuLogView.setOnClickListener(null);
    menuLogView = null;
    menuCalendarView.setOnClickListener(null);
    menuCalendarView = null;
    addButtonView.setOnClickListener(null);
    addButtonView = null;
  }
}
