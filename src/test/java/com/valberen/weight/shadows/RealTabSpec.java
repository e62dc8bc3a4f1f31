package com.valberen.weight.shadows;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/**
 * The tab specs that go with RealTabHost: the framework's own, so a spec carries its indicator.
 */
@Implements(TabHost.TabSpec.class)
public class RealTabSpec {
}
