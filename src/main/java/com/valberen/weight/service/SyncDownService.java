/*
 * A started Android service that applies downloaded weight entries to the local store and then
 * reports the outcome. onCreate opens the "worktrack_setting" preferences, which doneSync and
 * errorEnd later write to. syncWeight ends through doneSync when count is zero or less, or when
 * start has reached count, and it sends any exception to errorEnd. doWeightSync replaces local
 * entries that have the downloaded dates. Both end paths record SYNC_TIME, SYNC_OPERATION and
 * SYNC_DONE, broadcast the result and stop the service.
 */
package com.valberen.weight.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.valberen.weight.db.WeightDB;
import com.valberen.weight.sync.model.WeightBean;
import com.valberen.weight.util.CUtil;

import java.util.ArrayList;
import java.util.List;

public class SyncDownService extends Service{

	private long count = 0;
	private int start = 0;
	private int end = 30;
	private SharedPreferences settingFile;
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Must be set before doneSync or errorEnd runs, because both call edit() on it.
		settingFile=getSharedPreferences("worktrack_setting", 0);
		checkCount();
	}
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	private void checkCount(){
	}
	
	private void syncWeight(){
		try {
			// Example: count 0, or start 30 with count 30, both finish the sync as done.
			if(count<=0 || start>=count)
				doneSync();
		} catch (Exception e) {
			errorEnd(e.getMessage());
		}
	}
	
	/**
	 * A null or empty list returns at once. Local rows with the incoming dates are deleted before
	 * any bean is saved, so each downloaded entry replaces the stored one for its date.
	 */
	private void doWeightSync(List<WeightBean> swlist) {
		if(swlist==null || swlist.size()<=0)
			return ;
		List<Long> dates=new ArrayList<Long>();
		for(WeightBean w:swlist){
			// The bean's int date is widened to Long for the delete query.
			dates.add(Long.valueOf(w.getDateadded()));
		}
		WeightDB.deleteByDates(dates);
		for(WeightBean w:swlist){
			w.getOrignWeight().save();
		}
	}
	
	private void response(boolean isDone,String msg){
		// Receivers must listen for the "SERVICE_NAME_SYNC" action and read the "PARAM_SYNC_DONE"
		// and "PARAM_VALUE" extras.
		Intent respone=new Intent("SERVICE_NAME_SYNC");
		respone.putExtra("PARAM_SYNC_DONE", isDone);
		respone.putExtra("PARAM_VALUE", msg);
		sendBroadcast(respone);
	}
	
	private void errorEnd(String msg){
		SharedPreferences.Editor editor = settingFile.edit();
		editor.putLong("SYNC_TIME", CUtil.getCurrentDate());
		editor.putString("SYNC_OPERATION", "SYNC_DOWN");
		editor.putBoolean("SYNC_DONE", false);
		// commit() writes synchronously, so the stored state is already updated when the broadcast
		// goes out.
		editor.commit();
		response(false,msg);
		SyncDownService.this.stopSelf();
	}
	
	private void doneSync(){
		SharedPreferences.Editor editor = settingFile.edit();
		editor.putLong("SYNC_TIME", CUtil.getCurrentDate());
		editor.putString("SYNC_OPERATION", "SYNC_DOWN");
		editor.putBoolean("SYNC_DONE", true);
		editor.commit();
		response(true,"");
		SyncDownService.this.stopSelf();
	}
}
