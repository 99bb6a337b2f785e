package commonlibrary.utils;

/**
 * The camera's output file: the same one FileUtils names.
 */
public class CameraUtils {

    public static String getCachePath() {
        return FileUtils.getPhotoPath();
    }
}
