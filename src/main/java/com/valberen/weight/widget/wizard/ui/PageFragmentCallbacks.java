package com.valberen.weight.widget.wizard.ui;

import com.valberen.weight.widget.wizard.model.Page;

/**
 * A callback interface that all activities containing page fragments must
 * implement.
 */
public interface PageFragmentCallbacks {
	/**
	 * Returns the wizard page registered under key. Each fragment casts the result to its own page
	 * type.
	 */
	Page onGetPage(String key);
}
