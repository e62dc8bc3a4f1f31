/*
 * Converts between Bitmaps and Base64 text so images can be stored as strings; decodeBitmap
 * reverses encodeBitmap.
 */
package com.valberen.weight.social.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class BitmapCodec {

    public static String encodeBitmap(Bitmap bitmap, Bitmap.CompressFormat compressFormat,int quality){
        ByteArrayOutputStream baos=new  ByteArrayOutputStream();
        bitmap.compress(compressFormat, quality, baos);
        byte[] bitmapBytes=baos.toByteArray();
        // Base64.DEFAULT inserts line breaks into the output; decodeBitmap decodes with the same
        // flag.
        return Base64.encodeToString(bitmapBytes, Base64.DEFAULT);

    }

    /**
     * Returns null when the text is not valid Base64 or the decoded bytes are not an image
     * BitmapFactory can read.
     */
    public static Bitmap decodeBitmap(String encodedImage){
        Bitmap decodedByte = null;
        try {
            byte[] encodeByte =  Base64.decode(encodedImage, Base64.DEFAULT);
            decodedByte = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch (Exception ex){
            ex.printStackTrace();
        }
        return decodedByte;
    }
}
