/*
 * Shows the custom trend analysis screen. It wires the toolbar's navigation button to back, builds
 * one analysis fragment, configures it from the intent's category, period and date parameters, and
 * places it in the container. The close icon and the title are set again on every resume.
 */
package com.valberen.weight.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.valberen.weight.R;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.fragment.WeightAnalyzeCustomFragment;

public class WeightAnalyzeCustomActivity extends BaseActivity {

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common);

        // Any error while wiring the toolbar is caught, so the fragment setup below still runs.
        try {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } catch (Throwable t) {
            // ignore
        }

        WeightAnalyzeCustomFragment fragment = new WeightAnalyzeCustomFragment();
        String categoryId = getStringParam("PARAM_CATE");
        Integer period = getIntParam("PARAM_WEIGHT_ANALYZE_PERIOD");
        Long date = getLongParam("PARAM_DATE");
        // Full configuration needs a non-empty category, a positive period and a positive date.
        // For example, a category with period 0 falls to category-only, and no category leaves the
        // fragment unconfigured.
        if (!TextUtils.isEmpty(categoryId) && period != null && period > 0 && date != null && date > 0) {
            // The stored long date is turned into a date with WeightUtil.longToDate before it is
            // handed over.
            fragment.configure(categoryId, WeightUtil.longToDate(date), period, false);
        } else if (!TextUtils.isEmpty(categoryId)) {
            fragment.setCategory(categoryId);
        }

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        toolbar.setTitle(R.string.label_trend_analysis);
    }
}
