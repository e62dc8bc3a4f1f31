// Stand-in for TagViewGroup (shellljx, package com.licrafter.tagview; JitPack only, not served):
// where a tag sits beside the group's circle. The _STRAIGHT ones sit on a level line, the others
// on a slanted one.
package com.licrafter.tagview;

public enum DIRECTION {
    CENTER,
    RIGHT_TOP,
    RIGHT_TOP_STRAIGHT,
    RIGHT_CENTER,
    RIGHT_BOTTOM,
    RIGHT_BOTTOM_STRAIGHT,
    LEFT_TOP,
    LEFT_TOP_STRAIGHT,
    LEFT_CENTER,
    LEFT_BOTTOM,
    LEFT_BOTTOM_STRAIGHT
}
