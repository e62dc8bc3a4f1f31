// Stand-in for Google Fit (play-services-fitness, not served): a named field of a data type.
package com.google.android.gms.fitness.data;

/**
 * Identity equality here; real Field compares name and format.
 */
public final class Field {
    public static final Field FIELD_WEIGHT = new Field("weight");
    public static final Field FIELD_AVERAGE = new Field("average");
    public static final Field FIELD_MAX = new Field("max");
    public static final Field FIELD_MIN = new Field("min");

    private final String name;

    Field(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
