/*
 * Shows a progress card for one measurement column: the change since the first record, the change
 * since the previous record, day counts for both, and a line chart of up to 30 recent values.
 * onCreateView inflates and binds the views. onResume, MeasureEvent types 6 or 2, and PayloadEvent
 * code 39 each call loadWeights and then updateSummary. That order matters because updateSummary
 * reads the firstWeight and latestWeight fields that loadWeights sets. The resume and MeasureEvent
 * paths skip the refresh while goals are enabled. EventBus registration spans onStart to onStop,
 * so the handlers only fire while the fragment is started.
 */
package com.valberen.weight.widget.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valberen.weight.R;
import com.valberen.weight.activity.event.MeasureEvent;
import com.valberen.weight.activity.event.PayloadEvent;
import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.adapter.ColumnChartAdapter;
import com.robinhood.spark.SparkView;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class WeightProgressFragment extends Fragment {

	private View chartLayout;
	private ImageView trendIcon;
	private ImageView changeIcon;
	private TextView progressText;
	private TextView trendTotalText;
	private TextView dayLatestText;
	private TextView dayTotalText;
	private TextView chartText;
	private int themeColor;
	/**
	 * Column used by every query and value lookup in this class; it starts as the weight column
	 * and can be replaced by a PayloadEvent tag.
	 */
	private String selectedColumn = Weight.COL_WEIGHT;
	/**
	 * Set by loadWeights and either may be null when nothing is stored; updateSummary then falls
	 * back to zero for the affected figures.
	 */
	private Weight firstWeight, latestWeight;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		super.onCreate(bundle);
		View layout = inflater.inflate(R.layout.weight_dashboard_progress,
				container, false);
		// A failure in the preference, theme or binding step is printed and the layout is still
		// returned; themeColor then keeps its default of 0.
		try {
			int theme = WeightUtil.getIntPref(getContext(), "PARAM_THEME", 0);
			themeColor = ThemeHelper.getActionBarColor(theme);

			bindViews(layout);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return layout;
	}

	@Override
	public void onResume() {
		super.onResume();

		// onResume already runs on the main thread, so Activity.runOnUiThread runs the block
		// immediately rather than queueing it.
		if (!WeightUtil.isGoalEnabled(getActivity()))
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					loadWeights();
					updateSummary();
				}
			});
	}

	@Override
	public void onStart() {
		super.onStart();
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	/**
	 * EventBus delivers this on the main thread; other event types, or any type while goals are
	 * enabled, leave the card unchanged.
	 */
	public void onEventMainThread(MeasureEvent event) {
		if ((event.getType() == 6
				|| event.getType() == 2)
				&& !WeightUtil.isGoalEnabled(getActivity())) {
			loadWeights();
			updateSummary();
		}
	}

	public void onEventMainThread(PayloadEvent event) {
		// Only payloads with code 39 and a non-empty tag switch the column. The tag is used
		// directly as the column name.
		if (event.getCode() == 39L
				&& !TextUtils.isEmpty(event.getTag())) {
			selectedColumn = event.getTag();
			loadWeights();
			updateSummary();
		}
	}

	/**
	 * Caches the views so drawChart and updateSummary can update them later without searching the
	 * layout again.
	 */
	private void bindViews(View layout) {

		chartLayout = layout.findViewById(R.id.chart_layout);
		progressText = (TextView) layout.findViewById(R.id.pro_text);
		trendTotalText = (TextView) layout.findViewById(R.id.prg_trend_total);
		trendIcon = (ImageView) layout.findViewById(R.id.ic_trend_total);
		changeIcon = (ImageView) layout.findViewById(R.id.ic_now_change);
		dayLatestText = (TextView) layout.findViewById(R.id.prg_day_latest);
		dayTotalText = (TextView) layout.findViewById(R.id.prg_day_total);
		chartText = (TextView) layout.findViewById(R.id.text_chart);

	}

	/**
	 * Receives chartLayout from loadWeights and looks up the SparkView inside it; with fewer than
	 * two points the whole chart area is hidden, since one point cannot form a line.
	 */
	private void drawChart(View layout) {

		try {

			int itemCount = 30;

			List<Weight> weights = WeightQuery.getLatestWeightsByColumn(
					itemCount, selectedColumn);
			if (weights == null || weights.size() <= 1) {
				chartLayout.setVisibility(View.GONE);
				return;
			} else
				chartLayout.setVisibility(View.VISIBLE);

			SparkView sparkView = (SparkView) layout
					.findViewById(R.id.spark_view);
			sparkView.setScrubEnabled(true);
			sparkView.setLineWidth(10);

			ColumnChartAdapter chartAdapter = new ColumnChartAdapter();

			List<Weight> list = new ArrayList<Weight>();
			// Copies the query result in reverse, so a returned list [c, b, a] reaches the adapter
			// as [a, b, c].
			for (int i = weights.size() - 1; i >= 0; i--) {
				list.add(weights.get(i));
			}

			chartAdapter.setValues(list, selectedColumn);
			chartAdapter.notifyDataSetChanged();
			sparkView.setAdapter(chartAdapter);
			sparkView.invalidate();

			// The range label comes from firstWeight and latestWeight rather than from the ends of
			// the charted list; if either is null, the resulting exception is caught below.
			chartText.setText(WeightUtil.formatLongDate(firstWeight
					.getDateAdded())
					+ "  -  "
					+ WeightUtil.formatLongDate(latestWeight.getDateAdded()));

			sparkView.setLineColor(themeColor);
			chartText.setTextColor(themeColor);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Must run before updateSummary, which depends on the two fields set here.
	 */
	private void loadWeights() {
		firstWeight = WeightQuery.getFirstWeightByColumn(selectedColumn);
		latestWeight = WeightQuery.getLatestByColumn(selectedColumn);

		drawChart(chartLayout);

	}

	private void updateSummary() {

		String postfix = unitSuffix();

		// Example: first 80.0 and latest 77.5 give a diffTotal of -2.5, so the text shows 2.5 and
		// the icon is the down arrow. A zero difference also gets the down arrow, because only
		// values above 0 choose the up arrow.
		double diffTotal = 0;
		if (firstWeight != null && latestWeight != null)
			diffTotal = WeightUtil.subtractPrecise(
					latestWeight.getValue(selectedColumn),
					firstWeight.getValue(selectedColumn));
		trendTotalText.setText(WeightUtil
				.formatTwoDecimal(Math.abs(diffTotal))
				+ postfix);
		trendIcon.setImageResource(diffTotal > 0 ? R.drawable.ic_arrow_upward_grey_600_24dp
				: R.drawable.ic_arrow_downward_grey_600_24dp);

		// The previous record in the same column, before the latest one's date, gives the change
		// since the last entry.
		Weight latestBefore = latestWeight == null ? null : WeightQuery
				.getLatestBeforeByColumn(latestWeight.getDateAdded(),
						selectedColumn);
		double changeFromLatest = latestWeight == null
				|| latestBefore == null ? 0 : WeightUtil.subtractPrecise(
				latestWeight.getValue(selectedColumn),
				latestBefore.getValue(selectedColumn));
		String nowChange = WeightUtil.formatTwoDecimal(
				Math.abs(changeFromLatest));
		progressText.setText(nowChange + postfix);
		changeIcon.setImageResource(changeFromLatest > 0 ? R.drawable.ic_arrow_upward_grey_600_24dp
				: R.drawable.ic_arrow_downward_grey_600_24dp);

		int daysTotal = latestWeight != null && firstWeight != null ? WeightUtil
				.daysBetween(latestWeight.getDateAddedValue(),
						firstWeight.getDateAddedValue()) : 0;

		// This second lookup takes no column, so the day gap can refer to a different record than
		// the value change computed above.
		latestBefore = latestWeight == null ? null : WeightQuery
				.getLatestBefore(latestWeight.getDateAdded());
		int latestChanged = latestBefore != null && latestWeight != null ? WeightUtil
				.daysBetween(latestWeight.getDateAddedValue(),
						latestBefore.getDateAddedValue()) : 0;

		dayLatestText.setText(getString(R.string.msg_days_total).replace("{0}",
				String.valueOf(latestChanged)));
		dayTotalText.setText(getString(R.string.msg_days_total).replace("{0}",
				String.valueOf(daysTotal)));

		// A zero day count hides the text with INVISIBLE, which keeps its space in the layout.
		dayLatestText.setVisibility(latestChanged > 0 ? View.VISIBLE
				: View.INVISIBLE);
		dayTotalText.setVisibility(daysTotal > 0 ? View.VISIBLE
				: View.INVISIBLE);

	}

	/**
	 * Returns a percent suffix for the five body-composition columns and an empty string for every
	 * other column, including weight.
	 */
	private String unitSuffix() {
		String postfix = "";
		if (Weight.COL_FAT.equals(selectedColumn)
				|| Weight.COL_MUSCLE.equals(selectedColumn)
				|| Weight.COL_WATER.equals(selectedColumn)
				|| Weight.COL_VISCERAL_FAT.equals(selectedColumn)
				|| Weight.COL_BONES.equals(selectedColumn))
			postfix = "%";

		return postfix;
	}

}
