/*
 * Lists daily drink summaries page by page, each row showing the day's date and its intake against
 * the target. Page one is read on the calling thread in the constructor and in reload. Later pages
 * come from loadPage, which runs the DAO query on an AsyncTask and appends the rows on the UI
 * thread. The DAO returns a pair whose first part says whether more pages follow, and that flag
 * picks between startLoading and finishLoading. There are no sections: every position maps to
 * section 0.
 */
package com.valberen.weight.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.model.DrinkSummary;
import com.valberen.weight.repository.DrinkSummaryDao;
import com.valberen.weight.util.DateFormatter;
import com.valberen.weight.util.DecimalUtils;
import com.valberen.weight.util.FontManager;
import com.valberen.weight.util.UnitManager;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

public class DrinkSummaryAdapter extends SectionAdapter {
    private LayoutInflater inflater;
    private List<DrinkSummary> summaries;
    /**
     * At most one page load is live, because each loadPage or reload cancels the previous task
     * first. cancel(false) lets a running query finish, but AsyncTask then skips onPostExecute.
     */
    private AsyncTask<Integer, Void, Pair<Boolean, List<DrinkSummary>>> loadTask;
    private DateFormat dateFormat;
    private DecimalFormat intakeFormat;
    private Context context;

    public DrinkSummaryAdapter(Context context) {
        dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
        intakeFormat = DecimalUtils.createDecimalFormat();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Only the list part of the pair is kept here, so page one's more-pages flag is not used.
        summaries = DrinkSummaryDao.getDrinkSummaryPage(1).second;
        this.context = context;
    }

    public void reload() {
        // Cancelling before replacing the list keeps a page that is still in flight from being
        // appended onto the fresh first page.
        if (loadTask != null) {
            loadTask.cancel(false);
        }

        summaries = DrinkSummaryDao.getDrinkSummaryPage(1).second;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return summaries.size();
    }

    @Override
    public Object getItem(int position) {
        return getSummary(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public DrinkSummary getSummary(int position) {
        // A position past the end gives null rather than an exception.
        return (this.summaries != null && this.summaries.size() > position) ? this.summaries.get(position) : null;
    }

    @Override
    protected synchronized void loadPage(int page) {
        if (loadTask != null) {
            loadTask.cancel(false);
        }

        loadTask = new AsyncTask<Integer, Void, Pair<Boolean, List<DrinkSummary>>>() {

            @Override
            protected Pair<Boolean, List<DrinkSummary>> doInBackground(Integer... params) {
                return loadInBackground(params);
            }

            @Override
            protected void onPostExecute(Pair<Boolean, List<DrinkSummary>> result) {
                publishResult(result);
            }

            protected Pair<Boolean, List<DrinkSummary>> loadInBackground(Integer... params) {
                return DrinkSummaryDao.getDrinkSummaryPage(params[0]);
            }

            /**
             * Called on the UI thread with the result of the load operation.
             * @param result the result of the load operation. *
             */
            protected void publishResult(Pair<Boolean, List<DrinkSummary>> result) {

                // A second guard: a task cancelled after its query finished adds nothing to the
                // list.
                if (isCancelled()) {
                    return;
                }

                // Rows are appended, not swapped in, so earlier pages stay in place, and nextPage
                // is called only once they are in.
                DrinkSummaryAdapter.this.summaries.addAll(result.second);
                nextPage();
                notifyDataSetChanged();
                // result.first is the DAO's flag for further pages: true calls startLoading again,
                // false ends paging with finishLoading.
                if (result.first) {
                    startLoading();
                } else {
                    finishLoading();
                }
            }
        }.execute(page);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        DrinkSummary summary = getSummary(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.summary_timeline_item, parent, false);
        }

        final TextView gText = (TextView) convertView.findViewById(R.id.d_title);
        final TextView gCount = (TextView) convertView.findViewById(R.id.d_count);
        final TextView gUnit = (TextView) convertView.findViewById(R.id.d_unit);

        gText.setTypeface(FontManager.getLocalizedTypeface());
        gCount.setTypeface(FontManager.getLocalizedTypeface());
        gUnit.setTypeface(FontManager.getLocalizedTypeface());

        // getDate holds the day as a number in yyyyMMdd digit order. It is turned into a string,
        // parsed with that pattern, then shown in the default locale's medium date style.
        gText.setText(dateFormat.format(DateFormatter.parseDate(String.valueOf(summary.getDate()), "yyyyMMdd")));
        gCount.setText(intakeFormat.format(summary.getCurIntake()) + " / " + intakeFormat.format(summary.getTargetIntake()));
        // A day below target is shown in red, and one that meets or passes it in black. For
        // example, 1500 of 2000 is red and 2000 of 2000 is black.
        gCount.setTextColor(summary.getCurIntake() >= summary.getTargetIntake() ? Color.BLACK : Color.RED);
        gUnit.setText(UnitManager.getWaterUnitLabel());
        return convertView;
    }

    @Override
    protected void onBindSectionView(View convertView, int section, boolean collapsed) {

    }

    @Override
    public void onBindItemView(View convertView, int section, int position) {

    }

    /**
     * With no section list, getSectionForPosition and getPositionForSection send everything to 0.
     */
    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public int getPositionForSection(int section) {
        return 0;
    }
}
