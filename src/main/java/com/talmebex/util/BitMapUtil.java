package com.talmebex.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talmebex.opengl.GL2JNILib;

import java.io.File;

/**
 * Turns downloaded thumbnail files into bitmaps.
 */
public class BitMapUtil {

    /**
     * A video's thumbnail file holds one H.264 frame from the camera. The native decoder turns it
     * into image bytes; null when the file is missing or nothing comes back.
     */
    public static Bitmap getVideoThumbBmp(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        byte[] data = GL2JNILib.getInstance().decodeH264Thumb(path, 0, 0);
        if (data == null || data.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * The file as a bitmap. A file that is no image, such as a video's H.264 thumbnail, goes
     * through the frame decoder instead; null when neither gives a bitmap.
     */
    public static Bitmap getBitmap(String path) {
        if (path == null) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            bitmap = getVideoThumbBmp(path);
        }
        return bitmap;
    }
}
