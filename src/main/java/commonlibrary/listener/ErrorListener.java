package commonlibrary.listener;

/**
 * Told when a request gets no usable reply: code is the HTTP status, or "-1" when there is none.
 */
public interface ErrorListener {

    void onError(String code, String error, int tag);
}
