package com.dalribex.template.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class ImageFileUtils {
    /**
     * Saves the bitmap as a JPEG and returns its path, or null if it cannot be written.
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        File file = BitmapUtils.saveToFile(bitmap);
        return file == null ? null : file.getAbsolutePath();
    }
}
