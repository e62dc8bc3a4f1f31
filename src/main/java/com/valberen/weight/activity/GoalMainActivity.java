/*
 * Shows the goal_main layout under a toolbar whose navigation button closes the activity.
 */
package com.valberen.weight.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.valberen.weight.R;

public class GoalMainActivity extends BaseActivity {
  Toolbar toolbar;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.goal_main);

    toolbar = (Toolbar) findViewById(R.id.toolbar);
    // onResume runs after onCreate and on every later resume, so this title and home icon are
    // replaced by the weight plan title and the close icon.
    toolbar.setTitle(R.string.title_history);
    setSupportActionBar(toolbar);
    toolbar.setNavigationIcon(R.drawable.baseline_home_white_24dp);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }

  @Override
  public void onResume() {
    super.onResume();
    toolbar.setTitle(R.string.label_weight_plan);
    toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
  }
}
