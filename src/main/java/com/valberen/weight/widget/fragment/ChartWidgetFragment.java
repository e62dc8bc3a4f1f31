/*
 * Shows a chart widget whose full-view button is tinted in the theme's action bar colour and opens
 * a popup menu of measurement types. Choosing an item stores the matching Weight column in
 * selectedColumn and posts a PayloadEvent with code 39 on the default EventBus, tagged with that
 * column. For the mass variants of muscle, water, fat and bones, the event's payload is also set
 * to true. Nothing here reads measurement data; the posted event is the fragment's only output.
 */
package com.valberen.weight.widget.fragment;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;

import com.valberen.weight.R;
import com.valberen.weight.activity.event.PayloadEvent;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.WeightUtil;

import de.greenrobot.event.EventBus;

public class ChartWidgetFragment extends Fragment {
    /**
     * Starts at the average weight column and keeps the last menu choice across popups, because an
     * item id that matches no branch leaves it unchanged.
     */
    private String selectedColumn = Weight.COL_WEIGHT;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.chart_widget, container, false);
        // Any failure while wiring the button or its tint is printed and swallowed, so the
        // inflated view is still returned. Because setVisibility runs last, a failure leaves the
        // button at its layout visibility.
        try {
            View fullView = view.findViewById(R.id.btn_full);
            fullView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    showCategoryMenu(arg0);
                }
            });
            // SRC_ATOP tints only the icon's drawn pixels and keeps its transparent areas clear.
            PorterDuff.Mode filter = PorterDuff.Mode.SRC_ATOP;
            // The theme index is read from the PARAM_THEME preference, with 0 when it is unset,
            // and ThemeHelper maps it to a colour.
            int param = WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0);
            int nColor = ThemeHelper.getActionBarColor(param);
            ((ImageView) view.findViewById(R.id.img_full)).setColorFilter(nColor, filter);
            fullView.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return view;
    }

    /**
     * Show cate menu on click
     */
    public void showCategoryMenu(View view) {
        // Each call builds a new popup anchored to the clicked view, so the menu resource is
        // inflated again on every tap.
        PopupMenu popup = new PopupMenu(getActivity(), view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_popup_cate, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem arg0) {
                // The event is created before the id checks so the mass branches can set its
                // payload; the other branches never set it.
                PayloadEvent event = new PayloadEvent(39L);

                // Ids are checked in turn. muscle_mass, body_water_mass, fat_mass and bones_mass
                // reuse the column of their plain counterpart and differ only by a true payload.
                // For example, fat_mass sets COL_FAT and posts with payload true, while fat posts
                // COL_FAT without setting the payload.
                if (arg0.getItemId() == R.id.weight_avg) {
                    selectedColumn = Weight.COL_WEIGHT;
                } else if (arg0.getItemId() == R.id.weight_morning) {
                    selectedColumn = Weight.COL_WEIGHT_MORNING;
                } else if (arg0.getItemId() == R.id.weight_noon) {
                    selectedColumn = Weight.COL_WEIGHT_NOON;
                } else if (arg0.getItemId() == R.id.weight_night) {
                    selectedColumn = Weight.COL_WEIGHT_NIGHT;
                } else if (arg0.getItemId() == R.id.waist) {
                    selectedColumn = Weight.COL_WAIST;
                } else if (arg0.getItemId() == R.id.neck) {
                    selectedColumn = Weight.COL_NECK;
                } else if (arg0.getItemId() == R.id.wrist) {
                    selectedColumn = Weight.COL_WRIST;
                } else if (arg0.getItemId() == R.id.hip) {
                    selectedColumn = Weight.COL_HIP;
                } else if (arg0.getItemId() == R.id.forearm) {
                    selectedColumn = Weight.COL_FOREAM;
                } else if (arg0.getItemId() == R.id.bust) {
                    selectedColumn = Weight.COL_BUST;
                } else if (arg0.getItemId() == R.id.chest) {
                    selectedColumn = Weight.COL_CHEST;
                } else if (arg0.getItemId() == R.id.belly) {
                    selectedColumn = Weight.COL_BELLY;
                } else if (arg0.getItemId() == R.id.thighs) {
                    selectedColumn = Weight.COL_THIGHS;
                } else if (arg0.getItemId() == R.id.muscle) {
                    selectedColumn = Weight.COL_MUSCLE;
                } else if (arg0.getItemId() == R.id.muscle_mass) {
                    selectedColumn = Weight.COL_MUSCLE;
                    event.setPayload(true);
                } else if (arg0.getItemId() == R.id.water) {
                    selectedColumn = Weight.COL_WATER;
                } else if (arg0.getItemId() == R.id.body_water_mass) {
                    selectedColumn = Weight.COL_WATER;
                    event.setPayload(true);
                } else if (arg0.getItemId() == R.id.heart) {
                    selectedColumn = Weight.COL_HEART_RATE;
                } else if (arg0.getItemId() == R.id.bicep) {
                    selectedColumn = Weight.COL_BICEP;
                } else if (arg0.getItemId() == R.id.diary) {
                    selectedColumn = Weight.COL_DIARY;
                } else if (arg0.getItemId() == R.id.bmi) {
                    selectedColumn = Weight.COL_BMI;
                } else if (arg0.getItemId() == R.id.fat) {
                    selectedColumn = Weight.COL_FAT;
                } else if (arg0.getItemId() == R.id.fat_mass) {
                    selectedColumn = Weight.COL_FAT;
                    event.setPayload(true);
                } else if (arg0.getItemId() == R.id.visceral_fat) {
                    selectedColumn = Weight.COL_VISCERAL_FAT;
                } else if (arg0.getItemId() == R.id.bones) {
                    selectedColumn = Weight.COL_BONES;
                } else if (arg0.getItemId() == R.id.bones_mass) {
                    selectedColumn = Weight.COL_BONES;
                    event.setPayload(true);
                }
                // If no branch matched, the tag repeats the previously selected column, so an
                // unknown item still posts an event.
                event.setTag(selectedColumn);
                // Publish the selected column on the event bus
                EventBus.getDefault().post(event);
                // Returning true tells PopupMenu that the click was handled.
                return true;
            }
        });

        popup.show();
    }

}
