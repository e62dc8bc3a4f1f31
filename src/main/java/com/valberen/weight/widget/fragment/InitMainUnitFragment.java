/*
 * Lets the user choose weight and height units by tapping circles, and highlights the chosen
 * circle in each group. Each tap stores an integer pref and reloads UnitManager from prefs. It
 * then posts TypeEvent(1) so that listening screens such as the goal screen redraw, and finally
 * repaints the highlights.
 */
package com.valberen.weight.widget.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valberen.weight.R;
import com.valberen.weight.activity.event.TypeEvent;
import com.valberen.weight.util.UnitManager;
import com.valberen.weight.util.WeightUtil;

import de.greenrobot.event.EventBus;

public class InitMainUnitFragment extends Fragment {
	
	@BindView(R.id.w_kg)
	View wKgLayout;
	@BindView(R.id.w_lb)
	View wLbLayout;
	@BindView(R.id.w_st)
	View wStLayout;
	@BindView(R.id.h_cm)
	View hCmLayout;
	@BindView(R.id.h_in)
	View hInLayout;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.init_main_unit, container, false);
		ButterKnife.bind(this, view);
		refreshBackgrounds();
		return view;
	}
	
	private void refreshBackgrounds() {
        // Weight codes are 2 for kg, 1 for lb and 3 for st. Height codes are 1 for cm and 2 for
        // in. The fallbacks 2 and 1 therefore highlight kg and cm.
        int wUnit = WeightUtil.getIntPref(this.getActivity(), "UNIT_WEIGHT", 2);
        int hUnit = WeightUtil.getIntPref(this.getActivity(), "UNIT_HEIGHT", 1);

        // Only the circle whose code matches the stored pref gets the yellow background. Every
        // other circle gets the white border.
        wKgLayout.setBackgroundResource(wUnit == 2 ? R.drawable.bk_chart_circle_yellow : R.drawable.bk_circle_border_white);
        wLbLayout.setBackgroundResource(wUnit == 1 ? R.drawable.bk_chart_circle_yellow : R.drawable.bk_circle_border_white);
        wStLayout.setBackgroundResource(wUnit == 3 ? R.drawable.bk_chart_circle_yellow : R.drawable.bk_circle_border_white);
        hCmLayout.setBackgroundResource(hUnit == 1 ? R.drawable.bk_chart_circle_yellow : R.drawable.bk_circle_border_white);
        hInLayout.setBackgroundResource(hUnit == 2 ? R.drawable.bk_chart_circle_yellow : R.drawable.bk_circle_border_white);
	}
	
	@OnClick(R.id.w_kg) public void clickKg() { selectUnit(R.id.w_kg); }
	@OnClick(R.id.w_lb) public void clickLb() { selectUnit(R.id.w_lb); }
	@OnClick(R.id.w_st) public void clickSt() { selectUnit(R.id.w_st); }
	@OnClick(R.id.h_cm) public void clickCm() { selectUnit(R.id.h_cm); }
	@OnClick(R.id.h_in) public void clickIn() { selectUnit(R.id.h_in); }
	
	private void selectUnit(int resId) {
		// The id-to-code mapping here must match the ternaries in refreshBackgrounds, or the wrong
		// circle lights up.
		if (resId == R.id.w_kg) { WeightUtil.putIntPref(this.getActivity(), "UNIT_WEIGHT", 2); 
		} else if (resId == R.id.w_lb) { WeightUtil.putIntPref(this.getActivity(), "UNIT_WEIGHT", 1); 
		} else if (resId == R.id.w_st) { WeightUtil.putIntPref(this.getActivity(), "UNIT_WEIGHT", 3); 
		} else if (resId == R.id.h_cm) { WeightUtil.putIntPref(this.getActivity(), "UNIT_HEIGHT", 1); 
		} else if (resId == R.id.h_in) { WeightUtil.putIntPref(this.getActivity(), "UNIT_HEIGHT", 2); 
		}
		// UnitManager is reloaded before posting, so handlers that read the unit label, such as
		// the goal screen, already see the new unit.
		UnitManager.init(this.getActivity());
		EventBus.getDefault().post(new TypeEvent(1));
		refreshBackgrounds();
	}
}
