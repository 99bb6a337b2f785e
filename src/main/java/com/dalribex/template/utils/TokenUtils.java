package com.dalribex.template.utils;

import java.security.MessageDigest;
import java.util.Map;

import commonlibrary.config.ApiConfig;
import commonlibrary.volley.RequestMap;

/**
 * The request token: MD5 (hex) of path + "?" + the parameters put so far as k=v joined by "&",
 * followed by ApiConfig.APP_KEY. The backend computes the same from the parameters sent before
 * the token.
 */
public class TokenUtils {

    public static String getToken(String path, RequestMap map) {
        StringBuilder text = new StringBuilder(path).append('?');
        String separator = "";
        for (Map.Entry<String, String> entry : map.entrySet()) {
            text.append(separator).append(entry.getKey()).append('=')
                    .append(entry.getValue() == null ? "" : entry.getValue());
            separator = "&";
        }
        text.append(ApiConfig.APP_KEY);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
