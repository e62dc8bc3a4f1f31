/*
 * Estimates body measures from raw inputs: daily energy, waist-to-height ratio, basal rate and
 * skinfold body fat. Each method returns 0 when a required input is not positive. The skinfold
 * methods read age, and the estimateBodyFat dispatchers read sex, from the goal returned by
 * GoalDao.getGoal() rather than from parameters. Arithmetic runs through BigDecimal or WeightUtil
 * helpers, and every fat result is rounded to one decimal place. Each dispatcher picks the female
 * variant when the goal's sex is 1 and the male variant for any other value.
 */
package com.valberen.weight.util;

import com.valberen.weight.repository.GoalDao;

import java.math.BigDecimal;

public class BodyMetrics {
   /**
    * Weight is used as passed, with no UnitManager conversion, unlike ratio and estimateBmr. sex 0
    * sets the sex term to 1 and any other value sets it to 0. An age or weight that is not above 0
    * gives 0.0.
    */
   public static double estimateDailyEnergy(final long sex, final long age, final double weight) {
      BigDecimal energy = new BigDecimal(0);
      if (age > 0 && weight > 0) {
         final BigDecimal sexNum = new BigDecimal(sex == 0 ? 1 : 0);
         final BigDecimal ageNum = new BigDecimal(age);
         final BigDecimal weightNum = new BigDecimal(weight);
         // Ages above 18 take this branch, e.g. age 30, weight 70, sex 1: 84 + 6.9 − 0 − 5.4 =
         // 85.5. Ages 1 to 18 take the other branch, e.g. age 10, weight 30, sex 0: 45.3 − 7 − 3.6
         // + 1.4 = 36.1.
         if (age > 18) {
            energy = new BigDecimal(1.2).multiply(weightNum).add(new BigDecimal(0.23).multiply(ageNum)).subtract(new BigDecimal(10.8).multiply(sexNum))
                  .subtract(new BigDecimal(5.4));
         } else {
            energy = new BigDecimal(1.51).multiply(weightNum).subtract(new BigDecimal(0.7).multiply(ageNum)).subtract(new BigDecimal(3.6).multiply(sexNum))
                  .add(new BigDecimal(1.4));
         }
      }
      // Rounding half up to one place hides the binary error that new BigDecimal(double) carries
      // from constants such as 1.2.
      return energy.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
   }

   /**
    * Both values pass through the same height conversion, so the ratio has no unit. Stored values
    * of 80 and 160 give 0.5, and a non-positive value on either side gives 0.
    */
   public static double ratio(final double waist, final double height) {
      final double waistCopy = UnitManager.toStoredHeight(waist);
      final double heightCopy = UnitManager.toStoredHeight(height);
      double ratio = 0;
      if (heightCopy > 0 && waistCopy > 0) {
         ratio = WeightUtil.dividePrecise(waistCopy, heightCopy);
      }
      return ratio;
   }

   /**
    * Works like ratio but scales by 100 and rounds to one place, so 80 and 160 give 50.0.
    */
   public static double ratioPercent(final double waist, final double height) {
      final double waistCopy = UnitManager.toStoredHeight(waist);
      final double heightCopy = UnitManager.toStoredHeight(height);
      double ratio = 0;
      if (heightCopy > 0 && waistCopy > 0) {
         ratio = WeightUtil.dividePrecise(waistCopy, heightCopy) * 100;
      }
      return WeightUtil.roundTo1Place(ratio);
   }

   /**
    * Height and weight are converted to stored units, while age is used as given. Only sex 0 and 1
    * have a formula; any other value returns 0. For sex 0, height 180, weight 80, age 30: 66 +
    * 1096 + 900 − 204 = 1858. The result is not rounded.
    */
   public static double estimateBmr(final double height, final double weight, final double age, final long sex) {
      final double hCm = UnitManager.toStoredHeight(height);
      final double wKg = UnitManager.toStoredWeight(weight);

      double bmr = 0;
      if (hCm > 0 && wKg > 0 && age > 0) {
         if (sex == 0) {
            bmr = new BigDecimal(66).add(new BigDecimal(13.7).multiply(new BigDecimal(wKg))).add(new BigDecimal(5).multiply(new BigDecimal(hCm)))
                  .subtract(new BigDecimal(6.8).multiply(new BigDecimal(age))).doubleValue();
         } else if (sex == 1) {
            bmr = new BigDecimal(655).add(new BigDecimal(9.6).multiply(new BigDecimal(wKg))).add(new BigDecimal(1.8).multiply(new BigDecimal(hCm)))
                  .subtract(new BigDecimal(4.7).multiply(new BigDecimal(age))).doubleValue();
         }
      }
      return bmr;
   }

   public static double estimateBodyFat(final double chestFold, final double abdominalFold, final double thighFold) {
      // The helpers already round, so rounding again here leaves the value unchanged.
      return WeightUtil.roundTo1Place(GoalDao.getGoal().getSex() == 1 ? bodyFatFemale(chestFold, abdominalFold, thighFold) : bodyFatMale(chestFold, abdominalFold, thighFold));
   }

   /**
    * The three folds are summed, and the sum, its square and the goal age give a density value d;
    * the result is 495/d − 450. For a sum of 60 and age 30: d = 1.10938 − 0.049602 + 0.00576 −
    * 0.007722 = 1.057816, and 495/d ≈ 467.945, which gives 17.9.
    */
   public static double bodyFatMale(final double chestFold, final double abdominalFold, final double thighFold) {
      double bf = 0;
      if (chestFold > 0 && abdominalFold > 0 && thighFold > 0) {
         final double sum2 = WeightUtil.addPrecise(WeightUtil.addPrecise(chestFold, abdominalFold), thighFold);
         final double sum2Sq = WeightUtil.multiplyPrecise(sum2, sum2);
         final double bfTemp = WeightUtil.subtractPrecise(WeightUtil.addPrecise(WeightUtil.subtractPrecise(1.10938, WeightUtil.multiplyPrecise(0.0008267, sum2)),
               WeightUtil.multiplyPrecise(0.0000016, sum2Sq)), WeightUtil.multiplyPrecise(0.0002574, GoalDao.getGoal().getGoalAgeValue()));
         bf = WeightUtil.subtractPrecise(WeightUtil.dividePrecise(495, bfTemp), 450);
      }

      return WeightUtil.roundTo1Place(bf);
   }

   /**
    * Follows the same steps as bodyFatMale with its own coefficients. For a sum of 60 and age 30:
    * d = 1.0994921 − 0.059574 + 0.00828 − 0.004176 ≈ 1.0440221, and 495/d ≈ 474.128, which gives
    * 24.1.
    */
   public static double bodyFatFemale(final double chestFold, final double abdominalFold, final double thighFold) {
      double bf = 0;
      if (chestFold > 0 && abdominalFold > 0 && thighFold > 0) {
         final double sum2 = WeightUtil.addPrecise(WeightUtil.addPrecise(chestFold, abdominalFold), thighFold);
         final double sum2Sq = WeightUtil.multiplyPrecise(sum2, sum2);
         final double bfTemp = WeightUtil.subtractPrecise(WeightUtil.addPrecise(WeightUtil.subtractPrecise(1.0994921, WeightUtil.multiplyPrecise(0.0009929, sum2)),
               WeightUtil.multiplyPrecise(0.0000023, sum2Sq)), WeightUtil.multiplyPrecise(0.0001392, GoalDao.getGoal().getGoalAgeValue()));
         bf = WeightUtil.subtractPrecise(WeightUtil.dividePrecise(495, bfTemp), 450);
      }

      return WeightUtil.roundTo1Place(bf);
   }

   public static double estimateBodyFat4Fold(final double abdominalFold, final double tricepsFold, final double suprailiacFold, final double thighFold) {
      // Arguments are passed through in the order abdominal, triceps, suprailiac, thigh; both
      // variants expect that order.
      return WeightUtil.roundTo1Place(GoalDao.getGoal().getSex() == 1 ? bodyFat4FoldFemale(abdominalFold, tricepsFold, suprailiacFold, thighFold) : bodyFat4FoldMale(abdominalFold, tricepsFold, suprailiacFold, thighFold));
   }

   public static double bodyFat4FoldMale(final double abdominalFold, final double tricepsFold, final double suprailiacFold, final double thighFold) {
      double bf = 0;
      if (tricepsFold > 0 && suprailiacFold > 0 && thighFold > 0 && abdominalFold > 0) {
         // The four folds are summed, and the sum and its square give the fat percentage itself
         // (this four-site formula needs no density step).
         final double sumX = WeightUtil.addPrecise(WeightUtil.addPrecise(abdominalFold, tricepsFold), WeightUtil.addPrecise(suprailiacFold, thighFold));
         final double sumX2 = WeightUtil.multiplyPrecise(sumX, sumX);

         // The result is 0.29288·s − 0.0005·s² + 0.15845·age − 5.76377, so s = 40 with age 30
         // gives 11.7152 − 0.8 + 4.7535 − 5.76377 ≈ 9.9.
         final double bdBase = WeightUtil.addPrecise(WeightUtil.subtractPrecise(WeightUtil.multiplyPrecise(0.29288, sumX), WeightUtil.multiplyPrecise(0.0005, sumX2)), WeightUtil.multiplyPrecise(0.15845, GoalDao.getGoal().getGoalAgeValue()));
         bf = WeightUtil.subtractPrecise(bdBase, 5.76377);
      }
      return WeightUtil.roundTo1Place(bf);
   }

   /**
    * Takes the same four inputs, in the same order, as bodyFat4FoldMale.
    */
   public static double bodyFat4FoldFemale(final double abdominalFold, final double tricepsFold, final double suprailiacFold, final double thighFold) {
      double bf = 0;
      if (tricepsFold > 0 && suprailiacFold > 0 && thighFold > 0 && abdominalFold > 0) {
         final double sumX = WeightUtil.addPrecise(WeightUtil.addPrecise(abdominalFold, tricepsFold), WeightUtil.addPrecise(suprailiacFold, thighFold));
         final double sumX2 = WeightUtil.multiplyPrecise(sumX, sumX);
         final double bdBase = WeightUtil.addPrecise(WeightUtil.subtractPrecise(WeightUtil.multiplyPrecise(0.29669, sumX), WeightUtil.multiplyPrecise(0.00043, sumX2)), WeightUtil.multiplyPrecise(0.02963, GoalDao.getGoal().getGoalAgeValue()));
         // Unlike the male variant, the final constant is added. s = 40 with age 30 gives 11.8676
         // − 0.688 + 0.8889 + 1.4072 ≈ 13.5.
         bf = WeightUtil.addPrecise(bdBase, 1.4072);
      }
      return WeightUtil.roundTo1Place(bf);
   }

   public static double estimateBodyFat7Fold(final double chestFold, final double midaxillaryFold, final double tricepsFold, final double subscapularFold, final double abdominalFold, final double suprailiacFold, final double thighFold) {
      // All seven folds must be positive in the chosen variant, or it returns 0.
      return WeightUtil.roundTo1Place(GoalDao.getGoal().getSex() == 1 ? bodyFat7FoldFemale(chestFold, midaxillaryFold, tricepsFold, subscapularFold, abdominalFold, suprailiacFold, thighFold) : bodyFat7FoldMale(chestFold, midaxillaryFold, tricepsFold, subscapularFold, abdominalFold, suprailiacFold, thighFold));
   }

   public static double bodyFat7FoldMale(final double chestFold, final double midaxillaryFold, final double tricepsFold, final double subscapularFold, final double abdominalFold, final double suprailiacFold, final double thighFold) {
      double bf = 0;
      if (chestFold > 0 && midaxillaryFold > 0 && tricepsFold > 0 && subscapularFold > 0 && abdominalFold > 0 && suprailiacFold > 0 && thighFold > 0) {
         final double sumX = WeightUtil.addPrecise(WeightUtil.addPrecise(WeightUtil.addPrecise(abdominalFold, suprailiacFold), thighFold),
               WeightUtil.addPrecise(WeightUtil.addPrecise(chestFold, midaxillaryFold), WeightUtil.addPrecise(tricepsFold, subscapularFold)));
         final double sumX2 = WeightUtil.multiplyPrecise(sumX, sumX);
         final double temp = WeightUtil.multiplyPrecise(0.00028826, GoalDao.getGoal().getGoalAgeValue());
         final double bdBase = WeightUtil.addPrecise(WeightUtil.subtractPrecise(1.112, WeightUtil.multiplyPrecise(0.00043499, sumX)), WeightUtil.multiplyPrecise(0.00000055, sumX2));
         // The age term is subtracted from the fold-based part to get d, and the result is 495/d −
         // 450. For a sum of 100 and age 30: d = 1.112 − 0.043499 + 0.0055 − 0.0086478 =
         // 1.0653532, and 495/d ≈ 464.635, which gives 14.6.
         final double bodyDensity = WeightUtil.subtractPrecise(bdBase, temp);
         bf = WeightUtil.subtractPrecise(WeightUtil.dividePrecise(495, bodyDensity), 450);
      }

      return WeightUtil.roundTo1Place(bf);
   }

   public static double bodyFat7FoldFemale(final double chestFold, final double midaxillaryFold, final double tricepsFold, final double subscapularFold, final double abdominalFold, final double suprailiacFold, final double thighFold) {
      double bf = 0;
      if (chestFold > 0 && midaxillaryFold > 0 && tricepsFold > 0 && subscapularFold > 0 && abdominalFold > 0 && suprailiacFold > 0 && thighFold > 0) {
         final double sumX = WeightUtil.addPrecise(WeightUtil.addPrecise(WeightUtil.addPrecise(abdominalFold, suprailiacFold), thighFold),
               WeightUtil.addPrecise(WeightUtil.addPrecise(chestFold, midaxillaryFold), WeightUtil.addPrecise(tricepsFold, subscapularFold)));
         final double sumX2 = WeightUtil.multiplyPrecise(sumX, sumX);
         final double temp = WeightUtil.multiplyPrecise(0.00012828, GoalDao.getGoal().getGoalAgeValue());
         final double bdBase = WeightUtil.addPrecise(WeightUtil.subtractPrecise(1.097, WeightUtil.multiplyPrecise(0.00046971, sumX)), WeightUtil.multiplyPrecise(0.00000056, sumX2));
         // Same steps as the male seven-fold variant, with smaller age and fold coefficients.
         final double bodyDensity = WeightUtil.subtractPrecise(bdBase, temp);
         bf = WeightUtil.subtractPrecise(WeightUtil.dividePrecise(495, bodyDensity), 450);
      }

      return WeightUtil.roundTo1Place(bf);
   }

}
