/*
 * Converts between stored integers and tag-view DIRECTION values in both directions, through one
 * static SparseArray that the first lookup builds.
 */
package com.valberen.weight.util;

import android.util.SparseArray;

import com.licrafter.tagview.DIRECTION;

/**
 * Fixed two-way mapping between the integers 0 to 10 and DIRECTION values. Changing a number changes
 * which value an existing integer resolves to.
 */
public class TagPositionMap {
    /**
     * Null until the first lookup, when initTagMap fills all eleven keys at once.
     */
    private static SparseArray<DIRECTION> tagPositions;

    public static DIRECTION getTagByPosition(int pos){
        if(tagPositions == null){
            initTagMap();
        }
        // Keys outside 0 to 10 are absent, and SparseArray.get returns null for them.
        return tagPositions.get(pos);
    }
    public static int getPositionByTag(DIRECTION position){
        if(tagPositions == null){
            initTagMap();
        }
        // indexOfValue compares with ==, which for enum constants finds the single key that holds
        // the constant; for example, RIGHT_CENTER sits at index 3 under key 3.
        return tagPositions.keyAt(tagPositions.indexOfValue(position));
    }
    private static void initTagMap(){
        tagPositions = new SparseArray<>();
        tagPositions.put(0, DIRECTION.CENTER);
        tagPositions.put(1, DIRECTION.RIGHT_BOTTOM);
        tagPositions.put(2, DIRECTION.RIGHT_BOTTOM_STRAIGHT);
        tagPositions.put(3, DIRECTION.RIGHT_CENTER);
        tagPositions.put(4, DIRECTION.RIGHT_TOP);
        tagPositions.put(5, DIRECTION.RIGHT_TOP_STRAIGHT);
        tagPositions.put(6, DIRECTION.LEFT_BOTTOM);
        tagPositions.put(7, DIRECTION.LEFT_BOTTOM_STRAIGHT);
        tagPositions.put(8, DIRECTION.LEFT_CENTER);
        tagPositions.put(9, DIRECTION.LEFT_TOP);
        tagPositions.put(10, DIRECTION.LEFT_TOP_STRAIGHT);
    }
}
