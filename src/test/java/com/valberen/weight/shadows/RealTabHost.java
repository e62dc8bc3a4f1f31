package com.valberen.weight.shadows;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric shadows TabHost with a tab list of its own whose getTabWidget only finds a tab strip
 * already attached to the activity, so a tab host built inside a fragment's view breaks. This
 * shadow implements nothing, so the framework's own TabHost runs.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
}
