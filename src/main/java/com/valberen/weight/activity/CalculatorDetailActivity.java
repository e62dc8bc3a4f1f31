/*
 * Reads the title and the fragment name from the intent's extras and sets up a toolbar whose back
 * arrow finishes. On a fresh start it then adds the chosen calculator to the container.
 * createFragment turns the name into a fragment by checking it against the allowed calculator
 * classes.
 */
package com.valberen.weight.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.valberen.weight.R;
import com.valberen.weight.widget.fragment.BmiCalFragment;
import com.valberen.weight.widget.fragment.BmrCalFragment;
import com.valberen.weight.widget.fragment.CalculatorFragment;
import com.valberen.weight.widget.fragment.WhrCalFragment;

/**
 * Hosts one calculator, named by its class in "PARAM_FRAGMENT", under a toolbar titled
 * "PARAM_TITLE". Without a fragment name it shows the calculator menu; any other name finishes.
 */
public class CalculatorDetailActivity extends BaseActivity {
    /**
     * Only these classes can be built from the intent; a name must match one of their canonical
     * names exactly.
     */
    private static final Class<?>[] CALCULATORS = {BmiCalFragment.class, BmrCalFragment.class, WhrCalFragment.class};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        String title = getParam("PARAM_TITLE");
        toolbar.setTitle(title == null ? "" : title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // On recreation the fragment manager restores the earlier fragment, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            Fragment fragment = createFragment(getParam("PARAM_FRAGMENT"));
            if (fragment == null) {
                finish();
                // Returning keeps the transaction from running with a null fragment.
                return;
            }
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }

    private static Fragment createFragment(String name) {
        if (TextUtils.isEmpty(name)) {
            return new CalculatorFragment();
        }
        try {
            for (Class<?> type : CALCULATORS) {
                if (type.getCanonicalName().equals(name)) {
                    // newInstance needs a public no-argument constructor. If it fails, the
                    // exception is printed and null is returned, which finishes the screen.
                    return (Fragment) type.newInstance();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
