/*
 * Reuses the parent list, changing only the guide node and the detail fragment.
 */
package com.valberen.weight.activity;

import com.valberen.weight.widget.fragment.Challenge30AbsDetailFragment;

import java.util.Arrays;
import java.util.Locale;

/**
 * The sections of the 30-day abs challenge guide, in the language the detail screen reads.
 */
public class Challenge30AbsActivity extends Challenge21DayActivity {

    @Override
    protected String guidePath() {
        String locale = Locale.getDefault().getLanguage();
        boolean localized = Arrays.asList("de", "es", "fr", "it", "ja", "ko", "pt", "ru", "zh").contains(locale);
        // For the language "fr" the path ends in "_FR"; a language outside the list, such as "en",
        // gets the base path.
        return "guide/challenges/list/B00HFVOL7A" + (localized ? "_" + locale.toUpperCase() : "");
    }

    @Override
    protected Class<?> detailFragment() {
        return Challenge30AbsDetailFragment.class;
    }
}
