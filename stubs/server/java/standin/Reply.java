package standin;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The reply shapes: ok/rows for success, Failure for the rest.
 */
public class Reply {

    /** {code: "10000", message: "成功", data} */
    public static Map<String, Object> ok(Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", "10000");
        reply.put("message", "成功");
        reply.put("data", data);
        return reply;
    }

    /** The aliyun shape: {result: "1", msg: "成功", rows} */
    public static Map<String, Object> rows(Object rows) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("result", "1");
        reply.put("msg", "成功");
        reply.put("rows", rows);
        return reply;
    }

    static Map<String, Object> failure(String path, String code, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        if (path.startsWith("/aliyun/")) {
            reply.put("result", "0");
            reply.put("msg", message);
        } else {
            reply.put("code", code);
            reply.put("message", message);
        }
        return reply;
    }

    /** A failure reply: code (e.g. "10001") and message; aliyun paths answer result "0". */
    public static class Failure extends RuntimeException {
        final String code;

        public Failure(String code, String message) {
            super(message);
            this.code = code;
        }
    }
}
