/*
 * Static helpers that convert between kilograms and five other mass units. Each pair multiplies or
 * divides by the same kilograms-per-unit factor, so the two directions invert each other apart
 * from double rounding.
 */
package com.valberen.weight.util.units;

public class MassConversions {

    public static final double shortTonsToKilograms(double t) {
        return t * 907.18474;
    }

    public static final double kilogramsToShortTons(double kg) {
        return kg / 907.18474;
    }

    /**
     * A kilopound is 1000 pounds, hence 1000 × 0.45359237.
     */
    public static final double kilopoundsToKilograms(double kp) {
        return kp * 453.59237;
    }

    public static final double kilogramsToKilopounds(double kg) {
        return kg / 453.59237;
    }

    public static final double poundsToKilograms(double p) {
        return p * 0.45359237;
    }

    public static final double kilogramsToPounds(double kg) {
        return kg / 0.45359237;
    }

    public static final double metricTonsToKilograms(double t) {
        return t * 1000.0;
    }

    public static final double kilogramsToMetricTons(double kg) {
        return kg / 1000.0;
    }

    /**
     * The factor is 2240 pounds × 0.45359237 kg.
     */
    public static final double longTonsToKilograms(double t) {
        return t * 1016.0469088;
    }

    public static final double kilogramsToLongTons(double kg) {
        return kg / 1016.0469088;
    }
}
