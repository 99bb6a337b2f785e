package com.spi.library;

/**
 * App-wide constants of the library.
 */
public class Config {
    /**
     * The WeChat open-platform app id; with no WeChat installed nothing is sent with it.
     */
    public static String WX_APP_ID = "wx0000000000000000";
}
