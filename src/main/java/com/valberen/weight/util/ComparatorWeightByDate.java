/*
 * Orders weights by dateAdded, earliest first; records with equal dates compare as 0, so a stable
 * sort keeps their order.
 */
package com.valberen.weight.util;

import com.valberen.weight.model.Weight;

import java.util.Comparator;

public class ComparatorWeightByDate implements Comparator<Weight> {

    @Override
    public int compare(Weight w1, Weight w2) {
    	int rlt = 0;
    	if (w1.getDateAdded() > w2.getDateAdded()) {
			rlt = 1;
		}else if(w1.getDateAdded() < w2.getDateAdded()){
			rlt = -1;
		}
        return rlt;
    }

}
