/*
 * Event with public int code and Image fields. The image has no setter and stays null until it is
 * assigned directly.
 */
package com.valberen.weight.activity.event;

import com.valberen.weight.model.Image;

public class ImageEvent {
    public int code;
    public Image image;

    public ImageEvent(int code) {
        this.code = code;
    }


    public int getCode() {
        return code;
    }

    public Image getImage() {
        return image;
    }
}
