package com.talmebex.util;

import android.media.ExifInterface;

import java.io.IOException;

/**
 * Reads a JPEG's EXIF data.
 */
public class ExifInfo {
    private ExifInterface mExif = null;

    /**
     * Returns false when the file cannot be read.
     */
    public boolean loadExif(String path) {
        try {
            mExif = new ExifInterface(path);
        } catch (IOException e) {
            mExif = null;
        }
        return mExif != null;
    }

    /**
     * The EXIF date and time as stored, "yyyy:MM:dd HH:mm:ss", or null when there is none.
     */
    public String getTimestamp() {
        if (mExif == null) {
            return null;
        }
        return mExif.getAttribute(ExifInterface.TAG_DATETIME);
    }
}
