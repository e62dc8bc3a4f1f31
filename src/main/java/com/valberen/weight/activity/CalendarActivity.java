package com.valberen.weight.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.valberen.weight.R;

/**
 * Placeholder host screen (a toolbar with a back arrow over an empty container) that lets the
 * chart widget's calendar button compile and open; the part that owns the weight calendars gives
 * it its content.
 */
public class CalendarActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }
}
