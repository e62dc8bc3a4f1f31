/*
 * Holds one day's body measurements as a row of the Weights table, with weights and lengths kept
 * in a stored unit and turned into the display unit by UnitManager in most getters and setters.
 * Morning, noon and night readings feed resetWeight, which keeps weight as the mean of the
 * readings above zero; left and right limb readings feed private averaging methods the same way,
 * so the combined fields stay current only when the converting setters are used. String keys let
 * callers read, format and write measurements generically and map a key to a numeric plan type.
 * BMI, BMR and body fat are derived from a Goal's height, sex and birth date, with age taken on
 * the record's own date.
 */
package com.valberen.weight.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.valberen.weight.repository.GoalDao;
import com.valberen.weight.util.BodyMetrics;
import com.valberen.weight.util.UnitManager;
import com.valberen.weight.util.WeightUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.Date;

/**
 * Rows sort by dateAdded through compareTo.
 */
@Table(name = "Weights")
public class Weight extends Model implements Comparable<Weight>, Serializable {

	/**
	 * Daily weight in the stored unit; a timed-reading setter recomputes it through resetWeight,
	 * replacing whatever setWeight or setWeightOrigin wrote.
	 */
	@Column(name = "weight")
	public double weight;
	/**
	 * Stored in the weight unit and converted like weight by getProgress and setProgress.
	 */
	@Column(name = "progress")
	public double progress;

	/**
	 * One of three timed readings; a value of 0 counts as not taken and is left out of the mean in
	 * resetWeight.
	 */
	@Column(name = "weightMorning")
	public double weightMorning;

	/**
	 * Kept as a raw long with no conversion in either direction.
	 */
	@Column(name = "weightMorningTime")
	public long weightMorningTime;

	/**
	 * Passed through unchanged; this class gives the status value no meaning.
	 */
	@Column(name = "weightMorningStatus")
	public int weightMorningStatus;

	@Column(name = "weightNoon")
	public double weightNoon;

	@Column(name = "weightNoonTime")
	public long weightNoonTime;

	@Column(name = "weightNoonStatus")
	public int weightNoonStatus;

	@Column(name = "weightNight")
	public double weightNight;

	@Column(name = "weightNightTime")
	public long weightNightTime;

	@Column(name = "weightNightStatus")
	public int weightNightStatus;

	/**
	 * Read and written without unit conversion; the string helpers show it with one decimal and a
	 * percent sign.
	 */
	@Column(name = "fat")
	public double fat;
	/**
	 * Only read and written through getSync and setSync; nothing else here uses it.
	 */
	@Column(name = "sync")
	public double sync;
	/**
	 * getDateAddedValue reads its decimal digits as a yyyyMMdd date, so 0 means no date.
	 */
	@Column(name = "dateAdded")
	public long dateAdded;
	@Column(name = "diary")
	public String diary;

	/**
	 * Length fields like this one are in the stored length unit and go through toDisplayHeight and
	 * toStoredHeight.
	 */
	@Column(name = "waist")
	public double waist;
	@Column(name = "muscle")
	public double muscle;
	/**
	 * Overwritten with the mean of wristLeft and wristRight whenever either side setter runs.
	 */
	@Column(name = "wrist")
	public double wrist;
	@Column(name = "wristLeft")
	public double wristLeft;
	@Column(name = "wristRight")
	public double wristRight;
	@Column(name = "neck")
	public double neck;
	@Column(name = "hip")
	public double hip;
	@Column(name = "forearm")
	public double forearm;
	@Column(name = "forearmLeft")
	public double forearmLeft;
	@Column(name = "forearmRight")
	public double forearmRight;
	/**
	 * Stored and returned as is, with no conversion.
	 */
	@Column(name = "rate_activity")
	public double rateActivity;
	@Column(name = "rate_diet")
	public double rateDiet;

	/**
	 * A value of 0 or below means unknown; getBmr(autoEstimate, goal) estimates one in that case.
	 */
	@Column(name = "bmr")
	public double bmr;

	@Column(name = "water")
	public double water;

	@Column(name = "bicep")
	public double bicep;

	@Column(name = "visceralFat")
	public double visceralFat;

	@Column(name = "bones")
	public double bones;

	@Column(name = "bust")
	public double bust;
	@Column(name = "chest")
	public double chest;
	@Column(name = "calf")
	public double calf;
	@Column(name = "calfLeft")
	public double calfLeft;
	@Column(name = "calfRight")
	public double calfRight;
	@Column(name = "belly")
	public double belly;

	/**
	 * Overwritten with the mean of thighsLeft and thighsRight by resetThighs.
	 */
	@Column(name = "thighs")
	public double thighs;
	@Column(name = "thighsLeft")
	public double thighsLeft;
	@Column(name = "thighsRight")
	public double thighsRight;

	/**
	 * Not a length or weight, so no unit conversion is applied.
	 */
	@Column(name = "heartRate")
	public double heartRate;

	/**
	 * Side getters return the display-unit value; the paired setters store it back in the stored
	 * unit and then recompute the combined field.
	 */
	public double getWristLeft() {
		return UnitManager.toDisplayHeight(wristLeft);
	}

	public void setWristLeft(double wristLeft) {
		// The side value must be stored before resetWrist runs, or the mean would use the old left
		// value.
		this.wristLeft = UnitManager.toStoredHeight(wristLeft);
		resetWrist();
	}

	public double getWristRight() {
		return UnitManager.toDisplayHeight(wristRight);
	}

	public void setWristRight(double wristRight) {
		this.wristRight = UnitManager.toStoredHeight(wristRight);
		resetWrist();
	}

	public double getForearmLeft() {
		return UnitManager.toDisplayHeight(forearmLeft);
	}

	/**
	 * Stores the converted value, then resetForearm averages it with the current right side.
	 */
	public void setForearmLeft(double forearmLeft) {
		this.forearmLeft = UnitManager.toStoredHeight(forearmLeft);
		resetForearm();
	}

	public double getForearmRight() {
		return UnitManager.toDisplayHeight(forearmRight);
	}

	public void setForearmRight(double forearmRight) {
		this.forearmRight = UnitManager.toStoredHeight(forearmRight);
		resetForearm();
	}

	public double getThighsLeft() {
		return UnitManager.toDisplayHeight(thighsLeft);
	}

	/**
	 * Stores the converted value, then resetThighs averages it with the current right side.
	 */
	public void setThighsLeft(double thighsLeft) {
		this.thighsLeft = UnitManager.toStoredHeight(thighsLeft);
		resetThighs();
	}

	public double getThighsRight() {
		return UnitManager.toDisplayHeight(thighsRight);
	}

	public void setThighsRight(double thighsRight) {
		this.thighsRight = UnitManager.toStoredHeight(thighsRight);
		resetThighs();
	}

	public double getCalf() {
		return UnitManager.toDisplayHeight(calf);
	}

	/**
	 * Writes calf directly; a later setCalfLeft or setCalfRight recomputes calf and replaces this
	 * value.
	 */
	public void setCalf(double calf) {
		this.calf = UnitManager.toStoredHeight(calf);
	}

	public double getCalfRight() {
		return UnitManager.toDisplayHeight(calfRight);
	}

	public void setCalfRight(double calfRight) {
		// Stores the converted value, then resetCalf averages it with the current left side.
		this.calfRight = UnitManager.toStoredHeight(calfRight);
		resetCalf();
	}

	public double getCalfLeft() {
		return UnitManager.toDisplayHeight(calfLeft);
	}

	public void setCalfLeft(double calfLeft) {
		this.calfLeft = UnitManager.toStoredHeight(calfLeft);
		resetCalf();
	}

	public long getWeightMorningTime() {
		return weightMorningTime;
	}

	public void setWeightMorningTime(long weightMorningTime) {
		this.weightMorningTime = weightMorningTime;
	}

	public long getWeightNightTime() {
		return weightNightTime;
	}

	public void setWeightNightTime(long weightNightTime) {
		this.weightNightTime = weightNightTime;
	}

	public long getWeightNoonTime() {
		return weightNoonTime;
	}

	/**
	 * Assigns the value without conversion.
	 */
	public void setWeightNoonTime(int weightNoonTime) {
		this.weightNoonTime = weightNoonTime;
	}

	public double getHeartRate() {
		return heartRate;
	}

	public void setHeartRate(double heartRate) {
		this.heartRate = heartRate;
	}

	public double getBicep() {
		return UnitManager.toDisplayHeight(bicep);
	}

	/**
	 * Converted as a length, unlike the body-composition values beside it.
	 */
	public void setBicep(double bicep) {
		this.bicep = UnitManager.toStoredHeight(bicep);
	}

	public double getVisceralFat() {
		return visceralFat;
	}

	/**
	 * Visceral fat, bones, water and muscle are stored as given, with no unit conversion.
	 */
	public void setVisceralFat(double visceralFat) {
		this.visceralFat = visceralFat;
	}

	public double getBones() {
		return bones;
	}

	public void setBones(double bones) {
		this.bones = bones;
	}

	public long getDateAdded() {
		return dateAdded;
	}

	public double getWater() {
		return water;
	}

	public double getFat() {
		return fat;
	}

	/**
	 * Returns the display-unit weight; BMI and BMR estimates use this converted value.
	 */
	public double getWeight() {
		return UnitManager.toDisplayWeight(weight);
	}

	public double getProgress() {
		return UnitManager.toDisplayWeight(progress);
	}

	public String getDiary() {
		return diary;
	}

	public double getBust() {
		return UnitManager.toDisplayHeight(bust);
	}

	public double getChest() {
		return UnitManager.toDisplayHeight(chest);
	}

	public double getBelly() {
		return UnitManager.toDisplayHeight(belly);
	}

	public double getThighs() {
		return UnitManager.toDisplayHeight(thighs);
	}

	public double getWeightMorning() {
		return UnitManager.toDisplayWeight(weightMorning);
	}

	public double getWeightNoon() {
		return UnitManager.toDisplayWeight(weightNoon);
	}

	public double getWeightNight() {
		return UnitManager.toDisplayWeight(weightNight);
	}

	public double getWaist() {
		return UnitManager.toDisplayHeight(waist);
	}

	public double getNeck() {
		return UnitManager.toDisplayHeight(neck);
	}

	public double getWrist() {
		return UnitManager.toDisplayHeight(wrist);
	}

	public double getHip() {
		return UnitManager.toDisplayHeight(hip);
	}

	public double getForearm() {
		return UnitManager.toDisplayHeight(forearm);
	}

	public double getMuscle() {
		return muscle;
	}

	public double getRateDiet() {
		return rateDiet;
	}

	public double getRateActivity() {
		return rateActivity;
	}

	public double getBmr() {
		return bmr;
	}

	public int getWeightNightStatus() {
		return weightNightStatus;
	}

	public void setWeightNightStatus(int weightNightStatus) {
		this.weightNightStatus = weightNightStatus;
	}

	public int getWeightNoonStatus() {
		return weightNoonStatus;
	}

	public void setWeightNoonStatus(int weightNoonStatus) {
		this.weightNoonStatus = weightNoonStatus;
	}

	public int getWeightMorningStatus() {
		return weightMorningStatus;
	}

	public void setWeightMorningStatus(int weightMorningStatus) {
		this.weightMorningStatus = weightMorningStatus;
	}

	public void setDateAddedValue(Date date) {
		// WeightUtil.dateToLong does the encoding; getDateAddedValue reads the field back as a
		// yyyyMMdd number.
		this.dateAdded = WeightUtil.dateToLong(date);
	}

	public void setMuscle(double muscle) {
		this.muscle = muscle;
	}

	public void setWeightNight(double weightNight) {
		// Converts first so resetWeight averages three values that share the stored unit.
		this.weightNight = UnitManager.toStoredWeight(weightNight);
		resetWeight();
	}

	/**
	 * Writes the stored-unit value as given: no conversion, and no recompute of any average.
	 */
	public void setWeightOrigin(double weight) {
		this.weight = weight;
	}

	/**
	 * Raw stored-unit weight, unlike getWeight, which converts.
	 */
	public double getWeightOrigin() {
		return this.weight;
	}

	public void setWater(double water) {
		this.water = water;
	}

	public void setFat(double fat) {
		this.fat = fat;
	}

	public void setWeight(double weight) {
		// Converts and stores; a later timed-reading setter replaces this through resetWeight.
		this.weight = UnitManager.toStoredWeight(weight);
	}

	public void setDateAdded(long dateAdded) {
		this.dateAdded = dateAdded;
	}

	public void setProgress(double progress) {
		this.progress = UnitManager.toStoredWeight(progress);
	}

	public void setDiary(String diary) {
		this.diary = diary;
	}

	public void setBust(double bust) {
		this.bust = UnitManager.toStoredHeight(bust);
	}

	public void setChest(double chest) {
		this.chest = UnitManager.toStoredHeight(chest);
	}

	public void setBelly(double belly) {
		this.belly = UnitManager.toStoredHeight(belly);
	}

	public void setThighs(double thighs) {
		this.thighs = UnitManager.toStoredHeight(thighs);
	}

	public void setWeightMorning(double weightMorning) {
		this.weightMorning = UnitManager.toStoredWeight(weightMorning);
		resetWeight();
	}

	public void setWeightNoon(double weightNoon) {
		this.weightNoon = UnitManager.toStoredWeight(weightNoon);
		resetWeight();
	}

	public void setWaist(double waist) {
		this.waist = UnitManager.toStoredHeight(waist);
	}

	public void setNeck(double neck) {
		this.neck = UnitManager.toStoredHeight(neck);
	}

	public void setWrist(double wrist) {
		this.wrist = UnitManager.toStoredHeight(wrist);
	}

	public void setHip(double hip) {
		this.hip = UnitManager.toStoredHeight(hip);
	}

	public void setForearm(double forearm) {
		this.forearm = UnitManager.toStoredHeight(forearm);
	}

	public double getSync() {
		return sync;
	}

	public void setSync(double sync) {
		this.sync = sync;
	}

	public void setRateDiet(double rateDiet) {
		this.rateDiet = rateDiet;
	}

	public void setRateActivity(double rateActivity) {
		this.rateActivity = rateActivity;
	}

	/**
	 * The stored bmr wins when above zero; otherwise, and only when autoEstimate is true, it is
	 * estimated from the goal's height, the display weight, the age on the record's date and the
	 * goal's sex. goal is dereferenced only on the estimate path.
	 */
	public double getBmr(boolean autoEstimate, Goal goal) {
		double bmr = getBmr();
		if (bmr <= 0 && autoEstimate) {
			bmr = BodyMetrics.estimateBmr(goal.getHeight(), getWeight(),
					getAgeValue(goal.getAge()), goal.getSex());
		}

		return bmr;

	}

	/**
	 * A positive BMR is truncated toward zero by intValue, so 1534.8 becomes "1534"; zero or below
	 * gives "--".
	 */
	public String getBmrString(boolean autoEstimate, Goal goal) {
		double bmr = getBmr(autoEstimate, goal);
		if (bmr > 0) {
			return String.valueOf(Double.valueOf(bmr).intValue());
		}
		return "--";
	}

	public void setBmr(double bmr) {
		this.bmr = bmr;
	}

	/**
	 * Mean of the readings above zero: morning 70, noon 0 and night 72 give count 2 and (70 + 0 +
	 * 72) / 2 = 71. Zero readings add nothing to the sum, so only the count has to skip them.
	 */
	public void resetWeight() {
		BigDecimal h = new BigDecimal(weightMorning);
		BigDecimal n = new BigDecimal(weightNoon);
		BigDecimal t = new BigDecimal(weightNight);

		int count = 0;
		if (weightMorning > 0) {
			count++;
		}
		if (weightNoon > 0) {
			count++;
		}
		if (weightNight > 0) {
			count++;
		}

		// With no reading above zero the count stays 0, and this branch avoids the
		// ArithmeticException a BigDecimal division by zero would throw.
		if (count > 0) {
			// BigDecimal keeps the sum exact before dividing to five decimal places with HALF_UP
			// rounding.
			this.weight = h.add(n).add(t)
					.divide(new BigDecimal(count), 5, RoundingMode.HALF_UP)
					.doubleValue();
		} else {
			this.weight = 0;
		}
	}

	/**
	 * Same rule for two sides: left 16 and right 0 give count 1 and wrist 16; both at 0 give 0.
	 */
	private void resetWrist() {
		BigDecimal h = new BigDecimal(wristLeft);
		BigDecimal n = new BigDecimal(wristRight);

		int count = 0;
		if (wristLeft > 0) {
			count++;
		}
		if (wristRight > 0) {
			count++;
		}

		if (count > 0) {
			this.wrist = h
					.add(n)
					.divide(new BigDecimal(count), 5, RoundingMode.HALF_UP)
					.doubleValue();
		} else {
			this.wrist = 0;
		}
	}

	/**
	 * Averages calfLeft and calfRight, ignoring a side at 0 in the count.
	 */
	private void resetCalf() {
		BigDecimal h = new BigDecimal(calfLeft);
		BigDecimal n = new BigDecimal(calfRight);

		int count = 0;
		if (calfLeft > 0) {
			count++;
		}
		if (calfRight > 0) {
			count++;
		}

		if (count > 0) {
			this.calf = h
					.add(n)
					.divide(new BigDecimal(count), 5, RoundingMode.HALF_UP)
					.doubleValue();
		} else {
			this.calf = 0;
		}
	}

	/**
	 * Averages thighsLeft and thighsRight, ignoring a side at 0 in the count.
	 */
	private void resetThighs() {
		BigDecimal h = new BigDecimal(thighsLeft);
		BigDecimal n = new BigDecimal(thighsRight);

		int count = 0;
		if (thighsLeft > 0) {
			count++;
		}
		if (thighsRight > 0) {
			count++;
		}

		if (count > 0) {
			this.thighs = h
					.add(n)
					.divide(new BigDecimal(count), 5, RoundingMode.HALF_UP)
					.doubleValue();
		} else {
			this.thighs = 0;
		}
	}

	/**
	 * Averages forearmLeft and forearmRight, ignoring a side at 0 in the count.
	 */
	private void resetForearm() {
		BigDecimal h = new BigDecimal(forearmLeft);
		BigDecimal n = new BigDecimal(forearmRight);

		int count = 0;
		if (forearmLeft > 0) {
			count++;
		}
		if (forearmRight > 0) {
			count++;
		}

		if (count > 0) {
			this.forearm = h
					.add(n)
					.divide(new BigDecimal(count), 5, RoundingMode.HALF_UP)
					.doubleValue();
		} else {
			this.forearm = 0;
		}
	}

	// DateAdded in Ymd format
	public Date getDateAddedValue() {
		// The result stays null when dateAdded is 0 or below or when parsing throws, because the
		// exception is swallowed.
		Date date = null;
		try {
			if (dateAdded > 0) {
				String dateStr = String.valueOf(dateAdded);
				date = WeightUtil.parseDate(dateStr, "yyyyMMdd");
			}
		} catch (Exception e) {
		}
		return date;
	}

	/**
	 * age is a birth date held as a yyyyMMdd number; values not above 10000000, so fewer than
	 * eight digits, give 0. The record's date, null when dateAdded can't be read, is the reference
	 * passed to WeightUtil.ageOn, so age is taken on that day.
	 */
	public int getAgeValue(long age) {
		if (age > 10000000) {
			String birthStr = String.valueOf(age);
			Date birthDay = WeightUtil.parseDate(birthStr, "yyyyMMdd");
			Calendar birthday = Calendar.getInstance();
			birthday.setTime(birthDay);
			return WeightUtil.ageOn(birthday, getDateAddedValue());
		}
		return 0;
	}

	/**
	 * Uses the goal's height and the display weight; any exception, such as from a null goal, is
	 * printed and 0 is returned.
	 */
	public double getBMI(Goal goal) {
		double bmi = 0;
		try {
			bmi = WeightUtil.calculateBmi(goal.getHeight(), getWeight());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bmi;
	}

	/**
	 * Uses Double's default text with no rounding, so 23.5 becomes "23.5%"; zero or below gives
	 * "--".
	 */
	public String getFat(Goal goal, boolean autoEstimate) {
		double fat = getFatValue(goal, autoEstimate);
		if (fat > 0) {
			return fat + "%";
		}
		return "--";
	}

	/**
	 * The stored fat is returned when above zero. Otherwise, with autoEstimate, the BMI is fed
	 * with the goal's sex and the age on the record's date into BodyMetrics.estimateDailyEnergy,
	 * and that result is returned. A thrown exception leaves fat at its last assigned value.
	 */
	public double getFatValue(Goal goal, boolean autoEstimate) {
		double fat = getFat();
		try {
			if (getFat() <= 0) {
				if (autoEstimate) {
					fat = getBMI(goal);
					fat = BodyMetrics.estimateDailyEnergy(goal.getSex(),
							getAgeValue(goal.getAge()), fat);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fat;
	}

	/**
	 * Maps a key to its display-unit value. Unknown keys, null and COL_WHR give 0, and BMI reads
	 * the goal from GoalDao rather than from a parameter.
	 */
	public double getValue(String param) {

		double val = 0;
		// equals is called on the constant, so a null param falls through every branch and yields
		// 0.
		if (COL_WEIGHT.equals(param)) {
			val = getWeight();
		} else if (COL_WEIGHT_MORNING.equals(param)) {
			val = getWeightMorning();
		} else if (COL_WEIGHT_NOON.equals(param)) {
			val = getWeightNoon();
		} else if (COL_WEIGHT_NIGHT.equals(param)) {
			val = getWeightNight();
		} else if (COL_WAIST.equals(param)) {
			val = getWaist();
		} else if (COL_NECK.equals(param)) {
			val = getNeck();
		} else if (COL_WRIST.equals(param)) {
			val = getWrist();
		} else if (COL_HIP.equals(param)) {
			val = getHip();
		} else if (COL_FOREAM.equals(param)) {
			val = getForearm();
		} else if (COL_MUSCLE.equals(param)) {
			val = getMuscle();
		} else if (COL_BMI.equals(param)) {
			val = WeightUtil.calculateBmi(GoalDao.getGoal().getHeight(),
					getWeight());
		} else if (COL_FAT.equals(param)) {
			val = getFat();
		} else if (COL_BUST.equals(param)) {
			val = getBust();
		} else if (COL_CHEST.equals(param)) {
			val = getChest();
		} else if (COL_CALF.equals(param)) {
			val = getCalf();
		} else if (COL_BELLY.equals(param)) {
			val = getBelly();
		} else if (COL_THIGHS.equals(param)) {
			val = getThighs();
		} else if (COL_WATER.equals(param)) {
			val = getWater();
		} else if (COL_PROGRESS.equals(param)) {
			val = getProgress();
		} else if (COL_HEART_RATE.equals(param)) {
			val = getHeartRate();
		} else if (COL_BICEP.equals(param)) {
			val = getBicep();
		} else if (COL_VISCERAL_FAT.equals(param)) {
			val = getVisceralFat();
		} else if (COL_BONES.equals(param)) {
			val = getBones();

		} else if (COL_WRIST_LEFT.equals(param)) {
			val = getWristLeft();
		} else if (COL_FOREAM_LEFT.equals(param)) {
			val = getForearmLeft();
		} else if (COL_THIGHS_LEFT.equals(param)) {
			val = getThighsLeft();
		} else if (COL_CALF_LEFT.equals(param)) {
			val = getCalfLeft();

		} else if (COL_WRIST_RIGHT.equals(param)) {
			val = getWristRight();
		} else if (COL_FOREAM_RIGHT.equals(param)) {
			val = getForearmRight();
		} else if (COL_THIGHS_RIGHT.equals(param)) {
			val = getThighsRight();
		} else if (COL_CALF_RIGHT.equals(param)) {
			val = getCalfRight();

		}

		return val;
	}

	/**
	 * Returns stored-unit values without conversion, so results can be written back through
	 * setValue unchanged.
	 */
	public double getOriginValue(String param) {

		double val = 0;
		if (COL_WEIGHT.equals(param)) {
			val = weight;
		} else if (COL_WEIGHT_MORNING.equals(param)) {
			val = weightMorning;
		} else if (COL_WEIGHT_NOON.equals(param)) {
			val = weightNoon;
		} else if (COL_WEIGHT_NIGHT.equals(param)) {
			val = weightNight;
		} else if (COL_WAIST.equals(param)) {
			val = waist;
		} else if (COL_NECK.equals(param)) {
			val = neck;
		} else if (COL_WRIST.equals(param)) {
			val = wrist;
		} else if (COL_HIP.equals(param)) {
			val = hip;
		} else if (COL_FOREAM.equals(param)) {
			val = forearm;
		} else if (COL_MUSCLE.equals(param)) {
			val = muscle;
		} else if (COL_FAT.equals(param)) {
			val = fat;
		} else if (COL_BUST.equals(param)) {
			val = bust;
		} else if (COL_CHEST.equals(param)) {
			val = chest;
		} else if (COL_BELLY.equals(param)) {
			val = belly;
		} else if (COL_THIGHS.equals(param)) {
			val = thighs;
		} else if (COL_WATER.equals(param)) {
			val = water;
		} else if (COL_PROGRESS.equals(param)) {
			val = progress;
		} else if (COL_HEART_RATE.equals(param)) {
			val = heartRate;
		} else if (COL_BICEP.equals(param)) {
			val = bicep;
		} else if (COL_VISCERAL_FAT.equals(param)) {
			val = visceralFat;
		} else if (COL_BONES.equals(param)) {
			val = bones;
		} else if (COL_CALF.equals(param)) {
			val = calf;

		} else if (COL_WRIST_LEFT.equals(param)) {
			val = wristLeft;
		} else if (COL_FOREAM_LEFT.equals(param)) {
			val = forearmLeft;
		} else if (COL_THIGHS_LEFT.equals(param)) {
			val = thighsLeft;
		} else if (COL_CALF_LEFT.equals(param)) {
			val = calfLeft;

		} else if (COL_WRIST_RIGHT.equals(param)) {
			val = wristRight;
		} else if (COL_FOREAM_RIGHT.equals(param)) {
			val = forearmRight;
		} else if (COL_THIGHS_RIGHT.equals(param)) {
			val = thighsRight;
		} else if (COL_CALF_RIGHT.equals(param)) {
			val = calfRight;
		} else if (COL_BMI.equals(param)) {
			// BMI is computed only when a weight exists; otherwise it stays 0 and the goal is not
			// loaded.
			if (weight > 0) {
				val = getBMI(GoalDao.getGoal());
			}

		}

		return val;
	}

	/**
	 * Formats the display-unit value for a key. Percentage keys get one decimal plus "%", BMI uses
	 * String.valueOf with no rounding, and unknown keys give an empty string.
	 */
	public String getValueStr(String param) {

		String val = "";
		if (COL_WEIGHT.equals(param)) {
			val = WeightUtil.formatTwoDecimal(getWeight());
		} else if (COL_WEIGHT_MORNING.equals(param)) {
			val = WeightUtil.formatTwoDecimal(getWeightMorning());
		} else if (COL_WEIGHT_NOON.equals(param)) {
			val = WeightUtil.formatTwoDecimal(getWeightNoon());
		} else if (COL_WEIGHT_NIGHT.equals(param)) {
			val = WeightUtil.formatTwoDecimal(getWeightNight());
		} else if (COL_WAIST.equals(param)) {
			val = WeightUtil.formatTwoDecimal(getWaist());
		} else if (COL_NECK.equals(param)) {
			val = WeightUtil.formatTwoDecimal(getNeck());
		} else if (COL_WRIST.equals(param)) {
			val = WeightUtil.formatTwoDecimal(getWrist());
		} else if (COL_HIP.equals(param)) {
			val = WeightUtil.formatTwoDecimal(getHip());
		} else if (COL_FOREAM.equals(param)) {
			val = WeightUtil.formatTwoDecimal(getForearm());
		} else if (COL_MUSCLE.equals(param)) {
			val = WeightUtil.formatOneDecimal(getMuscle()) + "%";
		} else if (COL_BMI.equals(param)) {
			val = String.valueOf(WeightUtil.calculateBmi(GoalDao.getGoal()
					.getHeight(), getWeight()));
		} else if (COL_FAT.equals(param)) {
			val = WeightUtil.formatOneDecimal(getFat()) + "%";
		} else if (COL_BUST.equals(param)) {
			val = WeightUtil.formatTwoDecimal(getBust());
		} else if (COL_CHEST.equals(param)) {
			val = WeightUtil.formatTwoDecimal(getChest());
		} else if (COL_BELLY.equals(param)) {
			val = WeightUtil.formatTwoDecimal(getBelly());
		} else if (COL_THIGHS.equals(param)) {
			val = WeightUtil.formatTwoDecimal(getThighs());
		} else if (COL_WATER.equals(param)) {
			val = WeightUtil.formatOneDecimal(getWater()) + "%";
		} else if (COL_PROGRESS.equals(param)) {
			val = WeightUtil.formatTwoDecimal(getProgress());
		} else if (COL_HEART_RATE.equals(param)) {
			val = WeightUtil.formatTwoDecimal(getHeartRate());
		} else if (COL_BICEP.equals(param)) {
			val = WeightUtil.formatTwoDecimal(getBicep());
		} else if (COL_VISCERAL_FAT.equals(param)) {
			val = WeightUtil.formatOneDecimal(getVisceralFat()) + "%";
		} else if (COL_BONES.equals(param)) {
			val = WeightUtil.formatOneDecimal(getBones()) + "%";
		} else if (COL_CALF.equals(param)) {
			val = WeightUtil.formatTwoDecimal(getCalf());

		} else if (COL_WRIST_LEFT.equals(param)) {
			val = WeightUtil.formatTwoDecimal(getWristLeft());
		} else if (COL_FOREAM_LEFT.equals(param)) {
			val = WeightUtil.formatTwoDecimal(getForearmLeft());
		} else if (COL_THIGHS_LEFT.equals(param)) {
			val = WeightUtil.formatTwoDecimal(getThighsLeft());
		} else if (COL_CALF_LEFT.equals(param)) {
			val = WeightUtil.formatTwoDecimal(getCalfLeft());

		} else if (COL_WRIST_RIGHT.equals(param)) {
			val = WeightUtil.formatTwoDecimal(getWristRight());
		} else if (COL_FOREAM_RIGHT.equals(param)) {
			val = WeightUtil.formatTwoDecimal(getForearmRight());
		} else if (COL_THIGHS_RIGHT.equals(param)) {
			val = WeightUtil.formatTwoDecimal(getThighsRight());
		} else if (COL_CALF_RIGHT.equals(param)) {
			val = WeightUtil.formatTwoDecimal(getCalfRight());
		}

		return val;
	}

	public double temp;

	/**
	 * Like getValue(param) but with the goal passed in, a preset BMI or WHR from temp, and an
	 * optional fat estimate. Every result is rounded to two places by WeightUtil.roundTo2Places.
	 */
	public double getValue(String param, Goal goal, boolean autoEstimate) {

		double val = 0;
		if (COL_WEIGHT.equals(param)) {
			val = getWeight();
		} else if (COL_WEIGHT_MORNING.equals(param)) {
			val = getWeightMorning();
		} else if (COL_WEIGHT_NOON.equals(param)) {
			val = getWeightNoon();
		} else if (COL_WEIGHT_NIGHT.equals(param)) {
			val = getWeightNight();
		} else if (COL_WAIST.equals(param)) {
			val = getWaist();
		} else if (COL_NECK.equals(param)) {
			val = getNeck();
		} else if (COL_WRIST.equals(param)) {
			val = getWrist();
		} else if (COL_HIP.equals(param)) {
			val = getHip();
		} else if (COL_FOREAM.equals(param)) {
			val = getForearm();
		} else if (COL_MUSCLE.equals(param)) {
			val = getMuscle();
		} else if (COL_BMI.equals(param)) {
			val = temp;
			// The negated test also sends NaN to the calculation, not only zero and negative
			// values.
			if (!(val > 0)) {
				// this.weight is converted explicitly; this gives the same value getWeight would
				// return.
				val = WeightUtil.calculateBmi(goal.getHeight(),
						UnitManager.toDisplayWeight(this.weight));
			}
		} else if (COL_FAT.equals(param)) {
			val = getFat();
			// Estimates only when the stored fat is exactly 0 and autoEstimate is true.
			if (val == 0 && autoEstimate) {
				val = getFatValue(goal, autoEstimate);
			}
		} else if (COL_BUST.equals(param)) {
			val = getBust();
		} else if (COL_CHEST.equals(param)) {
			val = getChest();
		} else if (COL_BELLY.equals(param)) {
			val = getBelly();
		} else if (COL_THIGHS.equals(param)) {
			val = getThighs();
		} else if (COL_WATER.equals(param)) {
			val = getWater();
		} else if (COL_PROGRESS.equals(param)) {
			val = getProgress();
		} else if (COL_HEART_RATE.equals(param)) {
			val = getHeartRate();
		} else if (COL_BICEP.equals(param)) {
			val = getBicep();
		} else if (COL_VISCERAL_FAT.equals(param)) {
			val = getVisceralFat();
		} else if (COL_BONES.equals(param)) {
			val = getBones();

		} else if (COL_CALF.equals(param)) {
			val = getCalf();

		} else if (COL_WRIST_LEFT.equals(param)) {
			val = getWristLeft();
		} else if (COL_FOREAM_LEFT.equals(param)) {
			val = getForearmLeft();
		} else if (COL_THIGHS_LEFT.equals(param)) {
			val = getThighsLeft();
		} else if (COL_CALF_LEFT.equals(param)) {
			val = getCalfLeft();

		} else if (COL_WRIST_RIGHT.equals(param)) {
			val = getWristRight();
		} else if (COL_FOREAM_RIGHT.equals(param)) {
			val = getForearmRight();
		} else if (COL_THIGHS_RIGHT.equals(param)) {
			val = getThighsRight();
		} else if (COL_CALF_RIGHT.equals(param)) {
			val = getCalfRight();

		} else if (COL_WHR.equals(param)) {
			if (temp > 0) {
				val = temp;
			} else if (getWaist() > 0 & getHip() > 0) {
				val = BodyMetrics.ratio(waist, hip);
			}
		}

		return WeightUtil.roundTo2Places(val);
	}

	/**
	 * Writes stored-unit values as given, with no conversion and no recompute: setting a side or a
	 * timed reading leaves the combined field untouched. Keys without a branch, such as heart rate
	 * and bicep, are ignored.
	 */
	public void setValue(String param, double value) {

		if (COL_WEIGHT.equals(param)) {
			weight = value;
		} else if (COL_WEIGHT_MORNING.equals(param)) {
			weightMorning = value;
		} else if (COL_WEIGHT_NOON.equals(param)) {
			weightNoon = value;
		} else if (COL_WEIGHT_NIGHT.equals(param)) {
			weightNight = value;
		} else if (COL_WAIST.equals(param)) {
			waist = value;
		} else if (COL_NECK.equals(param)) {
			neck = value;
		} else if (COL_WRIST.equals(param)) {
			wrist = value;
		} else if (COL_HIP.equals(param)) {
			hip = value;
		} else if (COL_FOREAM.equals(param)) {
			forearm = value;
		} else if (COL_MUSCLE.equals(param)) {
			muscle = value;
		} else if (COL_BMI.equals(param)) {
			temp = value;
		} else if (COL_FAT.equals(param)) {
			fat = value;
		} else if (COL_BUST.equals(param)) {
			bust = value;
		} else if (COL_CHEST.equals(param)) {
			chest = value;
		} else if (COL_BELLY.equals(param)) {
			belly = value;
		} else if (COL_THIGHS.equals(param)) {
			thighs = value;
		} else if (COL_PROGRESS.equals(param)) {
			progress = value;
		} else if (COL_BONES.equals(param)) {
			bones = value;
		} else if (COL_WATER.equals(param)) {
			water = value;
		} else if (COL_VISCERAL_FAT.equals(param)) {
			visceralFat = value;
		} else if (COL_WHR.equals(param)) {
			temp = value;

		} else if (COL_CALF.equals(param)) {
			calf = value;

		} else if (COL_WRIST_LEFT.equals(param)) {
			wristLeft = value;
		} else if (COL_FOREAM_LEFT.equals(param)) {
			forearmLeft = value;
		} else if (COL_THIGHS_LEFT.equals(param)) {
			thighsLeft = value;
		} else if (COL_CALF_LEFT.equals(param)) {
			calfLeft = value;

		} else if (COL_WRIST_RIGHT.equals(param)) {
			wristRight = value;
		} else if (COL_FOREAM_RIGHT.equals(param)) {
			forearmRight = value;
		} else if (COL_THIGHS_RIGHT.equals(param)) {
			thighsRight = value;
		} else if (COL_CALF_RIGHT.equals(param)) {
			calfRight = value;
		}

	}

	/**
	 * Matches keys without regard to case; null and unknown keys give -1. Fat and muscle get 1 and
	 * 2, and the others get codes from 10001 to 10027. COL_WEIGHT, COL_PROGRESS and COL_WHR have
	 * no code.
	 */
	public static int getPlanType(String param) {
		int type = -1;
		if (COL_WEIGHT_MORNING.equalsIgnoreCase(param)) {
			type = 10001;
		} else if (COL_WEIGHT_NOON.equalsIgnoreCase(param)) {
			type = 10002;
		} else if (COL_WEIGHT_NIGHT.equalsIgnoreCase(param)) {
			type = 10003;
		} else if (COL_WAIST.equalsIgnoreCase(param)) {
			type = 10004;
		} else if (COL_WRIST.equalsIgnoreCase(param)) {
			type = 10005;

		} else if (COL_WRIST_LEFT.equalsIgnoreCase(param)) {
			type = 10006;
		} else if (COL_WRIST_RIGHT.equalsIgnoreCase(param)) {
			type = 10007;

		} else if (COL_NECK.equalsIgnoreCase(param)) {
			type = 10008;
		} else if (COL_HIP.equalsIgnoreCase(param)) {
			type = 10009;
		} else if (COL_FOREAM.equalsIgnoreCase(param)) {
			type = 10010;

		} else if (COL_FOREAM_LEFT.equalsIgnoreCase(param)) {
			type = 10011;
		} else if (COL_FOREAM_RIGHT.equalsIgnoreCase(param)) {
			type = 10012;

		} else if (COL_HEART_RATE.equalsIgnoreCase(param)) {
			type = 10013;
		} else if (COL_WATER.equalsIgnoreCase(param)) {
			type = 10014;
		} else if (COL_BICEP.equalsIgnoreCase(param)) {
			type = 10015;
		} else if (COL_BMI.equalsIgnoreCase(param)) {
			type = 10016;
		} else if (COL_FAT.equalsIgnoreCase(param)) {
			type = 1;
		} else if (COL_BONES.equalsIgnoreCase(param)) {
			type = 10017;
		} else if (COL_BUST.equalsIgnoreCase(param)) {
			type = 10018;
		} else if (COL_CHEST.equalsIgnoreCase(param)) {
			type = 10019;
		} else if (COL_BELLY.equalsIgnoreCase(param)) {
			type = 10020;
		} else if (COL_THIGHS.equalsIgnoreCase(param)) {
			type = 10021;

		} else if (COL_THIGHS_LEFT.equalsIgnoreCase(param)) {
			type = 10022;
		} else if (COL_THIGHS_RIGHT.equalsIgnoreCase(param)) {
			type = 10023;

		} else if (COL_CALF.equalsIgnoreCase(param)) {
			type = 10024;

		} else if (COL_CALF_LEFT.equalsIgnoreCase(param)) {
			type = 10025;
		} else if (COL_CALF_RIGHT.equalsIgnoreCase(param)) {
			type = 10026;

		} else if (COL_VISCERAL_FAT.equalsIgnoreCase(param)) {
			type = 10027;
		} else if (COL_MUSCLE.equalsIgnoreCase(param)) {
			type = 2;
		}
		return type;
	}

	public static String COL_WEIGHT = "weight";
	public static String COL_PROGRESS = "progress";
	public static String COL_FAT = "fat";
	public static String COL_BMI = "bmi";
	public static String COL_DIARY = "diary";
	public static String COL_WEIGHT_MORNING = "weightMorning";
	public static String COL_WEIGHT_MORNING_STATUS = "weightMorningStatus";
	public static String COL_WEIGHT_NOON = "weightNoon";
	public static String COL_WEIGHT_NOON_STATUS = "weightNoonStatus";
	public static String COL_WEIGHT_NIGHT = "weightNight";
	public static String COL_WEIGHT_NIGHT_STATUS = "weightNightStatus";
	public static String COL_DATE = "dateAdded";
	public static String COL_WRIST = "wrist";
	public static String COL_WRIST_LEFT = "wristLeft";
	public static String COL_WRIST_RIGHT = "wristRight";
	public static String COL_NECK = "neck";
	public static String COL_WAIST = "waist";
	public static String COL_HIP = "hip";
	public static String COL_WHR = "whr";
	public static String COL_FOREAM = "forearm";
	public static String COL_BONES = "bones";
	public static String COL_VISCERAL_FAT = "visceralFat";
	public static String COL_WATER = "water";
	public static String COL_MUSCLE = "muscle";
	public static String COL_FOREAM_LEFT = "forearmLeft";

	public static String COL_FOREAM_RIGHT = "forearmRight";

	public static String COL_BUST = "bust";
	public static String COL_CHEST = "chest";
	public static String COL_BELLY = "belly";
	public static String COL_THIGHS = "thighs";
	public static String COL_THIGHS_LEFT = "thighsLeft";
	public static String COL_THIGHS_RIGHT = "thighsRight";
	public static String COL_CALF = "calf";
	public static String COL_CALF_LEFT = "calfLeft";
	public static String COL_CALF_RIGHT = "calfRight";
	public static String COL_HEART_RATE = "heartRate";
	public static String COL_BICEP = "bicep";
	/**
	 * The *_MASS keys hold the same strings as COL_FAT, COL_BONES, COL_MUSCLE and COL_WATER, so
	 * they select the same branches everywhere.
	 */
	public static String COL_FAT_MASS = "fat";
	public static String COL_BONES_MASS = "bones";
	public static String COL_MUSCLE_MASS = "muscle";
	public static String COL_WATER_MASS = "water";
	public static String COL_BMR = "bmr";

	@Override
	public int compareTo(Weight w1) {
		// Orders ascending by dateAdded through the sign of the difference narrowed to int.
		return Long.valueOf(dateAdded - w1.getDateAdded()).intValue();
	}

	public Date getDateSync() {
		// Returns null for an entry with no date.
		if (getDateAdded() > 0) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(getDateAddedValue());
			// Fixes the time of day at 12:00:00 on the record's date.
			calendar.set(Calendar.HOUR_OF_DAY, 12);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			return calendar.getTime();
		}
		return null;
	}

	/**
	 * get the millisecond value represent 00:00:01 && 23:59:59 of given date
	 * 
	 * @return long[0] -> fromValue, long[1] -> toValue
	 */
	public long[] getIntervals() {

		Calendar calendar = Calendar.getInstance();
		// Reads the date through WeightUtil.longToDate, not the yyyyMMdd parse used by
		// getDateAddedValue.
		calendar.setTime(WeightUtil.longToDate(dateAdded));
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		// The start bound is one second past midnight, in the default time zone.
		calendar.set(Calendar.SECOND, 1);
		long fromValue = calendar.getTimeInMillis();

		// A fresh Calendar holds the end bound, so the fields set for the start are not carried
		// over.
		calendar = Calendar.getInstance();
		calendar.setTime(WeightUtil.longToDate(dateAdded));
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 59);
		long toValue = calendar.getTimeInMillis();

        return new long[]{fromValue, toValue};
    }

	/**
	 * Older screens name the unit before reading a weight. This version keeps one unit for every
	 * record (UnitManager's display unit, which getWeight applies), so nothing is to be set.
	 */
	public void setUnit(int unit) {
	}

	/**
	 * The unit this entry's weights show in: UnitManager's display unit, the same for every
	 * record (see setUnit).
	 */
	public int getUnit() {
		return (int) UnitManager.getWeightUnit();
	}

	/**
	 * getValueStr for the value getValue(param, goal, autoEstimate) gives: BMI from the goal's
	 * height, fat estimated when asked. Percentages with one decimal and "%", the rest with two.
	 */
	public String getValueStr(String param, Goal goal, boolean autoEstimate) {
		double val = getValue(param, goal, autoEstimate);
		// Uses the same percentage keys as getValueStr(param), but BMI here gets two decimals
		// instead of String.valueOf's full text.
		if (COL_MUSCLE.equals(param) || COL_FAT.equals(param) || COL_WATER.equals(param)
				|| COL_VISCERAL_FAT.equals(param) || COL_BONES.equals(param)) {
			return WeightUtil.formatOneDecimal(val) + "%";
		}
		return WeightUtil.formatTwoDecimal(val);
	}
}
