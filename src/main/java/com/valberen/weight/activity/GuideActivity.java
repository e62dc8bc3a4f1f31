/*
 * Shows a guide screen whose content depends on the device locale. A StoryListFragment is shown
 * when the default locale's country matches that of Locale.SIMPLIFIED_CHINESE, and a
 * GeneralGuideFragment otherwise. A PARAM_REQUEST extra only changes the toolbar title, to the
 * daily tip label.
 */
package com.valberen.weight.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.valberen.weight.R;
import com.valberen.weight.util.NetworkUtil;
import com.valberen.weight.widget.fragment.GeneralGuideFragment;
import com.valberen.weight.widget.fragment.StoryListFragment;

import java.util.Locale;

public class GuideActivity extends BaseActivity {
  private Toolbar toolbar;
  private Fragment fragment;
  private String title;
  private String request;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.common);

    request = NetworkUtil.getStringExtra(getIntent(), "PARAM_REQUEST");
    toolbar = (Toolbar) findViewById(R.id.toolbar);
    // An empty or absent request gives the guide title; any other value gives the daily tip title.
    title = getString(TextUtils.isEmpty(request) ? R.string.label_guide : R.string.label_daily_tip);
    toolbar.setTitle(title);
    try {
      setSupportActionBar(toolbar);
    } catch (Throwable t) {
      // action bar setup failures are ignored
    }

    if (savedInstanceState == null) {
      // Only the country is compared, so any locale with that country gets the story list,
      // whatever its language.
      fragment = Locale.SIMPLIFIED_CHINESE.getCountry().equals(Locale.getDefault().getCountry()) ? new StoryListFragment() : new GeneralGuideFragment();
      getSupportFragmentManager().beginTransaction().add(R.id.container, fragment)
          .commit();
    } else {
      // After recreation the restored fragment is reused, so no second one is added.
      fragment = getSupportFragmentManager().findFragmentById(R.id.container);
    }

    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });
  }

  @Override
  public void onResume() {
    super.onResume();
    // The back arrow is set on every resume, so it is shown again after returning to the screen.
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
  }
}
