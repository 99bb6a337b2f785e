package com.spi.library.view.wheel;

public class JudgeDate {
    /**
     * A duration in milliseconds as hours and minutes, "HH:mm" (5 400 000 gives "01:30").
     */
    public static String getDurationLongHourMinuteColon(long millis) {
        long minutes = millis / 60000;
        return String.format("%02d:%02d", minutes / 60, minutes % 60);
    }
}
