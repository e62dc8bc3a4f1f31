/*
 * Shows a language picker that deletes all stored weights and the goal when it is created. Each of
 * the three buttons switches the locale to Chinese, English or French, sets the
 * WeightApplication.isTesting flag and opens InitActivity. The three handlers differ only in the
 * locale they use.
 */
package com.valberen.weight.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.valberen.weight.R;
import com.valberen.weight.WeightApplication;
import com.valberen.weight.repository.GoalDao;
import com.valberen.weight.repository.WeightQuery;

import java.util.Locale;

public class LangActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lang);
        // The deletion runs every time this activity is created, not only when a language is
        // picked, so reaching this screen discards the saved data.
        WeightQuery.deleteAll();
        GoalDao.deleteGoal();

        findViewById(R.id.change_cn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WeightApplication.isTesting = true;
                // Only the language code is taken, so the new Locale has no country part.
                String languageToLoad = Locale.CHINESE.getLanguage();
                Locale locale = new Locale(languageToLoad);
                // Changes both the JVM default locale and the base context's resource
                // configuration. The configuration object comes from this activity's resources and
                // is changed in place before it is applied.
                Locale.setDefault(locale);
                Configuration config = getResources().getConfiguration();
                config.locale = locale;
                getBaseContext().getResources().updateConfiguration(config, null);

                // This activity is not finished, so it stays below InitActivity in the back stack.
                startActivity(new Intent(LangActivity.this, InitActivity.class));
            }
        });

        findViewById(R.id.change_en).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WeightApplication.isTesting = true;
                String languageToLoad = Locale.ENGLISH.getLanguage();
                Locale locale = new Locale(languageToLoad);
                Locale.setDefault(locale);
                Configuration config = getResources().getConfiguration();
                config.locale = locale;
                getBaseContext().getResources().updateConfiguration(config, null);

                startActivity(new Intent(LangActivity.this, InitActivity.class));
            }
        });

        findViewById(R.id.change_fr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WeightApplication.isTesting = true;
                String languageToLoad = Locale.FRENCH.getLanguage();
                Locale locale = new Locale(languageToLoad);
                Locale.setDefault(locale);
                Configuration config = getResources().getConfiguration();
                config.locale = locale;
                getBaseContext().getResources().updateConfiguration(config, null);

                startActivity(new Intent(LangActivity.this, InitActivity.class));
            }
        });
    }
}
