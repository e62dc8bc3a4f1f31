/*
 * Builds an animated GIF on a stream the caller provides. start writes the signature, and each
 * addFrame turns a bitmap into palette indices and writes that frame's blocks. finish writes the
 * trailer and closes the stream. The first frame also writes the screen size and the looping
 * block, and it fixes the size that later frames are scaled to.
 */
package com.valberen.weight.util;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes an endlessly looping GIF89a: start, one addFrame per bitmap (each with its own 256-colour
 * table from ColorQuantizer, compressed by LzwEncoder), then finish. The canvas takes the size of
 * the first frame; later frames are scaled to it.
 */
public class AnimatedGifEncoder {
    private static final int FRAME_DELAY = 50; // hundredths of a second

    private OutputStream out;
    private int width;
    private int height;
    /**
     * Reset by start and cleared by the first addFrame; it selects the once-only screen blocks and
     * the canvas size.
     */
    private boolean firstFrame = true;

    public void start(OutputStream out) throws IOException {
        this.out = out;
        firstFrame = true;
        writeString("GIF89a");
    }

    public void addFrame(Bitmap bitmap) throws IOException {
        if (bitmap == null) {
            // A null bitmap writes nothing, and if it comes first it leaves the canvas size unset.
            return;
        }
        if (firstFrame) {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        } else if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        byte[] bgr = new byte[argb.length * 3];
        for (int i = 0, k = 0; i < argb.length; i++) {
            // Each ARGB pixel is split into blue, green and red bytes in that order; alpha is
            // dropped.
            bgr[k++] = (byte) (argb[i] & 0xff);
            bgr[k++] = (byte) ((argb[i] >> 8) & 0xff);
            bgr[k++] = (byte) ((argb[i] >> 16) & 0xff);
        }
        ColorQuantizer quantizer = new ColorQuantizer(bgr, bgr.length, 10);
        byte[] palette = quantizer.quantize();
        byte[] indexed = new byte[argb.length];
        for (int i = 0, k = 0; i < indexed.length; i++, k += 3) {
            // All indices are looked up before the channel swap below changes the palette entries.
            indexed[i] = (byte) quantizer.findNearest(bgr[k] & 0xff, bgr[k + 1] & 0xff, bgr[k + 2] & 0xff);
        }
        // the quantizer's palette is in BGR order; GIF wants RGB
        for (int i = 0; i < palette.length; i += 3) {
            byte b = palette[i];
            palette[i] = palette[i + 2];
            palette[i + 2] = b;
        }

        if (firstFrame) {
            // logical screen, no global colour table, then the NETSCAPE2.0 endless loop block
            writeShort(width);
            writeShort(height);
            // A packed field of 0 means no global colour table; it is followed by background index
            // 0 and aspect ratio 0.
            out.write(0);
            out.write(0);
            out.write(0);
            out.write(new byte[]{0x21, (byte) 0xff, 11});
            writeString("NETSCAPE2.0");
            // A sub-block of 3 bytes holding id 1 and a loop count of 0, which means loop forever,
            // then the terminator.
            out.write(new byte[]{3, 1, 0, 0, 0});
        }
        // graphic control extension: delay only
        out.write(new byte[]{0x21, (byte) 0xf9, 4, 0});
        // 50 hundredths, so every frame shows for half a second.
        writeShort(FRAME_DELAY);
        out.write(new byte[]{0, 0});
        // image descriptor with a local colour table of 2^(7+1) entries
        out.write(0x2c);
        writeShort(0);
        writeShort(0);
        writeShort(width);
        writeShort(height);
        // The local table flag plus size field 7, so exactly 256 * 3 palette bytes must follow.
        out.write(0x80 | 7);
        out.write(palette, 0, 256 * 3);
        new LzwEncoder(width, height, indexed, 8).encode(out);
        firstFrame = false;
    }

    public void finish() throws IOException {
        out.write(0x3b);
        out.flush();
        // This also closes the stream given to start, so the caller must not use it afterwards.
        out.close();
    }

    private void writeShort(int value) throws IOException {
        out.write(value & 0xff);
        // Little-endian: 300 is written as 0x2C and then 0x01.
        out.write((value >> 8) & 0xff);
    }

    private void writeString(String s) throws IOException {
        for (int i = 0; i < s.length(); i++) {
            out.write((byte) s.charAt(i));
        }
    }
}
