/*
 * Reads and starts challenge records. A challenge counts as active once its dateStart is above
 * zero. Starting a list stamps today's date on each challenge, resets its progress to zero and
 * saves it, so those challenges then show up in getActiveChallenges.
 */
package com.valberen.weight.repository;

import com.activeandroid.query.Select;
import com.valberen.weight.model.Challenge;
import com.valberen.weight.util.WeightUtil;

import java.util.List;

public class ChallengeQuery {

    public static List<Challenge> getActiveChallenges() {
        // Ordering by Id keeps the list in a stable order across calls.
        return new Select().from(Challenge.class).where("dateStart>0").orderBy("Id asc").execute();
    }

    public static Challenge getChallengeByNum(String num) {
        return new Select().from(Challenge.class)
                .where("num=?", num)
                .executeSingle();
    }

    public static void startChallenges(List<Challenge> challenges) {
        long today = WeightUtil.getTodayDate();
        for (Challenge challenge: challenges) {
            challenge.setDateStart(today);
            challenge.setProgress(0);
            challenge.save();
        }
    }
}
