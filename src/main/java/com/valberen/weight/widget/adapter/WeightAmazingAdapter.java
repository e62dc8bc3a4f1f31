/*
 * Feeds a paged list of single weight records for one category. Each row shows the weekday, the
 * full date, the value and the signed change to the next record. reset loads page 1 synchronously
 * from WeightDB and replaces the list. Later pages come from onNextPageRequested, which runs a
 * background task and appends its result when the task completes. reset, empty and each new
 * request first cancel the pending task, and onPostExecute checks isCancelled, so a stale page is
 * not appended after the list changes.
 */
package com.valberen.weight.widget.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WeightAmazingAdapter extends AmazingAdapter {
    private Goal goal;
    private LayoutInflater inflater;
    private List<Weight> items;
    private SimpleDateFormat wsf;
    private Typeface fontType;

    /**
     * Holds the one page load currently tracked; each new request replaces it.
     */
    private AsyncTask<Integer, Void, Pair<Boolean, List<Weight>>> backgroundTask;
    private String cate;
    private boolean isFatEnable = true;
    private boolean isBmrEnable = true;
    private boolean isLost = true;

    public WeightAmazingAdapter(Context context) {
        wsf = new SimpleDateFormat("EEE");
        items = new ArrayList<>();
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fontType = CUtil.newTypeFaceInstance(context);
        // This replaces the field initializer, so fat calculation is off when the setting is
        // absent.
        isFatEnable = CUtil.getSharingValue(context, "FAT_CAL_ENABLE", false);
        isBmrEnable = CUtil.getSharingValue(context, "BMR_CAL_ENABLE", false);
        goal = GoalDB.getGoal();
    }

    public void reset(String c) {
        this.cate = c;
        if (backgroundTask != null)
            backgroundTask.cancel(false);
        items.clear();
        // Only the list part of the page 1 result is used. notifyMayHaveMorePages then lets the
        // base adapter request further pages.
        items = WeightDB.getWeightList(c, 1).second;
        notifyDataSetChanged();
        notifyMayHaveMorePages();
    }

    public void empty() {
        if (backgroundTask != null)
            backgroundTask.cancel(false);
        items.clear();
        notifyDataSetChanged();
        notifyMayHaveMorePages();
    }


    @Override
    public View getAmazingView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if (convertView != null) {
            view = convertView;
        } else
            view = inflater.inflate(R.layout.list_food_item, parent, false);
        TextView name = (TextView) view.findViewById(R.id.name);
        TextView desc = (TextView) view.findViewById(R.id.desc);
        TextView calories = (TextView) view.findViewById(R.id.calories);
        TextView servings = (TextView) view.findViewById(R.id.servings);

        Weight item = items.get(position);
        Date d = item.getDateAddedValue();
        name.setText(wsf.format(d));
        desc.setText(CUtil.getDateFormatFull(item.getDateAdded()));
        calories.setText(item.getValueStr(cate, goal, isFatEnable));

        // Change is current minus next, e.g. 70.5 followed by 70.0 shows "+ 0.5". The last row
        // compares with itself and shows 0.0.
        double change = getChangeValue(item, getNextWeight(position));

        if (change == 0) {
            servings.setText("0.0");
        } else {
            servings.setText(((change > 0) ? "+ " : "- ")
                    + Math.abs(change));
        }

        // font
        name.setTypeface(fontType);
        desc.setTypeface(fontType);
        calories.setTypeface(fontType);
        servings.setTypeface(fontType);
        return view;
    }

    private Weight getNextWeight(int currentPosition) {
        Weight next = null;
        try {
            next = currentPosition == (getCount() - 1) ? getItem(getCount() - 1)
                    : getItem(currentPosition + 1);
        } catch (Exception ex) {
            /** do nothing */
        }
        return next;
    }

    /**
     * This uses the reverse order of the timeline adapter: current minus next, or 0 when current
     * is null.
     */
    private double getChangeValue(Weight current, Weight next) {
        return current == null ? 0 : CUtil.numSubtract(current.getValue(cate, goal, isFatEnable), next.getValue(cate, goal, isFatEnable));
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
    }

    /**
     * The list has no sections: every position maps to section 0, and getSections returns null.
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

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Weight getItem(int position) {
        // An out-of-range position gives null instead of throwing.
        return (items != null && items.size() > position) ? items.get(position)
                : null;
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    @Override
    protected void bindSectionHeader(View view, int position,
                                     boolean displaySectionHeader) {
    }

    @Override
    protected synchronized void onNextPageRequested(int page) {
        if (backgroundTask != null)
            backgroundTask.cancel(false);
        backgroundTask = new AsyncTask<Integer, Void, Pair<Boolean, List<Weight>>>() {
            @Override
            protected Pair<Boolean, List<Weight>> doInBackground(
                    Integer... params) {
                // Only the query runs off the UI thread; the list is changed in onPostExecute.
                int page = params[0];
                return WeightDB.getWeightList(cate, page);
            }

            @Override
            protected void onPostExecute(
                    Pair<Boolean, List<Weight>> result) {
                // After appending, nextPage advances the base adapter's page counter. result.first
                // then picks between announcing more pages or no more.
                if (!isCancelled()) {
                    items.addAll(result.second);
                    nextPage();
                    notifyDataSetChanged();
                    if (result.first)
                        notifyMayHaveMorePages();
                    else
                        notifyNoMorePages();
                }
            }
        }.execute(page);
    }

}
