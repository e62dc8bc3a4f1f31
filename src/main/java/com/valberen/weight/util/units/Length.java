/*
 * Holds a length as a double in one of nine units and converts it in place between them. Every
 * conversion pivots on meters: the current value is turned into meters with one LengthConversions
 * helper and then from meters into the target unit, so sixteen one-way helpers cover all
 * seventy-two ordered pairs of distinct units. The shared Quantity fields value and unitIndex are
 * read and rewritten together by convertToUnit. The unit name table here supplies only the bound
 * that the constructors and convertToUnit check indices against.
 */
package com.valberen.weight.util.units;

/**
 * The unit is an int index rather than a type, so callers must pass the positions listed in the
 * name table; nothing in this class maps a name back to its index.
 */
public class Length extends Quantity {

    /**
     * Position in this array is the unit index used by both constructors and convertToUnit: 0
     * meters, 1 thirty-second inch, 2 sea mile, 3 mile, 4 inch, 5 foot, 6 centimeter, 7 kilometer,
     * 8 millimeter. Only its length is read, as the upper bound for valid indices, so adding a
     * unit here also needs a new case in every switch of convertToUnit.
     */
    private static final String LENGTH_UNIT_NAMES[] = {"m", "1/32 in", "seamile", "mile", "in", "ft", "cm", "km", "mm"};

    /**
     * Creates zero meters; index 0 is always in range, so no check or exception is needed.
     */
    public Length() {
        super(0);
        super.unitIndex = 0;
    }

    /**
     * v is taken as already expressed in unit u and is not converted. Indices outside 0 to 8 throw
     * UnitException.
     */
    public Length(double v, int u) throws UnitException {
        // The value is assigned before the index is checked, but a rejected index throws out of
        // the constructor, so no half-built object reaches the caller.
        super(v);

        // With nine names the accepted range is 0 to 8, and negative indices are rejected as well.
        if (u < 0 || u > LENGTH_UNIT_NAMES.length - 1)
            throw new UnitException();

        super.unitIndex = u;

    }

    /**
     * Rewrites value so it measures the same length in unit u, then records u as the current unit.
     * An index outside 0 to 8 throws UnitException before either field is touched. Example: 2 feet
     * to inches runs feetToMeters(2) = 0.6096, then metersToInches(0.6096) = 24, give or take
     * double rounding.
     */
    public void convertToUnit(int u) throws UnitException {
        //if they're the same unit, we don't need to do anything
        if (u == super.unitIndex)
            return;

        // Only the upper bound is tested here; a negative u passes this check and is rejected
        // instead by the default branch of the outer switch. The same-unit return above cannot
        // catch a negative u, since the constructors keep unitIndex within 0 to 8.
        if (u > LENGTH_UNIT_NAMES.length - 1)
            throw new UnitException();

        // The outer switch picks the target unit and each inner switch the current one. Each inner
        // switch leaves out the case equal to its own target, because that pair already returned
        // above.
        switch (u) {
            case 0: //meter
                // Meters is the pivot, so converting into it takes a single helper from the
                // current unit.
                switch (unitIndex) {
                    case 1: //thirty-second inch
                        super.value = LengthConversions.thirtySecondInchesToMeters(super.value);
                        break;
                    case 2: //seamile
                        super.value = LengthConversions.seaMilesToMeters(super.value);
                        break;
                    case 3: //mile
                        super.value = LengthConversions.milesToMeters(super.value);
                        break;
                    case 4: //inch
                        super.value = LengthConversions.inchesToMeters(super.value);
                        break;
                    case 5: //foot
                        super.value = LengthConversions.feetToMeters(super.value);
                        break;
                    case 6: //centimeter
                        super.value = LengthConversions.centimetersToMeters(super.value);
                        break;
                    case 7: //kilometer
                        super.value = LengthConversions.kilometersToMeters(super.value);
                        break;
                    case 8: //millimeter
                        // Millimeters scale by 0.001 here, so 1500 mm becomes 1.5 m.
                        super.value = LengthConversions.millimetersToMeters(super.value);
                        break;
                }
                break;
            case 1: //thirty-second inch
                switch (unitIndex) {
                    case 0: //meter
                        // From meters one helper suffices; every other source unit is turned into
                        // meters first and then into thirty-seconds of an inch.
                        super.value = LengthConversions.metersToThirtySecondInches(super.value);
                        break;
                    case 2: //seamile
                        super.value = LengthConversions.metersToThirtySecondInches(LengthConversions.seaMilesToMeters(super.value));
                        break;
                    case 3: //mile
                        super.value = LengthConversions.metersToThirtySecondInches(LengthConversions.milesToMeters(value));
                        break;
                    case 4: //inch
                        // Example: 1 inch becomes 0.0254 m, and 0.0254 / 0.00079375 gives 32, up
                        // to double rounding.
                        super.value = LengthConversions.metersToThirtySecondInches(LengthConversions.inchesToMeters(super.value));
                        break;
                    case 5: //foot
                        super.value = LengthConversions.metersToThirtySecondInches(LengthConversions.feetToMeters(super.value));
                        break;
                    case 6: //centimeter
                        super.value = LengthConversions.metersToThirtySecondInches(LengthConversions.centimetersToMeters(super.value));
                        break;
                    case 7: //kilometer
                        super.value = LengthConversions.metersToThirtySecondInches(LengthConversions.kilometersToMeters(super.value));
                        break;
                    case 8: //millimeter
                        super.value = LengthConversions.metersToThirtySecondInches(LengthConversions.millimetersToMeters(super.value));
                        break;
                }
                break;
            case 2: //seamile
                switch (unitIndex) {
                    case 0: //meter
                        super.value = LengthConversions.metersToSeaMiles(super.value);
                        break;
                    case 1: //thirty-second inch
                        super.value = LengthConversions.metersToSeaMiles(LengthConversions.thirtySecondInchesToMeters(super.value));
                        break;
                    case 3: //mile
                        // Example: 1 mile is 1609.344 m, which divided by 1852 gives about 0.869
                        // sea miles.
                        super.value = LengthConversions.metersToSeaMiles(LengthConversions.milesToMeters(super.value));
                        break;
                    case 4: //inch
                        super.value = LengthConversions.metersToSeaMiles(LengthConversions.inchesToMeters(super.value));
                        break;
                    case 5: //foot
                        super.value = LengthConversions.metersToSeaMiles(LengthConversions.feetToMeters(super.value));
                        break;
                    case 6: //centimeter
                        super.value = LengthConversions.metersToSeaMiles(LengthConversions.centimetersToMeters(super.value));
                        break;
                    case 7: //kilometer
                        super.value = LengthConversions.metersToSeaMiles(LengthConversions.kilometersToMeters(super.value));
                        break;
                    case 8: //millimeter
                        super.value = LengthConversions.metersToSeaMiles(LengthConversions.millimetersToMeters(super.value));
                        break;
                }
                break;
            case 3: //mile
                switch (unitIndex) {
                    case 0: //meter
                        super.value = LengthConversions.metersToMiles(super.value);
                        break;
                    case 1: //thirty-second inch
                        super.value = LengthConversions.metersToMiles(LengthConversions.thirtySecondInchesToMeters(super.value));
                        break;
                    case 2: //seamile
                        super.value = LengthConversions.metersToMiles(LengthConversions.seaMilesToMeters(super.value));
                        break;
                    case 4: //inch
                        super.value = LengthConversions.metersToMiles(LengthConversions.inchesToMeters(super.value));
                        break;
                    case 5: //foot
                        super.value = LengthConversions.metersToMiles(LengthConversions.feetToMeters(super.value));
                        break;
                    case 6: //centimeter
                        super.value = LengthConversions.metersToMiles(LengthConversions.centimetersToMeters(super.value));
                        break;
                    case 7: //kilometer
                        // Example: 1 kilometer becomes 1000 m, and 1000 / 1609.344 gives about
                        // 0.6214 miles.
                        super.value = LengthConversions.metersToMiles(LengthConversions.kilometersToMeters(super.value));
                        break;
                    case 8: //millimeter
                        super.value = LengthConversions.metersToMiles(LengthConversions.millimetersToMeters(super.value));
                        break;
                }
                break;
            case 4: //inch
                switch (unitIndex) {
                    case 0: //meter
                        super.value = LengthConversions.metersToInches(super.value);
                        break;
                    case 1: //thirty-second inch
                        super.value = LengthConversions.metersToInches(LengthConversions.thirtySecondInchesToMeters(super.value));
                        break;
                    case 2: //seamile
                        super.value = LengthConversions.metersToInches(LengthConversions.seaMilesToMeters(super.value));
                        break;
                    case 3: //mile
                        super.value = LengthConversions.metersToInches(LengthConversions.milesToMeters(super.value));
                        break;
                    case 5: //foot
                        super.value = LengthConversions.metersToInches(LengthConversions.feetToMeters(super.value));
                        break;
                    case 6: //centimeter
                        // Example: 1 cm is 0.01 m, and 0.01 / 0.0254 gives about 0.3937 inches.
                        super.value = LengthConversions.metersToInches(LengthConversions.centimetersToMeters(super.value));
                        break;
                    case 7: //kilometer
                        super.value = LengthConversions.metersToInches(LengthConversions.kilometersToMeters(super.value));
                        break;
                    case 8: //millimeter
                        super.value = LengthConversions.metersToInches(LengthConversions.millimetersToMeters(super.value));
                        break;
                }
                break;
            case 5: //foot
                switch (unitIndex) {
                    case 0: //meter
                        super.value = LengthConversions.metersToFeet(super.value);
                        break;
                    case 1: //thirty-second inch
                        super.value = LengthConversions.metersToFeet(LengthConversions.thirtySecondInchesToMeters(super.value));
                        break;
                    case 2: //seamile
                        super.value = LengthConversions.metersToFeet(LengthConversions.seaMilesToMeters(super.value));
                        break;
                    case 3: //mile
                        super.value = LengthConversions.metersToFeet(LengthConversions.milesToMeters(super.value));
                        break;
                    case 4: //inch
                        // Example: 12 inches become 0.3048 m, which is 1 foot up to double
                        // rounding.
                        super.value = LengthConversions.metersToFeet(LengthConversions.inchesToMeters(super.value));
                        break;
                    case 6: //centimeter
                        super.value = LengthConversions.metersToFeet(LengthConversions.centimetersToMeters(super.value));
                        break;
                    case 7: //kilometer
                        super.value = LengthConversions.metersToFeet(LengthConversions.kilometersToMeters(super.value));
                        break;
                    case 8: //millimeter
                        super.value = LengthConversions.metersToFeet(LengthConversions.millimetersToMeters(super.value));
                        break;
                }
                break;
            case 6: //centimeter
                switch (unitIndex) {
                    // Source index 0 is meters, so the single metersToCentimeters step covers it.
                    case 0:
                        super.value = LengthConversions.metersToCentimeters(super.value);
                        break;
                    case 1: //thirty-second inch
                        super.value = LengthConversions.metersToCentimeters(LengthConversions.thirtySecondInchesToMeters(super.value));
                        break;
                    case 2: //seamile
                        super.value = LengthConversions.metersToCentimeters(LengthConversions.seaMilesToMeters(super.value));
                        break;
                    case 3: //mile
                        super.value = LengthConversions.metersToCentimeters(LengthConversions.milesToMeters(super.value));
                        break;
                    case 4: //inch
                        super.value = LengthConversions.metersToCentimeters(LengthConversions.inchesToMeters(super.value));
                        break;
                    case 5: //foot
                        super.value = LengthConversions.metersToCentimeters(LengthConversions.feetToMeters(super.value));
                        break;
                    case 7: //kilometer
                        super.value = LengthConversions.metersToCentimeters(LengthConversions.kilometersToMeters(super.value));
                        break;
                    case 8: //millimeter
                        super.value = LengthConversions.metersToCentimeters(LengthConversions.millimetersToMeters(super.value));
                        break;
                }
                break;
            case 7: //kilometer
                switch (unitIndex) {
                    case 0: //meter
                        super.value = LengthConversions.metersToKilometers(super.value);
                        break;
                    case 1: //thirty-second inch
                        super.value = LengthConversions.metersToKilometers(LengthConversions.thirtySecondInchesToMeters(super.value));
                        break;
                    case 2: //seamile
                        super.value = LengthConversions.metersToKilometers(LengthConversions.seaMilesToMeters(super.value));
                        // Example: 3 sea miles are 5556 m, giving 5.556 km.
                        break;
                    case 3: //mile
                        super.value = LengthConversions.metersToKilometers(LengthConversions.milesToMeters(super.value));
                        break;
                    case 4: //inch
                        super.value = LengthConversions.metersToKilometers(LengthConversions.inchesToMeters(super.value));
                        break;
                    case 5: //foot
                        super.value = LengthConversions.metersToKilometers(LengthConversions.feetToMeters(super.value));
                        break;
                    case 6: //centimeter
                        super.value = LengthConversions.metersToKilometers(LengthConversions.centimetersToMeters(super.value));
                        break;
                    case 8: //millimeter
                        super.value = LengthConversions.metersToKilometers(LengthConversions.millimetersToMeters(super.value));
                        break;
                }
                break;
            case 8: //millimeter
                switch (unitIndex) {
                    case 0: //meter
                        // Example: 5 m become 5000 mm.
                        super.value = LengthConversions.metersToMillimeters(super.value);
                        break;
                    case 1: //thirty-second inch
                        super.value = LengthConversions.metersToMillimeters(LengthConversions.thirtySecondInchesToMeters(super.value));
                        break;
                    case 2: //seamile
                        super.value = LengthConversions.metersToMillimeters(LengthConversions.seaMilesToMeters(super.value));
                        break;
                    case 3: //mile
                        super.value = LengthConversions.metersToMillimeters(LengthConversions.milesToMeters(super.value));
                        break;
                    case 4: //inch
                        // Example: 1 inch is 0.0254 m, which becomes 25.4 mm subject to double
                        // rounding.
                        super.value = LengthConversions.metersToMillimeters(LengthConversions.inchesToMeters(super.value));
                        break;
                    case 5: //foot
                        super.value = LengthConversions.metersToMillimeters(LengthConversions.feetToMeters(super.value));
                        break;
                    case 6: //centimeter
                        super.value = LengthConversions.metersToMillimeters(LengthConversions.centimetersToMeters(super.value));
                        break;
                    case 7: //kilometer
                        super.value = LengthConversions.metersToMillimeters(LengthConversions.kilometersToMeters(super.value));
                        break;
                }
                break;
            // Reached only for a negative u, since larger values were rejected above; throwing
            // here, before unitIndex is reassigned, leaves the object unchanged.
            default:
                throw new UnitException();
        }

        // Updated last because every inner switch reads unitIndex to choose the source conversion;
        // once set, value and unitIndex describe the same length again.
        super.unitIndex = u;
    }
}
