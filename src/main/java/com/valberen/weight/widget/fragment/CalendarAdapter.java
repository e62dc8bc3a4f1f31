/*
 * Supplies a RecyclerView with one row per calendar day, and each row groups that day's logged
 * items into category sections. populate must run first. It fills dayStamps with the day keys for
 * one day, a week or a month. It then groups the stored images, plus weight entries wrapped as
 * category 6 images, into imagesByDate under those keys. RecyclerView then calls
 * createCalendarViewHolder, which also stores the inflater the bind helpers use, and
 * bindViewHolder, which clears the recycled row and sends each item by category to a helper that
 * inflates a child view into the matching section. A click on any bound child posts a DataEvent
 * carrying that item on the default EventBus.
 */
package com.valberen.weight.widget.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valberen.weight.R;
import com.valberen.weight.activity.event.DataEvent;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Image;
import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.GoalDao;
import com.valberen.weight.repository.ImageDao;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.util.DateFormatter;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.UnitManager;
import com.valberen.weight.util.WeightUtil;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.joda.time.DateTime;

import de.greenrobot.event.EventBus;

public class CalendarAdapter extends RecyclerView.Adapter {

    /**
     * Used for preferences, string resources and Picasso loads for the adapter's whole lifetime.
     */
    private Context context;
    /**
     * Theme index read once from preferences; it selects the weight block background and the
     * rating text colour.
     */
    private int theme;
    /**
     * Goal read once at construction and may be null. In that case BMI stays zero, getBmr is told
     * not to calculate, and every weight counts as in goal.
     */
    private Goal goal;
    /**
     * Day key from the PARAM_FIRST_DATE preference. Weights on or after it may be painted red when
     * out of goal; earlier ones never are.
     */
    private long firstDate;
    /**
     * Taken from WeightUtil.isGoalEnabled; when false, every weight block keeps the plain theme
     * background.
     */
    private boolean highlightFirstDate;
    private int backgroundColor;
    /**
     * Day keys of the rows, in display order, and null until populate runs. The same keys are the
     * lookup keys of imagesByDate, so they must come out of WeightUtil.dateToLong in the same form
     * as the stored getDateAdded values.
     */
    private long[] dayStamps;
    /**
     * Set in createCalendarViewHolder and read by every bind helper, so it must be set before any
     * row is bound.
     */
    private LayoutInflater inflater;
    /**
     * Items per day key, rebuilt on each populate. Within one day the images come first, in query
     * order, followed by the wrapped weight entries.
     */
    private Map<Long, List<Image>> imagesByDate = new HashMap<>();
    private Map<Long, Weight> weightsByDate = new HashMap<>();
    /**
     * Overwritten from the BMR_CAL_ENABLE preference in the constructor. It is passed to
     * Weight.getBmr only combined with a non-null goal.
     */
    private boolean bmrEnabled = true;
    /**
     * Recomputed for each weight in bindWeightView and read only there, so it holds the direction
     * of the most recently bound weight.
     */
    private boolean losingWeight = true;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createCalendarViewHolder, so the cast always holds.
        bindViewHolder((CalendarViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The viewType is handed on as the helper's position parameter; every day uses the same
        // row layout.
        return createCalendarViewHolder(viewGroup, viewType);
    }

    /**
     * Reads the theme, goal, first date and options once, so later changes to them reach the list
     * only through a new adapter.
     */
    public CalendarAdapter(Context context) {
        this.context = context;
        // Theme index defaults to 0 when unset; the action bar colour of that theme becomes the
        // normal weight block background.
        this.theme = WeightUtil.getIntPref(context, "PARAM_THEME", 0);
        this.goal = GoalDao.getGoal();
        this.firstDate = WeightUtil.getLongPref(context, "PARAM_FIRST_DATE", 0);
        this.bmrEnabled = WeightUtil.getBooleanPref(context, "BMR_CAL_ENABLE", false);
        this.highlightFirstDate = WeightUtil.isGoalEnabled(context);
        this.backgroundColor = ThemeHelper.getActionBarColor(theme);
    }

    /**
     * Rebuilds the row keys and per-day item lists for the range around date; notifying the
     * adapter is left to the caller. range 1 gives one day, 2 a week, and any other value the
     * whole month. filterId is a menu item id that chooses which categories are queried. Example:
     * menu_filter_diet maps to category 1, so only meal images in the range load and weights are
     * skipped.
     */
    public void populate(Date date, int range, long filterId) {
        // Each range yields at least one day, so the first and last keys used by every query below
        // always exist.
        dayStamps = buildDayStamps(date, range);
        imagesByDate.clear();
        weightsByDate.clear();
        List<Image> images;
        // Stays empty for menu_filter_weight, whose branch is skipped, so that filter shows
        // weights alone.
        images = Collections.emptyList();
        if (filterId == R.id.menu_filter_all) {
            images = ImageDao.getImagesByDateRange(dayStamps[0], dayStamps[dayStamps.length - 1]);
        } else if (filterId != R.id.menu_filter_weight) {
            int cate;
            if (filterId == R.id.menu_filter_photo) {
                cate = 4;
            } else if (filterId == R.id.menu_filter_diet) {
                cate = 1;
            } else if (filterId == R.id.menu_filter_exercise) {
                cate = 3;
            } else if (filterId == R.id.menu_filter_diary) {
                cate = 5;
            } else {
                // An id not matched above falls back to category 0, which loads images of every
                // category just like menu_filter_all.
                cate = 0;
            }
            if (cate == 0) {
                images = ImageDao.getImagesByDateRange(dayStamps[0], dayStamps[dayStamps.length - 1]);
            } else {
                images = ImageDao.getImagesByDateRangeAndCate(dayStamps[0], dayStamps[dayStamps.length - 1], cate);
            }
        }
        // Groups images by their getDateAdded key, creating a list the first time a key is seen. A
        // day with no items never gets an entry, so bindViewHolder receives null for it.
        for (Image image : images) {
            List<Image> imageList = imagesByDate.get(image.getDateAdded());
            if (imageList == null) {
                imageList = new ArrayList<>();
                imagesByDate.put(image.getDateAdded(), imageList);
            }
            imageList.add(image);
        }
        // Weight entries are shown as items of category 6
        if (filterId == R.id.menu_filter_all || filterId == R.id.menu_filter_weight) {
            // Queried over the same first and last keys as the images, so both cover the same
            // days.
            List<Weight> weights = WeightQuery.getWeightsBetween(dayStamps[0], dayStamps[dayStamps.length - 1]);
            for (Weight weight : weights) {
                List<Image> imageList = imagesByDate.get(weight.getDateAdded());
                if (imageList == null) {
                    imageList = new ArrayList<>();
                    imagesByDate.put(weight.getDateAdded(), imageList);
                }

                // Each weight is wrapped in a new Image that carries only the date, the weight and
                // the category, which bindImage routes to bindWeight.
                Image weightReminder = new Image();
                weightReminder.setDateAdded(weight.getDateAdded());
                weightReminder.setWeightItem(weight);
                weightReminder.setCate(6L);
                imageList.add(weightReminder);
            }

        }
    }

    /**
     * Returns the day keys for the range, starting from baseDate. For a week, the calendar moves
     * within baseDate's week to the SETTING_FIRST_DAY_OF_WEEK preference, which defaults to the
     * locale's first day, and seven consecutive days follow. For a month, the calendar moves to
     * day 1 and one key is produced per day of that month.
     */
    private long[] buildDayStamps(Date baseDate, int range) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(baseDate);
        if (range == 1) {
            return new long[] {WeightUtil.dateToLong(calendar.getTime())};
        }
        if (range == 2) {
            // Calendar.set with DAY_OF_WEEK stays inside the calendar's current week, so the start
            // may fall before or after baseDate. The preference value is read as a Calendar
            // weekday constant from 1 to 7.
            calendar.set(Calendar.DAY_OF_WEEK,
                    WeightUtil.getIntPref(context, "SETTING_FIRST_DAY_OF_WEEK", calendar.getFirstDayOfWeek()));
            DateTime monday = new DateTime(calendar.getTime());
            long[] stamps = new long[7];
            // Joda plusDays steps by calendar day, so the keys stay one day apart even across
            // daylight-saving changes.
            for (int i = 0; i < stamps.length; i++) {
                stamps[i] = WeightUtil.dateToLong(monday.toDate());
                monday = monday.plusDays(1);
            }
            return stamps;
        }
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        DateTime monthStart = new DateTime(calendar.getTime());
        // getActualMaximum gives this month's length, for example 29 for a leap-year February or
        // 31 for March, so the array holds exactly one key per day.
        long[] stamps = new long[calendar.getActualMaximum(Calendar.DAY_OF_MONTH)];
        for (int i = 0; i < stamps.length; i++) {
            stamps[i] = WeightUtil.dateToLong(monthStart.toDate());
            monthStart = monthStart.plusDays(1);
        }
        return stamps;
    }

    public CalendarAdapter.CalendarViewHolder createCalendarViewHolder(ViewGroup parent, int position) {
        // Stored in a field because the bind helpers inflate child rows with it; RecyclerView
        // creates holders before binding them, so it is ready in time.
        inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.list_cal_item_layout, parent, false);
        // The RecyclerView parent is kept in the holder and later passed as the inflate parent for
        // child rows, which are attached to the holder's containers instead.
        return new CalendarAdapter.CalendarViewHolder(parent, view);
    }

    /**
     * Fills one day row: the header from the key at this position, then the day's items, which are
     * null when nothing was logged that day.
     */
    public void bindViewHolder(CalendarAdapter.CalendarViewHolder holder, int position) {
        holder.titleView.setText(DateFormatter.formatWeekday(dayStamps[position]));
        holder.dateView.setText(DateFormatter.formatMonthDayFromKey(dayStamps[position]));

        // The empty placeholder is hidden on every bind, whether or not the day has items.
        holder.emptyView.setVisibility(View.GONE);

        bindImages(holder.parent, holder, imagesByDate.get(dayStamps[position]));
    }

    /**
     * Holders are recycled, so every container is emptied and every section hidden before binding;
     * otherwise children from the previously shown day would remain. A section becomes visible
     * again only when a helper adds to it, so a day with no items shows just its header.
     */
    private void bindImages(ViewGroup viewGroup, CalendarAdapter.CalendarViewHolder holder, List<Image> images) {

        holder.challengeContainer.removeAllViews();
        holder.breakfastContainer.removeAllViews();
        holder.breakfastSnackContainer.removeAllViews();
        holder.lunchContainer.removeAllViews();
        holder.lunchSnackContainer.removeAllViews();
        holder.dinnerContainer.removeAllViews();
        holder.dessertContainer.removeAllViews();
        holder.fitnessContainer.removeAllViews();
        holder.photoContainer.removeAllViews();
        holder.diaryContainer.removeAllViews();
        holder.weightContainer.removeAllViews();

        // The meal, challenge, fitness and diary sections are hidden through their wrapper views;
        // the photo and weight containers are hidden directly.
        holder.challengeLayout.setVisibility(View.GONE);
        holder.mealLayout.setVisibility(View.GONE);
        holder.fitnessLayout.setVisibility(View.GONE);
        holder.photoContainer.setVisibility(View.GONE);
        holder.diaryLayout.setVisibility(View.GONE);
        holder.weightContainer.setVisibility(View.GONE);

        if (null == images || images.isEmpty()) {
            return;
        }
        for (Image image : images) {
            bindImage(viewGroup, holder, image);
        }
    }

    /**
     * Dispatches on category: 1 meal, 2 challenge, 3 fitness, 4 photo, 5 diary, 6 weight. Any
     * other category is passed over without a view.
     */
    private void bindImage(ViewGroup parent, CalendarAdapter.CalendarViewHolder holder, final Image image) {
        if (image.getCate() == 2L) {
            bindChallenge(parent, holder, image);
        } else if (image.getCate() == 1L) {
            bindMeal(parent, holder, image);
        } else if (image.getCate() == 3L) {
            bindFitness(parent, holder, image);
        } else if (image.getCate() == 4L) {
            bindPhoto(parent, holder, image);
        } else if (image.getCate() == 5L) {
            bindDiary(parent, holder, image);
        } else if (image.getCate() == 6L) {
            bindWeight(parent, holder, image);
        }
    }

    /**
     * The weight block is attached only when bindWeightView returns true. A null weight, or an
     * exception while filling it, adds nothing and leaves the section hidden unless another entry
     * of that day was added.
     */
    private void bindWeight(ViewGroup parent, CalendarAdapter.CalendarViewHolder holder, final Image image) {
        View view = inflater.inflate(R.layout.timeline_item_right, parent, false);
        if (bindWeightView(view, image.getWeightItem())) {
            holder.weightContainer.addView(view);
            holder.weightContainer.setVisibility(View.VISIBLE);
            bindClickListener(view, image);
        }
    }

    /**
     * Fills a freshly inflated weight block from one Weight and returns whether it may be shown. A
     * null weight returns false, and any exception while filling is printed and also returns
     * false. Optional rows below are shown only for values above zero and hidden otherwise.
     */
    private boolean bindWeightView(View layout, Weight weight) {
        if (null == weight) {
            return false;
        }
        try {
            TextView weightText = (TextView) layout.findViewById(R.id.tl_weight);
            TextView changeText = (TextView) layout.findViewById(R.id.tl_change);
            ImageView imageView = (ImageView) layout.findViewById(R.id.ic_trending);
            TextView change_detail = (TextView) layout.findViewById(R.id.tl_change_detail_value);

            // Counts as losing when there is no goal or the goal lies below this weight. Example:
            // goal 60 and weight 65 give subtractPrecise -5, so losingWeight is true; goal 70 and
            // weight 65 give +5, so it is false.
            losingWeight = (goal == null || WeightUtil.subtractPrecise(goal.getWeight(), weight.getWeight()) < 0);

            double targetWeight = goal == null ? 0.0 : goal.getWeight();
            // In goal when there is no target, when losing and the change is zero or down, or when
            // gaining and the change is zero or up. Example: while losing, progress -0.4 is in
            // goal but +0.3 is not.
            boolean inGoal = (targetWeight == 0.0 || (losingWeight && weight.getProgress() <= 0) || (!losingWeight && weight.getProgress() >= 0));

            View weightLayout = layout.findViewById(R.id.tl_weight_layout);
            // Red marks an out-of-goal weight only when the goal option is on and the entry is not
            // older than the first date; every other case gets the theme colour.
            if (highlightFirstDate && weight.getDateAdded() >= firstDate) {
                weightLayout.setBackgroundColor(inGoal ? backgroundColor : Color.RED);
            } else {
                weightLayout.setBackgroundColor(backgroundColor);
            }
            weightLayout.setVisibility(View.VISIBLE);
            layout.findViewById(R.id.pl_bmi_label).setVisibility(View.VISIBLE);
            layout.findViewById(R.id.pl_bmi_value).setVisibility(View.VISIBLE);

            layout.findViewById(R.id.pl_fat_label).setVisibility(View.VISIBLE);
            layout.findViewById(R.id.pl_fat_value).setVisibility(View.VISIBLE);

            layout.findViewById(R.id.tl_rate_diet_layout).setVisibility(View.GONE);
            layout.findViewById(R.id.tl_rate_activity_layout).setVisibility(View.GONE);

            View note_holder = layout.findViewById(R.id.inner_weight_layout);
            note_holder.setVisibility(View.VISIBLE);
            layout.findViewById(R.id.layout_measure).setVisibility(View.VISIBLE);
            layout.findViewById(R.id.tl_note).setVisibility(View.VISIBLE);

            TextView mw1 = (TextView) layout.findViewById(R.id.pl_wmorning_value);
            TextView mw2 = (TextView) layout.findViewById(R.id.pl_wnoon_value);
            TextView mw3 = (TextView) layout.findViewById(R.id.pl_wnight_value);
            TextView mw_bmi = (TextView) layout.findViewById(R.id.pl_bmi_value);
            TextView mw_fat = (TextView) layout.findViewById(R.id.pl_fat_value);
            TextView mw_bmr = (TextView) layout.findViewById(R.id.pl_bmr_value);
            TextView mw_muscle = (TextView) layout.findViewById(R.id.pl_muscle_value);
            TextView mw_water = (TextView) layout.findViewById(R.id.pl_water_value);
            TextView mw_heart = (TextView) layout.findViewById(R.id.pl_heart_value);
            TextView mw_vfat = (TextView) layout.findViewById(R.id.pl_visceral_fat_value);
            TextView mw_bones = (TextView) layout.findViewById(R.id.pl_bone_value);

            ImageView ic1 = (ImageView) layout.findViewById(R.id.ic_monring);
            ImageView ic2 = (ImageView) layout.findViewById(R.id.ic_noon);
            ImageView ic3 = (ImageView) layout.findViewById(R.id.ic_night);

            TextView print_wm_t = (TextView) layout.findViewById(R.id.pl_wmorning_time);
            TextView print_wn_t = (TextView) layout.findViewById(R.id.pl_wnoon_time);
            TextView print_ws_t = (TextView) layout.findViewById(R.id.pl_wnight_time);

            // Meal status icons start hidden and are shown per reading further down.
            ic1.setVisibility(View.GONE);
            ic2.setVisibility(View.GONE);
            ic3.setVisibility(View.GONE);

            TextView dietRating = (TextView) layout.findViewById(R.id.tl_rate_diet);
            TextView activityRating = (TextView) layout.findViewById(R.id.tl_rate_activity);

            dietRating.setTextColor(ThemeHelper.getPrimaryColor(theme));
            activityRating.setTextColor(ThemeHelper.getPrimaryColor(theme));

            View diet_rate_layout = layout.findViewById(R.id.tl_rate_diet_layout);
            // A rating above zero shows the label with the value and sets the bar; zero or less
            // hides the row.
            if (weight.getRateDiet() > 0) {
                diet_rate_layout.setVisibility(View.VISIBLE);
                dietRating.setText(context.getString(R.string.label_diet) + " " + weight.getRateDiet());
                RatingBar ratingBarD = (RatingBar) layout.findViewById(R.id.rate_diet);
                ratingBarD.setRating(Double.valueOf(weight.getRateDiet()).floatValue());
            } else {
                diet_rate_layout.setVisibility(View.GONE);
            }
            View activity_rate_layout = layout.findViewById(R.id.tl_rate_activity_layout);
            if (weight.getRateActivity() > 0) {
                activity_rate_layout.setVisibility(View.VISIBLE);
                activityRating.setText(context.getString(R.string.label_activity) + " " + weight.getRateActivity());
                RatingBar ratingBarA = (RatingBar) layout.findViewById(R.id.rate_activity);
                ratingBarA.setRating(Double.valueOf(weight.getRateActivity()).floatValue());
            } else {
                activity_rate_layout.setVisibility(View.GONE);
            }
            TextView note = (TextView) layout.findViewById(R.id.tl_note);

            TextView print_bicep = (TextView) layout.findViewById(R.id.pl_bicep_value);
            TextView print_neck = (TextView) layout.findViewById(R.id.pl_neck_value);
            TextView print_waist = (TextView) layout.findViewById(R.id.pl_waist_value);
            TextView print_wrist = (TextView) layout.findViewById(R.id.pl_wrist_value);
            TextView print_hip = (TextView) layout.findViewById(R.id.pl_hip_value);
            TextView print_forearm = (TextView) layout.findViewById(R.id.pl_forearm_value);
            TextView print_whr = (TextView) layout.findViewById(R.id.pl_whr_value);
            TextView print_bust = (TextView) layout.findViewById(R.id.pl_bust_value);
            TextView print_chest = (TextView) layout.findViewById(R.id.pl_chest_value);
            TextView print_belly = (TextView) layout.findViewById(R.id.pl_belly_value);
            TextView print_thighs = (TextView) layout.findViewById(R.id.pl_thighs_value);
            TextView print_calf = (TextView) layout.findViewById(R.id.pl_calf_value);

            String weightLabel = " " + UnitManager.getWeightUnitLabel();
            // Each of the three readings follows one pattern: the row is hidden at zero. Any
            // positive status shows the icon, with status 1 picking one drawable and other
            // statuses the other. A time text appears only when a time is stored.
            if (weight.getWeightMorning() > 0d) {
                layout.findViewById(R.id.l_weight_morning).setVisibility(View.VISIBLE);
                mw1.setText(WeightUtil.formatTwoDecimal(weight.getWeightMorning()) + weightLabel);
                ic1.setVisibility(weight.getWeightMorningStatus() > 0 ? View.VISIBLE : View.GONE);
                ic1.setImageResource(weight.getWeightMorningStatus() == 1 ? R.drawable.ic_restaurant_menu_white_no : R.drawable.ic_restaurant_menu_white_yes);
                long tmt = weight.getWeightMorningTime();
                print_wm_t.setVisibility(tmt > 0 ? View.VISIBLE : View.GONE);
                if (tmt > 0) {
                    // The stored time is split as seconds of the day into hours and minutes. For
                    // example, 27000 gives 7 and 30, printed as 07:30; leftover seconds are
                    // dropped.
                    String tt = String.format(Locale.getDefault(), "%02d:%02d",  tmt / 3600, tmt % 3600 / 60);
                    print_wm_t.setText(tt);
                }
            } else {
                layout.findViewById(R.id.l_weight_morning).setVisibility(View.GONE);
            }

            if (weight.getWeightNoon() > 0d) {
                layout.findViewById(R.id.l_weight_noon).setVisibility(View.VISIBLE);
                mw2.setText(WeightUtil.formatTwoDecimal(weight.getWeightNoon()) + weightLabel);
                ic2.setVisibility(weight.getWeightNoonStatus() > 0 ? View.VISIBLE : View.GONE);
                ic2.setImageResource(weight.getWeightNoonStatus() == 1 ? R.drawable.ic_restaurant_menu_white_no : R.drawable.ic_restaurant_menu_white_yes);
                long tmt = weight.getWeightNoonTime();
                print_wn_t.setVisibility(tmt > 0 ? View.VISIBLE : View.GONE);
                if (tmt > 0) {
                    String tt = String.format(Locale.getDefault(), "%02d:%02d",  tmt / 3600, tmt % 3600 / 60);
                    print_wn_t.setText(tt);
                }
            } else {
                layout.findViewById(R.id.l_weight_noon).setVisibility(View.GONE);
            }

            if (weight.getWeightNight() > 0d) {
                layout.findViewById(R.id.l_weight_night).setVisibility(View.VISIBLE);
                mw3.setText(WeightUtil.formatTwoDecimal(weight.getWeightNight()) + weightLabel);
                ic3.setVisibility(weight.getWeightNightStatus() > 0 ? View.VISIBLE : View.GONE);
                ic3.setImageResource(weight.getWeightNightStatus() == 1 ? R.drawable.ic_restaurant_menu_white_no : R.drawable.ic_restaurant_menu_white_yes);
                long tmt = weight.getWeightNightTime();
                print_ws_t.setVisibility(tmt > 0 ? View.VISIBLE : View.GONE);
                if (weight.getWeightNightTime() > 0) {
                    String tt = String.format(Locale.getDefault(), "%02d:%02d", tmt / 3600,  tmt % 3600 / 60);
                    print_ws_t.setText(tt);
                }
            } else {
                layout.findViewById(R.id.l_weight_night).setVisibility(View.GONE);
            }

            // The measurement group appears if any of the eleven body sizes is positive. Each size
            // row below shows only when positive, suffixed with the height unit label.
            layout.findViewById(R.id.layout_measure).setVisibility(
                    weight.getWaist() > 0 || weight.getNeck() > 0 || weight.getWrist() > 0
                            || weight.getHip() > 0 || weight.getForearm() > 0 || weight.getBust() > 0
                            || weight.getChest() > 0 || weight.getBelly() > 0
                            || weight.getThighs() > 0 || weight.getBicep() > 0 || weight.getCalf() > 0
                            ? View.VISIBLE : View.GONE);
            String sizeLabel = " " + UnitManager.getHeightUnitLabel();
            if (weight.getBicep() > 0d) {
                layout.findViewById(R.id.l_bicep).setVisibility(View.VISIBLE);
                print_bicep.setText(WeightUtil.formatTwoDecimal(weight.getBicep()) + sizeLabel);
            } else {
                layout.findViewById(R.id.l_bicep).setVisibility(View.GONE);
            }
            if (weight.getNeck() > 0d) {
                layout.findViewById(R.id.l_neck).setVisibility(View.VISIBLE);
                print_neck.setText(WeightUtil.formatTwoDecimal(weight.getNeck()) + sizeLabel);
            } else {
                layout.findViewById(R.id.l_neck).setVisibility(View.GONE);
            }

            if (weight.getWaist() > 0d) {
                layout.findViewById(R.id.l_waist).setVisibility(View.VISIBLE);
                print_waist.setText(WeightUtil.formatTwoDecimal(weight.getWaist()) + sizeLabel);
            } else {
                layout.findViewById(R.id.l_waist).setVisibility(View.GONE);
            }
            if (weight.getWrist() > 0d) {
                layout.findViewById(R.id.l_wrist).setVisibility(View.VISIBLE);
                print_wrist.setText(WeightUtil.formatTwoDecimal(weight.getWrist()) + sizeLabel);
            } else {
                layout.findViewById(R.id.l_wrist).setVisibility(View.GONE);
            }

            if (weight.getHip() > 0d) {
                layout.findViewById(R.id.l_hip).setVisibility(View.VISIBLE);
                print_hip.setText(WeightUtil.formatTwoDecimal(weight.getHip()) + sizeLabel);
            } else {
                layout.findViewById(R.id.l_hip).setVisibility(View.GONE);
            }
            if (weight.getForearm() > 0d) {
                layout.findViewById(R.id.l_forearm).setVisibility(View.VISIBLE);
                print_forearm.setText(WeightUtil.formatTwoDecimal(weight.getForearm()) + sizeLabel);
            } else {
                layout.findViewById(R.id.l_forearm).setVisibility(View.GONE);
            }
            if (weight.getBust() > 0d) {
                layout.findViewById(R.id.l_bust).setVisibility(View.VISIBLE);
                print_bust.setText(WeightUtil.formatTwoDecimal(weight.getBust()) + sizeLabel);
            } else {
                layout.findViewById(R.id.l_bust).setVisibility(View.GONE);
            }

            if (weight.getChest() > 0d) {
                layout.findViewById(R.id.l_chest).setVisibility(View.VISIBLE);
                print_chest.setText(WeightUtil.formatTwoDecimal(weight.getChest()) + sizeLabel);
            } else {
                layout.findViewById(R.id.l_chest).setVisibility(View.GONE);
            }
            if (weight.getBelly() > 0d) {
                layout.findViewById(R.id.l_belly).setVisibility(View.VISIBLE);
                print_belly.setText(WeightUtil.formatTwoDecimal(weight.getBelly()) + sizeLabel);
            } else {
                layout.findViewById(R.id.l_belly).setVisibility(View.GONE);
            }
            if (weight.getThighs() > 0d) {
                layout.findViewById(R.id.l_thighs).setVisibility(View.VISIBLE);
                print_thighs.setText(WeightUtil.formatTwoDecimal(weight.getThighs()) + sizeLabel);
            } else {
                layout.findViewById(R.id.l_thighs).setVisibility(View.GONE);
            }
            if (weight.getCalf() > 0d) {
                layout.findViewById(R.id.l_calf).setVisibility(View.VISIBLE);
                print_calf.setText(WeightUtil.formatTwoDecimal(weight.getCalf()) + sizeLabel);
            } else {
                layout.findViewById(R.id.l_calf).setVisibility(View.GONE);
            }

            // The waist-to-hip ratio needs both values; for example, waist 80 and hip 100 give
            // 0.8. Without both it stays 0 and its row is hidden.
            double whr = 0;
            if (weight.getWaist() > 0 && weight.getHip() > 0) {
                whr = WeightUtil.dividePrecise(weight.getWaist(), weight.getHip());
            }
            if (whr > 0) {
                layout.findViewById(R.id.l_whr).setVisibility(View.VISIBLE);
                print_whr.setText(WeightUtil.formatTwoDecimal(whr));
            } else {
                layout.findViewById(R.id.l_whr).setVisibility(View.GONE);
            }

            weightText.setText(WeightUtil.formatTwoDecimal(weight.getWeight()));
            // INVISIBLE rather than GONE keeps the icon's space when there is no change. A
            // positive change uses the up icon and a negative one the down icon.
            imageView.setVisibility(weight.getProgress() == 0d ? View.INVISIBLE : View.VISIBLE);
            imageView.setImageResource(weight.getProgress() > 0d ? R.drawable.ic_trending_up_white : R.drawable.ic_trending_down_white);

            // BMI needs the goal's height, so without a goal it stays 0 and its value text is
            // hidden. Unlike most values here it is printed with String.valueOf, not the
            // two-decimal formatter.
            double bmi = 0d;
            if (goal != null) {
                bmi = WeightUtil.calculateBmi(goal.getHeight(), weight.getWeight());
            }
            mw_bmi.setText(String.valueOf(bmi) + "  " + WeightUtil.bmiCategoryLabel(context, bmi));
            mw_bmi.setVisibility(bmi > 0 ? View.VISIBLE : View.GONE);

            // getBmr is told to calculate only when BMR is enabled and a goal exists, and it
            // receives the goal, which may be null. A result of zero or less hides the row.
            double bmr = weight.getBmr(bmrEnabled && goal != null, goal);

            if (bmr > 0) {
                layout.findViewById(R.id.l_bmr).setVisibility(View.VISIBLE);
                mw_bmr.setText(WeightUtil.formatTwoDecimal(bmr));
            } else {
                layout.findViewById(R.id.l_bmr).setVisibility(View.GONE);
            }
            // "--" marks a missing fat value and is tested below to hide the row. A positive value
            // shows as the percentage followed by its mass share from formatPercent.
            String bf = "--";
            if (weight.getFat() > 0) {
                bf = weight.getFat() + "% / " + formatPercent(weight.getWeight(), weight.getFat());
            }
            mw_fat.setText(bf);
            layout.findViewById(R.id.l_fat).setVisibility("--".equalsIgnoreCase(bf) ? View.GONE : View.VISIBLE);

            if (UnitManager.getWeightUnit() == 3l) {
                changeText.setText(WeightUtil.formatTwoDecimal(Math.abs(weight.getProgress())));
            } else {
                changeText.setText(WeightUtil.formatTwoDecimal(Math.abs(weight.getProgress())));
            }
            // Muscle, water, visceral fat and bones follow the fat pattern of percent plus mass;
            // heart rate shows as a number with BPM.
            if (weight.getMuscle() > 0.0) {
                layout.findViewById(R.id.l_muscle).setVisibility(View.VISIBLE);
                mw_muscle.setText(WeightUtil.formatTwoDecimal(weight.getMuscle()) + "% / " + formatPercent(weight.getWeight(), weight.getMuscle()));
            } else {
                layout.findViewById(R.id.l_muscle).setVisibility(View.GONE);
            }

            double water = weight.getWater();
            if (water > 0.0) {
                layout.findViewById(R.id.l_water).setVisibility(View.VISIBLE);
                mw_water.setText(WeightUtil.formatTwoDecimal(water) + "% / " + formatPercent(weight.getWeight(), weight.getWater()));
            } else {
                layout.findViewById(R.id.l_water).setVisibility(View.GONE);
            }
            double heart = weight.getHeartRate();
            if (heart > 0) {
                layout.findViewById(R.id.l_heart).setVisibility(View.VISIBLE);
                mw_heart.setText(WeightUtil.formatTwoDecimal(heart) + " BPM");
            } else {
                layout.findViewById(R.id.l_heart).setVisibility(View.GONE);
            }
            double vfat = weight.getVisceralFat();
            if (vfat > 0) {
                layout.findViewById(R.id.l_visceral_fat).setVisibility(View.VISIBLE);
                mw_vfat.setText(WeightUtil.formatTwoDecimal(vfat) + "% / " + formatPercent(weight.getWeight(), weight.getVisceralFat()));
            } else {
                layout.findViewById(R.id.l_visceral_fat).setVisibility(View.GONE);
            }
            double bones = weight.getBones();
            if (bones > 0) {
                layout.findViewById(R.id.l_bone).setVisibility(View.VISIBLE);
                mw_bones.setText(WeightUtil.formatTwoDecimal(bones) + "% / " + formatPercent(weight.getWeight(), weight.getBones()));
            } else {
                layout.findViewById(R.id.l_bone).setVisibility(View.GONE);
            }

            double progress = weight.getProgress();
            String textProgress;
            if (UnitManager.getWeightUnit() == 3l) {
                textProgress = WeightUtil.formatTwoDecimal(Math.abs(progress));
            } else {
                textProgress = WeightUtil.formatTwoDecimal(Math.abs(progress));
            }
            // No change gives an empty detail text rather than a zero.
            if (progress == 0.0) {
                textProgress = "";
            }
            change_detail.setText(textProgress);

            // A note that is null or only whitespace hides the note row.
            if (weight.getDiary() != null && weight.getDiary().trim().length() > 0) {
                layout.findViewById(R.id.tl_note).setVisibility(View.VISIBLE);
                note.setText(weight.getDiary());
            } else {
                layout.findViewById(R.id.tl_note).setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Turns a percentage of a weight into a mass string: value times percent / 100, formatted to
     * two decimals, followed by the weight unit label. Example: value 80 and percent 25 give 20
     * before formatting.
     */
    private String formatPercent(double value, double percent) {
        return (WeightUtil.formatTwoDecimal(WeightUtil.multiplyPrecise(value, WeightUtil.dividePrecise(percent, 100.0))) + " "
                + UnitManager.getWeightUnitLabel());
    }

    /**
     * Shows a challenge title with a status icon. A done value of 0 or less hides the icon, 1
     * shows one checkbox drawable and higher values the other, all tinted white with SRC_ATOP.
     */
    private void bindChallenge(ViewGroup parent, CalendarAdapter.CalendarViewHolder holder, final Image image) {
        View view = inflater.inflate(R.layout.list_plan_cal_item_challenge, parent, false);
        TextView title = view.findViewById(R.id.name);
        title.setText(image.getTitle());

        ImageView statusImageView = view.findViewById(R.id.ic_status);
        statusImageView.setVisibility(image.getDone() > 0 ? View.VISIBLE : View.GONE);
        if (image.getDone() > 0) {
            statusImageView.setImageResource(image.getDone() == 1 ? R.drawable.ic_check_box_outline_blank_grey600 : R.drawable.ic_check_box_grey_600_24dp);
            statusImageView.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
        }

        holder.challengeContainer.addView(view);
        holder.challengeLayout.setVisibility(View.VISIBLE);

        bindClickListener(view, image);
    }

    /**
     * Shows the title, the servings text as detail when non-empty, and an icon loaded by Picasso
     * from the URL with a placeholder. Without a URL the icon is hidden and no load starts.
     */
    private void bindFitness(ViewGroup parent, CalendarAdapter.CalendarViewHolder holder, final Image image) {

        View view = inflater.inflate(R.layout.list_plan_cal_item_fitness, parent, false);

        TextView title = view.findViewById(R.id.name);
        TextView plan = view.findViewById(R.id.detail);
        ImageView icon = view.findViewById(R.id.icon);

        title.setText(image.getTitle());
        plan.setVisibility(TextUtils.isEmpty(image.getFoodServings()) ? View.GONE : View.VISIBLE);
        plan.setText(image.getFoodServings());

        String url = image.getUrl();
        icon.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(context).load(url)
                    .placeholder(R.drawable.placeholder)
                    .into(icon);
        }
        holder.fitnessContainer.addView(view);
        holder.fitnessLayout.setVisibility(View.VISIBLE);

        bindClickListener(view, image);
    }

    /**
     * Shows the diary text and the item's formatted date and time.
     */
    private void bindDiary(ViewGroup parent, CalendarAdapter.CalendarViewHolder holder, final Image image) {

        View view = inflater.inflate(R.layout.list_plan_cal_item_diary, parent, false);
        TextView content = view.findViewById(R.id.content);
        TextView time = view.findViewById(R.id.time);
        content.setText(image.getDiary());
        time.setText(image.getDateTimeFormat());

        holder.diaryContainer.addView(view);
        holder.diaryLayout.setVisibility(View.VISIBLE);

        bindClickListener(view, image);
    }

    /**
     * The photo row is added to the container even when bindPhotoView hides parts of it.
     */
    private void bindPhoto(ViewGroup parent, CalendarAdapter.CalendarViewHolder holder, final Image image) {
        View view = inflater.inflate(R.layout.list_plan_cal_item_image, parent, false);
        bindPhotoView(image, view);
        holder.photoContainer.addView(view);
        holder.photoContainer.setVisibility(View.VISIBLE);
        bindClickListener(view, image);
    }

    /**
     * Hides the image area when the item has neither a file path nor a URL. A local file is
     * preferred over the URL, and its load is centre-cropped into at most 600 by 600 pixels
     * without enlarging smaller images. URL loads are not resized. The sync mark shows when getOid
     * is non-empty, and any exception hides the whole row view.
     */
    private void bindPhotoView(Image image, View layout) {
        boolean hideLayout = TextUtils.isEmpty(image.getFile()) && TextUtils.isEmpty(image.getUrl());
        layout.findViewById(R.id.image_layout).setVisibility(hideLayout ? View.GONE : View.VISIBLE);
        if (hideLayout) {
            return;
        }
        try {
            ImageView myImage = layout.findViewById(R.id.img_photo);

            ImageView ic_sync = layout.findViewById(R.id.ic_sync);
            ic_sync.setVisibility(TextUtils.isEmpty(image.getOid()) ? View.GONE : View.VISIBLE);
            ic_sync.setColorFilter(Color.parseColor("#ff2ecc71"), PorterDuff.Mode.SRC_ATOP);

            // WeightUtil.saveImage runs on every bind of a photo, before any load is started.
            WeightUtil.saveImage(image);

            if (myImage != null && !TextUtils.isEmpty(image.getFile())) {
                Picasso.with(context).load(Uri.fromFile(new File(image.getFile())))
                        .placeholder(R.drawable.placeholder)
                        .resize(600, 600)
                        .onlyScaleDown()
                        .centerCrop()
                        .into(myImage);

            } else if (myImage != null && !TextUtils.isEmpty(image.getUrl())) {
                Picasso.with(context).load(image.getUrl())
                        .placeholder(R.drawable.placeholder)
                        .into(myImage);
            }
            bindClickListener(layout, image);
        } catch (Exception e) {
            e.printStackTrace();
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * Places the meal row in the section for its period: 1 breakfast, 2 morning snack, 3 lunch, 4
     * afternoon snack, 5 dinner, 7 dessert. A serving count above zero is appended to the period
     * label, after a comma and the servings label, rounded to two places.
     */
    private void bindMeal(ViewGroup parent, CalendarAdapter.CalendarViewHolder holder, final Image image) {
        View view = inflater.inflate(R.layout.list_plan_cal_item_meal, parent, false);

        TextView title = view.findViewById(R.id.name);
        TextView period = view.findViewById(R.id.period);

        title.setText(image.getTitle());
        if (1L == image.getMealPeriod()) {
            period.setText(context.getString(R.string.label_breakfast));
            holder.breakfastContainer.addView(view);
        } else if (2L == image.getMealPeriod()) {
            period.setText(context.getString(R.string.label_snack_morning));
            holder.breakfastSnackContainer.addView(view);
        } else if (3L == image.getMealPeriod()) {
            period.setText(context.getString(R.string.label_lunch));
            holder.lunchContainer.addView(view);
        } else if (4L == image.getMealPeriod()) {
            period.setText(context.getString(R.string.label_snack_afternoon));
            holder.lunchSnackContainer.addView(view);
        } else if (5L == image.getMealPeriod()) {
            period.setText(context.getString(R.string.label_dinner));
            holder.dinnerContainer.addView(view);
        } else if (7L == image.getMealPeriod()) {
            period.setText(context.getString(R.string.label_dessert));
            holder.dessertContainer.addView(view);
        }
        if (image.getFoodServingNum() > 0) {
            period.setText(period.getText() + ", " + context.getString(R.string.label_servings_num) + " " + WeightUtil.roundTo2Places(image.getFoodServingNum()));
        }
        // bindImage sends only category 1 here, so this shows the meal section.
        holder.mealLayout.setVisibility(image.getCate() == 1L ? View.VISIBLE : View.GONE);
        bindClickListener(view, image);
    }

    /**
     * The item travels in the view's tag and is read back on click, so one listener class serves
     * every category. A click posts a DataEvent with code 10 on the default EventBus for any
     * subscriber. A null item leaves the view without a listener.
     */
    private void bindClickListener(View view, final Image image) {
        if (null == image) {
            return;
        }
        view.setTag(image);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DataEvent dataEvent = new DataEvent(10L);
                dataEvent.setData(v.getTag());
                EventBus.getDefault().post(dataEvent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero until populate has set dayStamps.
        return null == dayStamps ? 0 : dayStamps.length;
    }

    /**
     * Throws if called before populate or with a position outside the current range.
     */
    public long getDateAt(int position) {
        return dayStamps[position];
    }

    /**
     * Linear search for a day key. A key outside the range yields 0, the first row, which callers
     * cannot tell apart from a real match at index 0.
     */
    public int indexOfDate(long dateArgument) {
        for (int i = 0; i < dayStamps.length; i++) {
            if (dayStamps[i] == dateArgument) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Holds a row's header views and one container per section. The bind helpers add child rows to
     * the containers and toggle the wrapper views, and the child rows carry their own listeners
     * from bindClickListener.
     */
    class CalendarViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ViewGroup parent;
        TextView titleView;
        TextView dateView;
        View emptyView;

        LinearLayout weightContainer;
        LinearLayout breakfastContainer;
        LinearLayout breakfastSnackContainer;
        LinearLayout lunchContainer;
        LinearLayout lunchSnackContainer;
        LinearLayout dinnerContainer;
        LinearLayout dessertContainer;
        LinearLayout challengeContainer;
        LinearLayout fitnessContainer;
        LinearLayout photoContainer;
        LinearLayout diaryContainer;

        View challengeLayout;
        View mealLayout;
        View fitnessLayout;
        View diaryLayout;

        public CalendarViewHolder(ViewGroup parentView, View view) {
            super(view);
            // The RecyclerView from onCreateViewHolder, later used by the bind helpers as the
            // inflate parent.
            parent = parentView;
            weightContainer = view.findViewById(R.id.layout_weight);
            dateView = view.findViewById(R.id.date);
            titleView = view.findViewById(R.id.title);
            emptyView = view.findViewById(R.id.empty_layout);
            mealLayout = view.findViewById(R.id.layout_meal);
            breakfastContainer = view.findViewById(R.id.layout_breakfast);
            breakfastSnackContainer = view.findViewById(R.id.layout_breakfast_sn);
            lunchContainer = view.findViewById(R.id.layout_lunch);
            lunchSnackContainer = view.findViewById(R.id.layout_lunch_sn);
            dinnerContainer = view.findViewById(R.id.layout_dinner);
            dessertContainer = view.findViewById(R.id.layout_dessert);
            challengeLayout = view.findViewById(R.id.layout_challenge);
            fitnessLayout = view.findViewById(R.id.layout_fitness);
            photoContainer = view.findViewById(R.id.layout_photo);
            diaryLayout = view.findViewById(R.id.layout_diary);

            challengeContainer = view.findViewById(R.id.challenge_container);

            fitnessContainer = view.findViewById(R.id.fitness_container);
            diaryContainer = view.findViewById(R.id.diary_container);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
