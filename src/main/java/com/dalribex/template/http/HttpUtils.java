/*
 * Sends one signed JSON POST and returns the reply body as UTF-8 text. It builds the date, the
 * body MD5 and the HMAC-SHA1 signature first, because the same date and MD5 strings must appear
 * both in the signed text and in the headers; only then does it write the body and read the whole
 * reply.
 */
package com.dalribex.template.http;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * POST of a JSON body to an Aliyun data-service API, signed with an AccessKey the "Dataplus" way:
 * Authorization: Dataplus id:Base64(HMAC-SHA1(method, accept, Content-MD5, content type, date,
 * path)). Returns the reply body, also of a failure.
 */
public class HttpUtils {

    public static String sendPost(String url, String body, String akId, String akSecret) throws Exception {
        String accept = "application/json";
        String contentType = "application/json";
        // Locale.US keeps the day and month names in English on any device, and the GMT zone
        // matches the literal suffix in the pattern.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = format.format(new Date());
        byte[] bytes = body.getBytes("UTF-8");
        String md5 = Base64.encodeToString(MessageDigest.getInstance("MD5").digest(bytes), Base64.NO_WRAP);
        URL realUrl = new URL(url);
        // getFile gives the path plus the query, so a URL with path /a/b and query x=1 signs
        // "/a/b?x=1"; changing any part or the order of these lines breaks the signature.
        String toSign = "POST\n" + accept + "\n" + md5 + "\n" + contentType + "\n" + date + "\n" + realUrl.getFile();
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(akSecret.getBytes("UTF-8"), "HmacSHA1"));
        String signature = Base64.encodeToString(mac.doFinal(toSign.getBytes("UTF-8")), Base64.NO_WRAP);

        HttpURLConnection connection = (HttpURLConnection) realUrl.openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Accept", accept);
        connection.setRequestProperty("Content-Type", contentType);
        connection.setRequestProperty("Content-MD5", md5);
        connection.setRequestProperty("Date", date);
        connection.setRequestProperty("Authorization", "Dataplus " + akId + ":" + signature);
        OutputStream out = connection.getOutputStream();
        out.write(bytes);
        out.close();
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Reads until the end of the stream, 8 KB at a time, and gathers all bytes before decoding
        // so that multi-byte UTF-8 characters split across reads stay whole.
        for (int n; (n = in.read(buffer)) > 0; ) {
            reply.write(buffer, 0, n);
        }
        in.close();
        connection.disconnect();
        return reply.toString("UTF-8");
    }
}
