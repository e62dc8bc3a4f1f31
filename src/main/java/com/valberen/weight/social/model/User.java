/*
 * Holds a social user's name, id and avatar, where the avatar is a Base64 image string decoded on
 * demand through BitmapCodec.
 */
package com.valberen.weight.social.model;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.valberen.weight.social.data.BitmapCodec;

public class User {

    private String name;
    private String userId;
    private String avatar;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Returns null when the avatar is null, empty or not decodable; the string is decoded again on
     * every call.
     */
    public Bitmap decodeAvatar(){
        Bitmap bitmap = null;
        try {
            if(!TextUtils.isEmpty(avatar)) {
                bitmap = BitmapCodec.decodeBitmap(avatar);
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }

        return bitmap;
    }
}
