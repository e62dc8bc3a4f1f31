/*
 * Binds an ExerciseListFragment to its layout. The constructor writes five required views into the
 * fragment's fields and hooks the search and create buttons to onSearch and showAddDialog through
 * debounced click listeners. unbind reverses this by nulling those fields and detaching both
 * listeners, after which the fragment's view fields are null again.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;
import com.valberen.weight.widget.AmazingListView;
import com.valberen.weight.widget.uppanel.SlidingUpPanelLayout;

public class ExerciseListFragment_ViewBinding implements Unbinder {
  private ExerciseListFragment target;

  private View viewBtnSearch;

  private View viewBtnCreate;

  public ExerciseListFragment_ViewBinding(final ExerciseListFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source, and the AsType variants also throw when
    // the view is not of the named class.
    target.searchLayout = Utils.findRequiredView(source, R.id.search_layout, "field 'searchLayout'");
    target.tagTitleView = Utils.findRequiredViewAsType(source, R.id.tag_title, "field 'tagTitleView'", TextView.class);
    target.searchText = Utils.findRequiredViewAsType(source, R.id.searchText, "field 'searchText'", EditText.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", AmazingListView.class);
    target.slidePanel = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'slidePanel'", SlidingUpPanelLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_search, "method 'onSearch'");
    viewBtnSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_create, "method 'showAddDialog'");
    viewBtnCreate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAddDialog();
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local so the fragment's fields can still be cleared after this.target is nulled;
    // a second unbind throws on the next line.
    ExerciseListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchLayout = null;
    target.tagTitleView = null;
    target.searchText = null;
    target.listView = null;
    target.slidePanel = null;

    viewBtnSearch.setOnClickListener(null);
    viewBtnSearch = null;
    viewBtnCreate.setOnClickListener(null);
    viewBtnCreate = null;
  }
}
