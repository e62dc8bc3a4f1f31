/*
 * Holds the data for one tag placement: a list of labels plus a horizontal and a vertical
 * position, with each label holding its text, a link string and an int gravity.
 */
package com.valberen.weight.widget.tagViewGroup;

import java.util.ArrayList;
import java.util.List;

public class TagItem {
    /**
     * The list is created once and never replaced. getTags returns this live list, and callers add
     * labels by appending to it directly, since there is no setter.
     */
    private List<com.valberen.weight.widget.tagViewGroup.TagItem.TagLabel> tags = new ArrayList<com.valberen.weight.widget.tagViewGroup.TagItem.TagLabel>();
    private float horizontalPosition;
    private float verticalPosition;

    public List<com.valberen.weight.widget.tagViewGroup.TagItem.TagLabel> getTags() {
        return tags;
    }

    public float getHorizontalPosition() {
        return horizontalPosition;
    }

    public void setHorizontalPosition(float horizontalPosition) {
        this.horizontalPosition = horizontalPosition;
    }

    public float getVerticalPosition() {
        return verticalPosition;
    }

    public void setVerticalPosition(float verticalPosition) {
        this.verticalPosition = verticalPosition;
    }

    /**
     * Fields are public as well as exposed through getters and setters, so they can be read or
     * written either way.
     */
    public static class TagLabel {
        public String text;
        public String link;
        public int gravity;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public int getGravity() {
            return gravity;
        }

        public void setGravity(int gravity) {
            this.gravity = gravity;
        }
    }
}
