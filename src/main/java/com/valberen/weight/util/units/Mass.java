/*
 * Holds a mass as a double in one of six units and converts it in place between them, with
 * kilograms as the pivot. The current value goes into kilograms through a MassConversions helper,
 * then from kilograms into the target unit. The Quantity fields value and unitIndex change
 * together in convertToUnit, and the name table bounds the valid indices.
 */
package com.valberen.weight.util.units;

public class Mass extends Quantity {
    /**
     * Position is the unit index: 0 kilograms, 1 kilopounds, 2 pounds, 3 long tons, 4 metric tons,
     * 5 short tons. Only the array length is read, so a new unit also needs cases in every switch
     * of convertToUnit.
     */
    private static final String MASS_UNIT_NAMES[] = {"kg", "klbm", "lbm", "long tons", "metric tons", "short tons"};

    /**
     * Creates zero kilograms; index 0 needs no range check.
     */
    public Mass() {
        super(0);
        super.unitIndex = 0;
    }

    /**
     * v is taken as already expressed in unit u and is not converted. Indices outside 0 to 5 throw
     * UnitException.
     */
    public Mass(double v, int u) throws UnitException {
        // The value is assigned before the index check, but a rejected index throws out of the
        // constructor, so no object escapes.
        super(v);

        if (u < 0 || u > MASS_UNIT_NAMES.length - 1)
            throw new UnitException();

        super.unitIndex = u;
    }

    /**
     * Converts value to unit u through kilograms and then records u; an out-of-range u throws
     * UnitException before either field changes. Example: 2 short tons to pounds runs
     * shortTonsToKilograms(2) = 1814.36948 kg, then 1814.36948 / 0.45359237 = 4000 lb, up to
     * double rounding.
     */
    public void convertToUnit(int u) throws UnitException {
        //if they're the same, we don't need to do anything
        if (u == super.unitIndex)
            return;

        // Only the upper bound is tested; a negative u falls through to the default branch below,
        // which throws.
        if (u > MASS_UNIT_NAMES.length - 1)
            throw new UnitException();

        // The outer switch selects the target and each inner switch the source; each inner switch
        // omits its own target because equal units returned early.
        switch (u) {
            case 0: //kg
                // Kilograms is the pivot, so one helper converts straight into it.
                switch (super.unitIndex) {
                    case 1: //klbm
                        super.value = MassConversions.kilopoundsToKilograms(super.value);
                        break;
                    case 2: //lbm
                        super.value = MassConversions.poundsToKilograms(super.value);
                        break;
                    case 3: //long tons
                        super.value = MassConversions.longTonsToKilograms(super.value);
                        break;
                    case 4: //tonnes
                        super.value = MassConversions.metricTonsToKilograms(super.value);
                        break;
                    case 5: //short tons
                        super.value = MassConversions.shortTonsToKilograms(super.value);
                        break;
                }
                break;
            case 1: //klbm
                switch (super.unitIndex) {
                    case 0: //kg
                        super.value = MassConversions.kilogramsToKilopounds(super.value);
                        break;
                    case 2: //lbm
                        super.value = MassConversions.kilogramsToKilopounds(MassConversions.poundsToKilograms(super.value));
                        break;
                    case 3: ////long tons
                        // Example: 1 long ton is 1016.0469088 kg, and dividing by 453.59237 gives
                        // 2.24 kilopounds.
                        super.value = MassConversions.kilogramsToKilopounds(MassConversions.longTonsToKilograms(super.value));
                        break;
                    case 4: //metric tons
                        super.value = MassConversions.kilogramsToKilopounds(MassConversions.metricTonsToKilograms(super.value));
                        break;
                    case 5: //short tons
                        super.value = MassConversions.kilogramsToKilopounds(MassConversions.shortTonsToKilograms(super.value));
                        break;
                }
                break;
            case 2: //lbm
                switch (super.unitIndex) {
                    case 0: //kg
                        // Example: 1 kg gives about 2.2046 lb.
                        super.value = MassConversions.kilogramsToPounds(super.value);
                        break;
                    case 1: //klbm
                        super.value = MassConversions.kilogramsToPounds(MassConversions.kilopoundsToKilograms(super.value));
                        break;
                    case 3: //long tons
                        super.value = MassConversions.kilogramsToPounds(MassConversions.longTonsToKilograms(super.value));
                        break;
                    case 4: //metric tons
                        super.value = MassConversions.kilogramsToPounds(MassConversions.metricTonsToKilograms(super.value));
                        break;
                    case 5: //short tons
                        super.value = MassConversions.kilogramsToPounds(MassConversions.shortTonsToKilograms(super.value));
                        break;
                }
                break;
            case 3: //long tons
                switch (super.unitIndex) {
                    case 0: //kg
                        super.value = MassConversions.kilogramsToLongTons(super.value);
                        break;
                    case 1: //klbm
                        super.value = MassConversions.kilogramsToLongTons(MassConversions.kilopoundsToKilograms(super.value));
                        break;
                    case 2: //lbm
                        super.value = MassConversions.kilogramsToLongTons(MassConversions.poundsToKilograms(super.value));
                        break;
                    case 4: //metric tons
                        // Example: 1 metric ton is 1000 kg, and dividing by 1016.0469088 gives
                        // about 0.9842 long tons.
                        super.value = MassConversions.kilogramsToLongTons(MassConversions.metricTonsToKilograms(super.value));
                        break;
                    case 5: //short tons
                        super.value = MassConversions.kilogramsToLongTons(MassConversions.shortTonsToKilograms(super.value));
                        break;
                }
                break;
            case 4: //tonnes
                switch (super.unitIndex) {
                    case 0: //kg
                        super.value = MassConversions.kilogramsToMetricTons(super.value);
                        break;
                    case 1: //klbm
                        super.value = MassConversions.kilogramsToMetricTons(MassConversions.kilopoundsToKilograms(super.value));
                        break;
                    case 2: //lbm
                        super.value = MassConversions.kilogramsToMetricTons(MassConversions.poundsToKilograms(super.value));
                        break;
                    case 3: //long tons
                        super.value = MassConversions.kilogramsToMetricTons(MassConversions.longTonsToKilograms(super.value));
                        break;
                    case 5: //short tons
                        super.value = MassConversions.kilogramsToMetricTons(MassConversions.shortTonsToKilograms(super.value));
                        break;
                }
                break;
            case 5: //short tons
                switch (super.unitIndex) {
                    case 0: //kg
                        super.value = MassConversions.kilogramsToShortTons(super.value);
                        break;
                    case 1: //klbm
                        super.value = MassConversions.kilogramsToShortTons(MassConversions.kilopoundsToKilograms(super.value));
                        break;
                    case 2: //lbm
                        super.value = MassConversions.kilogramsToShortTons(MassConversions.poundsToKilograms(super.value));
                        break;
                    case 3: //long tons
                        // Example: 1 long ton gives 1016.0469088 kg, and dividing by 907.18474
                        // yields 1.12 short tons.
                        super.value = MassConversions.kilogramsToShortTons(MassConversions.longTonsToKilograms(super.value));
                        break;
                    case 4: //metric tons
                        super.value = MassConversions.kilogramsToShortTons(MassConversions.metricTonsToKilograms(super.value));
                        break;
                }
                break;
            // Reached only for a negative u; the throw comes before unitIndex is reassigned, so
            // the object is unchanged.
            default:
                throw new UnitException();
        }
        // Updated last because the inner switches read unitIndex as the source unit; once set,
        // value and unitIndex describe the same mass again.
        super.unitIndex = u;
    }
}
