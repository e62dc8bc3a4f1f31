/*
 * Wraps a list of model WeightBean entries for passing them around as a single object.
 */
package com.valberen.weight.model;

import java.util.ArrayList;
import java.util.List;

public class Weights {
	public List<WeightBean> weights;

	public List<WeightBean> getWeights() {
		return weights;
	}

	public void setWeights(List<WeightBean> weights) {
		this.weights = weights;
	}
	
	/**
	 * Creates an ArrayList on the first add, so getWeights returns null until an entry is added or
	 * setWeights is called.
	 */
	public void addWeight(WeightBean weight)
	{
		if(this.weights==null)
			this.weights=new ArrayList<WeightBean>();
		this.weights.add(weight);
	}
}
