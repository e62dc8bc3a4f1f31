/*
 * Fills a status slide with values from StatusReviewData: ideal weight, a recommended weight range
 * and BMI, all in CUtil's typeface. BMI strictly between 18.5 and 25 is shown in black, and
 * anything else, including 0, in red. A horizontal layout is then sized by a layout weight derived
 * from that BMI.
 */
package com.valberen.weight.widget.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.util.CUtil;

@SuppressLint("ValidFragment")
public class StatusReviewFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.slide_weight_status,
				container, false);
		initReview(rootView);

		return rootView;
	}

	private void initReview(View view) {
		// One helper supplies every value shown, and each getter is called at the point of use.
		StatusReviewData dataHelp = new StatusReviewData(getActivity());
		TextView idear = (TextView) view.findViewById(R.id.ds_review_idear_value);
		TextView recom = (TextView) view.findViewById(R.id.ds_review_recommand_value);
		TextView bmi = (TextView) view.findViewById(R.id.ds_review_bmi_value);

		idear.setText(CUtil.formatDouble2String(dataHelp.getIdeaWeight()));
		recom.setText(CUtil.formatDouble2String(dataHelp.getReStartWeight())
				+ " ~ "
				+ CUtil.formatDouble2String(dataHelp.getReEndWeight()));
		bmi.setText(CUtil.formatDouble2String(dataHelp.getBmi()));
		bmi.setTextColor(dataHelp.getBmi() > 18.5 && dataHelp.getBmi() < 25 ? Color.BLACK
				: Color.RED);

		Typeface fontType = CUtil.newTypeFaceInstance(getActivity());
		
		idear.setTypeface(fontType);
		recom.setTypeface(fontType);
		bmi.setTypeface(fontType);
		((TextView) view.findViewById(R.id.ds_review_idear_label))
				.setTypeface(fontType);
		((TextView) view.findViewById(R.id.ds_review_recommand_label))
				.setTypeface(fontType);
		((TextView) view.findViewById(R.id.ds_review_bmi_label))
				.setTypeface(fontType);

		// The layout weight comes from CUtil.numSubtract applied to the BMI and 3.5. Any result
		// below 5 is replaced by 2, so 4.5 gives a weight of 2 while 5 stays 5.
		float pro = Double.valueOf(
				CUtil.numSubtract(dataHelp.getBmi(), 3.5)).floatValue();
		if(pro < 5) {
			pro = 2;
		}
		LinearLayout layout = ((LinearLayout) view
				.findViewById(R.id.pro_layout));
		// A width of 0 with a weight lets pro set this layout's share of the parent's width; these
		// params replace any set in the layout file.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, pro);
		layout.setLayoutParams(param);
	}
}
