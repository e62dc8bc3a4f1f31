/*
 * Shows a weight-loss plan's daily calorie target inside a layout with three collapsible sections
 * and an exercise link. onCreateView binds the views and fills in any weight or calorie plan that
 * the setters did not supply, using the latest stored ones. computeCalories then picks or derives
 * the number, and showCalories writes it and fractions of it into the layout texts. The setters
 * only take effect when called before onCreateView runs. Header clicks toggle each section, and
 * the exercise row posts a LabeledEvent on the default EventBus.
 */
package com.valberen.weight.widget.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.greenrobot.event.EventBus;

import com.valberen.weight.R;
import com.valberen.weight.activity.event.LabeledEvent;
import com.valberen.weight.model.CaloriePlan;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.CaloriePlanQuery;
import com.valberen.weight.repository.GoalDao;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.util.WeightFormatter;
import com.valberen.weight.util.WeightUtil;

import java.util.HashMap;
import java.util.Map;

public class PlanWeightLoss50DetailFragment extends Fragment {

  @BindView(R.id.wl_detail_p1_icon) ImageView iconP1;
  @BindView(R.id.wl_detail_p1_content) View p1Content;

  @BindView(R.id.wl_detail_p2_icon) ImageView iconP2;
  @BindView(R.id.wl_detail_p2_content) View p2Content;

  @BindView(R.id.wl_detail_p3_icon) ImageView iconP3;
  @BindView(R.id.wl_detail_p3_content) View p3Content;

  /**
   * Comes from setWeight or, if still null when the view is created, from the latest stored
   * weight; computeCalories reads both its value and its date.
   */
  private Weight weight;
  /**
   * Comes from setCaloriePlan or is queried in onCreateView; computeCalories both reads it and
   * writes the derived result back onto it.
   */
  private CaloriePlan caloriePlan;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.plan_lw_5m_detail, container, false);
    ButterKnife.bind(this, view);

    // Both fallbacks must run before computeCalories, which dereferences weight and caloriePlan
    // without null checks.
    if (weight == null) {
      weight = WeightQuery.getLatestWeight();
    }
    if (caloriePlan == null) {
      caloriePlan = CaloriePlanQuery.getCaloriePlan();
    }
    showCalories(view, computeCalories());

    return view;
  }

  /**
   * Reuses the plan's stored calories when the plan is tagged wl_5m and has both a positive start
   * date and a positive calorie value. Otherwise it derives calories from the goal's age, height
   * and sex plus the current weight and its date, and stores them on the plan.
   */
  private long computeCalories() {
    if ("wl_5m".equals(caloriePlan.getTag())
        && caloriePlan.getDateStart() > 0
        && caloriePlan.getCalories() > 0) {
      return caloriePlan.getCalories();
    }
    Goal goal = GoalDao.getGoal();
    double baseMetric = WeightFormatter.calcMetricValue(
        caloriePlan.getAvgActivity(),
        goal.getAge(),
        goal.getHeight(),
        goal.getSex(),
        weight.getWeight(),
        weight.getDateAdded());
    // Subtracts a fixed 50 × 3500 / 150 ≈ 1166.67 from the base value and rounds: a base of 2500
    // gives 1333.33, stored as 1333.
    long calories = Math.round(WeightUtil.subtractPrecise(baseMetric, WeightUtil.dividePrecise(WeightUtil.multiplyPrecise(50.0, 3500.0), 150.0)));
    // Writing dateStart and calories back means a later call on the same object takes the reuse
    // branch, provided its tag is already wl_5m.
    caloriePlan.setDateStart(weight.getDateAdded());
    caloriePlan.setCalories(calories);

    return caloriePlan.getCalories();
  }

  /**
   * All quotients use long division, so they truncate: for 1333 the five fractions are 666, 444,
   * 333, 266 and 222, while the title, content_6 and the p2 texts get the full value.
   */
  private void showCalories(View view, long calories) {
    replaceText(view, R.id.wl_detail_p1_title, String.valueOf(calories));

    replaceText(view, R.id.wl_5m_p1_content_title, String.valueOf(calories));
    replaceText(view, R.id.wl_5m_p1_content_1, String.valueOf(calories / 2));
    replaceText(view, R.id.wl_5m_p1_content_2, String.valueOf(calories / 3));
    replaceText(view, R.id.wl_5m_p1_content_3, String.valueOf(calories / 4));
    replaceText(view, R.id.wl_5m_p1_content_4, String.valueOf(calories / 5));
    replaceText(view, R.id.wl_5m_p1_content_5, String.valueOf(calories / 6));
    replaceText(view, R.id.wl_5m_p1_content_6, String.valueOf(calories));

    replaceText(view, R.id.wl_5m_p2_content_title, String.valueOf(calories));
    replaceText(view, R.id.wl_5m_p2_content_1, String.valueOf(calories));
    replaceText(view, R.id.wl_5m_p2_content_2, String.valueOf(calories));
    replaceText(view, R.id.wl_5m_p2_content_3, String.valueOf(calories));

    // Takes a 30% share split four ways and truncates it with intValue: 1333 × 0.3 = 399.9,
    // divided by 4 gives 99.975, shown as 99.
    replaceText(view, R.id.wl_5m_p3_content_2, String.valueOf(Double.valueOf(WeightUtil.dividePrecise(
        WeightUtil.multiplyPrecise(calories, 0.3), 4.0)).intValue()));
  }

  // The layout texts hold "1000" as a placeholder for the computed value.
  private void replaceText(View view, int id, String value) {
    // Replaces every occurrence in the text currently shown, so a second call on the same view
    // finds no placeholder unless the inserted value contains 1000. An id absent from this layout
    // makes findViewById return null, and setText then fails.
    TextView textView = view.findViewById(id);
    textView.setText(textView.getText().toString().replace("1000", value));
  }

  /**
   * Toggles the section: anything not VISIBLE, whether GONE or INVISIBLE, becomes VISIBLE. The
   * icon is chosen after the toggle, so an open section shows the down arrow and a closed one the
   * up arrow. clickP2 and clickP3 repeat this for their own content and icon.
   */
  @OnClick(R.id.wl_detail_p1)
  public void clickP1() {
    p1Content.setVisibility(p1Content.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    iconP1.setImageResource(p1Content.getVisibility() == View.VISIBLE
        ? R.drawable.ic_keyboard_arrow_down_grey_600_24dp
        : R.drawable.ic_keyboard_arrow_up_grey_600_24dp);
  }

  @OnClick(R.id.wl_detail_p2)
  public void clickP2() {
    p2Content.setVisibility(p2Content.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    iconP2.setImageResource(p2Content.getVisibility() == View.VISIBLE
        ? R.drawable.ic_keyboard_arrow_down_grey_600_24dp
        : R.drawable.ic_keyboard_arrow_up_grey_600_24dp);
  }

  @OnClick(R.id.wl_detail_p3)
  public void clickP3() {
    p3Content.setVisibility(p3Content.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    iconP3.setImageResource(p3Content.getVisibility() == View.VISIBLE
        ? R.drawable.ic_keyboard_arrow_down_grey_600_24dp
        : R.drawable.ic_keyboard_arrow_up_grey_600_24dp);
  }

  /**
   * Posts an event labelled 13 whose extras map ExerciseListFragment2's canonical class name to
   * true; what happens next depends on the LabeledEvent subscribers.
   */
  @OnClick(R.id.exercise_detail)
  public void clickExercises() {
    LabeledEvent event = new LabeledEvent(13);
    Map data = new HashMap<>();
    data.put(ExerciseListFragment2.class.getCanonicalName(), true);
    event.setExtras(data);
    EventBus.getDefault().post(event);
  }

  public void setWeight(Weight weight) {
    this.weight = weight;
  }

  public void setCaloriePlan(CaloriePlan caloriePlan) {
    this.caloriePlan = caloriePlan;
  }
}
