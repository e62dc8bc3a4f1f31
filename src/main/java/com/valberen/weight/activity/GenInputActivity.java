/*
 * Shows GenInputFragment under a toolbar titled from PARAM_TITLE and hands the fragment the
 * PARAM_CATE category and the title; the back arrow acts like the back key.
 */
package com.valberen.weight.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.valberen.weight.R;
import com.valberen.weight.widget.fragment.GenInputFragment;

public class GenInputActivity extends BaseActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.common_toolbar);

    String param = getParamString("PARAM_CATE");
    String title = getParamString("PARAM_TITLE");
    // TextUtils.isEmpty treats both null and "" as empty, so a missing category or title calls
    // finish().
    if (TextUtils.isEmpty(param) || TextUtils.isEmpty(title)) {
      finish();
    }

    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    toolbar.setTitle(title);
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
    setSupportActionBar(toolbar);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });
    GenInputFragment fragment = new GenInputFragment();
    fragment.setInputParams(param, title);
    // commitNow attaches the fragment before onCreate returns.
    getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment)
        .commitNow();
  }
}
