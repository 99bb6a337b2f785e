package com.spi.library;

/**
 * App settings. baseUrl is the backend's address (no trailing "/"); set it through
 * commonlibrary.config.ApiConfig.setBaseUrl, which keeps the image address with it.
 */
public class AppConfig {

    public static boolean debug = false;
    public static String baseUrl;
}
