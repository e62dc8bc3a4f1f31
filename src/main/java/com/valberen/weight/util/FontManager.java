/*
 * Lazily creates the app's Asap typefaces, caches them in static fields, and sets them on views.
 * setAppContext must run before the getters that read appContext. getLocalizedTypeface and
 * getBoldTypeface catch a failure and fall back to Typeface.DEFAULT, while getRegularTypeface lets
 * the failure propagate. loadRegularTypeface fills the same regular cache from a Context the
 * caller supplies, so it works without appContext. Each apply method sets one cached typeface on
 * text views and leaves other views unchanged.
 */
package com.valberen.weight.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.Locale;

public class FontManager {

    /**
     * These fields are public and shared, so any code that assigns them changes what later getters
     * return.
     */
    public static Typeface localizedTypeface;
    public static Typeface regularTypeface;
    public static Typeface boldTypeface;
    private static Context appContext;

    public static Typeface getLocalizedTypeface() {
        try {
            // The language is checked only on the first call, so a later locale change keeps the
            // cached choice.
            if (localizedTypeface == null) {
                String language = Locale.getDefault().getLanguage();
                // Only English, French, German, Spanish and Italian get the Asap font. Every other
                // language gets the system default typeface.
                if ("en".equalsIgnoreCase(language) || "fr".equalsIgnoreCase(language)
                        || "de".equalsIgnoreCase(language) || "es".equalsIgnoreCase(language)
                        || "it".equalsIgnoreCase(language)) {
                    localizedTypeface = Typeface.createFromAsset(appContext.getAssets(), "fonts/Asap-Regular.otf");
                } else {
                    localizedTypeface = Typeface.DEFAULT;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            localizedTypeface = Typeface.DEFAULT;
        }

        // This final guard means callers never receive null.
        if (null == localizedTypeface) {
            localizedTypeface = Typeface.DEFAULT;
        }

        return localizedTypeface;
    }

    public static Typeface getBoldTypeface() {
        try {
            if (boldTypeface == null) {
                // Uses the same caching pattern as getLocalizedTypeface, but has no language
                // check.
                boldTypeface = Typeface.createFromAsset(appContext.getAssets(), "fonts/Asap-Bold.otf");
            }
        } catch (Exception e) {
            e.printStackTrace();
            boldTypeface = Typeface.DEFAULT;
        }

        if (null == boldTypeface) {
            boldTypeface = Typeface.DEFAULT;
        }

        return boldTypeface;
    }

    public static Typeface getRegularTypeface() {
        if (regularTypeface == null) {
            // There is no try block here, so an asset failure or an unset appContext throws to the
            // caller.
            regularTypeface = Typeface.createFromAsset(appContext.getAssets(), "fonts/Asap-Regular.otf");
        }

        if (null == regularTypeface) {
            regularTypeface = Typeface.DEFAULT;
        }

        return regularTypeface;
    }

    public static Typeface loadRegularTypeface(Context context) {
        if (regularTypeface == null) {
            // Shares regularTypeface with getRegularTypeface, so whichever method runs first fills
            // the cache for both.
            regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Asap-Regular.otf");
        }

        if (null == regularTypeface) {
            regularTypeface = Typeface.DEFAULT;
        }

        return regularTypeface;
    }

    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static void applyLocalizedFont(View view) {
        // EditText, CheckBox, RadioButton and Button all extend TextView, so this line already
        // covers them. The chain below only sets the same typeface a second time.
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(getLocalizedTypeface());
        }
        if (view instanceof EditText) {
            ((EditText) view).setTypeface(getLocalizedTypeface());
        } else if (view instanceof CheckBox) {
            ((CheckBox) view).setTypeface(getLocalizedTypeface());
        } else if (view instanceof RadioButton) {
            ((RadioButton) view).setTypeface(getLocalizedTypeface());
        } else if (view instanceof Button) {
            ((Button) view).setTypeface(getLocalizedTypeface());
        }
    }

    public static void applyRegularFont(View view) {
        // Handles views the same way as applyLocalizedFont, but uses the regular typeface with no
        // language check.
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(getRegularTypeface());
        }
        if (view instanceof EditText) {
            ((EditText) view).setTypeface(getRegularTypeface());
        } else if (view instanceof CheckBox) {
            ((CheckBox) view).setTypeface(getRegularTypeface());
        } else if (view instanceof RadioButton) {
            ((RadioButton) view).setTypeface(getRegularTypeface());
        } else if (view instanceof Button) {
            ((Button) view).setTypeface(getRegularTypeface());
        }
    }

    public static void applyBoldFont(View view) {
        // Handles views the same way as applyLocalizedFont, but uses the bold typeface.
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(getBoldTypeface());
        }
        if (view instanceof EditText) {
            ((EditText) view).setTypeface(getBoldTypeface());
        } else if (view instanceof CheckBox) {
            ((CheckBox) view).setTypeface(getBoldTypeface());
        } else if (view instanceof RadioButton) {
            ((RadioButton) view).setTypeface(getBoldTypeface());
        } else if (view instanceof Button) {
            ((Button) view).setTypeface(getBoldTypeface());
        }
    }
}
