package com.valberen.weight.util;

import android.util.SparseArray;

import com.licrafter.tagview.a_2;

/**
 * Fixed two-way mapping between the integers 0 to 10 and a_2 values. Changing a number changes
 * which value an existing integer resolves to.
 */
public class TagPositionMap {
    private static SparseArray<a_2> tagPositions;

    /**
     * Positions outside 0 to 10 return null.
     */
    public static a_2 getTagByPosition(int pos){
        if(tagPositions == null){
            initTagMap();
        }
        return tagPositions.get(pos);
    }
    public static int getPositionByTag(a_2 position){
        if(tagPositions == null){
            initTagMap();
        }
        return tagPositions.keyAt(tagPositions.indexOfValue(position));
    }
    /**
     * Built lazily on the first lookup from either direction.
     */
    private static void initTagMap(){
        tagPositions = new SparseArray<>();
        tagPositions.put(0, a_2.CENTER);
        tagPositions.put(1, a_2.RIGHT_BOTTOM);
        tagPositions.put(2, a_2.RIGHT_BOTTOM_STRAIGHT);
        tagPositions.put(3, a_2.RIGHT_CENTER);
        tagPositions.put(4, a_2.RIGHT_TOP);
        tagPositions.put(5, a_2.RIGHT_TOP_STRAIGHT);
        tagPositions.put(6, a_2.LEFT_BOTTOM);
        tagPositions.put(7, a_2.LEFT_BOTTOM_STRAIGHT);
        tagPositions.put(8, a_2.LEFT_CENTER);
        tagPositions.put(9, a_2.LEFT_TOP);
        tagPositions.put(10, a_2.LEFT_TOP_STRAIGHT);
    }
}
