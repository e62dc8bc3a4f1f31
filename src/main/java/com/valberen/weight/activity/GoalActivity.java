/*
 * Shows the goal settings fragment under a toolbar with a back arrow and passes it the PARAM_CATE
 * extra as its plan key; the arrow closes the activity.
 */
package com.valberen.weight.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.valberen.weight.R;
import com.valberen.weight.widget.fragment.GeneralGoalSettingFragment;

public class GoalActivity extends BaseActivity {
  private Toolbar toolbar;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.goal_layout);
    toolbar = (Toolbar) findViewById(R.id.toolbar);
    toolbar.setTitle(R.string.label_goal);
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
    setSupportActionBar(toolbar);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    // The value goes to setPlanKey unchecked, so an absent extra reaches the fragment as whatever
    // getParamString returns.
    String plan = getParamString("PARAM_CATE");
    GeneralGoalSettingFragment fragment = new GeneralGoalSettingFragment();
    fragment.setPlanKey(plan);
    getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment)
        .commitNow();
  }
}
