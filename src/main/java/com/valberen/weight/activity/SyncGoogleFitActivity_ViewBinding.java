/*
 * Connects SyncGoogleFitActivity to its layout. The constructor looks up each required view,
 * stores it in the activity's fields and attaches click listeners that call connect, queryWeights,
 * clickStartDate and clickFromDate. The clickable views are also kept here, so unbind can detach
 * their listeners after it clears the activity's fields.
 */
package com.valberen.weight.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;

public class SyncGoogleFitActivity_ViewBinding implements Unbinder {
  private SyncGoogleFitActivity target;

  private View viewSaveBtn;

  private View viewConnectBtn;

  private View viewSinceLayout;

  private View viewFromLayout;

  public SyncGoogleFitActivity_ViewBinding(final SyncGoogleFitActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception naming the field when the layout lacks the id, so
    // layout and fields must stay in step.
    target.content = Utils.findRequiredView(source, R.id.content, "field 'content'");
    target.connectDetail = Utils.findRequiredView(source, R.id.connect_detail, "field 'connectDetail'");
    target.progress = Utils.findRequiredView(source, R.id.progress, "field 'progress'");
    // One lookup of save_btn fills btnDisconnect and also wires queryWeights. The view is kept in
    // viewSaveBtn so unbind can reach it.
    view = Utils.findRequiredView(source, R.id.save_btn, "field 'btnDisconnect' and method 'queryWeights'");
    target.btnDisconnect = Utils.castView(view, R.id.save_btn, "field 'btnDisconnect'", Button.class);
    viewSaveBtn = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a double tap
    // does not start two reads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.queryWeights();
      }
    });
    view = Utils.findRequiredView(source, R.id.connect_btn, "field 'btnConnect' and method 'connect'");
    target.btnConnect = Utils.castView(view, R.id.connect_btn, "field 'btnConnect'", Button.class);
    viewConnectBtn = view;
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
    // since_layout and from_layout have no field in the activity. They are kept here only so their
    // listeners can be removed.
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
    SyncGoogleFitActivity target = this.target;
    // target doubles as the bound flag: a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
    target.connectDetail = null;
    target.progress = null;
    target.btnDisconnect = null;
    target.btnConnect = null;
    target.dateLatestLabel = null;
    target.dateStart = null;
    target.yearStart = null;
    target.dateEnd = null;
    target.yearEnd = null;
    target.iconView = null;

    // Detaching the listeners stops later clicks from reaching an activity whose bound fields are
    // now null.
    viewSaveBtn.setOnClickListener(null);
    viewSaveBtn = null;
    viewConnectBtn.setOnClickListener(null);
    viewConnectBtn = null;
    viewSinceLayout.setOnClickListener(null);
    viewSinceLayout = null;
    viewFromLayout.setOnClickListener(null);
    viewFromLayout = null;
  }
}
