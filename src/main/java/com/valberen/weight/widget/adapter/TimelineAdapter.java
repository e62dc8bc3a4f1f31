/*
 * Feeds a scrolling timeline of weight entries: pages of Weight rows are fetched through
 * WeightQuery into one shared list, and each row is bound into an inflated timeline_item view.
 * setType or loadType fixes the column, reloads page 1 on the calling thread and replaces the
 * list; startLoading then leads to loadPage, whose AsyncTask appends the next page, calls nextPage
 * and then calls either startLoading or finishLoading, chosen by the query's boolean flag. Binding
 * branches on the column: the weight column shows the full entry with ratings, measurements, body
 * composition and goal coloring, the diary column shows only the note, and any other column shows
 * that one value with its change against the next row. Goal, theme, typefaces and the first-date
 * preference are read once and shared by every bind, and the losing flag carries over from one
 * bind to the next.
 */
package com.valberen.weight.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.repository.GoalDao;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.WeightUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static com.valberen.weight.util.UnitManager.getHeightUnitLabel;
import static com.valberen.weight.util.UnitManager.getWeightUnit;
import static com.valberen.weight.util.UnitManager.getWeightUnitLabel;
import static com.valberen.weight.util.WeightUtil.bmiCategoryLabel;
import static com.valberen.weight.util.WeightUtil.dividePrecise;
import static com.valberen.weight.util.WeightUtil.formatTwoDecimal;
import static com.valberen.weight.util.WeightUtil.multiplyPrecise;
import static com.valberen.weight.util.WeightUtil.subtractPrecise;

/**
 * The column string picks both what is queried and which of the three binding branches bindWeight
 * takes, so every public entry point that changes it also refreshes the unit label.
 */
public class TimelineAdapter extends SectionAdapter {


    /**
     * Obtained from the system service in the constructor and used only by getItemView to inflate
     * new rows.
     */
    private LayoutInflater inflater;
    /**
     * Rows shown so far; getCount and getWeightAt read it, loadType replaces it with page 1, and
     * each finished background page is appended to it in onWeightsLoaded.
     */
    private List<Weight> weights;

    /**
     * Must not be null: updateUnit and both query calls call column.equals on it. COL_DIARY is
     * swapped for COL_WEIGHT before querying, so the diary view lists the same rows as the weight
     * view.
     */
    private String column;
    /**
     * Read once in the constructor; when null, the weight branch skips the losing update, keeps
     * status at 1 and shows BMI as 0, which hides it.
     */
    private Goal goal;

    /**
     * Label for the selected column, filled by updateUnit and shown in cate_unit on every row.
     */
    private String unit;

    /**
     * Applied to value and label text, while dateTypeface is applied to the weekday, the date and
     * the big weight number.
     */
    private Typeface typeface;
    private Typeface dateTypeface;

    /**
     * From WeightUtil.isGoalEnabled; only when true do weight rows on or after firstDate get the
     * green or red status background.
     */
    private boolean colorEnabled;
    /**
     * A new page load or a column change cancels the previous task with cancel(false), which lets
     * a running doInBackground finish; onWeightsLoaded then checks isCancelled and drops that
     * result.
     */
    private AsyncTask<Integer, Void, Pair<Boolean, List<Weight>>> loadTask;

    /**
     * Theme index from the PARAM_THEME preference, used for the rating tint and the default row
     * background.
     */
    private int theme;
    /**
     * The initial true is always overwritten in the constructor by the BMR_CAL_ENABLE preference,
     * which defaults to false.
     */
    private boolean bmrCalEnable = true;
    private Context context;

    /**
     * Pattern "EEE" yields the abbreviated weekday name in the default locale, shown in tl_weekday
     * above the full date.
     */
    private SimpleDateFormat weekdayFormat = new SimpleDateFormat("EEE");

    /**
     * True means the goal weight is below the previous entry's weight; with goal 70 and a previous
     * entry of 75, the check in bindWeight gives 70 - 75 = -5 and losing becomes true.
     */
    private boolean losing = true; // Assume losing weight until an earlier entry is compared with the goal

    /**
     * Entries with a dateAdded earlier than this are tinted gray in tintLayouts and never get the
     * goal color, because both checks compare against it.
     */
    private long firstDate;

    @Override
    public Object getItem(int position) {
        // Returns the Weight object itself, or null when the position is past the loaded rows.
        return getWeightAt(position);
    }

    // constructor
    public TimelineAdapter(Context context, String column) {

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // These preferences, the goal and firstDate are read once here, so later changes only show
        // up in a new adapter.
        theme = WeightUtil.getIntPref(context, "PARAM_THEME", 0);
        goal = GoalDao.getGoal();
        firstDate = WeightUtil.getLongPref(context, "PARAM_FIRST_DATE", 0l);

        this.column = column;
        // Runs after column is assigned because updateUnit reads column; a null column fails here
        // with a NullPointerException.
        updateUnit();

        // Starts empty and nothing is queried here; the caller must call setType or loadType
        // before any rows exist.
        weights = new ArrayList<Weight>();
        bmrCalEnable = WeightUtil.getBooleanPref(context, "BMR_CAL_ENABLE", false);
        colorEnabled = WeightUtil.isGoalEnabled(context);
        typeface = WeightUtil.getRegularTypeface(context);
        dateTypeface = WeightUtil.getBoldTypeface(context);

        // Kept for the string resources used by the rating labels, the BMI category label and the
        // preference reads in bindWeight.
        this.context = context;

    }

    /**
     * Loads page 1 synchronously, redraws the list with it, and only then starts the paged
     * background loading for further rows.
     */
    public void setType(String column) {
        loadType(column);
        this.notifyDataSetChanged();
        startLoading();
    }

    /**
     * Runs the first-page query on the calling thread, so on the main thread it blocks until
     * WeightQuery returns; any pending page task is cancelled first so its result cannot be
     * appended to the new column's rows.
     */
    public void loadType(String column) {
        this.column = column;
        updateUnit();
        if (null != loadTask)
            loadTask.cancel(false);
        // Empties the old list before the reference is replaced, so nothing from the previous
        // column is left in it.
        weights.clear();

        // Takes only the list half of the returned pair; its boolean flag is ignored for page 1,
        // and paging continues only through startLoading.
        weights = WeightQuery.getPagedWeights(
                column.equals(Weight.COL_DIARY) ?
                        Weight.COL_WEIGHT : column, 1).second;
    }

    @Override
    public int getCount() {
        // Counts only rows loaded so far, so it grows by one page each time onWeightsLoaded
        // appends.
        return weights.size();
    }


    /**
     * Returns null instead of throwing when the position is past the end; with three rows loaded,
     * position 3 gives null.
     */
    public Weight getWeightAt(int position) {
        return weights != null && weights.size() > position ? weights.get(position) : null;
    }

    @Override
    protected synchronized void loadPage(final int position) {
        if (null != loadTask) {
            loadTask.cancel(false);
        }

        loadTask = new AsyncTask<Integer, Void, Pair<Boolean, List<Weight>>>() {
            @Override
            protected Pair<Boolean, List<Weight>> doInBackground(Integer... params) {
                // The page number is the single argument passed by execute(position) below.
                int page = params[0];
                return loadWeights(page);
            }

            @Override
            protected void onPostExecute(Pair<Boolean, List<Weight>> result) {
                onWeightsLoaded(result);
            }

            protected Pair<Boolean, List<Weight>> loadWeights(int page) {
                // Same COL_DIARY to COL_WEIGHT mapping as loadType, so background pages match the
                // first page.
                return WeightQuery.getPagedWeights(
                        column.equals(Weight.COL_DIARY) ?
                                Weight.COL_WEIGHT : column, page);
            }

            // Called from onPostExecute, so it runs on the main thread, where touching the list
            // and notifying the adapter is allowed.
            protected void onWeightsLoaded(Pair<Boolean, List<Weight>> result) {
                if (isCancelled()) {
                    return;
                }
                // Pages are appended in arrival order, so the list order follows the order the
                // pages were loaded in.
                weights.addAll(result.second);
                // nextPage is called before the redraw and before startLoading, so a follow-up
                // load sees the page already advanced.
                nextPage();
                notifyDataSetChanged();

                // A true flag from the query leads to startLoading for another page; false ends
                // paging through finishLoading.
                if (result.first) {
                    startLoading();
                } else {
                    finishLoading();
                }
            }
        }.execute(position);

    }

    /**
     * Left empty: all row binding happens in getItemView through bindWeight.
     */
    @Override
    protected void onBindSectionView(View convertView, int position, boolean inList) {

    }

    @Override
    public void onBindItemView(View convertView, int section, int item) {

    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so an id is not stable when the list is replaced or reordered.
        return position;
    }

    @Override
    public int getPositionForSection(int section) {
        // Section indexing is not used: every position maps to section 0 and no section objects
        // are returned.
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

    private void tintLayouts(View layout, int theme, Weight weight) {

        try {
            final RatingBar ratingActivity = (RatingBar) layout.findViewById(R.id.rate_activity);
            final RatingBar ratingDiet = (RatingBar) layout.findViewById(R.id.rate_diet);

            // The third layer of the rating bar's LayerDrawable is tinted with the theme mid
            // color; SRC_ATOP keeps the star shapes and replaces their color.
            Drawable progress = ((LayerDrawable) ratingActivity.getProgressDrawable())
                    .getDrawable(2);
            int fillColor = ThemeHelper.getMidColor(theme);
            progress.setColorFilter(fillColor, PorterDuff.Mode.SRC_ATOP);

            progress = ((LayerDrawable) ratingDiet.getProgressDrawable())
                    .getDrawable(2);
            fillColor = ThemeHelper.getMidColor(theme);
            progress.setColorFilter(fillColor, PorterDuff.Mode.SRC_ATOP);

            int normalColor;
            // Entries older than firstDate get a gray background; newer ones get the theme primary
            // color, which bindWeight may then replace with the green or red status color.
            if (weight.getDateAdded() < firstDate)
                normalColor = Color.GRAY;
            else
                normalColor = ThemeHelper.getPrimaryColor(theme);

            layout.findViewById(R.id.tl_weight_layout)
                    .setBackgroundColor(normalColor);

            layout.findViewById(R.id.inner_weight_layout)
                    .setBackgroundColor(normalColor);

            layout.findViewById(R.id.layout_measure)
                    .setBackgroundColor(normalColor);

            layout.findViewById(R.id.tl_note)
                    .setBackgroundColor(normalColor);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For the last row this returns that row itself, so getChange compares it with itself and the
     * change is 0; with five rows, position 4 gives getWeightAt(4) and position 2 gives
     * getWeightAt(3).
     */
    private Weight getNextWeight(int position) {
        Weight nextWeight = null;
        try {
            nextWeight = position == (getCount() - 1) ? getWeightAt(getCount()
                    - 1) : getWeightAt(position + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nextWeight;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        // check to see if we're being passed a previously inflated
        // view, otherwise we need to inflate one
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.timeline_item, parent,
                    false);
        }

        bindWeight(convertView, position);

        return convertView;
    }

    /**
     * Turns a percentage into an amount of body weight in the current weight unit: with ofValue 80
     * and percent 25, it computes 80 x (25 / 100) = 20, formats it with formatTwoDecimal and
     * appends the weight unit label.
     */
    private String formatPercentOf(double ofValue, double percent) {
        return formatTwoDecimal(multiplyPrecise(ofValue,
                dividePrecise(percent, 100.0))) + " " + getWeightUnitLabel();
    }


    private void bindWeight(View layout, int position) {

        final Weight weight = getWeightAt(position);

        // Tinting runs first so the status color set further down can override the default
        // background of tl_weight_layout.
        tintLayouts(layout, theme, weight);

        // For position 0 this returns the row itself, so the first row's losing check uses its own
        // weight.
        final Weight preWeight = getPreviousWeight(position);
        final Weight nextWeight = getNextWeight(position);

		/* Bind all controls */
        final TextView tlWeekDay = (TextView) layout
                .findViewById(R.id.tl_weekday);
        final TextView tlDate = (TextView) layout.findViewById(R.id.tl_date_full);

        final TextView tlWeight = (TextView) layout.findViewById(R.id.tl_weight);
        final TextView tlChange = (TextView) layout.findViewById(R.id.tl_change);

        final TextView unitTxt = (TextView) layout
                .findViewById(R.id.cate_unit);

        final ImageView trendIcon = (ImageView) layout.findViewById(R.id.ic_trending);

        // Date and weekday are formatted from this entry's own date in every branch.
        Date date = weight.getDateAddedValue();

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        tlWeekDay.setText(weekdayFormat.format(cal.getTime()));

        tlDate.setText(WeightUtil.formatMonthDayYear(cal.getTime()));
        // This is the column-based unit field; the weight branch later declares a local unit that
        // shadows it.
        unitTxt.setText(unit);

        tlWeekDay.setTypeface(dateTypeface);
        tlDate.setTypeface(dateTypeface);
        tlChange.setTypeface(typeface);
        unitTxt.setTypeface(typeface);
        tlWeight.setTypeface(dateTypeface);

        TextView tlDifferent = (TextView) layout
                .findViewById(R.id.tl_change_detail_value);

        // Compared without case here, while the diary test below uses exact equals.
        if (Weight.COL_WEIGHT.equalsIgnoreCase(column)) {

            if (null != preWeight && null != goal) {
                // Goal weight minus the previous entry's weight: goal 70 and previous 65 give 5,
                // so losing becomes false and a drop in weight on this row would count as moving
                // away.
                double d = subtractPrecise(goal.getWeight(),
                        preWeight.getWeight());
                // losing is a field, so its value carries over from one bind to the next. It is
                // only overwritten here, when a previous entry and a goal exist.
                losing = d < 0;
            }

            // status 0 marks an entry that moved away from the goal: it went up while losing, or
            // down while gaining. No goal, or a goal weight of 0, always leaves status at 1.
            int status = 1;

            // when lose weight, the progress is always -
            if (goal != null && goal.getWeight() != 0 && (losing && weight.getProgress() > 0 || !losing && weight.getProgress() < 0)) {
                // Example: while losing, a row with progress +0.5 sets status 0, and with
                // colorEnabled its background turns red instead of green.
                status = 0;
            }

            // Rows older than firstDate keep the gray set by tintLayouts even when a goal color
            // applies.
            if (colorEnabled && weight.getDateAdded() >= firstDate) {

                // Green when status is 1, red when status is 0.
                layout.findViewById(R.id.tl_weight_layout)
                        .setBackgroundColor(status != 0 ? Color
                                .parseColor("#ff2ecc71") : Color.RED);

            }

            //------------Start binding--------------//

            //Show all
            layout.findViewById(R.id.tl_weight_layout).setVisibility(
                    View.VISIBLE);
            layout.findViewById(R.id.pl_bmi_label).setVisibility(
                    View.VISIBLE);
            layout.findViewById(R.id.pl_bmi_value).setVisibility(
                    View.VISIBLE);
            layout.findViewById(R.id.pl_fat_label).setVisibility(
                    View.VISIBLE);
            layout.findViewById(R.id.pl_fat_value).setVisibility(
                    View.VISIBLE);
            // Both rating layouts start hidden and are shown again below only when the entry has a
            // rating above 0.
            layout.findViewById(R.id.tl_rate_diet_layout).setVisibility(
                    View.GONE);
            layout.findViewById(R.id.tl_rate_activity_layout).setVisibility(View.GONE);
            layout.findViewById(R.id.inner_weight_layout).setVisibility(View.VISIBLE);
            layout.findViewById(R.id.layout_measure).setVisibility(View.VISIBLE);
            layout.findViewById(R.id.tl_note).setVisibility(View.VISIBLE);
            layout.findViewById(R.id.change_layout).setVisibility(View.VISIBLE);

            TextView plWeightMorning = (TextView) layout
                    .findViewById(R.id.pl_wmorning_value);
            TextView plWeightNoon = (TextView) layout
                    .findViewById(R.id.pl_wnoon_value);
            TextView plWeightNight = (TextView) layout
                    .findViewById(R.id.pl_wnight_value);
            TextView plBMI = (TextView) layout.findViewById(R.id.pl_bmi_value);
            TextView plFat = (TextView) layout.findViewById(R.id.pl_fat_value);
            TextView plBMR = (TextView) layout.findViewById(R.id.pl_bmr_value);
            TextView plMuscle = (TextView) layout
                    .findViewById(R.id.pl_muscle_value);
            TextView plWater = (TextView) layout
                    .findViewById(R.id.pl_water_value);
            TextView plHeart = (TextView) layout
                    .findViewById(R.id.pl_heart_value);
            TextView plVisceral = (TextView) layout
                    .findViewById(R.id.pl_visceral_fat_value);
            TextView plBone = (TextView) layout.findViewById(R.id.pl_bone_value);
            ImageView icMorning = (ImageView) layout
                    .findViewById(R.id.ic_monring);
            ImageView icNoon = (ImageView) layout.findViewById(R.id.ic_noon);
            ImageView icNight = (ImageView) layout
                    .findViewById(R.id.ic_night);
            TextView plWMorningTime = (TextView) layout.findViewById(R.id.pl_wmorning_time);
            TextView plWNoonTime = (TextView) layout.findViewById(R.id.pl_wnoon_time);
            TextView plWNightTime = (TextView) layout.findViewById(R.id.pl_wnight_time);


            // All three meal icons start hidden because the view may be recycled; each one is
            // shown again below only for a time slot that has a weight.
            icMorning.setVisibility(View.GONE);
            icNoon.setVisibility(View.GONE);
            icNight.setVisibility(View.GONE);


            final TextView plRateDiet = (TextView) layout
                    .findViewById(R.id.tl_rate_diet);
            final TextView plRateActivity = (TextView) layout
                    .findViewById(R.id.tl_rate_activity);
            // Rating labels use the same mid color as the star tint set in tintLayouts.
            plRateDiet.setTextColor(ThemeHelper.getMidColor(theme));
            plRateActivity.setTextColor(ThemeHelper.getMidColor(theme));

            View rateDietLayout = layout.findViewById(R.id.tl_rate_diet_layout);

            // A rating of 0 or less counts as not rated and hides the whole rating row.
            if (weight.getRateDiet() > 0) {
                rateDietLayout.setVisibility(View.VISIBLE);
                plRateDiet.setText(context.getString(R.string.label_diet) + " " + weight.getRateDiet());
                ((RatingBar) layout.findViewById(R.id.rate_diet)).setRating(
                        Float.valueOf((float) weight.getRateDiet()));
            } else {
                rateDietLayout.setVisibility(View.GONE);
            }


            View rateActivityLayout = layout.findViewById(R.id.tl_rate_activity_layout);

            if (weight.getRateActivity() > 0) {
                rateActivityLayout.setVisibility(View.VISIBLE);
                plRateActivity.setText(context.getString(R.string.label_activity) + " " + weight.getRateActivity());
                ((RatingBar) layout.findViewById(R.id.rate_activity)).setRating(
                        Float.valueOf((float) weight.getRateActivity()));
            } else {
                rateActivityLayout.setVisibility(View.GONE);
            }

            final TextView plNote = (TextView) layout
                    .findViewById(R.id.tl_note);

            final TextView plBicep = (TextView) layout
                    .findViewById(R.id.pl_bicep_value);

            final TextView plNeck = (TextView) layout
                    .findViewById(R.id.pl_neck_value);

            final TextView plWaist = (TextView) layout
                    .findViewById(R.id.pl_waist_value);

            final TextView plWrist = (TextView) layout
                    .findViewById(R.id.pl_wrist_value);

            final TextView plHip = (TextView) layout
                    .findViewById(R.id.pl_hip_value);

            final TextView plForearm = (TextView) layout
                    .findViewById(R.id.pl_forearm_value);

            final TextView plWHR = (TextView) layout
                    .findViewById(R.id.pl_whr_value);

            final TextView plBust = (TextView) layout
                    .findViewById(R.id.pl_bust_value);

            final TextView plChest = (TextView) layout
                    .findViewById(R.id.pl_chest_value);

            final TextView plBelly = (TextView) layout
                    .findViewById(R.id.pl_belly_value);

            final TextView plThighs = (TextView) layout
                    .findViewById(R.id.pl_thighs_value);

            final TextView plCalf = (TextView) layout
                    .findViewById(R.id.pl_calf_value);

            // Local label that shadows the field; it holds the weight unit for the three time
            // slots and is switched to the height unit before the body measurements.
            String unit = " " + getWeightUnitLabel();

            // A slot weight of 0 or less hides that slot's whole row; the noon and night slots
            // below follow the same steps.
            if (weight.getWeightMorning() > 0) {
                layout.findViewById(R.id.l_weight_morning).setVisibility(View.VISIBLE);
                plWeightMorning.setText(formatTwoDecimal(weight
                        .getWeightMorning()) + unit);

                // Any status above 0 shows the icon; status 1 picks the no drawable and every
                // other positive status the yes drawable.
                icMorning.setVisibility(weight.getWeightMorningStatus() > 0 ? View.VISIBLE : View.GONE);
                icMorning.setImageResource(weight.getWeightMorningStatus() == 1 ? R.drawable.ic_restaurant_menu_white_no : R.drawable.ic_restaurant_menu_white_yes);

                // The time is read as seconds: 27000 gives 27000 / 3600 = 7 hours and (27000 %
                // 3600) / 60 = 30 minutes, shown as 07:30; 0 hides the time.
                long timeMorning = weight.getWeightMorningTime();
                plWMorningTime.setVisibility(timeMorning > 0 ? View.VISIBLE : View.GONE);
                if (timeMorning > 0)
                    plWMorningTime.setText(String.format(Locale.getDefault(), "%02d:%02d", timeMorning / 3600, (timeMorning % 3600) / 60));
            } else {
                layout.findViewById(R.id.l_weight_morning).setVisibility(View.GONE);
            }

            if (weight.getWeightNoon() > 0) {
                layout.findViewById(R.id.l_weight_noon).setVisibility(View.VISIBLE);
                plWeightNoon.setText(formatTwoDecimal(weight.getWeightNoon())
                        + unit);
                icNoon.setVisibility(weight.getWeightNoonStatus() > 0 ? View.VISIBLE : View.GONE);
                icNoon.setImageResource(weight.getWeightNoonStatus() == 1 ? R.drawable.ic_restaurant_menu_white_no : R.drawable.ic_restaurant_menu_white_yes);

                long timeNoon = weight.getWeightNoonTime();
                plWNoonTime.setVisibility(timeNoon > 0 ? View.VISIBLE : View.GONE);
                if (timeNoon > 0)
                    plWNoonTime.setText(String.format(Locale.getDefault(), "%02d:%02d", timeNoon / 3600, (timeNoon % 3600) / 60));
            } else {
                layout.findViewById(R.id.l_weight_noon).setVisibility(View.GONE);
            }
            if (weight.getWeightNight() > 0) {
                layout.findViewById(R.id.l_weight_night).setVisibility(View.VISIBLE);
                plWeightNight.setText(formatTwoDecimal(weight
                        .getWeightNight()) + unit);
                icNight.setVisibility(weight.getWeightNightStatus() > 0 ? View.VISIBLE : View.GONE);
                icNight.setImageResource(weight.getWeightNightStatus() == 1 ? R.drawable.ic_restaurant_menu_white_no : R.drawable.ic_restaurant_menu_white_yes);

                long timeNight = weight.getWeightNightTime();
                plWNightTime.setVisibility(timeNight > 0 ? View.VISIBLE : View.GONE);
                // Reads the getter again instead of timeNight; both give the same value.
                if (weight.getWeightNightTime() > 0)
                    plWNightTime.setText(String.format(Locale.getDefault(), "%02d:%02d", timeNight / 3600, (timeNight % 3600) / 60));
            } else {
                layout.findViewById(R.id.l_weight_night).setVisibility(View.GONE);
            }

            // The measurement block is shown when any one of the eleven measurements is above 0;
            // each row inside is then shown or hidden on its own.
            boolean measureEnabled = weight.getWaist() > 0 || weight.getNeck() > 0 || weight.getWrist() > 0 || weight.getHip() > 0
                    || weight.getForearm() > 0 || weight.getBust() > 0 || weight.getChest() > 0 || weight.getBelly() > 0 ||
                    weight.getThighs() > 0 || weight.getBicep() > 0 || weight.getCalf() > 0;

            layout.findViewById(R.id.layout_measure).setVisibility(measureEnabled ? View.VISIBLE : View.GONE);

            // From here on unit is the height unit label, used for the eleven body measurements.
            unit = " " + getHeightUnitLabel();

            if (weight.getBicep() > 0) {
                layout.findViewById(R.id.l_bicep).setVisibility(View.VISIBLE);
                plBicep.setText(formatTwoDecimal(weight.getBicep()) + unit);
            } else {
                layout.findViewById(R.id.l_bicep).setVisibility(View.GONE);
            }

            if (weight.getNeck() > 0) {
                layout.findViewById(R.id.l_neck).setVisibility(View.VISIBLE);
                plNeck.setText(formatTwoDecimal(weight.getNeck()) + unit);
            } else {
                layout.findViewById(R.id.l_neck).setVisibility(View.GONE);
            }

            if (weight.getWaist() > 0) {
                layout.findViewById(R.id.l_waist).setVisibility(View.VISIBLE);
                plWaist.setText(formatTwoDecimal(weight.getWaist()) + unit);
            } else {
                layout.findViewById(R.id.l_waist).setVisibility(View.GONE);
            }

            if (weight.getWrist() > 0) {
                layout.findViewById(R.id.l_wrist).setVisibility(View.VISIBLE);
                plWrist.setText(formatTwoDecimal(weight.getWrist()) + unit);
            } else {
                layout.findViewById(R.id.l_wrist).setVisibility(View.GONE);
            }

            if (weight.getHip() > 0) {
                layout.findViewById(R.id.l_hip).setVisibility(View.VISIBLE);
                plHip.setText(formatTwoDecimal(weight.getHip()) + unit);
            } else {
                layout.findViewById(R.id.l_hip).setVisibility(View.GONE);
            }

            if (weight.getForearm() > 0) {
                layout.findViewById(R.id.l_forearm).setVisibility(View.VISIBLE);
                plForearm.setText(formatTwoDecimal(weight.getForearm()) + unit);
            } else {
                layout.findViewById(R.id.l_forearm).setVisibility(View.GONE);
            }

            if (weight.getBust() > 0) {
                layout.findViewById(R.id.l_bust).setVisibility(View.VISIBLE);
                plBust.setText(formatTwoDecimal(weight.getBust()) + unit);
            } else {
                layout.findViewById(R.id.l_bust).setVisibility(View.GONE);
            }


            if (weight.getChest() > 0) {
                layout.findViewById(R.id.l_chest).setVisibility(View.VISIBLE);
                plChest.setText(formatTwoDecimal(weight.getChest()) + unit);
            } else {
                layout.findViewById(R.id.l_chest).setVisibility(View.GONE);
            }

            if (weight.getBelly() > 0) {
                layout.findViewById(R.id.l_belly).setVisibility(View.VISIBLE);
                plBelly.setText(formatTwoDecimal(weight.getBelly()) + unit);
            } else {
                layout.findViewById(R.id.l_belly).setVisibility(View.GONE);
            }

            if (weight.getThighs() > 0) {
                layout.findViewById(R.id.l_thighs).setVisibility(View.VISIBLE);
                plThighs.setText(formatTwoDecimal(weight.getThighs()) + unit);
            } else {
                layout.findViewById(R.id.l_thighs).setVisibility(View.GONE);
            }

            if (weight.getCalf() > 0) {
                layout.findViewById(R.id.l_calf).setVisibility(View.VISIBLE);
                plCalf.setText(formatTwoDecimal(weight.getCalf()) + unit);
            } else {
                layout.findViewById(R.id.l_calf).setVisibility(View.GONE);
            }

            // Waist-to-hip ratio, computed only when both are above 0: waist 80 and hip 100 give
            // 0.8; otherwise whr stays 0 and its row is hidden.
            double whr = 0d;

            if (weight.getWaist() > 0 && weight.getHip() > 0) {
                whr = dividePrecise(weight.getWaist(), weight.getHip());
            }

            if (whr > 0) {
                layout.findViewById(R.id.l_whr).setVisibility(View.VISIBLE);
                plWHR.setText(formatTwoDecimal(whr));
            } else {
                layout.findViewById(R.id.l_whr).setVisibility(View.GONE);
            }

            // The big number is always the main weight, not one of the time-slot weights.
            tlWeight.setText(formatTwoDecimal(weight.getWeight()));

            // INVISIBLE rather than GONE keeps the icon's space when progress is 0; the icon's
            // direction is the only sign of whether the value rose or fell, since the change text
            // is an absolute value.
            trendIcon.setVisibility(weight.getProgress() == 0 ? View.INVISIBLE : View.VISIBLE);
            trendIcon.setImageResource(weight.getProgress() > 0 ? R.drawable.ic_trending_up_white : R.drawable.ic_trending_down_white);

            // BMI needs the goal's height; with no goal it is 0 and the value text is hidden
            // below.
            double bmi = goal == null ? 0 : WeightUtil.calculateBmi(goal.getHeight(),
                    weight.getWeight());

            // The raw double is shown unformatted, followed by the category label for that BMI.
            plBMI.setText(bmi + "  " + bmiCategoryLabel(context, bmi));
            plBMI.setVisibility(bmi > 0 ? View.VISIBLE : View.GONE);

            // The flag passed to getBmr is true only when BMR calculation is enabled and a goal
            // exists; a result of 0 or less hides the BMR row.
            double bmr = weight.getBmr(bmrCalEnable && goal != null, goal);

            if (bmr > 0) {
                layout.findViewById(R.id.l_bmr).setVisibility(View.VISIBLE);
                plBMR.setText(formatTwoDecimal(bmr));
            } else {
                layout.findViewById(R.id.l_bmr).setVisibility(View.GONE);
            }

            // Fat above 0 gives, for example, fat 20 and weight 80 as "20.0% / " plus
            // formatPercentOf(80, 20), which is 16 in the weight unit; otherwise "--" is stored,
            // and that is what the check below uses to hide l_fat.
            String fatStr = weight.getFat() > 0 ?
                    weight.getFat() + "% / "
                            + formatPercentOf(weight.getWeight(),
                            weight.getFat()) : "--";

            plFat.setText(fatStr);

            layout.findViewById(R.id.l_fat).setVisibility(
                    "--".equalsIgnoreCase(fatStr) ? View.GONE : View.VISIBLE);

            long weightUnit = getWeightUnit();
            int sign = (weightUnit < 3) ? -1 : (weightUnit == 3) ? 0 : 1;
            // The change is shown as an absolute value; direction comes only from the trend icon
            // set above.
            tlChange.setText(formatTwoDecimal(Math.abs(weight.getProgress())));

            // Muscle, water, visceral fat and bones all follow the fat pattern: a percentage
            // followed by the share of body weight it stands for, and a row hidden at 0 or less.
            if (weight.getMuscle() > 0) {
                layout.findViewById(R.id.l_muscle).setVisibility(View.VISIBLE);
                plMuscle.setText(formatTwoDecimal(weight.getMuscle()) + "% / "
                        + formatPercentOf(weight.getWeight(), weight.getMuscle()));
            } else {
                layout.findViewById(R.id.l_muscle).setVisibility(View.GONE);
            }

            double water = weight.getWater();

            if (water > 0) {
                layout.findViewById(R.id.l_water).setVisibility(View.VISIBLE);
                plWater.setText(formatTwoDecimal(water) + "% / "
                        + formatPercentOf(weight.getWeight(), weight.getWater()));
            } else {
                layout.findViewById(R.id.l_water).setVisibility(View.GONE);
            }

            double heartRate = weight.getHeartRate();

            // Heart rate is shown with a fixed BPM suffix and is not turned into a weight amount.
            if (heartRate > 0) {
                layout.findViewById(R.id.l_heart).setVisibility(View.VISIBLE);
                plHeart.setText(formatTwoDecimal(heartRate) + " BPM");
            } else {
                layout.findViewById(R.id.l_heart).setVisibility(View.GONE);
            }

            double visceralFat = weight.getVisceralFat();

            if (visceralFat > 0) {
                layout.findViewById(R.id.l_visceral_fat).setVisibility(View.VISIBLE);
                plVisceral.setText(formatTwoDecimal(visceralFat) + "% / "
                        + formatPercentOf(weight.getWeight(), weight.getVisceralFat()));
            } else {
                layout.findViewById(R.id.l_visceral_fat).setVisibility(View.GONE);
            }

            double bones = weight.getBones();
            if (bones > 0) {
                layout.findViewById(R.id.l_bone).setVisibility(View.VISIBLE);
                plBone.setText(formatTwoDecimal(bones) + "% / "
                        + formatPercentOf(weight.getWeight(), weight.getBones()));
            } else {
                layout.findViewById(R.id.l_bone).setVisibility(View.GONE);
            }

            // Both the weight change here and tlChange above come from progress, so both show the
            // same absolute amount.
            double difference = weight.getProgress();

            weightUnit = getWeightUnit();
            sign = (weightUnit < 3) ? -1
                    : (weightUnit == 3) ? 0 : 1;

            String different = formatTwoDecimal(Math.abs(difference));

            // A change of 0 shows empty text rather than a zero.
            tlDifferent.setText(difference == 0 ? ""
                    : different);

            String note = weight.getDiary();

            // A note that is null, empty or only whitespace hides tl_note.
            if (null != note && note.trim().length() > 0) {
                layout.findViewById(R.id.tl_note)
                        .setVisibility(View.VISIBLE);
                plNote.setText(weight.getDiary());
            } else {
                layout.findViewById(R.id.tl_note).setVisibility(View.GONE);
            }


            // Typefaces are set again on every bind, so recycled views always carry the adapter's
            // fonts.
            plWeightMorning.setTypeface(typeface);
            plWeightNoon.setTypeface(typeface);
            plWeightNight.setTypeface(typeface);
            plBMI.setTypeface(typeface);
            plBMR.setTypeface(typeface);
            plFat.setTypeface(typeface);
            plBicep.setTypeface(typeface);
            plNeck.setTypeface(typeface);
            plWaist.setTypeface(typeface);
            plWrist.setTypeface(typeface);
            plHip.setTypeface(typeface);
            plForearm.setTypeface(typeface);
            plWHR.setTypeface(typeface);
            plNote.setTypeface(typeface);
            plMuscle.setTypeface(typeface);
            plBone.setTypeface(typeface);
            plRateDiet.setTypeface(typeface);
            plRateActivity.setTypeface(typeface);
            tlDifferent.setTypeface(typeface);

            ((TextView) layout.findViewById(R.id.pl_wmorning_label))
                    .setTypeface(typeface);
            ((TextView) layout.findViewById(R.id.pl_wnoon_label))
                    .setTypeface(typeface);
            ((TextView) layout.findViewById(R.id.pl_wnight_label))
                    .setTypeface(typeface);
            ((TextView) layout.findViewById(R.id.pl_bmi_label))
                    .setTypeface(typeface);
            ((TextView) layout.findViewById(R.id.pl_fat_label))
                    .setTypeface(typeface);
            ((TextView) layout.findViewById(R.id.pl_bmr_label))
                    .setTypeface(typeface);
            ((TextView) layout.findViewById(R.id.pl_bicep_label))
                    .setTypeface(typeface);
            ((TextView) layout.findViewById(R.id.pl_waist_label))
                    .setTypeface(typeface);
            ((TextView) layout.findViewById(R.id.pl_neck_label))
                    .setTypeface(typeface);
            ((TextView) layout.findViewById(R.id.pl_wrist_label))
                    .setTypeface(typeface);
            ((TextView) layout.findViewById(R.id.pl_hip_label))
                    .setTypeface(typeface);
            ((TextView) layout.findViewById(R.id.pl_forearm_label))
                    .setTypeface(typeface);
            ((TextView) layout.findViewById(R.id.pl_whr_label))
                    .setTypeface(typeface);
            ((TextView) layout.findViewById(R.id.pl_muscle_label))
                    .setTypeface(typeface);

            ((TextView) layout.findViewById(R.id.pl_bust_label))
                    .setTypeface(typeface);

            ((TextView) layout.findViewById(R.id.pl_chest_label))
                    .setTypeface(typeface);
            ((TextView) layout.findViewById(R.id.pl_belly_label))
                    .setTypeface(typeface);
            ((TextView) layout.findViewById(R.id.pl_thighs_label))
                    .setTypeface(typeface);

            ((TextView) layout.findViewById(R.id.pl_water_label))
                    .setTypeface(typeface);

            ((TextView) layout.findViewById(R.id.pl_water_value))
                    .setTypeface(typeface);

            ((TextView) layout.findViewById(R.id.pl_heart_label))
                    .setTypeface(typeface);

            ((TextView) layout.findViewById(R.id.pl_heart_value))
                    .setTypeface(typeface);

            ((TextView) layout.findViewById(R.id.pl_visceral_fat))
                    .setTypeface(typeface);

            ((TextView) layout.findViewById(R.id.pl_visceral_fat_value))
                    .setTypeface(typeface);

            ((TextView) layout.findViewById(R.id.pl_bone_label))
                    .setTypeface(typeface);



        } else if (column.equals(Weight.COL_DIARY)) { // Diary

            // The diary branch hides every weight, rating, measurement and change section so that
            // only the note is left.
            layout.findViewById(R.id.tl_weight_layout).setVisibility(View.GONE);
            layout.findViewById(R.id.inner_weight_layout).setVisibility(View.GONE);
            layout.findViewById(R.id.layout_measure).setVisibility(View.GONE);
            layout.findViewById(R.id.tl_rate_diet_layout).setVisibility(View.GONE);
            layout.findViewById(R.id.tl_rate_activity_layout).setVisibility(View.GONE);
            layout.findViewById(R.id.change_layout).setVisibility(View.GONE);
            TextView plNote = (TextView) layout.findViewById(R.id.tl_note);
            // The note view is always shown in diary mode, either with the text or with a hint
            // asking to write one.
            plNote.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(weight.getDiary())) {

                // Both branches set background, text and color, so a recycled view never keeps the
                // style of the other state.
                plNote.setBackgroundResource(R.drawable.bk_rectangle_yellow);
                plNote.setText(weight.getDiary());
                plNote.setTextColor(Color.WHITE);
            } else {
                // An entry without diary text gets a transparent background, the hint string and
                // gray text.
                plNote.setBackgroundResource(android.R.color.transparent);
                plNote.setText(R.string.msg_hint_write_diary);
                plNote.setTextColor(0xffa1a1a1);
            }


        } else { //Others

            // Any other column shows that column's value from the entry, and the top-level change
            // text is cleared.
            tlWeight.setText(formatTwoDecimal(weight.getValue(column)));
            tlChange.setText("");

            // The arguments run current row then next row, so the result is next minus current: a
            // row at 80 followed by a row at 78 gives 78 - 80 = -2, shown as 2 with two decimals;
            // the last row gives 0 and hides the change.
            double difference = getChange(weight, nextWeight);


            tlDifferent.setText(difference != 0 ? formatTwoDecimal(Math.abs(difference)) : "");

            tlDifferent.setTypeface(typeface);
            // The change text and the trend icon are removed entirely (GONE) when the difference
            // is 0.
            tlDifferent.setVisibility(difference != 0 ? View.VISIBLE : View.GONE);

            trendIcon.setVisibility(difference != 0 ? View.VISIBLE : View.GONE);
            layout.findViewById(R.id.change_layout).setVisibility(View.VISIBLE);

            layout.findViewById(R.id.tl_weight_layout).setVisibility(
                    View.VISIBLE);

            // Weight-only parts are hidden so a recycled row from the weight view does not show
            // stale BMI, fat, water or heart data.
            layout.findViewById(R.id.pl_bmi_label).setVisibility(View.GONE);
            layout.findViewById(R.id.pl_bmi_value).setVisibility(View.GONE);
            layout.findViewById(R.id.pl_fat_label).setVisibility(View.GONE);
            layout.findViewById(R.id.l_water).setVisibility(View.GONE);
            layout.findViewById(R.id.l_heart).setVisibility(View.GONE);
            layout.findViewById(R.id.pl_fat_value).setVisibility(View.GONE);

            layout.findViewById(R.id.tl_rate_diet_layout).setVisibility(View.GONE);
            layout.findViewById(R.id.tl_rate_activity_layout).setVisibility(View.GONE);
            layout.findViewById(R.id.inner_weight_layout).setVisibility(View.GONE);
            layout.findViewById(R.id.layout_measure).setVisibility(View.GONE);
            layout.findViewById(R.id.tl_note).setVisibility(View.GONE);


        }


    }

    /**
     * Position 0 returns the first row itself rather than null, so a previous entry exists
     * whenever the list is not empty.
     */
    private Weight getPreviousWeight(int position) {
        Weight previousWeight = null;
        try {
            previousWeight = position == 0 ? getWeightAt(0)
                    : getWeightAt(position - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return previousWeight;
    }

    /**
     * Despite the parameter names, bindWeight passes the current row first and the next row
     * second, so the result is the second value minus the first; a null first argument gives 0.
     */
    private double getChange(Weight previousWeight, Weight currentWeight) {
        double differences;
        if (previousWeight == null) {
            differences = 0.0d;
        } else {
            // Both values are read for the same column, so the difference is in the unit
            // updateUnit chose.
            double a = currentWeight.getValue(column);
            double b = previousWeight.getValue(column);

            differences = subtractPrecise(a, b);
        }
        return differences;
    }

    private void updateUnit() {
        // Maps the column to a label at call time: the four weight columns get the weight unit,
        // the ten body measurements the height unit, the five body composition columns "%", heart
        // rate "BPM", and any other column an empty label.
        if (column.equals(Weight.COL_WEIGHT)
                || column.equals(Weight.COL_WEIGHT_MORNING)
                || column.equals(Weight.COL_WEIGHT_NOON)
                || column.equals(Weight.COL_WEIGHT_NIGHT)) {
            unit = getWeightUnitLabel();
        } else if (Weight.COL_BUST.equals(column)
                || Weight.COL_CHEST.equals(column)
                || Weight.COL_BELLY.equals(column)
                || Weight.COL_THIGHS.equals(column)
                || Weight.COL_WAIST.equals(column)
                || Weight.COL_WRIST.equals(column)
                || Weight.COL_HIP.equals(column)
                || Weight.COL_FOREAM.equals(column)
                || Weight.COL_BICEP.equals(column)
                || Weight.COL_NECK.equals(column)) {
            unit = getHeightUnitLabel();
        } else if (Weight.COL_WATER.equals(column) || Weight.COL_MUSCLE.equals(column)
                || Weight.COL_FAT.equals(column) || Weight.COL_VISCERAL_FAT.equals(column)
                || Weight.COL_BONES.equals(column)) {
            unit = "%";
        } else if (Weight.COL_HEART_RATE.equals(column)) {
            unit = "BPM";
        } else {
            unit = "";
        }
    }
}
