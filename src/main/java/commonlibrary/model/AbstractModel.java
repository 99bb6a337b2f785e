package commonlibrary.model;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Base64;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.spi.library.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import commonlibrary.application.BaseApplication;
import commonlibrary.base.ActionListener;
import commonlibrary.config.ApiConfig;
import commonlibrary.http.DataParser;
import commonlibrary.http.ResponseListener;
import commonlibrary.listener.ErrorListener;
import commonlibrary.net.NetCallback;
import commonlibrary.volley.RequestManager;
import commonlibrary.volley.RequestMap;
import commonlibrary.volley.Response;
import commonlibrary.volley.UpLoaderParam;

/**
 * A backend call. Building a model sends it: the parameters (a RequestMap, or an UpLoaderParam for
 * an upload) are posted to AppConfig.baseUrl + getUrl() as a form, as JSON (BYTE) or as
 * multipart/form-data, the body AES-encrypted and Base64-encoded unless AES is off (header
 * "X-Aes: 1" when on). Aliyun requests, marked by the BaseApplication flags, are sent plain. The
 * reply goes through getParser() to listener.onResponse(bean, requestCode); a request that gets no
 * usable reply goes to whichever of ErrorListener, NetCallback and ActionListener the listener
 * implements. The request is tagged with Integer.valueOf(requestCode).
 */
public abstract class AbstractModel {

    /** Why a request got no usable reply. */
    public enum HttpError {
        NETWORK, TIMEOUT, SERVER, PARSE
    }

    public AbstractModel(ResponseListener listener, Object params, int requestCode) {
        boolean aliyun = BaseApplication.isFaceRequest || BaseApplication.isFaceOpen
                || BaseApplication.depositRequest || BaseApplication.isPreAuthPay;
        String url = AppConfig.baseUrl + "/" + getUrl().trim().replaceFirst("^/+", "");
        ModelRequest request = new ModelRequest(url, listener, getParser(), requestCode);
        Activity dialogActivity = null;
        if (params instanceof UpLoaderParam) {
            UpLoaderParam upload = (UpLoaderParam) params;
            request.files = upload;
            request.loadingListener = upload.getLoadingListener();
            request.aes = upload.isAes() && !aliyun;
        } else {
            Map<String, String> fields = new LinkedHashMap<>();
            if (params instanceof RequestMap) {
                RequestMap map = (RequestMap) params;
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    fields.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                }
                request.aes = map.isAes() && !aliyun;
                dialogActivity = map.getNetDialogActivity();
            } else {
                request.aes = !aliyun;
            }
            if (getRequestType() == RequestManager.REQUEST.BYTE) {
                request.contentType = "application/json; charset=UTF-8";
                request.body = utf8(new Gson().toJson(fields));
            } else {
                request.body = utf8(formEncode(fields));
            }
        }
        if (dialogActivity != null && !dialogActivity.isFinishing()) {
            request.dialog = ProgressDialog.show(dialogActivity, null, "加载中...");
        }
        request.setTag(Integer.valueOf(requestCode));
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));
        RequestManager.getInstance().getRequestQueue().add(request);
    }

    public abstract String getUrl();

    public abstract DataParser getParser();

    public RequestManager.REQUEST getRequestType() {
        return RequestManager.REQUEST.POST;
    }

    private static String formEncode(Map<String, String> fields) {
        StringBuilder form = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : fields.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return form.toString();
    }

    private static byte[] utf8(String text) {
        try {
            return text.getBytes("UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static class ModelRequest extends Request<Object> {
        private final ResponseListener listener;
        private final DataParser parser;
        private final int requestCode;
        byte[] body;
        String contentType = "application/x-www-form-urlencoded; charset=UTF-8";
        boolean aes;
        UpLoaderParam files;
        Response.LoadingListener loadingListener;
        ProgressDialog dialog;

        ModelRequest(String url, ResponseListener listener, DataParser parser, int requestCode) {
            super(Method.POST, url, null);
            this.listener = listener;
            this.parser = parser;
            this.requestCode = requestCode;
        }

        @Override
        public String getBodyContentType() {
            return files != null ? "multipart/form-data; boundary=" + BOUNDARY : contentType;
        }

        @Override
        public Map<String, String> getHeaders() {
            return aes ? Collections.singletonMap("X-Aes", "1") : Collections.<String, String>emptyMap();
        }

        @Override
        public byte[] getBody() {
            try {
                byte[] plain = files != null ? multipart() : body;
                if (!aes) {
                    return plain;
                }
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(utf8(ApiConfig.APP_KEY), "AES"));
                return utf8(Base64.encodeToString(cipher.doFinal(plain), Base64.NO_WRAP));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        private static final String BOUNDARY = "----commonlibrary-upload";

        private byte[] multipart() throws IOException {
            long total = 0;
            for (File file : files.values()) {
                total += file.length();
            }
            long current = 0;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (Map.Entry<String, File> entry : files.entrySet()) {
                out.write(utf8("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\""
                        + entry.getKey() + "\"; filename=\"" + entry.getValue().getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n"));
                InputStream in = new FileInputStream(entry.getValue());
                try {
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        current += n;
                        if (loadingListener != null) {
                            loadingListener.onLoading(total, current);
                        }
                    }
                } finally {
                    in.close();
                }
                out.write(utf8("\r\n"));
            }
            out.write(utf8("--" + BOUNDARY + "--\r\n"));
            return out.toByteArray();
        }

        @Override
        protected com.android.volley.Response<Object> parseNetworkResponse(NetworkResponse response) {
            try {
                String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                return com.android.volley.Response.success(parser.parserData(text), null);
            } catch (Exception e) {
                return com.android.volley.Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(Object bean) {
            dismissDialog();
            if (listener != null) {
                listener.onResponse(bean, requestCode);
            }
        }

        @Override
        public void deliverError(VolleyError error) {
            dismissDialog();
            String code = error.networkResponse != null ? String.valueOf(error.networkResponse.statusCode) : "-1";
            String msg = error.getMessage() != null ? error.getMessage() : error.getClass().getSimpleName();
            if (listener instanceof ErrorListener) {
                ((ErrorListener) listener).onError(code, msg, requestCode);
            }
            if (listener instanceof NetCallback) {
                ((NetCallback) listener).onNetFailed(getUrl(), msg, requestCode);
            }
            if (listener instanceof ActionListener) {
                HttpError kind = error instanceof TimeoutError ? HttpError.TIMEOUT
                        : error instanceof ParseError ? HttpError.PARSE
                        : error.networkResponse != null ? HttpError.SERVER : HttpError.NETWORK;
                ((ActionListener) listener).onRequestError(kind, code, msg, requestCode);
            }
        }

        private void dismissDialog() {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
