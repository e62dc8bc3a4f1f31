/*
 * Holds one tip album as three strings and an int type, filled by reflection through the empty
 * constructor and read through getters.
 */
package com.valberen.weight.firebase;

/**
 * A tip album: its page number, name, description and type (1 weight loss, 2 weight gain, 3 diet,
 * 4 exercise).
 */
public class TipAlbum {
    private String num;
    private String name;
    private String desc;
    /**
     * An unset type stays 0, which matches none of the listed types.
     */
    private int type;

    public TipAlbum() {
    }

    public String getNum() {
        return num;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public int getType() {
        return type;
    }
}
