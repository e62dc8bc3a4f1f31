/*
 * Provides a rounded double sum and a number format whose decimals depend on the water unit.
 */
package com.valberen.weight.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class DecimalUtils {
   public static double add2(final double a, final double b) {
      // Adds the exact binary values of both doubles, then rounds half up to 5 places.
      return new BigDecimal(a).add(new BigDecimal(b)).setScale(5, BigDecimal.ROUND_HALF_UP).doubleValue();
   }

   public static DecimalFormat createDecimalFormat() {
      // Water unit 1 shows whole numbers; any other unit shows one optional decimal.
      if (UnitManager.getWaterUnit() == 1) {
         return new DecimalFormat("#");
      } else {
         return new DecimalFormat("#.#");
      }
   }
}
