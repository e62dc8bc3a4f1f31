/*
 * Pushes locally changed goal and weight records to StackMob as a chain of callbacks that starts
 * in onCreate. The goal is saved first if flagged. weightSyncUp then finds remote weights with the
 * same dates as the unsynced local ones, deletes them, saves fresh copies and marks the local rows
 * synced, repeating until nothing is left. Every path ends in doneSync or errorEnd, which record
 * the outcome in "worktrack_setting", broadcast it and stop the service.
 */
package com.valberen.weight.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.valberen.weight.db.GoalDB;
import com.valberen.weight.db.WeightDB;
import com.valberen.weight.model.Goal;
import com.valberen.weight.sync.model.Weight;
import com.valberen.weight.util.CUtil;
import com.stackmob.sdk.api.StackMobQuery;
import com.stackmob.sdk.callback.StackMobModelCallback;
import com.stackmob.sdk.callback.StackMobQueryCallback;
import com.stackmob.sdk.exception.StackMobException;

import java.util.ArrayList;
import java.util.List;

public class SyncUpService extends Service {

	/**
	 * Opened in onCreate before any sync step runs, because both doneSync and errorEnd write the
	 * result into it.
	 */
	private SharedPreferences settingFile;

	@Override
	public void onCreate() {
		super.onCreate();
		settingFile = getSharedPreferences("worktrack_setting", 0);
		goalSyncUp();
	}

	@Override
	public IBinder onBind(final Intent intent) {
		// No binder is offered; callers learn the progress through the broadcast sent by response.
		return null;
	}

	private void goalSyncUp() {
		try {
			// The goal is pushed only when flagged; weights are checked once the goal is done.
			if (GoalDB.needSync()) {
				doGoalSyncUp();
			} else {
				weightSyncUp();
			}
		} catch (final Exception e) {
			e.printStackTrace();
			errorEnd(e.getMessage());
		}

	}

	private void doGoalSyncUp() {
		new com.valberen.weight.sync.model.Goal(GoalDB.getGoal()).save(new StackMobModelCallback() {

			@Override
			public void success() {
				try {
					final Goal goal = GoalDB.getGoal();
					// The local goal is flagged as synced (1) only after the remote copy's save succeeds.
					goal.setSync(1L);
					goal.save();
					weightSyncUp();
				} catch (final Exception e) {
					errorEnd(e.getMessage());
				}
			}

			@Override
			public void failure(final StackMobException e) {
				errorEnd(e.getMessage());
			}
		});
	}

	private void weightSyncUp() {
		try {
			// Called at the start and again after each successful batch, so the loop ends only
			// once WeightDB.needSync() reports nothing left, and doneSync then finishes.
			if (WeightDB.needSync()) {
				weightQuerySync(WeightDB.getWeightLocal());
			} else {
				doneSync();
			}
		} catch (final Exception iae) {
			errorEnd(iae.getMessage());
		}
	}

	private void doWeightSync(final List<Weight> swlist,
			final List<com.valberen.weight.model.Weight> owlist) {
		try {
			final List<Weight> list = new ArrayList<Weight>();
			// A null or empty query result means none of these dates exist remotely, so the local
			// rows are converted and saved as new records.
			if (swlist != null && swlist.size() > 0) {
				list.addAll(mergeWeight(swlist, owlist));
			} else {
				list.addAll(getSyncObject(owlist));
			}
			Weight.saveMultiple(list, new StackMobModelCallback() {

				@Override
				public void success() {
					try {
						updateWeightLocal(owlist);
						weightSyncUp();
					} catch (final Exception e) {
						errorEnd(e.getMessage());
					}
				}

				@Override
				public void failure(final StackMobException e) {
					errorEnd(e.getMessage());
				}
			});

		} catch (final Exception e) {
			errorEnd(e.getMessage());
		}
	}

	/**
	 * Marks each uploaded local row synced (1.0) only after saveMultiple succeeds, then broadcasts
	 * a success response before weightSyncUp checks for more.
	 */
	private void updateWeightLocal(
			final List<com.valberen.weight.model.Weight> owlist) {
		for (int i = 0; i < owlist.size(); i++) {
			final com.valberen.weight.model.Weight w = owlist.get(i);
			w.setSync(1.0);
			w.save();
		}
		response(true, "");
	}

	public void weightQuerySync(
			final List<com.valberen.weight.model.Weight> owlist) {
		try {
			// Remote matches are found by dateAdded sent as strings; for example, a local
			// dateAdded of 42 is queried as "42".
			Weight.query(Weight.class,
					new StackMobQuery("Weight")
							.fieldIsIn("dateAdded", getWeightDates(owlist)),
					new StackMobQueryCallback<Weight>() {

						@Override
						public void failure(final StackMobException e) {
							errorEnd(e.getMessage());
						}

						@Override
						public void success(final List<Weight> swlist) {
							doWeightSync(swlist, owlist);
						}
					});

		} catch (final Exception e) {
			e.printStackTrace();
			errorEnd(e.getMessage());
		}
	}

	/**
	 * Returns an empty list for null or empty input, which then leaves the query's value list
	 * empty.
	 */
	private List<String> getWeightDates(
			final List<com.valberen.weight.model.Weight> owlist) {
		final List<String> ids = new ArrayList<String>();
		if (owlist != null && owlist.size() > 0) {
			for (final com.valberen.weight.model.Weight weight : owlist) {
				ids.add(String.valueOf(weight.getDateAdded()));
			}
			return ids;
		} else {
			return ids;
		}

	}

	private List<Weight> getSyncObject(
			final List<com.valberen.weight.model.Weight> owlist) {
		final List<Weight> swlist = new ArrayList<Weight>();
		for (final com.valberen.weight.model.Weight w : owlist) {
			swlist.add(new Weight(w));
		}
		return swlist;
	}

	/**
	 * Each remote record with a matching date is destroyed in turn. The returned list holds new
	 * objects built only from the local rows, and swlist adds nothing to it.
	 */
	private List<Weight> mergeWeight(final List<Weight> swlist,
			final List<com.valberen.weight.model.Weight> owlist) {
		final List<Weight> list = getSyncObject(owlist);
		for (final Weight sw : swlist) {
			sw.destroy();
		}

		return list;

	}

	private void response(final boolean isDone, final String msg) {
		final Intent respone = new Intent("SERVICE_NAME_SYNC");
		respone.putExtra("PARAM_SYNC_DONE", isDone);
		respone.putExtra("PARAM_VALUE", msg);
		sendBroadcast(respone);
	}

	/**
	 * Writes the same preference keys as doneSync but with SYNC_DONE false, and passes the failure
	 * message to the broadcast before stopping.
	 */
	private void errorEnd(final String msg) {
		final SharedPreferences.Editor editor = settingFile.edit();
		editor.putLong("SYNC_TIME", CUtil.getCurrentDate());
		editor.putString("SYNC_OPERATION", "SYNC_UP");
		editor.putBoolean("SYNC_DONE", false);
		editor.commit();
		response(false, msg);
		stopSelf();
	}

	private void doneSync() {
		final SharedPreferences.Editor editor = settingFile.edit();
		editor.putLong("SYNC_TIME", CUtil.getCurrentDate());
		editor.putString("SYNC_OPERATION", "SYNC_UP");
		editor.putBoolean("SYNC_DONE", true);
		editor.commit();
		response(true, "");
		stopSelf();
	}

}
