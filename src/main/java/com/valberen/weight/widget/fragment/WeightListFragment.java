/*
 * onViewCreated asks WeightQuery for page after page of entries of the chosen column and turns
 * each entry into one text row. It stops at the first page whose flag is false and hands the rows
 * to an ArrayAdapter. setCategory only takes effect if called before the view is created.
 */
package com.valberen.weight.widget.fragment;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.fragment.app.ListFragment;

import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.util.WeightUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists every stored entry of one Weights column, newest first, as date and value.
 */
public class WeightListFragment extends ListFragment {
    private String category = Weight.COL_WEIGHT;

    public void setCategory(String category) {
        this.category = category;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<String> rows = new ArrayList<>();
        int page = 1;
        Pair<Boolean, List<Weight>> result;
        // page++ passes the current number and then advances it, so the calls ask for pages 1, 2,
        // 3 and so on. The page that returns false ends the loop and its list is not added.
        while ((result = WeightQuery.getPagedWeights(category, page++)).first) {
            for (Weight weight : result.second) {
                rows.add(WeightUtil.formatLongDate(weight.getDateAdded()) + "   " + weight.getValueStr(category));
            }
        }
        setListAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, rows));
    }
}
