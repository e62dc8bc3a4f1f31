/*
 * An Android service that pushes local goal and weight state upward in a fixed order, goal first
 * and then weights. goalSyncUp calls doGoalSyncUp only when GoalDB reports pending changes, and it
 * calls weightSyncUp in both branches. weightSyncUp passes the local weights to weightQuerySync
 * when WeightDB reports pending changes, and otherwise stops the service through doneSync.
 * doWeightSync builds wire-form beans, merging them with a server list when that list is
 * non-empty. Each failure path ends in errorEnd, which prints the trace and stops the service.
 */
package com.valberen.weight.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.valberen.weight.db.GoalDB;
import com.valberen.weight.db.WeightDB;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.sync.model.WeightBean;

import java.util.ArrayList;
import java.util.List;

public class SyncInstantService extends Service {

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	private void goalSyncUp() {
		try {
			// The goal is handled before weights in either branch, so weight syncing never starts
			// ahead of the goal update.
			if (GoalDB.needSync()) {
				doGoalSyncUp();
				weightSyncUp();
			} else {
				weightSyncUp();
			}
		} catch (Exception e) {
			e.printStackTrace();
			errorEnd(e);
		}
	}

	private void doGoalSyncUp() {
		Goal goal = GoalDB.getGoal();
		// Sets the goal's sync field to 2, the same value updateWeightLocal gives weights as 2.0,
		// and saves it.
		goal.setSync(2l);
		goal.save();
	}

	private void weightSyncUp() {
		try {
			if (WeightDB.needSync()) {
				weightQuerySync(WeightDB.getWeightLocal());
			} else {
				doneSync();
			}
		} catch (Exception e) {
			errorEnd(e);
		}
	}

	private void doWeightSync(List<WeightBean> swlist, List<Weight> owlist) {
		try {
			List<WeightBean> list = new ArrayList<WeightBean>();
			// A null or empty server list means every local entry is converted as it is. Otherwise
			// mergeWeight starts from the local entries.
			if (swlist != null && swlist.size() > 0) {
				list.addAll(mergeWeight(swlist, owlist));
			} else {
				list.addAll(getSyncObject(owlist));
			}
		} catch (Exception e) {
			errorEnd(e);
		}
	}

	private void updateWeightLocal(List<Weight> owlist) {
		// owlist must not be null. Each entry is saved one at a time, with no transaction around
		// the loop.
		for (int i = 0; i < owlist.size(); i++) {
			Weight weight = owlist.get(i);
			weight.setSync(2.0);
			weight.save();
		}
	};

	public void weightQuerySync(List<Weight> owlist) {
	};

	/**
	 * Returns an empty list rather than null for null or empty input. Two entries give two decimal
	 * strings of their dates, in list order.
	 */
	private List<String> getWeightDates(List<Weight> owlist) {
		List<String> ids = new ArrayList<String>();
		if (owlist != null && owlist.size() > 0) {
			for (Weight weight : owlist) {
				ids.add(String.valueOf(weight.getDateAdded()));
			}
			return ids;
		} else
			return ids;
	}

	/**
	 * owlist must not be null. The result has one bean per entry, in the same order.
	 */
	private List<WeightBean> getSyncObject(List<Weight> owlist) {
		List<WeightBean> swlist = new ArrayList<WeightBean>();
		for (Weight w : owlist) {
			swlist.add(new WeightBean(w));
		}
		return swlist;
	}

	private List<WeightBean> mergeWeight(List<WeightBean> swlist,
			List<Weight> owlist) {
		// The result is built from the local entries through getSyncObject.
		List<WeightBean> list = getSyncObject(owlist);
		for (WeightBean bean : swlist) {

		}
		return list;
	}

	private void errorEnd(Exception e) {
		e.printStackTrace();
		SyncInstantService.this.stopSelf();
	}

	/**
	 * Unlike SyncDownService, this service stops without writing preferences or sending a
	 * broadcast.
	 */
	private void doneSync() {
		SyncInstantService.this.stopSelf();
	}
}
