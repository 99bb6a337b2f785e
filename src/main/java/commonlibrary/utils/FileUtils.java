package commonlibrary.utils;

import android.content.Context;

import java.io.File;

import commonlibrary.application.BaseApplication;

/**
 * Where the camera writes the photo it is asked to take.
 */
public class FileUtils {

    public static String getPhotoPath() {
        Context context = BaseApplication.getInstance();
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return new File(dir, "photo.jpg").getAbsolutePath();
    }
}
