/*
 * Builds a two-section statistics list for a sectioned AmazingAdapter. Each row can also carry a
 * BMI and a body-fat figure, derived from the goal's height, sex and age. The constructor only
 * prepares the inflater and font; items stays empty until initData builds the progress section and
 * then the weight section. getDateChange also reads FAT_CAL_ENABLE into isFatEnable, which the
 * inner StatItem constructors read, so that order matters. Flat list positions map onto section
 * rows by walking the section sizes, and getItem, getSectionForPosition and getPositionForSection
 * share that walk.
 */
package com.valberen.weight.widget.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.db.GoalDB;
import com.valberen.weight.db.WeightDB;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.util.FatUtil;
import com.valberen.weight.util.WeightManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class StaticAdapter extends AmazingAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<Pair<String, List<StatItem>>> items;
    private Typeface fontType;

    /**
     * df1 formats the BMI and fat figures and df2 the main value. Both print up to two decimals
     * and drop trailing zeros, so 23.456 shows as 23.46.
     */
    private DecimalFormat df1 = new DecimalFormat("#.##");
    private DecimalFormat df2 = new DecimalFormat("#.##");
    /**
     * Set from FAT_CAL_ENABLE each time getDateChange runs. The StatItem constructors read it to
     * decide whether to estimate fat when a record stores none.
     */
    private boolean isFatEnable = false;

    public StaticAdapter(Context ctx) {

        items = new ArrayList<Pair<String, List<StatItem>>>();
        context = ctx;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fontType = CUtil.newTypeFaceInstance(context);

    }

    /**
     * Must be called before the list is shown. Each call appends both sections again, so a second
     * call doubles every row.
     */
    public void initData() {

        items.add(getDateChange());
        items.add(getDateWeight());

    }

    private Pair<String, List<StatItem>> getDateChange() {

        SharedPreferences settingFile = context.getSharedPreferences("worktrack_setting", Context.MODE_PRIVATE);
        final int unit = context.getSharedPreferences("worktrack_setting", Context.MODE_PRIVATE).getInt("PARAM_UNIT", 0);

        isFatEnable = settingFile.getBoolean("FAT_CAL_ENABLE", false);

        final List<StatItem> list = new ArrayList<StatItem>();

        final Goal goal = GoalDB.getGoal();
        goal.setUnit(unit);

        final WeightManager wm = new WeightManager();
        final Weight start = WeightDB.getFirstWeight();
        final Weight recent = WeightDB.getLastWeight();
        // yester is null-checked before use. A null yester makes the last-day row all zeros
        // through the four-argument StatItem constructor.
        final Weight yester = WeightDB.getBeforeWeight(recent.getDateAdded());
        final Weight week = wm.getByLastWeek(recent.getDateAdded());
        final Weight twoWeek = wm.getByLast2Week(recent.getDateAdded());
        final Weight month = wm.getByLastMonth(recent.getDateAdded());

        start.setUnit(unit);
        recent.setUnit(unit);
        week.setUnit(unit);
        twoWeek.setUnit(unit);
        month.setUnit(unit);
        if (yester != null)
            yester.setUnit(unit);

        // With 10 days between the first and latest record, allDays is 11, allWeeks 11/7+1 = 2 and
        // allMonths 11/30+1 = 1, so none of the divisors is zero.
        int allDays = CUtil.getDays(recent.getDateAddedValue(), start.getDateAddedValue()) + 1;
        int allWeeks = allDays / 7 + 1;
        int allMonths = allDays / 30 + 1;

        // Unlike the change rows, the averages and total work on getWeight values after setUnit.
        double totalPro = CUtil.numSubtract(recent.getWeight(), start.getWeight());

        // These four rows use the difference constructor. Each carries the weight and BMI change
        // against the earlier record, and a fat change when both records have a fat figure.
        list.add(new StatItem(context.getString(R.string.label_last_day), recent, yester, goal));
        list.add(new StatItem(context.getString(R.string.label_last_week), recent, week, goal));
        list.add(new StatItem(context.getString(R.string.label_last_2week), recent, twoWeek, goal));
        list.add(new StatItem(context.getString(R.string.label_last_month), recent, month, goal));
        // Average and total rows use the plain constructor, which leaves bmi and fat at 0, so
        // those fields stay blank.
        list.add(new StatItem(context.getString(R.string.label_avg_daily), "", CUtil.numDivide(
                totalPro, allDays)));
        list.add(new StatItem(context.getString(R.string.label_avg_weekly), "", CUtil.numDivide(
                totalPro, allWeeks)));
        list.add(new StatItem(context.getString(R.string.label_avg_monthly), "", CUtil.numDivide(
                totalPro, allMonths)));
        list.add(new StatItem(context.getString(R.string.label_total_progress), "", totalPro));
        list.add(new StatItem(context.getString(R.string.label_to_goal), "", CUtil.numSubtract(
                goal.getWeight(), recent.getWeight())));

        return new Pair<String, List<StatItem>>(context.getString(R.string.label_progress), list);

    }

    private Pair<String, List<StatItem>> getDateWeight() {

        int unit = context.getSharedPreferences("worktrack_setting", Context.MODE_PRIVATE).getInt("PARAM_UNIT", 0);

        Goal goal = GoalDB.getGoal();
        goal.setUnit(unit);

        Weight recent = WeightDB.getLastWeight();
        Weight start = WeightDB.getFirstWeight();
        Weight high = WeightDB.getHighestWeight(Weight.COL_WEIGHT, 0, Long.MAX_VALUE);
        Weight low = WeightDB.getLowestWeight(Weight.COL_WEIGHT, 0, Long.MAX_VALUE);

        recent.setUnit(unit);
        start.setUnit(unit);
        high.setUnit(unit);
        low.setUnit(unit);
        goal.setUnit(unit);

        List<StatItem> list = new ArrayList<StatItem>();

        // These rows use the Weight constructor, which reads isFatEnable; getDateChange set it
        // when initData ran. The average row goes through the plain constructor, so it has no
        // date, BMI or fat.
        list.add(new StatItem(context.getString(R.string.label_start), start, goal));
        list.add(new StatItem(context.getString(R.string.label_recent), recent, goal));
        list.add(new StatItem(context.getString(R.string.label_avg), "", WeightDB.getAvgWeight(Weight.COL_WEIGHT)));
        list.add(new StatItem(context.getString(R.string.label_highest), high, goal));
        list.add(new StatItem(context.getString(R.string.label_lowest), low, goal));

        return new Pair<String, List<StatItem>>(context.getString(R.string.label_weight), list);

    }

    @Override
    public int getCount() {
        int res = 0;
        for (int i = 0; i < items.size(); i++)
            res += items.get(i).second.size();
        return res;
    }

    @Override
    public StatItem getItem(int position) {
        int c = 0;
        for (int i = 0; i < items.size(); i++) {
            // Position 11 falls in section 1, which starts after the 9 progress rows, at row 2,
            // the average row. A position outside every section returns null.
            if (position >= c && position < c + items.get(i).second.size())
                return items.get(i).second.get(position - c);
            c += items.get(i).second.size();
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal flat positions, so an id follows the section layout rather than the row's
        // content.
        return position;
    }

    /**
     * initData builds every row at once, so there is nothing to load for a next page.
     */
    @Override
    protected void onNextPageRequested(int page) {

    }

    @Override
    protected void bindSectionHeader(View view, int position,
                                     boolean displaySectionHeader) {
        // The header text comes from the section that owns this position; when no header is
        // wanted, the view is removed from layout with GONE.
        if (displaySectionHeader) {
            view.findViewById(R.id.header).setVisibility(View.VISIBLE);
            TextView lSectionTitle = (TextView) view.findViewById(R.id.header);
            lSectionTitle.setTypeface(fontType);
            lSectionTitle.setText(getSections()[getSectionForPosition(position)]);
        } else {
            view.findViewById(R.id.header).setVisibility(View.GONE);
        }
    }

    @Override
    public View getAmazingView(int position, View convertView, ViewGroup parent) {
        View res = convertView;
        // Every field below is set on each call, so a recycled convertView never keeps values from
        // its previous row.
        if (res == null)
            res = inflater.inflate(R.layout.list_stat_item, null);

        TextView title = (TextView) res.findViewById(R.id.lsi_title);
        TextView date = (TextView) res.findViewById(R.id.lsi_date);
        TextView value = (TextView) res.findViewById(R.id.lsi_value);
        TextView bmi = (TextView) res.findViewById(R.id.lsi_bmi);
        TextView fat = (TextView) res.findViewById(R.id.lsi_fat);

        StatItem item = getItem(position);
        title.setText(item.getTitle());
        date.setText(item.getDate());
        value.setText(df2.format(item.getValue()));
        // A BMI or fat of exactly 0 produces empty text, so entries without those values leave the
        // fields blank. The fat field is visible only when the value is not 0, so a fat loss shows.
        bmi.setText(item.getBmi() != 0 ? df1.format(item.getBmi()) + " " + context.getString(R.string.label_bmi) : "");
        // For a fat of 18.25 the text is "18.25% " followed by the label_fat string. A change row
        // can show a negative figure the same way.
        fat.setText(item.getFat() != 0 ? df1.format(item.getFat()) + "% " + context.getString(R.string.label_fat) : "");
        fat.setVisibility(item.getFat() != 0 ? View.VISIBLE : View.GONE);

        title.setTypeface(fontType);
        date.setTypeface(fontType);
        value.setTypeface(fontType);
        bmi.setTypeface(fontType);
        fat.setTypeface(fontType);

        return res;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        // The pinned header view is used directly as a TextView, and alpha is not applied.
        TextView itemHeader = (TextView) header;
        itemHeader.setText(getSections()[getSectionForPosition(position)]);
    }

    @Override
    public int getPositionForSection(int section) {
        // An out-of-range section is clamped: section 9 becomes 1 and returns 9, the first weight
        // row. With no sections the loop does not run and 0 is returned.
        if (section < 0)
            section = 0;
        if (section >= items.size())
            section = items.size() - 1;
        int c = 0;
        for (int i = 0; i < items.size(); i++) {
            if (section == i) {
                return c;
            }
            c += items.get(i).second.size();
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Walks the sections like getItem but returns the section index, or -1 for a position
        // outside every section.
        int c = 0;
        for (int i = 0; i < items.size(); i++) {
            if (position >= c && position < c + items.get(i).second.size()) {
                return i;
            }
            c += items.get(i).second.size();
        }
        return -1;
    }

    @Override
    public String[] getSections() {
        // A new array is built on each call from the pair titles, in section order.
        String[] res = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            res[i] = items.get(i).first;
        }
        return res;
    }

    /**
     * One display row. The constructor used decides which of value, date, bmi and fat are filled,
     * and the doubles it leaves unset stay 0. It is an inner class so that its constructors can
     * read isFatEnable.
     */
    class StatItem {

        private String title;
        private double value;
        private String date;
        private double bmi;
        private double fat;

        public StatItem(String title, String date, double value) {
            this.title = title;
            this.value = value;
            this.date = date;
        }

        /**
         * value is the record's weight, and bmi comes from that weight and the goal height. A
         * stored fat above 0 is used as is. Otherwise fat is estimated from sex, age and BMI only
         * when isFatEnable is true; if not, it stays 0 and the fat field is hidden.
         */
        public StatItem(String title, Weight weight, Goal goal) {
            this.title = title;
            this.value = weight.getWeight();
            this.date = CUtil.getDateFormatFull(weight.getDateAdded());
            this.bmi = CUtil.getBMI(goal.getHeight(), value);
            if (weight.getFat() > 0)
                this.fat = weight.getFat();
            else if (isFatEnable)
                this.fat = FatUtil.calculateFat(goal.getSex(), weight.getAgeValue(goal.getAge()), bmi);
        }

        // Difference between two entries; without an earlier entry everything stays zero
        public StatItem(String title, Weight current, Weight before, Goal goal) {
            // title is assigned first, so a row keeps its title even if a later step throws. The
            // exception is printed, the fields already set remain, and the rest stay 0.
            try {
                this.title = title;
                if (before != null) {
                    this.value = CUtil.numSubtract(current.getWeight(), before.getWeight());
                    // Both BMIs use the goal height. Their difference becomes bmi, and each BMI is
                    // reused below to estimate fat.
                    double cbmi = CUtil.getBMI(goal.getHeight(), current.getWeight());
                    double bbmi = CUtil.getBMI(goal.getHeight(), before.getWeight());
                    this.bmi = CUtil.numSubtract(cbmi, bbmi);

                    // Each side's fat uses the stored value when above 0, otherwise an estimate
                    // only when isFatEnable is true. A difference is stored only when both sides
                    // end up above 0, so one missing figure leaves fat at 0.
                    double cfat = 0;
                    double bfat = 0;

                    if (current.getFat() > 0)
                        cfat = current.getFat();
                    else if (isFatEnable)
                        cfat = FatUtil.calculateFat(goal.getSex(), current.getAgeValue(goal.getAge()), cbmi);

                    if (before.getFat() > 0)
                        bfat = before.getFat();
                    else if (isFatEnable)
                        bfat = FatUtil.calculateFat(goal.getSex(), before.getAgeValue(goal.getAge()), bbmi);

                    if (cfat > 0 && bfat > 0)
                        this.fat = CUtil.numSubtract(cfat, bfat);
                } else {
                    // date is never set in this constructor, so change rows carry a null date.
                    this.value = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Fills a row from the goal itself: target weight and target date, BMI from the goal
         * height, and fat estimated from the goal age value whether or not isFatEnable is set.
         */
        public StatItem(String title, Goal goal) {
            this.title = title;
            this.value = goal.getWeight();
            this.date = CUtil.getDateFormatFull(goal.getDateTarget());
            this.bmi = CUtil.getBMI(goal.getHeight(), this.value);
            this.fat = FatUtil.calculateFat(goal.getSex(), goal.getGoalAgeValue(), bmi);
        }

        public double getBmi() {
            return bmi;
        }

        public void setBmi(double bmi) {
            this.bmi = bmi;
        }

        public double getFat() {
            return fat;
        }

        public void setFat(double fat) {
            this.fat = fat;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public double getValue() {
            return value;
        }

        public void setValue(double value) {
            this.value = value;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

    }

}
