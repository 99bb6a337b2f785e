package com.spi.library.util;

public class StringUtils {
    /**
     * Null, empty and blank all count as empty.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
