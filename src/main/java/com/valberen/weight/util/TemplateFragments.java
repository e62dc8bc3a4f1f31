/*
 * Chooses which home-screen fragment to show from a template name kept in a string preference.
 * saveTemplateName writes the name and loadTemplateName reads it back under the same
 * "PARAM_TEMPLATE" key. The name then goes to createTemplateFragment, which maps it to a fragment
 * and falls back to DashboardFragment.
 */
package com.valberen.weight.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.valberen.weight.widget.fragment.WeightFront001Fragment;
import com.valberen.weight.widget.fragment.WeightFront002Fragment;
import com.valberen.weight.widget.fragment.WeightFront003Fragment;
import com.valberen.weight.widget.fragment.DashboardFragment;
import com.valberen.weight.widget.fragment.WeightFrontFragment;
import com.valberen.weight.widget.fragment.WeightInputFragment;

public class TemplateFragments {

    /**
     * Names compare case-insensitively, so "temp_01" matches "TEMP_01". A null or unmatched name
     * leaves fragment null, because equalsIgnoreCase returns false for a null argument.
     */
    public static Fragment createTemplateFragment(String template) {
        Fragment fragment = null;
        try {
            // dash board
            if ("TEMP_DEFAULT".equalsIgnoreCase(template)) {
                fragment = new DashboardFragment();
            } else if ("TEMP_00".equalsIgnoreCase(template)) {
                fragment = new WeightFrontFragment();
            } else if ("TEMP_01".equalsIgnoreCase(template)) {
                fragment = new WeightFront001Fragment();
            } else if ("TEMP_02".equalsIgnoreCase(template)) {
                fragment = new WeightFront002Fragment();
            } else if ("TEMP_03".equalsIgnoreCase(template)) {
                fragment = new WeightFront003Fragment();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null result, and any result that is a WeightInputFragment, is replaced with a new
        // DashboardFragment, so callers always receive a non-null fragment.
        fragment = (fragment == null || fragment instanceof WeightInputFragment) ? new DashboardFragment() : fragment;
        return fragment;
    }

    public static Fragment loadTemplateName(Context context) {
        // The default is the name of java.lang.Class, since getClass is called on a Class object.
        // It matches none of the template names, so a missing preference ends in the
        // DashboardFragment fallback.
        String template = WeightUtil.getStringPref(context, "PARAM_TEMPLATE", DashboardFragment.class.getClass().getName());
        return createTemplateFragment(template);
    }

    public static void saveTemplateName(Context context, String template) {
        // Null or empty names are ignored and the stored value stays as it was. Any other text is
        // saved unchecked, and an unknown name later loads as the dashboard.
        if (!TextUtils.isEmpty(template)) {
            WeightUtil.putStringPref(context, "PARAM_TEMPLATE", template);
        }
    }
}
