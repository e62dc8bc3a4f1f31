/*
 * Shows a short history list of the weight column through a HistoryAdapter, with a period menu
 * that stores 3 or 7 as PARAM_HISTORY_SIZE, updates the period icon and reloads the adapter.
 * setupViews builds everything once from onCreateView and tints the header, separator and icons
 * with the theme color from PARAM_THEME. onResume refreshes the adapter's data, and two entry
 * points open TimelineActivity.
 */
package com.valberen.weight.widget.fragment;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.activity.TimelineActivity;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.PrefUtil;
import com.valberen.weight.util.ThemeUtil;
import com.valberen.weight.widget.ExpandableHeightListView;
import com.valberen.weight.widget.adapter.HistoryAdapter;

/**
 * Simple history fragment.
 */
public class WeightHistoryLiteFragment extends Fragment {

    private HistoryAdapter adapter;

    private View periodView;

    private ImageView periodIcon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.weight_history_lite, container, false);
        setupViews(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data is refreshed before notifyDataSetChanged so the list redraws with the current
        // entries.
        if (adapter != null) {
            adapter.refresh();
            adapter.notifyDataSetChanged();
        }
    }

    private void setupViews(View rootView) {
        // The adapter is built for the weight column only, and the period menu reloads that same
        // column.
        adapter = new HistoryAdapter(getContext(), Weight.COL_WEIGHT);
        ExpandableHeightListView home_list = (ExpandableHeightListView) rootView.findViewById(R.id.listView);
        home_list.setDivider(null);
        home_list.setExpanded(true);
        home_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
            }
        });
        home_list.setAdapter(adapter);
        periodView = rootView.findViewById(R.id.period);
        periodView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(getActivity(), periodView);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.history_peirod_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Size starts at 3, so the l3 item and any item other than l7 store 3;
                        // only l7 stores 7.
                        int size = 3;
                        if (item.getItemId() == R.id.l3) {
                            size = 3;
                        } else if (item.getItemId() == R.id.l7) {
                            size = 7;
                        }
                        // The chosen size is saved before the icon update and reload, so the
                        // preference already holds it when the adapter reloads.
                        PrefUtil.putInt(getActivity(), "PARAM_HISTORY_SIZE", size);
                        // Any size other than 3 shows the filter-7 icon.
                        periodIcon.setImageResource(size == 3 ? R.drawable.ic_filter_3_white_24dp : R.drawable.ic_filter_7_white_24dp);
                        adapter.loadData(Weight.COL_WEIGHT);
                        adapter.notifyDataSetChanged();
                        // Returns false, so this listener does not report the click as handled.
                        return false;
                    }
                });
                popup.show();
            }
        });
        // One theme color, from the PARAM_THEME preference defaulting to 0, tints the title
        // background, separator, both action icons, the more text and the period icon.
        int theme = PrefUtil.getInt(getActivity(), "PARAM_THEME", 0);
        int color = ThemeUtil.getThemeColor(theme);
        TextView titleHistory = (TextView) rootView.findViewById(R.id.title_history);
        titleHistory.setBackgroundColor(color);
        View menuSp = rootView.findViewById(R.id.menu_sp);
        menuSp.setBackgroundColor(color);
        ImageView iconMore = (ImageView) rootView.findViewById(R.id.icon_more);
        iconMore.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        TextView textMore = (TextView) rootView.findViewById(R.id.text_more);
        textMore.setTextColor(color);
        ImageView iconOpen = (ImageView) rootView.findViewById(R.id.icon_open);
        iconOpen.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        periodIcon = (ImageView) rootView.findViewById(R.id.icon_period);
        periodIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        // With no saved size the default is 3, matching the menu's own default, so the filter-3
        // icon shows until another period is chosen.
        int size = PrefUtil.getInt(getActivity(), "PARAM_HISTORY_SIZE", 3);
        periodIcon.setImageResource(size == 3 ? R.drawable.ic_filter_3_white_24dp : R.drawable.ic_filter_7_white_24dp);
        // The more entry and the open entry both start TimelineActivity with no extras.
        rootView.findViewById(R.id.more_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent goHistoryMain = new Intent(getActivity(), TimelineActivity.class);
                getActivity().startActivity(goHistoryMain);
            }
        });

        rootView.findViewById(R.id.open_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent goHistoryMain = new Intent(getActivity(), TimelineActivity.class);
                getActivity().startActivity(goHistoryMain);
            }
        });
    }
}
