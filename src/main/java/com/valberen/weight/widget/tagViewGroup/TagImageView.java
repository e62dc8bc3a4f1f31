/*
 * Lays tag overlays over a fit-centred image. The image child is added first and fills the frame,
 * and each setTagList call rebuilds one full-size TagViewGroup per item above it. The groups list
 * tracks exactly the overlays added, so they can be swapped without touching the image. The stored
 * click listener is applied to existing groups when set and to new groups when built, so
 * setTagGroupClickListener and setTagList work in either order.
 */
package com.valberen.weight.widget.tagViewGroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.licrafter.tagview.DIRECTION;
import com.licrafter.tagview.TagViewGroup;
import com.licrafter.tagview.views.TagTextView;
import com.valberen.weight.util.TagPositionMap;

import java.util.ArrayList;
import java.util.List;

/**
 * An image with tag groups over it. Each TagItem becomes a TagViewGroup whose circle sits at the
 * item's horizontal and vertical fractions of this view and whose labels point away by their
 * gravity (a TagPositionMap position). Each group's view tag is the link of its first label, and
 * taps on any group go to the click listener.
 */
public class TagImageView extends FrameLayout {
    private final ImageView imageView;
    /**
     * Only the overlays this view added, kept so setTagList can remove them and leave the image
     * child in place.
     */
    private final List<TagViewGroup> groups = new ArrayList<TagViewGroup>();
    private TagViewGroup.OnTagGroupClickListener tagGroupClickListener;

    public TagImageView(Context context) {
        this(context, null);
    }

    public TagImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Added first so it is child 0 and draws beneath every tag group added later.
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The image under the tags, a drawable resource. */
    public void setImage(int drawableRes) {
        imageView.setImageResource(drawableRes);
    }

    public void setTagGroupClickListener(TagViewGroup.OnTagGroupClickListener listener) {
        this.tagGroupClickListener = listener;
        for (TagViewGroup group : groups) {
            group.setOnTagGroupClickListener(listener);
        }
    }

    /** Replaces all tag groups with those of items. */
    public void setTagList(List<TagItem> items) {
        // Old groups go before new ones are built, so a null list leaves just the image.
        for (TagViewGroup group : groups) {
            removeView(group);
        }
        groups.clear();
        if (items == null) {
            return;
        }
        for (TagItem item : items) {
            TagViewGroup group = new TagViewGroup(getContext());
            group.setPercent(item.getHorizontalPosition(), item.getVerticalPosition());
            for (TagItem.TagLabel label : item.getTags()) {
                TagTextView text = new TagTextView(getContext());
                text.setText(label.getText());
                DIRECTION direction = TagPositionMap.getTagByPosition(label.getGravity());
                // A gravity with no mapped direction falls back to CENTER rather than leaving the
                // label without one.
                text.setDirection(direction != null ? direction : DIRECTION.CENTER);
                group.addView(text);
            }
            if (!item.getTags().isEmpty()) {
                // Only the first label's link is kept, so a click listener reading the group's tag
                // gets that link. An item with no labels leaves the tag unset.
                group.setTag(item.getTags().get(0).getLink());
            }
            // May still be null here; a listener set later reaches this group through the groups
            // list.
            group.setOnTagGroupClickListener(tagGroupClickListener);
            addView(group, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            groups.add(group);
        }
    }
}
