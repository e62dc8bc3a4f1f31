/*
 * Static helpers that convert between meters and eight other length units. Each pair multiplies or
 * divides by one meters-per-unit factor, so the two directions invert each other up to double
 * rounding.
 */
package com.valberen.weight.util.units;

public class LengthConversions {

    public static final double centimetersToMeters(double cm) {
        return cm * 0.01;
    }

    /**
     * Dividing by 0.01 rather than multiplying by 100 keeps this direction on the same factor as
     * its inverse.
     */
    public static final double metersToCentimeters(double m) {
        return m / 0.01;
    }

    public static final double inchesToMeters(double in) {
        return in * 0.0254;
    }

    public static final double metersToInches(double m) {
        return m / 0.0254;
    }

    /**
     * One sea mile is taken as 1852 m.
     */
    public static final double seaMilesToMeters(double sm) {
        return sm * 1852.0;
    }

    public static final double metersToSeaMiles(double m) {
        return m / 1852.0;
    }

    public static final double kilometersToMeters(double km) {
        return km * 1000.0;
    }

    public static final double metersToKilometers(double m) {
        return m / 1000.0;
    }

    public static final double milesToMeters(double mi) {
        return mi * 1609.344;
    }

    public static final double metersToMiles(double m) {
        return m / 1609.344;
    }

    /**
     * The factor is one thirty-second of the 0.0254 m inch: 0.0254 / 32 = 0.00079375.
     */
    public static final double thirtySecondInchesToMeters(double tsi) {
        return tsi * 0.00079375;
    }

    public static final double metersToThirtySecondInches(double m) {
        return m / 0.00079375;
    }

    public static final double millimetersToMeters(double mm) {
        return mm * 0.001;
    }

    public static final double metersToMillimeters(double m) {
        return m / 0.001;
    }

    public static final double feetToMeters(double f) {
        return f * 0.3048;
    }

    public static final double metersToFeet(double m) {
        return m / 0.3048;
    }
}
