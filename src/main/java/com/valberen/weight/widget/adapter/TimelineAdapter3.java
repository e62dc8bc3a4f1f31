/*
 * Shows weight entries as a scrolling timeline, one row per entry, filled page by page from
 * WeightQuery. reloadWeights cancels any running load, resets paging and fetches page one on the
 * calling thread. loadPage fetches later pages on an AsyncTask and appends them to the shared
 * weights list on the UI thread. Each page result carries a flag that decides whether startLoading
 * or finishLoading is called next. Each row compares its entry with the next one in the list to
 * show the change, and uses the goal height read at construction to compute BMI.
 */
package com.valberen.weight.widget.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.GoalDao;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.UnitManager;
import com.valberen.weight.util.WeightUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Timeline of weight entries, loaded page by page.
 */
public class TimelineAdapter3 extends SectionAdapter {

    /**
     * Abbreviated weekday name in the default locale. It is shared by all rows, so it must only be
     * used from the UI thread because SimpleDateFormat is not thread-safe.
     */
    private SimpleDateFormat dayFormat = new SimpleDateFormat("EEE");
    private LayoutInflater inflater;

    /**
     * Read once at construction. If it is null, no BMI is computed and the BMI value stays hidden.
     */
    private Goal goal;

    /**
     * Entries in display order. Each finished page appends to this list, and reloadWeights
     * replaces it.
     */
    private List<Weight> weights;

    /**
     * Only the latest load may deliver rows, so each new load cancels the previous one first.
     */
    private AsyncTask<Integer, Void, Pair<Boolean, List<Weight>>> loadTask;

    private String unit;

    private Context context;

    public TimelineAdapter3(Context context, String dateFrom) {
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.goal = GoalDao.getGoal();
        this.weights = new ArrayList<Weight>();
        this.unit = UnitManager.getWeightUnitLabel();
        this.context = context;

    }

    /**
     * Order matters: the list is reset and refilled before the view is told to redraw, and only
     * then is paging restarted.
     */
    public void refresh() {
        reloadWeights();
        notifyDataSetChanged();
        startLoading();
    }

    public void reloadWeights(){
        if (loadTask != null) {
            // cancel(false) lets a running query finish but drops its result, so no stale page is
            // appended after the reset.
            loadTask.cancel(false);
        }
        weights.clear();
        resetPage();

        // Runs on the calling thread. Page one replaces the list object, so the list cleared above
        // is discarded.
        Pair<Boolean, List<Weight>> pair = WeightQuery.getPagedWeights(
                Weight.COL_WEIGHT, 1);
        this.weights=pair.second;
    }

    @Override
    public int getCount() {
        return weights.size();
    }

    @Override
    public Object getItem(int position) {
        return getWeekLabel(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the entry at position, or null when position is at or past the end (for example
     * position 5 in a five-entry list). A negative position still throws.
     */
    public Weight getWeekLabel(int position) {
        if (weights != null && weights.size()>position) {
            return weights.get(position);
        } else {
            return null;
        }
    }

    /**
     * Synchronized so two callers cannot both read and replace loadTask at the same time.
     */
    @Override
    protected synchronized void loadPage(int page) {
        if (loadTask != null) {
            loadTask.cancel(false);
        }
        loadTask = new AsyncTask<Integer, Void, Pair<Boolean, List<Weight>>>() {

            @Override
            protected Pair<Boolean, List<Weight>> doInBackground(
                    Integer... integers) {
                return loadWeights(integers);
            }

            @Override
            protected void onPostExecute(Pair<Boolean, List<Weight>> pair) {
                onWeightsLoaded(pair);
            }

            protected Pair<Boolean, List<Weight>> loadWeights(Integer... integers) {
                int page = integers[0];
                return WeightQuery.getPagedWeights(
                        Weight.COL_WEIGHT, page);
            }

            protected void onWeightsLoaded(Pair<Boolean, List<Weight>> pair) {
                // results of a cancelled load are dropped
                if (isCancelled()) {
                    return;
                }
                weights.addAll(pair.second);
                // The page counter advances only after the rows are added, so the next load asks
                // for the following page.
                nextPage();
                notifyDataSetChanged();
                // A true flag means more pages may follow, so loading continues; otherwise the end
                // of the data has been reached.
                if(pair.first){
                    startLoading();
                }else{
                    finishLoading();
                }


            }

        };
        loadTask.execute(page);
    }

    @Override
    protected void onBindSectionView(View view, int section, boolean expanded) {
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given; only new rows are inflated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.profile_timeline_item,
                    parent, false);
        }
        bindView(convertView, position);
        return convertView;
    }

    @Override
    public void onBindItemView(View view, int section, int position) {
    }

    private void bindView(View view, int position) {
        Weight weight = getWeekLabel(position);

        TextView tlWeekday = (TextView) view.findViewById(R.id.tl_weekday);
        TextView tlDateFull = (TextView) view.findViewById(R.id.tl_date_full);
        TextView tlWeight = (TextView) view.findViewById(R.id.tl_weight);
        TextView tlCateUnit = (TextView) view.findViewById(R.id.cate_unit);
        TextView tlChangeDetail = (TextView) view
                .findViewById(R.id.tl_change_detail_value);
        TextView plBMIValue = (TextView) view.findViewById(R.id.pl_bmi_value);
        TextView plBMILabel = (TextView) view.findViewById(R.id.pl_bmi_label);

        ImageView changeDirectionImage = (ImageView) view
                .findViewById(R.id.ic_trend);

        View spUp = view.findViewById(R.id.sp_up);
        View spDown = view.findViewById(R.id.sp_down);

        View circleLayout = view.findViewById(R.id.circle_layout);

        // The connector above the first row is hidden so the timeline starts at the first entry.
        spUp.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);

        // The theme preference is read on every bind, so a theme change shows on the next redraw
        // without rebuilding the adapter.
        int theme = WeightUtil.getIntPref(context, "PARAM_THEME", 0);
        int lightColor = ThemeHelper.getLightAccentColor(theme);
        spUp.setBackgroundColor(lightColor);
        spDown.setBackgroundColor(lightColor);
        tlDateFull.setTextColor(lightColor);
        plBMIValue.setTextColor(lightColor);
        plBMILabel.setTextColor(lightColor);

        circleLayout.setBackgroundResource(ThemeHelper.getCircleBorderRes(theme));

        Date date = weight.getDateAddedValue();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        tlWeekday.setText(dayFormat.format(calendar.getTime()));
        tlDateFull
                .setText(WeightUtil.formatMonthDayYear(calendar.getTime()));
        tlCateUnit.setText(unit);
        tlWeight.setText(WeightUtil.formatTwoDecimal(weight.getWeight()));

        // BMI stays 0 without a goal, which hides the BMI value further down.
        double bmi = 0;
        if (goal != null) {
            bmi = WeightUtil.calculateBmi(goal.getHeight(),
                    weight.getWeight());
        }

        // The raw double is printed through %s, followed by the category label for that BMI.
        plBMIValue.setText(String.format("%s %s", bmi,
                WeightUtil.bmiCategoryLabel(context, bmi)));

        plBMIValue.setVisibility(bmi > 0 ? View.VISIBLE : View.GONE);

        // The neighbour is the entry at position + 1. For the last row it is the row itself, so
        // the change is 0 and the change text is hidden.
        Weight previousWeight = getWeekRange(position);
        // The change is current minus neighbour. For example, 70.5 against 71.0 gives -0.5, which
        // is shown without a sign prefix and with the down icon. A zero change also gets the down
        // icon, but its text is hidden.
        double changeDetail = WeightUtil.subtractPrecise(
                weight.getWeight(), previousWeight.getWeight());
        changeDirectionImage
                .setImageResource(changeDetail > 0 ? R.drawable.ic_trending_up_white
                        : R.drawable.ic_trending_down_white);

        long weightUnit = UnitManager.getWeightUnit();
        Integer diff;
        if (weightUnit < 3L) {
            diff = -1;
        } else {
            diff = weightUnit == 3L ? 0 : 1;
        }

        String changeDetailStr = WeightUtil.formatTwoDecimal(changeDetail);

        // Only positive changes get an explicit "+" in front.
        tlChangeDetail.setText(changeDetail > 0 ? "+"
                + changeDetailStr : changeDetailStr);
        tlChangeDetail.setVisibility(changeDetail == 0 ? View.GONE
                : View.VISIBLE);

    }

    private Weight getWeekRange(int position) {
        // Any exception is printed and turns into a null neighbour.
        try {
            if (position == getCount() - 1) {
                return getWeekLabel(getCount() - 1);
            } else {
                return getWeekLabel(position + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;

    }

    /**
     * The list is treated as one section: every position maps to section 0 and no section index is
     * offered.
     */
    @Override
    public int getPositionForSection(int section) {
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        return null;
    }
}
