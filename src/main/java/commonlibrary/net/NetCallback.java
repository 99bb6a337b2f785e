package commonlibrary.net;

/**
 * Told when a request gets no usable reply.
 */
public interface NetCallback {

    void onNetFailed(String url, String msg, int requestCode);
}
