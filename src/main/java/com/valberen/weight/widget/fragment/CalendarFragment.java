/*
 * Shows a calendar grid of tracked body entries for one chosen metric, with a summary of the
 * month's change and a sliding panel of month detail. The GregorianCalendar in month is the shared
 * cursor: the arrow buttons and the date picker move it, then refreshCalendar rebuilds the grid
 * for the current category and recomputes the progress summary from the first and last WeightDB
 * entries of that month. The category spinner swaps the metric in cate, and the period spinner
 * hands the current category to a week or month fragment through CalendarActivity. Tapping a day
 * looks up its Weight and, if one exists, shows a reused dialog and posts a DataEvent for that
 * date on EventBus. onCreateView must build the adapter before initMonthProgress runs, because the
 * summary reads adapter.weights.
 */
package com.valberen.weight.widget.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.valberen.weight.R;
import com.valberen.weight.activity.CalendarActivity;
import com.valberen.weight.activity.event.DataEvent;
import com.valberen.weight.activity.navigator.ICalendarNavigator;
import com.valberen.weight.db.GoalDB;
import com.valberen.weight.db.WeightDB;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.util.FatUtil;
import com.valberen.weight.util.ThemeUtil;
import com.valberen.weight.util.Unit;
import com.valberen.weight.widget.ExpandableHeightGridView;
import com.valberen.weight.widget.SpinnerAdapter;
import com.valberen.weight.widget.adapter.CalendarProAdapter;
import com.valberen.weight.widget.calendar.CalendarWeightAdapter;
import com.valberen.weight.widget.slidelayer.SlidingLayer;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Month-view calendar fragment; it also answers the ICalendarOperation calls for category,
 * selected date and closing the slide panel.
 */
public class CalendarFragment extends Fragment implements ICalendarOperation {

    /**
     * Calendar cursor for the displayed month, created as now in onCreateView and changed in place
     * by month navigation and the date picker.
     */
    private GregorianCalendar month;
    private CalendarWeightAdapter adapter;

    private ArrayList<String> event;

    /**
     * Loaded once per view creation; its height, sex and age feed the BMI, BMR and fat figures of
     * the detail view.
     */
    private Goal goal;

    // Stats layer
    private SlidingLayer mSlidingLayer;
    private ListView statlist;// stats slider list view
    private TextView vChange;
    private TextView vWeightMorning;
    private TextView vWeightNoon;
    private TextView vWeightNight;
    private TextView vBmi;
    private TextView vFat;
    private TextView vMuscle;
    private TextView vWater;
    private TextView vDiary;

    private TextView vWrist;
    private TextView vWaist;
    private TextView vHip;
    private TextView vForearm;
    private TextView vWhr;
    private TextView vBmr;

    private TextView vBust;
    private TextView vChest;
    private TextView vBelly;
    private TextView vThighs;

    /**
     * Settings store opened under a fixed name; only the two calculation flags are read from it
     * here.
     */
    private SharedPreferences settingFile;
    /**
     * At most two decimals and no trailing zeros, so 72.456 shows as 72.46 and 70.0 as 70.
     */
    private DecimalFormat df = new DecimalFormat("#.##");// for display

    /**
     * Both flags are overwritten in onCreateView from preferences that default to false, so these
     * initial true values only hold before the view exists.
     */
    private boolean isFatEnable = true;
    private boolean isBmrEnable = true;

    private CalendarProAdapter proAdapter;

    /**
     * Column name of the metric shown in the grid and summary; it must match one of the entries of
     * cateValues in initSpinner for the category spinner to preselect it.
     */
    private String cate = Weight.COL_WEIGHT;// the current category , default weight

    private View contentView;

    /**
     * Set from a tapped cell or from month navigation, and handed to the detail dialog as the date
     * of its DataEvent.
     */
    private long dateSelected;

    private int theme;

    /**
     * Null when the tapped day has no stored entry, which is what stops the detail dialog from
     * opening.
     */
    private Weight weightSelected;

    /**
     * Built on the first tap with data and reshown on later taps instead of being rebuilt.
     */
    private AlertDialog weightDetailDialog;

    /**
     * Inflates the calendar layout, reads the calculation flags, starts the cursor at the current
     * date, then wires the spinners, grid, navigation, picker, week titles, fonts, month summary
     * and slide layer.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.calendar, container, false);
        // To get some bolean states from preference
        settingFile = getActivity().getSharedPreferences(
                "worktrack_setting", 0);
        isFatEnable = settingFile.getBoolean("FAT_CAL_ENABLE", false);
        isBmrEnable = settingFile.getBoolean("BMR_CAL_ENABLE", false);

        contentView = view;

        // The cast relies on getInstance returning a GregorianCalendar for the default locale.
        month = (GregorianCalendar) GregorianCalendar.getInstance();

        goal = GoalDB.getGoal();// get goal

        // Runs before the grid adapter exists; the spinners only read cate here, which is already
        // set.
        initSpinner(view);

        ExpandableHeightGridView gridview = (ExpandableHeightGridView) view.findViewById(R.id.gridview);
        gridview.setExpanded(true);
        // The adapter is given the same month object, the grid and the current category; the arrow
        // handlers and refreshCalendar reuse this one instance.
        adapter = new CalendarWeightAdapter(getActivity(), month, gridview, cate);// new adapter
        gridview.setAdapter(adapter);

        TextView title = (TextView) view.findViewById(R.id.title);
        // The first title comes from CUtil, while refreshCalendar later formats it with DateFormat
        // as full month name and year.
        title.setText(CUtil.getDateFormatMonth(month.getTime()));

        // Handler for previous month click
        RelativeLayout previous = (RelativeLayout) view.findViewById(R.id.previous);
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Move the cursor first so the adapter's selection and dateSelected both describe
                // the new month before the grid is rebuilt.
                setPreviousMonth();
                adapter.setDateSelected(month);
                dateSelected = CUtil.getDateFormat(month.getTime());
                refreshCalendar(cate);
            }
        });

        // Handler for next month click
        RelativeLayout next = (RelativeLayout) view.findViewById(R.id.next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNextMonth();
                adapter.setDateSelected(month);
                dateSelected = CUtil.getDateFormat(month.getTime());
                refreshCalendar(cate);
            }
        });

        // Handler for day selection
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                CalendarWeightAdapter adapter = (CalendarWeightAdapter) parent.getAdapter() ;
                // The cell's day string loses its hyphens and is parsed as a long, which is the
                // date key getWeightByDate and the DataEvent use; a string with any other
                // non-digit would throw NumberFormatException here.
                long date = Long.valueOf(adapter.dayString.get(position).replace("-", ""));
                Weight weight = adapter.getWeightByDate(date) ;
                weightSelected = weight ;
                // The cell is marked as selected even when no entry exists for that day.
                adapter.setSelected(v, weight);

                dateSelected = date ;

                // Only days with a stored entry open the detail dialog.
                if(getWeightSelected() != null){
                    showDialogWeightDetail(dateSelected);
                }
            }
        });

        // Handler for picking a date
        DatePickerDialog.OnDateSetListener pickListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // The picked year, month and day replace the cursor fields, so the grid jumps
                // straight to that month with that day selected.
                month.set(Calendar.YEAR, year);
                month.set(Calendar.MONTH, monthOfYear);
                month.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                adapter.setDateSelected(month);
                refreshCalendar(cate);
            }
        };

        view.findViewById(R.id.title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the cursor's current year, month and day rather than on
                // today.
                DatePickerDialog dp = new DatePickerDialog(getActivity(),
                        pickListener, month.get(Calendar.YEAR), month
                        .get(Calendar.MONTH), month
                        .get(Calendar.DAY_OF_MONTH));
                dp.show();
            }
        });

        // initialize week day title
        initWeekTitle(view);

        // setTypeface
        initTypeFace(view);

        // Safe here only because the adapter above is already built; this reads adapter.weights.
        initMonthProgress(view);

        // For slider layer
        initSlideLayer(view);

        return view;
    }

    /**
     * Builds two spinners sharing the theme background: one switches between day, week and month
     * views, the other chooses which metric the calendar shows.
     */
    private void initSpinner(View view) {
        theme = CUtil.getSharingValue(getActivity(), "PARAM_THEME", 0);
        String[] items = new String[]{getString(R.string.label_by_date), getString(R.string.label_by_week), getString(R.string.label_by_month)};
        SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), R.layout.simple_spinner_item_center, items);
        adapter.setFontColor(Color.WHITE);
        Spinner spinnerTime = (Spinner) view.findViewById(R.id.spinner_toolbar);
        spinnerTime.setBackgroundResource(ThemeUtil.getSpinnerBackground(theme));
        spinnerTime.setAdapter(adapter);
        spinnerTime.setSelection(0);
        spinnerTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is this fragment's own view, so it leaves the screen as it is;
                // positions 1 and 2 create the week or month fragment, pass it the current
                // category and ask CalendarActivity to show it in place of this one.
                setCategory(cate);
                Fragment fragment = null;
                if (position == 1) {
                    fragment = new CalendarWeekFragment();
                    ((CalendarWeekFragment) fragment).setCategory(cate);
                    ((CalendarActivity) getActivity()).changeCalendarByPeriod(fragment);
                } else if (position == 2) {
                    fragment = new CalendarMonthFragment();
                    ((CalendarMonthFragment) fragment).setCategory(cate);
                    ((CalendarActivity) getActivity()).changeCalendarByPeriod(fragment);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The label order here, the cateValues order below and the case numbers of the switch
        // further down must stay aligned one to one, thirteen entries each, or a label would
        // select the wrong column.
        String[] cates = new String[]{getString(R.string.label_weight), getString(R.string.label_fat), getString(R.string.label_progress), getString(R.string.label_muscle), getString(R.string.label_body_water), getString(R.string.label_waist)
                , getString(R.string.label_wrist)
                , getString(R.string.label_hips)
                , getString(R.string.label_forearm)
                , getString(R.string.label_bust)
                , getString(R.string.label_chest)
                , getString(R.string.label_belly)
                , getString(R.string.label_thighs)};

        String[] cateValues = new String[]{Weight.COL_WEIGHT, Weight.COL_FAT, Weight.COL_PROGRESS, Weight.COL_MUSCLE, Weight.COL_WATER, Weight.COL_WAIST, Weight.COL_WRIST, Weight.COL_HIP, Weight.COL_FOREAM, Weight.COL_BUST, Weight.COL_CHEST, Weight.COL_BELLY, Weight.COL_THIGHS};
        SpinnerAdapter adapterCate = new SpinnerAdapter(getActivity(), R.layout.simple_spinner_item_center, cates);
        adapterCate.setFontColor(Color.WHITE);
        Spinner spinnerCate = (Spinner) view.findViewById(R.id.spinner_cate);
        spinnerCate.setBackgroundResource(ThemeUtil.getSpinnerBackground(theme));
        spinnerCate.setAdapter(adapterCate);
        final String[] finalCateValues = cateValues;
        // Finds the index of the current category, ignoring case; if none matches, the spinner
        // falls back to index 0, the weight column.
        int position = 0;
        for(int i=0 ;i<finalCateValues.length;i++){
            if(finalCateValues[i].equalsIgnoreCase(cate)){
                position = i ;
                break;
            }
        }
        // Preselecting the current category keeps the spinner in step with cate when the fragment
        // is rebuilt with a category set through setCategory.
        spinnerCate.setSelection(position);
        spinnerCate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Weight is the fallback, so any position outside 0 to 12 reaches the default case
                // and still shows weight.
                cate = Weight.COL_WEIGHT ;
                switch (position) {
                    case 0:
                        cate = Weight.COL_WEIGHT;
                        break;
                    case 1:
                        cate = Weight.COL_FAT;
                        break;
                    case 2:
                        cate = Weight.COL_PROGRESS;
                        break;
                    case 3:
                        cate = Weight.COL_MUSCLE;
                        break;
                    case 4:
                        cate = Weight.COL_WATER;
                        break;
                    case 5:
                        cate = Weight.COL_WAIST;
                        break;
                    case 6:
                        cate = Weight.COL_WRIST;
                        break;
                    case 7:
                        cate = Weight.COL_HIP;
                        break;
                    case 8:
                        cate = Weight.COL_FOREAM;
                        break;
                    case 9:
                        cate = Weight.COL_BUST;
                        break;
                    case 10:
                        cate = Weight.COL_CHEST;
                        break;
                    case 11:
                        cate = Weight.COL_BELLY;
                        break;
                    case 12:
                        cate = Weight.COL_THIGHS;
                        break;
                    default:
                        break;
                }

                // Each category change rebuilds the grid and recomputes the month summary for the
                // new column.
                refreshCalendar(cate);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


    }

    /**
     * Slide layer
     */
    private void initSlideLayer(View view) {

        // Sliding layer for the stats
        mSlidingLayer = (SlidingLayer) view.findViewById(R.id.slidingLayer1);
        mSlidingLayer.setStickTo(-2);
        statlist = (ListView) mSlidingLayer.findViewById(R.id.listview);

        vChange = (TextView) mSlidingLayer.findViewById(R.id.pl_chage_value);
        vWeightMorning = (TextView) mSlidingLayer.findViewById(R.id.pl_wmorning_value);
        vWeightNoon = (TextView) mSlidingLayer.findViewById(R.id.pl_wnoon_value);
        vWeightNight = (TextView) mSlidingLayer.findViewById(R.id.pl_wnight_value);

        vBmi = (TextView) mSlidingLayer.findViewById(R.id.pl_bmi_value);
        vFat = (TextView) mSlidingLayer.findViewById(R.id.pl_fat_value);
        vBmr = (TextView) mSlidingLayer.findViewById(R.id.pl_bmr_value);
        vMuscle = (TextView) mSlidingLayer.findViewById(R.id.pl_muscle_value);
        vWater = (TextView) mSlidingLayer.findViewById(R.id.pl_water_value);
        vDiary = (TextView) mSlidingLayer.findViewById(R.id.tl_note);


        vWaist = (TextView) mSlidingLayer.findViewById(R.id.pl_waist_value);
        vWrist = (TextView) mSlidingLayer.findViewById(R.id.pl_wrist_value);
        vHip = (TextView) mSlidingLayer.findViewById(R.id.pl_hip_value);
        vForearm = (TextView) mSlidingLayer.findViewById(R.id.pl_forearm_value);

        vWhr = (TextView) mSlidingLayer.findViewById(R.id.pl_whr_value);

        // These four are looked up from the whole fragment view rather than from the slide layer;
        // the calls still find them as long as the ids are unique in the layout.
        vBust = (TextView) view.findViewById(R.id.pl_bust_value);
        vChest = (TextView) view.findViewById(R.id.pl_chest_value);
        vBelly = (TextView) view.findViewById(R.id.pl_belly_value);
        vThighs = (TextView) view.findViewById(R.id.pl_thighs_value);

        Typeface tf = CUtil.newTypeFaceInstance(getActivity());
        vWeightMorning.setTypeface(tf);
        vWeightNoon.setTypeface(tf);
        vWeightNight.setTypeface(tf);
        vChange.setTypeface(tf);
        vBmi.setTypeface(tf);
        vBmr.setTypeface(tf);
        vFat.setTypeface(tf);
        vWaist.setTypeface(tf);
        vWrist.setTypeface(tf);
        vHip.setTypeface(tf);
        vForearm.setTypeface(tf);
        vWhr.setTypeface(tf);
        vDiary.setTypeface(tf);
        vMuscle.setTypeface(tf);
        vWater.setTypeface(tf);

        vBust.setTypeface(tf);
        vChest.setTypeface(tf);
        vBelly.setTypeface(tf);
        vThighs.setTypeface(tf);

        // For titles
        ((TextView) mSlidingLayer.findViewById(R.id.pl_wmorning_label)).setTypeface(tf);
        ((TextView) mSlidingLayer.findViewById(R.id.pl_wnoon_label)).setTypeface(tf);
        ((TextView) mSlidingLayer.findViewById(R.id.pl_wnight_label)).setTypeface(tf);
        ((TextView) mSlidingLayer.findViewById(R.id.pl_chage_label)).setTypeface(tf);
        ((TextView) mSlidingLayer.findViewById(R.id.pl_bmi_label)).setTypeface(tf);
        ((TextView) mSlidingLayer.findViewById(R.id.pl_fat_label)).setTypeface(tf);
        ((TextView) mSlidingLayer.findViewById(R.id.pl_bmr_label)).setTypeface(tf);
        ((TextView) mSlidingLayer.findViewById(R.id.pl_waist_label)).setTypeface(tf);
        ((TextView) mSlidingLayer.findViewById(R.id.pl_wrist_label)).setTypeface(tf);
        ((TextView) mSlidingLayer.findViewById(R.id.pl_hip_label)).setTypeface(tf);
        ((TextView) mSlidingLayer.findViewById(R.id.pl_forearm_label)).setTypeface(tf);
        ((TextView) mSlidingLayer.findViewById(R.id.pl_whr_label)).setTypeface(tf);
        ((TextView) mSlidingLayer.findViewById(R.id.pl_muscle_label)).setTypeface(tf);

        ((TextView) mSlidingLayer.findViewById(R.id.pl_bust_label)).setTypeface(tf);
        ((TextView) mSlidingLayer.findViewById(R.id.pl_chest_label)).setTypeface(tf);
        ((TextView) mSlidingLayer.findViewById(R.id.pl_belly_label)).setTypeface(tf);
        ((TextView) mSlidingLayer.findViewById(R.id.pl_thighs_label)).setTypeface(tf);

        ((TextView) mSlidingLayer.findViewById(R.id.title_weight)).setTypeface(tf);
        ((TextView) mSlidingLayer.findViewById(R.id.title_measure)).setTypeface(tf);
        ((TextView) mSlidingLayer.findViewById(R.id.title_diary)).setTypeface(tf);

        // The month summary row opens the slide layer in its list mode, listing the adapter's
        // loaded entries for the current category.
        view.findViewById(R.id.cal_weight_pro_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The slide layer holds two layouts; this shows the list one and hides the
                // single-day one.
                mSlidingLayer.findViewById(R.id.slide_calendar_pro_layout).setVisibility(View.VISIBLE);
                mSlidingLayer.findViewById(R.id.slide_calendar_weight_layout).setVisibility(View.GONE);

                // The list adapter is created on the first open and reused, with fresh data loaded
                // on each open.
                if (proAdapter == null) {
                    proAdapter = new CalendarProAdapter(getActivity());
                }
                // With no loaded entries the layer stays closed and a toast is shown instead.
                if (adapter.weights != null && adapter.weights.size() > 0) {
                    proAdapter.initData(adapter.weights, cate);
                    statlist.setAdapter(proAdapter);
                    proAdapter.notifyDataSetChanged();
                    mSlidingLayer.openLayer(true);

                    // The host, if it implements the navigator, is given the month title and false
                    // when the panel opens.
                    if (getActivity() instanceof ICalendarNavigator) {
                        ((ICalendarNavigator) getActivity()).onDetailSlideOpen(CUtil.getDateFormatMonth(month.getTime()), false);
                    }
                } else {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.msg_no_weight_info), Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Fills the single-day detail rows from weightSelected, which must be non-null; each row is
     * hidden when its value is zero or negative, so only measured fields appear.
     */
    private void initWeightDetail(final View view) {

        Weight weight = getWeightSelected();

        // Weight module
        if (weight.getWeightMorning() > 0) {
            // Morning, noon and night weights are separate readings, each shown only if it was
            // recorded.
            view.findViewById(R.id.l_weight_morning).setVisibility(View.VISIBLE);
            vWeightMorning.setText(df.format(weight.getWeightMorning()));
        } else {
            view.findViewById(R.id.l_weight_morning).setVisibility(View.GONE);
        }
        if (weight.getWeightNoon() > 0) {
            view.findViewById(R.id.l_weight_noon).setVisibility(View.VISIBLE);
            vWeightNoon.setText(df.format(weight.getWeightNoon()));
        } else {
            view.findViewById(R.id.l_weight_noon).setVisibility(View.GONE);
        }
        if (weight.getWeightNight() > 0) {
            view.findViewById(R.id.l_weight_night).setVisibility(View.VISIBLE);
            vWeightNight.setText(df.format(weight.getWeightNight()));
        } else {
            view.findViewById(R.id.l_weight_night).setVisibility(View.GONE);
        }

        // Measure module
        boolean isShowMeasure = false;
        // The whole measurements block is shown if at least one of the eight body measurements is
        // positive, and each line inside it is then switched on its own.
        if (weight.getWaist() > 0 || weight.getWrist() > 0 || weight.getHip() > 0 || weight.getForearm() > 0 || weight.getBust() > 0 || weight.getChest() > 0 || weight.getBelly() > 0 || weight.getThighs() > 0) {
            isShowMeasure = true;
        }
        view.findViewById(R.id.layout_measure).setVisibility(isShowMeasure ? View.VISIBLE : View.GONE);

        if (weight.getWaist() > 0) {
            view.findViewById(R.id.l_waist).setVisibility(View.VISIBLE);
            vWaist.setText(df.format(weight.getWaist()));
        } else {
            view.findViewById(R.id.l_waist).setVisibility(View.GONE);
        }
        if (weight.getWrist() > 0) {
            view.findViewById(R.id.l_wrist).setVisibility(View.VISIBLE);
            vWrist.setText(df.format(weight.getWrist()));
        } else {
            view.findViewById(R.id.l_wrist).setVisibility(View.GONE);
        }
        if (weight.getHip() > 0) {
            view.findViewById(R.id.l_hip).setVisibility(View.VISIBLE);
            vHip.setText(df.format(weight.getHip()));
        } else {
            view.findViewById(R.id.l_hip).setVisibility(View.GONE);
        }
        if (weight.getForearm() > 0) {
            view.findViewById(R.id.l_forearm).setVisibility(View.VISIBLE);
            vForearm.setText(df.format(weight.getForearm()));
        } else {
            view.findViewById(R.id.l_forearm).setVisibility(View.GONE);
        }

        if (weight.getBust() > 0) {
            view.findViewById(R.id.l_bust).setVisibility(View.VISIBLE);
            vBust.setText(df.format(weight.getBust()));
        } else {
            view.findViewById(R.id.l_bust).setVisibility(View.GONE);
        }
        if (weight.getChest() > 0) {
            view.findViewById(R.id.l_chest).setVisibility(View.VISIBLE);
            vChest.setText(df.format(weight.getChest()));
        } else {
            view.findViewById(R.id.l_chest).setVisibility(View.GONE);
        }
        if (weight.getBelly() > 0) {
            view.findViewById(R.id.l_belly).setVisibility(View.VISIBLE);
            vBelly.setText(df.format(weight.getBelly()));
        } else {
            view.findViewById(R.id.l_belly).setVisibility(View.GONE);
        }
        if (weight.getThighs() > 0) {
            view.findViewById(R.id.l_thighs).setVisibility(View.VISIBLE);
            vThighs.setText(df.format(weight.getThighs()));
        } else {
            view.findViewById(R.id.l_thighs).setVisibility(View.GONE);
        }

        // WHR
        double whr = 0;
        // WHR needs both values, so a missing waist or hip leaves it at 0 and hides the row; for
        // waist 80 and hip 100 it is 80 divided by 100, shown as 0.8.
        if (weight.getWaist() > 0 && weight.getHip() > 0) {
            whr = CUtil.numDivide(weight.getWaist(), weight.getHip());
        }
        if (whr > 0) {
            view.findViewById(R.id.l_whr).setVisibility(View.VISIBLE);
            vWhr.setText(df.format(whr));
        } else {
            view.findViewById(R.id.l_whr).setVisibility(View.GONE);
        }


        // Note for this day
        if (weight.getDiary() != null && weight.getDiary().trim().length() > 0) {
            view.findViewById(R.id.title_diary).setVisibility(View.VISIBLE);
            view.findViewById(R.id.tl_note_layout).setVisibility(View.VISIBLE);
            vDiary.setText(weight.getDiary());
        } else {
            view.findViewById(R.id.title_diary).setVisibility(View.GONE);
            view.findViewById(R.id.tl_note_layout).setVisibility(View.GONE);
        }

        // BMI
        double bmi = CUtil.getBMI(goal.getHeight(), weight.getWeight());
        // BMI is written with String.valueOf rather than the two-decimal format, and it also feeds
        // the fat estimate below.
        vBmi.setText(String.valueOf(bmi));


        // BMR
        double bmr = weight.getBmr(isBmrEnable, goal);
        // A non-positive BMR shows as a dash and hides its row; the isBmrEnable flag and goal are
        // passed so the entry can compute or skip the value.
        vBmr.setText(bmr > 0 ? df.format(bmr) : "--");
        if (bmr > 0) {
            view.findViewById(R.id.l_bmr).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.l_bmr).setVisibility(View.GONE);
        }

        // Fat
        String s = weight.getFat() + "%";
        String sFat = "";
        // A stored fat value wins; without one the fat is estimated from the goal's sex and age
        // and the BMI only when the preference enables it, and otherwise the dash hides the row.
        if (weight.getFat() > 0) {
            sFat = weight.getFat() + "%";
        } else if (isFatEnable) {
            sFat = FatUtil.calculateFat(goal.getSex(), goal.getGoalAgeValue(), bmi) + "%";
        } else {
            sFat = "--";
        }
        vFat.setText(sFat);
        view.findViewById(R.id.l_fat).setVisibility("--".equalsIgnoreCase(sFat) ? View.GONE : View.VISIBLE);

        // Progress
        vChange.setText(df.format(Math.abs(weight.getProgress())));

        // Progress icon
        ImageView icon = (ImageView) view.findViewById(R.id.cl_icon);
        // Progress is shown as a magnitude, with its sign carried by the arrow: up for a gain,
        // down for a loss, and no icon when it is exactly zero.
        if (weight.getProgress() != 0) {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(weight.getProgress() > 0 ? R.drawable.ic_arrow_up_black_f : R.drawable.ic_arrow_down_black_f);
        } else {
            icon.setVisibility(View.GONE);
        }

        // Muscle
        if (weight.getMuscle() > 0) {
            view.findViewById(R.id.l_muscle).setVisibility(View.VISIBLE);
            vMuscle.setText(df.format(weight.getMuscle()) + "%");
        } else {
            view.findViewById(R.id.l_muscle).setVisibility(View.GONE);
        }

        // Water
        double water = weight.getMuscle();
        if (water > 0) {
            view.findViewById(R.id.l_water).setVisibility(View.VISIBLE);
            vWater.setText(df.format(water) + "%");
        } else {
            view.findViewById(R.id.l_water).setVisibility(View.GONE);
        }

    }

    /**
     * Labels the seven grid columns with the locale's short weekday names, starting on Sunday
     * whatever the locale's first day of the week is.
     */
    @SuppressLint("SimpleDateFormat")
    private void initWeekTitle(View view) {

        TextView sun = (TextView) view.findViewById(R.id.weekday_01);
        TextView mon = (TextView) view.findViewById(R.id.weekday_02);
        TextView tue = (TextView) view.findViewById(R.id.weekday_03);
        TextView wen = (TextView) view.findViewById(R.id.weekday_04);
        TextView thu = (TextView) view.findViewById(R.id.weekday_05);
        TextView fri = (TextView) view.findViewById(R.id.weekday_06);
        TextView sat = (TextView) view.findViewById(R.id.weekday_07);

        Calendar c = Calendar.getInstance();
        SimpleDateFormat sf = new SimpleDateFormat("EEE");

        // Moving to Sunday of the current week and then one day at a time yields seven consecutive
        // weekday names; only the names are used, not the dates.
        c.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        sun.setText(sf.format(c.getTime()));
        c.add(Calendar.DAY_OF_MONTH, 1);
        mon.setText(sf.format(c.getTime()));
        c.add(Calendar.DAY_OF_MONTH, 1);
        tue.setText(sf.format(c.getTime()));
        c.add(Calendar.DAY_OF_MONTH, 1);
        wen.setText(sf.format(c.getTime()));
        c.add(Calendar.DAY_OF_MONTH, 1);
        thu.setText(sf.format(c.getTime()));
        c.add(Calendar.DAY_OF_MONTH, 1);
        fri.setText(sf.format(c.getTime()));
        c.add(Calendar.DAY_OF_MONTH, 1);
        sat.setText(sf.format(c.getTime()));
    }

    /**
     * Moves the cursor one month forward; from the last month of the year it jumps to the first
     * month of the next year on day 1.
     */
    protected void setNextMonth() {
        if (month.get(GregorianCalendar.MONTH) == month
                .getActualMaximum(GregorianCalendar.MONTH)) {
            month.set((month.get(GregorianCalendar.YEAR) + 1),
                    month.getActualMinimum(GregorianCalendar.MONTH), 1);
        } else {
            // Calendar.add clamps the day to the new month's length, so the 31st of a 31-day month
            // lands on the last day of a 30-day month.
            month.add(GregorianCalendar.MONTH, 1);
        }

    }

    /**
     * Moves the cursor one month back; from the first month it jumps to the last month of the
     * previous year on day 1, otherwise add clamps the day as in setNextMonth.
     */
    protected void setPreviousMonth() {
        if (month.get(GregorianCalendar.MONTH) == month
                .getActualMinimum(GregorianCalendar.MONTH)) {
            month.set((month.get(GregorianCalendar.YEAR) - 1),
                    month.getActualMaximum(GregorianCalendar.MONTH), 1);
        } else {
            month.add(GregorianCalendar.MONTH, -1);
        }

    }

    /**
     * Makes the given column the current category, reloads the grid days for it at the cursor's
     * month, retitles the header and recomputes the month summary; the caller must move the cursor
     * before calling.
     */
    public void refreshCalendar(String cate) {
        this.cate = cate;

        TextView title = (TextView) contentView.findViewById(R.id.title);

        adapter.refreshDays(this.cate);
        adapter.notifyDataSetChanged();

        // DateFormat formats the Calendar directly as full month name and four-digit year.
        title.setText(DateFormat.format("MMMM yyyy", month));

        // Runs after refreshDays so the summary's day count uses the entries just loaded for this
        // month and category.
        initMonthProgress(contentView);
    }

    /**
     * Get progress for a month
     */
    @SuppressLint("SimpleDateFormat")
    private void initMonthProgress(View view) {

        // Computes the month's total, daily and weekly change for the current category from its
        // first and last entries, and shows trend icons and the summary row only when both exist.
        GregorianCalendar c = (GregorianCalendar) month.clone() ;

        String date = new SimpleDateFormat("yyyyMM").format(c.getTime()) ;

        // Dates are compared as yyyyMMdd numbers, so day 01 to day 31 of the cursor's month covers
        // every real day of any month, even those shorter than 31 days.
        long start = Long.valueOf(date + "01") ;
        long end = Long.valueOf(date + "31") ;
        // first and last weight of the month
        Weight sw = WeightDB.getWeight(cate, start, end, "asc");
        Weight ew = WeightDB.getWeight(cate, start, end, "desc");

        TextView dailyText = (TextView) view.findViewById(R.id.daily_value);
        TextView weeklyText = (TextView) view.findViewById(R.id.weekly_value);
        TextView monthText = (TextView) view.findViewById(R.id.month_value);

        TextView unitDaily = (TextView) view.findViewById(R.id.unit_daily);
        TextView unitWeekly = (TextView) view.findViewById(R.id.unit_weekly);
        TextView unitMonthly = (TextView) view.findViewById(R.id.unit_monthly);
        ImageView dicon = (ImageView) contentView.findViewById(R.id.daily_sign);
        ImageView wicon = (ImageView) contentView.findViewById(R.id.weekly_sign);
        ImageView micon = (ImageView) contentView.findViewById(R.id.monthly_sign);

        // Both ends come from the same range query in opposite order, so with a single entry they
        // are the same record and the change is 0.
        if (sw != null && ew != null) {
            long days = 0;

            // The day count is the number of loaded entries minus one, not calendar days; for 15
            // entries days is 14.
            if (adapter.weights.size() > 0) {
                days = adapter.weights.size() - 1;
            }
            // Weeks is at least 1, so the weekly division never uses zero; with days 14 it is 3,
            // and a change of -2.8 gives -0.2 a day and about -0.93 a week.
            long weeks = (days / 7) + 1;
            double monthValue = ew.getValue(cate) - sw.getValue(cate);
            double dailyValue = 0d;
            if (days > 0) {
                dailyValue = CUtil.numDivide(monthValue, days);
            }
            // The daily rate stays 0 when there is at most one entry, because the division is
            // skipped when days is 0.
            double weeklyValue = CUtil.numDivide(monthValue, weeks);

            dailyText.setText(CUtil.formatDouble2String(Math.abs(dailyValue)));
            weeklyText.setText(CUtil.formatDouble2String(Math.abs(weeklyValue)));
            monthText.setText(CUtil.formatDouble2String(Math.abs(monthValue)));

            // Values are shown as magnitudes, so the direction lives only in these icons; zero
            // counts as upward.
            dicon.setImageResource(dailyValue >= 0 ? R.drawable.ic_trending_up_grey600 : R.drawable.ic_trending_down_grey600);
            wicon.setImageResource(weeklyValue >= 0 ? R.drawable.ic_trending_up_grey600 : R.drawable.ic_trending_down_grey600);
            micon.setImageResource(monthValue >= 0 ? R.drawable.ic_trending_up_grey600 : R.drawable.ic_trending_down_grey600);

            dicon.setVisibility(View.VISIBLE);
            wicon.setVisibility(View.VISIBLE);
            micon.setVisibility(View.VISIBLE);

            Calendar cal = (Calendar) month.clone();

            cal.set(Calendar.DAY_OF_MONTH, cal.getMaximum(Calendar.DAY_OF_MONTH));

            contentView.findViewById(R.id.cal_weight_pro_layout).setVisibility(View.VISIBLE);

        } else {
            dailyText.setText("0");
            weeklyText.setText("0");
            monthText.setText("0");

            dicon.setVisibility(View.GONE);
            wicon.setVisibility(View.GONE);
            micon.setVisibility(View.GONE);

            contentView.findViewById(R.id.cal_weight_pro_layout).setVisibility(View.GONE);
        }

        // The unit labels are set whether or not data exists, using the weight unit for every
        // category.
        String us = Unit.getWeightUnitStr();

        unitDaily.setText(us);
        unitWeekly.setText(us);
        unitMonthly.setText(us);

        Typeface tf = CUtil.newTypeFaceInstance(getActivity());
        unitDaily.setTypeface(tf);
        unitWeekly.setTypeface(tf);
        unitMonthly.setTypeface(tf);

        dailyText.setTypeface(tf);
        weeklyText.setTypeface(tf);
        monthText.setTypeface(tf);

        ((TextView) contentView.findViewById(R.id.daily_label)).setTypeface(tf);
        ((TextView) contentView.findViewById(R.id.weekly_label)).setTypeface(tf);
        ((TextView) contentView.findViewById(R.id.month_label)).setTypeface(tf);

    }

    /**
     * Applies the app typeface to the header, weekday titles and summary figures; any failure is
     * printed and swallowed, so a missing view stops the remaining assignments without breaking
     * view creation.
     */
    private void initTypeFace(View view) {
        try {
            // Get the textview
            Typeface tf = CUtil.newTypeFaceInstance(getActivity());

            ((TextView) view.findViewById(R.id.title)).setTypeface(tf);

            ((TextView) view.findViewById(R.id.weekday_01)).setTypeface(tf);
            ((TextView) view.findViewById(R.id.weekday_02)).setTypeface(tf);
            ((TextView) view.findViewById(R.id.weekday_03)).setTypeface(tf);
            ((TextView) view.findViewById(R.id.weekday_04)).setTypeface(tf);
            ((TextView) view.findViewById(R.id.weekday_05)).setTypeface(tf);
            ((TextView) view.findViewById(R.id.weekday_06)).setTypeface(tf);
            ((TextView) view.findViewById(R.id.weekday_07)).setTypeface(tf);

            ((TextView) view.findViewById(R.id.daily_label)).setTypeface(tf);
            ((TextView) view.findViewById(R.id.weekly_label)).setTypeface(tf);
            ((TextView) view.findViewById(R.id.month_label)).setTypeface(tf);
            ((TextView) view.findViewById(R.id.daily_value)).setTypeface(tf);
            ((TextView) view.findViewById(R.id.weekly_value)).setTypeface(tf);
            ((TextView) view.findViewById(R.id.month_value)).setTypeface(tf);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the date key set by the last day tap or month navigation, or 0 if neither has
     * happened.
     */
    public long getSelectedDate() {
        return dateSelected;
    }

    /**
     * Null until a day with an entry is tapped, and again after tapping a day without one.
     */
    public Weight getWeightSelected() {
        return weightSelected;
    }


    @Override
    public String getCategory() {
        return cate;
    }

    /**
     * Only stores the column; the grid is not reloaded until refreshCalendar runs.
     */
    @Override
    public void setCategory(String cate) {
        this.cate = cate;
    }

    /**
     * Returns true only when it closed an open slide layer, so the caller can tell whether the
     * call did anything.
     */
    @Override
    public boolean closeSlidePanel() {
        boolean rlt = false ;
        if(mSlidingLayer != null && mSlidingLayer.isOpened()){
            mSlidingLayer.closeLayer(true) ;
            rlt = true ;
        }

        return rlt ;
    }

    /**
     * Shows the day-detail dialog for the given date key; any exception while building or showing
     * it is printed and swallowed.
     */
    private void showDialogWeightDetail(long dateSelected) {
        try {
            if (weightDetailDialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("");

                // The dialog content is inflated from its own layout with no parent, and the
                // builder's show both creates and displays it on the first call.
                View dialogContent = getLayoutInflater(null).inflate(R.layout.dialog_weight_detail, null) ;

                builder.setView(dialogContent);

                weightDetailDialog = builder.show();
            } else {
                weightDetailDialog.show();
            }

            // A DataEvent carrying the tapped date is posted after each show, including reshows.
            // The dialog's WeightDetailFragment starts (and registers) once the dialog is attached,
            // so the event is posted from the dialog's view, which runs it after the attach.
            final DataEvent event = new DataEvent(1L)  ;
            event.setDate(dateSelected);

            weightDetailDialog.getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(event);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
