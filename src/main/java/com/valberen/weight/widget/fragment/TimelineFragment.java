/*
 * Shows body measurements over time, either as a per-entry list (TimelineAdapter) or as grouped
 * rows (WeightTimelineAdapter), and lets the user choose which measurement column to show. Two
 * fields drive everything: selectedColumn names the column, and range picks the view. A range of 5
 * means the per-entry list, 2 means grouped rows through showColumn, and 1 means grouped rows
 * through showColumnReversed. Tabs, the footer popup menu and LabelEvent messages from the
 * EventBus all set these fields and refresh the matching adapter, while onResume reloads the
 * per-entry adapter in an AsyncTask. Tapping an entry either opens a dialog to edit its diary text
 * or opens WeightInputActivity.
 */
package com.valberen.weight.widget.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.valberen.weight.R;
import com.valberen.weight.activity.WeightInputActivity;
import com.valberen.weight.activity.event.LabelEvent;
import com.valberen.weight.activity.event.PayloadEvent;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.AmazingListView;
import com.valberen.weight.widget.adapter.TimelineAdapter;
import com.valberen.weight.widget.adapter.WeightTimelineAdapter;

import de.greenrobot.event.EventBus;

public class TimelineFragment extends Fragment implements View.OnClickListener {

    /**
     * Starts on the weight column, the same column the per-entry adapter is created with below.
     */
    private String selectedColumn = Weight.COL_WEIGHT;
    /**
     * Starts at 5, the value the first tab sets, so a column change made before any tab switch
     * refreshes the per-entry adapter. Any value other than 5, 2 or 1 makes the refresh branches
     * skip every adapter.
     */
    private int range = 5;
    private AmazingListView timelineList;
    private TimelineAdapter weightAdapter;

    private ListView monthYearList;
    private WeightTimelineAdapter monthYearAdapter;
    private View placeHolder;
    private TextView categoryText;
    private View footer;
    private boolean loaded;
    private TabLayout tabLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.timeline, container, false);

        placeHolder = view.findViewById(R.id.placeHolder);

        timelineList = (AmazingListView) view.findViewById(R.id.timeline_list);
        timelineList.setLoadingView(getActivity().getLayoutInflater().inflate(R.layout.loading_view, null));
        timelineList.setDivider(null);
        timelineList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In diary mode a tap opens the edit dialog for that entry. For every other column
                // it opens WeightInputActivity with the entry's id and PARAM_REQUEST set to 7, and
                // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing
                // WeightInputActivity in the task.
                if (Weight.COL_DIARY.equals(selectedColumn)) {
                    editDiary(weightAdapter.getWeightAt(position));

                } else {
                    Intent intent = new Intent(getActivity(), WeightInputActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("PARAM_ID", weightAdapter.getWeightAt(position).getId());
                    intent.putExtra("PARAM_REQUEST", 7);
                    getActivity().startActivity(intent);
                }
            }
        });

        // Created on the weight column; loadType in LoadTimelineTask later switches it to whatever
        // selectedColumn holds when the task runs.
        weightAdapter = new TimelineAdapter(getActivity(), Weight.COL_WEIGHT);
        timelineList.setAdapter(weightAdapter);

        monthYearAdapter = new WeightTimelineAdapter(getActivity());
        monthYearList = (ListView) view.findViewById(R.id.month_year_list);
        monthYearList.setDivider(null);
        monthYearList.setAdapter(monthYearAdapter);

        categoryText = (TextView) view.findViewById(R.id.cate);
        view.findViewById(R.id.footer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCategoryMenu(view);
            }
        });
        // This is the same footer view that got the click listener just above; the field keeps it
        // so it can be coloured.
        footer = view.findViewById(R.id.footer);
        // Theme index from preferences, 0 when unset; the tab colours below read it again for each
        // call.
        int theme = WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0);
        int colorPrimary = ThemeHelper.getActionBarColor(theme);
        footer.setBackgroundColor(colorPrimary);

        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        tabLayout.setBackgroundColor(ThemeHelper.getActionBarColor(WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0)));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.label_by_date));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.label_by_month));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.label_by_year));
        // Unselected tab text takes the theme's light accent colour, and the selected tab's text
        // is white.
        tabLayout.setTabTextColors(ThemeHelper.getLightAccentColor(WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0)), Color.WHITE);
        tabLayout.setSelectedTabIndicatorColor(ThemeHelper.getStatusBarColor(WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0)));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs are matched by their text against the string resources, not by position, so
                // each tab's text must equal one of the three labels for its branch to run.
                if (tab.getText().equals(getString(R.string.label_by_date))) {
                    range = 5;
                    showDailyView();
                } else if (tab.getText().equals(getString(R.string.label_by_month))) {
                    range = 2;
                    showWeeklyView();
                } else if (tab.getText().equals(getString(R.string.label_by_year))) {
                    range = 1;
                    showMonthlyView();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        return view;
    }

    /**
     * Called from every onResume, so the per-entry data is reloaded each time the fragment returns
     * to the front.
     */
    public void loadData() {
        new LoadTimelineTask().execute();
    }

    private class LoadTimelineTask extends AsyncTask<String, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            // doInBackground runs on a worker thread; onPostExecute then calls showResult on the
            // main thread with the value returned here, which queryWeights always sets to true.
            return queryWeights(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            showResult(result);
        }

        protected Boolean queryWeights(String... params) {
            // Reads selectedColumn as it stands when the background step runs, not when the task
            // was created.
            weightAdapter.loadType(selectedColumn);
            return true;
        }

        protected void showResult(Boolean result) {
            // Removes the placeholder and shows the per-entry list, then notifies the adapter and
            // starts its loading; monthYearList is left as it was.
            placeHolder.setVisibility(View.GONE);
            timelineList.setVisibility(View.VISIBLE);
            weightAdapter.notifyDataSetChanged();
            weightAdapter.startLoading();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop bound when LabelEvent is received.
        // EventBus calls onEventMainThread on the main thread, so the handler can touch views
        // directly.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void onEventMainThread(LabelEvent event) {
        // Kinds 5, 2 and 1 switch views the same way the tabs do, storing the kind itself as
        // range. Kind 100 takes its column from the event's name and leaves categoryText
        // unchanged. Kind 101 only sets the loaded flag, and any other kind is ignored.
        if (event.getKind() == 5) {
            range = event.getKind();
            showDailyView();

        } else if (event.getKind() == 2) {
            range = event.getKind();
            showWeeklyView();

        } else if (event.getKind() == 1) {
            range = event.getKind();
            showMonthlyView();

        } else if (event.getKind() == 101) {
            if (!loaded) {
                loaded = true;
            }

        } else if (event.getKind() == 100) {
            String column = event.getName();
            selectedColumn = column;
            // Only the adapter for the current range is refreshed. Daily uses setType, monthly
            // showColumn, yearly showColumnReversed.
            if (range == 5) {
                weightAdapter.setType(column);

            } else if (range == 2) {
                monthYearAdapter.showColumn(column);
                monthYearAdapter.notifyDataSetChanged();

            } else if (range == 1) {
                monthYearAdapter.showColumnReversed(column);
                monthYearAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Only swaps visibility; neither adapter is reloaded here.
     */
    private void showDailyView() {
        monthYearList.setVisibility(View.GONE);
        timelineList.setVisibility(View.VISIBLE);
    }

    /**
     * Both grouped views share monthYearList and differ only in the adapter call, showColumn here
     * and showColumnReversed in showMonthlyView. The adapter is pointed at selectedColumn before
     * the list becomes visible.
     */
    private void showWeeklyView() {
        monthYearAdapter.showColumn(selectedColumn);
        monthYearAdapter.notifyDataSetChanged();
        monthYearList.setVisibility(View.VISIBLE);
        timelineList.setVisibility(View.GONE);
    }

    private void showMonthlyView() {
        monthYearAdapter.showColumnReversed(selectedColumn);
        monthYearAdapter.notifyDataSetChanged();
        monthYearList.setVisibility(View.VISIBLE);
        timelineList.setVisibility(View.GONE);
    }

    /**
     * Mirrors the three tabs, keyed by view id; a view whose id matches none of the three changes
     * nothing.
     */
    @Override
    public void onClick(View view) {
        // R.id.month maps to code 2 (monthly rows) and R.id.year to code 1 (yearly rows).
        if (view.getId() == R.id.date) {
            range = 5;
            showDailyView();

        } else if (view.getId() == R.id.month) {
            range = 2;
            showWeeklyView();

        } else if (view.getId() == R.id.year) {
            range = 1;
            showMonthlyView();
        }
    }

    public void showCategoryMenu(View footer) {
        // The tabs are shown again each time the menu opens; choosing the diary, BMI, fat,
        // visceral fat or bones item hides them afterwards.
        tabLayout.setVisibility(View.VISIBLE);
        PopupMenu popup = new PopupMenu(getActivity(), footer);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.time_line_cate_popup_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // Each branch stores a column and its label; for example, the waist item sets
                // Weight.COL_WAIST and the waist label. An id that matches no branch leaves both
                // unchanged, but the post and refresh below still run.
                if (item.getItemId() == R.id.weight_avg) {
                    selectedColumn = Weight.COL_WEIGHT;
                    categoryText.setText(getString(R.string.label_weight));
                } else if (item.getItemId() == R.id.weight_morning) {
                    selectedColumn = Weight.COL_WEIGHT_MORNING;
                    categoryText.setText(getString(R.string.label_weight_morning));
                } else if (item.getItemId() == R.id.weight_noon) {
                    selectedColumn = Weight.COL_WEIGHT_NOON;
                    categoryText.setText(getString(R.string.label_weight_noon));
                } else if (item.getItemId() == R.id.weight_night) {
                    selectedColumn = Weight.COL_WEIGHT_NIGHT;
                    categoryText.setText(getString(R.string.label_weight_night));

                } else if (item.getItemId() == R.id.waist) {
                    selectedColumn = Weight.COL_WAIST;
                    categoryText.setText(getString(R.string.label_waist));
                } else if (item.getItemId() == R.id.neck) {
                    selectedColumn = Weight.COL_NECK;
                    categoryText.setText(getString(R.string.label_neck));
                } else if (item.getItemId() == R.id.wrist) {
                    selectedColumn = Weight.COL_WRIST;
                    categoryText.setText(getString(R.string.label_wrist));
                } else if (item.getItemId() == R.id.hip) {
                    selectedColumn = Weight.COL_HIP;
                    categoryText.setText(getString(R.string.label_hips));
                } else if (item.getItemId() == R.id.forearm) {
                    selectedColumn = Weight.COL_FOREAM;
                    categoryText.setText(getString(R.string.label_forearm));
                } else if (item.getItemId() == R.id.bust) {
                    selectedColumn = Weight.COL_BUST;
                    categoryText.setText(getString(R.string.label_bust));
                } else if (item.getItemId() == R.id.chest) {
                    selectedColumn = Weight.COL_CHEST;
                    categoryText.setText(getString(R.string.label_chest));
                } else if (item.getItemId() == R.id.belly) {
                    selectedColumn = Weight.COL_BELLY;
                    categoryText.setText(getString(R.string.label_belly));
                } else if (item.getItemId() == R.id.thighs) {
                    selectedColumn = Weight.COL_THIGHS;
                    categoryText.setText(getString(R.string.label_thighs));
                } else if (item.getItemId() == R.id.muscle) {
                    selectedColumn = Weight.COL_MUSCLE;
                    categoryText.setText(getString(R.string.label_muscle));
                } else if (item.getItemId() == R.id.water) {
                    selectedColumn = Weight.COL_WATER;
                    categoryText.setText(getString(R.string.label_body_water));
                } else if (item.getItemId() == R.id.heart) {
                    selectedColumn = Weight.COL_HEART_RATE;
                    categoryText.setText(getString(R.string.label_heart_rate));
                } else if (item.getItemId() == R.id.bicep) {
                    selectedColumn = Weight.COL_BICEP;
                    categoryText.setText(getString(R.string.label_bicep));
                } else if (item.getItemId() == R.id.diary) {
                    selectedColumn = Weight.COL_DIARY;
                    categoryText.setText(getString(R.string.title_card_diary));
                    tabLayout.setVisibility(View.INVISIBLE);
                } else if (item.getItemId() == R.id.bmi) {
                    selectedColumn = Weight.COL_BMI;
                    categoryText.setText(getString(R.string.label_bmi));
                    tabLayout.setVisibility(View.INVISIBLE);
                } else if (item.getItemId() == R.id.fat) {
                    selectedColumn = Weight.COL_FAT;
                    categoryText.setText(getString(R.string.label_fat));
                    tabLayout.setVisibility(View.INVISIBLE);
                } else if (item.getItemId() == R.id.visceral_fat) {
                    selectedColumn = Weight.COL_VISCERAL_FAT;
                    categoryText.setText(getString(R.string.label_visceral_fat));
                    tabLayout.setVisibility(View.INVISIBLE);
                } else if (item.getItemId() == R.id.bones) {
                    selectedColumn = Weight.COL_BONES;
                    categoryText.setText(getString(R.string.label_bones));
                    tabLayout.setVisibility(View.INVISIBLE);
                }

                // The new label text is posted on the default EventBus as the payload of a
                // PayloadEvent built with 11L.
                PayloadEvent payloadEvent = new PayloadEvent(11L);
                payloadEvent.setPayload(categoryText.getText());
                EventBus.getDefault().post(payloadEvent);
                // Follows the same refresh rule as kind 100 in onEventMainThread, using the column
                // just chosen.
                if (range == 5) {
                    weightAdapter.setType(selectedColumn);

                } else if (range == 2) {
                    monthYearAdapter.showColumn(selectedColumn);
                    monthYearAdapter.notifyDataSetChanged();

                } else if (range == 1) {
                    monthYearAdapter.showColumnReversed(selectedColumn);
                    monthYearAdapter.notifyDataSetChanged();
                }
                return true;
            }
        });
        popup.show();
    }

    /**
     * Opens a dialog whose text field starts with the entry's diary text. OK stores the typed text
     * on the entry, saves it through weight.save() and redraws the per-entry list. Cancel closes
     * the dialog and discards the edit. The parameter is final so that the button listener can
     * reach it.
     */
    private void editDiary(final Weight weight) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.title_card_diary);

        final EditText editText = new EditText(getActivity());
        editText.setText(weight.getDiary());
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE);
        editText.setEms(5);
        editText.setTextColor(Color.BLACK);
        builder.setView(editText);

        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String text = editText.getText().toString();
                weight.setDiary(text);
                weight.save();
                weightAdapter.notifyDataSetChanged();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.show();
    }

    /**
     * Changes the column without refreshing any adapter or label; the new value takes effect at
     * the next loadData, tab switch or menu choice.
     */
    public void setSelectedColumn(String selectedColumn) {
        this.selectedColumn = selectedColumn;
    }

}
