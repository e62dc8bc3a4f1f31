/*
 * Base for Length and Mass: a java.lang.Number that keeps a raw double in value and, in unitIndex,
 * a unit index that the subclasses interpret. equals and compareTo look at value alone, never at
 * unitIndex, so two quantities should be converted to one unit before they are compared.
 */
package com.valberen.weight.util.units;

public abstract class Quantity extends java.lang.Number
    implements java.lang.Comparable
{

    protected int unitIndex;
    public double value;

    protected Quantity(double v)
    {
        value = v;
    }

    public boolean equals(java.lang.Object obj)
    {
        if (obj == null)
            return false;
        if (!(obj instanceof Quantity))
            return false;
        else
            return compareTo(obj) == 0;
    }

    public int compareTo(java.lang.Object obj)
    {
        // A non-Quantity argument fails this cast with ClassCastException.
        Quantity quantity = (Quantity)obj;
        if (value < quantity.value)
            return -1;
        return value != quantity.value ? 1 : 0;
    }

    public byte byteValue()
    {
        return (byte)(int)value;
    }

    public short shortValue()
    {
        return (short)(int)value;
    }

    public int intValue()
    {
        return (int)value;
    }

    public long longValue()
    {
        return (long)value;
    }

    public float floatValue()
    {
        return (float)value;
    }

    public double doubleValue()
    {
        return value;
    }

    public java.lang.String toString()
    {
        return null;
    }
}
