/*
 * Represents a length as a number plus an int unit code that indexes the units label array, with
 * nine units in all. convertTo routes every conversion through metres using LengthConversions: one
 * call when either side is metres, otherwise a to-SI call followed by a from-SI call. It rewrites
 * value and m_Unit, both inherited from Value, in place. The createValue methods build new
 * instances instead and fall back to metres for a code they cannot accept. getUnitString and
 * getUnits expose the labels by code.
 */
package com.valberen.weight.util.convert;

public class LengthValue extends Value {

    /**
     * Units for Lenght Values
     */
    public final static int M = 0;
    /**
     * Codes run from 0 to 8 with no gaps, and each code equals the position of its label in units.
     * The range checks in the constructor and convertTo and the lookup in getUnitString all rely
     * on that match, so a new unit needs both a new code and a label at that index.
     */
    public final static int ONE32IN = 1;
    /**
     * The two mile codes are separate units: NAUTMILE goes through nautmile2SI and SI2nautmile,
     * MILE through mile2SI and SI2mile.
     */
    public final static int NAUTMILE = 2;
    public final static int MILE = 3;
    public final static int IN = 4;
    public final static int FT = 5;
    public final static int CM = 6;
    public final static int KM = 7;
    public final static int MM = 8;

    /**
     * Units for String for Lenght Values
     */
    public final static String M_UNIT_STRING = "m";
    /**
     * These labels are display text only: nothing here parses them back into codes, and they reach
     * callers through getUnits and getUnitString.
     */
    public final static String ONE32IN_UNIT_STRING = "1/32 in";
    public final static String NAUTMILE_UNIT_STRING = "seamile";
    public final static String MILE_UNIT_STRING = "mile";
    public final static String IN_UNIT_STRING = "in";
    public final static String FT_UNIT_STRING = "ft";
    public final static String CM_UNIT_STRING = "cm";
    public final static String KM_UNIT_STRING = "km";
    public final static String MM_UNIT_STRING = "mm";


    // SI Unit is meter
    private static final String[] units = {
             M_UNIT_STRING,
             ONE32IN_UNIT_STRING,
             NAUTMILE_UNIT_STRING,
             MILE_UNIT_STRING,
             IN_UNIT_STRING,
             FT_UNIT_STRING,
             CM_UNIT_STRING,
             KM_UNIT_STRING,
             MM_UNIT_STRING
    };

    /**
     * Default constructor with zero value
     */
    public LengthValue(){
        // The zero is passed to Value's constructor, and the unit is then set to metres.
        super(0);
        m_Unit = M;
    }

    /**
     * Takes the number as metres; no check is made on val here.
     */
    public LengthValue(double val) {
        super(val);
        m_Unit = M;
    }

    /**
     * Codes outside the indices of units are rejected here; any other int is stored as
     * given.
     */
    public LengthValue(double val, int UNIT) throws UnsupportedUnitException {
        // The number goes to Value before the unit check. When the check fails, the exception
        // leaves the constructor, so no object reaches the caller.
        super(val);
        if (UNIT < 0 || UNIT > units.length - 1)
            throw new UnsupportedUnitException();
        m_Unit = UNIT;
    }

    /**
     * Converts value from the current unit to UNIT and then records UNIT as the current unit. Any
     * pair not involving metres takes two steps, source to metres and then metres to target, so
     * the nine units need only to-SI and from-SI helpers rather than one helper per pair.
     */
    @Override
    public void convertTo(int UNIT) throws UnsupportedUnitException {
        // A same-unit request returns at once and leaves value untouched, which is also why no
        // inner switch lists the target's own unit as a source.
        if (UNIT == m_Unit)
            return ;
        // Only the upper end is checked here. A negative code passes this test and is rejected by
        // the default branch of the outer switch, so both ends still throw.
        if (UNIT > units.length - 1) {
            throw new UnsupportedUnitException();
        } else {
            // The outer switch picks the target unit and each inner switch the current one. For
            // example, convertTo(IN) on a value in FT takes the IN branch, and its FT case calls
            // ft2SI and then SI2in.
            switch (UNIT) {
                // Target metres needs a single call per source, since each source is turned
                // straight into the SI base.
                case M:
                    switch (m_Unit) {
                        case ONE32IN:
                            value = LengthConversions.one32in2SI(value);
                            break;
                        case NAUTMILE:
                            value = LengthConversions.nautmile2SI(value);
                            break;
                        case MILE:
                            value = LengthConversions.mile2SI(value);
                            break;
                        case IN:
                            value = LengthConversions.in2SI(value);
                            break;
                        case FT:
                            value = LengthConversions.ft2SI(value);
                            break;
                        case CM:
                            value = LengthConversions.cm2SI(value);
                            break;
                        case KM:
                            value = LengthConversions.km2SI(value);
                            break;
                        case MM:
                            value = LengthConversions.mm2SI(value);
                            break;
                    }
                    break;
                // From here on, sources other than metres take two calls that reuse the value
                // field for the metre figure in between, so the second call must read value after
                // the first has written it.
                case ONE32IN:
                    switch (m_Unit) {
                        case M:
                            // A metre source skips the first step because value is already in SI.
                            value = LengthConversions.SI2one32in(value);
                            break;
                        case NAUTMILE:
                            value = LengthConversions.nautmile2SI(value);
                            value = LengthConversions.SI2one32in(value);
                            break;
                        case MILE:
                            value = LengthConversions.mile2SI(value);
                            value = LengthConversions.SI2one32in(value);
                            break;
                        case IN:
                            value = LengthConversions.in2SI(value);
                            value = LengthConversions.SI2one32in(value);
                            break;
                        case FT:
                            value = LengthConversions.ft2SI(value);
                            value = LengthConversions.SI2one32in(value);
                            break;
                        case CM:
                            value = LengthConversions.cm2SI(value);
                            value = LengthConversions.SI2one32in(value);
                            break;
                        case KM:
                            value = LengthConversions.km2SI(value);
                            value = LengthConversions.SI2one32in(value);
                            break;
                        case MM:
                            value = LengthConversions.mm2SI(value);
                            value = LengthConversions.SI2one32in(value);
                            break;
                    }
                    break;
                // The targets from here on follow the same pattern: one call from metres, two
                // through metres from anything else.
                case NAUTMILE:
                    switch (m_Unit) {
                        case M:
                            value = LengthConversions.SI2nautmile(value);
                            break;
                        case ONE32IN:
                            value = LengthConversions.one32in2SI(value);
                            value = LengthConversions.SI2nautmile(value);
                            break;
                        case MILE:
                            value = LengthConversions.mile2SI(value);
                            value = LengthConversions.SI2nautmile(value);
                            break;
                        case IN:
                            value = LengthConversions.in2SI(value);
                            value = LengthConversions.SI2nautmile(value);
                            break;
                        case FT:
                            value = LengthConversions.ft2SI(value);
                            value = LengthConversions.SI2nautmile(value);
                            break;
                        case CM:
                            value = LengthConversions.cm2SI(value);
                            value = LengthConversions.SI2nautmile(value);
                            break;
                        case KM:
                            value = LengthConversions.km2SI(value);
                            value = LengthConversions.SI2nautmile(value);
                            break;
                        case MM:
                            value = LengthConversions.mm2SI(value);
                            value = LengthConversions.SI2nautmile(value);
                            break;
                    }
                    break;
                // MILE and NAUTMILE convert into each other only through the metre figure; no
                // direct ratio between them appears in this class.
                case MILE:
                    switch (m_Unit) {
                        case M:
                            value = LengthConversions.SI2mile(value);
                            break;
                        case ONE32IN:
                            value = LengthConversions.one32in2SI(value);
                            value = LengthConversions.SI2mile(value);
                            break;
                        case NAUTMILE:
                            value = LengthConversions.nautmile2SI(value);
                            value = LengthConversions.SI2mile(value);
                            break;
                        case IN:
                            value = LengthConversions.in2SI(value);
                            value = LengthConversions.SI2mile(value);
                            break;
                        case FT:
                            value = LengthConversions.ft2SI(value);
                            value = LengthConversions.SI2mile(value);
                            break;
                        case CM:
                            value = LengthConversions.cm2SI(value);
                            value = LengthConversions.SI2mile(value);
                            break;
                        case KM:
                            value = LengthConversions.km2SI(value);
                            value = LengthConversions.SI2mile(value);
                            break;
                        case MM:
                            value = LengthConversions.mm2SI(value);
                            value = LengthConversions.SI2mile(value);
                            break;
                    }
                    break;
                // Example: convertTo(IN) on a length in feet runs ft2SI and then SI2in on value,
                // and m_Unit becomes IN afterwards. Floating-point rounding in the metre figure
                // carries into the inch figure.
                case IN:
                    switch (m_Unit) {
                        case M:
                            value = LengthConversions.SI2in(value);
                            break;
                        case ONE32IN:
                            value = LengthConversions.one32in2SI(value);
                            value = LengthConversions.SI2in(value);
                            break;
                        case NAUTMILE:
                            value = LengthConversions.nautmile2SI(value);
                            value = LengthConversions.SI2in(value);
                            break;
                        case MILE:
                            value = LengthConversions.mile2SI(value);
                            value = LengthConversions.SI2in(value);
                            break;
                        case FT:
                            value = LengthConversions.ft2SI(value);
                            value = LengthConversions.SI2in(value);
                            break;
                        case CM:
                            value = LengthConversions.cm2SI(value);
                            value = LengthConversions.SI2in(value);
                            break;
                        case KM:
                            value = LengthConversions.km2SI(value);
                            value = LengthConversions.SI2in(value);
                            break;
                        case MM:
                            value = LengthConversions.mm2SI(value);
                            value = LengthConversions.SI2in(value);
                            break;
                    }
                    break;
                // An IN source also goes through in2SI and then SI2ft; no direct factor of twelve
                // is applied here.
                case FT:
                    switch (m_Unit) {
                        case M:
                            value = LengthConversions.SI2ft(value);
                            break;
                        case ONE32IN:
                            value = LengthConversions.one32in2SI(value);
                            value = LengthConversions.SI2ft(value);
                            break;
                        case NAUTMILE:
                            value = LengthConversions.nautmile2SI(value);
                            value = LengthConversions.SI2ft(value);
                            break;
                        case MILE:
                            value = LengthConversions.mile2SI(value);
                            value = LengthConversions.SI2ft(value);
                            break;
                        case IN:
                            value = LengthConversions.in2SI(value);
                            value = LengthConversions.SI2ft(value);
                            break;
                        case CM:
                            value = LengthConversions.cm2SI(value);
                            value = LengthConversions.SI2ft(value);
                            break;
                        case KM:
                            value = LengthConversions.km2SI(value);
                            value = LengthConversions.SI2ft(value);
                            break;
                        case MM:
                            value = LengthConversions.mm2SI(value);
                            value = LengthConversions.SI2ft(value);
                            break;
                    }
                    break;
                // The CM row is absent from this inner switch because the same-unit return already
                // handled it, and the KM and MM sources still pass through metres rather than
                // being scaled directly.
                case CM:
                    switch (m_Unit) {
                        case M:
                            value = LengthConversions.SI2cm(value);
                            break;
                        case ONE32IN:
                            value = LengthConversions.one32in2SI(value);
                            value = LengthConversions.SI2cm(value);
                            break;
                        case NAUTMILE:
                            value = LengthConversions.nautmile2SI(value);
                            value = LengthConversions.SI2cm(value);
                            break;
                        case MILE:
                            value = LengthConversions.mile2SI(value);
                            value = LengthConversions.SI2cm(value);
                            break;
                        case IN:
                            value = LengthConversions.in2SI(value);
                            value = LengthConversions.SI2cm(value);
                            break;
                        case FT:
                            value = LengthConversions.ft2SI(value);
                            value = LengthConversions.SI2cm(value);
                            break;
                        case KM:
                            value = LengthConversions.km2SI(value);
                            value = LengthConversions.SI2cm(value);
                            break;
                        case MM:
                            value = LengthConversions.mm2SI(value);
                            value = LengthConversions.SI2cm(value);
                            break;
                    }
                    break;
                // Metres reach KM in one SI2km call; every other source takes two.
                case KM:
                    switch (m_Unit) {
                        case M:
                            value = LengthConversions.SI2km(value);
                            break;
                        case ONE32IN:
                            value = LengthConversions.one32in2SI(value);
                            value = LengthConversions.SI2km(value);
                            break;
                        case NAUTMILE:
                            value = LengthConversions.nautmile2SI(value);
                            value = LengthConversions.SI2km(value);
                            break;
                        case MILE:
                            value = LengthConversions.mile2SI(value);
                            value = LengthConversions.SI2km(value);
                            break;
                        case IN:
                            value = LengthConversions.in2SI(value);
                            value = LengthConversions.SI2km(value);
                            break;
                        case FT:
                            value = LengthConversions.ft2SI(value);
                            value = LengthConversions.SI2km(value);
                            break;
                        case CM:
                            value = LengthConversions.cm2SI(value);
                            value = LengthConversions.SI2km(value);
                            break;
                        case MM:
                            value = LengthConversions.mm2SI(value);
                            value = LengthConversions.SI2km(value);
                            break;
                    }
                    break;
                // MM is the last code, 8, equal to units.length - 1, the highest value the range
                // check accepts.
                case MM:
                    switch (m_Unit) {
                        case M:
                            value = LengthConversions.SI2mm(value);
                            break;
                        case ONE32IN:
                            value = LengthConversions.one32in2SI(value);
                            value = LengthConversions.SI2mm(value);
                            break;
                        case NAUTMILE:
                            value = LengthConversions.nautmile2SI(value);
                            value = LengthConversions.SI2mm(value);
                            break;
                        case MILE:
                            value = LengthConversions.mile2SI(value);
                            value = LengthConversions.SI2mm(value);
                            break;
                        case IN:
                            value = LengthConversions.in2SI(value);
                            value = LengthConversions.SI2mm(value);
                            break;
                        case FT:
                            value = LengthConversions.ft2SI(value);
                            value = LengthConversions.SI2mm(value);
                            break;
                        case CM:
                            value = LengthConversions.cm2SI(value);
                            value = LengthConversions.SI2mm(value);
                            break;
                        case KM:
                            value = LengthConversions.km2SI(value);
                            value = LengthConversions.SI2mm(value);
                            break;
                    }
                    break;
                // Codes below zero reach this branch and throw before value or m_Unit change.
                default:
                    throw new UnsupportedUnitException();
            }
            // The code is recorded only after a completed conversion, so the stored number and the
            // unit code describe the same length.
            m_Unit = UNIT;
        }
    }

    /**
     * Builds a new instance in metres; it carries over neither this object's value nor its unit.
     */
    @Override
    public Value createValue(double d) {
        return new LengthValue(d);
    }

    /**
     * Builds a new instance in the given unit. A code the constructor rejects, such as 9 or -1,
     * does not throw but yields the number in metres, e.g. createValue(5, 9) gives 5 m.
     */
    @Override
    public Value createValue(double d, int unit) {
        try {
            return new LengthValue(d, unit);
        } catch (UnsupportedUnitException e) {
            return createValue(d);
        }
    }

    /**
     * Returns the class's own label array, shared by every instance, rather than a copy. Callers
     * must treat it as read-only, since a write would change the labels everywhere. Index i holds
     * the label for code i.
     */
    @Override
    public String[] getUnits() {
        return units;
    }

    /**
     * Indexes units by m_Unit, so it relies on m_Unit staying within 0 to 8, which the checked
     * constructor and convertTo maintain.
     */
    @Override
    public String getUnitString() {
        return units[m_Unit];
    }
}
