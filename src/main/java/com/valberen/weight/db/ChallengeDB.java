/*
 * Queries Challenge rows by type, by num, or as active (dateStart above 0, in Id order), and
 * restarts a given list of challenges.
 */
package com.valberen.weight.db;

import com.activeandroid.query.Select;
import com.valberen.weight.model.Challenge;
import com.valberen.weight.util.CUtil;

import java.util.List;

public class ChallengeDB {
	
	
	
	public static List<Challenge> getChallenges(int type) {
		return new Select().from(Challenge.class).where("type=?", type).execute();
	}
	
	public static List<Challenge> getActiveChallenges() {
		return new Select().from(Challenge.class).where("dateStart>0").orderBy("Id asc").execute();
	}
	
	public static Challenge load(String num) {
		return new Select().from(Challenge.class).where("num=?", num).executeSingle();
	}
	
	/**
	 * Sets each challenge's start to today's date and its progress to 0, saving each row
	 * separately; an empty list changes nothing.
	 */
	public static void resetChallenges(List<Challenge> challenges) {
		long today = CUtil.getCurrentDate();
		for (Challenge challenge : challenges) {
			challenge.setDateStart(today);
			challenge.setProgress(0);
			challenge.save();
		}
	}


}
