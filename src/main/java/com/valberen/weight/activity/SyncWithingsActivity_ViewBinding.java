/*
 * Wires the views of a SyncWithingsActivity into its fields and routes clicks on four views to its
 * methods, then undoes all of it in unbind. The constructor runs once with the activity and its
 * root view. Each lookup goes through Utils, which fails with the quoted field or method text if
 * the id is absent or the view has the wrong type. The four clickable views are kept in private
 * fields only so unbind can detach their listeners, and unbind may be called only once.
 */
package com.valberen.weight.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;

public class SyncWithingsActivity_ViewBinding implements Unbinder {
  private SyncWithingsActivity target;

  private View viewConnectBtn;

  private View viewSaveBtn;

  private View viewFromLayout;

  private View viewSinceLayout;

  public SyncWithingsActivity_ViewBinding(final SyncWithingsActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.content = Utils.findRequiredView(source, R.id.content, "field 'content'");
    target.connectDetail = Utils.findRequiredView(source, R.id.connect_detail, "field 'connectDetail'");
    target.progress = Utils.findRequiredView(source, R.id.progress, "field 'progress'");
    // The connect button is both a field and a click target, so it is looked up once, cast for the
    // field, and kept as a plain View for the listener.
    view = Utils.findRequiredView(source, R.id.connect_btn, "field 'btnConnect' and method 'connect'");
    target.btnConnect = Utils.castView(view, R.id.connect_btn, "field 'btnConnect'", Button.class);
    viewConnectBtn = view;
    // DebouncingOnClickListener drops a click that arrives right after another one, so a quick
    // double tap calls connect only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.connect();
      }
    });
    target.dateLatestLabel = Utils.findRequiredViewAsType(source, R.id.date_latest, "field 'dateLatestLabel'", TextView.class);
    target.dateStart = Utils.findRequiredViewAsType(source, R.id.date_since, "field 'dateStart'", TextView.class);
    target.yearStart = Utils.findRequiredViewAsType(source, R.id.year_since, "field 'yearStart'", TextView.class);
    target.dateEnd = Utils.findRequiredViewAsType(source, R.id.date_from, "field 'dateEnd'", TextView.class);
    target.yearEnd = Utils.findRequiredViewAsType(source, R.id.year_from, "field 'yearEnd'", TextView.class);
    target.iconView = Utils.findRequiredViewAsType(source, R.id.icon, "field 'iconView'", ImageView.class);
    // The save button has no field of its own; it is looked up here only to hang the viewData
    // click handler on it.
    view = Utils.findRequiredView(source, R.id.save_btn, "method 'viewData'");
    viewSaveBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewData();
      }
    });
    // Note the pairing of ids: date_since feeds dateStart and since_layout calls clickStartDate,
    // while date_from feeds dateEnd and from_layout calls clickFromDate.
    view = Utils.findRequiredView(source, R.id.since_layout, "method 'clickStartDate'");
    viewSinceLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickStartDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.from_layout, "method 'clickFromDate'");
    viewFromLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFromDate();
      }
    });
  }

  @Override
  public void unbind() {
    SyncWithingsActivity target = this.target;
    // Clearing target before anything else makes any repeat call find null here and throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.content = null;
    target.connectDetail = null;
    target.progress = null;
    target.btnConnect = null;
    target.dateLatestLabel = null;
    target.dateStart = null;
    target.yearStart = null;
    target.dateEnd = null;
    target.yearEnd = null;
    target.iconView = null;

    // Each anonymous listener holds the activity, so leaving it set would keep the activity
    // reachable from the views after unbind.
    viewConnectBtn.setOnClickListener(null);
    viewConnectBtn = null;
    viewSaveBtn.setOnClickListener(null);
    viewSaveBtn = null;
    viewSinceLayout.setOnClickListener(null);
    viewSinceLayout = null;
    viewFromLayout.setOnClickListener(null);
    viewFromLayout = null;
  }
}
