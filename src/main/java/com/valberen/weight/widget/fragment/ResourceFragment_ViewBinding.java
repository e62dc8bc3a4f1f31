/*
 * Connects ResourceFragment to its inflated layout. The constructor looks up each required view in
 * source, stores three of them into the fragment's fields, and gives eight of them debouncing
 * click listeners that call the fragment's click methods. unbind() undoes all of this in one pass:
 * it clears the fragment's fields, detaches every listener and drops the held views. The
 * constructor must run first, and unbind() works only once; a second call throws
 * IllegalStateException because target is already null.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;

public class ResourceFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(), and its nullness is the only record of whether the
   * bindings are still live.
   */
  private ResourceFragment target;

  private View viewSettingLayout;

  private View viewLogLayout;

  private View viewCalendarLayout;

  private View viewResourceLayout;

  private View viewBackupLayout;

  private View viewRateLayout;

  private View viewWeChatContent;

  private View viewLineContent;

  public ResourceFragment_ViewBinding(final ResourceFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, naming the quoted description, when source
    // has no view with this id, so a layout missing wechat_sp fails at bind time. This view gets
    // no listener.
    target.weChatSP = Utils.findRequiredView(source, R.id.wechat_sp, "field 'weChatSP'");
    // The click views are held here so unbind() can detach their listeners. Of these, the fragment
    // keeps only weChatView and lineView.
    view = Utils.findRequiredView(source, R.id.setting_layout, "method 'clickSetting'");
    viewSettingLayout = view;
    // DebouncingOnClickListener drops a click that arrives before it re-enables itself on the next
    // main-thread pass, so a quick double tap calls clickSetting once. The anonymous listener
    // captures the final target parameter, which is why unbind() must detach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.log_layout, "method 'clickLog'");
    viewLogLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickLog();
      }
    });
    view = Utils.findRequiredView(source, R.id.calendar_layout, "method 'clickCalendar'");
    viewCalendarLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCalendar();
      }
    });
    view = Utils.findRequiredView(source, R.id.resource_layout, "method 'clickResource'");
    viewResourceLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickResource();
      }
    });
    view = Utils.findRequiredView(source, R.id.backup_layout, "method 'clickBackup'");
    viewBackupLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBackup();
      }
    });
    view = Utils.findRequiredView(source, R.id.rate_layout, "method 'clickRate'");
    viewRateLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRate();
      }
    });
    // This one view is both a fragment field and a click target, so it is kept in two places;
    // unbind() nulls the fragment's copy first and still needs viewWeChatContent to remove the
    // listener.
    view = Utils.findRequiredView(source, R.id.wechat_layout, "field 'weChatView' and method 'clickWeChat'");
    target.weChatView = view;
    viewWeChatContent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickWeChat();
      }
    });
    view = Utils.findRequiredView(source, R.id.line_layout, "field 'lineView' and method 'clickLine'");
    target.lineView = view;
    viewLineContent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickLine();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local and nulling the field before any clearing makes a repeated call
    // fail at the guard rather than on views already set to null.
    ResourceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears only the fields the constructor set, so the fragment holds no views of a layout that
    // is being torn down.
    target.weChatView = null;
    target.weChatSP = null;
    target.lineView = null;

    viewSettingLayout.setOnClickListener(null);
    viewSettingLayout = null;
    viewLogLayout.setOnClickListener(null);
    viewLogLayout = null;
    viewCalendarLayout.setOnClickListener(null);
    viewCalendarLayout = null;
    viewResourceLayout.setOnClickListener(null);
    viewResourceLayout = null;
    viewBackupLayout.setOnClickListener(null);
    viewBackupLayout = null;
    viewRateLayout.setOnClickListener(null);
    viewRateLayout = null;
    viewWeChatContent.setOnClickListener(null);
    viewWeChatContent = null;
    viewLineContent.setOnClickListener(null);
    viewLineContent = null;
  }
}
