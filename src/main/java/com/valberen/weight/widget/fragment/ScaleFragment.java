/*
 * Shows a horizontal strip of numbered scale items and scrolls it to 15 percent of its total
 * width. The width of one item is measured once, from the first view the adapter builds, and kept
 * in a static field. Because doScroll in onResume can run before any item exists and then finds a
 * width of 0, the adapter posts a handler message after measuring so that the scroll is retried.
 */
package com.valberen.weight.widget.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.widget.HorizontalListView;

@SuppressLint("ValidFragment")
public class ScaleFragment extends Fragment {
	private HorizontalListView listview;
	private ScaleBaseAdapter mAdapter;

	/**
	 * Measured pixel width of one item; it is static, so every instance shares it, and it is
	 * measured only while it is 0.
	 */
	public static long scaleUnit = 0;

	/**
	 * Defers the scroll to a later main-thread turn, after the first item has been measured.
	 */
	@SuppressLint("HandlerLeak")
	private Handler scrollHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			doScroll();
		};
	};

	class ScaleBaseAdapter extends BaseAdapter {

		private int[] values = new int[] { 101, 102, 103, 104, 105, 106, 107,
				108, 109, 110 };

		@Override
		public int getCount() {
			return values.length;
		}

		@Override
		public Object getItem(int position) {
			return values[position];
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint({ "ViewHolder", "InflateParams" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new view is inflated for every position; convertView is not reused.
			final View retval = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.list_scale_item, null);
			TextView title = (TextView) retval.findViewById(R.id.number);
			title.setText(String.valueOf(values[position]));

			if (scaleUnit == 0) {
				// Unspecified specs let the item report its natural width before it has been laid
				// out.
				int w = View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED);
				int h = View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED);
				retval.measure(w, h);
				scaleUnit = retval.getMeasuredWidth();
				System.out.println("init scaleUnit: " + scaleUnit);
				scrollHandler.sendEmptyMessage(0);
			}
			return retval;
		}

		/**
		 * Returns the item width times the item count, e.g. 60 × 10 = 600.
		 */
		public long getTotalHeightofListView() {
			System.out.println("scaleUnit: " + scaleUnit);
			return scaleUnit * values.length;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.scale_layout, container, false);
		listview = (HorizontalListView) view.findViewById(R.id.listview);
		
		mAdapter = new ScaleBaseAdapter();
		listview.setAdapter(mAdapter);
		listview.setEnabled(false);
		
		System.out.println("height: "+ listview.getHeight());
		return view;
	}

	private void doScroll() {
		long width = mAdapter.getTotalHeightofListView();
		System.out.println("width1: " + width);
		// Skipped while the width is still 0. The long division truncates before the multiply: a
		// width of 1050 gives 10 × 15 = 150.
		if(width > 0) {
			listview.scrollTo(Double.valueOf(width/100*15).intValue());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		doScroll();
	}

}
