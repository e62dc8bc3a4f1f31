// Stand-in for TagViewGroup (shellljx, package com.licrafter.tagview; JitPack only, not served):
// a text tag for a TagViewGroup.
package com.licrafter.tagview.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.licrafter.tagview.DIRECTION;

/**
 * Single-line white 12 sp text with 8 dp side and 4 dp top and bottom padding, starting as
 * RIGHT_CENTER.
 */
public class TagTextView extends TextView implements ITagView {
    private DIRECTION direction = DIRECTION.RIGHT_CENTER;

    public TagTextView(Context context) {
        this(context, null);
    }

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = Math.round(4 * context.getResources().getDisplayMetrics().density);
        setPadding(pad * 2, pad, pad * 2, pad);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.parseColor("#99000000"));
        setSingleLine(true);
    }

    @Override
    public void setDirection(DIRECTION direction) {
        this.direction = direction;
        requestLayout();
    }

    @Override
    public DIRECTION getDirection() {
        return direction;
    }
}
