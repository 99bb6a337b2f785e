package standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import commonlibrary.config.ApiConfig;

/**
 * One request as the app's request layer sends it: the body is a form, JSON (the BYTE type) or
 * multipart/form-data; with header "X-Aes: 1" it is AES (ECB, PKCS5, key ApiConfig.APP_KEY) and
 * Base64. Parameters keep the order they were sent in.
 */
public class Call {

    public final String path;
    public final State state;
    public final Clock clock;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();

    Call(String path, HttpExchange exchange, State state, Clock clock) {
        this.path = path;
        this.state = state;
        this.clock = clock;
        byte[] body = readAll(exchange.getRequestBody());
        if ("1".equals(exchange.getRequestHeaders().getFirst("X-Aes"))) {
            body = decrypt(body);
        }
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(body, StandardCharsets.UTF_8);
        if (type.startsWith("multipart/form-data")) {
            readMultipart(new String(body, StandardCharsets.ISO_8859_1), type.substring(type.indexOf("boundary=") + 9));
        } else if (type.startsWith("application/json")) {
            Map<String, String> json = new Gson().fromJson(text, new TypeToken<LinkedHashMap<String, String>>() {
            }.getType());
            if (json != null) {
                params.putAll(json);
            }
        } else {
            for (String pair : text.split("&")) {
                if (!pair.isEmpty()) {
                    String[] kv = pair.split("=", 2);
                    params.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
                }
            }
        }
    }

    /** A parameter that must be there and not empty; else the failure "10001" 缺少参数. */
    public String param(String name) {
        String value = params.get(name);
        if (value == null || value.isEmpty()) {
            throw new Reply.Failure("10001", "缺少参数" + name);
        }
        return value;
    }

    /** A parameter that may be missing (null). */
    public String optional(String name) {
        String value = params.get(name);
        return value == null || value.isEmpty() ? null : value;
    }

    public byte[] file(String name) {
        return files.get(name);
    }

    /**
     * The token must be MD5 of path + "?" + the parameters sent before it (k=v joined by "&") +
     * ApiConfig.APP_KEY; else the failure "10002".
     */
    public void checkToken() {
        StringBuilder text = new StringBuilder(path).append('?');
        String separator = "";
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey().equals("token")) {
                break;
            }
            text.append(separator).append(entry.getKey()).append('=').append(entry.getValue());
            separator = "&";
        }
        if (!md5(text + ApiConfig.APP_KEY).equals(params.get("token"))) {
            throw new Reply.Failure("10002", "token验证失败");
        }
    }

    /** The customer a "customerId"-style parameter names; else the failure "10001". */
    public State.Customer customer(String name) {
        State.Customer customer = state.customerByUserId(param(name));
        if (customer == null) {
            throw new Reply.Failure("10001", "用户不存在");
        }
        return customer;
    }

    /** The order a parameter names; else the failure "10001". */
    public State.Order order(String name) {
        String id = param(name);
        for (State.Order order : state.orders) {
            if (order.id.equals(id)) {
                return order;
            }
        }
        throw new Reply.Failure("10001", "订单不存在");
    }

    private void readMultipart(String body, String boundary) {
        for (String part : body.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (split < 0 || nameAt < 0 || nameAt > split) {
                continue;
            }
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            byte[] content = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (part.substring(0, split).contains("filename=")) {
                files.put(name, content);
            } else {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] decrypt(byte[] body) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(ApiConfig.APP_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return cipher.doFinal(Base64.getDecoder().decode(body));
        } catch (Exception e) {
            throw new Reply.Failure("10001", "解密失败");
        }
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] readAll(InputStream in) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
