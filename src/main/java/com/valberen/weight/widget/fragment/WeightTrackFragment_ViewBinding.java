/*
 * Connects WeightTrackFragment to its inflated layout. The constructor looks up fifty-five views
 * inside source and writes each into the matching fragment field, and unbind nulls the same
 * fields. Unlike the plan screen's binding, no click listeners are attached here, so unbind has no
 * views of its own to release. Construction must come first, and unbind may run only once, since
 * it nulls target and a second call throws.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valberen.weight.R;

/**
 * ButterKnife.bind finds this binding class by the fragment's class name plus "_ViewBinding".
 * Renaming the fragment or moving its package without renaming this class breaks binding.
 */
public class WeightTrackFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. The constructor sets it and unbind nulls it, and that null is what
   * makes a repeated unbind throw.
   */
  private WeightTrackFragment target;

  /**
   * Looks up every view in the inflated layout and stores it in the matching field.
   * findRequiredViewAsType throws when an id is absent or when the view's class differs from the
   * field's type; the quoted field name goes into that error message. Because
   * onCreateView wraps only initDetail, such an exception is not caught there.
   */
  @UiThread
  public WeightTrackFragment_ViewBinding(WeightTrackFragment target, View source) {
    // Stored before any lookup. A later lookup that throws leaves the fields before it already
    // assigned.
    this.target = target;

    // trackView is a plain View field, so no cast is needed; the fragment only toggles its
    // visibility.
    target.trackView = Utils.findRequiredView(source, R.id.wt_track, "field 'trackView'");
    // The view with this id must be a LinearLayout, matching the field's type.
    target.chartContainer = Utils.findRequiredViewAsType(source, R.id.chart_layout, "field 'chartContainer'", LinearLayout.class);
    // Every field declared with @BindView in the fragment needs a lookup here and a null line in
    // unbind. A field left out stays null, and the fragment fails when it first touches it.
    target.actualWeightTitle = Utils.findRequiredViewAsType(source, R.id.wt_actual_title, "field 'actualWeightTitle'", TextView.class);
    // The actual row's value, detail and date use wt_actual_* ids, but its image uses
    // pl_actual_img. Because the prefix differs, a search by prefix alone would miss it.
    target.actualWeightValue = Utils.findRequiredViewAsType(source, R.id.wt_actual_weight, "field 'actualWeightValue'", TextView.class);
    // The title, value, detail and date views all pass TextView.class, so each of these ids must
    // hold a TextView.
    target.actualWeightDetail = Utils.findRequiredViewAsType(source, R.id.wt_actual_detail, "field 'actualWeightDetail'", TextView.class);
    target.actualWeightDate = Utils.findRequiredViewAsType(source, R.id.wt_actual_date, "field 'actualWeightDate'", TextView.class);
    // The view at pl_actual_img must be an ImageView or a subclass. Any other type fails the type
    // check, and the field name appears in the message.
    target.actualWeightImg = Utils.findRequiredViewAsType(source, R.id.pl_actual_img, "field 'actualWeightImg'", ImageView.class);
    // The plan row mirrors the actual row field for field: title, value, detail, date and the
    // pl_plan_img image.
    target.planWeightTitle = Utils.findRequiredViewAsType(source, R.id.wt_plan_title, "field 'planWeightTitle'", TextView.class);
    target.planWeightValue = Utils.findRequiredViewAsType(source, R.id.wt_plan_weight, "field 'planWeightValue'", TextView.class);
    target.planWeightDetail = Utils.findRequiredViewAsType(source, R.id.wt_plan_detail, "field 'planWeightDetail'", TextView.class);
    target.planWeightDate = Utils.findRequiredViewAsType(source, R.id.wt_plan_date, "field 'planWeightDate'", TextView.class);
    target.planWeightImg = Utils.findRequiredViewAsType(source, R.id.pl_plan_img, "field 'planWeightImg'", ImageView.class);
    // Title views are bound even though the fragment only sets their typeface.
    target.chgWeekLastTitle = Utils.findRequiredViewAsType(source, R.id.wt_week_last_label, "field 'chgWeekLastTitle'", TextView.class);
    // Each period's value is bound right after its title, so these twelve lines run title, value
    // for each period from week last to yearly.
    target.chgWeekLastValue = Utils.findRequiredViewAsType(source, R.id.wt_week_last_value, "field 'chgWeekLastValue'", TextView.class);
    target.chgMonthLastTitle = Utils.findRequiredViewAsType(source, R.id.wt_month_last_label, "field 'chgMonthLastTitle'", TextView.class);
    target.chgMonthLastValue = Utils.findRequiredViewAsType(source, R.id.wt_month_last_value, "field 'chgMonthLastValue'", TextView.class);
    target.chgDailyTitle = Utils.findRequiredViewAsType(source, R.id.wt_daily_label, "field 'chgDailyTitle'", TextView.class);
    target.chgDailyValue = Utils.findRequiredViewAsType(source, R.id.wt_daily_value, "field 'chgDailyValue'", TextView.class);
    target.chgWeeklyTitle = Utils.findRequiredViewAsType(source, R.id.wt_weekly_label, "field 'chgWeeklyTitle'", TextView.class);
    target.chgWeeklyValue = Utils.findRequiredViewAsType(source, R.id.wt_weekly_value, "field 'chgWeeklyValue'", TextView.class);
    target.chgMonthlyTitle = Utils.findRequiredViewAsType(source, R.id.wt_monthly_label, "field 'chgMonthlyTitle'", TextView.class);
    target.chgMonthlyValue = Utils.findRequiredViewAsType(source, R.id.wt_monthly_value, "field 'chgMonthlyValue'", TextView.class);
    target.chgYearlyTitle = Utils.findRequiredViewAsType(source, R.id.wt_yearly_label, "field 'chgYearlyTitle'", TextView.class);
    target.chgYearlyValue = Utils.findRequiredViewAsType(source, R.id.wt_yearly_value, "field 'chgYearlyValue'", TextView.class);
    // The six trend icons are bound separately from their values; initDetail sets both the image
    // and the visibility of each one.
    target.chgLast7Img = Utils.findRequiredViewAsType(source, R.id.wt_last7day_img, "field 'chgLast7Img'", ImageView.class);
    target.chgMonth2DateImg = Utils.findRequiredViewAsType(source, R.id.wt_month2date_img, "field 'chgMonth2DateImg'", ImageView.class);
    target.chgDailyImg = Utils.findRequiredViewAsType(source, R.id.wt_daily_img, "field 'chgDailyImg'", ImageView.class);
    target.chgWeeklyImg = Utils.findRequiredViewAsType(source, R.id.wt_weekly_img, "field 'chgWeeklyImg'", ImageView.class);
    target.chgMonthlyImg = Utils.findRequiredViewAsType(source, R.id.wt_monthly_img, "field 'chgMonthlyImg'", ImageView.class);
    target.chgYearlyImg = Utils.findRequiredViewAsType(source, R.id.wt_yearly_img, "field 'chgYearlyImg'", ImageView.class);
    // Each detail row (start, min, max, avg) has its label, value and date bound.
    target.startLabel = Utils.findRequiredViewAsType(source, R.id.wt_start_label, "field 'startLabel'", TextView.class);
    // The ids follow wt_<row>_label, wt_<row>_value and wt_<row>_date, and the fields follow
    // <row>Label, <row>Value and <row>Date.
    target.startValue = Utils.findRequiredViewAsType(source, R.id.wt_start_value, "field 'startValue'", TextView.class);
    target.startDate = Utils.findRequiredViewAsType(source, R.id.wt_start_date, "field 'startDate'", TextView.class);
    target.minLabel = Utils.findRequiredViewAsType(source, R.id.wt_min_label, "field 'minLabel'", TextView.class);
    target.minValue = Utils.findRequiredViewAsType(source, R.id.wt_min_value, "field 'minValue'", TextView.class);
    target.minDate = Utils.findRequiredViewAsType(source, R.id.wt_min_date, "field 'minDate'", TextView.class);
    target.maxLabel = Utils.findRequiredViewAsType(source, R.id.wt_max_label, "field 'maxLabel'", TextView.class);
    target.maxValue = Utils.findRequiredViewAsType(source, R.id.wt_max_value, "field 'maxValue'", TextView.class);
    target.maxDate = Utils.findRequiredViewAsType(source, R.id.wt_max_date, "field 'maxDate'", TextView.class);
    target.avgLabel = Utils.findRequiredViewAsType(source, R.id.wt_avg_label, "field 'avgLabel'", TextView.class);
    target.avgValue = Utils.findRequiredViewAsType(source, R.id.wt_avg_value, "field 'avgValue'", TextView.class);
    target.avgDate = Utils.findRequiredViewAsType(source, R.id.wt_avg_date, "field 'avgDate'", TextView.class);
    // Field names and ids are paired exactly as in the fragment's annotations, including apTitle
    // with wt_track_title. Keep the two in step when renaming.
    target.apTitle = Utils.findRequiredViewAsType(source, R.id.wt_track_title, "field 'apTitle'", TextView.class);
    // prgTitle and weightTitle are bound by the same rule as apTitle: the id must exist and hold a
    // TextView.
    target.prgTitle = Utils.findRequiredViewAsType(source, R.id.wt_prg_title, "field 'prgTitle'", TextView.class);
    target.weightTitle = Utils.findRequiredViewAsType(source, R.id.wt_weight_title, "field 'weightTitle'", TextView.class);
    // initDetail gives these unit labels the weight unit string, so all ten must exist in the
    // layout.
    target.unitStart = Utils.findRequiredViewAsType(source, R.id.unit_start, "field 'unitStart'", TextView.class);
    // The order here (start, max, min, avg) differs from the rows above (start, min, max, avg).
    // The order has no effect, since each line binds by its own id.
    target.unitMax = Utils.findRequiredViewAsType(source, R.id.unit_max, "field 'unitMax'", TextView.class);
    target.unitMin = Utils.findRequiredViewAsType(source, R.id.unit_min, "field 'unitMin'", TextView.class);
    target.unitAvg = Utils.findRequiredViewAsType(source, R.id.unit_avg, "field 'unitAvg'", TextView.class);
    // The six period units follow, from week last through yearly, matching the change values bound
    // earlier.
    target.unitWeekLast = Utils.findRequiredViewAsType(source, R.id.unit_week_last, "field 'unitWeekLast'", TextView.class);
    target.unitMonthLast = Utils.findRequiredViewAsType(source, R.id.unit_month_last, "field 'unitMonthLast'", TextView.class);
    target.unitDaily = Utils.findRequiredViewAsType(source, R.id.unit_daily, "field 'unitDaily'", TextView.class);
    target.unitWeekly = Utils.findRequiredViewAsType(source, R.id.unit_weekly, "field 'unitWeekly'", TextView.class);
    target.unitMonthly = Utils.findRequiredViewAsType(source, R.id.unit_monthly, "field 'unitMonthly'", TextView.class);
    target.unitYearly = Utils.findRequiredViewAsType(source, R.id.unit_yearly, "field 'unitYearly'", TextView.class);
  }

  /**
   * Clears every binding so the fragment no longer holds the old view tree; the Unbinder returned
   * by ButterKnife.bind calls this. Any use of a field afterwards throws NullPointerException until
   * bind runs again.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before this.target is nulled, so the clearing below still reaches the
    // fragment.
    WeightTrackFragment target = this.target;
    // A second unbind lands here, because the first one left this.target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first, so the binding counts as spent from this point on.
    this.target = null;

    // The nulling order follows the constructor's lookup order, which makes a missing line easy to
    // spot by comparing the two lists.
    target.trackView = null;
    target.chartContainer = null;
    target.actualWeightTitle = null;
    target.actualWeightValue = null;
    target.actualWeightDetail = null;
    target.actualWeightDate = null;
    target.actualWeightImg = null;
    target.planWeightTitle = null;
    target.planWeightValue = null;
    target.planWeightDetail = null;
    target.planWeightDate = null;
    target.planWeightImg = null;
    // Only fields are cleared. The views keep their text, images and visibility; only the
    // fragment's references to them go.
    target.chgWeekLastTitle = null;
    target.chgWeekLastValue = null;
    target.chgMonthLastTitle = null;
    target.chgMonthLastValue = null;
    target.chgDailyTitle = null;
    target.chgDailyValue = null;
    target.chgWeeklyTitle = null;
    target.chgWeeklyValue = null;
    target.chgMonthlyTitle = null;
    target.chgMonthlyValue = null;
    target.chgYearlyTitle = null;
    target.chgYearlyValue = null;
    // The trend images are nulled here. No listener was set on them, so nothing else needs
    // undoing.
    target.chgLast7Img = null;
    target.chgMonth2DateImg = null;
    target.chgDailyImg = null;
    target.chgWeeklyImg = null;
    target.chgMonthlyImg = null;
    target.chgYearlyImg = null;
    // The detail rows' label, value and date fields are cleared row by row, from start through
    // avg.
    target.startLabel = null;
    target.startValue = null;
    target.startDate = null;
    target.minLabel = null;
    target.minValue = null;
    target.minDate = null;
    target.maxLabel = null;
    target.maxValue = null;
    target.maxDate = null;
    target.avgLabel = null;
    target.avgValue = null;
    target.avgDate = null;
    // apTitle is cleared with the other titles even though its id is wt_track_title.
    target.apTitle = null;
    target.prgTitle = null;
    target.weightTitle = null;
    // The unit labels are cleared last, matching their place at the end of the constructor.
    target.unitStart = null;
    target.unitMax = null;
    target.unitMin = null;
    target.unitAvg = null;
    target.unitWeekLast = null;
    target.unitMonthLast = null;
    target.unitDaily = null;
    target.unitWeekly = null;
    target.unitMonthly = null;
    // After this line the fragment holds none of the bound views, and this object holds no
    // fragment.
    target.unitYearly = null;
  }
}
