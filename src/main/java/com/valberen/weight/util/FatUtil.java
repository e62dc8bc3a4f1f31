/*
 * Computes body fat percentage from BMI, waist-to-hip ratio and basal metabolic rate; the ratio
 * and BMR inputs are passed through Unit conversion first. Sex 0 is treated as male. Each method
 * returns 0 when a required input is not positive.
 */
package com.valberen.weight.util;

import java.math.BigDecimal;

public class FatUtil {

    public static double calculateFat(long sex, long age, double bmi) {
        BigDecimal fbp = new BigDecimal(0);
        if (age > 0 && bmi > 0) {
            // 1 male
            BigDecimal dGender = new BigDecimal(sex == 0 ? 1 : 0);
            BigDecimal dAge = new BigDecimal(age);
            BigDecimal dBmi = new BigDecimal(bmi);
            if (age > 18) {
                // Adult case, for example BMI 25, age 30, male: 30 + 6.9 - 10.8 - 5.4 = 20.7.
                fbp = new BigDecimal(1.2).multiply(dBmi)
                        .add(new BigDecimal(0.23).multiply(dAge))
                        .subtract(new BigDecimal(10.8).multiply(dGender))
                        .subtract(new BigDecimal(5.4));
            } else {
                // Age 18 and under uses different weights, for example BMI 20, age 12, female:
                // 30.2 - 8.4 + 1.4 = 23.2.
                fbp = new BigDecimal(1.51).multiply(dBmi)
                        .subtract(new BigDecimal(0.7).multiply(dAge))
                        .subtract(new BigDecimal(3.6).multiply(dGender))
                        .add(new BigDecimal(1.4));
            }
        }
        // A BigDecimal built from a double keeps the double's binary expansion, so the result is
        // rounded half up to one decimal place here.
        return fbp.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double getWHR(double waistValue, double hipValue) {
        double waist = Unit.convertHeightOrigin(waistValue);
        double hip = Unit.convertHeightOrigin(hipValue);
        double whr = 0;
        if (hip > 0 && waist > 0) {
            // Returns 0 unless both converted measurements are positive.
            whr = CUtil.numDivide(waist, hip);
        }
        return whr;
    }

    public static double calculateBMR(double heightValue, double weightValue, double age, long sex) {
        double height = Unit.convertHeightOrigin(heightValue);
        double weight = Unit.convertWeightOrigin(weightValue);
        double bmr = 0;
        if (height > 0 && weight > 0 && age > 0) {
            // Male
            if (sex == 0) {
                // With converted weight 70, height 175 and age 30, the result is 66 + 959 + 875 -
                // 204 = 1696. A sex value other than 0 or 1 leaves the result at 0.
                bmr = new BigDecimal(66).add(new BigDecimal(13.7)
                        .multiply(new BigDecimal(weight)))
                        .add(new BigDecimal(5).multiply(new BigDecimal(height)))
                        .subtract(new BigDecimal(6.8).multiply(new BigDecimal(age)))
                        .doubleValue();
            } else if (sex == 1) {// Female
                // With converted weight 60, height 165 and age 30, the result is 655 + 576 + 297 -
                // 141 = 1387.
                bmr = new BigDecimal(655).add(new BigDecimal(9.6)
                        .multiply(new BigDecimal(weight)))
                        .add(new BigDecimal(1.8).multiply(new BigDecimal(height)))
                        .subtract(new BigDecimal(4.7).multiply(new BigDecimal(age)))
                        .doubleValue();
            }
        }
        return bmr;
    }
}
