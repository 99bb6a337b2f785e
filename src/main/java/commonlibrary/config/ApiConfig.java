package commonlibrary.config;

import com.spi.library.AppConfig;

/**
 * Backend addresses and the key the request layer shares with the backend. The base URL itself
 * is AppConfig.baseUrl; images are served under it.
 */
public class ApiConfig {

    /** AES key of request bodies, and the salt of request tokens. */
    public static final String APP_KEY = "dalribex2017rent";

    public static String imageBaseUrl;

    public static void setBaseUrl(String baseUrl) {
        AppConfig.baseUrl = baseUrl;
        imageBaseUrl = baseUrl + "/";
    }
}
