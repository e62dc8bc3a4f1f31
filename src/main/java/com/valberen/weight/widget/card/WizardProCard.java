/*
 * Shows a card whose content is the inflated profile layout; its click handler is empty.
 */
package com.valberen.weight.widget.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.fima.cardsui.objects.Card;
import com.valberen.weight.R;

public class WizardProCard extends Card implements View.OnClickListener {

	@Override
	public View getCardContent(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.card_profile, null);
		
		return view;
	}

	public void onClick(View v) {
		
	}

}
