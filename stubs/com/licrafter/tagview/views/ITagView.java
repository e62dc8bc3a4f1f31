// Stand-in for TagViewGroup (shellljx, package com.licrafter.tagview; JitPack only, not served):
// a tag shown by a TagViewGroup, placed by its direction.
package com.licrafter.tagview.views;

import com.licrafter.tagview.DIRECTION;

public interface ITagView {
    void setDirection(DIRECTION direction);

    DIRECTION getDirection();
}
