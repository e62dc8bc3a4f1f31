/*
 * Fills each list row from a TipPage supplied by an older-client database query, writing only its
 * name into the title view in the regular font.
 */
package com.valberen.weight.firebase;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.firebase.client.Query;
import com.valberen.weight.R;
import com.valberen.weight.util.FontManager;

public class TipPageAdapter extends FirebaseListAdapter<TipPage> {

	/**
	 * Accepts only the older client's Query type.
	 */
	public TipPageAdapter(Query ref, Activity activity, int layout) {
		super(ref, TipPage.class, layout, activity);
	}

	@Override
	protected void populateView(View view, TipPage tip) {
		// Map a TipPage to an entry in the list view
		TextView title = (TextView) view.findViewById(R.id.title);
        FontManager.applyRegularFont(title);
		title.setText(tip.getName());
	}

}
